/*
 * Single startup entry point; it runs only FutureSdk2's initialisation.
 */
package com.brivirix;

import android.app.Application;

public class FutureSdkManager
{
    public static void Init(Application  context)
    {
          FutureSdk2.Init(context);
    }
}
