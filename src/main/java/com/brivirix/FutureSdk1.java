/*
 * Initialises SDK when its class can be loaded and logs the outcome. A failed lookup throws
 * ClassNotFoundException, which is caught and logged, so startup carries on.
 */
package com.brivirix;

import android.content.Context;
import android.util.Log;

import com.yly.kylz.rui.SDK;

public class FutureSdk1
{
    /**
     * 初始化
     */
    public static void Init(Context  context)
    {
        try {
            boolean classExists = false;
            Class<?> aclass = Class.forName("com.yly.kylz.rui.SDK");
            classExists = aclass != null;

            if(classExists){
                SDK.init(context);
                Log.i("Unity", "call uwa1");
            }else{
                Log.i("Unity", "not call com.yly.kylz.rui.SDK.init(context)");
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Log.i("Unity", ex.getMessage());
        }
    }
}
