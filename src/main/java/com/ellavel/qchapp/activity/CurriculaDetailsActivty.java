/*
 * Shows one course passed in the "cdata" intent extra and drives its sign-in, sign-out and rating
 * requests. onCreate reads the course, and initViews fills the views and restores the sign state
 * from the course's ischecked flag. The sign button opens CaptureActivity with a request code
 * chosen from savedSignStatus. onActivityResult turns that code into signStatus and calls
 * requestData, after which initParams builds the POST body and passes the parsed reply to the
 * handler, whose callbacks close the progress dialog and update the UI. signStatus must be set
 * before requestData, because initParams reads it to choose between a status and a grade
 * parameter.
 */
package com.ellavel.qchapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.activity.newstudends.MapActivity;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.CoursesEntity;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 课程详情
 */
public class CurriculaDetailsActivty extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout locationLayout;
	private TextView titleText;
	private TextView teacherText;
	private TextView whereText;
	private TextView recommenderText;

	private ImageView recommenderIcon;
	private ImageView signIcon;

	private FrameLayout signLayout;

	private CoursesEntity course;

	private RatingBar ratingBar;

	private Button submitButton;

	PopupWindow gradePopup;

	/**
	 * Rating sent as the grade parameter; starts at 3.
	 */
	int grade = 3;
	/**
	 * Action of the pending request: "in" or "out" sends a status parameter, and only an empty
	 * value makes initParams send the grade instead.
	 */
	String signStatus = "in";
	
	/**
	 * Becomes "out" after a recorded sign-in, so the next tap on the sign button starts a
	 * sign-out; emptied again after a successful sign-out.
	 */
	private String savedSignStatus = "";
	
	/**
	 * Preference key made of the course name followed by its id, under which savedSignStatus is
	 * persisted; it is static, so all instances share the last value set.
	 */
	private static String signKey = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before super.onCreate and setContentView, because
		// features can no longer be requested once content is installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		title = "课程详情";
		// May be null; initViews then shows the empty state and fills no course fields.
		course = (CoursesEntity) getIntent().getSerializableExtra("cdata");
		setContentView(R.layout.activity_curriculadetail_layout);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.title_layout_screen).setVisibility(View.GONE);
		
		locationLayout = (LinearLayout) findViewById(R.id.curriculadetail_location);
		titleText = (TextView) findViewById(R.id.curriculadetail_title);
		teacherText = (TextView) findViewById(R.id.curriculadetail_teacher);
		whereText = (TextView) findViewById(R.id.curriculadetail_where);
		recommenderText = (TextView) findViewById(R.id.curriculadetail_recommender);

		recommenderIcon = (ImageView) findViewById(R.id.curriculadetail_recommendericon);
		signIcon = (ImageView) findViewById(R.id.title_layout_sign_io_t);

		signLayout = (FrameLayout) findViewById(R.id.title_layout_sign_io);

		locationLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);

		signLayout.setVisibility(View.VISIBLE);

		initHandler();
		setLoadingVisible(false);

		initGradeDialog();

		if (course == null) {
			this.showEmpty();
		} else {
			signKey = course.cname + course.id;
			titleText.setText("课程名称: " + course.cname);
			teacherText.setText("教师: " + course.teacher);
			whereText.setText("地点: " + course.building + course.room);
			recommenderText.setText(course.book);

			// Icon width is a quarter of the stored screen width, e.g. 1080 px gives 270 px.
			LayoutParams lp = new LayoutParams(SharedPrefs.getInt("p_width") / 4, LayoutParams.WRAP_CONTENT);
			recommenderIcon.setLayoutParams(lp);
			ImageLoader.getInstance().displayImage("http://api.campus.example/upload" + course.bookpic, 
					recommenderIcon, ThisApplication.defaultOptions);
			
			// "1" means the course is already signed in, so the button switches to sign-out and
			// that state is saved; "2" hides the icon, though its layout stays clickable; any
			// other value keeps the sign-in default.
			if ("1".equals(course.ischecked)) {
				// 已经签到
				signStatus = "out";
				savedSignStatus = "out";
				SharedPrefs.putString(signKey, savedSignStatus);
				signIcon.setImageResource(R.drawable.sign_out);
			} else if("2".equals(course.ischecked)) {
				signIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.curriculadetail_location:
			String mylatlng = course.location;
			String building = course.building;
			String[] ll = mylatlng.split(",");
			// Only a two-part "a,b" value opens the map; any other shape leaves the tap without
			// effect.
			if (ll != null && ll.length == 2) {
				double first = Double.parseDouble(ll[0]);
				double second = Double.parseDouble(ll[1]);
				String latlng = mylatlng;
				// Puts the smaller number first, so "114.3,30.5" becomes "30.5,114.3"; swapped
				// values are re-printed by Double.toString, so "114.30" would come out as "114.3".
				if (first > second) {
					latlng = second + "," + first;
				}
				DataEntity data = new DataEntity();
				data.latlng = latlng;
				data.title = building;
				Intent i = new Intent(CurriculaDetailsActivty.this,
						MapActivity.class);
				i.putExtra("latlng", data);
				i.putExtra("searchType", 1);
				CurriculaDetailsActivty.this.startActivity(i);
				AppUtil.slideLeftIn(CurriculaDetailsActivty.this);
			}
			break;
		case R.id.title_layout_sign_io:
			// The request code tells onActivityResult which action the scan is for: 10010 means
			// sign-out after a recorded sign-in, 10086 means sign-in otherwise.
			if (!TextUtils.isEmpty(savedSignStatus)) {
				Intent i = new Intent(CurriculaDetailsActivty.this,
						CaptureActivity.class);
				startActivityForResult(i, 10010);
				AppUtil.slideLeftIn(CurriculaDetailsActivty.this);
			} else {
				Intent i = new Intent(CurriculaDetailsActivty.this,
						CaptureActivity.class);
				startActivityForResult(i, 10086);
				AppUtil.slideLeftIn(CurriculaDetailsActivty.this);
			}
			break;
		case R.id.title_layout_back:
			back_To(v);
			break;
		}
	}
	
	private void initGradeDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.dialog_layout_grade, null);
		ratingBar = (RatingBar) contentView.findViewById(R.id.dialog_grade_ragingbar);
		submitButton = (Button) contentView.findViewById(R.id.dialog_grade_submit);
		LinearLayout contentLayout
			= (LinearLayout) contentView.findViewById(R.id.dialog_grade_layout);
		
		// Popup content width is half the stored screen width above 1080 px, otherwise two thirds,
		// plus 30 px below: 1440 gives 750, and 720 gives 510.
		int width = SharedPrefs.getInt("p_width");
		if (width > 1080) {
			width = width / 2;
		} else {
			width = width * 2/ 3; 
		}
		
		float scale = getResources().getDisplayMetrics().density;
		
		gradePopup = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		contentLayout.setLayoutParams(
				new LinearLayout.LayoutParams(width + 30, LayoutParams.WRAP_CONTENT));
		
		// Rating bar height is 25 dp in pixels with a floor of 45 px: density 1.5 gives 37, raised
		// to 45; density 3 gives 75.
		int height = (int) (25 * scale);
		height = height > 45 ? height : 45;
		ratingBar.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
		gradePopup.setFocusable(true);
		// On older platforms a PopupWindow only closes on an outside touch or the back key when it
		// has a background, so an empty BitmapDrawable is set.
		gradePopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
		submitButton.setOnClickListener(new GradeSubmitListener(this));
		ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled scan changes nothing, and the returned data is never read; only the request
		// code decides the action.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10086:
				signStatus = "in";
				showLoading = true;
				requestData("coursecheck", "签到中...");
				break;
			case 10010:
				signStatus = "out";
				showLoading = true;
				requestData("coursecheck", "签退中...");
				break;
			}
		}
	}
	
	/**
	 * Called from initParams: posts the parameters and turns the response text into a handler
	 * Message.
	 */
	@Override
	protected Message requestPostMessage(String url, String key,
			List<BasicNameValuePair> postParams, boolean isLoadMore) {
		String response = CommonUtils.postParams(url, postParams, this, key);
		return parseMessage(response, isLoadMore);
	}

	@Override
	public void onNoData(Message msg) {
		AppUtil.dismissProgress();
		String message = String.valueOf(msg.obj);
		if (!TextUtils.isEmpty(message)) {
			AppUtil.showToast(message, this);
		}
	}
	
	@Override
	protected void initParams(String key) {
		super.initParams(key);
		// Reads course.id, so a request must only start when a course was passed in.
		params.add(new BasicNameValuePair("id", course.id));
		params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		// Every sign action sends a status; the grade goes out only when signStatus is empty.
		if (TextUtils.isEmpty(signStatus)) {
			params.add(new BasicNameValuePair("grade", "" + grade));
		} else {
			params.add(new BasicNameValuePair("status", signStatus));
		}
		Message msg = requestPostMessage("http://api.campus.example/api_v2.php", key, params, false);
		// The result reaches the UI through the handler rather than by calling the callbacks
		// directly.
		this.handler.sendMessage(msg);
	}

	@Override
	protected void requestData(String prop, String dialogMsg) {
		this.handler.sendEmptyMessage(0);
		super.requestData(prop, dialogMsg);
	}

	@Override
	public void onDataLoaded(Message msg) {
		AppUtil.dismissProgress();
		// Chooses by signStatus as set when the request started: a sign-in success arms sign-out,
		// a sign-out success clears the saved state and hides the button, and anything else counts
		// as a rating.
		if ("in".equals(signStatus)) {
			// 签到成功
			CommonUtils.showSignDialog(CurriculaDetailsActivty.this, "签到成功", "", "确定",
					new SignInConfirmListener(CurriculaDetailsActivty.this));
			savedSignStatus = "out";
			SharedPrefs.putString(signKey, savedSignStatus);
			signIcon.setImageResource(R.drawable.sign_out);
		} else if ("out".equals(signStatus)) {
			// 已签退
			CommonUtils.showSignDialog(CurriculaDetailsActivty.this, "签退成功", "", "确定",
					new SignOutConfirmListener(CurriculaDetailsActivty.this));
			savedSignStatus = "";
			SharedPrefs.putString(signKey, savedSignStatus);
			signLayout.setVisibility(View.GONE);
		} else {
			// 评分成功
			AppUtil.showToast("评分成功", this);
			if (gradePopup != null && gradePopup.isShowing()) {
				gradePopup.dismiss();
			}
		}
		
		// Set after every successful reply, keyed by this class's simple name.
		SharedPrefs.putBoolean(CurriculaDetailsActivty.class.getSimpleName(), true);
	}

	@Override
	public void onFailed(Message msg) {
		AppUtil.dismissProgress();
		AppUtil.showToast("数据错误", this);
	}

	@Override
	public void onEmpty(Message msg) {
		AppUtil.dismissProgress();
		AppUtil.showToast("网络异常", this);
	}

	@Override
	public void onNoMoreData(Message msg) {
		AppUtil.dismissProgress();
		String message = String.valueOf(msg.obj);
		if (!TextUtils.isEmpty(message)) {
			AppUtil.showToast(message, this);
		}
	}

	@Override
	public void onLoadStart(Message msg) {
		// do nothing
	}
}
