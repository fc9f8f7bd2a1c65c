/*
 * Creates one RnLshComponent lazily and registers it with the number 0 and no names. It passes
 * "default" to adjustComponent and gives empty strings for the event table and both autowire
 * lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnLshComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnLshComponent by lazy { RnLshComponent() }

@Synchronized
fun initRnLshComponent() {
  // No name strings follow the number, which gives this call the same shape as the calls in the
  // RnSdk and SetInformation mediators.
  initComponent(rnLshComponent,
                0
                                                           )

  adjustComponent(rnLshComponent,
                  "default",
                  "")

  initEvent(""

                                                           , rnLshComponent)
}

@Synchronized
fun initAutowiredRnLshComponent() {
  initAutowired(""
                                                           ,
                rnLshComponent,
                ""
                                                           )
}
