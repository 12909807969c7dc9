/*
 * Reads and writes configuration or content files on external storage as protobuf coded streams.
 * Each file is a header followed by key/value entries. createHead and writeHead write the header,
 * and getHead reads it back as a Bundle. writeContent adds single entries through EzValue. receive
 * answers network file intents: a get is answered from EzApp.app.fileAdapter, and an update is
 * saved as an EzFile. uploadFile reads a whole file into memory and sends it as one
 * "ez08.cs.uploadfile" request through EzNet. Every path is built as the external storage root +
 * "/" + path + "/" + filename.
 */
package com.ez08.support;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.ez08.support.database.EzFile;
import com.ez08.support.net.EzNet;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.ez08.support.util.EzKeyValue;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FILE {
	
	public static final String HEAD_FIELD_UPDATE = "update";
	public static final String HEAD_FIELD_CREATE = "create";
	public static final String HEAD_FIELD_VERSION = "ver";
	public static final String HEAD_FIELD_DOMAIN = "domain";
	public static final String HEAD_FIELD_TYPE = "type";
	
	/**
	 * 作为配置文件（或者内容文件）文件头，其中包含了如 域名 ，修改时间等信息
	 * 
	 * @param domain
	 * @param ver
	 * @param dataType
	 * @return
	 */
	public static Bundle createHead(String domain, String ver, String dataType){
		Bundle head = new Bundle();
		head.putString(HEAD_FIELD_DOMAIN, domain);
		head.putString(HEAD_FIELD_TYPE, dataType);
		head.putString(HEAD_FIELD_VERSION, ver);
		// The creation time is stored in milliseconds under the same key as HEAD_FIELD_CREATE.
		// HEAD_FIELD_UPDATE is not set here.
		head.putLong("create", System.currentTimeMillis());
		
		return head;
	}
	/**
	 * @param path
	 * @return
	 */
	public static boolean createDirIfNotExsit(String path){
		File fout = null;
		fout = new File(path);
		
		// Returns true only when the directory already existed. After mkdirs it returns false
		// whether or not the directory was created, so callers cannot use the result to tell
		// success.
		if(fout.exists())
			return true;
		
		fout.mkdirs();
		
		return false;
	}
	
	/**
	 * 取得文件头
	 * 
	 * @param in
	 * @return
	 */
	public static Bundle getHead(CodedInputStream in){
		if(in == null)
			return null;
		
		EzValue value = new EzValue();
		// The header is the first EzValue in the stream. Reading it moves the stream past the
		// header, ready for the content entries.
		value.readValueFrom(in);
		
		return Tools.keyValue2Bundle(value.getKeyValues());
	}
	
	public static boolean isExist(String path, String filename){
		StringBuilder str_path = new StringBuilder();
		str_path.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(path).append("/").append(filename);
		
		File file = new File(str_path.toString());
		
		return file.exists();
	}
	
	/**
	 * 打开默认文件来进行读取
	 * 
	 * @param path
	 * @param filename
	 * @return
	 */
	public static CodedInputStream openForRead(String path, String filename){
		String str_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+path+"/";
		
		FileInputStream fin = null;
		try {
			fin =  new FileInputStream(str_path+filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		// Returns null when the file is missing, so callers must check for null before reading.
		return CodedInputStream.newInstance(fin);
	}
	
	/**
	 * 打开默认文件路径来进行写操作
	 * 
	 * @param path
	 * @param filename
	 * @return
	 * @throws FileNotFoundException
	 */
	public static CodedOutputStream openForWrite(String path, String filename) throws FileNotFoundException{
		String str_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ path +"/";
		
		// Parent directories are created first, so a new path can be written. A
		// FileNotFoundException still reaches the caller if the file cannot be opened.
		createDirIfNotExsit(str_path);
		
		FileOutputStream fout = new FileOutputStream(str_path+filename);

		return CodedOutputStream.newInstance(fout);
	}
	
	public static boolean receive(Intent intent){
		if(intent == null)
			return true;
		
		// Each requested file is answered with its own network request. A found file gets
		// "ez08.file.update" with its content, and a missing file gets "ez08.response" with result
		// 1.
		if("ez08.file.get".equalsIgnoreCase(intent.getAction())){
			String subType = intent.getStringExtra("name");
			String[] files = intent.getStringArrayExtra("files");
			int sn = intent.getIntExtra("sn", 0);
			// An empty or missing file list still gets a reply, so the requester is not left
			// waiting.
			if(files == null || files.length<=0){
				Intent intent1 = new Intent("ez08.response");
				intent1.putExtra("result", 1);
				intent1.putExtra("msg", "files is null!");
				if(sn!=0) intent1.putExtra("sn", sn);
				EzApp.netRequest(intent1, 0);
			}else{
				for(int i = 0; i < files.length; i++ ){
					EzFile f = EzApp.app.fileAdapter.getFile(files[i]);
					Intent intent1 = null;
					if(f == null){
						intent1 = new Intent("ez08.response");
						intent1.putExtra("result", 1);
						intent1.putExtra("msg", "file:"+files[i]+" is not found!");
					}else{
						intent1 = new Intent("ez08.file.update");
						intent1.putExtra("name", subType);
						intent1.putExtra("content", f.mContent);
					}
					// A non-zero "sn" is echoed on every reply so the sender can match replies to
					// its request. Zero means none was given.
					if(sn!=0) intent1.putExtra("sn", sn);
					EzApp.netRequest(intent1, 0);
				}
			}
			return true;
		}else if("ez08.file.update".equalsIgnoreCase(intent.getAction())){
			String name = intent.getStringExtra("name");
			EzFile f = new EzFile(name);
			f.mContent = intent.getByteArrayExtra("content");
			f.mExpire = intent.getLongExtra("expire", -1);
			f.save();
			return true;
		}
		
		// Returns false only for actions it does not handle. A null intent counts as handled.
		return false;
	}
	
	public static boolean uploadFile(String domain, String subPath,String fileName
			,boolean share, Handler callback, int sn){
		String sFilePath = Environment.getExternalStorageDirectory()+"/"+subPath+"/";
		byte[] content = null;
		try {
			File file = new File(sFilePath+fileName);
			int fileLen = 0;
			// A missing or empty file has length 0 and returns false before anything is read. The
			// length is cast to int to size the buffer.
			if((fileLen=(int)file.length())>0){
				content = new byte[fileLen];
				new FileInputStream(sFilePath+fileName).read(content);
			}else{
				return false;
			}
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if(content == null) return false;
		Intent intent = new Intent("ez08.cs.uploadfile");
		intent.putExtra("fileName", fileName);
		intent.putExtra("share", share);
		intent.putExtra("domain", domain);
		intent.putExtra("content", content);
		int ret =-1;
		// The upload counts as successful only when EzNet.Request returns a positive value. Zero
		// or negative returns false.
		if((ret=EzNet.Request(intent, callback, sn, 0, true, 0, true))>0){
			return true;
		}else{
			return false;
		}
	}
	
	public static void writeContent(CodedOutputStream out, String key, Object value){
		if(out == null || key == null || value == null)
			return ;
		
		// Each call writes one EzValue holding a single key/value pair. A null stream, key or
		// value writes nothing.
		EzKeyValue e = new EzKeyValue(key, value);
		EzValue mainEz = new EzValue(e);
		mainEz.writeValueTo(out);
	}

	public static void writeHead(CodedOutputStream out, Bundle head){
		if(out == null || head == null)
			return ;
		// The Bundle is turned into key/values in the same form that getHead reads back with
		// keyValue2Bundle.
		EzValue mainEz = Tools.bundle2KeyValues(head);
		mainEz.writeValueTo(out);
	}

}
