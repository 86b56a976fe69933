/*
 * Covers the Armor, NPCs and Enemies tabs on the bundled assets: the armor checklist and how its
 * checks persist in the "groupStr" preference, opening armor, NPC and enemy details, and switching
 * tabs or typing before a tab's list has loaded.
 */
package com.fennovik;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solranex.ExpandableListAdapter;
import com.tig3r0nz.terraria.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListsTest extends AppTest {

	@Test
	public void armorChecklistIsSavedAndOpensDetails() {
		start();
		ExpandableListView lv = (ExpandableListView) tab(R.id.tab_armor).findViewById(R.id.expandableListView1);
		ExpandableListAdapter adapter = (ExpandableListAdapter) lv.getExpandableListAdapter();
		// Both armor groups start expanded.
		assertTrue(lv.isGroupExpanded(0) && lv.isGroupExpanded(1));
		layOut(lv);
		// Tapping the middle of the first row, group 0's header, collapses that group.
		tap(lv, 240, lv.getChildAt(0).getHeight() / 2f);
		assertFalse(lv.isGroupExpanded(0));
		// The AssetManager's reference count, read before and after building a row, shows whether
		// the row's image stream was closed.
		Object refs = ReflectionHelpers.getField(main.get().getAssets(), "mNumRefs");
		View child = adapter.getChildView(1, 0, true, null, lv);
		assertEquals("the image's asset is closed", refs, ReflectionHelpers.getField(main.get().getAssets(), "mNumRefs"));
		assertEquals("Iron Helmet", ((TextView) child.findViewById(R.id.txt_itemName)).getText());

		((CheckBox) child.findViewById(R.id.checkBox1)).performClick();
		// Checking a piece adds its name to "groupStr".
		assertEquals("Iron Helmet", prefs().getString("groupStr", ""));
		ArmorFragment f = (ArmorFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		// A new adapter on the fragment's own lists reads the saved checks back.
		ExpandableListAdapter again = new ExpandableListAdapter(main.get(), f.list, f.itemList);
		CheckBox chk = (CheckBox) again.getChildView(1, 0, true, null, lv).findViewById(R.id.checkBox1);
		assertTrue(chk.isChecked());
		chk.performClick();
		assertEquals("", prefs().getString("groupStr", "x"));
		assertFalse(((CheckBox) again.getChildView(1, 0, true, null, lv).findViewById(R.id.checkBox1)).isChecked());
		// Removal matches whole comma-separated names, so similar names survive: unchecking "Iron
		// Helmet" here leaves "Old Iron Helmet,Iron Helmets".
		prefs().edit().putString("groupStr", "Old Iron Helmet,Iron Helmet,Iron Helmets").commit();
		new ExpandableListAdapter(main.get(), f.list, f.itemList).getChildView(1, 0, true, null, lv).findViewById(R.id.checkBox1).performClick();
		assertEquals("Old Iron Helmet,Iron Helmets", prefs().getString("groupStr", ""));

		child.findViewById(R.id.txt_itemName).performClick();
		ItemDescriptionActivity d = next(ItemDescriptionActivity.class);
		assertEquals("Iron Helmet", text(d, R.id.txt_itemName));
		assertEquals("Armor", text(d, R.id.txt_back));
		// Opened from Armor, the back label reads "Armor" and the description view is hidden.
		assertEquals(View.GONE, d.findViewById(R.id.txtDescription).getVisibility());
	}

	@Test
	public void npcTapOpensItsStats() {
		start();
		// NPCs and then Armor left within half a second of opening
		for (int id : new int[] { R.id.tab_npcs, R.id.tab_armor }) {
			// now() runs only what is due, so each tab is left before its delayed load runs.
			main.get().findViewById(id).performClick();
			now();
		}
		// Back on NPCs with time allowed, the list shows both NPCs with no letter headers.
		ListView lv = (ListView) tab(R.id.tab_npcs).findViewById(R.id.lv);
		assertEquals("[Guide, Merchant]", rows(lv).toString());
		click(lv, 1);
		NPCsDescriptionActivity d = next(NPCsDescriptionActivity.class);
		assertEquals("Merchant", text(d, R.id.txt_itemName));
		assertEquals("NPCs", text(d, R.id.txt_back));
		LinearLayout stats = (LinearLayout) d.findViewById(R.id.statsData);
		assertEquals(3, stats.getChildCount());
		String all = "";
		for (int i = 0; i < 3; i++) {
			all += stat(stats, i) + ";";
		}
		// Coin stats read as amount, metal and "Coins", as for items.
		assertTrue(all, all.contains("Buy=1 Silver Coins;") && all.contains("Life=250;"));
		d.findViewById(R.id.back).performClick();
		assertTrue(d.isFinishing());
	}

	@Test
	public void enemiesListSearchAndDetails() {
		start();
		main.get().findViewById(R.id.tab_enemies).performClick();
		now();
		EditText search = (EditText) main.get().findViewById(R.id.search_bar);
		search.setText("d"); // typed before the list has loaded
		idle();
		ListView lv = (ListView) main.get().findViewById(R.id.lv);
		// The early "d" does not narrow the list once it loads.
		assertEquals("[B, Blue Slime, C, Cave Bat, D, Demon Eye, Z, Zombie]", rows(lv).toString());
		search.setText("ie");
		assertEquals("[Z, Zombie]", rows(lv).toString());
		// "ie" matches only Zombie, so row 0 is the Z header and row 1 is Zombie.
		click(lv, 1);
		ItemDescriptionActivity d = next(ItemDescriptionActivity.class);
		assertEquals("Zombie", text(d, R.id.txt_itemName));
		// Enemies open in the item details screen, with the back label "Enemies".
		assertEquals("Enemies", text(d, R.id.txt_back));
	}
}
