package com.ez08.business;

import android.os.Handler;

/**
 * 请求发送类
 */
interface PagedRequestSender {
	/**
	 * 发送请求接口
	 * @param handler 回调
	 * @param type 请求类型
	 * @param tab 列表标签
	 * @param id 起始ID，为null表示获取最新数据
	 * @param count 数据数量
	 */
	void send(Handler handler, int type, int tab, String id, int count);
}
