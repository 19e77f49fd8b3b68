/*
 * Glide does the loading into ImageViews, while two static helpers decode and recompress local
 * files without Glide. The cache directory has to be set through init or getInstance(dir) before
 * the first load, because glide() installs the disk cache only while Glide is not yet set up.
 * Later directory changes have no effect on Glide. The singleton keeps no per-view state, so one
 * instance serves every adapter.
 */
package com.albetia.utils.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.albetia.baodian.han.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载（网络地址或本地路径，交给 Glide，缓存在 init 指定的目录），以及本地图片的读取和压缩
 */
public class ImageUtils {

	private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
	private static ImageUtils imageUtils;
	private static String cacheDir;

	public interface OnLoadFinishListener {
		void onLoadFinishListener(Bitmap bitmap);
	}

	/**
	 * 设置并创建缓存目录
	 */
	public static void init(String dir) {
		cacheDir = dir;
		new File(dir).mkdirs();
	}

	public static ImageUtils getInstance() {
		if (imageUtils == null) {
			imageUtils = new ImageUtils();
		}
		return imageUtils;
	}

	/**
	 * 还没有缓存目录时使用 dir
	 */
	public static ImageUtils getInstance(String dir) {
		// Only the first directory counts; once cacheDir is set, later dirs passed here are
		// ignored.
		if (cacheDir == null) {
			init(dir);
		}
		return getInstance();
	}

	/**
	 * 加载图片到 imageView，加载中和失败时显示 default_image
	 */
	public void loadImage(ImageView imageView, String url, OnLoadFinishListener listener) {
		loadImage(imageView, url, listener, false);
	}

	/**
	 * @param byListener 为 true 时图片只交给 listener（失败时为 null），由它设置到 imageView
	 */
	public void loadImage(final ImageView imageView, String url,
			final OnLoadFinishListener listener, final boolean byListener) {
		if (listener == null) {
			glide(imageView).load(url).placeholder(R.drawable.default_image)
					.error(R.drawable.default_image).into(new GlideDrawableImageViewTarget(imageView) {
						// 请求记在 glide_request 标签下，列表的行可以照常用 setTag(Object)
						@Override
						public void setRequest(Request request) {
							// Because getRequest reads the request back from the same key, Glide
							// can find and clear the previous load when a recycled view gets a new
							// url.
							view.setTag(R.id.glide_request, request);
						}

						@Override
						public Request getRequest() {
							return (Request) view.getTag(R.id.glide_request);
						}
					});
			return;
		}
		// With a listener, a SimpleTarget receives a Bitmap at its original size, with no
		// placeholder, and the request is not tied to the view.
		glide(imageView).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				if (!byListener) {
					imageView.setImageBitmap(bitmap);
				}
				listener.onLoadFinishListener(bitmap);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				// Failures reach the listener only in byListener mode; otherwise the view keeps
				// what it showed and the listener is not called.
				if (byListener) {
					listener.onLoadFinishListener(null);
				}
			}
		});
	}

	/**
	 * @param isBig 为 true 时加载原尺寸的大图，加载完成前保留 imageView 现有的图片
	 */
	public void loadImage(boolean isBig, final ImageView imageView, String url,
			final OnLoadFinishListener listener) {
		if (!isBig) {
			loadImage(imageView, url, listener);
			return;
		}
		// With no placeholder, the old picture stays until the full-size bitmap arrives; on
		// failure nothing is called.
		glide(imageView).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				imageView.setImageBitmap(bitmap);
				if (listener != null) {
					listener.onLoadFinishListener(bitmap);
				}
			}
		});
	}

	private RequestManager glide(ImageView imageView) {
		Context context = imageView.getContext();
		// Glide 第一次使用前，把它的磁盘缓存放到缓存目录
		if (cacheDir != null && !Glide.isSetup()) {
			// Setup is accepted only before Glide is first used, hence the isSetup check ahead of
			// Glide.with.
			Glide.setup(new GlideBuilder(context).setDiskCache(new DiskLruCacheFactory(cacheDir,
					DISK_CACHE_SIZE)));
		}
		return Glide.with(context);
	}

	/**
	 * 不访问网络取已缓存的图片。Glide 的缓存只能通过请求读取，所以总是 null，调用者改用 loadImage。
	 */
	public static Bitmap getBitmap(String url) {
		return null;
	}

	/**
	 * 读取本地图片，按 inSampleSize 缩小到约 width x height
	 * @return 读取失败时为 null
	 */
	public static Bitmap getBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Sample size doubles while halving again still keeps both sides at or above the target: a
		// 4000x3000 file asked for 800x600 goes 1, 2, 4, then stops because 500 < 800, decoding
		// 1000x750. An unreadable file leaves outWidth at -1, and the second decode returns null.
		while (options.outWidth / (sampleSize * 2) >= width
				&& options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片缩小到 maxWidth x maxHeight 以内，再降低 JPEG 质量到不超过 maxBytes，写到 dst（可以与 src 相同）
	 */
	public static void compressImageFile(String src, String dst, int maxBytes, int maxWidth,
			int maxHeight) {
		Bitmap bitmap = getBitmapFromFile(src, maxWidth, maxHeight);
		if (bitmap == null) {
			return;
		}
		// Sampling only brings each side within 2x of the target, so an exact scale follows:
		// 1000x750 into 800x600 gives min(0.8, 0.8) = 0.8, which is 800x600.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(),
				(float) maxHeight / bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps 100, 90, down to 10 and stops there even if the output is still over
		// maxBytes, so maxBytes is a goal.
		while (out.size() > maxBytes && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The file is opened only after compression is finished in memory, which is why dst may be
		// the same path as src.
		try {
			FileOutputStream fos = new FileOutputStream(dst);
			out.writeTo(fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
