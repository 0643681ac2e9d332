/*
 * Registration screen that collects a student's details and submits them. On start it shows a
 * progress dialog and loads faculties on a background thread. Picking a faculty from the drop-down
 * resets the class and loads that faculty's classes. popupMode records which list the single
 * PopupWindow shows, so onItemClick knows whether a tap picked a faculty (2) or a class (3).
 * Tapping finish copies the trimmed text into fields, validates it in order, stops at the first
 * failure with a toast, and otherwise runs EnrollRegisterRunnable on a new thread.
 */
package com.ellavel.qchapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.adapter.SimpleTextAdapter;
import com.ellavel.qchapp.entity.SchoolRecord;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.util.DataHelper;
import com.ellavel.qchapp.whgsxy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户注册页面
 */

public class EnrollActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView finishButton;
	private TextView backButton;
	private TextView titleText;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText studentIdEdit;
	private EditText idCardEdit;
	private EditText schoolEdit;
	private EditText dormEdit;
	private EditText qqEdit;
	private TextView facultyText;
	private TextView classText;
	/**
	 * Inflated once and used as the content of spinnerPopup for both the faculty and class lists.
	 */
	private View popupView;
	private PopupWindow spinnerPopup;
	ListView popupList;

	ArrayList<SchoolRecord> colleges;
	/**
	 * Replaced with a new empty list each time the matching load starts.
	 */
	ArrayList<SchoolRecord> faculties;
	ArrayList<SchoolRecord> classes;

	SimpleTextAdapter popupAdapter;

	ProgressDialog progressDialog;
	Handler handler;

	/**
	 * Ids of the current picks; both must be non-empty to submit, and classId is cleared whenever
	 * a faculty is picked.
	 */
	String classId;
	String facultyId;

	LinearLayout loadingLayout;

	String registerFailMsg = "注册失败";

	RadioGroup genderGroup;

	RadioButton genderButton;

	String gender = "m";

	List<BasicNameValuePair> postParams;

	/**
	 * 0 until a picker opens; 2 means the popup lists faculties and 3 means classes.
	 */
	private int popupMode = 0;

	/**
	 * Trimmed copies of the inputs, taken again each time finish is tapped.
	 */
	String name;
	String phone;
	String email;
	String password;
	String studentId;
	String idCard;
	String school;
	String dorm;
	String qq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enroll_layout);

		initViews();
		handler = new EnrollHandler(this);
	}

	private void initViews() {
		loadingLayout = (LinearLayout) findViewById(R.id.loading);

		backButton = (TextView) findViewById(R.id.enroll_back);
		finishButton = (TextView) findViewById(R.id.enroll_finish);
		titleText = (TextView) findViewById(R.id.enroll_title);

		genderGroup = (RadioGroup) findViewById(R.id.radioGroup);

		nameEdit = (EditText) findViewById(R.id.enroll_name_edit);
		phoneEdit = (EditText) findViewById(R.id.enroll_phone_edit);
		emailEdit = (EditText) findViewById(R.id.enroll_email1_edit);
		passwordEdit = (EditText) findViewById(R.id.enroll_pass_edit);
		studentIdEdit = (EditText) findViewById(R.id.enroll_xh_edit);
		idCardEdit = (EditText) findViewById(R.id.enroll_sfzh_edit);
		schoolEdit = (EditText) findViewById(R.id.enroll_xx_edit);
		dormEdit = (EditText) findViewById(R.id.enroll_ah_edit);
		qqEdit = (EditText) findViewById(R.id.enroll_qq_edit);

		facultyText = (TextView) findViewById(R.id.enroll_chose2);
		classText = (TextView) findViewById(R.id.enroll_chose3);

		// The second AbsoluteSizeSpan argument makes the size 14 dp, so hints keep that size
		// whatever the field's text size; each hint gets its own span.
		SpannableString spannableString = new SpannableString("提示:实名注册");
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
		spannableString.setSpan(sizeSpan, 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannedString spannedString = new SpannedString(spannableString);
		nameEdit.setHint(spannedString);

		spannableString = new SpannableString("提示:若开通生活助理栏目必须填写");
		sizeSpan = new AbsoluteSizeSpan(14, true);
		spannableString.setSpan(sizeSpan, 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedString = new SpannedString(spannableString);
		studentIdEdit.setHint(spannedString);

		spannableString = new SpannableString("提示:若开通生活助理栏目必须填写");
		sizeSpan = new AbsoluteSizeSpan(14, true);
		spannableString.setSpan(sizeSpan, 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedString = new SpannedString(spannableString);
		idCardEdit.setHint(spannedString);

		LayoutInflater inflater = LayoutInflater.from(this);
		popupView = inflater.inflate(R.layout.enroll_pop_layout, null);
		popupList = (ListView) popupView.findViewById(R.id.pop_listview);
		popupList.setOnItemClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("获取数据...");
		progressDialog.setCancelable(false);

		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		facultyText.setOnClickListener(this);
		classText.setOnClickListener(this);

		genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(
				this));

		// Loading layout is shown before the faculty load starts.
		loadingLayout.setVisibility(View.VISIBLE);

		loadFaculties();
	}

	/**
	 * 判断名字是否合法，目前仅支持中文或英文
	 */
	private boolean isValidName(String name) {
		// Accepts a name made only of characters in U+4E00–U+9FA5 or only of ASCII letters: "张三"
		// and "Tom" pass, while "Tom张", "Tom Lee" and digits fail. An empty string passes, since
		// neither loop runs, so onClick rejects empty names first.
		boolean isValid = true;
		Pattern cnReg = Pattern.compile("[\u4E00-\u9FA5]");
		Pattern enReg = Pattern.compile("[a-zA-Z]");

		boolean isCn = true;
		for (int i = 0; i < name.length(); i++) {
			String tmp = name.subSequence(i, i + 1).toString();
			Matcher matcher = cnReg.matcher(tmp);
			isCn = isCn && matcher.matches();
		}

		// The letter check runs only if the Chinese check failed, and then alone decides the
		// result.
		if (!isCn) {
			boolean isEn = true;
			for (int i = 0; i < name.length(); i++) {
				String tmp = name.subSequence(i, i + 1).toString();
				Matcher matcher = enReg.matcher(tmp);
				isEn = isEn && matcher.matches();
			}
			isValid = isValid && isEn;
		}
		return isValid;
	}

	/**
	 * 加载学院信息
	 */
	private void loadFaculties() {
		faculties = new ArrayList<SchoolRecord>();

		// Shown only if not already up, so overlapping loads share one dialog instead of showing
		// it twice.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		Thread thread = new Thread(new FacultyLoadTask(this));
		thread.start();
	}

	/**
	 * 加载班级信息
	 */
	private void loadClasses() {
		// A fresh empty list keeps the class picker closed until the new classes are added.
		classes = new ArrayList<SchoolRecord>();

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		Thread thread = new Thread(new ClassLoadTask(this));
		thread.start();
	}

	/**
	 * 确定提交
	 */
	private void submitRegister() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		Thread thread = new Thread(new EnrollRegisterRunnable(this));
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enroll_back:
			EnrollActivity.this.finish();
			AppUtil.slideRightIn(this);
			break;
		case R.id.enroll_finish:
			// Trimming means a field holding only spaces counts as empty.
			name = nameEdit.getEditableText().toString().trim();
			phone = phoneEdit.getEditableText().toString().trim();
			email = emailEdit.getEditableText().toString().trim();
			password = passwordEdit.getEditableText().toString().trim();
			studentId = studentIdEdit.getEditableText().toString().trim();
			idCard = idCardEdit.getEditableText().toString().trim();
			school = schoolEdit.getEditableText().toString().trim();
			dorm = dormEdit.getEditableText().toString().trim();
			qq = qqEdit.getEditableText().toString().trim();

			// Checks run as name, faculty, class, phone, email, password, ID card; each break
			// leaves the switch at the first failure without submitting.
			if (name == null || name.length() <= 0) {
				AppUtil.showToast("请输入姓名", this);
				break;
			} else if (!isValidName(name)) {
				AppUtil.showToast("姓名格式错误", this);
				break;
			}

			if (facultyId == null || facultyId.length() <= 0) {
				AppUtil.showToast("请选择院系", this);
				break;
			}
			if (classId == null || classId.length() <= 0) {
				AppUtil.showToast("请选择班级", this);
				break;
			}

			if (phone == null || phone.length() <= 0) {
				AppUtil.showToast("请输入电话号码", this);
				break;
			} else if (!CommonUtils.isPhoneNumber(phone)) {
				AppUtil.showToast("电话号码错误", this);
				break;
			}

			if (email == null || email.length() <= 0) {
				AppUtil.showToast("请输入邮箱", this);
				break;
			} else if (!CommonUtils.isEmail(email)) {
				AppUtil.showToast("邮箱错误", this);
				break;
			}

			// A password shorter than 6 characters gets the same prompt as an empty one.
			if (password == null || password.length() < 6) {
				AppUtil.showToast("请输入密码", this);
				break;
			}

			// The ID card is optional and checked by DataHelper only when filled in; student ID,
			// school, dorm and QQ are never validated.
			if (idCard != null && idCard.length() > 0) {
				DataHelper helper = new DataHelper();
				if (!helper.isValidIdCard(idCard)) {
					AppUtil.showToast("身份证号码错误", this);
					break;
				}
			}
			submitRegister();
			break;
		case R.id.enroll_chose2:
			// The picker opens only once faculties exist and popupAdapter is set; otherwise the
			// tap is ignored.
			if (faculties != null && faculties.size() > 0 && popupAdapter != null) {
				int width = facultyText.getWidth();
				// Created on first open with facultyText's width and then reused for both lists,
				// so the class list also has that width.
				if (spinnerPopup == null) {
					spinnerPopup = new PopupWindow(popupView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
					spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
					spinnerPopup.setOutsideTouchable(true);
					spinnerPopup.setFocusable(true);
				}
				
				popupMode = 2;
				popupAdapter.setItems(faculties);
				spinnerPopup.showAsDropDown(facultyText);
			}
			break;
		case R.id.enroll_chose3:
			if (classes != null && classes.size() > 0 && popupAdapter != null) {
				int width = facultyText.getWidth();
				if (spinnerPopup == null) {
					spinnerPopup = new PopupWindow(popupView, width, LinearLayout.LayoutParams.WRAP_CONTENT);
					spinnerPopup.setBackgroundDrawable(new BitmapDrawable());
					spinnerPopup.setOutsideTouchable(true);
					spinnerPopup.setFocusable(true);
				}
				
				popupMode = 3;
				popupAdapter.setItems(classes);
				spinnerPopup.showAsDropDown(classText);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the dialog window from outliving the activity.
		progressDialog.dismiss();
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.err.println("------------：" + popupMode);
		// A faculty pick clears the class and reloads classes, so a class from another faculty
		// cannot be submitted.
		if (popupMode == 2) {
			facultyId = faculties.get(position).getId();
			facultyText.setText(faculties.get(position).getName());
			classText.setText("");
			classId = null;
			loadClasses();
		} else if (popupMode == 3) {
			classId = classes.get(position).getId();
			classText.setText(classes.get(position).getName());
		}
		// The popup closes after a pick in either mode.
		spinnerPopup.dismiss();
	}

}
