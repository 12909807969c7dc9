/*
 * A mutable holder for one update result, with status, name, path and url; the class and every
 * accessor are final.
 */
package com.ez08.update;

/**
 * 服务端返回的更新信息
 * 状态 1：退出应用
 */
public final class UpdateInfo {	
	/**
	 * Stays 0 until setStatus is called, and ExitRunnable takes 0 as no exit.
	 */
	private int status;
	
	private String name;
	
	private String path;
	
	/**
	 * Has no meaning for the app until setUrl is called; until then getUrl returns null.
	 */
	private String url;
	
	public final String getUrl() {
		return url;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final int getStatus() {
		return status;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}
}
