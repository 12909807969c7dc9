/*
 * One-method callback that receives an UpdateInfo; ResultDispatcher sends each result through it.
 */
package com.ez08.update;

/**
 * 结果回调接口
 */
public interface InfoCallback {
	public void onInfo(UpdateInfo info);
}
