/*
 * String constants naming the events passed between Unity and native code, plus the key under
 * which an event id travels in a payload. Handlers compare these values as literal strings, so the
 * value, not the constant name, must match what the other side sends.
 */
package com.branoza;

/**
 * Unity与java之间消息传送的事件ID
 */

public class EventID {
    /** Unity和Native之间交互传参,标志eventId字段的key */
    public static final String EVENT_ID_KEY = "eventid";
    /** 小程序事件通知的值 */
    public static final String EVENT_NATIVE_MINI_OPEN_APP = "EVENT_NATIVE_MINI_OPEN_APP";

    /**
     * YouTou广告初始化
     */
    public static final String EVENT_CODE_YOUTOU_VIDEOAD_INIT = "YouTou_AddVideoAD";

    /**
     * YouTou视频广告展示 已废弃
     */
    @Deprecated
    public static final String EVENT_CODE_YOUTOU_VIDEOAD_SHOW  = "YouTou_ShowVideoAD";
    /**
     * Lifecycle ids for the YouTou ad module. Each is matched by its exact value, so
     * EVENT_CODE_YOUTOU_ON_DESTROY travels as the string it holds, spelling included.
     */
    public static final String EVENT_CODE_YOUTOU_ON_RESUME     = "YouTou_OnResume";
    public static final String EVENT_CODE_YOUTOU_ON_PAUSE      = "YouTou_OnPause";
    public static final String EVENT_CODE_YOUTOU_ON_STOP       = "YouTou_OnStop";
    public static final String EVENT_CODE_YOUTOU_ON_START      = "YouTou_OnStart";
    public static final String EVENT_CODE_YOUTOU_ON_DESTROY    = "YouTou_OnDestory";
    public static final String EVENT_CODE_YOUTOU_ISREADY      = "YouTou_IsReady";

    /**
     * Eguan ids cover only resume and pause.
     */
    public static final String EVENT_CODE_EGUAN_ONRESUME = "Eguan_OnResume";
    public static final String EVENT_CODE_EGUAN_ONPAUSE = "Eguan_OnPause";

    /**
     * KuaiYou ids pair an add with a show for video and interstitial ads, an add with a hide for
     * banners, and only an add for spread ads.
     */
    public static final String EVENT_CODE_KUAIYOU_VIDEOAD_INIT = "KuaiYou_AddVideoAD";
    public static final String EVENT_CODE_KUAIYOU_VIDEOAD_SHOW  = "KuaiYou_ShowVideoAD";
    public static final String EVENT_CODE_KUAIYOU_BANNERAD_ADD  = "KuaiYou_AddBannerAD";
    public static final String EVENT_CODE_KUAIYOU_BANNERAD_HIDE  = "KuaiYou_HideBannerAD";
    public static final String EVENT_CODE_KUAIYOU_INSTLAD_INIT  = "KuaiYou_AddInstlAD";
    public static final String EVENT_CODE_KUAIYOU_INSTLAD_SHOW  = "KuaiYou_ShowInstlAD";
    public static final String EVENT_CODE_KUAIYOU_SPREADAD_INIT  = "KuaiYou_AddSpreadAD";
}
