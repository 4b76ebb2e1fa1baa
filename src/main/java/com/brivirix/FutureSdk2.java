/*
 * Initialises the TTAdSdk ad SDK, taking the app ID and app name from AppConfig; any exception
 * during setup is logged and swallowed so the caller continues.
 */
package com.brivirix;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.config.AppConfig;

public class FutureSdk2
{

    /**
     * 初始化
     */
    public static void Init(Context  context)
    {
        try {
            // Video plays through SurfaceView, notifications and lock-screen landing pages are
            // allowed, debug logging is off, and the SDK runs in a single process.
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId(AppConfig.CSJ_APP_ID)
                            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .appName(AppConfig.CHANNEL_ID)
                            .titleBarTheme(1)
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                            .directDownloadNetworkType(4, 3)
                            .supportMultiProcess(false) //是否支持多进程，true支持
                            .build());
        }catch (Exception ex){
            ex.printStackTrace();
            Log.i("Unity", ex.getMessage());
        }
    }
}
