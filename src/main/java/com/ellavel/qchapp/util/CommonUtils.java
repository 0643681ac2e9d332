/*
 * Static helpers used across the app. They cover toasts and HTTP posts passed to AppUtil, API and
 * image URL building, one shared Dialog slot used by the confirm, sign, appointment and image
 * preview dialogs, text and format checks, file picking and multipart upload with progress. The
 * dialog field always holds the most recently built dialog, and dismissDialog and
 * DialogDismissListener close only that one. The dialog builders create and show a window at once,
 * so they need a context that can show windows, such as an Activity.
 */
package com.ellavel.qchapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.activity.WebActivity;
import com.ellavel.qchapp.activity.XBZXListActivity;
import com.ellavel.qchapp.application.ThisApplication;
import com.ellavel.qchapp.entity.Main_IconEntity;
import com.ellavel.qchapp.whgsxy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 公共工具类。dialog 是各 show*Dialog 共用的对话框，按钮的监听器自行关闭它。
 */
public class CommonUtils {

	/**
	 * Replaced by every show* call. Tests reset it to null, so null means no dialog has been shown
	 * since the reset.
	 */
	public static Dialog dialog;

	public static void showToast(String msg) {
		AppUtil.showToast(msg, ThisApplication.getInstance());
	}

	public static void showToast(String msg, Context context) {
		AppUtil.showToast(msg, context);
	}

	public static String postParams(String url, List<BasicNameValuePair> params, Context context, String action) {
		return AppUtil.httpPost(url, params, action);
	}

	/**
	 * WebView 页面地址，query 形如 "id=12"
	 */
	public static String buildApiUrl(String action, String query) {
		// The query is appended verbatim after "&", so callers pass it already encoded. For
		// example, action "article" and query "id=54" give a URL ending in action=article&id=54,
		// as the activity test expects.
		return "http://api.campus.example/api_v2.php?action=" + action + "&" + query;
	}

	public static void showLocationDialog(Context context, String msg, String positiveText, String negativeText,
			View.OnClickListener positive, View.OnClickListener negative) {
		// This method takes the positive text first while showDeleteDialog takes the negative
		// first, so the texts are swapped on the way through. Both listeners pass through
		// unchanged, and the title is null, which hides the title view.
		showDeleteDialog(context, null, msg, negativeText, positiveText, positive, negative);
	}

	public static void showSignDialog(Context context, String title, String msg, String button, View.OnClickListener listener) {
		// The negative text is null, so the cancel button is hidden and only the given button
		// remains. showAppointmentDialog below builds the same dialog.
		showDeleteDialog(context, title, msg, null, button, listener, null);
	}

	public static void showAppointmentDialog(Context context, String title, String msg, String button, View.OnClickListener listener) {
		showDeleteDialog(context, title, msg, null, button, listener, null);
	}

	/**
	 * Empty texts hide their view. A null negative listener just closes the dialog.
	 */
	public static void showDeleteDialog(Context context, String title, String msg, String negativeText,
			String positiveText, View.OnClickListener positive, View.OnClickListener negative) {
		// The field is overwritten before setDialogText runs, because setDialogText looks its
		// views up in dialog. setContentView must also come before those lookups, or they find no
		// views.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_common);
		setDialogText(R.id.dialog_title, title);
		setDialogText(R.id.dialog_message, msg);
		// DialogDismissListener is the default, so a two-button dialog with a null negative
		// listener still closes. The positive listener is set as given, so a null positive leaves
		// that button with no action.
		setDialogText(R.id.dialog_negative, negativeText).setOnClickListener(
				negative == null ? new DialogDismissListener() : negative);
		setDialogText(R.id.dialog_positive, positiveText).setOnClickListener(positive);
		dialog.show();
	}

	/**
	 * Hides the view for null or empty text, since TextUtils.isEmpty covers both. It returns the
	 * view so callers can chain a listener.
	 */
	private static TextView setDialogText(int id, String text) {
		TextView view = (TextView) dialog.findViewById(id);
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return view;
	}

	public static void dismissDialog() {
		// Does nothing when no dialog exists or it is already hidden. Dialog.cancel also runs any
		// cancel listener before dismissing.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * 全屏查看网页中的图片，点击关闭
	 */
	public static void showImagePreview(Activity activity, String url) {
		// A tap anywhere on the image closes the preview. ImageLoader loads asynchronously, so the
		// picture may appear after the dialog is shown.
		ImageView imageView = new ImageView(activity);
		imageView.setOnClickListener(new DialogDismissListener());
		ImageLoader.getInstance().displayImage(url, imageView, ThisApplication.defaultOptions);
		// Assigning the shared field here means the image's listener and dismissDialog close this
		// preview rather than an older dialog.
		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(imageView);
		dialog.show();
	}

	public static String formatTime(long millis) {
		// Gives 24-hour hours and minutes in the device's default time zone. For example, millis 0
		// shows "08:00" on a UTC+8 device.
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}

	/**
	 * "#AARRGGBB" with the given alpha and random RGB
	 */
	public static String randomColor(int alpha) {
		Random random = new Random();
		// Each component becomes two uppercase hex digits. Alpha must be 0 to 255 to keep the
		// result at eight digits; for example, alpha 128 gives "#80" followed by six random
		// digits.
		return String.format("#%02X%02X%02X%02X", alpha, random.nextInt(256), random.nextInt(256), random.nextInt(256));
	}

	/**
	 * 显示长度：中文等宽字符算 2
	 */
	public static int getStringLength(String str) {
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// Counts UTF-16 units, so anything above 0xFF counts 2, including each half of a
			// surrogate pair. For example, "ab中" is 4 and a single emoji is also 4.
			length += str.charAt(i) > 0xFF ? 2 : 1;
		}
		return length;
	}

	public static boolean isPhoneNumber(String phone) {
		// Matches the whole string: 11 digits, a leading 1 and a second digit from 3 to 9. Spaces,
		// dashes or a +86 prefix make it fail.
		return phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isEmail(String email) {
		// The part after @ needs at least one dot followed by a label, so a bare host with no dot
		// fails.
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * file:// gives its path, content:// its _data column; null when neither resolves.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		// A null scheme skips this branch and goes to the content resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
		if (cursor == null) {
			return null;
		}
		// Only the first row is read, and an empty cursor yields null. The cursor is closed on
		// both paths before returning.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	/**
	 * MIME type by extension, "" when unknown
	 */
	public static String getMimeType(String path) {
		// The extension is lowercased so "Photo.JPG" still matches. With no dot, lastIndexOf
		// returns -1, so the whole path is tried as the extension.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				path.substring(path.lastIndexOf('.') + 1).toLowerCase());
		if (type == null) {
			// Falls back to the JDK's file-name table for extensions the Android map lacks.
			type = URLConnection.guessContentTypeFromName(path);
		}
		return type == null ? "" : type;
	}

	/**
	 * 选择文件：4 图片，6 视频，7 其他
	 */
	public static void openFilePicker(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Any code other than 4 or 6, not only 7, picks all types. The same code comes back in
		// onActivityResult.
		intent.setType(requestCode == 4 ? "image/*" : requestCode == 6 ? "video/*" : "*/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * POSTs the file as multipart part "file"; progress goes to progressHandler as what 11123 with
	 * a Float percent. Returns the body, or "" on failure.
	 */
	public static String uploadFile(String url, String filePath, Handler progressHandler) {
		String result = "";
		try {
			// The listener is created first so the entity can report to it while it is written.
			UploadProgressListener listener = new UploadProgressListener(progressHandler);
			ProgressEntity entity = new ProgressEntity(listener);
			entity.addPart("file", new FileBody(new File(filePath)));
			// total must be set before execute writes the entity, because every progress message
			// divides by it. It is read after addPart, so it counts the file part.
			listener.total = entity.getContentLength();
			HttpPost post = new HttpPost(url);
			post.setEntity(entity);
			HttpResponse response = new DefaultHttpClient().execute(post);
			// Any status other than 200, like any exception, leaves the result empty, so callers
			// can't tell a refusal from a network failure.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 首页图标：sa 为网址时用 WebActivity 打开，否则打开该栏目的新闻列表
	 */
	public static void handleIconClick(Activity activity, Main_IconEntity icon) {
		Intent intent = new Intent();
		// startsWith("http") also catches https. Any other value is taken as a column key for the
		// news list.
		if (icon.sa.startsWith("http")) {
			intent.setClass(activity, WebActivity.class);
			intent.putExtra("data", icon.sa);
		} else {
			intent.setClass(activity, XBZXListActivity.class);
			intent.putExtra("qtitle", icon.title);
			intent.putExtra("sa", icon.sa);
		}
		activity.startActivity(intent);
		// The transition is applied right after startActivity, so it goes with this launch.
		AppUtil.slideLeftIn(activity);
	}

	/**
	 * Relative paths get the campus upload base. An empty url hides the ImageView.
	 */
	public static String resolveImageUrl(String url, ImageView imageView) {
		// Visibility is decided from the url as passed in, before any prefix is added.
		imageView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
			// The path is appended as is, so a relative url must bring its own leading slash. A
			// null url skips this and is returned unchanged.
			url = "http://api.campus.example/upload" + url;
		}
		return url;
	}
}
