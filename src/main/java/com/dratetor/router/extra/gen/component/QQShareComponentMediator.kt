/*
 * Prepares one QQShareComponent through initComponent, adjustComponent with "default", and
 * initEvent, in that order; initAutowired is a separate call on the same object.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.QQShareComponent

/**
 * by lazy makes the first reader build the object, and every later call in this file reuses it.
 */
val qqShareComponent by lazy { QQShareComponent() }

@Synchronized
fun initQQShareComponent() {
  initComponent(qqShareComponent,
                0)

  adjustComponent(qqShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , qqShareComponent)
}

@Synchronized
fun initAutowiredQQShareComponent() {
  initAutowired(""
                                                           ,
                qqShareComponent,
                ""
                                                           )
}
