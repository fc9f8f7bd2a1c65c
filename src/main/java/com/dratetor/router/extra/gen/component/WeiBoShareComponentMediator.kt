/*
 * Prepares one WeiBoShareComponent through initComponent, adjustComponent with "default", and
 * initEvent, keeping initAutowired in a function of its own.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.WeiBoShareComponent

/**
 * Created on the first read of weiBoShareComponent; both functions here then use that same
 * instance for every later call.
 */
val weiBoShareComponent by lazy { WeiBoShareComponent() }

@Synchronized
fun initWeiBoShareComponent() {
  initComponent(weiBoShareComponent,
                0)

  adjustComponent(weiBoShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , weiBoShareComponent)
}

@Synchronized
fun initAutowiredWeiBoShareComponent() {
  initAutowired(""
                                                           ,
                weiBoShareComponent,
                ""
                                                           )
}
