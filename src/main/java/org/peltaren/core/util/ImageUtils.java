/*
 * Bounds image sizes for decoding and resizing, and creates bitmaps within the free heap. A static
 * block sets maxBitmapSize once per process from the screen size and the largest EGL pbuffer
 * width. resizeFile and the decode methods use that value or the GL limit to pick a power-of-two
 * inSampleSize from a bounds-only first pass. createSafeBitmap shrinks requests that would not fit
 * in the heap and builds them by scaling one shared 1×1 bitmap.
 */
package org.peltaren.core.util;

import androidx.annotation.Nullable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.Toasts;

import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.peltaren.core.AppResources;

public final class ImageUtils {

	private static final int MAX_BITMAP_DIMENSION = 4096;
	private static final int DEFAULT_SAMPLE_SIZE = 1;

	public static final int maxBitmapSize;

	/**
	 * Shared 1×1 source for createSafeBitmap, kept between calls and reconfigured when another
	 * config is asked for.
	 */
	private static Bitmap scratchBitmap;

	private static final int glMaxTextureSize;

	static {
		final DisplayMetrics dm = DisplayUtils.getDisplayMetrics();
		// Twice the longer screen side, capped at 4096: a 1080×2340 screen gives 4680 and so 4096,
		// while a 720×1280 screen gives 2560.
		final int max = Math.max(dm.widthPixels, dm.heightPixels) * 2;
		final int bitmapDimension = MAX_BITMAP_DIMENSION <= max ? MAX_BITMAP_DIMENSION : max;

		glMaxTextureSize = queryMaxTextureSize();
		maxBitmapSize = Math.min(glMaxTextureSize, bitmapDimension);
	}

	public static void resizeFileInPlace(File input) {
		// Targets the GL limit rather than the smaller maxBitmapSize used by resizeFileByPath.
		resizeFile(input, 0, glMaxTextureSize);
	}

	/**
	 * Resizes image to maxSize.
	 * Does not respect image dpi!
	 */
	public static void resizeFile(File input, int minSize, int maxSize) {
		maxSize = (maxSize > glMaxTextureSize) ? glMaxTextureSize : maxSize;
		if (input == null) {
			return;
		}
		// Only the image header is read. A file that cannot be decoded reports -1 sizes, which
		// come back unchanged when minSize is 0, so the method returns without writing.
		final BitmapFactory.Options options = readImageBounds(input.getPath());
		final BitmapFactory.Options outOptions =
			computeScaledOptions(options.outWidth, options.outHeight, minSize, maxSize);
		if (options.outHeight == outOptions.outHeight && options.outWidth == outOptions.outWidth) {
			return;
		}
		// Power-of-two sampling means the saved image can end up smaller than the target rather
		// than matching it.
		outOptions.inSampleSize = calculateInSampleSize(options, outOptions.outWidth, outOptions.outHeight);
		final Bitmap bitmap = BitmapFactory.decodeFile(input.getPath(), outOptions);
		CustomerFileStore.saveBitmapToPath(input.getPath(), bitmap);
	}

	/**
	 * Resizes image to maxBitmapSize.
	 * Does not respect image dpi!
	 */
	public static void resizeFileByPath(String path) {
		if ((path == null) || TextUtils.isEmpty(path)) {
			return;
		}
		resizeFile(new File(path), 0, maxBitmapSize);
	}

	public static long getBitmapByteCount(int width, int height, Bitmap.Config config) {
		// The long cast prevents int overflow: 50,000 × 50,000 × 4 bytes is 10,000,000,000, beyond
		// the int range.
		return (long) width * height * getBytesPerPixel(config);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// A zero target is raised to 1, since no sample size brings a positive side down to zero.
		if (reqWidth == 0) {
			reqWidth = 1;
		}
		if (reqHeight == 0) {
			reqHeight = 1;
		}
		int inSampleSize = 1;
		if ((options.outHeight > reqHeight) || (options.outWidth > reqWidth)) {
			final double height = options.outHeight;
			final double width = options.outWidth;
			// Doubles until both sides fit: 5000×3000 into 4096×4096 gives 2, and into 1000×1000
			// it goes 2, 4, 8 and returns 8, which yields 625×375.
			while (((height / inSampleSize) > reqHeight) || ((width / inSampleSize) > reqWidth)) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	private static int queryMaxTextureSize() {
		int maxTextureSize = 0;
		try {
			final EGL10 egl = (EGL10) EGLContext.getEGL();
			final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			final int[] totalConfigurations = new int[1];
			// The first call only counts the configs; the second fills an array of that size.
			egl.eglGetConfigs(display, null, 0, totalConfigurations);
			final EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
			egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
			int[] textureSize = new int[1];
			int largest = 0;
			for (int i = 0; i < totalConfigurations[0]; i++) {
				egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
				if (largest < textureSize[0]) {
					largest = textureSize[0];
				}
			}
			egl.eglTerminate(display);
			maxTextureSize = largest;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} catch (LinkageError e) {
			// No GL library to ask (a host without a GPU driver): no texture limit applies, so the
			// screen-based bound alone sets maxBitmapSize.
			maxTextureSize = Integer.MAX_VALUE;
		}
		// The result is at least 1; after a logged exception it is 1, which sets maxBitmapSize to
		// 1.
		return (maxTextureSize >= 1) ? maxTextureSize : 1;
	}

	@Nullable
	public static Bitmap createSafeBitmap(int width, int height, Bitmap.Config config) {
		long size = getBitmapByteCount(width, height, config);
		final long availableMemory = getAvailableMemory();
		// When the bitmap is too large for the free heap, it switches to ALPHA_8 at one byte per
		// pixel and halves both sides until width × height fits. For example, 4000×4000 ARGB_8888
		// needs 64,000,000 bytes, and with 10,000,000 free the loop stops at 2000×2000.
		if (size >= availableMemory) {
			config = Bitmap.Config.ALPHA_8;
			while (size >= availableMemory) {
				width = (int) (width / 2f);
				height = (int) (height / 2f);
				size = (long) width * height;
			}
		}
		// Halving down to zero, or a non-positive request, ends here with a toast and null.
		if ((width <= 0) || (height <= 0)) {
			Toasts.show(AppResources.StringIds.not_enough_memory);
			return null;
		}
		if (scratchBitmap == null) {
			scratchBitmap = Bitmap.createBitmap(1, 1, config);
		}
		if (scratchBitmap.getConfig() != config) {
			try {
				scratchBitmap.reconfigure(1, 1, config);
			} catch (Exception e) {
				ErrorLogger.logException(e);
				scratchBitmap = Bitmap.createBitmap(1, 1, config);
			}
		}
		Bitmap bitmap = null;
		try {
			// The requested bitmap is a scaled copy of the 1×1 scratch; on failure a toast is
			// shown and null is returned.
			bitmap = Bitmap.createScaledBitmap(scratchBitmap, width, height, false);
		} catch (Exception e) {
			ErrorLogger.logException(e);
			Toasts.show(AppResources.StringIds.not_enough_memory);
		}
		return bitmap;
	}

	public static Bitmap decodeFile(String filePath) {
		return decodeFileWithOptions(filePath, null);
	}

	public static Bitmap decodeFileScaled(String filePath, int reqWidth, int reqHeight) {
		//First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (reqWidth <= 0) {
			reqWidth = options.outWidth;
		}
		if (reqHeight <= 0) {
			reqHeight = options.outHeight;
		}
		final BitmapFactory.Options scaledoptions = new BitmapFactory.Options();
		// The larger sample size wins, so the result meets the request and stays within
		// maxBitmapSize. A non-positive request side falls back to the image side and asks for no
		// reduction there.
		scaledoptions.inSampleSize = Math.max(calculateInSampleSize(options, reqWidth, reqHeight),
			calculateInSampleSize(options, ImageUtils.maxBitmapSize, ImageUtils.maxBitmapSize));
		return BitmapFactory.decodeFile(filePath, scaledoptions);
	}

	/**
	 * If options == null, uses new BitmapFactory.Options()
	 */
	public static Bitmap decodeFileWithOptions(String filePath, BitmapFactory.Options options) {
		//First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options ob = new BitmapFactory.Options();
		ob.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, ob);
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		// Overwrites any inSampleSize the caller set, applying only the maxBitmapSize bound.
		options.inSampleSize = calculateInSampleSize(ob, ImageUtils.maxBitmapSize, ImageUtils.maxBitmapSize);
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Don't worry, it does not modify anything.
	 */
	public static BitmapFactory.Options computeScaledOptions(int inWidth, int inHeight, int minSize, int maxSize) {
		// inScaled is set only when the min or max bound changes a side; resizeFile compares the
		// out sizes with the source to decide whether to rewrite.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = inWidth;
		options.outHeight = inHeight;
		if ((minSize != 0) && ((inWidth < minSize) || (inHeight < minSize))) {
			if (inHeight > inWidth) { // Height is longer
				options.outHeight = minSize;
				options.outWidth = (int) ((inWidth * minSize) / (double) minSize);
			} else {
				options.outWidth = minSize;
				options.outHeight = (int) ((inHeight * minSize) / (double) minSize);
			}
			options.inScaled = true;
		}
		if ((options.outHeight > maxSize) || (options.outWidth > maxSize)) {
			if (options.outHeight > options.outWidth) { // Height is longer
				options.outHeight = maxSize;
				options.outWidth = (int) ((options.outWidth * maxSize) / (double) maxSize);
			} else {
				options.outWidth = maxSize;
				options.outHeight = (int) ((options.outHeight * maxSize) / (double) maxSize);
			}
			options.inScaled = true;
		}
		return options;
	}

	/**
	 * Finds then returns the available memory.
	 */
	public static long getAvailableMemory() {
		final Runtime rt = Runtime.getRuntime();
		final long used = rt.totalMemory() - rt.freeMemory();
		return rt.maxMemory() - used;
	}

	public static BitmapFactory.Options readImageBounds(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		return options;
	}

	public static byte[] toPngBytes(Bitmap bitmap) {
		byte[] imageData = null;
		try (ByteArrayOutputStream ostream = new ByteArrayOutputStream()) {
			// PNG is lossless, so the quality argument is ignored; any failure yields null.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, ostream);
			imageData = ostream.toByteArray();
		} catch (Exception ignored) {
		}
		return imageData;
	}

	private static int getBytesPerPixel(Bitmap.Config bitmapConfig) {
		if (bitmapConfig == null) {
			return 1;
		}
		switch (bitmapConfig) {
			case ALPHA_8: {
				return 1;
			}
			case RGB_565:
			case ARGB_4444: {
				return 2;
			}
			case ARGB_8888: {
				return 4;
			}
			case RGBA_F16: {
				return 8;
			}
		}
		return 1; // default
	}

	public static boolean isValidImage(String filePath) {
		boolean isValidImage = false;
		try {
			// A 1-pixel width target makes the sample size double until the width fits in one
			// pixel, so the check decodes a very small bitmap; null or an exception means the file
			// is not valid.
			isValidImage = decodeFileScaled(filePath, 1, 0) != null;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return isValidImage;
	}


	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return createSafeBitmap(width, height, config);
	}

	public static void resize(File input) {
		resizeFileInPlace(input);
	}

	/** The image's width and height, or null when the file is not an image that can be read. */
	public static android.graphics.Point getImageSize(String filePath) {
		final BitmapFactory.Options options = readImageBounds(filePath);
		return options.outWidth > 0 && options.outHeight > 0
				? new android.graphics.Point(options.outWidth, options.outHeight) : null;
	}
}
