/*
 * Prepares the single shareRouterComponent, wires its ten share protocol fields through
 * initAutowired, and lists the game events it answers through initEvent.
 */
package com.dratetor.router.extra.gen.component

import com.dratetor.router.process.adjustComponent
import com.dratetor.router.process.initAutowired
import com.dratetor.router.process.initComponent
import com.dratetor.router.process.initEvent
import sdk.proxy.component.ShareRouterComponent

/**
 * One instance, created on first read.
 */
val shareRouterComponent by lazy { ShareRouterComponent() }

@Synchronized
fun initShareRouterComponent() {
  initComponent(shareRouterComponent,
                0)

  adjustComponent(shareRouterComponent,
                  "default",
                  "")

  // Entries are split by backticks and fields by semicolons, event first and method second:
  // doShare goes to ycDoShare, which takes Params, so ComponentEventHelper.call passes it
  // Params.fromJson(data). before_setLanguage matches the key eventHandler calls ahead of the
  // setLanguage handlers, and setLanguage takes a String.
  initEvent("before_setLanguage;setLanguage;java.lang.String;0;DEFAULT;dataFromGame;`doShare;ycDoShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`doDouyinShare;ycDoDouyinShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`doSystemShare;ycDoSystemShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`doKakaoShare;ycDoKakaoShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`twitterShare;twitterShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`faceBookShare;faceBookShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_share;cocos2dShare;com.dratetor.router.utils.Params;0;DEFAULT;params;`event_set_extend;eventSetExtend;com.dratetor.router.utils.Params;0;DEFAULT;params;`jumpMiniProgram;jumpMiniProgram;com.dratetor.router.utils.Params;0;DEFAULT;params;"
                                                           , shareRouterComponent)
}

@Synchronized
fun initAutowiredShareRouterComponent() {
  // Names and types pair by position: douyinShareProtocol with ShareTikTokProtocol,
  // wbShareProtocol with ShareWeiBoProtocol, wxShareProtocol with ShareWeiXinProtocol; both lists
  // hold ten items and must stay aligned.
  initAutowired("douyinShareProtocol;facebookProtocol;hwyShareProtocol;kakaoShareProtocol;lineShareProtocol;qqShareProtocol;twitterProtocol;wbShareProtocol;whatsAppProtocol;wxShareProtocol",
                shareRouterComponent,
                "com.dratetor.router.protocol.function.share.ShareTikTokProtocol;com.dratetor.router.protocol.function.share.ShareFacebookProtocol;com.dratetor.router.protocol.function.share.ShareHWYProtocol;com.dratetor.router.protocol.function.share.ShareKaKaoProtocol;com.dratetor.router.protocol.function.share.ShareLineProtocol;com.dratetor.router.protocol.function.share.ShareQQProtocol;com.dratetor.router.protocol.function.share.ShareTwitterProtocol;com.dratetor.router.protocol.function.share.ShareWeiBoProtocol;com.dratetor.router.protocol.function.share.ShareWhatsAppProtocol;com.dratetor.router.protocol.function.share.ShareWeiXinProtocol")
}
