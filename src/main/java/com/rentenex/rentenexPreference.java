package com.rentenex;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A settings row that can be locked behind a bonus feature (setUnlockState), shown as needing a
 * missing add-on (setLockedState) or an optional app (setDownloadState).
 */
public class rentenexPreference extends Preference
{
	final LockedRow lock = new LockedRow(this);

	public rentenexPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		super.setOnPreferenceClickListener(lock.guard(null));
	}

	@Override
	public void setOnPreferenceClickListener(OnPreferenceClickListener listener)
	{
		super.setOnPreferenceClickListener(lock.guard(listener));
	}

	public void setUnlockState(String colorLight, String colorDark, BillingManager bm, boolean flag, int... idSubPairs)
	{
		lock.setUnlockState(colorLight, colorDark, bm, flag, idSubPairs);
	}

	/** The add-on is missing: tinted with text as summary; the caller's click listener handles the click. */
	public void setLockedState(String colorLight, String colorDark, String text)
	{
		lock.locked = false;
		if (!text.equals("")) setSummary(text);
		lock.tint(colorLight, colorDark);
	}

	/** The optional app must be downloaded first: tinted, click left to the caller. */
	public void setDownloadState(String colorLight, String colorDark)
	{
		lock.locked = false;
		lock.tint(colorLight, colorDark);
	}

	public void setIconResource(int resId)
	{
		setIcon(resId);
	}
}
