/*
 * Creates one RnShareComponent lazily and registers it under "shareParam" and "Share" with the
 * number 0. The event table and both autowire lists are empty strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnShareComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

// 对"shareParam"组件的初始化

val rnShareComponent by lazy { RnShareComponent() }

@Synchronized
fun initRnShareComponent() {
  initComponent(rnShareComponent,
                0,
                "shareParam",
                "Share"
                                                           )

  // adjustComponent gets "default" and an empty third argument, unlike the "react_native" value
  // used by the RnChannelHwyTw and RnForceUpdate mediators.
  adjustComponent(rnShareComponent,
                  "default",
                  "")

  initEvent(""

                                                           , rnShareComponent)
}

@Synchronized
fun initAutowiredRnShareComponent() {
  initAutowired(""
                                                           ,
                rnShareComponent,
                ""
                                                           )
}
