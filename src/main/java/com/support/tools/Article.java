package com.support.tools;

import java.io.Serializable;

/**
 * 文章：频道列表中的一条，正文页以 CONTENT 参数接收。
 */
public class Article implements Serializable {
	/**
	 * Fixed so stored articles can still be read back while fields stay compatible; changing it
	 * makes earlier ones unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String content;
	public String imageId;
	public String audioUrl;
	public String videoUrl;
	/** text、voice 或 vedio，由 RTPullListView.makeupTextIconForVR 补齐 */
	public String type;
	/** yyyy/MM/dd */
	public String time;
}
