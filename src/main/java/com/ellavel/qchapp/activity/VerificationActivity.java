/*
 * Checks a user name and password. When both are non-empty after trimming, it shows a progress
 * message and starts VerificationLoadTask on a new thread. The handler for the result is a
 * VerificationHandler created in onCreate. The entered values and a fresh points list are kept in
 * package-visible fields before the thread starts. With an empty field it only shows a toast and
 * starts no thread.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.entity.EveryPoint;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class VerificationActivity extends Activity implements OnClickListener {
	private EditText nameInput, passInput;
	private Button loginButton;
	private ImageView backButton;
	List<BasicNameValuePair> params;
	Handler handler;
	String userName, password, verifyFailedMsg = "验证失败";
	ArrayList<EveryPoint> points;

	private void verifyUser() {
		// The progress message is shown before the thread starts, so it is on screen while the
		// check runs.
		AppUtil.showProgress(this, "正在验证用户信息...", false);
		new Thread(new VerificationLoadTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.verification_back:
			finish();
			// The slide transition is applied right after finish so it plays as this screen
			// closes.
			AppUtil.slideRightIn(this);
			break;

		case R.id.verification_login:
			// Both fields are trimmed first, so input made only of spaces counts as empty.
			userName = nameInput.getEditableText().toString().trim();
			password = passInput.getEditableText().toString().trim();
			if (userName.length() > 0 && password.length() > 0) {
				// Each attempt gets a new points list, so nothing is carried over from an earlier
				// attempt.
				points = new ArrayList<EveryPoint>();
				verifyUser();
			} else
				AppUtil.showToast("输入有效用户信息", this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_layout);
		nameInput = (EditText) findViewById(R.id.verification_name);
		passInput = (EditText) findViewById(R.id.verification_pass);
		loginButton = (Button) findViewById(R.id.verification_login);
		backButton = (ImageView) findViewById(R.id.verification_back);
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The handler is created in onCreate, before any tap can start a verification thread.
		handler = new VerificationHandler(this);
	}
}
