/*
 * Collects a name, phone, email, password and QQ number to register a user from another school,
 * checks them in a fixed order, and on success shows a modal progress dialog while
 * EnrollOtherRunnable runs on a new thread. The trimmed inputs are kept in fields of this
 * activity, and the activity is passed to that runnable. onCreate stores an EnrollOtherHandler in
 * handler after the views are wired. The back button closes the screen with a slide animation.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

public class EnrollOtherActivity extends Activity implements View.OnClickListener {

	private TextView backButton, finishButton;

	LinearLayout loadingLayout;
	private EditText nameEdit, phoneEdit, emailEdit, passEdit, qqEdit;

	ProgressDialog progressDialog;
	Handler handler;
	List<BasicNameValuePair> params;
	String qq = "";
	private int state = 0;

	String failMessage = "注册失败";

	String name, phone, email, password;

	/**
	 * Must run after setContentView, because every lookup reads the inflated layout. The dialog is
	 * not cancelable, so it stays up until code dismisses it.
	 */
	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		backButton = (TextView) findViewById(R.id.enroll_other_back);
		finishButton = (TextView) findViewById(R.id.enroll_other_finish);

		nameEdit = (EditText) findViewById(R.id.enroll_other_name_edit);
		phoneEdit = (EditText) findViewById(R.id.enroll_other_phone_edit);
		emailEdit = (EditText) findViewById(R.id.enroll_other_email1_edit);
		passEdit = (EditText) findViewById(R.id.enroll_other_pass_edit);
		qqEdit = (EditText) findViewById(R.id.enroll_other_qq_edit);
		// ProgressDialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("获取数据...");
		progressDialog.setCancelable(false);

		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * 姓名格式验证
	 */
	private boolean isValidName(String s) {
		// Accepts a name made only of characters in the CJK range or only of ASCII letters, and
		// refuses a mix. Example: "张三" and "Tom" pass, but "Tom张" and "Tom Lee" fail, since the
		// space matches neither pattern. An empty string passes both loops without checking
		// anything, so callers must reject it first, as onClick does.
		boolean allMatch = true;
		Pattern cnReg = Pattern.compile("[\u4e00-\u9fa5]");
		Pattern enReg = Pattern.compile("[a-zA-Z]");
		for (int i = 0; i < s.length(); i++) {
			// Once allMatch turns false it stays false, because the test needs both the earlier
			// result and the current character.
			Matcher m = cnReg.matcher(s.subSequence(i, i + 1));
			if (allMatch && m.matches())
				allMatch = true;
			else
				allMatch = false;
		}
		// 若全为中文，直接返回
		if (!allMatch) {
			// The English pass restarts from true, so its result does not depend on the Chinese
			// pass.
			allMatch = true;
			for (int i = 0; i < s.length(); i++) {
				Matcher m = enReg.matcher(s.subSequence(i, i + 1));
				if (allMatch && m.matches())
					allMatch = true;
				else
					allMatch = false;
			}
			if (!allMatch)
				return false;
			else
				return true;
		} else {
			return true;
		}
	}

	/**
	 * Shows the dialog before starting the thread. Because the dialog is modal and not cancelable,
	 * more clicks are blocked while it is up.
	 */
	private void startRegister() {
		if (!progressDialog.isShowing())
			progressDialog.show();
		new Thread(new EnrollOtherRunnable(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enroll_other_back:
			finish();
			AppUtil.slideRightIn(EnrollOtherActivity.this);
			break;
		case R.id.enroll_other_finish:
			// The values go into fields rather than locals so they stay on the activity that
			// EnrollOtherRunnable receives.
			name = nameEdit.getEditableText().toString().trim();
			phone = phoneEdit.getEditableText().toString().trim();
			email = emailEdit.getEditableText().toString().trim();
			password = passEdit.getEditableText().toString().trim();
			qq = qqEdit.getEditableText().toString().trim();
			// The checks run as name, name format, phone, phone format, email, email format, then
			// password. The first failure shows its toast and nothing is sent.
			if (name == null || name.length() <= 0) {
				AppUtil.showToast("请输入姓名", this);
			} else {
				if (!isValidName(name)) {
					AppUtil.showToast("姓名格式错误", this);
				} else {
					if (phone == null || phone.length() <= 0) {
						AppUtil.showToast("请输入电话号码", this);
					} else {
						if (!CommonUtils.isPhoneNumber(phone)) {
							AppUtil.showToast("电话号码错误", this);
						} else {
							if (email == null || email.length() <= 0) {
								AppUtil.showToast("请输入邮箱", this);
							} else {
								if (!CommonUtils.isEmail(email)) {
									AppUtil.showToast("邮箱错误", this);
								} else {
									// A password of 1 to 5 characters gets the same prompt as an
									// empty one. Six or more characters proceeds to registration.
									if (password == null
											|| password.length() < 6) {
										AppUtil.showToast("请输入密码", this);
									} else {
										startRegister();
									}
								}
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollother_layout);

		initViews();
		handler = new EnrollOtherHandler(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window does not outlive the activity.
		progressDialog.dismiss();
		progressDialog = null;
		super.onDestroy();
	}
}
