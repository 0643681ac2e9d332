/*
 * Signs users in through three paths: home-school login, outside-school login and tourist access.
 * It also opens the registration screen for either group. Both logins store the user type, check
 * the inputs, set outsiderFlag and start LoginRunnable on a new thread behind a modal progress
 * dialog. The tourist path writes a guest profile to SharedPrefs and goes straight to
 * MainActivity. onCreate caches screen metrics and the device id, and skips this screen when a
 * real user id is already stored.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.constant.Constants;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Button loginButton, touristButton, noStudentsButton;
	private TextView enrollButton, forgotPasswordButton, enrollOtherButton;
	private EditText nameEdit, passEdit;

	// 外校登录时为 "1"
	String outsiderFlag = "0";
	String name, password;
	Handler handler;
	ProgressDialog progressDialog;
	List<BasicNameValuePair> params;
	String response;

	/**
	 * Only starts the background thread. The name, password and outsiderFlag stay in fields of
	 * this activity, which is passed to LoginRunnable.
	 */
	private void attemptLogin(){
		if (!progressDialog.isShowing())
			progressDialog.show();
		new Thread(new LoginRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_login: // 本校登录
			name = nameEdit.getEditableText().toString().trim();
			password = passEdit.getEditableText().toString().trim();
			// The user type is written before the inputs are checked, so it changes even when a
			// toast stops the login.
			SharedPrefs.putString("students",
					Constants.USER_TYPES.STUDENTS.toString());
			// The name field is prompted for as an email address, and an empty name is reported
			// before the password is checked.
			if (name == null || name.length() <= 0) {
				AppUtil.showToast("请输入邮箱", this);
			} else {
				if (password == null || password.length() <= 0) {
					AppUtil.showToast("请输入密码", this);
				} else {
					// Set just before attemptLogin so the flag matches the button pressed: "0"
					// here and "1" on the outside-school path.
					outsiderFlag = "0";
					attemptLogin();
				}
			}
			break;
		case R.id.login_no_students:// 外校登录
			SharedPrefs.putString("students",
					Constants.USER_TYPES.OUTTER.toString());
			name = nameEdit.getEditableText().toString().trim();
			password = passEdit.getEditableText().toString().trim();
			if (name == null || name.length() <= 0) {
				AppUtil.showToast("请输入邮箱", this);
			} else {
				if (password == null || password.length() <= 0) {
					AppUtil.showToast("请输入密码", this);
				} else {
					outsiderFlag = "1";
					attemptLogin();
				}
			}
			break;
		case R.id.login_yk: // 游客登录
			// User id "0" marks a guest. onCreate treats "0" like an empty id, so a guest sees
			// this screen again on the next launch.
			SharedPrefs.putString("user_id", "0");
			SharedPrefs.putString("students",
					Constants.USER_TYPES.CUSTOMER.toString());
			SharedPrefs.putString("user_name", "游客");
			SharedPrefs.putString("user_sex", "else");
			// finish removes the login screen, so back from MainActivity does not return here.
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
			AppUtil.slideLeftIn(LoginActivity.this);
			break;
		case R.id.login_mm:
			AppUtil.showToast("仅有签约学校方能使用找回密码功能", this);
			break;
		case R.id.login_enroll: // 本校注册
			// The login screen stays open under the registration screen, so back returns here.
			startActivity(new Intent(LoginActivity.this, EnrollActivity.class));
			AppUtil.slideLeftIn(LoginActivity.this);
			break;
		case R.id.login_enroll_nostudents: // 外校注册
			startActivity(new Intent(LoginActivity.this,
					EnrollOtherActivity.class));
			AppUtil.slideLeftIn(LoginActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Metrics are measured only while either stored dimension is 0, that is on the first run.
		// Density is stored as text: 2.0f becomes "2.0".
		if (SharedPrefs.getInt("p_width") == 0
				|| SharedPrefs.getInt("p_height") == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			SharedPrefs.putString("md", dm.density + "");
			SharedPrefs.putInt("p_width", dm.widthPixels);
			SharedPrefs.putInt("p_height", dm.heightPixels);
		}
		// Unlike the metrics, the device id is written again on every launch.
		SharedPrefs.putString(
				"IMEI",
				((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId());

		/**
		 * find views.
		 */

		nameEdit = (EditText) findViewById(R.id.login_name);
		forgotPasswordButton = (TextView) findViewById(R.id.login_mm);
		passEdit = (EditText) findViewById(R.id.login_pass);

		loginButton = (Button) findViewById(R.id.login_login);
		enrollButton = (TextView) findViewById(R.id.login_enroll);
		touristButton = (Button) findViewById(R.id.login_yk);
		noStudentsButton = (Button) findViewById(R.id.login_no_students);
		enrollOtherButton = (TextView) findViewById(R.id.login_enroll_nostudents);

		/**
		 * set OnClick listener
		 */
		loginButton.setOnClickListener(this);
		forgotPasswordButton.setOnClickListener(this);
		touristButton.setOnClickListener(this);
		enrollButton.setOnClickListener(this);
		noStudentsButton.setOnClickListener(this);
		enrollOtherButton.setOnClickListener(this);

		/**
		 * initialize ProgressDialog
		 */
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("获取数据...");
		progressDialog.setCancelable(false);
		// Any stored user id that is non-null, non-empty and not "0" counts as signed in. Example:
		// "125" opens MainActivity, while null, "" or "0" stay on this screen.
		if (!(SharedPrefs.getString("user_id") == null
				|| SharedPrefs.getString("user_id").length() <= 0 || SharedPrefs
				.getString("user_id").equals("0"))) {
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
			AppUtil.slideLeftIn(LoginActivity.this);
		}
		// This still runs after the finish above, because finish only schedules the close and
		// onCreate continues to its end.
		handler = new LoginHandler(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window is not left attached to a finished
		// activity.
		progressDialog.dismiss();
		progressDialog = null;
		super.onDestroy();
	}
}
