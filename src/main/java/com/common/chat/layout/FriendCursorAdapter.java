/*
 * Binds a friend-list Cursor to list rows: each new row inflates layout bytes read from the
 * itemLayout extra of the owning list's last intent, and bindView fills the name, sex icon,
 * mobile, brief and avatar from the current row. Column indexes are resolved once in the
 * constructor, so any cursor used later must keep the same columns.
 */
package com.common.chat.layout;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.common.chat.ChatDrawables;
import com.common.chat.ViewIds;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.UserImageManager;

/**
 * 我的好友列表的适配器
 */
final class FriendCursorAdapter extends CursorAdapter{
	
	//存放item的布局数据
	private byte[] itemLayout;
	//声明cursor中的列索引
	public int nameColumn;
	public int mobileColumn;
	public int briefColumn;
	public int newMessageColumn;
	public int onlineColumn;
	public int actorColumn;
	public int cidColumn;
	public int verifyColumn;
	public int imageIdColumn;
	public int sexColumn;
	//适配器对应的列表
	final ResultFriendList friendList;
	
	/**
	 * @param list 适配器对应的列表
	 * @param context 上下文
	 * @param data 绑定到适配器上的数据源
	 */
	public FriendCursorAdapter(ResultFriendList list, Context context, Cursor data){
		super(context, data);
		this.friendList = list;
		// The owning list's lastIntent must already be set when the adapter is built.
		itemLayout = EzRes.getBytes(list.lastIntent.getStringExtra("itemLayout"));
		// getColumnIndex gives -1 for an absent column, so a missing field leaves its index at -1.
		nameColumn = data.getColumnIndex("name");
		mobileColumn = data.getColumnIndex("mobile");
		briefColumn = data.getColumnIndex("brief");
		newMessageColumn = data.getColumnIndex("newMessage");
		onlineColumn = data.getColumnIndex("online");
		actorColumn = data.getColumnIndex("actor");
		cidColumn = data.getColumnIndex("cid");
		verifyColumn = data.getColumnIndex("verify");
		imageIdColumn = data.getColumnIndex("imageid");
		sexColumn = data.getColumnIndex("sex");
	}

	//绑定视图和数据
	@Override
	public final void bindView(View container, Context context, Cursor data){
		if (null != container){
			//显示姓名
			TextView nameText = (TextView)container.findViewById(ViewIds.nameText);
			nameText.setText(data.getString(nameColumn));
			//绘制性别图标
			if (0 == data.getInt(sexColumn)){
				nameText.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexIconDefault, 0, 0, 0);
			}
			else{
				nameText.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexIconOther, 0, 0, 0);
			}
			//显示手机号码
			TextView mobileText = (TextView)container.findViewById(ViewIds.mobileText);
			mobileText.setText(data.getString(mobileColumn));
			//显示个人简介
			TextView briefText = (TextView)container.findViewById(ViewIds.briefText);
			briefText.setText(data.getString(briefColumn));
			//显示图像
			UserImageManager.bindImage(container.findViewById(ViewIds.userImage), data.getString(imageIdColumn));
		}
	}
	/**
	 * 创建一个新的表示列表项的容器视图
	 */
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent){
		// Each call inflates a fresh view from the stored bytes; bindView fills it afterwards.
		return EzRes.getView(itemLayout);
	}

}
