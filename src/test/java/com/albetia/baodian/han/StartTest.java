/*
 * Drives the app's launch screens under Robolectric, with native graphics on a fixed 360x640dp
 * xhdpi screen, against the server replacement that setUp starts and reseeds. Each test builds an
 * activity and pumps the main looper or polls with waitFor until worker-thread results appear. It
 * then follows the started intent with next to open the following screen. shot draws the decor
 * view to a PNG and saves, beside it, the visible texts gathered by the recursive texts walk.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.next;
import static com.albetia.baodian.han.TestSupport.server;
import static com.albetia.baodian.han.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.baodian.han.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The start command of the README: the launcher's LoadingActivity against the server
 * replacement; each screen reached is left in target/start/ as a PNG and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// Reseeding before every test keeps one test's server writes from leaking into the next.
		server();
	}

	/** First launch: four guide pages, start button on the last, then the main screen with its info tab. */
	@Test
	public void firstLaunchShowsTheGuideThenTheMainScreen() throws Exception {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Runs the work the activity posted to the main thread, so the guide's visibility and the
		// stored count are read after it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, loading.findViewById(R.id.relative_first).getVisibility());
		assertEquals("1", UserInfoUtils.getUserInfo(loading, "count"));
		ViewPager pager = (ViewPager) loading.findViewById(R.id.vp_load);
		assertEquals(4, pager.getAdapter().getCount());
		View start = loading.findViewById(R.id.bn_loading_start);
		shot(loading, "loading-first");
		// The guide has pages 0 to 3, and the button must stay gone on pages 0 to 2. It is checked
		// before each move, so it only shows once page 3 is reached.
		for (int page = 1; page < 4; page++) {
			assertEquals(View.GONE, start.getVisibility());
			pager.setCurrentItem(page);
			// setCurrentItem scrolls smoothly, so the page only counts as changed once settle
			// drives the scroll to its end.
			settle(pager);
		}
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		// The click both finishes this screen and records the start of MainActivity, which next
		// consumes.
		assertTrue(loading.isFinishing());

		MainActivity main = next(loading, MainActivity.class);
		// The info tab fills from a worker thread; waitFor polls up to 500 times, 10 ms apart,
		// before failing.
		waitFor(() -> texts(main.getWindow().getDecorView()).contains("留学"));
		shot(main, "main");
	}

	/** Later launches: the splash for a second, then the main screen. */
	@Test
	public void laterLaunchShowsTheSplashThenTheMainScreen() throws Exception {
		LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// This throwaway first launch makes the next build a later launch, which shows the splash
		// instead of the guide.
		first.finish();
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(View.GONE, loading.findViewById(R.id.relative_first).getVisibility());
		assertEquals(View.VISIBLE, loading.findViewById(R.id.img_first).getVisibility());
		shot(loading, "loading-later");
		// Peeks rather than takes the started intent, so next can still consume it.
		waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
		next(loading, MainActivity.class);
		assertTrue(loading.isFinishing());
	}

	/** The second launcher entry: the four-tab home with its carousel and tiles. */
	@Test
	public void secondLauncherEntryShowsTheFourTabHome() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		assertTrue(entries.stream().anyMatch(e -> e.activityInfo.name.equals(BaseMainActivity.class.getName())));
		BaseMainActivity home = Robolectric.buildActivity(BaseMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		// The pager's adapter is set only after the server's answer reaches the main thread.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		shot(home, "home");
	}

	/** Lets the pager's scroll come to rest, as the user's finger would. */
	private static void settle(ViewPager pager) throws InterruptedException {
		// Each round advances the main looper 50 ms of clock time, 5 s over all 100 rounds.
		// computeScroll then moves the scroller a step.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			pager.computeScroll();
			Thread.sleep(5);
		}
	}

	/** The texts of the visible TextViews, one a line. */
	private static String texts(View v) {
		StringBuilder out = new StringBuilder();
		// EditTexts and Buttons are TextViews too, so their texts are listed; the walk is depth
		// first, in child order.
		if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		// The instanceof test in the condition ends the loop at once for leaf views.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out.toString();
	}

	/** target/start/NAME.png and NAME.txt. */
	private static void shot(Activity activity, String name) throws IOException {
		// Pending layout must run first: createBitmap rejects a decor view with zero width or
		// height.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/start");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Written in UTF-8 so the Chinese labels survive; each run overwrites the previous file.
		Files.write(new File(dir, name + ".txt").toPath(), texts(root).getBytes(StandardCharsets.UTF_8));
	}
}
