/*
 * Tests for the 报名 form reached from the 校园摄影大赛 activity page: form() walks the launcher to it,
 * pick answers the form's ACTION_GET_CONTENT request with a temporary file, and fill types values
 * into the field rows by position. Uploads finish asynchronously, so each step waits on the upload
 * list's child count or on a toast before going on. served("enrolls") reads back what the server
 * stored, so a test can check the submitted record or confirm that nothing was sent.
 */
package com.ellavel.qchapp.activity;

import static android.os.Looper.getMainLooper;
import static com.ellavel.qchapp.activity.ThematicSteps.activityPage;
import static com.ellavel.qchapp.activity.ThematicSteps.tap;
import static com.ellavel.qchapp.activity.ThematicSteps.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.entity.UploadItem;
import com.ellavel.qchapp.whgsxy.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class BaoMingActivityTest extends AppTest {
	/**
	 * The rule gives each test a fresh folder and removes it afterwards; file() depends on it and
	 * is therefore an instance method.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 27: the form from enrollfields, an image, a video and a file uploaded, the video's row removed, submitted as the signed-in user; a second sign-up refused. */
	@Test
	public void signUpWithUploads() throws Exception {
		BaoMingActivity form = form();
		// texts is checked for a substring, so this asserts the order of the visible labels rather
		// than the whole screen.
		assertTrue(texts(form).contains("[报名][提交][姓名][请填写][学号][请填写][作品名称][请填写][附件][上传图片][上传视频][上传文件]"));
		LinearLayout rows = form.findViewById(R.id.baoming_uploadlist);
		String[] buttons = { "上传图片", "上传视频", "上传文件" };
		File[] files = { file("photo.png"), file("clip.mp4"), file("entry.pdf") };
		// Each pick is awaited before the next button tap, so rows are added in button order:
		// image, video, file.
		for (int i = 0; i < 3; i++) {
			tap(form, buttons[i]);
			pick(form, files[i]);
			// n is a copy of i because the lambda needs an effectively final value.
			int n = i + 1;
			waitFor(() -> rows.getChildCount() == n);
		}
		assertTrue(texts(form).contains("[附件][photo.png][图片][clip.mp4][视频][entry.pdf][上传图片]"));
		// Child 1 is the video row, given the upload order above; a long press reveals its delete
		// button.
		View video = rows.getChildAt(1);
		video.performLongClick();
		video.findViewById(R.id.item_upload_img_delete).performClick();
		assertEquals(2, rows.getChildCount());

		fill(form, "张三", "2024001", "秋色");
		tap(form, "提交");
		waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// video is empty because its row was removed before submitting; pic and other hold the ids
		// the server returned for the remaining uploads.
		assertEquals("[{\"act\":\"1\",\"uid\":\"2\",\"fields\":{\"姓名\":\"张三\",\"学号\":\"2024001\",\"作品名称\":\"秋色\"},"
				+ "\"pic\":\"101\",\"video\":\"\",\"other\":\"103\"}]", served("enrolls"));
		// A successful submit clears both the upload rows and the field values.
		assertTrue(rows.getChildCount() == 0 && texts(form).contains("[姓名][请填写][学号][请填写][作品名称][请填写]"));
		// the cleared form takes the same image again
		tap(form, "上传图片");
		pick(form, files[0]);
		waitFor(() -> rows.getChildCount() == 1);
		fill(form, "张三", "2024001", "秋色");
		tap(form, "提交");
		// Resubmitting the same entry is refused, and the fields keep what was typed.
		waitFor(() -> "您已经报过名了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(form).contains("[姓名][张三][学号][2024001]"));
	}

	/** Upload progress shows up to 100% before the file's row with the server's id; a wrong type and an empty field are refused. */
	@Test
	public void uploadProgressAndRefusals() throws Exception {
		BaoMingActivity form = form();
		LinearLayout rows = form.findViewById(R.id.baoming_uploadlist);
		tap(form, "上传图片");
		pick(form, file("entry.pdf"));
		// The image button rejects a PDF with a toast, and no row is added.
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		File image = file("photo.png");
		tap(form, "上传图片");
		pick(form, image);
		List<String> shown = new ArrayList<>();
		ShadowLooper looper = shadowOf(getMainLooper());
		// The main looper is pumped one task at a time so each progress message is seen; when it
		// is idle the upload thread is still working, so the loop sleeps. At 500 turns of at least
		// 20 ms when idle, the wait is bounded to about ten seconds of idling.
		for (int i = 0; i < 500 && rows.getChildCount() == 0; i++) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
			// The progress dialog lives in a static field of AppUtil, read here by reflection.
			ProgressDialog dialog = ReflectionHelpers.getStaticField(AppUtil.class, "progressDialog");
			String text = dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
			// Only a nonempty message that differs from the last one recorded is kept, so repeated
			// redraws count once.
			if (!text.isEmpty() && (shown.isEmpty() || !text.equals(shown.get(shown.size() - 1)))) {
				shown.add(text);
			}
		}
		assertEquals("文件上传中...", shown.get(0));
		assertEquals("文件上传中  100%", shown.get(shown.size() - 1));
		// More than two distinct messages means at least one intermediate percentage was shown
		// between the first and the last.
		assertTrue(shown.toString(), shown.size() > 2);
		looper.idle();
		// Draining the looper lets the upload's completion dismiss the dialog and clear the static
		// field.
		assertNull(ReflectionHelpers.getStaticField(AppUtil.class, "progressDialog"));
		UploadItem item = (UploadItem) rows.getChildAt(0).getTag();
		assertEquals("photo.png", item.fileName);
		// The row's UploadItem.state carries the server id; downloading by that id must return the
		// exact bytes of the file.
		assertArrayEquals(Files.readAllBytes(image.toPath()), new URL("http://api.campus.example/upload/" + item.state).openStream().readAllBytes());

		fill(form, "张三", "", "秋色");
		tap(form, "提交");
		assertEquals("请填写学号", ShadowToast.getTextOfLatestToast());
		// A missing field stops the submit before any request, so the server's list stays empty.
		assertEquals("[]", served("enrolls"));
	}

	/** From the launcher: 专题焦点, 校园摄影大赛, 在线报名. */
	static BaoMingActivity form() throws Exception {
		ActContActivity page = activityPage(login("wang@campus.example", "abcdef"), "校园摄影大赛");
		tap(page, "在线报名");
		return (BaoMingActivity) next(page);
	}

	/** Answers the file picker the form opened with the file. */
	static void pick(Activity form, File file) {
		ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		// receiveResult delivers the picked file's Uri to the form's onActivityResult as
		// RESULT_OK.
		shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	static void fill(Activity form, String... values) {
		// Values go to field rows by position; passing fewer values leaves the later rows
		// untouched.
		LinearLayout fields = form.findViewById(R.id.baoming_datafilling);
		for (int i = 0; i < values.length; i++) {
			((EditText) fields.getChildAt(i).findViewById(R.id.item_bm_edit)).setText(values[i]);
		}
	}

	File file(String name) throws Exception {
		File f = tmp.newFile(name);
		// 3000 zero bytes give each upload real content to send and compare.
		Files.write(f.toPath(), new byte[3000]);
		return f;
	}
}
