/*
 * Forwards a radio group selection to the tab switch; checkedId -1, which RadioGroup reports when
 * the check is cleared, is ignored.
 */
package com.ez08.business;

import android.widget.RadioGroup;

/**
 * 美捐-Tab切换事件
 */
final class RibutionTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

	private final Ribution mRibution;

	RibutionTypeCheckedListener(Ribution ribution) {
		mRibution = ribution;
	}

	@Override
	public void onCheckedChanged(RadioGroup rg, int checkedId) {
		if (checkedId != -1) {
			Ribution.switchTab(mRibution, checkedId);
		}
	}
}
