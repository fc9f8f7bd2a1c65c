/*
 * Sets up a single WeiXinShareComponent: initComponent with only the component and 0,
 * adjustComponent, then initEvent; initAutowired comes from the second function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.WeiXinShareComponent

val weiXinShareComponent by lazy { WeiXinShareComponent() }

/**
 * Both functions lock the file's class, so setup and autowiring of this component cannot overlap
 * across threads.
 */
@Synchronized
fun initWeiXinShareComponent() {
  initComponent(weiXinShareComponent,
                0)

  adjustComponent(weiXinShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , weiXinShareComponent)
}

@Synchronized
fun initAutowiredWeiXinShareComponent() {
  initAutowired(""
                                                           ,
                weiXinShareComponent,
                ""
                                                           )
}
