/*
 * Tests registration as a student through EnrollActivity and as an outside user through
 * EnrollOtherActivity. FORM and OTHER_FORM list each form's text fields in the order submit fills
 * them. submit clears toasts, taps the finish button and waits for the activity's progress dialog
 * to close, then returns the latest toast. pick opens a popup picker, checks its item count and
 * clicks the named item. Refused checks are confirmed to have built nothing by the activity's
 * parameter field staying null, while a taken email is refused by the server and leaves the screen
 * open.
 */
package com.ellavel.qchapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6: sign up as a student (faculty and class from the server) or as an outside user. */
public class EnrollActivityTest extends AppTest {

	/**
	 * Order matters: submit pairs these ids with its values by index, so each call must pass at
	 * least as many values as there are ids.
	 */
	private static final int[] FORM = { R.id.enroll_name_edit, R.id.enroll_phone_edit, R.id.enroll_email1_edit,
			R.id.enroll_pass_edit, R.id.enroll_sfzh_edit };
	private static final int[] OTHER_FORM = { R.id.enroll_other_name_edit, R.id.enroll_other_phone_edit,
			R.id.enroll_other_email1_edit, R.id.enroll_other_pass_edit };

	@Test
	public void studentSignsUpWithFacultyAndClassFromServerThenLogsIn() throws Exception {
		Activity login = launch();
		login.findViewById(R.id.login_enroll).performClick();
		EnrollActivity a = (EnrollActivity) next(login);
		// The picker's adapter must exist before pick opens it and counts its items.
		waitFor(() -> a.popupAdapter != null);
		pick(a, R.id.enroll_chose2, "计算机学院", 3);
		// Choosing a faculty loads its classes behind a progress dialog, so the class picker is
		// used only after it closes.
		waitFor(() -> !a.progressDialog.isShowing());
		pick(a, R.id.enroll_chose3, "软件2101班", 2);
		// 女, then back to 男
		RadioGroup sex = a.findViewById(R.id.radioGroup);
		// Choosing 女 and then 男 shows that the last choice is the one stored.
		sex.getChildAt(1).performClick();
		sex.getChildAt(0).performClick();
		assertEquals("注册成功", submit(a, R.id.enroll_finish, FORM, "张三", "13800000009", "new@campus.example", "654321",
				"11010519491231002X"));
		assertTrue(a.isFinishing());
		// Logging in with the new account fills the profile values read from SharedPrefs below.
		login("new@campus.example", "654321");
		assertEquals("张三", SharedPrefs.getString("user_name"));
		assertEquals("计算机学院", SharedPrefs.getString("user_yx_name"));
		assertEquals("软件2101班", SharedPrefs.getString("user_class_name"));
		assertEquals("男", SharedPrefs.getString("user_sex"));
	}

	@Test
	public void formChecksSendNothingAndServerRefusesATakenEmail() throws Exception {
		EnrollActivity a = start(EnrollActivity.class, new Intent());
		waitFor(() -> a.popupAdapter != null);
		// The checks run in a fixed order, and each call fixes only the field that failed before,
		// so every earlier check passes.
		assertEquals("请输入姓名", submit(a, R.id.enroll_finish, FORM, "", "", "", "", ""));
		assertEquals("姓名格式错误", submit(a, R.id.enroll_finish, FORM, "张3", "", "", "", ""));
		assertEquals("请选择院系", submit(a, R.id.enroll_finish, FORM, "张三", "", "", "", ""));
		pick(a, R.id.enroll_chose2, "计算机学院", 3);
		waitFor(() -> !a.progressDialog.isShowing());
		pick(a, R.id.enroll_chose3, "计科2101班", 2);
		pick(a, R.id.enroll_chose2, "外国语学院", 3); // another faculty drops the class
		waitFor(() -> !a.progressDialog.isShowing());
		assertEquals("请选择班级", submit(a, R.id.enroll_finish, FORM, "张三", "", "", "", ""));
		pick(a, R.id.enroll_chose3, "英语2101班", 1);
		assertEquals("电话号码错误", submit(a, R.id.enroll_finish, FORM, "张三", "1380000", "", "", ""));
		assertEquals("邮箱错误", submit(a, R.id.enroll_finish, FORM, "张三", "13800000009", "new@", "", ""));
		// A five-character password is refused as missing, while six characters pass on to the ID
		// check.
		assertEquals("请输入密码", submit(a, R.id.enroll_finish, FORM, "张三", "13800000009", "new@campus.example", "12345", ""));
		assertEquals("身份证号码错误", submit(a, R.id.enroll_finish, FORM, "张三", "13800000009", "new@campus.example", "123456",
				"110105194912310021"));
		// None of the refused forms built request parameters, so nothing reached the server.
		assertNull(a.postParams);
		// A well-formed form with an existing email passes the local checks and is refused by the
		// server.
		assertEquals("该邮箱已注册", submit(a, R.id.enroll_finish, FORM, "张三", "13800000009", "wang@campus.example", "123456", ""));
		assertFalse(a.isFinishing());
	}

	@Test
	public void outsideUserSignsUpThenLogsInAsOutsider() throws Exception {
		Activity login = launch();
		login.findViewById(R.id.login_enroll_nostudents).performClick();
		EnrollOtherActivity a = (EnrollOtherActivity) next(login);
		assertEquals("注册成功", submit(a, R.id.enroll_other_finish, OTHER_FORM, "Tom", "13900000009", "tom@other.example", "654321"));
		assertTrue(a.isFinishing());
		login(R.id.login_no_students, "tom@other.example", "654321");
		assertEquals("Tom", SharedPrefs.getString("user_name"));
		// Outside users are stored as outter in the students preference.
		assertEquals("outter", SharedPrefs.getString("students"));
	}

	@Test
	public void outsideFormSendsNothingWhenEmptyAndServerRefusesATakenEmail() throws Exception {
		EnrollOtherActivity a = start(EnrollOtherActivity.class, new Intent());
		assertEquals("请输入姓名", submit(a, R.id.enroll_other_finish, OTHER_FORM, "", "13900000009", "tom@other.example", "654321"));
		assertEquals("请输入密码", submit(a, R.id.enroll_other_finish, OTHER_FORM, "Tom", "13900000009", "tom@other.example", ""));
		// The refused forms built no request parameters.
		assertNull(a.params);
		assertEquals("该邮箱已注册", submit(a, R.id.enroll_other_finish, OTHER_FORM, "Tom", "13900000009", "guest@other.example", "654321"));
		assertFalse(a.isFinishing());
	}

	/** Opens the picker (which must list count items) and taps the item named name. */
	private static void pick(EnrollActivity a, int picker, String name, int count) {
		a.findViewById(picker).performClick();
		// Idling the looper lets the popup list appear before its adapter is counted.
		shadowOf(a.getMainLooper()).idle();
		assertEquals(count, a.popupAdapter.getCount());
		// Every item whose text matches is clicked, so a name listed twice would be clicked twice.
		for (int i = 0; i < count; i++) {
			if (name.equals(((TextView) a.popupAdapter.getView(i, null, a.popupList)).getText().toString())) {
				shadowOf(a.popupList).performItemClick(i);
			}
		}
		// The picker's own text then shows the chosen item.
		assertEquals(name, ((TextView) a.findViewById(picker)).getText().toString());
	}

	/** Fills the form's fields, taps the finish button, waits for the answer and returns the toast. */
	private static String submit(Activity a, int finish, int[] fields, String... values) throws Exception {
		for (int i = 0; i < fields.length; i++) {
			((EditText) a.findViewById(fields[i])).setText(values[i]);
		}
		// Resetting first means a toast left over from an earlier submit is never returned; if
		// none is shown, the result is null.
		ShadowToast.reset();
		a.findViewById(finish).performClick();
		// The progress dialog is read from whichever of the two activity types was passed; any
		// other Activity would fail the cast.
		waitFor(() -> !(a instanceof EnrollActivity ? ((EnrollActivity) a).progressDialog
				: ((EnrollOtherActivity) a).progressDialog).isShowing());
		return ShadowToast.getTextOfLatestToast();
	}
}
