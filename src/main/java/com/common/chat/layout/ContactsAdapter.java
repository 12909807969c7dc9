/*
 * List adapter over the contacts list held by ContactsLayout. Each row is inflated from layout
 * bytes named by the launch intent's itemLayout extra and filled with a contact's name, sex icon,
 * mobile, brief and avatar. Count and items read the layout's list directly rather than a copy.
 */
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

    public ContactsAdapter(ContactsLayout layout) {
        contactsLayout = layout;
        // Layout bytes are loaded once here and reused to inflate every new row.
        this.layoutBytes = EzRes.getBytes(layout.launchIntent
                .getStringExtra("itemLayout"));
        this.inflater = LayoutInflater.from(EzApp.zContext);
    }

    public final int getCount() {
        return contactsLayout.contacts.size();
    }

    public final Object getItem(int position) {
        return contactsLayout.contacts.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactsEntity entity = (ContactsEntity) getItem(position);
        View view;
        if (convertView == null) {
            view = EzRes.getView(this.layoutBytes);
        } else {
            // Recycled rows carry a Bundle tag. Only a row marked friend=true (set at the end of
            // this method) is reused; any other gets a freshly inflated view.
            Bundle tag = (Bundle) convertView.getTag();
            if (!tag.getBoolean("friend", false)){
                view = EzRes.getView(this.layoutBytes);
            }else{
                view = convertView;
            }
        }
        TextView nameView = (TextView) view.findViewById(ViewIds.name);
        nameView.setText(entity.getName());
        // Sex value 0 picks one icon and any other value, such as 1, picks the other; the icon is
        // drawn to the left of the name.
        if(((FriendEntity) entity).getSex() == 0){
            nameView.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexZeroIcon, 0, 0, 0);
        }else{
            nameView.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexOtherIcon, 0, 0, 0);
        }

        ((TextView) view.findViewById(ViewIds.mobile))
                .setText(((FriendEntity) entity).getMobile());
        ((TextView) view.findViewById(ViewIds.brief))
                .setText(entity.getBrief());

        UserImageManager.bindImage(
                view.findViewById(ViewIds.avatar),
                entity.getImageid());
        // Marks this row as reusable for the recycling check above.
        Bundle tag = new Bundle();
        tag.putBoolean("friend", true);
        view.setTag(tag);
        return view;
    }
}
