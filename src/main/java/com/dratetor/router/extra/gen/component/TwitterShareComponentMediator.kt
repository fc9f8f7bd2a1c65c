/*
 * Runs one TwitterShareComponent through initComponent, adjustComponent and initEvent in order,
 * and hands it to initAutowired only when the second function is called.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.TwitterShareComponent

val twitterShareComponent by lazy { TwitterShareComponent() }

@Synchronized
fun initTwitterShareComponent() {
  initComponent(twitterShareComponent,
                0)

  adjustComponent(twitterShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , twitterShareComponent)
}

@Synchronized
fun initAutowiredTwitterShareComponent() {
  initAutowired(""
                                                           ,
                twitterShareComponent,
                ""
                                                           )
}
