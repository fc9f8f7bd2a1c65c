/*
 * Prepares the single facebookAdComponent under the title "android_facebook": initComponent first,
 * then adjustComponent with "default", then initEvent; its initAutowired call sits in a separate
 * function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.FacebookAdComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

// 对"android_facebook"组件的初始化

val facebookAdComponent by lazy { FacebookAdComponent() }

@Synchronized
fun initFacebookAdComponent() {
  // The lazy val builds the component here on its first read, unless something read it earlier.
  initComponent(facebookAdComponent,
                0,
                "android_facebook")

  adjustComponent(facebookAdComponent,
                  "default",
                  "")

  initEvent(""
                                                           , facebookAdComponent)
}

@Synchronized
fun initAutowiredFacebookAdComponent() {
  initAutowired("",
                facebookAdComponent,
                "")
}
