package com.rentenex;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list setting that can be locked behind a bonus feature: while locked its list does not open,
 * it keeps its value, and a tap opens the unlock offer.
 */
public class rentenexListPreference extends ListPreference
{
	final LockedRow lock = new LockedRow(this);

	public rentenexListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setUnlockState(String colorLight, String colorDark, BillingManager bm, boolean flag, int... idSubPairs)
	{
		lock.setUnlockState(colorLight, colorDark, bm, flag, idSubPairs);
	}

	@Override
	protected void onClick()
	{
		if (!lock.offerIfLocked()) super.onClick();
	}

	public void setIconResource(int resId)
	{
		setIcon(resId);
	}
}
