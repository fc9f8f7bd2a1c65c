/*
 * Creates one RnForceUpdateComponent lazily and registers it under three names with the number 1.
 * It passes "react_native" to adjustComponent and supplies three event entries.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnForceUpdateComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

// 对"ForceUpdate"组件的初始化

val rnForceUpdateComponent by lazy { RnForceUpdateComponent() }

@Synchronized
fun initRnForceUpdateComponent() {
  initComponent(rnForceUpdateComponent,
                1,
                "android_update",
                "ForceUpdate",
                "android_rn_force_update"
                                                           )

  adjustComponent(rnForceUpdateComponent,
                  "react_native",
                  "")

  // before_doInit and before_init_plugins_lua both name interceptInit with a java.lang.String
  // parameter called eventData. doReqCheckVersion gives a Params parameter named params.
  initEvent("before_doInit;interceptInit;java.lang.String;0;DEFAULT;eventData;`before_init_plugins_lua;interceptInit;java.lang.String;0;DEFAULT;eventData;`doReqCheckVersion;doReqCheckVersion;com.dratetor.router" +
                ".utils.Params;0;DEFAULT;params;"

                                                           , rnForceUpdateComponent)
}

@Synchronized
fun initAutowiredRnForceUpdateComponent() {
  // The autowire name list and class list are both empty strings.
  initAutowired(""
                                                           ,
                rnForceUpdateComponent,
                ""
                                                           )
}
