/*
 * Prepares one ProjectToolComponent titled "project_tool" and, unlike most mediators, gives
 * initAutowired four field names with matching protocol types.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ProjectToolComponent

// 对"project_tool"组件的初始化

val projectToolComponent by lazy { ProjectToolComponent() }

@Synchronized
fun initProjectToolComponent() {
  initComponent(projectToolComponent,
                0,
                "project_tool")

  adjustComponent(projectToolComponent,
                  "default",
                  "")

  initEvent(""
                                                           , projectToolComponent)
}

@Synchronized
fun initAutowiredProjectToolComponent() {
  // The lists line up by position, so stringTool goes with StringToolProtocol and appTool with
  // AppToolProtocol; an edit to one list needs the same edit at the same place in the other.
  initAutowired("stringTool;appTool;fileTool;spTool",
                projectToolComponent,
                "sdk.proxy.protocol.StringToolProtocol;sdk.proxy.protocol.AppToolProtocol;sdk.proxy.protocol.FileToolProtocol;sdk.proxy.protocol.SPToolProtocol")
}
