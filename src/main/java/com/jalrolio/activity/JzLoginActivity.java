package com.jalrolio.activity;

import android.os.Bundle;

import com.jalrolio.config.AppConfig;
import com.jalrolio.fragment.JzUserLoginFragment;

/**
 * Sign-in screen: hosts the sign-in fragment, over which the register fragments are added.
 */
public class JzLoginActivity extends JzBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "jzsdkloginbase", "layout"));
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(AppConfig.resourceId(this, "jzcontent", "id"), new JzUserLoginFragment()).commit();
		}
	}
}
