/*
 * Keeps the item list MainActivity parsed so other screens can read it, and a static instance set
 * in onCreate so the static StartPurchase can reach the default SharedPreferences.
 */
package com.fennovik;

import android.app.Application;
import android.preference.PreferenceManager;

import com.adapter.BinForItems;
import com.billing.Billing;
import com.interfaces.TestInterface;

import java.util.ArrayList;

/**
 * Holds the parsed item list for every screen and starts the purchase of the upgrade.
 */
public class MyApplication extends Application {

	static MyApplication instance;
	ArrayList<BinForItems> itemList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public ArrayList<BinForItems> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<BinForItems> itemList) {
		this.itemList = itemList;
	}

	/**
	 * Asks the billing service for the upgrade. Once it is paid the flag UpgradeHelper reads is
	 * stored and the caller redraws its locked entries; an unpaid answer unlocks nothing.
	 */
	public static void StartPurchase(TestInterface caller) {
		if (Billing.purchase("upgrade")) {
			// commit writes at once, so the flag is stored before setData redraws the caller.
			PreferenceManager.getDefaultSharedPreferences(instance).edit()
					.putBoolean("isAppUpgraded", true).commit();
			caller.setData();
		}
	}
}
