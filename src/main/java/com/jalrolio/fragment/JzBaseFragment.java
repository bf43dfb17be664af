/*
 * Base fragment whose onAttach stores the host activity and creates the AccountStore and
 * UserFileCache, so those fields stay null until the fragment is attached. sendData posts a
 * Message to a given Handler. wrapaLoginInfo packs the login fields into a map and posts it with
 * what 1 to JzApi.handler. turnToIntent opens a page in JzUserinfoActivity, and
 * addFragmentToActivity stacks fragments so the back key can undo each one.
 */
package com.jalrolio.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalrolio.activity.JzUserinfoActivity;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.jalrolio.utils.AccountStore;
import com.jalrolio.utils.UserFileCache;

import java.util.HashMap;
import java.util.Map;

/**
 * What the sign-in and register fragments share: the host activity, the saved accounts, and the
 * way a login result reaches the game.
 */
public class JzBaseFragment extends Fragment {

	public Activity mActivity;
	public AccountStore mAccountStore;
	public UserFileCache mUserinfo;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mAccountStore = new AccountStore(activity);
		mUserinfo = new UserFileCache();
	}

	/**
	 * mActivity is set in onAttach and never cleared here, so after detaching it is isAdded() that
	 * makes this false.
	 */
	public boolean hasExist() {
		return mActivity != null && isAdded();
	}

	public void showMsg(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	public void sendData(int what, Object obj, Handler handler) {
		// obtainMessage binds the message to this handler, so sendToTarget runs it on that
		// handler's thread.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}

	/**
	 * Hands the login result to the game's ApiListenerInfo (JzApi.handler, what 1). After a success
	 * the float window is due.
	 */
	public void wrapaLoginInfo(String result, String msg, String userName, String uid, String time,
			String token, String sessid) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("result", result);
		info.put("msg", msg);
		info.put("username", userName);
		info.put("uid", uid);
		info.put("time", time);
		info.put("token", token);
		info.put("sessid", sessid);
		// The flag is raised only when result is exactly "success"; any other result, null
		// included, leaves it as it was.
		if ("success".equals(result)) {
			AppConfig.isShow = true;
		}
		sendData(1, info, JzApi.handler);
	}

	public void turnToIntent(String url, String type) {
		Intent intent = new Intent();
		// SINGLE_TOP reuses JzUserinfoActivity if it is already on top instead of stacking a
		// second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("url", url);
		intent.setClass(mActivity, JzUserinfoActivity.class);
		mActivity.startActivity(intent);
	}

	public void addFragmentToActivity(FragmentManager manager, Fragment fragment, int id) {
		// Because of addToBackStack, the back key removes the added fragment and shows the one
		// below, instead of leaving the activity.
		manager.beginTransaction().add(id, fragment).addToBackStack(null).commit();
	}
}
