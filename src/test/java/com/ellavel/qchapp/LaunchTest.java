/*
 * Launches the app through its manifest and checks what startup must leave in place. That covers
 * the Application instance registered in both ThisApplication.app and BaseApplication.instance,
 * ImageLoader initialized, and the login screen with name and password fields, its 登录 button and
 * the guest entry shown.
 */
package com.ellavel.qchapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.ellavel.libary.base.application.BaseApplication;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.activity.LoginActivity;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.whgsxy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

	@Test
	public void appStartsThroughItsManifestOnTheLoginScreen() throws Exception {
		Activity activity = launch();

		assertSame(RuntimeEnvironment.getApplication(), ThisApplication.app);
		assertSame(ThisApplication.app, BaseApplication.instance);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(activity instanceof LoginActivity);
		assertTrue(activity.findViewById(R.id.login_name) instanceof EditText);
		assertTrue(activity.findViewById(R.id.login_pass) instanceof EditText);
		assertEquals("登录", ((Button) activity.findViewById(R.id.login_login)).getText().toString());
		assertTrue(activity.findViewById(R.id.login_yk).isShown());
		// A positive p_width shows that startup saved a screen width into prefs.
		assertTrue(SharedPrefs.getInt("p_width") > 0);
	}
}
