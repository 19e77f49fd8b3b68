/*
 * Writes three solid-colour 40x40 PNGs to the cache directory and opens ImageBrowerActivity on
 * them as local pictures, starting at the second. It checks the "n/total" title and the radio
 * indicator as pages change. It waits until every page shows one of the three colours. It then
 * checks that the save button writes exactly one new JPEG whose centre colour matches the page on
 * screen. Native graphics mode makes the bitmaps hold real pixels, so colours survive encoding and
 * decoding.
 */
package com.albetia.baodian.han;

import static com.albetia.baodian.han.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.baodian.han.constant.ConstantParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** View local pictures full screen, follow the page, save the one on screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageBrowerActivityTest {

	@Test
	public void pagesThroughLocalPicturesAndSavesTheShownOne() throws Exception {
		// Three distinct colours, so the page a saved picture came from can be told by colour
		// alone.
		int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < colors.length; i++) {
			Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(colors[i]);
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths.add(file.getAbsolutePath());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowerActivity.class)
				.putStringArrayListExtra("list", paths).putStringArrayListExtra("big", paths)
				.putExtra("islocal", true).putExtra("posi", 1);
		ImageBrowerActivity activity = Robolectric.buildActivity(ImageBrowerActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		TextView title = (TextView) activity.findViewById(R.id.tv_base_top_title);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", title.getText().toString());

		// Every page shows its own picture once loaded.
		waitUntilLoaded(pager, colors);

		// The page shown is saved, here the second picture (green).
		File dir = new File(ConstantParam.IMAGE_SAVE_CACHE);
		// Listing taken before the save; savedColor treats any file not in it as new.
		File[] before = dir.listFiles();
		activity.findViewById(R.id.tv_base_top_more).performClick();
		assertEquals(Color.GREEN, savedColor(dir, before));

		// Jumps without animation; the idle below runs the page-change work so the title and
		// indicator update.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3/3", title.getText().toString());
		// The indicator's third radio button follows the page shown.
		assertTrue(((RadioButton) ((ViewGroup) activity.findViewById(R.id.scv_view_posi)).getChildAt(2)).isChecked());
		waitUntilLoaded(pager, colors);
		before = dir.listFiles();
		Thread.sleep(5);
		activity.findViewById(R.id.tv_base_top_more).performClick();
		assertEquals(Color.BLUE, savedColor(dir, before));
	}

	/** Waits until each page in the pager shows one of the given colours. */
	private static void waitUntilLoaded(ViewPager pager, int[] colors) throws InterruptedException {
		waitFor(() -> {
			// Starts false when the pager has no pages yet, so the wait keeps going until pages
			// exist.
			boolean loaded = pager.getChildCount() > 0;
			for (int i = 0; i < pager.getChildCount(); i++) {
				Drawable d = ((ImageView) pager.getChildAt(i)).getDrawable();
				// Every page must hold a decoded bitmap whose centre matches one of the colours;
				// one page still loading keeps the result false.
				loaded &= d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
						&& indexOf(colors, center(((BitmapDrawable) d).getBitmap())) >= 0;
			}
			return loaded;
		});
	}

	/** Colour of the one JPEG in dir that is not among the files listed before. */
	private static int savedColor(File dir, File[] before) {
		File saved = null;
		for (File f : dir.listFiles()) {
			boolean old = false;
			// A null listing, as when the directory did not exist yet, counts as no earlier files.
			for (int i = 0; before != null && i < before.length; i++) {
				old |= before[i].equals(f);
			}
			if (!old && f.getName().endsWith(".jpg")) {
				// A second new JPEG fails the test, so each save must add exactly one file.
				assertTrue("one new picture", saved == null);
				saved = f;
			}
		}
		int c = center(BitmapFactory.decodeFile(saved.getAbsolutePath()));
		// JPEG is lossy: round each channel to 0 or 255.
		return Color.rgb(Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0);
	}

	private static int center(Bitmap bitmap) {
		// For the 40x40 pictures this is pixel (20, 20), well inside the solid colour.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		// -1 when no colour matches, which the caller treats as not yet loaded.
		return -1;
	}
}
