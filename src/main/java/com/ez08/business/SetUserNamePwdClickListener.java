/*
 * Click listener that submits the username-and-password layout when the view with id next is
 * clicked; clicks on any other view are ignored.
 */
package com.ez08.business;

import android.view.View;

import com.ez08.growpeer.R;

final class SetUserNamePwdClickListener implements View.OnClickListener {

    private final SetUserNamePwdLayout layout;

    SetUserNamePwdClickListener(SetUserNamePwdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.next) {
            SetUserNamePwdLayout.submit(layout);
        }
    }
}
