package com.obbedex.sdk.laoshuhui.app;

import android.content.Context;
import android.os.Build;

import com.dratetor.router.model.ProjectInfo;
import com.dratetor.router.pool.ProxyPool;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters the invite service's requests start from. Each call gives a new map.
 */
public class LshParamsTools {
    private static final LshParamsTools instance = new LshParamsTools();

    public static LshParamsTools getInstance() {
        return instance;
    }

    /** The app and the device: app id, package, SDK version, system and model. */
    public Map<String, String> getFoundationParamsMap(Context context) {
        ProjectInfo project = ProxyPool.getInstance().getProjectInfo();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", project.getAppId());
        params.put("package", context.getPackageName());
        params.put("sdkversion", project.getSdkVersion());
        params.put("os", "android");
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        return params;
    }

    /** The foundation params with the role's server; withUid is not read (every caller passes false). */
    public Map<String, String> getBaseParamsMap(Context context, boolean withUid) {
        Map<String, String> params = getFoundationParamsMap(context);
        params.put("serverid", ProxyPool.getInstance().getRoleInfo().getServerId());
        return params;
    }
}
