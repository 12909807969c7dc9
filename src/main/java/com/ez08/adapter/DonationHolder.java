/*
 * Holds one donation row's child views, kept as the row's tag so recycled rows skip findViewById.
 */
package com.ez08.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DonationHolder {

	ImageView image;

	TextView name;

	TextView digest;

	TextView message;

	TextView state;
	
	final DonationAdapter owner;

	DonationHolder(DonationAdapter instance) {
		owner = instance;
	}
}
