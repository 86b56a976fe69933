/*
 * Checks the Adapter parsers on small inline JSON under Robolectric, which supplies the Context
 * and SharedPreferences. Each parser returns null on unparseable text or a missing required field;
 * item lists come back trimmed, deduplicated, sorted and locked from F unless the upgrade flag is
 * set; stats become "name::value" strings; and a BinForItems survives a Parcel.
 */
package com.adapter;

import android.os.Parcel;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

	Adapter adapter = new Adapter(RuntimeEnvironment.getApplication());

	/**
	 * Lets JSON be written with single quotes: {'a':1} becomes {"a":1}.
	 */
	static String json(String s) {
		return s.replace('\'', '"');
	}

	@Test
	public void badJsonOrAMissingRequiredFieldGivesNull() {
		assertNull(adapter.getItemList("not json", "Item_"));
		assertNull(adapter.getItemList(json("[{'description':'no name'}]"), "Item_"));
		// A recipe station holding an empty array is rejected as well.
		assertNull(adapter.getItemList(json("[{'name':'A','recipies':{'Anvil':[]}}]"), "Item_"));
		// An armor category without "items" is rejected.
		assertNull(adapter.getArmorList(json("[{'name':'Empty category'}]")));
		assertNull(adapter.getNPCsList(json("[{'description':'no name'}]")));
	}

	@Test
	public void itemsAreSortedWithoutDuplicatesAndLockedFromF() {
		// Names are trimmed, so "apple " duplicates "apple" and only the first, described "first",
		// stays; sorting ignores case, so "Bone" follows "apple".
		ArrayList<BinForItems> list = adapter.getItemList(json("[{'name':'gold Bar','description':'g'},"
				+ "{'name':'Iron Bar '},{'name':'apple','description':'first'},{'name':'apple ','description':'second'},"
				+ "{'name':'Bone'}]"), "Item_");
		String names = "";
		// A "*" marks an entry whose image is not loaded, that is, a locked one.
		for (BinForItems b : list)
			names += b.getItemName() + (b.isLoadImage() ? "" : "*") + ";";
		assertEquals("apple;Bone;gold Bar*;Iron Bar*;", names);
		assertEquals("first", list.get(0).getItemDescription());
		// The image name is the prefix plus the trimmed name with spaces as underscores: "Item_"
		// and "Iron Bar" give Item_Iron_Bar.png.
		assertEquals("Item_Iron_Bar.png", list.get(3).getImageUrl());
		assertTrue(list.get(1).getStats().isEmpty());

		// Once the upgrade flag is stored, "gold", past F, is unlocked too.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("isAppUpgraded", true).commit();
		assertTrue(adapter.getItemList(json("[{'name':'gold'}]"), "").get(0).isLoadImage());
	}

	@Test
	public void statsRecipeAndCrafts() {
		BinForItems b = adapter.getItemList(json("[{'name':'Sword','stats':{'Type':'Tool – Weapon','Damage':5,"
				+ "'Speed':1.5,'Buy':{'amount':'2','type':'Gold'},'Drop':{'amount':'1','type':'x'},'Rare':'Yes'},"
				+ "'recipies':{'Anvil':[{'result':{'name':'Sword','amount':'1'},'ingredients':[{'name':'Bar','amount':'3'},"
				+ "{'name':'Wood','amount':'2'}]}]},"
				+ "'crafts':{'Anvil':[{'result':'Hilt'},{'result':'Blade'}]}}]"), "").get(0);
		// Sorted so the check does not depend on the order the parser emits stats in.
		ArrayList<String> stats = new ArrayList<String>(b.getStats());
		java.util.Collections.sort(stats);
		// A coin stat with amount 2 and type Gold becomes "2 Gold Coins"; Speed and Drop leave no
		// entry.
		assertEquals("[Buy::2 Gold Coins, Damage::5, Rare::Yes, Type::Tool – Weapon]", stats.toString());
		assertEquals("Tool – Weapon", b.getType());
		assertEquals("Anvil", b.getCraftingStationName());
		// The first station's result gives name and amount, and its ingredients fill two parallel
		// lists.
		assertEquals("Sword x1", b.getResultName() + " x" + b.getResultValue());
		assertEquals(Arrays.asList("Bar", "Wood"), b.getIngredientName());
		assertEquals(Arrays.asList("3", "2"), b.getIngredientAmount());
		assertTrue(b.isHasCraft());
		// Two craft results under Anvil give the count "x2" and the list of their names.
		assertEquals("x2", b.getCraftCount());
		assertEquals(Arrays.asList("Hilt", "Blade"), b.getCraftingSectionList());

		// Edge cases: a lower-case "type" is not read, a crafts object with no station array still
		// sets hasCraft but gives no count, and no crafts at all leaves hasCraft false.
		ArrayList<BinForItems> list = adapter.getItemList(json("[{'name':'A','stats':{'type':'Ore'},'crafts':{'note':'none'}},{'name':'B'}]"), "");
		assertNull(list.get(0).getType());
		assertTrue(list.get(0).isHasCraft());
		assertNull(list.get(0).getCraftCount());
		assertFalse(list.get(1).isHasCraft());
	}

	@Test
	public void armorAndNpcsKeepTheirOrder() {
		ArrayList<BinForArmor> armor = adapter.getArmorList(json("[{'name':'Set','items':['Helmet','Boots']},{'name':'None','items':[]}]"));
		assertEquals("Boots", armor.get(0).getList().get(1).getItemName());
		assertFalse(armor.get(0).getList().get(1).isChecked());
		// An empty "items" array gives an empty list, unlike a missing one.
		assertTrue(armor.get(1).getList().isEmpty());

		ArrayList<BinForNPCs> npcs = adapter.getNPCsList(json("[{'name':'Zed','stats':{'Type':'Town','Sell':{'amount':'3','type':'Silver'},'Life':9}},{'name':'Ann'}]"));
		assertEquals("Zed", npcs.get(0).getName());
		ArrayList<String> stats = new ArrayList<String>(npcs.get(0).getStats());
		java.util.Collections.sort(stats);
		assertEquals("[Life::9, Sell::3 Silver Coins, Type::Town]", stats.toString());
		// An NPC without stats gets an empty list, not null.
		assertTrue(npcs.get(1).getStats().isEmpty());
	}

	@Test
	public void itemParcelRoundTripKeepsFieldsAndEmptiesNullLists() {
		BinForItems b = new BinForItems();
		b.setItemName("Sword");
		b.setType("Weapon");
		b.setLoadImage(true);
		b.setHasCraft(true);
		b.setCraftCount("x2");
		b.setStats(new ArrayList<String>(Arrays.asList("Damage::5")));
		Parcel p = Parcel.obtain();
		b.writeToParcel(p, 0);
		p.setDataPosition(0);
		BinForItems c = BinForItems.CREATOR.createFromParcel(p);
		assertEquals("Sword Weapon x2 [Damage::5]", c.getItemName() + " " + c.getType() + " " + c.getCraftCount() + " " + c.getStats());
		assertTrue(c.isLoadImage() && c.isHasCraft() && !c.isSection());
		// Lists never set come back empty, not null, after the Parcel.
		assertTrue(c.getIngredientName().isEmpty() && c.getIngredientAmount().isEmpty() && c.getCraftingSectionList().isEmpty());
	}
}
