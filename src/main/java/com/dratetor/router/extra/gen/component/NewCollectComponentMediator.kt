/*
 * Prepares the single newCollectComponent under the title "new_collection" by calling
 * initComponent, adjustComponent and initEvent, with initAutowired in its own function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.NewCollectComponent

// 对"new_collection"组件的初始化

val newCollectComponent by lazy { NewCollectComponent() }

/**
 * Synchronized on the file's class, so this function and the autowired function wait for each
 * other.
 */
@Synchronized
fun initNewCollectComponent() {
  initComponent(newCollectComponent,
                0,
                "new_collection")

  adjustComponent(newCollectComponent,
                  "default",
                  "")

  initEvent(""
                                                           , newCollectComponent)
}

@Synchronized
fun initAutowiredNewCollectComponent() {
  initAutowired("",
                newCollectComponent,
                "")
}
