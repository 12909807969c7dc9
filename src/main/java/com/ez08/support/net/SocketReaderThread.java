/*
 * Reads the push socket's input stream in a loop, where each frame starts with an opcode byte.
 * Opcode 253 carries an int serial passed to EzNet.sendOK, 252 sends a heartbeat response request,
 * and 254 carries a length-prefixed packet that is parsed, turned into an Intent and posted to
 * NetManager's handler. Every frame, including unknown opcodes, resets the last-receive time. An
 * I/O error ends the thread and reports a lost connection, unless shutdown was called first.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ez08.support.EzApp;
import com.ez08.support.util.EzKeyValue;
import com.ez08.support.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

class SocketReaderThread extends Thread {
	public SocketReaderThread(PushSocket pushSocket, Socket socket4r) throws IOException {
		mPushSocket = pushSocket;
		mInputStream = new DataInputStream(socket4r.getInputStream());
	}

	final PushSocket mPushSocket;
	private DataInputStream mInputStream;
	private int eTime = 0;
	private boolean closed = false;

	/**
	 * Reads exactly len bytes in chunks of up to 8192, because one read may return fewer bytes. A
	 * stream that ends early throws EOFException, which run treats as a lost connection. E.g. len
	 * 10000 reads 8192 bytes and then 1808.
	 */
	private byte[] readPacket(int len) throws IOException {
		byte[] buf = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, buf.length));
		int remaining = len;
		while (remaining > 0) {
			int n = mInputStream.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	

	private void handlePacket(byte[] packet) {
		try {
			EzMessage message = EzMessageFactory.CreateMessageObject(packet);
			EzKeyValue kv = message.getKVData("action");
			// The connect handshake reply is used as parsed; every other message goes through the
			// shared coder, and a null result is dropped.
			if ("ez08.auth.connect".equalsIgnoreCase(kv.getString())) {
			}else {
				message = NetManager.mEzCoder.decode(message);
			}
			if (message != null) {
				Intent intent = Tools.messageToIntent(message);
				if (EzApp.NET_DEBUG) {
					Log.i("EzSocketReader",
							"<<<<<<<<<<<    NetRespose: ACTION = :"
									+ intent.getAction() + " sn:"
									+ intent.getIntExtra("sn", -1));
					Bundle b = intent.getExtras();
					if (b != null && !b.isEmpty()) {
						String keys[] = new String[b.size()];
						b.keySet().toArray(keys);
						for (int i = 0; i < keys.length; i++) {
							if (keys[i].equals("sn") || keys[i].equals("tid")) {

							} else {
								Object obj = b.get(keys[i]);
								Log.i("EzSocketReader", "            " + keys[i] + "=: "
										+ obj);
							}
						}
					}
				}
				// Posting hands the response to the handler's thread instead of processing it on
				// this reader thread.
				NetManager.mHandler.post(new ResponseTask(intent));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void shutdown() {
		// Setting closed before closing the stream lets run tell this deliberate close apart from
		// a lost connection.
		closed = true;
		try {
			mInputStream.close();
		} catch (IOException e) {
			
		}
		mInputStream = null;
		this.interrupt();
	}

	@Override
	public void run() {
		setName("NetReader");
		while (true) {
			try {
				byte opFlag = mInputStream.readByte();
				// Masking with 0xFF turns the signed byte into the range 0 to 255, so the cases
				// match.
				switch (opFlag & 0xFF) {
				 case 253: {
                     // 读取 OK
                      int sn = mInputStream.readInt();
                      Log.i("EzSocketReader", "收到一个确认 sn=" + sn);
                      EzNet.sendOK(sn);
                      break;
                   }
				case 252: {
					EzApp.netRequest(
							new Intent("ez08.auth.heartbeat.response"), 0);
					break;
				}
				case 254: {
					int len = mInputStream.readInt();
					if (len > 0) {
						if (EzApp.NET_DEBUG)
							Log.i("EzSocketReader", "<<<<<<<<<<<    NetRespose: len = :"
									+ len);
						// Read the incoming bytes from the InputStream.
						byte[] packet = readPacket(len);

						handlePacket(packet);
					}
					break;
				}

				}
				NetManager.resetLastReceiveTime();
			} catch (IOException e) {
				Log.i("EzSocketReader", "网络读线程错误：" + e.getMessage());
				if (!closed) {
				mPushSocket.connectionLost();
			}
				return;
			}catch (Exception e) {
				// Other exceptions are skipped up to ten times over the thread's life, because
				// eTime is never reset; the eleventh ends the loop like a lost connection.
				eTime++;
				if (eTime <= 10) {
					e.printStackTrace();
					Log.i("EzSocketReader", "网络包处理异常：" + e.getMessage());
					continue;
				}
				if (!closed) {
				mPushSocket.connectionLost();
			}
				return;
			}
		}
	}

}
