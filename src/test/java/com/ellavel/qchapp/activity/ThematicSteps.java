/*
 * Static helpers shared by the thematic and club tests. texts flattens an activity's visible
 * TextViews into one bracketed string. tap finds a text across every attached window and clicks
 * either the nearest ancestor with a click listener or the list row holding it. Both rely on the
 * same recursive walk, collect. activityPage and works chain taps with AppTest's menu, next and
 * waitFor, and return a screen only once its data has loaded.
 */
package com.ellavel.qchapp.activity;

import static com.ellavel.qchapp.AppTest.menu;
import static com.ellavel.qchapp.AppTest.next;
import static com.ellavel.qchapp.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellavel.qchapp.whgsxy.R;

import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/** Steps of the thematic-activity and club tests: what a screen shows, taps by text, the way to an activity's page. */
public final class ThematicSteps {

	/** The shown texts of a screen, each in brackets. */
	public static String texts(Activity activity) {
		StringBuilder s = new StringBuilder();
		// The walk starts at the decor view, so title bars and content are both included. A null
		// text never matches, so nothing stops the walk early.
		collect(activity.getWindow().getDecorView(), null, s);
		return s.toString();
	}

	/** Collects the shown texts into s; returns the first TextView showing text, if any. */
	private static View collect(View v, String text, StringBuilder s) {
		View found = null;
		// An invisible or GONE view adds nothing, and neither do its children, because the method
		// returns before recursing.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView) {
			// An empty TextView falls back to its hint, so an empty input field shows as its hint
			// in brackets.
			CharSequence t = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
			s.append(t == null || t.length() == 0 ? "" : "[" + t + "]");
			// A match needs the whole text to be equal, not a part of it. A null hint becomes the
			// string "null" here.
			found = String.valueOf(t).equals(text) ? v : null;
		}
		// The loop stops at the first match, so the string collected for tap is cut short; texts
		// passes null, so its walk always completes.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && found == null; i++) {
			found = collect(((ViewGroup) v).getChildAt(i), text, s);
		}
		return found;
	}

	/** Taps the text on the screen or on a pop-up over it (newest first): its clickable holder or its list row. */
	public static void tap(Activity screen, String text) {
		// WindowManagerGlobal's private mViews holds the root view of every attached window,
		// dialogs and pop-ups included, in the order they were added. Walking from the end tries
		// the newest first.
		List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (int i = windows.size() - 1; i >= 0; i--) {
			Context c = windows.get(i).getContext();
			// Wrapper contexts, such as a dialog's themed one, are unwrapped until screen or a
			// non-wrapper is reached, to tell which windows belong to this screen.
			while (c instanceof ContextWrapper && c != screen) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			// Windows of other activities yield no view; the decor view check covers the screen's
			// own window.
			View v = c == screen || windows.get(i) == screen.getWindow().getDecorView() ? collect(windows.get(i), text, new StringBuilder()) : null;
			// The walk climbs from the matched TextView. The first ancestor with a click listener
			// is clicked; otherwise a row whose parent is an AdapterView is clicked as an item at
			// its position, with id 0.
			for (; v != null; v = (View) v.getParent()) {
				if (v.hasOnClickListeners()) {
					v.performClick();
					break;
				} else if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					list.performItemClick(v, list.getPositionForView(v), 0);
					break;
				}
			}
			// v is still non-null only when the loop ended by a break after a click.
			if (v != null) {
				// Idling runs whatever the click posted before the caller goes on.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached when no window of this screen shows the text with a clickable holder or list row
		// above it.
		throw new AssertionError("not shown: " + text);
	}

	/** The address an article screen's WebView loaded. */
	public static String url(Activity article) {
		return shadowOf((WebView) article.findViewById(R.id.web_webview)).getLastLoadedUrl();
	}

	/** From the main screen: 专题焦点, then the activity titled title; its page, loaded. */
	public static ActContActivity activityPage(MainActivity main, String title) throws Exception {
		menu(main, R.id.left_list_rela3);
		// The activity list loads asynchronously, so the wait comes before the tap.
		waitFor(() -> texts(main).contains("[" + title + "]"));
		tap(main, title);
		ActContActivity page = (ActContActivity) next(main);
		// The page counts as loaded once its adapter exists.
		waitFor(() -> page.adapter != null);
		return page;
	}

	/** 作品列表 of an activity's page, loaded. */
	public static ThematicListActivity works(ActContActivity page) throws Exception {
		tap(page, "作品列表");
		ThematicListActivity works = (ThematicListActivity) next(page);
		// Both conditions must hold: the adapter set and the loading view hidden.
		waitFor(() -> works.adapter != null && works.loadingView.getVisibility() == View.GONE);
		return works;
	}
}
