/*
 * Keeps one peer row's child views as the row's tag so refills skip findViewById.
 */
package com.ez08.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PeerHolder {

	ImageView image;

	TextView name;

	TextView digest;

	TextView state;
	
	final PeerAdapter owner;

	PeerHolder(PeerAdapter instance) {
		owner = instance;
	}
}
