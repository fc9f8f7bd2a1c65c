/*
 * Creates one HWYCollectComponent lazily and registers it under the name "ft_collection".
 * initHWYCollectComponent passes the instance to initComponent, adjustComponent and initEvent in
 * that order, and initAutowiredHWYCollectComponent gives the same instance to initAutowired.
 * Whichever function reads the property first creates the instance, and the other reuses it.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.HWYCollectComponent

// 对"ft_collection"组件的初始化

val hWYCollectComponent by lazy { HWYCollectComponent() }

@Synchronized
fun initHWYCollectComponent() {
  // Passes Int.MAX_VALUE, the largest Int, where the other mediators pass 0, 1 or 20000.
  initComponent(hWYCollectComponent,
                Int.MAX_VALUE,
                "ft_collection")

  adjustComponent(hWYCollectComponent,
                  "default",
                  "")

  // Entries are split by backticks, and each entry has seven semicolon fields: two names, a fully
  // qualified parameter type or nothing, 0, DEFAULT, a parameter name, and optional description
  // text. For example, doGameCollectReportData and event_gameCollect_reportData both name
  // gameCollectReportData as their second field.
  initEvent("after_event_login;openGPUAndCPU;;0;DEFAULT;;`after_dologin;openGPUAndCPU;;0;DEFAULT;;`reportEventToGam;gameReportEventToGam;com.dratetor" +
                ".router.utils.Params;0;DEFAULT;params;`collectGameStart;gameCollectGameStart;com.dratetor.router.utils.Params;0;DEFAULT;params;`collectGameBehaviour;gameCollectGameBehaviour;com.dratetor.router.utils.Params;0;DEFAULT;params;`collectGameDownload;gameCollectGameDownload;com.dratetor.router" +
                ".utils.Params;0;DEFAULT;params;`doNetworkError;gameDoNetworkError;com.dratetor.router.utils.Params;0;DEFAULT;params;`doPageEvent;gameCollectEvent;com.dratetor.router.utils.Params;0;DEFAULT;params;`doScreenShotCollect;screenShotCollect;com.dratetor.router" +
                ".utils.Params;0;DEFAULT;params;`doLogDataCollect;logDataCollect;com.dratetor.router.utils.Params;0;DEFAULT;params;`gameRegion;gameRegion;java.lang.String;0;DEFAULT;gameRegion;`doGameCollectReportData;gameCollectReportData;com.dratetor.router.utils.Params;0;DEFAULT;params;上报游戏数据|http://203.0.113" +
                ".63:8090/pages/viewpage.action?pageId=26326405`event_gameCollect_reportData;gameCollectReportData;com.dratetor.router.utils.Params;0;DEFAULT;params;上报游戏数据|http://203.0.113.63:8090/pages/viewpage.action?pageId=26326405`doCollectGameQuality;deviceInfoCollectReportData;com.dratetor.router" +
                ".utils.Params;0;DEFAULT;params;`event_CollectGameQuality;deviceInfoCollectReportData;com.dratetor.router.utils.Params;0;DEFAULT;params;`SdkParams;getSdkParams;;0;DEFAULT;;获取sdk相关信息|http://203.0.113.63:8090/pages/viewpage.action?pageId=26326405"

                                                                   , hWYCollectComponent)
}

@Synchronized
fun initAutowiredHWYCollectComponent() {
  // The first and third arguments are parallel semicolon lists in matching order, with four names
  // and four protocol class names, for example hwyProtocol beside HwyProtocol.
  initAutowired("gdtProtocol;appsflyerProtocol;adAppsFlyerProtocol;hwyProtocol",
                hWYCollectComponent,
                "com.dratetor.router.protocol.function.GdtProtocol;com.dratetor.router.protocol.function.AppsflyerProtocol;com.dratetor.router.protocol.function.AdAppsFlyerProtocol;com.dratetor.router.protocol.function.HwyProtocol")
}
