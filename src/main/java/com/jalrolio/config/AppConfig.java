/*
 * Holds process-wide SDK state in static fields. These are message codes that callers put in
 * Handler messages, app credentials, session values and server URLs filled after login or
 * registration, and three string maps for temporary, login and init data. Nothing here is
 * synchronized or persisted, and other classes read and write the fields directly. The values last
 * only as long as the process, and clearCache resets them. Two helpers sit beside the state: an
 * array intersection and a lookup of resource ids by name.
 */
package com.jalrolio.config;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {

	/**
	 * Used as Message.what values; the registration fragment switches on CODE_SUCCESS,
	 * REGISTER_SUCCESS, FLAG_FAIL and CODE_BUTTON, so those must stay distinct from each other.
	 */
	public static final int FLAG_SUCCESS = 0;
	public static final int FLAG_REQUEST_ERROR = 2;
	public static final int CODE_SUCCESS = 3;
	public static final int REGISTER_SUCCESS = 4;
	public static final int LOGIN_SUCCESS = 5;
	public static final int FLAG_INIT_SUCCESS = 6;
	public static final int FLAG_INIT_FAIL = 7;
	public static final int FLAG_PAY_SUCCESS = 8;
	public static final int FLAG_PAY_FAIL = 9;
	public static final int WEB_PAY_SUCCESS = 10;
	public static final int LOGINOUT_SUCCESS = 11;
	public static final int CUT_SUCCESS = 12;
	public static final int RESET_SUCCESS = 13;
	public static final int FLAG_SHOW_POPWINDOW = 14;
	public static final int FLAG_PLATFORM_SUCCESS = 18;
	public static final int CODE_BUTTON = 19;
	public static final int FLAG_FAIL = 20;
	public static final int MSM_PAY_SUCCESS = 21;
	public static final int WXSHARE_IMG = 22;
	public static final int WXSHARE_RESULT = 23;
	
	public static final String JZAPP_VER = "1.0";
	
	
	public static int appId=0;
	public static String appKey="";
	public static String ver_id = "";


	public static int userType=0;
	public static boolean isAppExit =false;
	public static boolean isApkCacheExit =false;
	public static boolean isFirst =true;
	public static boolean isShow= false;
	public static boolean ispay = false;
	public static boolean isnopay = false;
	public static boolean showfloat = false;
	public static String USERFLOAT="1";
	public static String ORDEFLOAT="1";
	public static String LIBAOFLOAT="1";
	public static String SERVICEFLOAT="1";
	public static String TUIJIANFLOAT="1";
	public static String SHAREFLOAT="0";
	public static String SERVICENEW="1";
	public static String LIBAONEW="1";
	public static boolean ISPORTRAIT=false;
	public static String SHARENEW="1";
	public static boolean ISACCOUNT=true;
	public static String uid="";
	public static String userName="";
	public static String gametoken="";
	public static String time="";
	public static String ORDERURL="";
	public static String USERURL="";
	public static String IS_MOBILE="";
	public static String BINDMOBILEURL="";
	public static String LIBAOURL="";
	public static String TUIJIANURL="";
	public static String SERVICEURL="";
	public static String FPWD="";
	public static String TERMSOFSERVICEURL="";
	public static String PURL="";
	public static String Sessid="";
	public static String Token = "";
	public static String reyunkey = "";
	public static String VISUALS = "";
	public static String BIRTHDAY = "";
    /**
     * Free-form scratch map emptied by clear; clearCache empties it together with the other two
     * maps.
     */
    public static Map<String,String> tempMap=new HashMap<String,String>();
	public static Map<String,String> loginMap=new HashMap<String,String>();
	public static Map<String,String> initMap=new HashMap<String,String>();
	public static String billno="";

	/**
	 * Overwrites the user, pwd and uid keys, so a second call replaces the previous account's
	 * entries rather than adding to them.
	 */
	public static void saveMap(String user,String pwd,String uid){
		loginMap.put("user", user);
		loginMap.put("pwd", pwd);
		loginMap.put("uid", uid);
	}

	public static  void clear(){
		tempMap.clear();
	}

	/**
	 * Unlike clear, this also empties the login and init maps and sets isFirst back to true and
	 * isApkCacheExit back to false.
	 */
	public static  void clearCache(){
		tempMap.clear();
		loginMap.clear();
		initMap.clear();
		isFirst =true;
		isApkCacheExit =  false;
	}

	/**
	 * Keeps the entries of arr2 that also occur in arr1, in arr2's order and with its duplicates:
	 * arr1 {a,b} and arr2 {b,c,b} give [b,b].
	 */
	public static List<String> intersect(String[] arr1, String[] arr2) {
		List<String> list = new ArrayList<String>(Arrays.asList(arr2));

		list.retainAll(Arrays.asList(arr1));

		return list;
	}
	/**
	 * Resolves a resource by its name and type in the context's own package; getIdentifier returns
	 * 0 when no such resource exists.
	 */
	public static int resourceId(Context tarContext, String viewId, String type) {
		Resources resources = tarContext.getResources();
		return resources.getIdentifier(viewId, type, tarContext.getPackageName());
	}
	


}
