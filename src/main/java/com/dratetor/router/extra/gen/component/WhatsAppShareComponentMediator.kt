/*
 * Prepares one WhatsAppShareComponent through initComponent, adjustComponent and initEvent, in
 * that order, and sends the same object to initAutowired from a separate function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.WhatsAppShareComponent

/**
 * by lazy creates the component on first access and hands every later reader that one instance.
 */
val whatsAppShareComponent by lazy { WhatsAppShareComponent() }

@Synchronized
fun initWhatsAppShareComponent() {
  initComponent(whatsAppShareComponent,
                0)

  adjustComponent(whatsAppShareComponent,
                  "default",
                  "")

  initEvent(""
                                                           , whatsAppShareComponent)
}

@Synchronized
fun initAutowiredWhatsAppShareComponent() {
  initAutowired(""
                                                           ,
                whatsAppShareComponent,
                ""
                                                           )
}
