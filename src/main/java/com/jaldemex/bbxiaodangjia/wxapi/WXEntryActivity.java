/*
 * Unity activity that first copies channel and SDK ids from the bundled config.properties asset
 * into the static AppConfig fields, then starts the WeiXin and AaiBei integrations, starts Oppo
 * only for one channel, and initializes FutureSdkManager. onInit must run before these calls
 * because the channel check reads AppConfig.CHANNEL_ID. The activity is also the WeChat SDK event
 * handler. New intents are passed to WeiXin, and responses are routed by type to the login or
 * mini-program handlers.
 */
package com.jaldemex.bbxiaodangjia.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.config.AppConfig;
import com.branoza.aibei.AaiBei;
import com.branoza.oppo.Oppo;
import com.branoza.weixin.WeiXin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.brivirix.FutureSdkManager;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.util.Properties;

public class WXEntryActivity extends UnityPlayerActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();

        WeiXin.onCreate(savedInstanceState, this);

        AaiBei.onCreate(savedInstanceState, this);

        // CHANNEL_ID keeps its empty default unless config.properties has a cid key, so Oppo
        // starts only when that key equals oppo_lianyun.
        if(AppConfig.CHANNEL_ID.equals("oppo_lianyun")) {
            Oppo.onCreate(savedInstanceState, this);
        }

        //init future sdk
        FutureSdkManager.Init(getApplication());
    }

    private void onInit(){
        Properties props = new Properties();
        try (InputStream in = getAssets().open("config.properties")) {
            props.load(in);
            // Each key falls back to the field's current value, so a missing key leaves it
            // unchanged. If the asset cannot be opened or parsed, the exception is only printed
            // and startup goes on with the defaults.
            AppConfig.CHANNEL_ID = props.getProperty("cid", AppConfig.CHANNEL_ID);
            AppConfig.AIBEI_APP_KEY = props.getProperty("aibeiappid", AppConfig.AIBEI_APP_KEY);
            AppConfig.AIBEI_PRIVATE = props.getProperty("aibeiprivate", AppConfig.AIBEI_PRIVATE);
            AppConfig.CSJ_APP_ID = props.getProperty("csjappid", AppConfig.CSJ_APP_ID);

            Log.i("UnityDebug", "oninit" + AppConfig.CHANNEL_ID);
            Log.i("UnityDebug", "oninit" + AppConfig.AIBEI_APP_KEY);
            Log.i("UnityDebug", "oninit" + AppConfig.CSJ_APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // launched the activity.
        setIntent(intent);
        WeiXin.onNewIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("Unity", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("Unity", "onResp");
        // Only login (SENDAUTH) and mini-program launch responses are forwarded. The cast relies
        // on SENDAUTH responses being SendAuth.Resp instances.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WeiXin.LoginResp((SendAuth.Resp)resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WeiXin.MiniAppOpenAppResp(resp);
        } else {
            Log.i("Unity", "onResp no");
        }
    }
}
