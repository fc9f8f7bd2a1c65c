/*
 * Sets up one CodePushComponent with initComponent, adjustComponent, then initEvent, and leaves
 * initAutowired to a second function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.CodePushComponent

// 对"CodePushComponent"组件的初始化

val codePushComponent by lazy { CodePushComponent() }

@Synchronized
fun initCodePushComponent() {
  // No title string is passed here, unlike mediators that add one such as "app_tool";
  // adjustComponent then gets "react_native" rather than "default".
  initComponent(codePushComponent,
                0)

  adjustComponent(codePushComponent,
                  "react_native",
                  "")

  initEvent(""
                                                           , codePushComponent)
}

@Synchronized
fun initAutowiredCodePushComponent() {
  initAutowired(""
                                                           ,
                codePushComponent,
                ""
                                                           )
}
