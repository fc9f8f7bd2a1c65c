package com.zaltador.collect.info;

/**
 * The fields every collected record carries: the SDK version and the user it belongs to.
 */
public class ParamsInfo {
    private String sdkVersion = "";
    private String userId = "";

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
