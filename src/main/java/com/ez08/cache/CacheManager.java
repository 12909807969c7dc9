/*
 * Keeps one shared cache that serialises objects to files in the app's cache directory and reads
 * them back, both on a three-thread pool. save and load only queue a CacheSaveTask or
 * CacheLoadTask. Load results go to the single callback held here, which each task reads when it
 * runs on a pool thread.
 */
package com.ez08.cache;

import com.ez08.support.EzApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CacheManager {
	private final static CacheManager instance = new CacheManager();

	public static CacheManager getInstance() {
		return instance;
	}

	private ExecutorService executor;
	/**
	 * Only one callback is held, so setting a new one redirects the results of loads still queued.
	 */
	CacheCallback callback;

	private CacheManager() {
		this.executor = Executors.newFixedThreadPool(3);
	}

	/**
	 * Returns null when the stream cannot be read as an object, and closes the given stream either
	 * way.
	 */
	public static Object readObjectFromStream(FileInputStream inputStream) {
		ObjectInputStream objIn = null;
		Object object = null;
		try {
			objIn = new ObjectInputStream(inputStream);
			object = objIn.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (objIn != null) {
				try {
					objIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	/**
	 * Exceptions are printed, not thrown, so callers never see a failed write; both streams are
	 * closed.
	 */
	static void writeObjectToStream(Object value, FileOutputStream fileOutputStream) {
		ObjectOutputStream objectOutput = null;
		try {
			objectOutput = new ObjectOutputStream(fileOutputStream);
			objectOutput.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (objectOutput != null) {
				try {
					objectOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Creating the file when it is absent means a load of an unsaved key opens an empty file
	 * instead of failing to find one.
	 */
	static File getCacheFile(String name) throws IOException {
		File file = new File(EzApp.zContext.getCacheDir(), name);// 使用应用程序cache空间
		if(!file.exists()) {//没有就创建
			file.createNewFile();
		}
		return file;
	}

	public final void load(String key) {
		this.executor.submit(new CacheLoadTask(this, key));
	}

	public final void save(String key, Object value) {
		this.executor.submit(new CacheSaveTask(this, key, value));
	}

	public final void setCallback(CacheCallback callback) {
		this.callback = callback;
	}
}
