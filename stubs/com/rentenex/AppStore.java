package com.rentenex;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the app store's in-app billing (purchases of features and gold). Every product is
 * unpaid: purchase() answers false and there is no store screen to open. Only a test's own call
 * to markPaidForTest() makes a product count as paid.
 */
public final class AppStore
{
	private static final Set<String> paid = new HashSet<String>();

	/** Tests only: the store will report this product ("featureId|sub") as paid. */
	public static synchronized void markPaidForTest(String product)
	{
		paid.add(product);
	}

	/** Tests only: every product unpaid again. */
	public static synchronized void clearForTest()
	{
		paid.clear();
	}

	static synchronized boolean purchase(String product)
	{
		return paid.contains(product);
	}

	static Intent purchaseIntent(Context context, String product)
	{
		return null;
	}
}
