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

    public final void onClick(View paramView) {
        int i = paramView.getId();
        if (i == ViewIds.confirm) {
            String province = areaSelectView.provinceSpinner
                    .getSelectedItem().toString();
            String city = areaSelectView.citySpinner.getSelectedItem()
                    .toString();
            Bundle localBundle = new Bundle();
            localBundle.putString("country", "中国");
            localBundle.putString("province", province);
            localBundle.putString("city", city);

            Intent localIntent = new Intent();
            localIntent.putExtras(localBundle);

            AppFrame localAppFrame = SubApp
                    .getAppFrameOfView(this.areaSelectView);
            if (localAppFrame != null) {
                localAppFrame.setResult(areaSelectView.requestCode, 0,
                        localIntent);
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
