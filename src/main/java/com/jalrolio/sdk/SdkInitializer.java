/*
 * Drives SDK start-up through an InitHandler created in the constructor: the init reply is saved
 * into AppConfig and prefs, the session is restored, and the update check's reply reaches
 * onInitResult, which shows a dialog if needed and reports to the listener. Each step posts the
 * next handler message, and the constructor only builds state and posts 34. extractApk and its
 * wait on code 37 form a separate branch that rejoins the chain at 103. AppConfig statics carry
 * the login and update state between steps.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jalrolio.common.InitListener;
import com.jalrolio.config.AppConfig;
import com.jalrolio.model.InitMsg;
import com.jalrolio.utils.AccountStore;
import com.jalrolio.utils.SdkHelper;
import com.jalrolio.utils.UserFileCache;
import com.jalrolio.view.UpdataDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SdkInitializer {
  public static boolean isInitialized;
  Context context;
  InitListener listener;
  private AccountStore localStorage;
   private UserFileCache userFileCache;
   private boolean isAutoInit;
   private int initState;
   private boolean isDownloading;
   private boolean isShowSuccess;
   private String channel;
   public UpdataDialog updateDialog;
   public UpdataDialog forceUpdateDialog;

  public SdkInitializer(Context context, String channel, Boolean isAutoInit, InitListener listener)
  {
     // isAutoInit is set to true and then overwritten from the argument below; unboxing a null
     // isAutoInit would throw.
     this.isAutoInit = true;
     this.isDownloading = false;
     this.isShowSuccess = true;

     this.handler = new InitHandler(this);

     this.context = context;
     this.channel = channel;
     this.listener = listener;
     this.isAutoInit = isAutoInit.booleanValue();
     this.localStorage = new AccountStore(context);
     this.userFileCache = new UserFileCache();

     // initState is 1 only when no account is stored and the user cache is unusable, otherwise 0.
     if ((!this.localStorage.hasAccount()) && (!this.userFileCache.isCacheUsable(context))) {
       this.initState = 1;
     } else {
       this.initState = 0;
     }
     // Posting 34 rather than calling startInit means the request is sent when the handler
     // processes it, after this constructor has returned.
     this.handler.sendEmptyMessage(34);
   }

   public void startInit()
   {
     requestInit();
   }

   public void requestInit() {
     SdkApi.getInstance().initSdk(this.context, AppConfig.appId, AppConfig.appKey, this.channel, new InitSdkCallback(this));
   }

   public void sendMessage(int type, Object obj, Handler handler)
   {
     Message msg = handler.obtainMessage();

     msg.what = type;
     msg.obj = obj;

     msg.sendToTarget();
   }

   Handler handler;

   /**
    * Copies the login result into AppConfig and prefs, then posts 103 to continue. If anything
    * throws, 103 is never posted and the rest of the chain does not run.
    */
   public void saveUserInfo(InitMsg userInfo) {
     try {
       // String.valueOf stores a null getter result as the text null in initMap.
       AppConfig.initMap.put("token", String.valueOf(userInfo.getToken()));
       AppConfig.initMap.put("sessid", String.valueOf(userInfo.getSessid()));
       AppConfig.initMap.put("qq", String.valueOf(userInfo.getQq()));
       AppConfig.initMap.put("phone", String.valueOf(userInfo.getPhone()));

       AppConfig.Token = userInfo.getToken();
       AppConfig.Sessid = userInfo.getSessid();

       this.localStorage.savePref("game", "sessid", userInfo.getSessid());
       this.localStorage.savePref("game", "token", userInfo.getToken());
       AppConfig.FPWD = userInfo.getFpwd();
       AppConfig.LIBAOFLOAT = userInfo.getLibaofloat();
       AppConfig.USERFLOAT = userInfo.getUserfloat();
       AppConfig.SERVICEFLOAT = userInfo.getServicefloat();
       AppConfig.TUIJIANFLOAT = userInfo.getTuijianfloat();
       AppConfig.LIBAONEW = userInfo.getLibaonew();
       AppConfig.SERVICENEW = userInfo.getServicenew();
       AppConfig.TERMSOFSERVICEURL = userInfo.getTermsofservice();
       AppConfig.SHAREFLOAT = userInfo.getSharefloat();
       this.handler.sendEmptyMessage(103);
     } catch (Exception e) {
       e.printStackTrace();
     }
   }

   /**
    * result is true when the server reports an update. mustUp "2" shows the optional dialog and
    * reports success; any other value, such as "1", shows the forced dialog and reports update.
    * With no update, success is reported only when isAutoInit and isShowSuccess are both true, and
    * the toast shows in every case.
    */
   public void onInitResult(Boolean result, String mustUp, String url, String msg) {
     if (result.booleanValue()) {
       if (!mustUp.equals("2")) {
         showForceUpdateDialog(msg, url);
         this.listener.Success("update");
       } else {
         showUpdateDialog(msg, url);
         this.listener.Success("success");
       }
     } else if ((this.isAutoInit) && (this.isShowSuccess)) {
       this.listener.Success("success");
     }
     Toast.makeText(this.context, "初始化成功", Toast.LENGTH_LONG).show();

     return;
   }

   public void requestUpdate(String channel) {
     SdkApi.getInstance().updateSdk(this.context, AppConfig.appId, AppConfig.appKey, channel, new UpdateCallback(this));
   }
   //显示更新对话框
   public void showUpdateDialog(String msg, final String url) {
     // The optional dialog opens url from the button_updata button and dismisses on any other
     // click; opening url leaves it showing.
     this.updateDialog = new UpdataDialog(this.context, AppConfig.resourceId(this.context, "jalrolio_MyDialog", "style"), msg, false, new UpdataDialog.UpdataDialogListener() {
       public void onClick(View v) {
         if (v.getId() == AppConfig.resourceId(context, "button_updata", "id")) {
           openUrl(url);
         } else {
           updateDialog.dismiss();
         }
       }
     });

     this.updateDialog.setCancelable(false);
     this.updateDialog.show();
   }

   /**
    * Copies the asset in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
    * Returns true after closing both streams, or toasts and returns false on IOException.
    */
   public boolean copyAssetFile(Context mContext, String assetName, String destFileName) {
     try {
       File destFile = new File(destFileName);

       InputStream is = mContext.getAssets().open(assetName);

       destFile.createNewFile();

       FileOutputStream fos = new FileOutputStream(destFile);

       byte[] buffer = new byte[1024];

       int read;
       while ((read = is.read(buffer)) > 0) {
         fos.write(buffer, 0, read);
       }

       fos.close();
       is.close();
       return true;
     } catch (IOException e) {
       Toast.makeText(mContext, "assets目录下缺失文件", Toast.LENGTH_SHORT).show();
       e.printStackTrace();
     }return false;
   }

   //用浏览器打开地址
   public void openUrl(String url) {
     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
     this.context.startActivity(intent);
   }

   //提取
   public void extractApk()
   {
     File cacheDir = this.context.getCacheDir();

     String apkName = "/temp.apk";

     // The APK is written to the cache directory plus "/temp.apk". The result is stored in
     // AppConfig.isApkCacheExit, which message 37 then checks.
     String pathApk = cacheDir.getAbsolutePath() + apkName;

     AppConfig.isApkCacheExit = copyAssetFile(this.context, "HeepayService.apk", pathApk);

     this.handler.sendEmptyMessage(37);
   }
   //展示强制更新对话框
   public void showForceUpdateDialog(String msg, final String url) {
     // The forced dialog opens url on any click and is not dismissed here, and
     // setCancelable(false) blocks back-button closing.
     this.forceUpdateDialog = new UpdataDialog(this.context, AppConfig.resourceId(this.context, "jalrolio_MyDialog", "style"), msg, true, new UpdataDialog.UpdataDialogListener() {
       public void onClick(View v) {
         openUrl(url);
       }
     });

     this.forceUpdateDialog.setCancelable(false);
     this.forceUpdateDialog.show();
   }
   //恢复会话并检查更新
   public void loadLocalConfig()
   {
     try
     {
       SdkHelper.restoreSession(this.context);
       // An empty channel falls back to SdkHelper.getChannel; any exception is printed, so no
       // update request is sent and 32 never arrives.
       requestUpdate("".equals(this.channel) ? SdkHelper.getChannel(this.context) : this.channel);
     } catch (Exception e) {
       e.printStackTrace();
     }
   }
 }
