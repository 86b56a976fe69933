/*
 * Shows a searchable, alphabetically sectioned item list built from the "list" argument and
 * filtered by the comma-separated "filter" preference. loadData filters that list into data, with
 * letter header rows, after a short delay. The search watcher narrows data into finalList, which
 * each new listAdapter draws and the click listener reads. A row opens a detail screen or, for a
 * locked name, starts a purchase. onPause saves the search text and scroll position for onResume
 * to restore, and each row shows its image or a lock according to its loadImage flag.
 */
package com.fennovik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.adapter.BinForItems;
import com.google.analytics.tracking.android.EasyTracker;
import com.interfaces.TestInterface;
import com.tig3r0nz.terraria.R;
import com.util.Utils;
import com.woozzu.android.widget.IndexableListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ItemFragment extends Fragment implements TestInterface {

	/**
	 * Unfiltered rows taken from the fragment arguments; it has no header rows until setHeaderData
	 * copies it.
	 */
	ArrayList<BinForItems> list;
	/**
	 * The filtered list with headers, built by loadData's delayed task and used as the base for
	 * every search.
	 */
	ArrayList<BinForItems> data;
	EditText searchBar;
	/**
	 * The list currently shown. Click positions index into it, so it must always be the same list
	 * the current adapter holds.
	 */
	ArrayList<BinForItems> finalList;
	/**
	 * Static, so a scroll state saved by one instance is restored by whichever instance resumes
	 * next.
	 */
	private static Parcelable listViewScrollPosition;
	listAdapter adapter;
	String defaultFilter = "Toggle All,Accessory,Ammunition,Armor,Block,Brick,Coin,Consumable,Crafting Material,Furniture,Furniture - Crafting station,Gem,Item,Key,Material,Mechanism,Miscellaneous,Ore,Paint,Potion," +
			"Prop,Seed,Summon Weapon,Summoning,Tool,Vanity,Wall,Weapon,Dye";
	/**
	 * Cleared in onPause so that emptying the search box there does not run a search, and set
	 * again in onResume.
	 */
	boolean flag = true;
	IndexableListView lv;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_fragment, container, false);
		list = getArguments().getParcelableArrayList("list");
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		lv = (IndexableListView) v.findViewById(R.id.lv);
		searchBar = (EditText) v.findViewById(R.id.search_bar);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData(getActivity());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!finalList.get(position).isSection()) {
					
					// Items starting before 'f' are free; the rest require the upgrade
					if(finalList.get(position).getItemName().toLowerCase().charAt(0) < 'f'){
						
						Intent i = new Intent(getActivity(), ItemDescriptionActivity.class);
						i.putExtra("itemObject", finalList.get(position));
						i.putExtra("backName", "Items");
						startActivity(i);	
						
					}else{	
						
						if(!UpgradeHelper.isUnlocked(getActivity())){	
										
							// When locked, no detail screen opens and only the purchase flow is
							// started with this fragment.
							MyApplication.StartPurchase(ItemFragment.this);
							
						}else{
							
							Intent i = new Intent(getActivity(), ItemDescriptionActivity.class);
							i.putExtra("itemObject", finalList.get(position));
							i.putExtra("backName", "Items");
							startActivity(i);
							
						}
						
					}
				}
			}
		});

		searchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// data is null until loadData's delayed task has run
				if (flag && data != null) {
					// Both the query and the names are uppercased, so matching ignores case; for
					// example "sword" matches "Iron Sword".
					String searchStr = s.toString().toUpperCase();

					if (searchStr.length() > 0) {
						ArrayList<BinForItems> searchedData = new ArrayList<BinForItems>();
						for (int i = 0; i < data.size(); i++) {
							// Header rows are skipped, as setHeaderData adds them again
							if (!data.get(i).isSection() && data.get(i).getItemName().toUpperCase().contains(searchStr)) {
								searchedData.add(data.get(i));
							}
						}
						// searchStr is non-empty in this branch, so the matches always get fresh
						// header rows.
						finalList = (searchStr.length() > 0) ? setHeaderData(searchedData) : searchedData;
						adapter = new listAdapter(getActivity(), finalList);
						lv.setAdapter(adapter);
					} else {
						// An empty query restores the full filtered list without running the
						// search loop again.
						finalList = data;
						adapter = new listAdapter(getActivity(), finalList);
						lv.setAdapter(adapter);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saved before the search box is cleared, because clearing it would not change the list
		// while flag is false, but the state must reflect what the user saw.
		listViewScrollPosition = lv.onSaveInstanceState();
		flag = false;
		editor = prefs.edit();
		editor.putString("searchtxtitem", searchBar.getText().toString());
		editor.commit();
		searchBar.setText("");
	}

	@Override
	public void onResume() {
		super.onResume();
		flag = true;
		// A settings change means the filter may differ, so the list is rebuilt and the saved
		// search text is not restored.
		if (prefs.getBoolean("isFromSetting", false)) {
			editor = prefs.edit();
			loadData(getActivity());
			editor.putBoolean("isFromSetting", false);
			editor.commit();
			searchBar.setText("");
		} else {
			
			if(adapter != null){
				if (prefs.contains("searchtxtitem")) {
					// setText fires onTextChanged with flag already true, so the saved query is
					// searched again and finalList is replaced before the image loop below.
					searchBar.setText(prefs.getString("searchtxtitem", ""));
				}
				searchBar.setSelection(searchBar.length());
			}
			if (UpgradeHelper.isUnlocked(getActivity())) {

				try {
					if (adapter != null) {
						// Rows in finalList are the same objects held in data, so the flag also
						// holds after later searches; only header rows are new objects.
						for (int i = 0; i < finalList.size(); i++) {
							finalList.get(i).setLoadImage(true);
						}
						adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (listViewScrollPosition != null) {
			lv.onRestoreInstanceState(listViewScrollPosition);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		editor = prefs.edit();
		// Clearing the saved query means a new instance does not restore an old search.
		editor.putString("searchtxtitem", "");
		editor.commit();
	}

	// Inserts a section header item before each new first letter
	ArrayList<BinForItems> setHeaderData(ArrayList<BinForItems> data) {
		// Input must be sorted by first letter, or a letter gets more than one header. Example:
		// "Anvil", "Axe", "Bed" gives A, Anvil, Axe, B, Bed. Each name must be non-empty for
		// charAt(0).
		char lastSection = '.';
		ArrayList<BinForItems> arr = new ArrayList<BinForItems>();
		for (int i = 0; i < data.size(); i++) {
			char firstChar = data.get(i).getItemName().toUpperCase().charAt(0);
			if (lastSection != firstChar) {
				lastSection = firstChar;
				BinForItems bin = new BinForItems();
				bin.setSection(true);
				bin.setItemName("" + firstChar);
				arr.add(bin);
			}
			arr.add(data.get(i));
		}
		return arr;
	}

	public class listAdapter extends BaseAdapter implements SectionIndexer {
		Context context;
		ArrayList<BinForItems> list;

		public listAdapter(Context context, ArrayList<BinForItems> list) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getViewTypeCount() {
			// Type 0 is a header and type 1 is an item. Recycled views are only given back for
			// rows of the same type, so the tag casts below match.
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			headerViewHolder headerHolder = null;
			DetailViewHolder detailHolder = null;
			LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (getItemViewType(position) == 0) {
				if (convertView == null) {
					headerHolder = new headerViewHolder();
					v = vi.inflate(R.layout.list_section, null);
					headerHolder.txt_header = (TextView) v.findViewById(R.id.lblListHeader);
					v.setTag(headerHolder);
				} else {
					headerHolder = (headerViewHolder) convertView.getTag();
				}
				headerHolder.txt_header.setText(list.get(position).getItemName());
			} else {
				if (convertView == null) {
					detailHolder = new DetailViewHolder();
					v = vi.inflate(R.layout.custom_item, null);
					detailHolder.txt_itemName = (TextView) v.findViewById(R.id.txt_itemName);
					detailHolder.txt_itemDescription = (TextView) v.findViewById(R.id.txt_itemDescription);
					detailHolder.item_img = (ImageView) v.findViewById(R.id.img_item);
					v.setTag(detailHolder);
				} else {
					detailHolder = (DetailViewHolder) convertView.getTag();
				}
				// Shared field, overwritten on every item-row call.
				bin = list.get(position);
				if (bin != null) {
					detailHolder.txt_itemName.setText(bin.getItemName());
					detailHolder.txt_itemDescription.setText(bin.getItemDescription());
					// Rows whose loadImage is false show the lock asset instead of their own
					// image.
					if (bin.isLoadImage()) {
						loadImages(detailHolder.item_img, bin.getImageUrl());
					} else {
						loadImages(detailHolder.item_img, "lock.png");
					}
				}
			}
			return v;
		}

		BinForItems bin;

		@Override
		public int getItemViewType(int position) {
			return list.get(position).isSection() ? 0 : 1;
		}

		// Section index maps to a letter by offset from '@' ('A' is section 1)
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < list.size(); i++) {
				char firstChar = list.get(i).getItemName().toUpperCase().charAt(0);
				// Example: section 2 gives 66, which is 'B', so the first row whose name starts
				// with B is returned; if nothing matches, position 0 is used.
				if (firstChar == section + 64) {
					return i;
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		@Override
		public Object[] getSections() {
			// Gives 27 labels whose indexes line up with getPositionForSection: '#' is 0 and 'A'
			// is 1.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	static class DetailViewHolder {
		TextView txt_itemName, txt_itemDescription;
		ImageView item_img;
	}

	static class headerViewHolder {
		TextView txt_header;
	}

	public void loadData(final Context context) {
		Log.v(null, "loading data");
		// The list stays hidden until the delayed task fills it; a stored empty filter posts no
		// task, so it stays hidden.
		lv.setVisibility(View.GONE);
		final ArrayList<String> filterTypes = new ArrayList<String>();
		String filter;
		if (prefs.contains("filter")) {
			filter = prefs.getString("filter", "");
		} else {
			filter = defaultFilter;
		}
		if (filter.length() > 0) {
			String[] arr = filter.split(",");

			for (int i = 0; i < arr.length; i++) {
				// Lowercased so they match the lowercased item types below, such as "Crafting
				// Material" becoming "crafting material".
				filterTypes.add(arr[i].toLowerCase());
			}
			// The task runs on the looper of the calling thread about 50 ms later, so data and
			// finalList are still unset until then.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Utils.Log("size" + list.size());
					if (list != null && list.size() > 0) {
						// The "Toggle All" entry turns off filtering, and the whole argument list
						// gets headers.
						if (!filterTypes.contains("toggle all")) {
							ArrayList<BinForItems> arr = new ArrayList<BinForItems>();
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getType() != null) {
									// Types with several categories are separated by an en dash
									if (list.get(i).getType().contains("–")) {
										String temp[] = list.get(i).getType().split("–");
										// Example: "Weapon – Ammunition" becomes "weapon" and
										// "ammunition", and the item is kept once if either is
										// selected; break stops it from being added twice.
										for (int j = 0; j < temp.length; j++) {
											String s = temp[j].trim().toLowerCase();
											if (filterTypes.contains(s)) {
												arr.add(list.get(i));
												break;
											}
										}
									} else {
										if (filterTypes.contains(list.get(i).getType().toLowerCase())) {
											arr.add(list.get(i));
										}
									}
								} else {
									// filterTypes holds only strings from split(), never null, so
									// items with a null type are never kept here.
									if (filterTypes.contains(list.get(i).getType())) {
										arr.add(list.get(i));
									}
								}
							}
							data = setHeaderData(arr);
							finalList = data;
						} else {
							data = setHeaderData(list);
							finalList = data;
						}

						// A new adapter is made instead of notifying the old one, because
						// finalList now refers to a different list.
						adapter = new listAdapter(context, finalList);
						lv.setAdapter(adapter);
						lv.setFastScrollEnabled(true);
						lv.setVisibility(View.VISIBLE);
					}
				}
			}, 50);

		}
	}

	public void loadImages(final ImageView imgview, final String imageUrl) {
		AssetManager assetManager = getActivity().getAssets();
		InputStream istr = null;
		try {
			// Reads the file from the app's "images/" asset folder on the calling thread, once for
			// each bound item row.
			istr = assetManager.open("images/" + imageUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		Utils.close(istr);
		imgview.setImageBitmap(bitmap);
	}

	@Override
	public void setData() {
		// Sets every shown row to load its real image instead of the lock, then redraws the
		// visible rows.
		for (int i = 0; i < finalList.size(); i++) {
			finalList.get(i).setLoadImage(true);
		}
		adapter.notifyDataSetChanged();
	}
}
