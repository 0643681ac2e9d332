/*
 * Drives the login screen under Robolectric: each test logs in through a button, enters as a guest
 * or types chosen fields, then checks the profile values kept in SharedPrefs and which activity a
 * fresh launch() opens. The launch, login and guest helpers come from AppTest. The private tap
 * helper fills both fields, clicks one button and blocks until the progress dialog closes, so the
 * toast it returns belongs to that click alone.
 */
package com.ellavel.qchapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4: start, resume, log in (own school, other school) and enter as a guest. */
public class LoginActivityTest extends AppTest {

	@Test
	public void savedSessionGoesStraightToTheMainScreen() throws Exception {
		// The main screen is finished first, so the stored session alone has to bring the next
		// launch() to MainActivity instead of the login screen.
		login("student@campus.example", "123456").finish();
		assertTrue(launch() instanceof MainActivity);
	}

	@Test
	public void studentLogsInAndHerProfileIsStored() throws Exception {
		login("student@campus.example", "123456");
		assertEquals("1", SharedPrefs.getString("user_id"));
		assertEquals("李明", SharedPrefs.getString("user_name"));
		assertEquals("男", SharedPrefs.getString("user_sex"));
		assertEquals("江城学院", SharedPrefs.getString("user_school_name"));
		assertEquals("计算机学院", SharedPrefs.getString("user_yx_name"));
		assertEquals("计科2101班", SharedPrefs.getString("user_class_name"));
		assertEquals("students", SharedPrefs.getString("students"));
	}

	@Test
	public void outsideUserLogsInAsOutsider() throws Exception {
		// login_no_students is the 外校 button. The other account stores user id 3 and the role
		// value outter in the students key, where a 本校 login stores students.
		login(R.id.login_no_students, "guest@other.example", "123456");
		assertEquals("3", SharedPrefs.getString("user_id"));
		assertEquals("江滨大学", SharedPrefs.getString("user_school_name"));
		assertEquals("outter", SharedPrefs.getString("students"));
	}

	@Test
	public void guestEntersWithoutAccountAndIsAskedAgainNextStart() throws Exception {
		guest().finish();
		assertEquals("0", SharedPrefs.getString("user_id"));
		assertEquals("游客", SharedPrefs.getString("user_name"));
		assertEquals("customer", SharedPrefs.getString("students"));
		// Unlike a logged-in session, the guest profile written above does not skip the login
		// screen on the next launch.
		assertTrue(launch() instanceof LoginActivity);
	}

	@Test
	public void emptyFieldsSendNothingAndRefusalsShowTheServersMessage() throws Exception {
		LoginActivity a = (LoginActivity) launch();
		assertEquals("请输入邮箱", tap(a, R.id.login_login, "", "123456"));
		assertEquals("请输入密码", tap(a, R.id.login_no_students, "student@campus.example", ""));
		// params is still null because both empty-field refusals come before any request is built.
		assertNull(a.params);
		assertEquals("密码错误", tap(a, R.id.login_login, "student@campus.example", "654321"));
		// A valid 本校 account is refused through the 外校 button with the server's text, and nothing
		// is stored: the activity stays open and user_id stays unset.
		assertEquals("本校用户请使用本校登录", tap(a, R.id.login_no_students, "student@campus.example", "123456"));
		assertFalse(a.isFinishing());
		assertEquals("", SharedPrefs.getString("user_id"));
		tap(a, R.id.login_login, "student@campus.example", "123456"); // 本校 again after a 外校 try
		assertTrue(a.isFinishing());
	}

	/** Types name and password, taps the button, waits for the answer and returns the toast. */
	private static String tap(LoginActivity a, int button, String name, String password) throws Exception {
		((EditText) a.findViewById(R.id.login_name)).setText(name);
		((EditText) a.findViewById(R.id.login_pass)).setText(password);
		// Clearing the toast record means an unchanged latest toast from an earlier click can't be
		// mistaken for this click's answer.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		// The progress dialog shows while the request runs. Waiting for it to close means the
		// toast and the stored profile are final before the caller checks them.
		waitFor(() -> !a.progressDialog.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}
}
