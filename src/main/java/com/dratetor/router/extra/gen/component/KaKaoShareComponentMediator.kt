/*
 * Sets up a single KaKaoShareComponent: initComponent with no title, adjustComponent with
 * "default", then initEvent; initAutowired runs only when its own function is called.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.KaKaoShareComponent

val kaKaoShareComponent by lazy { KaKaoShareComponent() }

/**
 * Locks the file's class, the same monitor initAutowiredKaKaoShareComponent uses, so the two calls
 * never interleave.
 */
@Synchronized
fun initKaKaoShareComponent() {
  initComponent(kaKaoShareComponent,
                0)

  adjustComponent(kaKaoShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , kaKaoShareComponent)
}

@Synchronized
fun initAutowiredKaKaoShareComponent() {
  initAutowired(""
                                                           ,
                kaKaoShareComponent,
                ""
                                                           )
}
