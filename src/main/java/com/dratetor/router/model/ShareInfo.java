/*
 * A bean that carries one share request and, once the share is done, its outcome in the same
 * object. Unlike the other models, its fields have no defaults: the strings and shareType start as
 * null and code starts as 0, so a new instance reads as a success until a failure is written.
 * toString turns it into JSON through fastjson.
 */
package com.dratetor.router.model;

import com.alibaba.fastjson.JSON;
import com.dratetor.router.protocol.function.share.ShareType;

/**
 * What the game shares: its text, link and image, the event it answers to, and the result (code 0
 * is success, errMsg tells a failure).
 */
public class ShareInfo {
    /**
     * No field is initialised, so any getter may return null until its setter runs; code that
     * builds a share must set what it later reads.
     */
    private String title;
    private String url;
    private String content;
    private String imageUrlType;
    private String imagePath;
    private String wxFlag;
    private String secret;
    private String key;
    private String name;
    private String ext;
    private String eventName;
    private ShareType shareType;
    /**
     * Defaults to 0, so code alone cannot tell an untouched instance from a reported success.
     */
    private int code;
    private String errMsg;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImageUrlType() { return imageUrlType; }
    public void setImageUrlType(String imageUrlType) { this.imageUrlType = imageUrlType; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getWxFlag() { return wxFlag; }
    public void setWxFlag(String wxFlag) { this.wxFlag = wxFlag; }
    public String getSecret() { return secret; }
    public void setSecret(String secret) { this.secret = secret; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public ShareType getShareType() { return shareType; }
    public void setShareType(ShareType shareType) { this.shareType = shareType; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getErrMsg() { return errMsg; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }

    @Override
    public String toString() {
        // fastjson reads the getters, so the JSON keys follow the getter names and, by its
        // default, null fields are left out.
        return JSON.toJSONString(this);
    }
}
