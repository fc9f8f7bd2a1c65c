/*
 * Prepares one XmlToJsonComponent titled "xml_to_json" through initComponent, adjustComponent and
 * initEvent, with initAutowired called from its own function.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.XmlToJsonComponent

// 对"xml_to_json"组件的初始化

val xmlToJsonComponent by lazy { XmlToJsonComponent() }

/**
 * Synchronized on the file class, so a second thread calling either function waits.
 */
@Synchronized
fun initXmlToJsonComponent() {
  initComponent(xmlToJsonComponent,
                0,
                "xml_to_json")

  adjustComponent(xmlToJsonComponent,
                  "default",
                  "")

  initEvent(""
                                                           , xmlToJsonComponent)
}

@Synchronized
fun initAutowiredXmlToJsonComponent() {
  initAutowired("",
                xmlToJsonComponent,
                "")
}
