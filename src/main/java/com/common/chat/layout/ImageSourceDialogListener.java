/*
 * Handles the image-source choice dialog: item 0 opens the camera and item 1 opens the gallery.
 */
package com.common.chat.layout;

import android.content.DialogInterface;
import android.os.Environment;

final class ImageSourceDialogListener implements DialogInterface.OnClickListener {
	final CSView csView;

	ImageSourceDialogListener(CSView csView) {
		this.csView = csView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case 0:
			// The camera opens only when external storage reports mounted; otherwise this choice
			// does nothing.
			if (Environment.getExternalStorageState().equals("mounted"))
				CSView.openCamera();
			break;
		case 1:
			CSView.openGallery();
			break;
		default:
			break;
		}
	}
}
