package com.rentenex;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Stand-in for the rentenex account, licence, voucher and statistics server (DEFAULT_SERVER_URL),
 * which cannot be had. It refuses every request: post() gives no reply (null), so the app's
 * refusal, error and maintenance paths run and no licence, unlock or gold is ever granted.
 */
final class AccountServer
{
	static String post(String url, List<NameValuePair> fields)
	{
		return null;
	}
}
