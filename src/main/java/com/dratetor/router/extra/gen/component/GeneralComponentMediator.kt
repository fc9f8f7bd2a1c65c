/*
 * Prepares the single generalComponent through initComponent without a title, adjustComponent with
 * "react_native", and initEvent with the list of its event methods.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.GeneralComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

// 对"GeneralComponent"组件的初始化

val generalComponent by lazy { GeneralComponent() }

@Synchronized
fun initGeneralComponent() {
  initComponent(generalComponent,
                0
                                                           )

  adjustComponent(generalComponent,
                  "react_native",
                  "")

  // Entries are split by backticks and fields by semicolons: event, method, parameter type, 0,
  // DEFAULT, parameter name, then an optional note. requestPermission takes String[], so data
  // ["CAMERA"] reaches it as a one-item array; goAppDetailPage and doSimulator name no type and
  // are called with no arguments.
  initEvent("requestPermission;requestPermission;java.lang.String[];0;DEFAULT;permissions;请求权限`goAppDetailPage;goAppDetailPage;;0;DEFAULT;;去应用详情页`openBrowser;openBrowser;com.dratetor.router.utils.Params;0;DEFAULT;params;`doSimulator;doSimulator;;0;DEFAULT;;`doLaunchApp;doLaunchApp;com.dratetor.router.utils.Params;0;DEFAULT;params;`doPersistentData;doPersistentData;com.dratetor.router.utils.Params;0;DEFAULT;params;`doScreenCapture;doScreenCapture;com.dratetor.router.utils.Params;0;DEFAULT;params;"
                                                           , generalComponent)
}

@Synchronized
fun initAutowiredGeneralComponent() {
  initAutowired(""
                                                           ,
                generalComponent,
                ""
                                                           )
}
