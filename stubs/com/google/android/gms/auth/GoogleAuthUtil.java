package com.google.android.gms.auth;

import java.io.IOException;

import android.content.Context;

/**
 * Stand-in for Google Play services sign-in. There is no Google account service here, so no
 * token is ever given: getToken always fails with GoogleAuthException.
 */
public final class GoogleAuthUtil
{
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException
	{
		throw new GoogleAuthException("Google sign-in is not available");
	}
}
