/*
 * Creates one AppToolComponent and passes it, with 0 and the title "app_tool", to initComponent,
 * then to adjustComponent with "default", then to initEvent. initAutowiredAppToolComponent sends
 * the same instance to initAutowired on its own call.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.AppToolComponent

// 对"app_tool"组件的初始化

val appToolComponent by lazy { AppToolComponent() }

@Synchronized
fun initAppToolComponent() {
  initComponent(appToolComponent,
                0,
                "app_tool")

  adjustComponent(appToolComponent,
                  "default",
                  "")

  initEvent(""
                                                           , appToolComponent)
}

@Synchronized
fun initAutowiredAppToolComponent() {
  initAutowired("",
                appToolComponent,
                "")
}
