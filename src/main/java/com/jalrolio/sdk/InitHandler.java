/*
 * Runs SDK start-up one step per message on the handler's thread, calling into the owning
 * SdkInitializer. Steps chain by posting the next code: 34 sends the init request, 38 saves its
 * reply and posts 103, 103 initialises JzApi and posts 35, and 35 restores the session and
 * requests the update check answered by 32.
 */
package com.jalrolio.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalrolio.config.AppConfig;
import com.jalrolio.model.UpdateApp;
import com.jalrolio.model.InitMsg;
import com.jalrolio.common.JzApi;

class InitHandler extends Handler
{
  InitHandler(SdkInitializer sdkInitializer)
  {
    this.owner = sdkInitializer;
  }
  final SdkInitializer owner;
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what) {
    case 2:
      Toast.makeText(owner.context, (String)msg.obj, Toast.LENGTH_SHORT).show();
      break;
    case 34:
      owner.startInit();
      break;
    // Both 2 and 20 cast msg.obj to String for the toast; only 20 also reports fail to the
    // listener.
    case 20:
      Toast.makeText(owner.context, (String)msg.obj, Toast.LENGTH_SHORT).show();
      owner.listener.fail("fail");
      break;
    case 32:
      UpdateApp updateInfo = (UpdateApp)msg.obj;

      owner.onInitResult(updateInfo.hasUpdate(), updateInfo.getMustUp(), updateInfo.getUrl(), updateInfo.getContent());

      break;
    case 35:
      owner.loadLocalConfig();
      break;
    case 36:
      owner.extractApk();

      break;
    case 103:
      JzApi.applicationInit(owner.context);
      owner.handler.sendEmptyMessage(35);
      break;
    case 38:
      InitMsg initMsg = (InitMsg)msg.obj;
      owner.saveUserInfo(initMsg);

      break;
    case 37:
      // 等待APK提取完成后继续
      if (AppConfig.isApkCacheExit)
        owner.handler.sendEmptyMessage(103);
      else
        owner.handler.sendEmptyMessage(37);
      break;
    }
  }
}
