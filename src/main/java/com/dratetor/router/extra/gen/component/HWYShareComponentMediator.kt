/*
 * Prepares one HWYShareComponent through initComponent, adjustComponent and initEvent, and sends
 * it to initAutowired from a second function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.HWYShareComponent

/**
 * Created on the first read of hwyShareComponent and kept, so each function in this file gets the
 * same instance.
 */
val hwyShareComponent by lazy { HWYShareComponent() }

@Synchronized
fun initHWYShareComponent() {
  initComponent(hwyShareComponent,
                0)

  adjustComponent(hwyShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , hwyShareComponent)
}

@Synchronized
fun initAutowiredHWYShareComponent() {
  initAutowired(""
                                                           ,
                hwyShareComponent,
                ""
                                                           )
}
