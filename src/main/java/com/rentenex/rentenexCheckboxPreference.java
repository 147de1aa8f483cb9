package com.rentenex;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * A check box setting that can be locked behind a bonus feature: while locked a tap does not
 * toggle it but opens the unlock offer.
 */
public class rentenexCheckboxPreference extends CheckBoxPreference
{
	final LockedRow lock = new LockedRow(this);

	public rentenexCheckboxPreference(Context context, AttributeSet attrs)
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
}
