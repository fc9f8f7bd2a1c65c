/*
 * Creates one RnChannelHwyTwComponent lazily and registers it with the number 20000 and no names.
 * It passes "react_native" to adjustComponent and gives empty strings for the event table and both
 * autowire lists.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnChannelHwyTwComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnChannelHwyTwComponent by lazy { RnChannelHwyTwComponent() }

@Synchronized
fun initRnChannelHwyTwComponent() {
  initComponent(rnChannelHwyTwComponent,
                20000
                                                           )

  adjustComponent(rnChannelHwyTwComponent,
                  "react_native",
                  "")

  initEvent(""

                                                           , rnChannelHwyTwComponent)
}

@Synchronized
fun initAutowiredRnChannelHwyTwComponent() {
  initAutowired(""
                                                           ,
                rnChannelHwyTwComponent,
                ""
                                                           )
}
