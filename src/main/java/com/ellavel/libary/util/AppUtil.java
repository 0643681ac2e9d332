/*
 * Static helpers used by the activities: blocking HTTP GET and POST that return the body or "",
 * one shared progress dialog, cache folders under external storage, toasts, MD5 hex, screen
 * transitions and GPS and network checks. The dialog and its show time are static state kept under
 * the class lock by the synchronized methods. The cache paths are static fields that stay null
 * until initCacheDirs runs. The HTTP calls block for up to the 20-second connect and read
 * timeouts, so callers run them on worker threads.
 */
package com.ellavel.libary.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.res.AnimRes;
import com.res.StringRes;
import com.alibaba.fastjson.JSON;
import com.ellavel.libary.entity.BaseEntity;

import java.io.File;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AppUtil {
	private static long progressShowTime;

	/**
	 * 把json数据解析成一个实体类
	 * 
	 * @param jsonString
	 * @param clazz
	 * */
	public static BaseEntity parseEntity(String jsonString,
			Class<? extends BaseEntity> clazz) {
		// Any parse exception is caught and null is returned, so callers must check for null.
		BaseEntity entity = null;
		try {
			entity = JSON.parseObject(jsonString, clazz);
		} catch (Exception e) {

		}
		return entity;
	}

	/**
	 * 按get方式获取数据
	 * 
	 * @param urlString
	 *          String
	 */
	public static String httpGet(String urlString
	) {
		// Stays "" on a non-200 status, a malformed URI or any I/O error, so callers cannot tell a
		// failure from an empty body.
		String result = "";
		try {
			HttpGet httpRequest = new HttpGet();
			URI uri = new URI(urlString);
			httpRequest.setURI(uri);
			// A new client is built for each call, with both the connect and read timeouts set to
			// 20000 ms.
			HttpClient client = new DefaultHttpClient();
			// 设置超时时间
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 按post方式提交数据
	 * 
	 * @param urlString
	 *          String
	 * @param params
	 * @param action
	 */
	public static String httpPost(String urlString,
			List<BasicNameValuePair> params, String action) {
		String result = "";
		try {
			HttpPost httpRequest = new HttpPost();
			URI uri = new URI(urlString);
			httpRequest.setURI(uri);
			// getString returns "" for missing keys, so code and e are added only once they are
			// stored.
			String code = SharedPrefs.getString("code");
			String e = SharedPrefs.getString("e");
			// These entries are appended to the caller's list. A reused list gains another action
			// and os pair on every call, and an immutable list throws here, which the catch turns
			// into a "" result.
			params.add(new BasicNameValuePair("action", action));
			params.add(new BasicNameValuePair("os", "android_phone"));
			if (!TextUtils.isEmpty(code)) {
				params.add(new BasicNameValuePair("code", code));
			}
			if (!TextUtils.isEmpty(e)) {
				params.add(new BasicNameValuePair("e", e));
			}
			// This query string is built only for the log line; the request sends params as a
			// UTF-8 form body. For example [a=1] with action x becomes
			// url?a=1&action=x&os=android_phone, with values not URL-encoded.
			for (int i = 0; i < params.size(); i++) {
				if (i == 0) {
					urlString = urlString + "?" + params.get(i).getName() + "="
							+ params.get(i).getValue();
				} else {
					urlString = urlString + "&" + params.get(i).getName() + "="
							+ params.get(i).getValue();
				}
			}
			Log.e("url", urlString);
			// 添加请求参数到请求对象
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpClient client = new DefaultHttpClient();
			// 设置超时时间
			HttpParams httpParameters = client.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
			HttpConnectionParams.setSoTimeout(httpParameters, 20000);
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
				// 返回的数据
				Log.e("result", result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each digest byte is written as two hex digits, high nibble first; masking with 0x0F drops
	 * sign extension. For example the byte -1 gives 15 and 15, so "ff", and a 16-byte MD5 gives 32
	 * lowercase digits.
	 */
	private static String toHex(MessageDigest md5) {
		StringBuilder sb = new StringBuilder();
		for (byte b : md5.digest()) {
			sb.append(Integer.toHexString((b >> 4) & 0x0F));
			sb.append(Integer.toHexString(b & 0x0F));
		}
		return sb.toString();
	}

	/**
	 * The reference is cleared only when the dialog is showing. A hidden dialog is kept until
	 * showProgress replaces it.
	 */
	public final synchronized static void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
				progressDialog = null;
			}
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(final Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// peekDecorView returns null before the window has a decor view; then nothing is hidden.
		View view = activity.getWindow().peekDecorView();

		if (view != null) {
			// HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open.
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Every path is baseDir plus resource strings joined with no separator added, so the resources
	 * must carry their own slashes. imageCacheDir is set but not created here. Existing folders
	 * are skipped, which keeps repeated calls from setContentView harmless.
	 */
	public synchronized static void initCacheDirs(Context c) {
		appCacheDir = baseDir + c.getResources().getString(StringRes.app_cache);
		soundDir = appCacheDir + c.getResources().getString(StringRes.sound_path);
		imageCacheDir = appCacheDir
				+ c.getResources().getString(StringRes.img_cache);
		mapCacheDir = appCacheDir
				+ c.getResources().getString(StringRes.map_cache);
		dbCacheDir = appCacheDir
				+ c.getResources().getString(StringRes.db_cache);
		File appCacheDir_ = new File(appCacheDir);
		if (!appCacheDir_.exists()) {
			appCacheDir_.mkdirs();
		}

		File mapCacheDir_ = new File(mapCacheDir);
		if (!mapCacheDir_.exists()) {
			mapCacheDir_.mkdirs();
		}
		File dbCacheDir_ = new File(dbCacheDir);
		if (!dbCacheDir_.exists()) {
			dbCacheDir_.mkdirs();
		}
		File soundDir_ = new File(soundDir);
		if (!soundDir_.exists()) {
			soundDir_.mkdirs();
		}
	}

	/**
	 * One shared dialog. context, cancelable and the touch-outside rule apply only when it is
	 * created. Later calls while it shows just update the message; a hidden one is replaced.
	 */
	public final synchronized static void showProgress(Context context,
			String text, boolean cancelable) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(false);
			if (text == null)
				progressDialog.setMessage(defaultMessage);
			else
				progressDialog.setMessage(text);
		}
		// A dialog created just above is never showing yet, so it takes the else branch and is
		// shown. A showing one only gets its text swapped; for example, a second requestData
		// during a load just changes the message.
		if (progressDialog.isShowing()) {

			if (text == null)
				progressDialog.setMessage(defaultMessage);
			else
				progressDialog.setMessage(text);

		} else {
			progressShowTime = System.currentTimeMillis();
			progressDialog.show();
		}
	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param info
	 * @param context
	 */
	public static void showToast(final String info, Context context) {

		// A null context or null info shows nothing.
		if (context != null && info != null) {
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		}
	}

	public static String md5(String string) {
		String ret = null;
		try {
			MessageDigest md5;
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			md5.update(string.getBytes());
			ret = toHex(md5);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 动画效果 左右切换
	 * 
	 * @param activity
	 * 
	 */
	public static void slideLeftIn(Activity activity) {
		// overridePendingTransition only affects the transition of a startActivity or finish call
		// made just before it.
		activity.overridePendingTransition(AnimRes.push_left_in_a,
				AnimRes.push_right_out_a);
	}

	public static void slideRightIn(Activity activity) {
		activity.overridePendingTransition(AnimRes.push_right_in_a,
				AnimRes.push_left_out);
	}

	/**
	 * These paths are null until initCacheDirs runs.
	 */
	public static String appCacheDir;
	public static String soundDir;
	public static String imageCacheDir;
	public static String mapCacheDir;
	public static String dbCacheDir;
	private static ProgressDialog progressDialog;
	// SD卡存储根路径
	public final static String baseDir = Environment.getExternalStorageDirectory()
			.toString() + "/ellavel/";

	private static String messageFormat = "<font color='%s'>%s</font>";

	/**
	 * Used by showProgress when text is null.
	 */
	private static String defaultMessage = "正在加载...";

	public static final boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		if (!locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true as soon as any reported network is CONNECTED, and false when the service or the
	 * list is missing or the list is empty.
	 */
	public static boolean isNetworkConnected(Activity context) {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();

			if (infos != null
					&& infos.length > 0) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						// 网络已连接
						flag = true;
						return flag;
					}
				}
				return flag;
			} else
				return flag;
		} else
			return flag;
	}
}
