/*
 * Robolectric tests of two rules: UpgradeHelper unlocking from preference flags left by a rating
 * or a purchase, and the main list's rows for a filter string committed before the screen starts.
 */
package com.fennovik;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.tig3r0nz.terraria.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

	@Test
	public void upgradeHelperUnlocksByPurchaseOrByRatingThisVersion() {
		Context c = RuntimeEnvironment.getApplication();
		assertFalse(UpgradeHelper.isUnlocked(c));
		// A rating flag under another version's key must not unlock, so the unlock is tied to the
		// version in the key.
		prefs().edit().putBoolean("hasRatedToUnlock0.9", true).commit();
		assertFalse(UpgradeHelper.isUnlocked(c));
		prefs().edit().putBoolean("hasRatedToUnlock1.0", true).commit();
		assertTrue(UpgradeHelper.isUnlocked(c));
		// clear() drops the rating flag first, so this passes only through the purchase flag.
		prefs().edit().clear().putBoolean("isAppUpgraded", true).commit();
		assertTrue(UpgradeHelper.isUnlocked(c));
	}

	String itemsWithFilter(String filter) {
		// Committed before start() so the screen reads this filter at launch.
		prefs().edit().putString("filter", filter).commit();
		return rows((ListView) start().findViewById(R.id.lv)).toString();
	}

	@Test
	public void typeFilterMatchesEitherSideOfAnEnDash() {
		assertEquals("[D, Dart]", itemsWithFilter("Weapon"));
		// Rows include letter headers, so each matched item follows its letter.
		assertEquals("[C, Copper Ore, D, Dart, I, Iron Ore]", itemsWithFilter("Ammunition,Ore,Toggle"));
		assertEquals(ItemsTest.ALL, itemsWithFilter("Toggle All"));
	}

	@Test
	public void emptyFilterLeavesTheListHidden() {
		prefs().edit().putString("filter", "").commit();
		ListView lv = (ListView) start().findViewById(R.id.lv);
		assertEquals(View.GONE, lv.getVisibility());
		// Not just an empty adapter: none is set.
		assertNull(lv.getAdapter());
	}
}
