/*
 * Base of every router component. It holds registration data (status, titles, protocols, group,
 * priority), a map of named Params and the activity from the last onCreate. The lifecycle methods
 * are empty hooks except onCreate, so a subclass overriding it must call super for getActivity to
 * work. Context, project, role and account come from ProxyPool and the tool accessors from
 * ToolHelper, read at each call.
 */
package com.dratetor.router.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.model.ChannelInfo;
import com.dratetor.router.model.Common;
import com.dratetor.router.model.ProjectInfo;
import com.dratetor.router.model.RoleInfo;
import com.dratetor.router.pool.ProxyPool;
import com.dratetor.router.utils.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.proxy.protocol.AppToolProtocol;
import sdk.proxy.protocol.FileToolProtocol;
import sdk.proxy.protocol.GameProxyToolProtocol;
import sdk.proxy.protocol.ScreenToolProtocol;
import sdk.proxy.protocol.StringToolProtocol;

/**
 * A part of the program that the router registers, switches on or off, hands the activity's
 * lifecycle to and calls by event name.
 */
public class ServiceComponent {

    /**
     * True by default; RnChannelHwyTwComponent collects packages only from components where this
     * is true.
     */
    private boolean status = true;
    /**
     * Returned directly by getTitles, as protocols is by getProtocols, so callers change these
     * lists in place.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<String> protocols = new ArrayList<>();
    private String group = "default";
    private String desc = "";
    private int priority = 0;
    private Object obj;
    private String currentTitle = "";
    /**
     * Keyed by name, with Common.COMPONENT_PARAMS holding the component's own params; a second put
     * under the same key replaces the first.
     */
    private final Map<String, Params> params = new HashMap<>();
    /**
     * Stays null until onCreate, and nothing here clears it.
     */
    private Activity currentActivity;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<String> getProtocols() {
        return protocols;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public void putParam(String key, Params value) {
        params.put(key, value);
    }

    public Params getParam(String key) {
        // Null when the key was never put, unlike getComponentParams, which gives "".
        return params.get(key);
    }

    /** One of the params sdk.xml gives this component (sdkParams_<title>), "" when absent. */
    public String getComponentParams(String key) {
        Params componentParams = params.get(Common.COMPONENT_PARAMS);
        // Example: when no component params were ever put, every key gives "" rather than null.
        return componentParams == null ? "" : componentParams.getString(key);
    }

    /** The program's context: the game's activity once it is created, else the application. */
    public Context getContext() {
        return ProxyPool.getInstance().getContext();
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public void attachBaseContext(Context context) {
    }

    /**
     * Declared to throw Exception, so callers must handle it; subclasses call super first so that
     * currentActivity gets set.
     */
    public void onCreate(Activity activity, Params params) throws Exception {
        currentActivity = activity;
    }

    public void init(Params params) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Shortcuts to the ProxyPool singleton and its project, role and account info, read at call
     * time.
     */
    public ProxyPool proxyPool() {
        return ProxyPool.getInstance();
    }

    public ProjectInfo projectInfo() {
        return ProxyPool.getInstance().getProjectInfo();
    }

    public RoleInfo roleInfo() {
        return ProxyPool.getInstance().getRoleInfo();
    }

    public ChannelInfo accountInfo() {
        return ProxyPool.getInstance().getAccountInfo();
    }

    /**
     * Thin shortcuts to ToolHelper, so subclasses reach the tools without importing it.
     */
    public AppToolProtocol appTool() {
        return ToolHelper.appTool();
    }

    public FileToolProtocol fileTool() {
        return ToolHelper.fileTool();
    }

    public GameProxyToolProtocol gameProxyTool() {
        return ToolHelper.gameProxyTool();
    }

    public ScreenToolProtocol screenTool() {
        return ToolHelper.screenTool();
    }

    public StringToolProtocol stringTool() {
        return ToolHelper.stringTool();
    }
}
