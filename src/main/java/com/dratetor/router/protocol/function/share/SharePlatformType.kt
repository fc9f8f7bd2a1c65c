/*
 * Platforms with two targets get a pair of constants: qq and qq_f, wx and wx_f, wb and wb_f. The
 * value string, not the constant name, names the route.
 */
package com.dratetor.router.protocol.function.share

/** A platform to share to; value names its route (a ShareRouter constant where there is one). */
enum class SharePlatformType(val value: String) {
    qq("QQ"),
    qq_f("QQZone"),
    wx("Wechat"),
    wx_f("WechatZone"),
    wb("SinaWb"),
    wb_f("SinaWbZone"),
    hwy("HWY"),
    taptap("TapTap"),
    tiktok("Douyin"),
    facebook("Facebook"),
    twitter("Twitter"),
    whatsapp("WhatsApp"),
    line("Line"),
    kakao("KaKao")
}
