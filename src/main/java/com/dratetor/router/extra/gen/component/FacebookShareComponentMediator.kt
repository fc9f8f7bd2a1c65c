/*
 * Prepares one FacebookShareComponent by calling initComponent, adjustComponent and initEvent in
 * that order, and offers initAutowired as a separate step for the same object.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.FacebookShareComponent

/**
 * by lazy builds the component on first use and returns that one instance to every later read, so
 * both functions here work on the same object.
 */
val facebookShareComponent by lazy { FacebookShareComponent() }

@Synchronized
fun initFacebookShareComponent() {
  initComponent(facebookShareComponent,
                0)

  adjustComponent(facebookShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , facebookShareComponent)
}

@Synchronized
fun initAutowiredFacebookShareComponent() {
  initAutowired(""
                                                           ,
                facebookShareComponent,
                ""
                                                           )
}
