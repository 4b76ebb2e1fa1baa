package com.iapppay.sdk.main;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AiBei payment SDK's order builder: the order it holds, as JSON text. The
 * stand-in signs nothing, so the private key is not used.
 */
public class IAppPayOrderUtils {
    private final JSONObject order = new JSONObject();

    public void setAppid(String appid) { put("appid", appid); }

    public void setWaresid(int waresid) { put("waresid", waresid); }

    public void setCporderid(String cporderid) { put("cporderid", cporderid); }

    public void setAppuserid(String appuserid) { put("appuserid", appuserid); }

    public void setCpprivateinfo(String cpprivateinfo) { put("cpprivateinfo", cpprivateinfo); }

    public String getTransdata(String privateKey) {
        return order.toString();
    }

    private void put(String key, Object value) {
        try {
            order.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
