package com.google.android.gms.auth;

/** Stand-in for Google Play services sign-in (com.google.android.gms.auth), which is not on the class path. */
public class GoogleAuthException extends Exception
{
	public GoogleAuthException(String message)
	{
		super(message);
	}
}
