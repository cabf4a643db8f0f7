/*
 * Turns images into small JPEG byte arrays for a share thumbnail, in one of two ways. One way
 * stretches the image to a fixed 300x240 and encodes it at full quality. The other crops a
 * centered 5:4 region and searches for the highest JPEG quality that fits 126,000 bytes. A
 * sampling-based compressor and a stepwise quality compressor are also provided. The fixed-size
 * and crop paths recycle the bitmaps they receive or create, so callers must not reuse an input
 * bitmap after passing it in.
 */
package com.didi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具
 */
public final class BitmapUtil {
	private static final String LOG_TAG = "m_share_wechat_bitmaputil";
	private static Logger log = LoggerFactory.getLogger(LOG_TAG);

	/**
	 * 微信分享的小图宽度
	 */
	private static final int PIC_WIDTH = 300;
	/**
	 * 微信分享的小图高度
	 */
	private static final int PIC_HEIGHT = 240;

	/**
	 * 图片最大 126k
	 */
	private static final long MAX_PIC_SIZE = 126 * 1000;

	/**
	 * Target aspect ratio of 5:4 for the crop path, matching 300x240. calcBmpSize divides by these
	 * values, so neither may be zero.
	 */
	private static final int SCALE_PIC_WIDTH = 5;
	private static final int SCALE_PIC_HEIGHT = 4;

	/**
	 * 缩放到固定尺寸后转为字节数组
	 * @param data
	 * @return
	 */
	public static byte[] compressionByte(final byte[] data) {
		// Null, empty or undecodable data all yield null.
		if (data == null || data.length == 0) {
			return null;
		}

		/*
		 * 根据data byte array decode bitmap
		 */
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			/*
			 * 根据长宽进行缩放
			 */
			Bitmap sendBitmap = Bitmap.createScaledBitmap(bitmap, PIC_WIDTH, PIC_HEIGHT, true);
			// createScaledBitmap can return the source itself when the size already matches;
			// recycling it then would destroy the bitmap that is about to be encoded. Scaling
			// ignores the source aspect ratio, so a non-5:4 image is stretched.
			if (bitmap != sendBitmap) {
				bitmap.recycle();
			}
			/*
			 * 返回字节数组
			 */
			return bmpToByteArray(sendBitmap, true);
		} else {
			return null;
		}
	}

	/**
	 *
	 * 压缩图片
	 * @param data
	 * @param supportNewMethod true：缩放到固定尺寸   false：裁剪+质量压缩
	 * @return
	 */
	public static byte[] compressionByte(byte[] data, boolean supportNewMethod) {
		// true delegates to the fixed-size scale, which performs its own null and decode checks.
		if (supportNewMethod) {
			return compressionByte(data);
		}

		if (data == null || data.length == 0) {
			return null;
		}

		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return null;
		}
		log.info("source bitmap width = " + bitmap.getWidth()
				+ " ,height = " + bitmap.getHeight()
				+ " ,size = " + data.length / 1024 + "kb");
		// getCropBitmap recycles the decoded source, and compressByPicQuality recycles the crop
		// after encoding, so nothing decoded here outlives the call.
		return compressByPicQuality(getCropBitmap(bitmap), MAX_PIC_SIZE, true);
	}

	private static Bitmap getCropBitmap(final Bitmap bitmap) {
		int[] bmpSize = new int[2];
		calcBmpSize(bitmap, bmpSize, SCALE_PIC_WIDTH, SCALE_PIC_HEIGHT);

		// For a 2000x1000 source the crop is 1250x1000, starting at x=375 and y=0, so equal
		// margins are trimmed from the left and right.
		final int startXPoint = (bitmap.getWidth() - bmpSize[0]) / 2; // 剪切时，开始横向坐标
		final int startYPoint = (bitmap.getHeight() - bmpSize[1]) / 2;// 剪切时，开始纵向坐标

		Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, startXPoint, startYPoint, bmpSize[0], bmpSize[1]);
		if (bitmap != scaleBitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return scaleBitmap;
	}

	private static void calcBmpSize(final Bitmap sourceBitmap, int[] bmpSize, int scalePicWidth, int scalePicHeight) {
		int bitmapWidth = sourceBitmap.getWidth();
		int bitmapHeight = sourceBitmap.getHeight();
		// If a full-width 5:4 crop would need more height than exists, height becomes the limit
		// and width is derived from it; otherwise width is kept. Example: 1000x1000 gives
		// 1000*4/5=800, which is not above 1000, so the crop is 1000x800.
		if (bitmapWidth * scalePicHeight / scalePicWidth > bitmapHeight) {
			bmpSize[0] = bitmapHeight * scalePicWidth / scalePicHeight;
			bmpSize[1] = bitmapHeight;
		} else {
			bmpSize[0] = bitmapWidth;
			bmpSize[1] = bitmapWidth * scalePicHeight / scalePicWidth;
		}
	}

	/**
	 * 质量压缩
	 * @param src       源图片
	 * @param maxByteSize   最大字节，如：MAX_PIC_SIZE
	 * @param needRecycle   是否回收bitmap
	 * @return
     */
	public static byte[] compressByPicQuality(Bitmap src, long maxByteSize, boolean needRecycle) {
		// Null or zero-sized bitmaps and non-positive limits return null without recycling src.
		if (isEmptyBitmap(src) || maxByteSize <= 0) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] result = baos.toByteArray();
		log.info("clip bitmap width = " + src.getWidth()
				+ " ,height = " + src.getHeight()
				+ " ,size = " + result.length / 1024 + "kb");


		// If full quality already fits, those bytes are kept.
		if (baos.size() <= maxByteSize) {
			result = baos.toByteArray();
			log.info("\u56fe\u7247\u8d28\u91cf\u672c\u8eab\u6ee1\u8db3\u6761\u4ef6\uff0c\u65e0\u9700\u538b\u7f29");
		} else {
			baos.reset();
			// Quality 0 gives the smallest output. If even that exceeds the limit, the last branch
			// returns null.
			src.compress(Bitmap.CompressFormat.JPEG, 0, baos);
			if (baos.size() == maxByteSize) {
				result = baos.toByteArray();
				log.info("\u56fe\u7247\u8d28\u91cf\u538b\u7f29\u4e3a0\u521a\u597d\u6ee1\u8db3\u6761\u4ef6\uff0c\u8bf7\u5c3d\u91cf\u4fee\u6539\u539f\u56fe");
			} else if (baos.size() <= maxByteSize) {
				// 二分查找满足大小限制的最高质量
				int st = 0;
				int end = 100;
				int mid = 0;
				int lastQuality = 0;
				// Binary search over quality 0..100 keeps lastQuality as the highest quality whose
				// output fit. Trace: mid=50 too large sets end=49; then mid=24 fits, setting
				// lastQuality=24 and st=25; this continues until st passes end.
				while (st <= end) {
					mid = (st + end) / 2;
					baos.reset();
					src.compress(Bitmap.CompressFormat.JPEG, mid, baos);
					int len = baos.size();
					if (len == maxByteSize) {
						lastQuality = mid;
						break;
					} else if (len > maxByteSize) {
						end = mid - 1;
					} else {
						lastQuality = mid;
						st = mid + 1;
					}
				}
				// baos holds the output for the last tried mid, which may have been too large, so
				// the image is re-encoded at lastQuality only when the two differ.
				if (lastQuality != mid) {
					baos.reset();
					src.compress(Bitmap.CompressFormat.JPEG, lastQuality, baos);
				}
				result = baos.toByteArray();
				log.info("Quality bitmap width = " + src.getWidth()
						+ " ,height = " + src.getHeight()
						+ " ,size = " + result.length / 1024 + "kb"
						+ " , current quality = " + lastQuality);
			} else {
				result = null;
				log.info("\u56fe\u7247\u5c3a\u5bf8\u592a\u5927\uff0c\u8d28\u91cf\u538b\u7f29\u4e3a0\u4ecd\u4e0d\u6ee1\u8db3\u6761\u4ef6\uff0c\u8bf7\u4fee\u6539\u56fe\u7247\uff01\uff01\uff01");
			}
		}
		// Runs for every outcome, including the null result.
		if (needRecycle && !src.isRecycled()) {
			src.recycle();
		}
		return result;
	}

	/**
	 * 采样率压缩
	 * @param src       源图片
	 * @param maxByteSize   最大字节，如：MAX_PIC_SIZE
	 * @param needRecycle   是否回收bitmap
	 * @return
     */
	public static byte[] compressByPicInSampleSize(Bitmap src, long maxByteSize, boolean needRecycle) {
		if (isEmptyBitmap(src) || maxByteSize <= 0) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] result = baos.toByteArray();
		log.info("clip bitmap width = " + src.getWidth()
				+ " ,height = " + src.getHeight()
				+ " ,size = " + result.length / 1024 + "kb");

		// Only oversize output triggers sampling; otherwise the full-quality bytes are returned.
		if (baos.size() > maxByteSize) {
			BitmapFactory.Options options = new BitmapFactory.Options();

			// 0 1 最终质量太高
			int currentInSampleSize = 2; //一个值为2的inSampleSize会导致图像大小为原始大小的1/4。
			while (baos.size() > maxByteSize) {
				options.inSampleSize = currentInSampleSize;
				currentInSampleSize++;
				baos.reset();
				// Each pass decodes the same full-quality JPEG with a larger inSampleSize (2, 3,
				// 4, and so on) and re-encodes it at quality 80. Every attempt therefore starts
				// from the original bytes rather than from a degraded copy.
				Bitmap tempBitmap = BitmapFactory.decodeByteArray(result, 0, result.length, options);
				tempBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
				log.info("InSampleSize bitmap width = " + tempBitmap.getWidth()
						+ " ,height = " + tempBitmap.getHeight()
						+ " ,size = " + baos.toByteArray().length / 1024 + "kb"
						+ " , current BitmapFactory.Options.inSampleSize = " + options.inSampleSize);
				if (needRecycle && !tempBitmap.isRecycled()) {
					tempBitmap.recycle();
				}
			}
			result = baos.toByteArray();
		}
		log.info("result bitmap size = " + result.length / 1024 + "kb " );
		if (needRecycle && !src.isRecycled()) {
			src.recycle();
		}
		return result;
	}

	private static boolean isEmptyBitmap(Bitmap src) {
		return src == null || src.getWidth() == 0 || src.getHeight() == 0;
	}

	/**
	 * The caller's bitmap is always recycled here, either directly or inside bmpToByteArray when
	 * scaling returns the same object.
	 */
	public static byte[] compressionBitmap(final Bitmap bitmap) {
		if (bitmap != null) {
			Bitmap sendBitmap = Bitmap.createScaledBitmap(bitmap, PIC_WIDTH, PIC_HEIGHT, true);
			if (bitmap != sendBitmap) {
				bitmap.recycle();
			}
			return bmpToByteArray(sendBitmap, true);
		} else {
			return null;
		}
	}

	public static byte[] compressionBitmap(final Bitmap bitmap, boolean supportNewMethod) {
		if (supportNewMethod) {
			return compressionBitmap(bitmap);
		}

		if (bitmap != null) {
			// The crop recycles the input when it creates a new bitmap, and compressByPicQuality
			// recycles the crop, so the input is consumed here as well.
			return compressByPicQuality(getCropBitmap(bitmap), MAX_PIC_SIZE, true);
		} else {
			return null;
		}
	}

	/**
	 * Closing a ByteArrayOutputStream has no effect; the catch only satisfies the declared
	 * exception.
	 */
	private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Lowers JPEG quality by 10 at a time until the output fits sizeLimit or quality drops below
	 * 0. The last encoding is returned even if it is still over the limit, and source is never
	 * recycled.
	 */
	public static byte[] compress(Bitmap source, int sizeLimit) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() > sizeLimit && quality >= 0) {
			baos.reset();
			source.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		return baos.toByteArray();
	}
}
