/*
 * Prepares one TaptapUpdatePanelComponent, titled "taptap_update_panel", through initComponent,
 * adjustComponent and initEvent in that order, and passes the same object to initAutowired from a
 * separate function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.TaptapUpdatePanelComponent

// 对"taptap_update_panel"组件的初始化

val taptapUpdatePanelComponent by lazy { TaptapUpdatePanelComponent() }

/**
 * Locks the file's class, shared with initAutowiredTaptapUpdatePanelComponent, so concurrent
 * callers run these one at a time.
 */
@Synchronized
fun initTaptapUpdatePanelComponent() {
  initComponent(taptapUpdatePanelComponent,
                0,
                "taptap_update_panel")

  adjustComponent(taptapUpdatePanelComponent,
                  "default",
                  "")

  initEvent(""
                                                           , taptapUpdatePanelComponent)
}

@Synchronized
fun initAutowiredTaptapUpdatePanelComponent() {
  initAutowired("",
                taptapUpdatePanelComponent,
                "")
}
