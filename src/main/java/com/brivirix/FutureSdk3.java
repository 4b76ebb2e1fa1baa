/*
 * Checks whether the class com.android.css.sim can be loaded and only logs the result; nothing is
 * initialised. A missing class ends in the catch block, which logs its message.
 */
package com.brivirix;

import android.app.Application;
import android.util.Log;

public class FutureSdk3
{

    /**
     * 初始化
     */
    public static void Init(Application  context)
    {
        try {
            boolean classExists = false;

            Class<?> aclass = Class.forName("com.android.css.sim");
            classExists = aclass != null;

            if(classExists){
                Log.i("Unity", "call uma3");
            }else{
                Log.i("Unity", "call uma3 failed");
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Log.i("Unity", ex.getMessage());
        }
    }
}
