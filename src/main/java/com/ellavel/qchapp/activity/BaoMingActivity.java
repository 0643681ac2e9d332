/*
 * Builds an enrollment form from the Thematicont in the intent, with one labelled EditText per
 * comma-separated enroll field and upload buttons only for the file kinds the theme allows. A
 * picked file is checked against the button's type in onActivityResult, then run() uploads it on
 * the shared executor and stores the server's msg as the UploadItem state in the static map keyed
 * by path. Submitting turns the field values into a JSON string. initParams joins the stored
 * states into a comma list per type for the activityenroll post. onDataLoaded shows the reply and
 * resets the form and the map.
 */
package com.ellavel.qchapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ellavel.libary.base.activity.BaseActivity;
import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.DensityUtils;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.DataEntity;
import com.ellavel.qchapp.entity.Thematicont;
import com.ellavel.qchapp.entity.UpLoadTYPE;
import com.ellavel.qchapp.entity.UploadItem;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enrollment form built from the passed Thematicont. Picked files are uploaded one at a time
 * through run() on uploadExecutor, then submitted together with the typed field values.
 */
public class BaoMingActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, Runnable {

	/** 选择上传的文件路径 */
	private String filepath = null;

	/** 上传类型 */
	private UpLoadTYPE uploadType;

	/**
	 * 上传服务
	 */
	private static ExecutorService uploadExecutor = Executors.newCachedThreadPool();

	/**
	 * 主题内容
	 */
	private Thematicont cont;
	/**
	 * 报名数据项布局容器
	 */
	private LinearLayout dataFillingLayout;
	/** 文件上传列表容器布局 */
	private LinearLayout uploadListLayout;
	/** 上传类型列表布局容器容器 */
	private LinearLayout uploadTypeLayout;
	/**
	 * Set in initViews; addEnrollFields and addUploadView both inflate through it, so they need
	 * initViews to have run first.
	 */
	private LayoutInflater mInflater;

	/**
	 * Kept so addTypeDividers can remove the buttons for file kinds the theme turns off.
	 */
	private View picUploadButton;
	private View videoUploadButton;
	private View otherUploadButton;

	/** 报名数据实体列表 */
	List<DataEntity> list;

	/** 间距：3dp */
	private int spacing3dp;
	/** 间距：5dp */
	private int spacing5dp;
	/** 间距：10dp */
	private int spacing10dp;
	/** 间距：20dp */
	private int spacing20dp;

	/** 已经上传的文件集合 */
	private static Map<String, UploadItem> map = new ConcurrentHashMap<String, UploadItem>();

	/**
	 * Created in onCreate and passed to CommonUtils.uploadFile in run().
	 */
	private Handler progressHandler;

	/**
	 * Converts the fixed dp spacings to pixels for this screen's density; addUploadView uses the 5
	 * and 10 dp values to pad rows that have no preview.
	 */
	private void initDimens() {
		spacing3dp = DensityUtils.dipToPx(this, 3);
		spacing5dp = DensityUtils.dipToPx(this, 5);
		spacing10dp = DensityUtils.dipToPx(this, 10);
		spacing20dp = DensityUtils.dipToPx(this, 20);
	}

	/**
	 * 添加上传文件显示布局
	 * 
	 * @param item
	 */
	void addUploadView(UploadItem item) {
		View view = mInflater.inflate(R.layout.item_upload, null);

		FrameLayout imgLayout = (FrameLayout) view.findViewById(R.id.item_upload_img_layout);
		ImageView img = (ImageView) view.findViewById(R.id.item_upload_img);
		ImageView imgDel = (ImageView) view.findViewById(R.id.item_upload_img_delete);
		ImageView del = (ImageView) view.findViewById(R.id.item_upload_delete);
		TextView title = (TextView) view.findViewById(R.id.item_upload_title);
		TextView type = (TextView) view.findViewById(R.id.item_upload_type);
		if (item.type == UpLoadTYPE.IMAGE) {
			imgLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + item.filePath, img, ThisApplication.defaultOptions);
		} else if (item.type == UpLoadTYPE.VIDEO) {
			imgLayout.setVisibility(View.VISIBLE);
			// The video preview is the frame that getFrameAtTime with no time argument returns;
			// the retriever is released before the bitmap is shown.
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(item.filePath);
			Bitmap bitmap = media.getFrameAtTime();
			try {
				media.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			img.setImageBitmap(bitmap);
		} else {
			// A row without a preview gets 10dp top and 15dp (5 + 10) bottom padding, and its type
			// label is hidden.
			title.setPadding(0, spacing10dp, 0, spacing5dp + spacing10dp);
			type.setVisibility(View.GONE);
			imgLayout.setVisibility(View.GONE);
		}

		// Both delete icons route to onClick, which looks up the row through the icon's parent.
		del.setOnClickListener(this);
		imgDel.setOnClickListener(this);

		title.setText(item.fileName);
		type.setText(item.type.nameStr);

		// onClick reads this tag from the delete icon's parent to find the map entry, so both
		// delete icons must be direct children of the row root.
		view.setTag(item);

		view.setOnLongClickListener(this);

		uploadListLayout.addView(view);
	}

	/**
	 * 添加报名需要填写的字段
	 */
	private void addEnrollFields() {
		// Each comma-separated name gives one row, e.g. "name,phone" gives two. The name becomes
		// the EditText tag, which onClick uses as the JSON key and in its prompt. An empty
		// enrollfields string still gives one row with an empty label, because split returns one
		// empty element.
		String[] fields = cont.getEnrollfields().split(",");
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			View view = mInflater.inflate(R.layout.item_text_edittext, null);
			TextView title = (TextView) view.findViewById(R.id.item_bm_text);
			EditText text = (EditText) view.findViewById(R.id.item_bm_edit);
			title.setText(field);
			text.setTag(field);
			dataFillingLayout.addView(view);
		}
	}

	/** 增加分割线 */
	private void addTypeDividers() {
		// Only a flag of exactly "0" removes the matching button; any other value, null included,
		// keeps it.
		if ("0".equals(cont.getEnroll_ispic())) {
			uploadTypeLayout.removeView(picUploadButton);
		}
		if ("0".equals(cont.getEnroll_isvideo())) {
			uploadTypeLayout.removeView(videoUploadButton);
		}
		if ("0".equals(cont.getEnroll_isother())) {
			uploadTypeLayout.removeView(otherUploadButton);
		}
		// With n buttons left, n-1 dividers 1px wide are added. Inserting at i*2+1 works because
		// each insert shifts the later children by one; e.g. three buttons get dividers at index 1
		// and then 3, giving button, divider, button, divider, button. With fewer than two buttons
		// no divider is added.
		int count = uploadTypeLayout.getChildCount();
		if (count < 2) {
			return;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < count - 1; i++) {
			View temp = new View(this);
			temp.setLayoutParams(params);
			temp.setBackgroundColor(Color.parseColor("#e70012"));
			uploadTypeLayout.addView(temp, i * 2 + 1);
		}
	}

	@Override
	protected Message requestPostMessage(String url, String act, List<BasicNameValuePair> nameValuePairs, boolean isLoadMore) {
		// The post blocks until the response arrives, then the base parseMessage turns the raw
		// text into a Message.
		String response = CommonUtils.postParams(url, nameValuePairs, this, act);
		return parseMessage(response, isLoadMore);
	}

	@Override
	public void onLoadStart(Message msg) {

	}

	/**
	 * The empty, no-data and failed callbacks all close the progress dialog; only onNoData shows
	 * the text carried in msg.obj.
	 */
	@Override
	public void onEmpty(Message msg) {
		AppUtil.dismissProgress();
		CommonUtils.showToast("上传失败", this);
	}

	@Override
	public void onNoData(Message msg) {
		AppUtil.dismissProgress();
		String str = (String) msg.obj;
		CommonUtils.showToast(str, this);
	}

	@Override
	protected void initParams(String act) {
		super.initParams(act);

		String pic = "";
		String video = "";
		String other = "";
		// Items whose state is "0" are left out. For example, two images with states 12 and 15
		// give pic "12,15" once the trailing comma is cut.
		Set<String> keys = map.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			UploadItem item = map.get(it.next());
			if (!"0".equals(item.state)) {
				if (item.type == UpLoadTYPE.IMAGE) {
					pic += item.state + ",";
				} else if (item.type == UpLoadTYPE.VIDEO) {
					video += item.state + ",";
				} else {
					other += item.state + ",";
				}
			}
		}
		// The trailing comma is cut only when something was appended, so a type with no files is
		// sent as an empty string.
		if (pic.endsWith(",")) {
			pic = pic.substring(0, pic.length() - 1);
		}
		if (video.endsWith(",")) {
			video = video.substring(0, video.length() - 1);
		}
		if (other.endsWith(",")) {
			other = other.substring(0, other.length() - 1);
		}

		// enrollData comes from the submit branch of onClick, which fills it just before
		// requestData.
		params.add(new BasicNameValuePair("id", cont.getId()));
		params.add(new BasicNameValuePair("enrollstr", enrollData));
		params.add(new BasicNameValuePair("pic", pic));
		params.add(new BasicNameValuePair("video", video));
		params.add(new BasicNameValuePair("other", other));
		params.add(new BasicNameValuePair("uid", SharedPrefs.getString("user_id")));
		Message msg = requestPostMessage("http://api.campus.example/api_v2.php", act, params, false);
		handler.sendMessage(msg);
	}

	@Override
	public void onFailed(Message msg) {
		AppUtil.dismissProgress();
		CommonUtils.showToast("上传失败", this);
	}

	/**
	 * Shows the server's "list" text, then empties every input and removes all upload rows and
	 * their files.
	 */
	@Override
	public void onDataLoaded(Message msg) {
		// msg.obj holds the raw JSON reply. A parse failure only skips the toast; the form is
		// still cleared.
		String err = (String) msg.obj;
		try {
			JSONObject json = new JSONObject(err);
			CommonUtils.showToast(json.optString("list"), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 清理输入框中的数据
		for (int i = 0; i < dataFillingLayout.getChildCount(); i++) {
			View view = dataFillingLayout.getChildAt(i);
			EditText text = (EditText) view.findViewById(R.id.item_bm_edit);
			text.setText("");
		}
		// Emptying map drops every uploaded file, so the next submit sends empty pic, video and
		// other unless new files are uploaded first.
		uploadListLayout.removeAllViews();
		map.clear();
		AppUtil.dismissProgress();
	}

	@Override
	protected void initViews() {
		// The "cont" extra must be present, because cont is dereferenced right away and again by
		// addEnrollFields and addTypeDividers.
		cont = (Thematicont) getIntent().getSerializableExtra("cont");
		System.err.println("----:" + cont.toString());
		// The title bar's right slot is emptied and given a 提交 text view. The click listener goes
		// on the slot layout, whose id onClick matches as the submit case.
		FrameLayout layout = (FrameLayout) findViewById(R.id.title_layout_screen);
		layout.removeAllViews();

		android.widget.FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(this);
		textView.setTextColor(Color.parseColor("#ffffff"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		textView.setBackgroundResource(R.drawable.finish_bg);
		textView.setText("提交");
		// These padding values are raw pixels, unlike the dp-based spacings.
		textView.setPadding(20, 3, 20, 3);
		param.gravity = Gravity.CENTER_VERTICAL;
		textView.setLayoutParams(param);

		layout.addView(textView);// 添加按钮

		showLoading = false;
		initHandler();

		setLoadingVisible(true);

		initDimens();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		dataFillingLayout = (LinearLayout) findViewById(R.id.baoming_datafilling);
		uploadListLayout = (LinearLayout) findViewById(R.id.baoming_uploadlist);
		uploadTypeLayout = (LinearLayout) findViewById(R.id.baoming_uploadtype);

		picUploadButton = findViewById(R.id.baoming_upload_pic);
		videoUploadButton = findViewById(R.id.baoming_upload_video);
		otherUploadButton = findViewById(R.id.baoming_upload_other);
		list = new ArrayList<DataEntity>();

		backButton.setOnClickListener(new BaoMingBackListener(this));
		layout.setOnClickListener(this);// 提交按钮监听
		picUploadButton.setOnClickListener(this);
		videoUploadButton.setOnClickListener(this);
		otherUploadButton.setOnClickListener(this);

		// Both of these need mInflater, the three containers and the button references set above.
		addEnrollFields();
		addTypeDividers();

		hideLoading();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// uploadType was set in onClick before the picker opened, and the file's
		// MIME prefix must match it: image, video, or for "other" neither.
		if (resultCode == RESULT_OK) {
			Uri dataUri = null;
			if (data != null) {
				dataUri = data.getData();
			}
			if (dataUri != null) {
				// getPathFromUri may return null, and then no check or upload happens.
				filepath = CommonUtils.getPathFromUri(this, dataUri);
				if (filepath != null) {
					// The check goes by MIME prefix. For example, picking an .mp4 after the image
					// button gives a video type, so filepath is cleared and a prompt is shown.
					String type = CommonUtils.getMimeType(filepath);
					if ("image".equals(uploadType.name)) {
						if (!type.startsWith("image")) {
							filepath = null;
							CommonUtils.showToast("请选择图片", this);
						}
					} else if ("video".equals(uploadType.name)) {
						if (!type.startsWith("video")) {
							filepath = null;
							CommonUtils.showToast("请选择视频", this);
						}
					} else {
						if (type.startsWith("image") || type.startsWith("video")) {
							filepath = null;
							CommonUtils.showToast("请选择其他类型文件", this);
						}
					}
				}
			}
			// run() reads filepath and uploadType from the fields, so both must be set before the
			// task is handed to the executor.
			if (filepath != null) {
				uploadExecutor.execute(this);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 报名数据json
	 */
	String enrollData = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_layout_screen:

			JSONObject data = new JSONObject();
			// Rows are checked in display order. The first field that is empty after trimming
			// stops the submit with a 请填写 prompt naming that field, so no request is sent until
			// every field has text.
			for (int i = 0; i < dataFillingLayout.getChildCount(); i++) {
				View view = dataFillingLayout.getChildAt(i);
				EditText text = (EditText) view.findViewById(R.id.item_bm_edit);
				String field = String.valueOf(text.getTag());
				String value = text.getText().toString().trim();
				try {
					if (TextUtils.isEmpty(value)) {
						CommonUtils.showToast("请填写" + field, this);
						return;
					}
					data.put(field, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Kept in a field because initParams reads it when it builds the post.
			enrollData = data.toString();
			showLoading = true;
			requestData("activityenroll", "报名提交中...");

			break;
		case R.id.baoming_upload_pic:
			// Set before the picker opens, because onActivityResult checks the chosen file against
			// it and run() copies it.
			uploadType = UpLoadTYPE.IMAGE;
			CommonUtils.openFilePicker(this, 4);
			break;
		case R.id.baoming_upload_video:
			uploadType = UpLoadTYPE.VIDEO;
			CommonUtils.openFilePicker(this, 6);
			break;
		case R.id.baoming_upload_other:
			uploadType = UpLoadTYPE.OTHER;
			CommonUtils.openFilePicker(this, 7);
			break;
		case R.id.item_upload_img_delete:
		case R.id.item_upload_delete:
			// The icon's parent is the row root holding the UploadItem tag. Removing the entry by
			// path keeps the file out of the next submit.
			ViewGroup layout = (ViewGroup) v.getParent();
			UploadItem up = (UploadItem) layout.getTag();
			map.remove(up.filePath);
			uploadListLayout.removeView(layout);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		title = "报名";
		setContentView(R.layout.activity_baoming_layout);
		progressHandler = new BaoMingHandler(this);
		// map is static and lives longer than any one activity, so it is emptied on each create to
		// drop files left from an earlier screen.
		map.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View v) {
		View imgLayout = v.findViewById(R.id.item_upload_img_layout);
		if (imgLayout.getVisibility() == View.VISIBLE) {
			v.findViewById(R.id.item_upload_img_delete).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.item_upload_delete).setVisibility(View.VISIBLE);
		}
		return true;
	}

	/**
	 * Runs on uploadExecutor. A path already in map is skipped, so picking the same file twice uploads
	 * it once. The item is put in map before the upload starts. It is removed on failure so the
	 * file can be picked again. UI work is posted to handler because this is off the main thread.
	 * The picked path and type are read once, since a later pick sets the fields again.
	 */
	@Override
	public void run() {
		String filepath = this.filepath;
		UpLoadTYPE uploadType = this.uploadType;
		if (!map.containsKey(filepath)) {
			handler.post(new BaoMingUploadTask(this, true));
			UploadItem item = new UploadItem(filepath, uploadType);
			map.put(filepath, item);
			// The upload blocks this worker thread. Only a reply with code "1" counts as success,
			// and its msg becomes item.state, which initParams later sends.
			String json = CommonUtils.uploadFile("http://api.campus.example/api/upload.php", filepath, progressHandler);
			Log.e("result", json + "");
			boolean ok = false;

			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if ("1".equals(jsonObject.optString("code"))) {
						ok = true;
						item.state = jsonObject.optString("msg");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (ok) {
				handler.post(new BaoMingUploadTask(this, true, item));
			} else {
				handler.post(new BaoMingUploadFailTask(this, item));
				map.remove(filepath);
			}
			// This last task is posted after both the success and the failure branch.
			handler.post(new BaoMingUploadTask(this, false));
		}
	}
}
