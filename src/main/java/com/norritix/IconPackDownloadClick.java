package com.norritix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Download add-on" on an icon pack row: opens the store page of the add-on package held in the
 * button's tag.
 */
class IconPackDownloadClick implements View.OnClickListener
{
	final ThemePageFragment fragment;

	IconPackDownloadClick (ThemePageFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick (View view) {
		final Intent i = new Intent (Intent.ACTION_VIEW,
			Uri.parse ("market://details?id=" + view.getTag ().toString ()));
		fragment.startActivity (i);
	}
}
