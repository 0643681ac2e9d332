/*
 * Checks two input checks. The outside sign-up form is reached through the login screen's button
 * and driven with phone and e-mail pairs. DataHelper.isValidIdCard is called directly with ID
 * numbers.
 */
package com.ellavel.qchapp.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.widget.EditText;

import com.ellavel.qchapp.AppTest;
import com.ellavel.qchapp.whgsxy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommonUtilsTest extends AppTest {

	/** 外校注册 checks the phone, then the e-mail, before it sends anything. */
	@Test
	public void signUpRefusesABadPhoneOrEmail() throws Exception {
		Activity login = launch();
		login.findViewById(R.id.login_enroll_nostudents).performClick();
		Activity form = next(login);
		((EditText) form.findViewById(R.id.enroll_other_name_edit)).setText("李明");
		((EditText) form.findViewById(R.id.enroll_other_pass_edit)).setText("123456");
		// The entries come in triples of phone, e-mail and expected toast. Refused phones: 10
		// digits, 11 digits starting with 12, and 12 digits. Refused e-mails: a domain with no
		// dot, and a space before the @. The last e-mail, with a dot, a plus and a hyphen, is
		// accepted.
		String[] tries = { "1381234567", "a@b.cn", "电话号码错误", "12812345678", "a@b.cn", "电话号码错误", "138123456789", "a@b.cn",
				"电话号码错误", "13812345678", "a@other", "邮箱错误", "13812345678", "a b@b.cn", "邮箱错误", "13812345678",
				"li.ming+1@other-school.example", "注册成功" };
		for (int i = 0; i < tries.length; i += 3) {
			((EditText) form.findViewById(R.id.enroll_other_phone_edit)).setText(tries[i]);
			((EditText) form.findViewById(R.id.enroll_other_email1_edit)).setText(tries[i + 1]);
			// Clearing the previous toast makes the wait below end only on this click's answer.
			ShadowToast.reset();
			form.findViewById(R.id.enroll_other_finish).performClick();
			waitFor(() -> getTextOfLatestToast() != null);
			assertEquals(tries[i] + " " + tries[i + 1], tries[i + 2], getTextOfLatestToast());
		}
	}

	/** 本校注册's ID-card check: 17 digits, a real past birth date, then the MOD 11-2 check character. */
	@Test
	public void idCardNeedsItsCheckCharacterAndARealBirthDate() {
		String[] ids = { "11010519491231002X", "11010519491231002x", "420111200002291235", "420111200002291234",
				"420111199902291235", "420111209901011234", "42011120000229123", "42011120000229123A" };
		for (int i = 0; i < ids.length; i++) {
			// Only the first three IDs are valid: an upper or lower case X check character, and 29
			// February 2000. The others fail on the check character, on 29 February 1999, on a
			// birth year of 2099, on being 17 characters long, and on a letter A in the check
			// position.
			assertEquals(ids[i], i < 3, new DataHelper().isValidIdCard(ids[i]));
		}
	}
}
