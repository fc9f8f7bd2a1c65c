/*
 * Creates one RnFirebaseComponent lazily and registers it under "android_firebase" with six event
 * entries. Both autowire lists are empty strings.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.react.component.RnFirebaseComponent
import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent

// 对"android_firebase"组件的初始化
/**
 * 封装firebase部分事件上报
 */

val rnFirebaseComponent by lazy { RnFirebaseComponent() }

@Synchronized
fun initRnFirebaseComponent() {
  initComponent(rnFirebaseComponent,
                0,
                "android_firebase"
                                                           )

  adjustComponent(rnFirebaseComponent,
                  "default",
                  "")

  // The four extend_event_* entries repeat their own key as the second field and leave the type
  // and parameter-name fields empty. extend_event_firebase_report and dofireBaseTrackSelfDefine
  // both name dofireBaseTrackSelfDefine with a Params parameter called params, so two keys share
  // one target name.
  initEvent("extend_event_tutorial_begin;extend_event_tutorial_begin;;0;DEFAULT;;`extend_event_tutorial_complete;extend_event_tutorial_complete;;0;DEFAULT;;`extend_event_level_start;extend_event_level_start;;0;DEFAULT;;`extend_event_level_end;extend_event_level_end;;0;DEFAULT;;`extend_event_firebase_report;dofireBaseTrackSelfDefine;com.dratetor" +
                ".router.utils.Params;0;DEFAULT;params;`dofireBaseTrackSelfDefine;dofireBaseTrackSelfDefine;com.dratetor.router.utils.Params;0;DEFAULT;params;"

                                                           , rnFirebaseComponent)
}

@Synchronized
fun initAutowiredRnFirebaseComponent() {
  // Both autowire lists are empty strings, as in the RnLsh, RnShare and RnForceUpdate mediators.
  initAutowired(""
                                                           ,
                rnFirebaseComponent,
                ""
                                                           )
}
