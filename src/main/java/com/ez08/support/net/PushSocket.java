/*
 * Covers one connection attempt and its lifetime. The constructor starts a connect thread;
 * connected builds the writer and reader on the new socket and reports to NetManager, while a
 * failure or loss reports a disconnect. close marks the object closed and shuts down whichever
 * parts exist, so a socket that connects after close is closed at once.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与服务器的一条连接：连接线程、写线程（先发连接帧）和读线程。
 */
class PushSocket {

	Intent connectIntent;
	int lastSentSn = -1;
	ConnectThread mConnectThread;
	private SocketWriter mWriter;
	private SocketReaderThread mReader;
	private boolean mClosed = false;

	PushSocket(String ip, int port) {
		mConnectThread = new ConnectThread(this, new InetSocketAddress(ip, port));
		mConnectThread.start();
	}

	synchronized void connected(Socket s) {
		// A connect that finishes after close must not start threads, so the fresh socket is
		// closed and nothing is reported.
		if (mClosed) {
			try {
				s.close();
			} catch (IOException e) {
			}
			return;
		}
		try {
			mWriter = new SocketWriter(this, s);
			mReader = new SocketReaderThread(this, s);
		} catch (IOException e) {
			connectionFailed(e.getMessage());
			return;
		}
		// The reader starts before the writer, and NetManager hears of the connection only after
		// both are running.
		mReader.start();
		mWriter.start();
		NetManager.onConnected(this);
	}

	void connectionFailed(String reason) {
		Log.i("PushSocket", "连接失败：" + reason);
		// Unlike connectionLost, a failed attempt does not call close before reporting.
		NetManager.onDisconnected(this);
	}

	void connectionLost() {
		Log.i("PushSocket", "连接断开");
		close();
		NetManager.onDisconnected(this);
	}

	void onConnectionError() {
		connectionLost();
	}

	synchronized void close() {
		mClosed = true;
		if (mConnectThread != null) {
			mConnectThread.closeSocket();
			mConnectThread = null;
		}
		if (mWriter != null) {
			mWriter.close();
			mWriter = null;
		}
		if (mReader != null) {
			mReader.shutdown();
			mReader = null;
		}
	}
}
