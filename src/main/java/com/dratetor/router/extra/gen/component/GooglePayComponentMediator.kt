/*
 * Prepares one GooglePayComponent through initComponent, adjustComponent and initEvent in order,
 * with initAutowired as a separate call on the same object.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.GooglePayComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

// 对"GooglePayComponent"组件的初始化

val googlePayComponent by lazy { GooglePayComponent() }

@Synchronized
fun initGooglePayComponent() {
  // Only the component and 0 are passed, with no title string; adjustComponent then gets
  // "default", unlike the "react_native" used for GeneralComponent and RnFcmComponent.
  initComponent(googlePayComponent,
                0
                                                           )

  adjustComponent(googlePayComponent,
                  "default",
                  "")

  initEvent(""
                                                           , googlePayComponent)
}

@Synchronized
fun initAutowiredGooglePayComponent() {
  initAutowired(""
                                                           ,
                googlePayComponent,
                ""
                                                           )
}
