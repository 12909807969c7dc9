/*
 * File helpers rooted at external storage, with paths built as root/dir/name. Reading returns a
 * whole file as bytes or null; saving creates the directory first and overwrites the file. Files
 * received from contacts go under a folder for each sender. sendFileToCid reads a local file,
 * queues it through EzNet, then hands a chat message with buttons to CustomService.
 */
package com.ez08.support;

import android.content.Intent;
import android.os.Environment;

import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.EzValue;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 外部存储上的文件：读、写、收到的远程文件，以及把文件发给联系人。
 */
public class SDTools {

	public static File fileOf(String dir, String name) {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir, name);
	}

	/**
	 * 文件不存在或读失败时返回null。
	 */
	public static byte[] getBytesOdFile(String dir, String name) {
		try {
			File file = fileOf(dir, name);
			// A missing file has length 0, and opening it then throws FileNotFoundException, which
			// is an IOException, so the method returns null.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			// If the file shrinks before the buffer is full, readFully throws EOFException, which
			// also ends in null.
			in.readFully(data);
			in.close();
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	public static void createDirIfNotExsit(String dir) {
		FILE.createDirIfNotExsit(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir);
	}

	public static void saveFile(String dir, String name, byte[] data) throws IOException {
		createDirIfNotExsit(dir);
		// FileOutputStream truncates an existing file, so saving the same name replaces its
		// contents.
		FileOutputStream out = new FileOutputStream(fileOf(dir, name));
		out.write(data);
		out.close();
	}

	/**
	 * 联系人发来的文件存放在ez08_receive/发送者cid下。
	 */
	public static void saveRemoteFile(String remoteCid, String fileName, byte[] content) {
		try {
			saveFile("ez08_receive/" + remoteCid, new File(fileName).getName(), content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把dir/name发给targCid，再以一条带按钮的聊天消息告知对方。
	 */
	public static void sendFileToCid(String dir, String name, String targCid, String text, EzMessage[] buttons) {
		byte[] content = getBytesOdFile(dir, name);
		if (content == null) {
			EzApp.showToast("文件不存在：" + name);
			return;
		}
		Intent fileIntent = new Intent("ez08.cs.sendfile");
		fileIntent.putExtra("target", targCid);
		fileIntent.putExtra("remoteCid", UserInfo.getMyCid());
		fileIntent.putExtra("filename", name);
		fileIntent.putExtra("content", content);
		EzNet.sureSend(fileIntent, null, 0, false);
		// The notice carries the target cid and the current time. It is passed to
		// CustomService.receive locally, after the file has been queued.
		Intent msg = CustomService.createNewMessage(targCid, text, System.currentTimeMillis());
		msg.putExtra("buttons", new EzValue(buttons));
		CustomService.receive(msg);
	}
}
