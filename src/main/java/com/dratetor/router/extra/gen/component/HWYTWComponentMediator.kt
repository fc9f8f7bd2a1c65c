/*
 * Creates one HWYTWComponent lazily and registers it under two names, "pg_android" and
 * "pg_googleplay". It then gives the component five event entries and autowires one protocol.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.HWYTWComponent

// 对"pg_android"组件的初始化

val hWYTWComponent by lazy { HWYTWComponent() }

@Synchronized
fun initHWYTWComponent() {
  // The names after the number differ for each mediator: two here, none in
  // RnChannelHwyTwComponentMediator and three in RnForceUpdateComponentMediator.
  initComponent(hWYTWComponent,
                0,
                "pg_android",
                "pg_googleplay")

  adjustComponent(hWYTWComponent,
                  "default",
                  "")

  // doFBIsInstalled leaves the type and parameter-name fields empty, while the other four entries
  // give a com.dratetor.router.utils.Params type named params.
  initEvent("event_set_extend;setExtend;com.dratetor.router.utils.Params;0;DEFAULT;params;`doAwardInviteActive;activeInvite;com.dratetor.router" +
                ".utils.Params;0;DEFAULT;params;`doAwardTake;takeAward;com.dratetor.router.utils.Params;0;DEFAULT;params;`faceBookShare;u3dFackBookShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`doFBIsInstalled;doFBIsInstalled;;0;DEFAULT;;"

                                                           , hWYTWComponent)
}

@Synchronized
fun initAutowiredHWYTWComponent() {
  initAutowired("obbProtocol",
                hWYTWComponent,
                "com.dratetor.router.protocol.function.ObbProtocol")
}
