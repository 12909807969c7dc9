/*
 * Exposes the header and footer layout ids of a pull list, keeping their resource names.
 */
package com.resources;

import com.ez08.growpeer.R;

/**
 * 布局资源编号
 */
public final class LayoutIds {
	public static final int pull_list_header = R.layout.pull_list_header;
	public static final int pull_list_footer = R.layout.pull_list_footer;
}
