/*
 * Wraps SDTools to create folders, to get a file in a folder (creating it when absent), and to
 * read a file's bytes with an empty array in place of null.
 */
package com.support.tools;

import com.ez08.support.SDTools;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储上按文件夹存放的文件
 */
public class FileStore {

	public void createFolder(String folder) {
		SDTools.createDirIfNotExsit(folder);
	}

	/**
	 * 文件夹下的文件，不存在时创建为空文件。
	 */
	public File getFile(String folder, String name) throws IOException {
		// The folder is created first, because createNewFile throws when the parent directory does
		// not exist.
		createFolder(folder);
		File file = SDTools.fileOf(folder, name);
		// For a file that already exists, createNewFile returns false and leaves its content
		// untouched.
		file.createNewFile();
		return file;
	}

	/**
	 * 文件的全部内容；文件不存在或读失败时为空数组。
	 */
	public byte[] readBytes(String folder, String name) {
		byte[] data = SDTools.getBytesOdFile(folder, name);
		return data == null ? new byte[0] : data;
	}
}
