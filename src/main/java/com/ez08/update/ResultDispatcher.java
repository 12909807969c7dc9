/*
 * An eagerly created singleton that passes every UpdateInfo straight to its single UpdateTask.
 */
package com.ez08.update;

/**
 * 结果分发类
 */
public final class ResultDispatcher {
	private static ResultDispatcher instance = new ResultDispatcher();
	/**
	 * Built while instance is still being set, so getInstance called from UpdateTask's constructor
	 * would return null.
	 */
	private InfoCallback callback= new UpdateTask(this);
	
	private ResultDispatcher(){
		
	}
	
	public static ResultDispatcher getInstance(){
		return instance;
	}
	
	/**
	 * 结果分发
	 * @param info 结果数据
	 */
	public final void dispatch(UpdateInfo info){
		this.callback.onInfo(info);
	}
}
