/*
 * Decodes images from a file descriptor, a File or a content Uri into a downsampled Bitmap turned
 * upright by its EXIF orientation, and can map points between image spaces. Each decode reads the
 * orientation tag as 0, 90, 180 or 270 degrees (0 on any error or any other value). It then
 * decodes the bounds only, picks inSampleSize with calculateSampleSize and decodes for real.
 * Finally it hands the result to applyRotation and fills DecodedImage with the size before
 * sampling and the final bitmap size. The descriptor and File decodes pass a fixed 1500 as the
 * size limit; the Uri and WithMax variants take the limit from the caller.
 */
package com.alipay.mobile.scansdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.alipay.mobile.bqcscanservice.Logger;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileDescriptor;

/**
 * 图像解码，返回的bitmap已是率直的方向，要不要旋转根据编解码和所要处理内容决定；
 */
public class ImageDecoder {

	static {
		StringTable.register(ImageDecoder.class, 2588);
	}
	private static final String TAG = null;
	/**
	 * Default that getAttributeInt returns when the orientation tag is absent; it matches none of
	 * the rotate constants, so the angle stays 0.
	 */
	private static final int defaultInt=0;


	/**
	 * 解码图像，根据图像最长边大小做缩放
	 */
	public static final DecodedImage decodeFromDescriptor(FileDescriptor fileDescriptor) {
		String tag = StringTable.get(42909);
		if (null == fileDescriptor) {
			return null;
		}
		BitmapFactory.Options options;
		Bitmap bitmap;
		int originWidth;
		int orginHeight;
		int sampleSize;

		int rotateAngle = defaultInt;
		// A failure to read EXIF, such as an unsupported format, only sets the rotation to 0;
		// decoding still goes ahead.
		try {
			final ExifInterface exifInterface = new ExifInterface(fileDescriptor);
			final int orientation = exifInterface.getAttributeInt(StringTable.get(42910), defaultInt);

			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotateAngle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotateAngle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotateAngle = 270;
			}
		} catch (Exception e) {
			rotateAngle = 0;
		}
		try {
			// 仅获取图像大小
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// Reads advance the descriptor's shared offset, so it goes back to the start before
			// this bounds pass and again before the full decode; a descriptor that cannot seek is
			// read from wherever it stands.
			rewind(fileDescriptor);
			BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
			originWidth = options.outWidth;
			orginHeight = options.outHeight;
			sampleSize = calculateSampleSize(options, 1500);
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;// 内存不足时可回收
			options.inPurgeable = true;
			rewind(fileDescriptor);
			bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
			if (bitmap == null) {
				Logger.d(tag, StringTable.get(42911));
				return null;
			}

			final Bitmap.Config config = bitmap.getConfig();

			Logger.d(tag, StringTable.get(42912), originWidth, StringTable.get(42913), orginHeight,
                    StringTable.get(42914), rotateAngle, StringTable.get(42915), 1500, StringTable.get(42916),
                    config.name());

			final DecodedImage decoded = new DecodedImage();
			decoded.bitmap = bitmap;
			decoded.rotation = rotateAngle;
			decoded.sampleSize = sampleSize;
			// applyRotation may swap the bitmap for a rotated copy, so height and width are read
			// from its result; for 90 or 270 they come out swapped relative to the sampled source.
			final DecodedImage rotated = applyRotation(decoded);
			rotated.originalHeight = orginHeight;
			rotated.originalWidth = originWidth;
			rotated.height = rotated.bitmap.getHeight();
			rotated.width = rotated.bitmap.getWidth();

			return rotated;
		} catch (Throwable e) {
			Logger.e(tag, StringTable.get(42917), e.getMessage());
			return null;
		}
	}

	/**
	 * 解码图像，根据图像最长边大小做缩放
	 */
	public static final DecodedImage decodeFromFile(File imageFile) {
		String tag = StringTable.get(42891);

		// A null or missing file returns null without touching the decoder.
		if (null != imageFile && imageFile.exists()) {
			BitmapFactory.Options options;
			Bitmap bitmap = null;
			int originWidth;
			int orginHeight;
			int sampleSize;
			int rotateAngle = defaultInt;

			try {
				final ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
				final int orientation = exifInterface.getAttributeInt(StringTable.get(42892), defaultInt);

				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotateAngle = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotateAngle = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotateAngle = 270;
				}
			} catch (Exception e) {
				rotateAngle = 0;
			}
			// 第一次仅获取图像大小
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageFile.getPath(), options);
			originWidth = options.outWidth;
			orginHeight = options.outHeight;
			sampleSize = calculateSampleSize(options, 1500);
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			options.inInputShareable = true; // 内存不足时可回收
			options.inPurgeable = true;
			try {
				bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
				if (bitmap == null) {
					Logger.d(tag, StringTable.get(42893));
					return null;
				}
				final Bitmap.Config config = bitmap.getConfig();
				Logger.d(tag, StringTable.get(42894), originWidth, StringTable.get(42895), orginHeight,
                        StringTable.get(42896), rotateAngle, StringTable.get(42897), 1500, StringTable.get(42898),
                        config.name());
			} catch (Throwable e) {
				Logger.d(tag, StringTable.get(42899), e.getLocalizedMessage());
			}

			if (null != bitmap) {
				final DecodedImage decoded = new DecodedImage();
				decoded.bitmap = bitmap;
				decoded.rotation = rotateAngle;
				decoded.sampleSize = sampleSize;
				final DecodedImage rotated = applyRotation(decoded);
				rotated.originalHeight = orginHeight;
				rotated.originalWidth = originWidth;
				rotated.height = rotated.bitmap.getHeight();
				rotated.width = rotated.bitmap.getWidth();

				return rotated;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 解码图像，根据图像最长边大小做缩放
	 */
	public static final DecodedImage decodeFromUri(Context context, Uri uri, int maxSize) {
		String tag = StringTable.get(42882);

		if (null != uri) {
			BitmapFactory.Options options;
			Bitmap bitmap = null;
			int originWidth;
			int orginHeight;
			int sampleSize;
			int rotateAngle = defaultInt;
			ParcelFileDescriptor fileDescriptor = null;
			try {
				// open一次，获取旋转角度

				fileDescriptor = context.getContentResolver().openFileDescriptor(uri, StringTable.get(42879));
				if (null != fileDescriptor) {

					final ExifInterface exifInterface = new ExifInterface(fileDescriptor.getFileDescriptor());
					final int orientation = exifInterface.getAttributeInt(StringTable.get(42883), defaultInt);
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						rotateAngle = 90;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						rotateAngle = 180;
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						rotateAngle = 270;
					}
				} else {
					// A resolver that returns no descriptor ends the call with null; the finally
					// still runs but finds nothing to close.
					return null;
				}
			} catch (Exception e) {
				rotateAngle = 0;
			} finally {
				if (null != fileDescriptor) {
					try {
						fileDescriptor.close();
						fileDescriptor = null;
					} catch (Exception e) {
						Logger.e(tag, StringTable.get(42880), e.getMessage());
					}
				}
			}

			// 第一次仅获取图像大小
			try {
				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				fileDescriptor = context.getContentResolver().openFileDescriptor(uri, StringTable.get(42879));
				if (null != fileDescriptor) {
					BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
					originWidth = options.outWidth;
					orginHeight = options.outHeight;
					sampleSize = calculateSampleSize(options, maxSize);
					options.inSampleSize = sampleSize;
					options.inJustDecodeBounds = false;
					options.inInputShareable = true; // 内存不足时可回收
					options.inPurgeable = true;
					bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
				} else {
					return null;
				}

				if (bitmap == null) {
					Logger.d(tag, StringTable.get(42884));
					return null;
				}
				final Bitmap.Config config = bitmap.getConfig();
				Logger.d(tag, StringTable.get(42885), originWidth, StringTable.get(42886), orginHeight,
                        StringTable.get(42887), rotateAngle, StringTable.get(42888), 1500, StringTable.get(42889),
                        config.name());
				final DecodedImage decoded = new DecodedImage();
				decoded.bitmap = bitmap;
				decoded.rotation = rotateAngle;
				decoded.sampleSize = sampleSize;
				final DecodedImage rotated = applyRotation(decoded);
				rotated.originalHeight = orginHeight;
				rotated.originalWidth = originWidth;
				rotated.height = rotated.bitmap.getHeight();
				rotated.width = rotated.bitmap.getWidth();

				return rotated;

			} catch (Throwable e) {
				Logger.e(tag, StringTable.get(42890),e.getMessage());
				return null;

			} finally {
				if (null != fileDescriptor) {
					try {
						fileDescriptor.close();
						fileDescriptor = null;
					} catch (Exception e) {
						Logger.e(tag, StringTable.get(42881), e.getMessage());
					}
				}
			}

		} else {
			return null;
		}
	}

	/**
	 * 解码图像，根据图像最长边大小做缩放
	 */
	public static final DecodedImage decodeFromFileWithMax(File imageFile, int maxSize) {
		String tag = StringTable.get(42900);

		if (null != imageFile && imageFile.exists()) {
			BitmapFactory.Options options;
			Bitmap bitmap = null;
			int originWidth;
			int orginHeight;
			int sampleSize;
			int rotateAngle = defaultInt;

			try {
				final ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
				final int orientation = exifInterface.getAttributeInt(StringTable.get(42901), defaultInt);

				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotateAngle = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotateAngle = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotateAngle = 270;
				}
			} catch (Exception e) {
				rotateAngle = 0;
			}
			// 第一次仅获取图像大小
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageFile.getPath(), options);
			originWidth = options.outWidth;
			orginHeight = options.outHeight;
			sampleSize = calculateSampleSize(options, maxSize);
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			options.inInputShareable = true; // 内存不足时可回收
			options.inPurgeable = true;
			try {
				bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
				if (bitmap == null) {
					Logger.d(tag, StringTable.get(42902));
					return null;
				}
				final Bitmap.Config config = bitmap.getConfig();
				Logger.d(tag, StringTable.get(42903), originWidth, StringTable.get(42904), orginHeight,
						StringTable.get(42905), rotateAngle, StringTable.get(42906), maxSize, StringTable.get(42907),
						config.name());
			} catch (Throwable e) {
				Logger.d(tag, StringTable.get(42908), e.getLocalizedMessage());
			}

			if (null != bitmap) {
				final DecodedImage decoded = new DecodedImage();
				decoded.bitmap = bitmap;
				decoded.rotation = rotateAngle;
				decoded.sampleSize = sampleSize;
				final DecodedImage rotated = applyRotation(decoded);
				rotated.originalHeight = orginHeight;
				rotated.originalWidth = originWidth;
				rotated.height = rotated.bitmap.getHeight();
				rotated.width = rotated.bitmap.getWidth();

				return rotated;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Moves a seekable descriptor back to its start; a descriptor that cannot seek is left as is.
	 */
	private static void rewind(FileDescriptor fd) {
		try {
			Os.lseek(fd, 0, OsConstants.SEEK_SET);
		} catch (ErrnoException e) {
			// not seekable
		}
	}

	/**
	 * 旋转图像, 回收原来的图像, 注意在覆盖掉原来的DecodedImage对象的时候, 需要回收原来的bitmap
	 */
	private static DecodedImage applyRotation(DecodedImage srcDecodedImage) {
		// A zero angle, or a null input, returns the argument unchanged and makes no new bitmap.
		if (null != srcDecodedImage && srcDecodedImage.rotation != 0) {
			Bitmap rotated = null;
			final Matrix matrix = new Matrix();
			// The bitmap rotates about its centre with filtering, and createBitmap sizes the copy
			// to the rotated bounds, so a 90 or 270 turn of a 750x1000 bitmap yields 1000x750.
			matrix.postRotate(srcDecodedImage.rotation, srcDecodedImage.bitmap.getWidth() / 2,
					srcDecodedImage.bitmap.getHeight() / 2);

			rotated = Bitmap.createBitmap(srcDecodedImage.bitmap, 0, 0, srcDecodedImage.bitmap.getWidth(),
					srcDecodedImage.bitmap.getHeight(), matrix, true);
			// The source is recycled right after copying, so callers must not keep using the
			// bitmap they passed in.
			srcDecodedImage.bitmap.recycle();
			if (null != rotated) {
				srcDecodedImage.bitmap = rotated;
			} else {
				// A null copy drops the whole DecodedImage, so the caller receives null.
				srcDecodedImage = null;
			}
		}
		return srcDecodedImage;
	}

	/**
	 * Picks the BitmapFactory inSampleSize from the bounds in options. A longest side below
	 * maxsize gives 1. Otherwise ratio is the longest side divided by maxsize, except that a width
	 * within maxsize forces ratio 1. For 4000x3000 with a limit of 1500, the ratio is 2 and the
	 * loop doubles 1 to 2 to 4, so the result is 4 (about 1000x750). For 1000x3000 the ratio is 1,
	 * giving 2. A ratio of 10 takes the else branch: (10+7)/8*8 = 16.
	 */
	private final static int calculateSampleSize(final BitmapFactory.Options options, final int maxsize) {
		final int originWidth = options.outWidth;
		final int orginHeight = options.outHeight;
		int sampleSize = 1;
		Logger.d(StringTable.get(42878), StringTable.get(42876), originWidth, StringTable.get(42877), orginHeight);
		final int max = originWidth >= orginHeight ? originWidth : orginHeight;
		if (max < maxsize) {
			return 1;
		}
		// Integer division truncates: for 2999x2000, 2999/1500 gives ratio 1, which the loop still
		// turns into a sample size of 2.
		int ratio = originWidth <= maxsize ? 1 : max / maxsize;
		if (ratio <= 8) {
			// smallest power of two greater than ratio
			while (sampleSize <= ratio) {
				sampleSize <<= 1;
			}
		} else {
			// round up to a multiple of 8
			sampleSize = (ratio + 7) / 8 * 8;
		}
		return sampleSize;
	}

	/**
	 * Maps a point (sx, sy) in a srcWidth x srcHeight image into a dstWidth x dstHeight image that
	 * shows the source turned by rotate degrees. It moves the source centre to the origin,
	 * rotates, scales each axis by the destination size over the rotated source size, then moves
	 * the point to the destination centre. Example: a 100x200 source, rotate 90 and a 200x100
	 * destination give both ratios 1. The point (0,0) becomes (-50,-100), then (100,-50), then
	 * (200,0), the top-right corner.
	 */
	public final static Point mapPoint(int sx, int sy, int srcWidth, int srcHeight, int rotate, int dstWidth,
			int dstHeight) {
		float ratioX, ratioY;
		// A quarter or three-quarter turn swaps the source axes, so each destination side is
		// divided by the opposite source side.
		if (rotate == 90 || rotate == 270) {
			ratioX = dstWidth * 1.0f / srcHeight;
			ratioY = dstHeight * 1.0f / srcWidth;
		} else {
			ratioX = dstWidth * 1.0f / srcWidth;
			ratioY = dstHeight * 1.0f / srcHeight;
		}

		final Matrix m = new Matrix();

		// 以srcWidth / 2, srcHeight / 2为旋转中心
		m.postTranslate(-srcWidth / 2, -srcHeight / 2);

		// 旋转
		m.postRotate(rotate);

		// 缩放
		m.postScale(ratioX, ratioY);

		// 平移到(dstWidth / 2, dstHeight / 2)
		m.postTranslate(dstWidth / 2, dstHeight / 2);

		float[] dst = new float[2];
		float[] src = new float[2];

		src[0] = sx;
		src[1] = sy;

		m.mapPoints(dst, src);

		final Point point = new Point();
		// The cast truncates toward zero instead of rounding, so 12.9 becomes 12 and -0.5 becomes
		// 0.
		point.x = (int) dst[0];
		point.y = (int) dst[1];
		return point;
	}

	/**
	 * Result of a decode: the upright, downsampled bitmap plus its sizes before sampling and after
	 * rotation.
	 */
	public static class DecodedImage {

		/**
		 * 图像宽，旋转前
		 */
		public int originalWidth;
		/**
		 * 图像高，旋转前
		 */
		public int originalHeight;

		/**
		 * 图像宽，旋转后
		 */
		public int width;
		/**
		 * 图像高，旋转后
		 */
		public int height;

		/**
		 * 旋转角度，单位：度
		 */
		public int rotation;

		// 小图
		public Bitmap bitmap;

		/**
		 * The inSampleSize requested for the decode, as chosen by calculateSampleSize.
		 */
		public int sampleSize;
	}
}
