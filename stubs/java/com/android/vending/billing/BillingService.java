package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * STAND-IN for the app store's billing service, which can't be had here. Starting it only marks
 * billing as available to BillingHelper; it talks to no store.
 */
public class BillingService extends Service
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		BillingHelper.Started = true;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
