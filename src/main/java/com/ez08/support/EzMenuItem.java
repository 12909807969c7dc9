/*
 * Parses one comma-separated menu entry into a title and intent name.
 */
package com.ez08.support;

public class EzMenuItem {

	public boolean mHasSubMenu;
	public String mParent;
	public String mTitle;
	public String mIntentName;
	/**
	 * @param menuItemStr 分别由菜单编号，菜单文字，上级编号以及INTENT名称组成，以逗号分隔，
	 * * 例 , : 首页, 0, I_CLICK_HOME
	*/
	public EzMenuItem(String menuItemStr) {

		// Input of five or fewer characters, or not exactly four fields, leaves every field unset;
		// e.g. "1,Home,0,I_CLICK_HOME" gives title Home and intent name I_CLICK_HOME.
		if ((menuItemStr != null) && (menuItemStr.length() > 5)) {

			String[] params = menuItemStr.split(",");

			if ((params != null) && (params.length == 4)) {
				this.mTitle = params[1].trim();
				this.mIntentName = params[3].trim();
			}
		}
	}
}
