/*
 * Routes string-named events from the Unity side to native handlers and keeps a key/value config
 * table. SendEvent parses the payload into a JSONObject, which is null when the payload is empty
 * or unparseable, and passes it to DispatchEvent. DispatchEvent tries the config-sync id first,
 * then four fixed modules, then registered handlers in the order they were added. The first match
 * returns its string, and later ones are not asked. The config table is replaced as a whole on
 * each sync and read by GetConfigString, while GenerateJson builds JSON strings going the other
 * way.
 */
package com.branoza;

import android.util.Log;

import com.branoza.aibei.AaiBei;
import com.branoza.checkaccess.CheckAccess;
import com.branoza.oppo.Oppo;
import com.branoza.weixin.WeiXin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    /**
     * Kept in insertion order, with no duplicate check, so a handler added twice is only ever
     * reached through its first copy.
     */
    private static List<IEventHandler> handlerList = new ArrayList<IEventHandler>();
    private static String CONFIG_DATA_SYNID = "Config_Data_Synid";
    /**
     * Shared static state with no locking; SaveConfigData rewrites it and GetConfigString reads
     * it.
     */
    private static HashMap<String,String> configMap = new HashMap<String, String>();

    /**
     * 从工程配置表中获取配置项
     * @param key 配置项key
     * @param def 当没有相这个key的配置项的时候,返回的默认值
     * @return 配置项的值
     */
    public static String GetConfigString(String key, String def)
    {
        String ret = def;
        // Returns def for keys never synced, and also for keys whose synced value was empty, since
        // SaveConfigData does not store empty values.
        if(configMap.containsKey(key)) {
            ret = configMap.get(key);
        }
        return ret;
    }

    public static void AddHandler(IEventHandler handler) {
        handlerList.add(handler);
    }

    private static void SaveConfigData(JSONObject jsObj) {
        // Clearing first means a key missing from the latest sync disappears instead of keeping
        // its old value.
        configMap.clear();
        // jsObj must be non-null here, so the sync event needs a JSON body; SendEvent passes null
        // for empty data.
        Iterator iterator =jsObj.keys();
        while(iterator.hasNext()) {
            String key = iterator.next().toString();
            String value = "";
            try {
                value = jsObj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A value that is an empty string, or that getString failed to read and so stayed "",
            // is skipped.
            if(!value.isEmpty()) {
                Log.i("Unity", "key: " + key + " value: " + value);
                configMap.put(key, value);
            }
        }
    }

    private static String DispatchEvent(String eventId, JSONObject jsObj) {
        // Checked before the modules, so no module can claim the config-sync id.
        if(eventId.equals(CONFIG_DATA_SYNID)) {//处理配置数据
            SaveConfigData(jsObj);
            return "";
        }

        if(CheckAccess.IsMyEvent(eventId)) {
            return CheckAccess.DispatchEvent(eventId, jsObj);
        }

        if(WeiXin.IsMyEvent(eventId)) {
            return WeiXin.DispatchEvent(eventId, jsObj);
        }

        if(Oppo.IsMyEvent(eventId)) {
            return Oppo.DispatchEvent(eventId, jsObj);
        }

        if(AaiBei.IsMyEvent(eventId)) {
        	return AaiBei.DispatchEvent(eventId, jsObj);
        }
        // Registered handlers come after the four fixed modules. If a module's IsMyEvent accepts
        // an id, a handler for that same id is never asked.
        int len = handlerList.size() ;
        for (int i = 0; i < len; i++) {
        	IEventHandler event = handlerList.get(i);
            if(event.isTriggered(eventId)) {
            	Log.i("UnityDebug", "eventId: " + eventId + " jsObj "  );
                return event.dispatchEvent(eventId, jsObj);
            }
        }
        // Returns "", the same as a config sync, so the caller cannot tell an unhandled id from a
        // handled one that returned "".
        Log.i("Unity", "unhandled eventId: " + eventId);
        return "";
    }


    public static String SendEvent(String eventId, String eventData) {
        Log.i("Unity", "eventId: " + eventId + " eventData: " + eventData);
        JSONObject jsObj = null;
        try {
            // eventData must be non-null. An empty string leaves jsObj null, and so does a parse
            // failure, so handlers must accept a null object.
            if(eventData.length() > 0) {
                jsObj = new JSONObject(eventData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsObj = null;
        }
        return DispatchEvent(eventId, jsObj);
    }

    /**
     *
     * @param EventId 事件Id
     * @param dict 使用Map存储额外信息
     * @return 返回格式化好的Json格式字符串
     */
    public static String GenerateJson(String EventId, Map<String, Object> dict) {
        // 检查EventId
        if ((EventId == null) || (EventId.equals(""))) {
            Log.e("Unity", "GenerateJson Error : EventId is null or empty");
            // Bad input gives "{}" rather than null; for example, GenerateJson("", map) returns
            // "{}" and map is left unchanged.
            return "{}";
        }

        // 检查所需的插值字典
        if (null == dict) {
            Log.e("Unity", "GenerateJson Error : dict is null");
            return "{}";
        }

        // 设置EventId 到字典中
        dict.put("EVENT_ID", EventId);

        // 使用 hashMap 加载字典的数据到Json对象
        JSONObject jsonObj = new JSONObject(dict);

        // 转化为字符串
        String s = jsonObj.toString();
        // The caller's map is modified, and any earlier EVENT_ID entry in it is overwritten.
        return s;
    }

}
