/*
 * Routes the synchronous camera-access event to CheckCameraAccess and returns its JSON string. Any
 * other event id returns an empty string.
 */
package com.branoza.checkaccess;

import org.json.JSONObject;

public class CheckAccess 
{		
    public static boolean IsMyEvent(String eventId)
    {
    	boolean ret = false;
    	if(eventId.equals(CheckCameraAccess.ID))
    	{
    		ret = true;
    	}
    	return ret;
    }
    
    public static String DispatchEvent(String eventId, JSONObject jsObj) 
    {
    	if(eventId.equals(CheckCameraAccess.ID))
		{
			return CheckCameraAccess.CheckAccess(jsObj);
		}
		return "";
    }
}
