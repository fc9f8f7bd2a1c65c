/*
 * Runs one lazily created DownloadToolComponent, titled "download_tool", through initComponent,
 * adjustComponent and initEvent, and gives initAutowired the same instance from a separate
 * function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.DownloadToolComponent

// 对"download_tool"组件的初始化

val downloadToolComponent by lazy { DownloadToolComponent() }

/**
 * Both functions share the file class's lock, so a call to one waits while the other runs.
 */
@Synchronized
fun initDownloadToolComponent() {
  initComponent(downloadToolComponent,
                0,
                "download_tool")

  adjustComponent(downloadToolComponent,
                  "default",
                  "")

  initEvent(""
                                                           , downloadToolComponent)
}

@Synchronized
fun initAutowiredDownloadToolComponent() {
  initAutowired("",
                downloadToolComponent,
                "")
}
