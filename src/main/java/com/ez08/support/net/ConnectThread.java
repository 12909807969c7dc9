package com.ez08.support.net;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

class ConnectThread extends Thread {
	final PushSocket mPushSocket;
	private final Socket socket;
	private final InetSocketAddress address;

	public ConnectThread(PushSocket pushSocket, InetSocketAddress a) {
		mPushSocket = pushSocket;
		address = a;
		socket = new Socket();
	}

	/**
	 * Closing from another thread makes a blocked connect() throw, which then runs the failure
	 * path in run().
	 */
	public void closeSocket() {
		try {
			socket.close();
		} catch (IOException e) {
			Log.e("PushSocket", "close() of connect socket failed", e);
		}
	}

	@Override
	public void run() {
		Log.i("PushSocket", "BEGIN mConnectThread");
		setName("NetConnectThread");

		// Connect the device through the socket. This will block
		// until it succeeds or throws an exception
		try {
			// Waits at most 100000 ms. On failure the socket is closed and mConnectThread is not
			// cleared here.
			socket.connect(address, 100000);
		} catch (IOException e) {
			mPushSocket.connectionFailed(e.getMessage());
			// Close the socket
			try {
				socket.close();
			} catch (IOException e2) {
				Log.e("PushSocket",
						"unable to close() socket during connection failure", e2);
			}

			return;
		}

		// Reset the ConnectThread because we're done
		synchronized (mPushSocket) {
			// This is cleared under the PushSocket lock before connected() is called, so the
			// handover sees no pending connect thread.
			mPushSocket.mConnectThread = null;
		}

		// Hand the connected socket over to the PushSocket
		mPushSocket.connected(socket);
	}
}
