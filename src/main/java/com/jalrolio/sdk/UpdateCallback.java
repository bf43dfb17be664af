package com.jalrolio.sdk;

import com.jalrolio.model.UpdateApp;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;

import org.json.JSONException;

/**
 * Reports 32 with the UpdateApp on success and 20 (toast plus fail) on a server error. A network
 * failure or null response posts 2, which only toasts.
 */
class UpdateCallback extends CallBackString
{

	final SdkInitializer owner;

	UpdateCallback(SdkInitializer sdkinitialize)
	{
		super();
		owner = sdkinitialize;
	}

	@Override
	public void onFailure(int code, String message)
	{
		owner.sendMessage(2, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\u8FDE\u63A5!", owner.handler);
	}

	@Override
	public void onResponse(String response)
	{
		handleUpdateResponse(response);
	}

	public void handleUpdateResponse(String s)
	{
		if(s != null)
			try
			{
				UpdateApp updateInfo = (UpdateApp)JSONParse.parseUpdateApp(s);
				if(updateInfo.isResult())
					owner.sendMessage(32, updateInfo, owner.handler);
				else
					owner.sendMessage(20, updateInfo.getMsg(), owner.handler);
				return;
			}
			catch(JSONException jsonexception)
			{
				// A parse error is shown the same way as a missing reply.
				jsonexception.printStackTrace();
				owner.sendMessage(2, "\u66F4\u65B0\u5931\u8D25!", owner.handler);
			return;
		}
		else
			owner.sendMessage(2, "\u66F4\u65B0\u5931\u8D25!", owner.handler);
		return;
	}
}
