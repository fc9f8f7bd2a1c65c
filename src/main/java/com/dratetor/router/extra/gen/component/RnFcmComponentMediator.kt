/*
 * Prepares one RnFcmComponent through initComponent without a title, adjustComponent with
 * "react_native", and initEvent, with initAutowired kept separate.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnFcmComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

/**
 * Built on first read and shared by both functions below, which lock the same file class.
 */
val rnFcmComponent by lazy { RnFcmComponent() }

@Synchronized
fun initRnFcmComponent() {
  initComponent(rnFcmComponent,
                0
                                                           )

  adjustComponent(rnFcmComponent,
                  "react_native",
                  "")

  initEvent(""
                                                           , rnFcmComponent)
}

@Synchronized
fun initAutowiredRnFcmComponent() {
  initAutowired("",
                rnFcmComponent,
                "")
}
