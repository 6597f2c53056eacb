package biz.garvoza.fatosmaphi;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * OOMExceptionを回避する為のBitmapクラス操作をするラッパークラス.<br>
 * リトライを一定回数（既定値 {@value #DEFAULT_RETRY_COUNT} 繰り返してエラーの場合はnullを返す.<br>
 * 使用上、nullチェックが必要なことも含めて基本的にBitmapと同様の呼び出し方ができるようにする.
 */
public final class BitmapWrapper {
	/** OutOfMemoryErrorが発生した時に、操作を行う回数 */
	private static final int DEFAULT_RETRY_COUNT = 3;

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * <br />リトライは既定値 {@value #DEFAULT_RETRY_COUNT} 回行う.
	 * @see Bitmap#createBitmap(int, int, Bitmap.Config)
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		return createBitmap(width, height, config, DEFAULT_RETRY_COUNT);
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * @see Bitmap#createBitmap(int, int, Bitmap.Config)
	 */
	public static Bitmap createBitmap(int width, int height, Bitmap.Config config, int retryCount) {
		// Stays null if every attempt fails, so callers must check the result.
		Bitmap bitmap = null;
		// A retryCount of zero or less skips the loop entirely and returns null without trying.
		for (int i = 0; i < retryCount; i++) {
			try {
				bitmap = Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError e) {
				// Asks for a collection before the next attempt so that it has a better chance of
				// finding memory; only OutOfMemoryError is caught, and other errors and exceptions
				// reach the caller.
				System.gc();
				continue;
			}
			// Stop at the first attempt that completes, so a success is never repeated. With the
			// default of 3, at most three attempts are made.
			break;
		}

		return bitmap;
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * <br />リトライは既定値 {@value #DEFAULT_RETRY_COUNT} 回行う.
	 * @see Bitmap#createBitmap(Bitmap)
	 */
	public static Bitmap createBitmap(Bitmap src) {
		return createBitmap(src, DEFAULT_RETRY_COUNT);
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * @see Bitmap#createBitmap(Bitmap)
	 */
	public static Bitmap createBitmap(Bitmap src, int retryCount) {
		// Same retry rule as the size-based overload: null after retryCount failures, or at once
		// if retryCount is zero or less.
		Bitmap bitmap = null;
		for (int i = 0; i < retryCount; i++) {
			try {
				bitmap = Bitmap.createBitmap(src);
			} catch (OutOfMemoryError e) {
				System.gc();
				continue;
			}
			break;
		}

		return bitmap;
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * <br />リトライは既定値 {@value #DEFAULT_RETRY_COUNT} 回行う.
	 * @see Bitmap#createBitmap(Bitmap, int, int, int, int, Matrix, boolean)
	 */
	public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
		return createBitmap(source, x, y, width, height, matrix, filter, DEFAULT_RETRY_COUNT);
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * @see Bitmap#createBitmap(Bitmap, int, int, int, int, Matrix, boolean)
	 */
	public static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter, int retryCount) {
		// Argument errors such as a region outside the source are not caught; they are thrown on
		// the first attempt.
		Bitmap bitmap = null;
		for (int i = 0; i < retryCount; i++) {
			try {
				bitmap = Bitmap.createBitmap(source, x, y, width, height, matrix, filter);
			} catch (OutOfMemoryError e) {
				System.gc();
				continue;
			}
			break;
		}

		return bitmap;
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * <br />リトライは既定値 {@value #DEFAULT_RETRY_COUNT} 回行う.
	 * @see Bitmap#createScaledBitmap(Bitmap, int, int, boolean)
	 */
	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
		return createScaledBitmap(src, dstWidth, dstHeight, filter, DEFAULT_RETRY_COUNT);
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * @see Bitmap#createScaledBitmap(Bitmap, int, int, boolean)
	 */
	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter, int retryCount) {
		// Null can mean either that memory ran out on every attempt or that the scaled copy was
		// never made.
		Bitmap bitmap = null;
		for (int i = 0; i < retryCount; i++) {
			try {
				bitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
			} catch (OutOfMemoryError e) {
				System.gc();
				continue;
			}
			break;
		}

		return bitmap;
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * <br />リトライは既定値 {@value #DEFAULT_RETRY_COUNT} 回行う.
	 * @see BitmapFactory#decodeResource(Resources, int)
	 */
	public static Bitmap decodeResource(Resources res, int id) {
		return decodeResource(res, id, DEFAULT_RETRY_COUNT);
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * @see BitmapFactory#decodeResource(Resources, int)
	 */
	public static Bitmap decodeResource(Resources res, int id, int retryCount) {
		// BitmapFactory itself returns null for data it cannot decode. That null ends the loop
		// like a success, because no error was thrown, so it is not retried.
		Bitmap bitmap = null;
		for (int i = 0; i < retryCount; i++) {
			try {
				bitmap = BitmapFactory.decodeResource(res, id);
			} catch (OutOfMemoryError e) {
				System.gc();
				continue;
			}
			break;
		}

		return bitmap;
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * <br />リトライは既定値 {@value #DEFAULT_RETRY_COUNT} 回行う.
	 * @see BitmapFactory#decodeByteArray(byte[], int, int)
	 */
	public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
		return decodeByteArray(data, offset, length, DEFAULT_RETRY_COUNT);
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * @see BitmapFactory#decodeByteArray(byte[], int, int)
	 */
	public static Bitmap decodeByteArray(byte[] data, int offset, int length, int retryCount) {
		// Offset and length select the bytes to decode. A failure other than running out of memory
		// is not retried.
		Bitmap bitmap = null;
		for (int i = 0; i < retryCount; i++) {
			try {
				bitmap = BitmapFactory.decodeByteArray(data, offset, length);
			} catch (OutOfMemoryError e) {
				System.gc();
				continue;
			}
			break;
		}

		return bitmap;
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * <br />リトライは既定値 {@value #DEFAULT_RETRY_COUNT} 回行う.
	 * @see BitmapFactory#decodeFile(String, BitmapFactory.Options)
	 */
	public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
		return decodeFile(pathName, opts, DEFAULT_RETRY_COUNT);
	}

	/**
	 * 指定した値を採用して、Bitmapの生成を行う.
	 * <br />OutOfMemoryErrorが発生した場合は、GCを走らせて再度実行する.
	 * @see BitmapFactory#decodeFile(String, BitmapFactory.Options)
	 */
	public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts, int retryCount) {
		// The options object is passed to every attempt unchanged, so any fields the decoder
		// writes into it come from the last attempt.
		Bitmap bitmap = null;
		for (int i = 0; i < retryCount; i++) {
			try {
				bitmap = BitmapFactory.decodeFile(pathName, opts);
			} catch (OutOfMemoryError e) {
				System.gc();
				continue;
			}
			break;
		}

		return bitmap;
	}
}
