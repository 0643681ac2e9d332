/*
 * Checks that the life and interact menu items open server pages in the fragment's WebView, with
 * the expected action and sid in the address. Because Robolectric's WebView loads nothing, the
 * helper reads the last loaded address from its shadow and fetches that address directly.
 */
package com.ellavel.qchapp.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.whgsxy.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LifeInteractFragmentTest extends AppTest {

	/** The page the fragment's WebView loads, fetched as the WebView would (Robolectric's WebView does not). */
	static String page(MainActivity main, int item) throws Exception {
		// menu opens the side-menu item, and the fragment's root view is cast to WebView, so each
		// fragment is expected to be a bare WebView.
		String url = shadowOf((WebView) menu(main, item).getView()).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// The address and a newline are put in front of the body, so one string serves both
			// checks: startsWith for the address and contains for the page content. The
			// try-with-resources closes the stream.
			return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void lifeShowsTheServersLifePage() throws Exception {
		String page = page(login("student@campus.example", "123456"), R.id.left_list_rela6);
		assertTrue(page, page.startsWith("http://api.campus.example/api_v2.php?action=life&sid=4\n"));
		assertTrue(page, page.contains("<h3>生活助理</h3>") && page.contains("食堂"));
	}

	@Test
	public void interactShowsTheServersInteractPage() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		String page = page(main, R.id.left_list_rela7);
		assertTrue(page, page.startsWith("http://api.campus.example/api_v2.php?action=interact&sid=4\n"));
		assertTrue(page, page.contains("<h3>互动交流</h3>"));
		// Only the interact page is checked for showing its own title bar layout.
		assertTrue(main.findViewById(R.id.title_layout_jiaoliu).isShown());
	}
}
