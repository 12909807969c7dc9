/*
 * Closes the owning UpdateTask's dialog on click; the null check makes a click with no dialog do
 * nothing.
 */
package com.ez08.update;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final UpdateTask owner;
	
	DismissClickListener(UpdateTask owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if(owner.dialog != null) owner.dialog.dismiss();
	}
}
