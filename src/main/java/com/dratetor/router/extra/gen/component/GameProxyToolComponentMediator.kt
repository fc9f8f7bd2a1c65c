/*
 * Prepares the single gameProxyToolComponent, titled "game_proxy_tool", through initComponent,
 * adjustComponent and initEvent, with initAutowired kept apart.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.GameProxyToolComponent

// 对"game_proxy_tool"组件的初始化

val gameProxyToolComponent by lazy { GameProxyToolComponent() }

@Synchronized
fun initGameProxyToolComponent() {
  initComponent(gameProxyToolComponent,
                0,
                "game_proxy_tool")

  adjustComponent(gameProxyToolComponent,
                  "default",
                  "")

  // One entry: event replaceBundles, method replaceBundles, a java.lang.String parameter named
  // resendEvents; for that type ComponentEventHelper.call passes the raw data, or "" when data is
  // null.
  initEvent("replaceBundles;replaceBundles;java.lang.String;0;DEFAULT;resendEvents;"
                                                           , gameProxyToolComponent)
}

@Synchronized
fun initAutowiredGameProxyToolComponent() {
  initAutowired("",
                gameProxyToolComponent,
                "")
}
