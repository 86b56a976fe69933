/*
 * Stand-in for the app store's billing service. Every purchase answers unpaid; only a test's own
 * call to setPaidForTest makes it answer paid.
 */
package com.billing;

public class Billing {
	private static boolean paid;

	public static boolean purchase(String sku) {
		return paid;
	}

	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}
}
