package com.support.tools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 外部存储上按文件夹存放的文件
 */
public class FileStore {

	private final File root = Environment.getExternalStorageDirectory();

	public void createFolder(String folder) {
		new File(root, folder).mkdirs();
	}

	/**
	 * 文件夹下的文件，不存在时创建为空文件。
	 */
	public File getFile(String folder, String name) throws IOException {
		createFolder(folder);
		File file = new File(new File(root, folder), name);
		file.createNewFile();
		return file;
	}

	/**
	 * 文件的全部内容；文件不存在或读失败时为空数组。
	 */
	public byte[] readBytes(String folder, String name) {
		try {
			return Files.readAllBytes(new File(new File(root, folder), name).toPath());
		} catch (IOException e) {
			return new byte[0];
		}
	}
}
