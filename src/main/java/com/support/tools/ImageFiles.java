/*
 * Creates image files under a demoapp folder in external storage when media is mounted, otherwise
 * in the app's private files directory, and writes bitmaps into them as PNG. saveBitmapToFile
 * names each file by the current time in milliseconds, has createFile create it empty, then
 * streams the compressed bitmap in, returning null on any failure. createExternalFile reports
 * failures by rethrowing the original exception unchecked, while createPrivateFile only prints
 * them.
 */
package com.support.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ez08.support.EzApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Store images to file system. File is external if have an external storage
 * available.
 * <p>
 * External file saving path is
 * {@link Environment#getExternalStorageDirectory()}/demoapp/[file_name].
 * <p>
 * Private file saving path is
 * {@link Context#getFilesDir}/[file_name].
 * 
 * 
 */
public final class ImageFiles {
	/**
	 * 保存位图为PNG文件
	 * 
	 * @param bitmap Bitmap位图信息
	 * @return 文件信息
	 */
	public static File saveBitmapToFile(Bitmap bitmap) {
		File file = null;
		try {
			// Two saves in the same millisecond share one name, and the second overwrites the
			// first.
			file = createFile(System.currentTimeMillis() + ".png");
			// createPrivateFile returns its File even when creation failed, so exists() is what
			// catches that case.
			if (file != null && file.exists()) {
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality argument of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} else {
				file = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	public static File createFile(String filename) {
		final boolean externalStorageEnabled = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		final File targetFile;
		if (externalStorageEnabled) {
			targetFile = createExternalFile(filename);
		} else {
			targetFile = createPrivateFile(filename);
		}

		return targetFile;
	}

	private static File createPrivateFile(String filename) {
		final Context context = EzApp.zContext;
		final File storage = context.getFilesDir();
		final File targetFile = new File(storage, filename);
		if (!targetFile.exists()) {
			try {
				targetFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return targetFile;
	}

	private static File createExternalFile(String filename) {
		try {
			File storage = Environment.getExternalStorageDirectory();
			storage = new File(storage, "demoapp");
			if (!storage.exists()) {
				storage.mkdirs();
			}

			final File targetFile = new File(storage, filename);
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}

			return targetFile;
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original checked exception escapes without wrapping; the RuntimeException return type
		// only lets callers write throw rethrow(e).
		throw (T) thrown;
	}
}
