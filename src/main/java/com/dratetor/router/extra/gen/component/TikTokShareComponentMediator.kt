/*
 * Prepares a single TikTokShareComponent through initComponent without a title, adjustComponent
 * with "default", then initEvent; initAutowired is a separate step.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.TikTokShareComponent

/**
 * The lazy delegate builds the component on first read and returns that instance afterwards, so
 * both functions act on one object.
 */
val tikTokShareComponent by lazy { TikTokShareComponent() }

@Synchronized
fun initTikTokShareComponent() {
  initComponent(tikTokShareComponent,
                0)

  adjustComponent(tikTokShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , tikTokShareComponent)
}

@Synchronized
fun initAutowiredTikTokShareComponent() {
  initAutowired(""
                                                           ,
                tikTokShareComponent,
                ""
                                                           )
}
