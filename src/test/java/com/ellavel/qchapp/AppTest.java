package com.ellavel.qchapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
import com.ellavel.qchapp.cache.AppDatabase;
import com.ellavel.qchapp.util.CommonUtils;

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
		CampusServer.start();
		CampusServer.reset();
		ReflectionHelpers.setStaticField(SharedPrefs.class, "instance", null);
		ReflectionHelpers.setStaticField(AppDatabase.class, "instance", null);
		ReflectionHelpers.setStaticField(AppUtil.class, "progressDialog", null);
		CommonUtils.dialog = null;
	}

	/** Launches the app as Android does: the manifest's MAIN/LAUNCHER activity, then each activity it hands on to. */
	public static Activity launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)
				.get(0).activityInfo.name;
		Activity activity = start(Class.forName(name), intent);
		while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
			activity = next(activity);
		}
		return activity;
	}

	/** Starts the activity that the given one started last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(intent.getComponent().getClassName()), intent);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Class<?> cls, Intent intent) {
		T activity = (T) Robolectric.buildActivity((Class<Activity>) cls, intent).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the main looper (and lets the app's worker threads and the server work) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
