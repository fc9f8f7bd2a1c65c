/*
 * Holds a single ChannelToolComponent and runs it through initComponent, adjustComponent and
 * initEvent in that fixed order under the title "channel_tool".
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ChannelToolComponent

// 对"channel_tool"组件的初始化

val channelToolComponent by lazy { ChannelToolComponent() }

@Synchronized
fun initChannelToolComponent() {
  initComponent(channelToolComponent,
                0,
                "channel_tool")

  adjustComponent(channelToolComponent,
                  "default",
                  "")

  initEvent(""
                                                           , channelToolComponent)
}

@Synchronized
fun initAutowiredChannelToolComponent() {
  initAutowired("",
                channelToolComponent,
                "")
}
