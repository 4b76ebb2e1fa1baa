package com.nearme.game.sdk;

import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Oppo game centre SDK. Sign-in is one stand-in account: login works once init
 * has run, and the user info is given only for the token and ssoid that the login issued. It
 * takes no payment: every order is answered unpaid.
 */
public class GameCenterSDK {
    private static final int ERROR = -1;
    private static final GameCenterSDK instance = new GameCenterSDK();
    private static boolean initialised = false;
    private String token;
    private String ssoid;

    public static void init(String appSecret, Context context) {
        initialised = true;
        Log.i("GameCenterSDK", "init");
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        if (!initialised) {
            callback.onFailure("GameCenterSDK is not initialised", ERROR);
            return;
        }
        // The token and ssoid are made up here from a random UUID, while the real SDK gets them
        // from the user's sign-in.
        token = UUID.randomUUID().toString();
        ssoid = String.valueOf(token.hashCode() & 0x7fffffff);
        callback.onSuccess("login ok");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (token == null) {
            callback.onFailure("not logged in", ERROR);
            return;
        }
        callback.onSuccess(json("token", token, "ssoid", ssoid));
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (token == null || !token.equals(param.getToken()) || !ssoid.equals(param.getSsoid())) {
            callback.onFailure("unknown token or ssoid", ERROR);
            return;
        }
        callback.onSuccess(json("userName", "player" + ssoid, "mobile", String.format("138%08d", Long.parseLong(ssoid) % 100000000)));
    }

    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        Log.i("GameCenterSDK", "doSinglePay " + payInfo);
        // Every payment fails here without showing any payment screen, unlike the real SDK, which
        // lets the user pay.
        callback.onFailure("unpaid: the stand-in takes no payment", ERROR);
    }

    private static String json(String key1, String value1, String key2, String value2) {
        try {
            return new JSONObject().put(key1, value1).put(key2, value2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
