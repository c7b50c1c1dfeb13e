package com.obnorio.historytest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obnorio.adsservice.client.AdsManager;
import com.obnorio.questionwizard.applicationcontroller.ApplicationController;
import com.obnorio.usagetrackingclient.services.UsageTrackingService;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Starts HistoryTest under Robolectric, its host here, and prints each screen. Not a test: run by
 * name (see the README). Each word of -Dtaps=a,b,... taps the view showing that text once it shows;
 * the launcher follows the page that a tap starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTestLauncher {

	@Test
	public void run() throws Exception {
		StandInServer.start();
		ShadowLog.stream = System.out;
		try {
			ActivityController<? extends Activity> page = startApp();
			print(page.get());
			// Copied into an ArrayList because findShownWord removes used words, which the
			// fixed-size list of Arrays.asList refuses.
			List<String> taps = new ArrayList<String>(Arrays.asList(System.getProperty("taps", "").split(",")));
			View view;
			// Ends once no remaining word shows on the current page; words not yet shown wait for
			// a later page.
			while ((view = findShownWord(page.get(), taps)) != null) {
				System.out.println("> tap " + ((TextView) view).getText());
				view.performClick();
				page = follow(page);
				print(page.get());
			}
		} finally {
			StandInServer.stop();
		}
	}

	/** The host's part: a new process, the binder for UsageTrackingService, then HistoryTest, settled. */
	public static ActivityController<? extends Activity> startApp() throws Exception {
		// a new process holds no singletons of an earlier start
		for (Class<?> singleton : new Class<?>[] { AdsManager.class, ApplicationController.class }) {
			// Each class must have a static field named INSTANCE, else this throws
			// NoSuchFieldException; static, so the target is null.
			Field instance = singleton.getDeclaredField("INSTANCE");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Before setup, so a bind the page makes while it starts gets this binder.
		bindUsageTrackingService();
		ActivityController<? extends Activity> page = Robolectric.buildActivity(HistoryTest.class).setup();
		settle();
		return page;
	}

	/** Tells Robolectric which binder answers bindService for UsageTrackingService. */
	public static void bindUsageTrackingService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UsageTrackingService.class),
				Robolectric.setupService(UsageTrackingService.class).onBind(null));
	}

	/** Pauses the page and opens the one it started, if any, as the system would. */
	public static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> page) throws Exception {
		// Robolectric takes the intent off its queue here, so a second follow does not reopen the
		// same page.
		Intent next = shadowOf(page.get()).getNextStartedActivity();
		// An intent without a component is not followed; the same page is kept and still settled.
		if (next != null && next.getComponent() != null) {
			// The old page is paused and stopped but not destroyed, as when it stays on the back
			// stack.
			page.pause().stop();
			page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		}
		settle();
		return page;
	}

	/** Lets background work (AsyncTasks, timers, the stand-in) finish and the main looper run it. */
	public static void settle() throws InterruptedException {
		// 15 rounds of 100 ms give about 1.5 s of wall time; background work that takes longer is
		// not awaited.
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			// Runs what is queued on the main looper so far, including tasks posted from
			// background threads.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// the first shown view whose text is one of the words, which is then used up
	private static View findShownWord(Activity activity, List<String> words) {
		// Words are tried in list order, so an earlier word wins over a view earlier in the tree.
		for (String word : words) {
			View view = findShownText(activity.getWindow().getDecorView(), word);
			if (view != null) {
				// Only the first occurrence goes, so a word listed twice can be tapped again on a
				// later page.
				words.remove(word);
				return view;
			}
		}
		return null;
	}

	public static View findShownText(View root, final String text) {
		return find(root, new Predicate<View>() {
			public boolean test(View view) {
				return view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString());
			}
		});
	}

	/** The first view of the tree that is wanted, depth first. */
	public static View find(View view, Predicate<View> wanted) {
		// The root is tested before its children, so a matching group hides any match inside it.
		if (wanted.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts on screen, buttons in brackets, and each banner's ad content. */
	public static String screen(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof WebView && view.isShown()) {
			text.append("  ad: ").append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data).append('\n');
		} else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			String shown = ((TextView) view).getText().toString();
			// Button is a TextView, so it is caught by this branch and only marked by the
			// brackets.
			text.append("  ").append(view instanceof Button ? "[" + shown + "]" : shown).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(screen(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + screen(activity.getWindow().getDecorView()));
	}
}
