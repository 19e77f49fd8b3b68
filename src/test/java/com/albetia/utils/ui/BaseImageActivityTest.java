/*
 * Checks the result handling of BaseImageActivity. Its container is visible right after creation,
 * while BaseDataImageActivity starts in the loading state. A camera result hands savePath to
 * onImageSelectFinish, but only with RESULT_OK. An album result hands over the file path of the
 * SystemPhotoModel under the "model" extra, together with the same Intent. Without that extra it
 * shows the select_photo_failed toast. ImageActivity records what onImageSelectFinish receives in
 * path and data.
 */
package com.albetia.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.albetia.baodian.han.BaseDataImageActivity;
import com.albetia.baodian.han.R;
import com.albetia.utils.model.SystemPhotoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseImageActivityTest {

	public static class ImageActivity extends BaseImageActivity {
		String path;
		Intent data;

		@Override
		protected void initView() {
		}

		@Override
		protected void initValues() {
		}

		@Override
		protected void initListeners() {
		}

		@Override
		protected void onImageSelectFinish(String path, Intent data) {
			this.path = path;
			this.data = data;
		}
	}

	public static class DataImageActivity extends BaseDataImageActivity {

		@Override
		protected void initView() {
		}

		@Override
		protected void initValues() {
		}

		@Override
		protected void initListeners() {
		}
	}

	private ImageActivity start() {
		return Robolectric.buildActivity(ImageActivity.class).setup().get();
	}

	@Test
	public void contentShowsAtOnceUnlessDataImage() {
		assertEquals(View.VISIBLE, start().findViewById(R.id.ll_base_container).getVisibility());
		Activity dataImage = Robolectric.buildActivity(DataImageActivity.class).setup().get();
		assertEquals(View.GONE, dataImage.findViewById(R.id.ll_base_container).getVisibility());
		assertEquals(View.VISIBLE, dataImage.findViewById(R.id.ll_loadding).getVisibility());
	}

	@Test
	public void cameraResultGivesSavePath() {
		ImageActivity activity = start();
		// No camera runs in the test, so savePath is set by hand; the camera branch reports this
		// field, not anything from the Intent, which is null here.
		activity.savePath = "/tmp/camera.jpg";
		activity.onActivityResult(BaseImageActivity.GET_CAMERA_IMAGE, Activity.RESULT_CANCELED, null);
		// After a cancelled camera result path stays null.
		assertNull(activity.path);
		activity.onActivityResult(BaseImageActivity.GET_CAMERA_IMAGE, Activity.RESULT_OK, null);
		assertEquals("/tmp/camera.jpg", activity.path);
	}

	@Test
	public void albumResultGivesModelPathOrToast() {
		ImageActivity activity = start();
		SystemPhotoModel model = new SystemPhotoModel();
		model.setFilePath("/tmp/album.jpg");
		Intent data = new Intent().putExtra("model", model);
		activity.onActivityResult(BaseImageActivity.GET_ALBUM_IMAGE, Activity.RESULT_OK, data);
		assertEquals("/tmp/album.jpg", activity.path);
		// assertSame: the very Intent given to onActivityResult is passed on, not a copy.
		assertSame(data, activity.data);

		// Reset so the next assertion shows the failed result did not set a path.
		activity.path = null;
		// An Intent with no "model" extra is the failure case that triggers the toast.
		activity.onActivityResult(BaseImageActivity.GET_ALBUM_IMAGE, Activity.RESULT_OK, new Intent());
		assertNull(activity.path);
		assertEquals(activity.getString(R.string.select_photo_failed), ShadowToast.getTextOfLatestToast());
	}
}
