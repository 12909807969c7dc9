package com.ez08.support.database;

import com.ez08.support.EzApp;

/**
 * 应用资源表的结构 定义 create table ezfiles (id integer primary key, name text,expire
 * integer, content blob)
 *
 */
public class EzFile {
	// 所有的ezfiles的表字段
	public static final String ID = "id"; // 0 = 关键字
	/**
	 * Names need not be unique in the table; delete and saveFile act on every row with the name.
	 */
	public static final String NAME = "name"; // 1=资源名称
	/**
	 * Seconds since the epoch, compared with System.currentTimeMillis() / 1000.
	 */
	public static final String EXPIRE = "expire";// 2=到期时间，注意到期时间用的是时间戳
	public static final String CONTENT = "content"; // 3 = 资源二进制内容

	// 资源到期类型
	public static final int RESOURCE_TIMEOUT_ONCE = 0; // 立即过期
	public static final int RESOURCE_TIMEOUT_NOTIMEOUT = -1; // 永远不过期，一直使用缓存

	/**
	 * 资源的名字
	 */
	public String mName;
	/**
	 * 资源的内容
	 */
	public byte[] mContent;
	/**
	 * 资源到期时间 如果内容有效，此处一定应该大于或等1 如果是一次性资源，此处应该时0 如果这个资源放到内置库，此处应该等于-1
	 * 如果为-1，系统将永不过期
	 */
	public long mExpire;
	/**
	 * 资源创建时间
	 */
	public long mCreateTime;
	/**
	 * 这个文件在库中的ID
	 */
	public int mId;

	/**
	 * 按文件名创建文件对象
	 * 
	 * @param name
	 *            文件名称
	 */
	public EzFile(String name) {
		mName = name;
	}

	/**
	 * 从数据库删除文件
	 */
	public void delete() {
		// Removes every row with this name, not just the one with mId.
		EzApp.db.delete("ezfiles", NAME + "=?", new String[] { String.valueOf(mName) });

	}

	/**
	 * Returns false without touching the database when there is no content.
	 */
	public boolean save() {
		if (mContent == null) {
			return false;
		}

		return EzApp.app.fileAdapter.saveFile(this);
	}
}
