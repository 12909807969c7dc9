/*
 * Writes framed messages to a push socket on its own thread. The constructor writes the connect
 * intent as the first message. run() then drains EzNet.sendQueue and turns each request into
 * either a short control frame or a serialized, optionally encoded message frame. Both paths write
 * to the same output stream, and writeMessage also refreshes NetManager's last-operation time.
 * close() sets a flag before closing the stream, so the write failure that follows in run() ends
 * the thread without reporting a connection error.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ez08.support.EzApp;
import com.ez08.support.util.Tools;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

class SocketWriter extends Thread {
	private DataOutputStream output; 
	/**
	 * Set by close() so that run() can tell a close() call from a real I/O failure.
	 */
	private boolean closed = false;
	final PushSocket pushSocket;
	
	public boolean running = false;
	
	public SocketWriter(PushSocket psocket, Socket socket) throws IOException {
		pushSocket = psocket;
		output = new DataOutputStream(socket.getOutputStream());
		// Falls back to UserInfo's connect intent when the socket has none. This message is
		// written synchronously here, so it goes out before anything taken from the send queue.
		Intent intent = pushSocket.connectIntent;
		if (null == pushSocket.connectIntent) 
			intent = UserInfo.getConnectIntent();
		if (EzApp.NET_DEBUG) {
			Log.i("tag"	+ "", ">>>>>>>>>>>>   EzApp.netRequest: ACTION = :"
					+ intent.getAction() + "  SN:"
					+ intent.getIntExtra("sn", -1));
			Bundle i = intent.getExtras();
			if (null != i && !i.isEmpty()) {
				String keys[] = new String[i.size()];
				i.keySet().toArray(keys);
				for (int j = 0; j < keys.length; j++) {
					Object obj = i.get(keys[j]);
					Log.i("PushSocket", "            " + keys[j] + "=: "+ obj);
				}
			}
		}

		writeMessage(Tools.intentToMessage(intent));	
	}
	
	public void close(){
		closed = true;
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}					
		output = null;
		// If run() is blocked in take(), the interrupt ends it through the InterruptedException
		// branch.
		this.interrupt();
	}
	
	/**
	 * Frame layout is tag byte 0xfe, a 4-byte big-endian length, then the payload, so a 10-byte
	 * body becomes 15 bytes on the wire. A null serialization writes nothing but still refreshes
	 * the last-operation time.
	 */
	public synchronized void writeMessage(EzMessage msg)throws IOException{
		byte[] bytes = msg.serializeToPB();
		if (bytes != null) {
			output.writeByte(0xfe);
			output.writeInt(bytes.length);
			if (bytes.length > 0) {
				output.write(bytes);
			}
			
			output.flush();
		}
		NetManager.resetLastNetOperateTime();
	}
	
	@Override
	public void run() {
		running = true;
		try {
			setName("NetWriter");
			while (true) {
				EzNetRequest nr = (EzNetRequest) EzNet.sendQueue.take();
				Intent intent = nr.reqIntent;
				String action = intent.getAction();
				// The heartbeat and heartbeat response are single-byte frames. The data response
				// acknowledges a received packet with one byte plus its 4-byte sn, which is -1 if
				// missing.
				if(action!=null && action.equalsIgnoreCase("ez08.auth.heartbeat")){
					output.writeByte(0xfc);
					output.flush();
					continue;
				}
				if(action!=null && action.equalsIgnoreCase("ez08.data.response")){
					output.writeByte(0xfd);
					output.writeInt(intent.getIntExtra("snConfirm", -1));
					output.flush();
					Log.i("PushSocket", "确认一个包收到！sn=" + intent.getIntExtra("snConfirm", -1));
					continue;
				}
				if(action!=null && action.equalsIgnoreCase("ez08.auth.heartbeat.response")){
					output.writeByte(0xfb);
					output.flush();
					continue;
				}
				
				// When the request asks for signing, the boolean flag is replaced by the MD5 of
				// the system public key bytes.
				if(intent.getBooleanExtra("sign", false)){
					byte[] md5Key = Tools.getMD5(EzApp.SYS.getParamByteValue("SYS_KEY_PUBLIC"));
					intent.removeExtra("sign");
					intent.putExtra("sign", md5Key);
				}
				
				if (EzApp.NET_DEBUG) {
					Log.i("tag"	+ "", ">>>>>>>>>>>>   EzApp.netRequest: ACTION = :"
							+ intent.getAction() + "  SN:"
							+ intent.getIntExtra("sn", -1));
					Bundle i = intent.getExtras();
					if (null != i && !i.isEmpty()) {
						String keys[] = new String[i.size()];
						i.keySet().toArray(keys);
						for (int j = 0; j < keys.length; j++) {
							// sn is skipped because the header line above already logged it.
							if (keys[j].equals("sn"))continue;
							Object obj = i.get(keys[j]);
							
							Log.i("PushSocket", "            " + keys[j] + "=: "+ obj);
						}
					}
				}

				// Recorded before conversion, so it holds this request's sn even if conversion
				// fails and nothing is sent.
				pushSocket.lastSentSn = intent.getIntExtra("sn", -1);
				
				EzMessage msg = null;
				try {
					msg = Tools.intentToMessage(intent);
					if (null == msg)
						continue;
					// A negative mEnp sends the message unencoded.
					if (nr.mEnp >= 0)
						msg = NetManager.mEzCoder.encode(msg, nr.mEnp);
				} catch(Exception e) {
					e.printStackTrace();
					msg = null;
					EzApp.showToast("数据错误,发送失败：" + e.getMessage());
				}
				
				if (null != msg)
					writeMessage(msg);
			}
		} catch(InterruptedException e){
			Log.i("PushSocket", "网络写线程中断：" + e.getMessage());
		}catch (Exception e) {
			// Any other failure ends the writer, and the error is reported only when close() was
			// not the cause.
			if (!closed) pushSocket.onConnectionError();
			e.printStackTrace();
		}
	}
}
