/*
 * Drives the Items tab on the bundled assets: its list with a header per letter, the category
 * filter screen and how its choices reach the list, the search box and how it survives pause and
 * resume, and unlocking entries from F by a paid upgrade.
 */
package com.fennovik;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.billing.Billing;
import com.tig3r0nz.terraria.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ItemsTest extends AppTest {

	/**
	 * Every item in the assets, each initial letter's header before its entries.
	 */
	static final String ALL = "[A, Anvil, B, Bomb, C, Copper Bar, Copper Helmet, Copper Ore, D, Dart, "
			+ "F, Furnace, I, Iron Bar, Iron Helmet, Iron Ore]";

	ListView items() {
		return (ListView) main.get().findViewById(R.id.lv);
	}

	@Test
	public void startShowsTabsAndItemsWithAHeaderPerLetter() {
		MainActivity a = start();
		assertTrue(((RadioButton) a.findViewById(R.id.tab_items)).isChecked());
		assertEquals("Enemies", text(a, R.id.tab_enemies));
		assertEquals(ALL, rows(items()).toString());
	}

	@Test
	public void filterKeepsOnlyCheckedCategories() {
		start();
		main.get().findViewById(R.id.btn_filter).performClick();
		// Pauses and stops the launcher as the filter screen covers it, so the later restart
		// reloads the list.
		main.pause().stop();
		SettingActivity s = next(SettingActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.listView1);
		// One row per category plus the first row, which sets or clears them all.
		assertEquals(29, rows(lv).size());
		// A tap on a category's name, not its box, leaves the box as it was.
		layOut(lv);
		View armor = lv.getChildAt(rows(lv).indexOf("Armor")), label = armor.findViewById(R.id.name);
		tap(lv, label.getLeft() + label.getWidth() / 2f, armor.getTop() + label.getTop() + label.getHeight() / 2f);
		assertTrue(((CheckBox) armor.findViewById(R.id.chk)).isChecked());
		// Dart is "Ammunition – Weapon": it stays while Weapon is kept.
		for (String name : new String[] { "Ammunition", "Material", "Ore" }) {
			((CheckBox) row(lv, rows(lv).indexOf(name)).findViewById(R.id.chk)).performClick();
		}
		// With some categories cleared, the toggle-all row shows unchecked.
		assertFalse(((CheckBox) row(lv, 0).findViewById(R.id.chk)).isChecked());
		s.onBackPressed();
		assertTrue(s.isFinishing());
		// Leaving the screen stores the kept categories, comma-separated, under "filter".
		assertFalse(Arrays.asList(prefs().getString("filter", "").split(",")).contains("Material"));
		main.restart().start().resume();
		idle();
		// Clearing Material removes both bars and clearing Ore both ores; every other row remains.
		assertEquals("[A, Anvil, B, Bomb, C, Copper Helmet, D, Dart, F, Furnace, I, Iron Helmet]",
				rows(items()).toString());
	}

	@Test
	public void toggleAllSetsOrClearsEveryRow() {
		start();
		main.get().findViewById(R.id.btn_filter).performClick();
		ListView lv = (ListView) next(SettingActivity.class).findViewById(R.id.listView1);
		for (boolean checked : new boolean[] { false, true }) {
			((CheckBox) row(lv, 0).findViewById(R.id.chk)).performClick();
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				assertEquals(checked, ((CheckBox) row(lv, i).findViewById(R.id.chk)).isChecked());
			}
		}
	}

	@Test
	public void searchNarrowsRowsAndComesBackOnResume() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		EditText search = (EditText) main.get().findViewById(R.id.search_bar);
		search.setText("f"); // typed before the list has loaded
		idle();
		// Text typed before loading does not narrow the loaded list, so it is set again.
		search.setText("f");
		assertEquals("[F, Furnace]", rows(items()).toString());
		// Matching ignores case, as "bar" finds "Copper Bar", and only letters with a match keep
		// their header.
		search.setText("bar");
		assertEquals("[C, Copper Bar, I, Iron Bar]", rows(items()).toString());
		search.setText("");
		assertEquals(ALL, rows(items()).toString());
		search.setText("helmet");
		main.pause();
		// Pausing empties the box; resuming puts the text back and narrows the list again.
		assertEquals("", search.getText().toString());
		main.resume();
		assertEquals("helmet", search.getText().toString());
		assertEquals("[C, Copper Helmet, I, Iron Helmet]", rows(items()).toString());
	}

	@Test
	public void upgradeUnlocksEntriesFromF() {
		start();
		int furnace = rows(items()).indexOf("Furnace");
		// Row 1 is Anvil, under A, and stays free.
		assertEquals(ITEM, color(row(items(), 1).findViewById(R.id.img_item)));
		assertEquals(LOCK, color(row(items(), furnace).findViewById(R.id.img_item)));

		// Unpaid, a tap on a locked entry opens nothing and stores no flag.
		click(items(), furnace);
		assertTrue(nothingStarted());
		assertFalse(prefs().getBoolean("isAppUpgraded", false));
		assertEquals(LOCK, color(row(items(), furnace).findViewById(R.id.img_item)));

		Billing.setPaidForTest(true);
		// Paid, the same tap stores isAppUpgraded and redraws the row; only the next tap opens the
		// entry.
		click(items(), furnace);
		assertTrue(prefs().getBoolean("isAppUpgraded", false));
		assertEquals(ITEM, color(row(items(), furnace).findViewById(R.id.img_item)));
		click(items(), furnace);
		assertEquals("Furnace", text(next(ItemDescriptionActivity.class), R.id.txt_itemName));
	}
}
