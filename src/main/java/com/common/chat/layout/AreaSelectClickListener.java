/*
 * Handles clicks in the area picker view. Confirm packs the selected province and city, plus a
 * fixed country string, into an Intent and hands it to the owning frame as a result under the
 * view's request code, then goes back. Cancel only goes back. Two other buttons hand off to the
 * view's saved-province selection or start a cell location lookup.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.common.chat.ViewIds;
import com.ez08.support.AppFrame;
import com.ez08.support.EzApp;
import com.ez08.support.SubApp;
import com.ez08.support.gps.EzCellLocation;

final class AreaSelectClickListener implements View.OnClickListener {
    final AreaSelectView areaSelectView;

    AreaSelectClickListener(AreaSelectView areaSelectview) {
        areaSelectView = areaSelectview;
    }

    public final void onClick(View view) {
        int i = view.getId();
        if (i == ViewIds.confirm) {
            String province = areaSelectView.provinceSpinner
                    .getSelectedItem().toString();
            String city = areaSelectView.citySpinner.getSelectedItem()
                    .toString();
            Bundle area = new Bundle();
            area.putString("country", "中国");
            area.putString("province", province);
            area.putString("city", city);

            Intent intent = new Intent();
            intent.putExtras(area);

            AppFrame frame = SubApp
                    .getAppFrameOfView(this.areaSelectView);
            // The frame lookup can return null; then no result is delivered, but the back
            // navigation below still runs.
            if (frame != null) {
                frame.setResult(areaSelectView.requestCode, 0,
                        intent);
            }

            EzApp.currentActivity.goBack();
        } else if (i == ViewIds.cancel)
            EzApp.currentActivity.goBack();
        else if (i == ViewIds.savedArea)
            areaSelectView.selectSavedProvince();
        else if (i == ViewIds.locate) {
            EzCellLocation.getLocation();
        }
    }
}
