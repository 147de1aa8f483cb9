package com.rentenex;

import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * The unlock state of one settings row (rentenexPreference, rentenexListPreference,
 * rentenexCheckboxPreference): a locked row is tinted and its click opens the unlock offer.
 */
class LockedRow
{
	final Preference row;
	BillingManager manager;
	boolean destroyAfter;
	int[] pairs = new int[0];
	boolean locked = false;
	CharSequence plainTitle;

	LockedRow(Preference row)
	{
		this.row = row;
	}

	void setUnlockState(String colorLight, String colorDark, BillingManager bm, boolean flag, int... idSubPairs)
	{
		manager = bm;
		destroyAfter = flag;
		pairs = idSubPairs;
		locked = !BillingManager.hasAnyPurchase(PreferenceManager.getDefaultSharedPreferences(row.getContext()), idSubPairs);
		if (locked) tint(colorLight, colorDark);
		else untint();
	}

	void tint(String colorLight, String colorDark)
	{
		if (plainTitle == null) plainTitle = row.getTitle() == null ? "" : row.getTitle().toString();
		row.setTitle(colour(plainTitle, colorLight));
		if (row.getSummary() != null) row.setSummary(colour(row.getSummary().toString(), colorDark));
	}

	void untint()
	{
		if (plainTitle != null) row.setTitle(plainTitle);
		if (row.getSummary() != null) row.setSummary(row.getSummary().toString());
		plainTitle = null;
	}

	static CharSequence colour(CharSequence text, String color)
	{
		SpannableString s = new SpannableString(text);
		s.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	/** True when the click was taken: the row is locked and the offer was opened instead. */
	boolean offerIfLocked()
	{
		if (!locked) return false;
		if (manager != null && pairs.length >= 2) manager.unlockFeature(pairs[0], pairs[1], destroyAfter);
		return true;
	}

	/** A click listener that lets a locked row's click go to the offer only. */
	Preference.OnPreferenceClickListener guard(final Preference.OnPreferenceClickListener listener)
	{
		return new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference p)
			{
				if (offerIfLocked()) return true;
				return listener != null && listener.onPreferenceClick(p);
			}
		};
	}
}
