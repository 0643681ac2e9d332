/*
 * Smoke run that launches the app, renders the resulting screen into a PNG under target/screens
 * and prints every visible text. It shows what a fresh start displays without a device.
 */
package com.ellavel.qchapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: launches the app as Android would (the MAIN/LAUNCHER activity of the manifest, with the
 * stand-in campus server running), follows the activities it hands on to, saves a PNG of the screen
 * under target/screens/ and prints the screen's texts. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		save(AppTest.launch());
	}

	/** Draws the activity's window into target/screens/<Activity>.png and prints its texts. */
	public static File save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size, so the activity must be visible and measured; a
		// width of 0 makes createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		// One file per activity class, replaced on each run.
		File out = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("screen " + activity.getClass().getName() + " saved to " + out.getPath() + "\ntexts:" + texts);
		return out;
	}

	static void collect(View v, StringBuilder texts) {
		// GONE and INVISIBLE subtrees are skipped whole, so their texts aren't listed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// The hint stands in for empty text, so empty inputs show their prompt.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				texts.append(" [").append(s).append(']');
			}
		}
		if (v instanceof ViewGroup) {
			// Walks depth-first in child order, so texts appear in layout order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
