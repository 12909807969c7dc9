/*
 * Background task that fetches a server address for StartActivity. It reads the first line of a
 * remote text file as "ip:port", saves both parts in shared preferences and applies them. On a
 * non-OK response, an empty first line or any exception, it calls requestServer, which either
 * starts another loader or falls back to the saved address.
 */
package com.ez08.activity;

import android.text.TextUtils;

import com.ez08.framework.SharedPrefs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class ServerLoader implements Runnable {
	
	final StartActivity owner;
	
	ServerLoader(StartActivity activity) {
		owner = activity;
	}

	@Override
	public final void run() {
		try {
			URL serverUrl = new URL("http://www.appserver.example/app/servers.txt");
			HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
			// Only the connect phase is bounded, at 20 seconds; no read timeout is set.
			conn.setConnectTimeout(20 * 1000);
			conn.setRequestProperty("Connection", "Keep-Alive");

			int code = conn.getResponseCode();
			if(code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				InputStreamReader reader = new InputStreamReader(in);
				BufferedReader buffer = new BufferedReader(reader);
				
				// first line holds "ip:port"
				String server = buffer.readLine();
				if(!TextUtils.isEmpty(server)) {
					server = server.trim();
					// A line without a colon leaves only one element, so address[1] throws; a
					// non-numeric port throws as well. Both cases land in the catch below, which
					// requests another attempt.
					String[] address = server.split(":");
					String ip = address[0];
					int port = Integer.valueOf(address[1]);
					
					SharedPrefs.putSharedPref(owner, "ip", ip);
					SharedPrefs.putSharedPref(owner, "port", port);
					
					// This runs on the loader's worker thread, not on the UI thread.
					owner.applyServer(ip, port);
				} else {
					owner.requestServer();
				}
			} else {
				owner.requestServer();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			owner.requestServer();
		}
	}
}
