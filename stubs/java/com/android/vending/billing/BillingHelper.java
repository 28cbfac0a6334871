package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * STAND-IN for the app store's billing, which can't be had here. It answers every purchase
 * unpaid: the purchase it reports is not purchased, and the completed handler is called.
 */
public final class BillingHelper
{
	/** The last purchase the store answered; null until one is requested. */
	public static volatile Purchase LatestPurchase;

	static volatile boolean Started;
	private static Handler _completedHandler;
	private static int _requests;

	/** One answer of the store. */
	public static final class Purchase
	{
		public final String productId;
		public final String orderId;
		public final String purchaseState;

		Purchase(final String productId, final String orderId, final String purchaseState)
		{
			this.productId = productId;
			this.orderId = orderId;
			this.purchaseState = purchaseState;
		}

		public boolean isPurchased()
		{
			return "PURCHASED".equals(purchaseState);
		}
	}

	private BillingHelper()
	{
	}

	public static void setCompletedHandler(final Handler handler)
	{
		_completedHandler = handler;
	}

	/** Billing is there once BillingService has started. */
	public static boolean isBillingSupported()
	{
		return Started;
	}

	public static void requestPurchase(final Context context, final String sku)
	{
		Log.i("BillingHelper", "requestPurchase " + sku + ": unpaid");
		LatestPurchase = new Purchase(sku, "stand-in." + (++_requests), "CANCELED");
		if(_completedHandler != null)
			_completedHandler.sendEmptyMessage(0);
	}
}
