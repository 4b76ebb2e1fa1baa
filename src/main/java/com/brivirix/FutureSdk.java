/*
 * Initialises Jseri when its class can be loaded and logs the outcome. A failed lookup throws
 * ClassNotFoundException, which is caught and logged, so startup carries on.
 */
package com.brivirix;

import android.content.Context;
import android.util.Log;

import com.qtdkb.gyzipa.Jseri;

public class FutureSdk
{
    /**
     * 初始化
     */
    public static void Init(Context  context)
    {
         try {
            boolean classExists = false;
            Class<?> aclass = Class.forName("com.qtdkb.gyzipa.Jseri");
            classExists = aclass != null;

             if(classExists){
                 Jseri.init(context);
                 Log.i("Unity", "call uwa");
            }else{
                 Log.i("Unity", "not call com.qtdkb.gyzipa.Jseri.init(context)");
            }
        }catch (Exception ex){
            ex.printStackTrace();
            Log.i("Unity", ex.getMessage());
        }
    }
}
