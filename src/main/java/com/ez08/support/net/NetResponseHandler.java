package com.ez08.support.net;

/**
 * Subclasses receive the server result code together with the request it answers.
 */
public abstract class NetResponseHandler {
	// int result, the NetWorkService have received result code from server
	// EzNetRequest request, the original request so you know what this response is for.
	public abstract  void receive(int result, EzNetRequest request);
}
