package com.obbedex.ft_sdk_tw.congfig;

/**
 * 接口返回结果码常量类  code
 */

public class ErrorCodeConstants {

    public static final int REQUEST_CODE_SUCCESS = 0;                               //通用成功回调

    public static final int REQUEST_CODE_TOKRN_INVALIDATE = 10001;                  //token无效

    public static final int REQUEST_CODE_PAYORDERCODE = 11016;                      //内购订单异常

    /**
     * Card payment success has its own code, not 0, so checking REQUEST_CODE_SUCCESS alone misses
     * it.
     */
    public static final int REQUEST_CODE_RECHARGECARDRESULTCODE_SUCCESS = 11012;    //刷卡成功回调

    public static final int REQUEST_CODE_PASSPORT_ERROR = 25010;                    //非法请求 '非法请求（当 send 方法传入 passport 中含敏感词、登录失败时需传入 passport、加密数据异常时返回）

    /**
     * Expired login info has its own code, separate from invalid token 10001.
     */
    public static final int REQUEST_CODE_PASSPORT_EXPIRED = 1616;                   //通用登录信息过期

    public static final int REQUEST_CODE_DELETEACCOUNT = 25317;                     //账号存在未支付订单提示

}
