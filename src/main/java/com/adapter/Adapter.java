/*
 * Turns JSON text into lists of bean objects for items, armor categories and NPCs, and
 * loadJSONFromAsset can supply that text by reading an asset whole. Each get*List method parses a
 * top-level JSON array, builds one bean per element and returns the list, or returns null if any
 * JSONException occurs anywhere in the input. Item and NPC stats are flattened into "key::value"
 * strings. The item parser also drops repeated names, decides per item whether its image may load
 * using UpgradeHelper and the stored context, and sorts the result by name.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennovik.UpgradeHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter {
	/**
	 * Kept from construction and passed to UpgradeHelper when the item parser decides whether
	 * images load.
	 */
	Context localContext;
	SharedPreferences prefs;

	public Adapter(Context _context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		localContext = _context;
	}

	/**
	 * Reads a whole asset into a UTF-8 string and returns null on any IOException. The asset is
	 * read until its end, as available() and a single read() may cover only part of it.
	 */
	public String loadJSONFromAsset(Context context, String filename) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(filename);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = is.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			is.close();
			json = out.toString("UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Each element must have a string "name", while "description", "stats", "recipies" and
	 * "crafts" are optional. Any JSONException, such as a missing name, a non-object element or an
	 * empty recipe array, makes the whole call return null rather than a partial list.
	 */
	public ArrayList<BinForItems> getItemList(String jsonString,
			String filenamePrefix) {

		ArrayList<BinForItems> list = new ArrayList<BinForItems>();
		try {

			JSONArray jArray = new JSONArray(jsonString);
			for (int i = 0; i < jArray.length(); i++) {
				BinForItems bin = new BinForItems();
				/****** Process each JSON Node ******/

				JSONObject jobj = jArray.getJSONObject(i);

				String name = jobj.getString("name").trim();
				// Names are compared after trimming and case-sensitively. When a name repeats,
				// only its first occurrence is kept and later entries are skipped entirely.
				boolean exists = false;
				for (int index = 0; index < list.size(); index++) {
					BinForItems existing = list.get(index);
					if (existing.getItemName().equals(name)) {
						exists = true;
						break;
					}
				}

				if (!exists) {
					bin.setItemName(name);

					bin.setItemDescription(jobj.optString("description"));

					char firstChar = name.toLowerCase().charAt(0);

					// Names whose lowercased first character sorts below 'f', such as "Axe" or
					// "1up", always get their image. Others, such as "Gel", get it only when
					// UpgradeHelper.isUnlocked reports true for the stored context.
					if (firstChar < 'f') {
						bin.setLoadImage(true);
					} else {
						if (UpgradeHelper.isUnlocked(localContext)) {
							bin.setLoadImage(true);
						} else {
							bin.setLoadImage(false);
						}
					}

					String filename = new StringBuffer(filenamePrefix)
							.append(name).append(".png").toString();
					// The replace runs on the whole string, so spaces in the prefix change too.
					// For example, prefix "items/" and name "Iron Bar" give "items/Iron_Bar.png".
					filename = filename.replace(" ", "_");
					bin.setImageUrl(filename);

					if (jobj.has("stats")
							&& jobj.optJSONObject("stats") != null) {
						JSONObject jStats = jobj.getJSONObject("stats");

						Iterator<String> keys = jStats.keys();

						ArrayList<String> stat = new ArrayList<String>();
						while (keys.hasNext()) {
							String key = keys.next();

							// Only Buy and Sell objects are used, and each needs "amount" and
							// "type": {"amount":"5","type":"Gold"} becomes "Buy::5 Gold Coins".
							// Values of other kinds, such as doubles, booleans or arrays, add no
							// line.
							if (jStats.get(key) instanceof JSONObject) {
								if (key.equalsIgnoreCase("Buy")
										|| key.equalsIgnoreCase("Sell")) {

									JSONObject jPrice = jStats
											.getJSONObject(key);

									String amountVal = jPrice.getString("amount");
									String typeVal = jPrice.getString("type");

									stat.add(new StringBuilder(key)
											.append("::").append(amountVal)
											.append(" ").append(typeVal)
											.append(" Coins").toString());
								}
							} else if (jStats.get(key) instanceof String) {

								stat.add(new StringBuilder(key)
										.append("::").append(
												jStats.getString(key))
										.toString());

								// A "Type" entry is both listed as a stat and stored as the item's
								// type, and this key match is case-sensitive, unlike Buy and Sell.
								if (key.equals("Type")) {
									bin.setType(jStats
											.getString(key));
								}
							} else if (jStats.get(key) instanceof Integer) {
								stat.add(new StringBuilder(key)
										.append("::").append(
												jStats.getInt(key))
										.toString());
							}

						}
						bin.setStats(stat);
					} else {
						// Stats are set to an empty list here rather than left null.
						bin.setStats(new ArrayList<String>());
					}

					if (jobj.has("recipies")
							&& jobj.optJSONObject("recipies") != null) {
						JSONObject jRecipe = jobj.getJSONObject("recipies");
						Iterator<String> keys = jRecipe.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// Only the first recipe in each station's array is read. If several
							// keys hold arrays, each one overwrites the station, result and
							// ingredients, so the last one iterated wins.
							if (jRecipe.get(key) instanceof JSONArray) {
								bin.setCraftingStationName(key);
								JSONArray jarr = jRecipe.getJSONArray(key);
								JSONObject jRecipeBase = jarr.getJSONObject(0);

								JSONObject jResult = jRecipeBase
										.getJSONObject("result");

								JSONArray jIngredients = jRecipeBase
										.getJSONArray("ingredients");

								bin.setResultName(jResult.getString("name"));
								bin.setResultValue(jResult.getString("amount"));

								ArrayList<String> ingredientName = new ArrayList<String>();
								ArrayList<String> ingredientValue = new ArrayList<String>();
								for (int j = 0; j < jIngredients.length(); j++) {
									JSONObject jIngredient = jIngredients
											.getJSONObject(j);
									ingredientName.add(jIngredient.getString("name"));
									ingredientValue.add(jIngredient.getString("amount"));
								}
								bin.setIngredientName(ingredientName);
								bin.setIngredientAmount(ingredientValue);
							}
						}
					}
					if (jobj.has("crafts")
							&& jobj.optJSONObject("crafts") != null) {
						// Set as soon as "crafts" is an object, even if none of its values is an
						// array, and in that case the count and list stay unset.
						bin.setHasCraft(true);
						JSONObject jCraft = jobj.getJSONObject("crafts");
						Iterator<String> keys = jCraft.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							if (jCraft.get(key) instanceof JSONArray) {
								JSONArray jCraftArray = jCraft.getJSONArray(key);
								int craftCount = jCraftArray.length();
								// The count is display text of "x" plus the array length, so three
								// entries give "x3". Each entry needs a string "result".
								bin.setCraftCount(new StringBuffer("x")
										.append(craftCount).toString());
								ArrayList<String> craftingSectionList = new ArrayList<String>();
								for (int k = 0; k < craftCount; k++) {
									JSONObject jCraftEntry = jCraftArray
											.getJSONObject(k);
									craftingSectionList.add(jCraftEntry
											.getString("result"));
								}
								bin.setCraftingSectionList(craftingSectionList);
							}
						}
					} else {
						bin.setHasCraft(false);
					}

					list.add(bin);
				}
			}
			// Sorting happens after duplicates are dropped, so the output follows case-insensitive
			// name order, not input order.
			Collections.sort(list, BinForItems.ItemNameComparator);
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each element needs a string "name" and an "items" array of strings, and each string becomes
	 * an unchecked entry in its category. Categories keep input order, repeats are kept, and any
	 * JSONException returns null.
	 */
	public ArrayList<BinForArmor> getArmorList(String jsonString) {
		ArrayList<BinForArmor> list = new ArrayList<BinForArmor>();
		try {

			JSONArray jArray = new JSONArray(jsonString);
			for (int i = 0; i < jArray.length(); i++) {
				BinForArmor bin = new BinForArmor();
				/****** Process each JSON Node ******/

				JSONObject jobj = jArray.getJSONObject(i);

				bin.setCategoryName(jobj.getString("name"));

				ArrayList<BinForArmorInner> datalist = new ArrayList<BinForArmorInner>();
				JSONArray jarr = jobj.getJSONArray("items");
				for (int j = 0; j < jarr.length(); j++) {
					BinForArmorInner binInner = new BinForArmorInner();
					binInner.setItemName(jarr.getString(j));
					binInner.setChecked(false);
					datalist.add(binInner);
				}

				bin.setList(datalist);
				list.add(bin);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the same stats flattening as items, but with no duplicate dropping, no sorting, no
	 * image or crafting data, and no special handling of a "Type" key. Any JSONException returns
	 * null.
	 */
	public ArrayList<BinForNPCs> getNPCsList(String jsonString) {
		ArrayList<BinForNPCs> list = new ArrayList<BinForNPCs>();
		try {

			JSONArray jArray = new JSONArray(jsonString);
			for (int i = 0; i < jArray.length(); i++) {
				BinForNPCs bin = new BinForNPCs();
				/****** Process each JSON Node ******/

				JSONObject jobj = jArray.getJSONObject(i);
				bin.setName(jobj.getString("name"));

				bin.setDescription(jobj.optString("description"));

				if (jobj.has("stats") && jobj.optJSONObject("stats") != null) {
					JSONObject jStats = jobj.getJSONObject("stats");

					Iterator<String> keys = jStats.keys();

					ArrayList<String> stat = new ArrayList<String>();
					while (keys.hasNext()) {
						String key = keys.next();

						if (jStats.get(key) instanceof JSONObject) {
							if (key.equalsIgnoreCase("Buy")
									|| key.equalsIgnoreCase("Sell")) {

								JSONObject jPrice = jStats.getJSONObject(key);

								String amountVal = jPrice.getString("amount");

								String typeVal = jPrice.getString("type");

								stat.add(new StringBuilder(key)
										.append("::").append(amountVal)
										.append(" ").append(typeVal)
										.append(" Coins").toString());
							}
						} else if (jStats.get(key) instanceof String) {

							stat.add(new StringBuilder(key).append(
									"::").append(
									jStats.getString(key))
									.toString());
						} else if (jStats.get(key) instanceof Integer) {
							stat.add(new StringBuilder(key).append(
									"::").append(jStats.getInt(key))
									.toString());
						}

					}
					bin.setStats(stat);
				} else {
					bin.setStats(new ArrayList<String>());
				}

				list.add(bin);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
