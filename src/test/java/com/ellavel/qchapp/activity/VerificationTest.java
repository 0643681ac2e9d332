/*
 * Tests the score and attendance query, which the main screen's menu opens for a result with
 * request code 1010 in VerificationActivity. The test types an account and password. A wrong
 * password must leave the screen open and show the server's toast. On success, the verification
 * screen's result is handed back to main by hand with receiveResult, since Robolectric does not
 * pass results between activities on its own. Main then shows CheckPointFragment with one row per
 * term, each row listing courses with their score and expected and actual attendance. A second
 * query for another account replaces those rows.
 */
package com.ellavel.qchapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.StartApp;
import com.ellavel.qchapp.fragment.CheckPointFragment;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VerificationTest extends AppTest {

	/**
	 * Reads the text of the TextView with this id under parent; the cast fails if the id belongs
	 * to a view of another type.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void scoresAndAttendanceAfterVerification() throws Exception {
		MainActivity main = login("student@campus.example", "123456");
		main.findViewById(R.id.left_list_name5_2).performClick();
		// peek leaves the started intent queued, so next below can still open the screen it names.
		assertEquals(1010, shadowOf(main).peekNextStartedActivityForResult().requestCode);
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		VerificationActivity verify = (VerificationActivity) next(main);
		StartApp.save(verify);
		((EditText) verify.findViewById(R.id.verification_name)).setText("student@campus.example");

		// a wrong password: the server's message, and the screen stays
		((EditText) verify.findViewById(R.id.verification_pass)).setText("654321");
		verify.findViewById(R.id.verification_login).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected login must not finish the screen, so the user can retry in place.
		assertFalse(verify.isFinishing());

		((EditText) verify.findViewById(R.id.verification_pass)).setText("123456");
		verify.findViewById(R.id.verification_login).performClick();
		// Finishing marks the accepted login, with the result already set.
		waitFor(verify::isFinishing);
		shadowOf(main).receiveResult(request, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
		// Idling runs the fragment change the result triggers before shown() is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof CheckPointFragment);
		StartApp.save(main);

		ListView terms = main.findViewById(R.id.checkpoint_listView);
		View first = terms.getChildAt(0);
		assertEquals("2023-2024学年第一学期", text(first, R.id.item_checkpoint_title));
		// The term row shows the term's attendance totals, attended before expected.
		assertEquals("考勤  58/60", text(first, R.id.item_checkpoint_num));
		// 高等数学: score 88, should attend 32 (应到), attended 30 (实到)
		View course = ((ViewGroup) first.findViewById(R.id.item_checkpoint_lin)).getChildAt(0);
		assertEquals("高等数学 88 32 30", text(course, R.id.item_checkpoint_view_name) + " " + text(course, R.id.item_checkpoint_view_num)
				+ " " + text(course, R.id.item_checkpoint_view_ydnum) + " " + text(course, R.id.item_checkpoint_view_sdnum));

		// a second query, for another account, shows that account's scores
		main.findViewById(R.id.left_list_name5_2).performClick();
		Intent again = shadowOf(main).peekNextStartedActivityForResult().intent;
		VerificationActivity other = (VerificationActivity) next(main);
		((EditText) other.findViewById(R.id.verification_name)).setText("wang@campus.example");
		((EditText) other.findViewById(R.id.verification_pass)).setText("abcdef");
		other.findViewById(R.id.verification_login).performClick();
		waitFor(other::isFinishing);
		shadowOf(main).receiveResult(again, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		ListView otherTerms = main.findViewById(R.id.checkpoint_listView);
		// The other account has a single term, so the earlier rows must have been replaced, not
		// added to.
		assertEquals(1, otherTerms.getAdapter().getCount());
		assertEquals("考勤  27/28", text(otherTerms.getChildAt(0), R.id.item_checkpoint_num));
	}
}
