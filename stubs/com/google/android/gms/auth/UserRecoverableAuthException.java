package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in for Google Play services sign-in: an error the user could resolve through the given intent. */
public class UserRecoverableAuthException extends GoogleAuthException
{
	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent)
	{
		super(message);
		this.intent = intent;
	}

	public Intent getIntent()
	{
		return intent;
	}
}
