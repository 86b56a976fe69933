/*
 * Walks the item details screen and the recipe and crafts screens reached from it, on the bundled
 * assets. Each open starts the launcher anew, taps the named row of the Items list and builds the
 * ItemDescriptionActivity that tap started.
 */
package com.fennovik;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.billing.Billing;
import com.tig3r0nz.terraria.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DetailsTest extends AppTest {

	ItemDescriptionActivity open(String name) {
		ListView lv = (ListView) start().findViewById(R.id.lv);
		click(lv, rows(lv).indexOf(name));
		return next(ItemDescriptionActivity.class);
	}

	@Test
	public void itemDetailsShowStatsAndOnlyTheLinksTheItemHas() {
		ItemDescriptionActivity d = open("Copper Bar");
		assertEquals("Copper Bar", text(d, R.id.txt_itemName));
		assertEquals("Smelted from copper ore.", text(d, R.id.txtDescription));
		assertEquals("Items", text(d, R.id.txt_back));
		LinearLayout stats = (LinearLayout) d.findViewById(R.id.statsData);
		assertEquals(2, stats.getChildCount());
		// Stat order is not fixed here, so both rows are joined before searching.
		assertTrue(stat(stats, 0) + stat(stats, 1), (stat(stats, 0) + stat(stats, 1)).contains("Sell=15 Copper Coins"));
		// more_heada is the recipe link and crafts the crafts link; Copper Bar has both.
		assertEquals(View.VISIBLE, d.findViewById(R.id.more_heada).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.crafts).getVisibility());
		assertEquals("x1", text(d, R.id.txt_crafts_count));
		d.findViewById(R.id.back).performClick();
		assertTrue(d.isFinishing());

		d = open("Bomb");
		// Bomb hides more_head, and its second stat row is its damage.
		assertEquals(View.GONE, d.findViewById(R.id.more_head).getVisibility());
		assertTrue(stat((LinearLayout) d.findViewById(R.id.statsData), 1).startsWith("Damage=70"));

		d = open("Copper Ore");
		// Copper Ore has no recipe but does craft something.
		assertEquals(View.GONE, d.findViewById(R.id.more_heada).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.crafts).getVisibility());
	}

	@Test
	public void recipeShowsStationIngredientsAndResultAndOpensAnItem() {
		open("Copper Helmet").findViewById(R.id.more_heada).performClick();
		ReceipeDetailActivity r = next(ReceipeDetailActivity.class);
		assertEquals("Anvil", text(r, R.id.txt_crafting));
		View ingredient = ((LinearLayout) r.findViewById(R.id.statsData)).getChildAt(0);
		assertEquals("Copper Bar", ((TextView) ingredient.findViewById(R.id.item_name)).getText());
		// Amounts show as "X" and the number: an ingredient amount of 5 reads "X5".
		assertEquals("X5", ((TextView) ingredient.findViewById(R.id.item_value)).getText());
		View result = ((LinearLayout) r.findViewById(R.id.result_data)).getChildAt(0);
		assertEquals("Copper Helmet", ((TextView) result.findViewById(R.id.item_name)).getText());
		assertEquals("X1", ((TextView) result.findViewById(R.id.item_value)).getText());

		ingredient.performClick();
		ItemDescriptionActivity d = next(ItemDescriptionActivity.class);
		assertEquals("Copper Bar", text(d, R.id.txt_itemName));
		// Opened from a recipe, the back label reads "Back", not a tab name.
		assertEquals("Back", text(d, R.id.txt_back));
	}

	@Test
	public void lockedRecipeRowsRedrawOncePaid() {
		open("Anvil").findViewById(R.id.more_heada).performClick();
		ReceipeDetailActivity r = next(ReceipeDetailActivity.class);
		LinearLayout ingredients = (LinearLayout) r.findViewById(R.id.statsData);
		// Anvil's recipe shows its station and first ingredient locked while unpaid.
		assertEquals(LOCK, color(r.findViewById(R.id.img_crafting)));
		ingredients.getChildAt(0).performClick();
		// A locked row starts nothing while unpaid.
		assertTrue(nothingStarted());
		assertEquals(LOCK, color(ingredients.getChildAt(0).findViewById(R.id.img_ing)));
		Billing.setPaidForTest(true);
		// With billing paid, a tap on the locked row buys the upgrade and both icons redraw
		// unlocked.
		ingredients.getChildAt(0).performClick();
		assertEquals(ITEM, color(ingredients.getChildAt(0).findViewById(R.id.img_ing)));
		assertEquals(ITEM, color(r.findViewById(R.id.img_crafting)));
	}

	@Test
	public void craftsListWhatAnItemCraftsAndOpenAFreeOne() {
		open("Anvil").findViewById(R.id.crafts).performClick();
		CraftListActivity c = next(CraftListActivity.class);
		ListView lv = (ListView) c.findViewById(R.id.listView1);
		// Copper Helmet comes before F and stays free; Iron Helmet is locked.
		assertEquals("[Copper Helmet, Iron Helmet]", rows(lv).toString());
		assertEquals(ITEM, color(row(lv, 0).findViewById(R.id.img_ing)));
		assertEquals(LOCK, color(row(lv, 1).findViewById(R.id.img_ing)));
		click(lv, 0);
		assertEquals("Copper Helmet", text(next(ItemDescriptionActivity.class), R.id.txt_itemName));
		click(lv, 1);
		// The locked entry starts nothing while unpaid.
		assertTrue(nothingStarted());
	}
}
