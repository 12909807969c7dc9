package com.common.chat.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.chat.ChatDrawables;
import com.common.chat.ViewIds;
import com.common.chat.entity.ContactsEntity;
import com.common.chat.entity.FriendEntity;
import com.ez08.support.EzApp;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.UserImageManager;

final class ContactsAdapter extends BaseAdapter {
    LayoutInflater inflater;
    byte[] layoutBytes;
    final ContactsLayout contactsLayout;

    public ContactsAdapter(ContactsLayout paramContactsLayout) {
        contactsLayout = paramContactsLayout;
        this.layoutBytes = EzRes.getBytes(paramContactsLayout.launchIntent
                .getStringExtra("itemLayout"));
        this.inflater = LayoutInflater.from(EzApp.zContext);
    }

    public final int getCount() {
        return contactsLayout.contacts.size();
    }

    public final Object getItem(int paramInt) {
        return contactsLayout.contacts.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ContactsEntity localContactsEntity = (ContactsEntity) getItem(paramInt);
        View localView;
        if (paramView == null) {
            localView = EzRes.getView(this.layoutBytes);
        } else {
            Bundle localBundle = (Bundle) paramView.getTag();
            if (!localBundle.getBoolean("friend", false)){
                localView = EzRes.getView(this.layoutBytes);
            }else{
                localView = paramView;
            }
        }
        TextView localTextView = (TextView) localView.findViewById(ViewIds.name);
        localTextView.setText(localContactsEntity.getName());
        if(((FriendEntity) localContactsEntity).getSex() == 0){
            localTextView.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexZeroIcon, 0, 0, 0);
        }else{
            localTextView.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexOtherIcon, 0, 0, 0);
        }

        ((TextView) localView.findViewById(ViewIds.mobile))
                .setText(((FriendEntity) localContactsEntity).getMobile());
        ((TextView) localView.findViewById(ViewIds.brief))
                .setText(localContactsEntity.getBrief());

        UserImageManager.bindImage(
                localView.findViewById(ViewIds.avatar),
                localContactsEntity.getImageid());
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("friend", true);
        localView.setTag(localBundle);
        return localView;
    }
}
