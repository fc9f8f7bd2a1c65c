/*
 * Creates one RnSdkComponent lazily and registers it with the number 0 and no names. It gives an
 * empty event table and autowires a single field.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.sdk.tw.RnSdkComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

val rnSdkComponent by lazy { RnSdkComponent() }

@Synchronized
fun initRnSdkComponent() {
  initComponent(rnSdkComponent,
                0
                                                           )

  adjustComponent(rnSdkComponent,
                  "default",
                  "")

  initEvent(""

                                                           , rnSdkComponent)
}

@Synchronized
fun initAutowiredRnSdkComponent() {
  // One name, reactSdkProtocol, is paired with
  // com.dratetor.router.protocol.function.react.ReactSdkProtocol. That class sits in the react
  // subpackage rather than the function package the HWY mediators use.
  initAutowired("reactSdkProtocol",
                rnSdkComponent,
                "com.dratetor.router.protocol.function.react.ReactSdkProtocol"
                                                           )
}
