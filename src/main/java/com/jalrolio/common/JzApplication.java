/*
 * Starts the AppLog analytics library once per process, using the integer meta-data apiid as its
 * app id and the channel read by SdkHelper.
 */
package com.jalrolio.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.jalrolio.utils.SdkHelper;

public class JzApplication extends Application {
   
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
	}
	@Override
	public void onCreate() {
		super.onCreate();		
		
		//第三方初始化
		InitConfig config = new InitConfig(SdkHelper.getMetaDataInt(JzApplication.this, "apiid")+"", SdkHelper.getChannel(getApplicationContext()));
		config.setUriConfig(0);
		// Only AppLog's own debug output is turned off; event reporting still goes ahead after
		// init.
		AppLog.setEnableLog(false);//不开放上报调试信息
		config.setEnablePlay(true);
		AppLog.init(this, config);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	   
	}
	
}
