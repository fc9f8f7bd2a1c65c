/*
 * Creates one LineShareComponent lazily and passes it through initComponent, adjustComponent and
 * initEvent, in that order, with initAutowired offered separately.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.LineShareComponent

/**
 * The lazy initializer runs once, and later reads of lineShareComponent return the same object to
 * both functions.
 */
val lineShareComponent by lazy { LineShareComponent() }

@Synchronized
fun initLineShareComponent() {
  initComponent(lineShareComponent,
                0)

  adjustComponent(lineShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , lineShareComponent)
}

@Synchronized
fun initAutowiredLineShareComponent() {
  initAutowired(""
                                                           ,
                lineShareComponent,
                ""
                                                           )
}
