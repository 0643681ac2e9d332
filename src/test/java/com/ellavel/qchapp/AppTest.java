/*
 * Base class for the app's Robolectric tests. A @Before step starts CampusServer, reloads its data
 * and clears static singletons, so every test begins like a fresh install. The static helpers
 * reach the server's state by reflection, launch the app through its manifest, and move from
 * activity to activity by reading the intent each one started. They also pump the main looper
 * until a condition holds, with waitFor's sleeps giving background threads and the server time to
 * work between runs.
 */
package com.ellavel.qchapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import campusstub.CampusServer;

import com.ellavel.libary.util.AppUtil;
import com.ellavel.libary.util.SharedPrefs;
import com.ellavel.qchapp.activity.MainActivity;
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.util.CommonUtils;
import com.ellavel.qchapp.whgsxy.R;

/**
 * Base of the app's tests: the stand-in campus server running with its data reloaded, the app's
 * singletons (prefs, database, shared dialogs) dropped so each test starts as a fresh install.
 * All test classes share one Robolectric configuration, so one server serves them all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	@Before
	public void freshInstall() {
		// start is called every time, then reset reloads the data, so edits made through data() in
		// one test don't carry into the next.
		CampusServer.start();
		CampusServer.reset();
		// Drops the static instances left by the previous test.
		ReflectionHelpers.setStaticField(SharedPrefs.class, "instance", null);
		ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
		ReflectionHelpers.setStaticField(AppUtil.class, "progressDialog", null);
		// Tests assert null here to mean that no dialog was shown.
		CommonUtils.dialog = null;
	}

	/** A field of the stand-in server's state (votes, enrolls, checks, grades), as text. */
	public static String served(String field) {
		// Reads private fields by name, first server, then campus, then the requested field, so
		// renaming any of them breaks these helpers.
		Object server = ReflectionHelpers.getStaticField(CampusServer.class, "server");
		Object state = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "campus"), field);
		// String.valueOf turns a null field into "null" instead of throwing.
		return String.valueOf(state);
	}

	/** The stand-in server's data (reloaded before each test), to change for a case. */
	public static com.alibaba.fastjson.JSONObject data() {
		Object server = ReflectionHelpers.getStaticField(CampusServer.class, "server");
		// Returns the live object, so changes reach the server's replies until the next reset.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(server, "campus"), "data");
	}

	/** Launches the app as Android does: the manifest's MAIN/LAUNCHER activity, then each activity it hands on to. */
	public static Activity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first activity that matches MAIN/LAUNCHER in this package, as the launcher
		// would.
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)
				.get(0).activityInfo.name;
		Activity activity = start(Class.forName(name), intent);
		// Follows hand-offs only while the current activity has finished and has started another,
		// and returns the first screen that stays open.
		while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
			activity = next(activity);
		}
		return activity;
	}

	/** Logs in from the launcher with the login button (本校登录) and returns the main screen. */
	public static MainActivity login(String name, String password) throws Exception {
		return login(R.id.login_login, name, password);
	}

	/** Logs in from the launcher with the given login button and returns the main screen. */
	public static MainActivity login(int button, String name, String password) throws Exception {
		Activity activity = launch();
		((EditText) activity.findViewById(R.id.login_name)).setText(name);
		((EditText) activity.findViewById(R.id.login_pass)).setText(password);
		// Login goes through the server, so this polls until the login screen finishes before the
		// next activity is built.
		activity.findViewById(button).performClick();
		waitFor(activity::isFinishing);
		return (MainActivity) next(activity);
	}

	/** Enters as a guest (游客) from the launcher and returns the main screen. */
	public static MainActivity guest() throws Exception {
		Activity activity = launch();
		// No wait here: next is called straight after the tap, with no finishing check.
		activity.findViewById(R.id.login_yk).performClick();
		return (MainActivity) next(activity);
	}

	/** Taps a side-menu item of the main screen and returns the page then shown. */
	public static Fragment menu(MainActivity main, int item) throws Exception {
		main.findViewById(item).performClick();
		// Idling runs the work the tap posted, so shown() sees the new page.
		shadowOf(Looper.getMainLooper()).idle();
		return shown(main);
	}

	/** The page (fragment) the main screen shows. */
	public static Fragment shown(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Returns the first visible fragment in manager order, or null when none is visible.
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/** Marks a new page visible before its view exists, as a pager does with its first page, then adds it to the main screen. */
	public static <T extends Fragment> T visibleFirst(MainActivity main, T page) {
		page.setUserVisibleHint(true);
		// commitNow adds the fragment synchronously, so its view exists when this returns.
		main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, page).commitNow();
		return page;
	}

	/** Starts the activity that the given one started last. */
	public static Activity next(Activity from) throws Exception {
		// getNextStartedActivity consumes the intent, so each call to next needs its own started
		// intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(intent.getComponent().getClassName()), intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Class<?> cls, Intent intent) {
		// setup runs the activity through create, start and resume, and visible attaches its
		// window so views report isShown and real sizes. The looper is then idled so posted work
		// runs.
		T activity = (T) Robolectric.buildActivity((Class<Activity>) cls, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper (and lets the app's worker threads and the server work) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 polls of 20 ms, about 10 s, before failing.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a condition that became true on the last idle still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
