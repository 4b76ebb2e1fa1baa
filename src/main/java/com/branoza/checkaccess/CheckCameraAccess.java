/*
 * Tests camera access by opening the default camera and writing its own parameters back. It
 * returns {"ret":"true"}, or {"ret":"false"} if any step throws; the values are strings, not
 * booleans.
 */
package com.branoza.checkaccess;

import android.hardware.Camera;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CheckCameraAccess 
{
	public static String ID = "CameraAccess_SynID";
			
	public static String CheckAccess(JSONObject jsObj)
	{
		Log.i("Unity", "CheckAccess");
		Map<String, Object> retDict = new HashMap<String, Object>();
		retDict.put("ret", "true");
		
		Camera mCamera = null;
		try
		{
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		}
		catch (Exception e)
		{
			retDict.put("ret", "false");
			Log.i("Unity", "error01");
		}
		// Release runs after the catch, so a camera opened before a failing parameter call is
		// still freed.
		if (mCamera != null)
		{
			 mCamera.release();
		}
		JSONObject jsonObj = new JSONObject(retDict);
		Log.i("Unity", jsonObj.toString());
		return jsonObj.toString();
	}
}
