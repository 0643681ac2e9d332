/*
 * Checks SlidingMenu as the main screen uses it for a guest. The title bar's back button opens it,
 * the back key closes it, swipes open and close it, and a menu item switches the page and closes
 * it. Touch is simulated by dispatching MotionEvents straight to the menu view.
 */
package com.ellavel.libary.widget.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;

public class SlidingMenuTest extends AppTest {

	/** A finger from fromX to toX in steps of 20 px. */
	static void drag(SlidingMenu menu, int fromX, int toX) {
		// MOVEs are sent at fromX, fromX+20 and so on while below toX, so equal ends send only
		// DOWN and UP, which is a tap.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int x = fromX; x < toX; x += 20) {
			menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	static boolean back(MainActivity main) {
		// The return value tells whether the activity consumed the key.
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The main screen's 菜单 button, back key, menu items and swipes, as a guest uses them. */
	@Test
	public void menuSlidesOutAndBackAsTheMainScreenAsks() throws Exception {
		MainActivity main = guest();
		SlidingMenu menu = main.findViewById(R.id.main_slidingMenu);
		assertFalse(menu.isMenuShowing() || main.findViewById(R.id.left_list_rela1).isShown());
		main.findViewById(R.id.title_layout_back).performClick();
		assertTrue(menu.isMenuShowing() && main.findViewById(R.id.left_list_rela1).isShown());
		// the content moves right, leaving the behind offset's width of it in view
		assertEquals(menu.getWidth() - main.getResources().getDimensionPixelSize(R.dimen.sliding_menu_left_width),
				menu.getChildAt(1).getTranslationX(), 0.5f);
		// With the menu open, back closes it and consumes the key without showing any dialog.
		assertTrue(back(main));
		assertFalse(menu.isMenuShowing());
		assertNull(CommonUtils.dialog);

		// A swipe from x 10 opens the menu, a tap at 300 on the exposed content closes it, and a
		// swipe starting at 150 leaves it closed.
		drag(menu, 10, 260);
		assertTrue(menu.isMenuShowing());
		drag(menu, 300, 300);
		assertFalse(menu.isMenuShowing());
		drag(menu, 150, 300);
		assertFalse(menu.isMenuShowing());

		main.findViewById(R.id.title_layout_back).performClick();
		main.findViewById(R.id.left_list_rela1).performClick();
		assertFalse(menu.isMenuShowing());
		assertEquals("时事新闻", ((TextView) main.findViewById(R.id.title_layout_title)).getText().toString());
		// With the menu closed, back shows the shared CommonUtils dialog.
		assertTrue(back(main) && CommonUtils.dialog.isShowing());
	}
}
