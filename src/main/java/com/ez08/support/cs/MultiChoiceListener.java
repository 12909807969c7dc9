/*
 * Copies each checkbox toggle into the shared CustomService.mutiSelect array, indexed by item
 * position.
 */
package com.ez08.support.cs;

import android.content.DialogInterface;

/**
 * 选择某一项是的动作
 *
 */
class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		
		CustomService.mutiSelect[which]=isChecked;
	}
}
