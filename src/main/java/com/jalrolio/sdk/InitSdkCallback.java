package com.jalrolio.sdk;

import com.jalrolio.model.InitMsg;
import com.jalrolio.http.CallBackString;
import com.jalrolio.http.JSONParse;

import org.json.JSONException;

/**
 * Turns the init response into handler messages: 38 with the InitMsg on success, and 20 with a
 * message on a server error, null response or failure.
 */
class InitSdkCallback extends CallBackString
{

	@Override
	public void onFailure(int i, String s)
	{
		// The failure code i is appended to the message text.
		owner.sendMessage(20, (new StringBuilder("\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u60A8\u7684\u7F51\u7EDC\u8FDE\u63A5!")).append(i).toString(), owner.handler);
	}

	@Override
	public void onResponse(String obj)
	{
		handleInitResponse(obj);
	}

	public void handleInitResponse(String s)
	{
		if(s != null)
			try
			{
				InitMsg initMsg = (InitMsg)JSONParse.parseInitMsg(s);
				if(initMsg.isResult())
					owner.sendMessage(38, initMsg, owner.handler);
				else
					owner.sendMessage(20, initMsg.getMsg(), owner.handler);
				return;
			}
			catch(JSONException jsonexception)
			{
				// A parse error is reported as fail, the same way as a missing reply.
				jsonexception.printStackTrace();
				owner.sendMessage(20, "网络连接失败，请检查您的网络连接!", owner.handler);
			return;
		}
		else
			owner.sendMessage(20, "网络连接失败，请检查您的网络连接!", owner.handler);
		return;
	}

	final SdkInitializer owner;

	InitSdkCallback(SdkInitializer sdkinitialize)
	{
		super();
		owner = sdkinitialize;
	}
}
