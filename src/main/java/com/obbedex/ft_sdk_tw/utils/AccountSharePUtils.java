/*
 * Keeps saved accounts in one private SharedPreferences file. save writes one JSON string per
 * account name, and getAll and getGuestAccount read them back.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.PassPort;

import java.util.Map;

/** The accounts signed in on this device: account name → {"pp": credential, "type": passport type}. */
public class AccountSharePUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("bjmgf_sdk_accounts", Context.MODE_PRIVATE);
    }

    public static Map<String, ?> getAll(Context context) {
        return preferences(context).getAll();
    }

    public static void save(Context context, PassPort passPort) {
        // Keyed by passport name, so saving the same account again replaces its entry; apply
        // writes in the background.
        preferences(context).edit().putString(passPort.getPassport(), new JSONObject().fluentPut("pp", passPort.getPp())
                .fluentPut("type", passPort.getType()).toJSONString()).apply();
    }

    /** The guest account saved here, "" when there is none. */
    public static String getGuestAccount(Context context) {
        for (Map.Entry<String, ?> account : getAll(context).entrySet()) {
            // Returns the first Guest entry found. The map's order is not fixed, so with several
            // Guest entries the one returned is arbitrary.
            if ("Guest".equals(JSON.parseObject((String) account.getValue()).getString("type"))) {
                return account.getKey();
            }
        }
        return "";
    }
}
