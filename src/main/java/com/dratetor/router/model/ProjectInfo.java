/*
 * A bean with a getter and a setter per setting, shared through ProxyPool.projectInfo. All string
 * settings start as "", enterType as 0, currentPlugins as an empty array and both package flags as
 * false, so a fresh instance works without null checks. Three derived methods sit on top:
 * getProxyType is fixed at 0, getChannel picks operator or otherOperator by comparing enterType
 * with it, and parsePackTabType turns the packTabType text into an int, with 0 as the fallback.
 */
package com.dratetor.router.model;

/**
 * The project's settings, read from sdk.xml at the start.
 */
public class ProjectInfo {
    /**
     * Every string setting defaults to "" rather than null, so string methods work on an unset
     * value; a setter given null still stores null, and getChannel can then return null.
     */
    private String appId = "";
    private String appKey = "";
    private String appTitle = "";
    private String buglyId = "";
    private String crcValue = "";
    private String extraSign = "";
    private String area = "";
    private String proxyDomain = "";
    private String firstReportTime = "";
    private String languageName = "";
    private String operator = "";
    private String otherOperator = "";
    private String permissionTipsType = "";
    private String plugins = "";
    private String sdkVersion = "";
    private String serverVersion = "";
    private String ycPlugins = "";
    private String proDomain = "";
    private String sitDomain = "";
    private String newPushDomain = "";
    private String bugFlyId = "";
    private String bugFlyUrl = "";
    private String sdkParamsAppID = "";
    private String ignoreYCCheck = "";
    private String obbCount = "";
    private String clientDomain = "";
    private String nativeCode = "";
    private String pType = "";
    private String gameArea = "";
    private String sdkParamsArea = "";
    private String packTabType = "";
    private String gdtCode = "";
    /**
     * Compared with getProxyType in getChannel; the default 0 matches it, so an instance whose
     * enterType is never set reports operator as its channel.
     */
    private int enterType = 0;
    /**
     * Starts as a zero-length array, so looping over an unset list does nothing instead of
     * failing.
     */
    private String[] currentPlugins = new String[0];
    /**
     * With boolean accessors named isMicroPackage and setMicroPackage, the JavaBean property name
     * is microPackage, not isMicroPackage; the same holds for microCloudPackage.
     */
    private boolean isMicroCloudPackage = false;
    private boolean isMicroPackage = false;

    /**
     * Each setting below has a plain getter and setter with no checks or conversion; values are
     * stored and returned exactly as given.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getBuglyId() {
        return buglyId;
    }

    public void setBuglyId(String buglyId) {
        this.buglyId = buglyId;
    }

    public String getCrcValue() {
        return crcValue;
    }

    public void setCrcValue(String crcValue) {
        this.crcValue = crcValue;
    }

    public String getExtraSign() {
        return extraSign;
    }

    public void setExtraSign(String extraSign) {
        this.extraSign = extraSign;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProxyDomain() {
        return proxyDomain;
    }

    public void setProxyDomain(String proxyDomain) {
        this.proxyDomain = proxyDomain;
    }

    public String getFirstReportTime() {
        return firstReportTime;
    }

    public void setFirstReportTime(String firstReportTime) {
        this.firstReportTime = firstReportTime;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOtherOperator() {
        return otherOperator;
    }

    public void setOtherOperator(String otherOperator) {
        this.otherOperator = otherOperator;
    }

    public String getPermissionTipsType() {
        return permissionTipsType;
    }

    public void setPermissionTipsType(String permissionTipsType) {
        this.permissionTipsType = permissionTipsType;
    }

    public String getPlugins() {
        return plugins;
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getYcPlugins() {
        return ycPlugins;
    }

    public void setYcPlugins(String ycPlugins) {
        this.ycPlugins = ycPlugins;
    }

    public String getProDomain() {
        return proDomain;
    }

    public void setProDomain(String proDomain) {
        this.proDomain = proDomain;
    }

    public String getSitDomain() {
        return sitDomain;
    }

    public void setSitDomain(String sitDomain) {
        this.sitDomain = sitDomain;
    }

    public String getNewPushDomain() {
        return newPushDomain;
    }

    public void setNewPushDomain(String newPushDomain) {
        this.newPushDomain = newPushDomain;
    }

    public String getBugFlyId() {
        return bugFlyId;
    }

    public void setBugFlyId(String bugFlyId) {
        this.bugFlyId = bugFlyId;
    }

    public String getBugFlyUrl() {
        return bugFlyUrl;
    }

    public void setBugFlyUrl(String bugFlyUrl) {
        this.bugFlyUrl = bugFlyUrl;
    }

    public String getSdkParamsAppID() {
        return sdkParamsAppID;
    }

    public void setSdkParamsAppID(String sdkParamsAppID) {
        this.sdkParamsAppID = sdkParamsAppID;
    }

    public String getIgnoreYCCheck() {
        return ignoreYCCheck;
    }

    public void setIgnoreYCCheck(String ignoreYCCheck) {
        this.ignoreYCCheck = ignoreYCCheck;
    }

    public String getObbCount() {
        return obbCount;
    }

    public void setObbCount(String obbCount) {
        this.obbCount = obbCount;
    }

    public String getClientDomain() {
        return clientDomain;
    }

    public void setClientDomain(String clientDomain) {
        this.clientDomain = clientDomain;
    }

    public String getNativeCode() {
        return nativeCode;
    }

    public void setNativeCode(String nativeCode) {
        this.nativeCode = nativeCode;
    }

    public String getPType() {
        return pType;
    }

    public void setPType(String pType) {
        this.pType = pType;
    }

    public String getGameArea() {
        return gameArea;
    }

    public void setGameArea(String gameArea) {
        this.gameArea = gameArea;
    }

    public String getSdkParamsArea() {
        return sdkParamsArea;
    }

    public void setSdkParamsArea(String sdkParamsArea) {
        this.sdkParamsArea = sdkParamsArea;
    }

    public String getPackTabType() {
        return packTabType;
    }

    public void setPackTabType(String packTabType) {
        this.packTabType = packTabType;
    }

    public String getGdtCode() {
        return gdtCode;
    }

    public void setGdtCode(String gdtCode) {
        this.gdtCode = gdtCode;
    }

    /**
     * enterType is the only int setting; setEnterType accepts any int, and only 0 keeps getChannel
     * on operator.
     */
    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller changing an element changes this
     * instance's plugin list.
     */
    public String[] getCurrentPlugins() {
        return currentPlugins;
    }

    /**
     * Keeps the caller's array reference; later changes to that array show here, and passing null
     * makes getCurrentPlugins return null.
     */
    public void setCurrentPlugins(String[] currentPlugins) {
        this.currentPlugins = currentPlugins;
    }

    public boolean isMicroCloudPackage() {
        return isMicroCloudPackage;
    }

    public void setMicroCloudPackage(boolean isMicroCloudPackage) {
        this.isMicroCloudPackage = isMicroCloudPackage;
    }

    public boolean isMicroPackage() {
        return isMicroPackage;
    }

    public void setMicroPackage(boolean isMicroPackage) {
        this.isMicroPackage = isMicroPackage;
    }

    /** The enter type of a game that runs on its own channel list (sdk.xml gameAssetsType 0). */
    public int getProxyType() {
        // A constant, not a field: no setter can change it, so getChannel always tests enterType
        // against 0.
        return 0;
    }

    /** The channel: the operator, or the other operator when the game enters through the yc plugins. */
    public String getChannel() {
        // Examples: enterType 0 gives operator; enterType 1, or any other non-zero value such as
        // -1, gives otherOperator.
        return enterType == getProxyType() ? operator : otherOperator;
    }

    /** The pack tab type of the manifest's meta-data as a number, 0 when it is none. */
    public int parsePackTabType() {
        try {
            // trim drops surrounding whitespace first, so " 3 " parses as 3 and "-2" as -2.
            return Integer.parseInt(packTabType.trim());
        } catch (Exception e) {
            // Any failure falls back to 0: an empty or blank string, text such as "abc", a value
            // beyond int range such as "3000000000", or a null packTabType whose trim throws.
            return 0;
        }
    }
}
