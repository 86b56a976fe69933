/*
 * Shows the items passed in the fragment arguments under one-letter section headers, with a search
 * box that filters them by name. onCreateView reads the list and the preferences, and
 * onActivityCreated wires up the views. After a half-second delay it builds the headed list into
 * data and creates the adapter. The search listener then rebuilds finalList from data on each
 * change. finalList is shared by the adapter and the click listener, so both are replaced
 * together. The query is saved in onPause, restored in onResume once an adapter exists, and
 * blanked in onDestroy.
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
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.tig3r0nz.terraria.R;
import com.util.Utils;
import com.woozzu.android.widget.IndexableListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EnemieFragment extends Fragment {

	IndexableListView lv;

	ArrayList<BinForItems> list;


	/**
	 * The rows currently shown: either data itself or a filtered, re-headed copy; click positions
	 * index into it.
	 */
	ArrayList<BinForItems> finalList;

	/**
	 * The full headed list, built once by the delayed load; every search filters from it rather
	 * than from finalList.
	 */
	ArrayList<BinForItems> data;

	listAdapter adapter;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	EditText searchBar;

	/**
	 * True only between onResume and onPause, so text changes outside that window, such as the
	 * reset in onPause, do not refilter.
	 */
	boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_fragment, container, false);
		// Arguments must be set; a missing "list" entry gives null, and the delayed load then
		// leaves the list hidden.
		list = getArguments().getParcelableArrayList("list");

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		lv = (IndexableListView) getView().findViewById(R.id.lv);
		searchBar = (EditText) getView().findViewById(R.id.search_bar);
		// Stays hidden until the delayed load shows it, and stays hidden for a null or empty list.
		lv.setVisibility(View.GONE);
		Handler h = new Handler();
		// The Handler posts to the main looper, so the adapter is built on the UI thread 500 ms
		// later.
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (list != null && list.size() > 0) {
					data = setHeaderData(list);

					// The same object as data, not a copy, until a search replaces it.
					finalList = data;

					adapter = new listAdapter(getActivity(), finalList);
					lv.setAdapter(adapter);
					lv.setFastScrollEnabled(true);
					lv.setVisibility(View.VISIBLE);
				}
			}
		}, 500);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// Header rows open nothing.
				if (!finalList.get(pos).isSection()) {

					Intent i = new Intent(getActivity(),
							ItemDescriptionActivity.class);
					i.putExtra("itemObject", finalList.get(pos));
					i.putExtra("backName", "Enemies");
					startActivity(i);
				}
			}
		});

		searchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Filters on every keystroke, matching case-insensitively anywhere in the name;
				// headers are rebuilt over the matches. Until the delayed load has run there is no
				// data to filter.
				if (flag && data != null) {
					// Both the query and the names are uppercased, so "sli" matches a name such as
					// "Slime".
					String v = s.toString().toUpperCase();
					if (v.length() > 0) {
						ArrayList<BinForItems> searchedData = new ArrayList<BinForItems>();
						// data holds headers, which are skipped so that setHeaderData adds each
						// letter's header once.
						for (int i = 0; i < data.size(); i++) {

							if (!data.get(i).isSection() && (data.get(i).getItemName().toUpperCase())
									.contains(v)) {

								searchedData.add(data.get(i));

							}

						}
						// v is never empty inside this branch, so setHeaderData is always applied.
						finalList = v.length() > 0 ? setHeaderData(searchedData)
								: searchedData;
						adapter = new listAdapter(getActivity(), finalList);
						lv.setAdapter(adapter);
					} else {
						// An empty query restores the full headed list.
						finalList = data;
						adapter = new listAdapter(getActivity(), finalList);
						lv.setAdapter(adapter);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared before the setText("") below, so that reset does not refilter.
		flag = false;

		editor = prefs.edit();
		// Keeps the query under "searchtxtenemie"; commit writes it before the box is cleared.
		editor.putString("searchtxtenemie", searchBar.getText().toString());
		editor.commit();

		searchBar.setText("");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before the restored text is applied, so applying it triggers filtering.
		flag = true;
		if (adapter != null) {

			if (prefs.contains("searchtxtenemie")) {

				// Setting the text fires onTextChanged, which refilters with the saved query.
				searchBar.setText(prefs.getString("searchtxtenemie", ""));
			}
			// Puts the cursor after the restored text.
			searchBar.setSelection(searchBar.length());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		editor = prefs.edit();
		// Blanks the saved query so a later instance starts unfiltered.
		editor.putString("searchtxtenemie", "");
		editor.commit();
	}

	// Inserts a section header item before each run of items sharing a first letter
	ArrayList<BinForItems> setHeaderData(ArrayList<BinForItems> data) {
		// The '.' seed gives the first item a header unless its name starts with '.'. Only
		// consecutive runs are grouped, so input sorted by name gets one header per letter: "Bat",
		// "Bee", "Crab" becomes [B, Bat, Bee, C, Crab]. Every name must be non-empty, since
		// charAt(0) is read.
		char firstChar, prevChar = '.';

		ArrayList<BinForItems> arr = new ArrayList<BinForItems>();
		for (int i = 0; i < data.size(); i++) {
			firstChar = data.get(i).getItemName().toUpperCase().charAt(0);
			if (prevChar != firstChar) {

				BinForItems bin = new BinForItems();
				bin.setSection(true);
				bin.setItemName("" + firstChar);

				prevChar = firstChar;
				arr.add(bin);

			}
			arr.add(data.get(i));

		}

		return arr;
	}

	/**
	 * Binds header and item rows from its list, and supplies the letters for the fast-scroll
	 * index.
	 */
	public class listAdapter extends BaseAdapter implements SectionIndexer {

		BinForItems bin;

		/**
		 * Section i is the character with code i + 64 in getPositionForSection, so index 0 is '#'
		 * and index 1 is 'A'.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		ArrayList<BinForItems> list;
		Context context;

		public listAdapter(Context context, ArrayList<BinForItems> list) {
			this.list = list;
			Utils.Log("list size " + this.list.size());
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;

			LayoutInflater vi = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Type 0 is a header and 1 is an item; with getViewTypeCount returning 2, a recycled
			// convertView always has the matching holder.
			if (getItemViewType(position) == 0) {

				headerViewHolder headerHolder;
				if (convertView == null) {

					headerHolder = new headerViewHolder();
					v = vi.inflate(R.layout.list_section, null);
					headerHolder.txt_header = (TextView) v
							.findViewById(R.id.lblListHeader);

					v.setTag(headerHolder);

				} else {
					v = convertView;
					headerHolder = (headerViewHolder) v.getTag();
				}

				headerHolder.txt_header.setText(list.get(position)
						.getItemName());

			} else {
				DetailViewHolder detailHolder;
				if (convertView == null) {

					detailHolder = new DetailViewHolder();
					v = vi.inflate(R.layout.custom_item, null);
					detailHolder.txt_itemName = (TextView) v
							.findViewById(R.id.txt_itemName);
					detailHolder.txt_itemDescription = (TextView) v
							.findViewById(R.id.txt_itemDescription);
					detailHolder.item_img = (ImageView) v
							.findViewById(R.id.img_item);

					v.setTag(detailHolder);

				} else {
					v = convertView;
					detailHolder = (DetailViewHolder) v.getTag();
				}

				bin = list.get(position);
				if (bin != null) {
					detailHolder.txt_itemName.setText(bin.getItemName());
					detailHolder.txt_itemDescription.setText(bin
							.getItemDescription());
					// Decodes the image from assets on every bind.
					loadImages(detailHolder.item_img, bin.getImageUrl());
				}
			}
			return v;

		}

		@Override
		public int getPositionForSection(int section) {
			// Returns the first row whose first character equals the section letter. Headers carry
			// the letter as their name, so a jump lands on the header: section 3 gives code 67,
			// 'C'. No match gives row 0.
			for (int i = 0; i < list.size(); i++) {
				char firstChar;
				firstChar = list.get(i).getItemName().toUpperCase().charAt(0);
				// section 1 is 'A' (65), since section 0 is '#'
				if (firstChar == section + 64) {

					return i;
				}
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public int getSectionForPosition(int position) {

			return position;
		}

		@Override
		public Object[] getSections() {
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return list.get(position).isSection() ? 0 : 1;
		}

	}

	static class headerViewHolder {
		TextView txt_header;
	}

	static class DetailViewHolder {
		TextView txt_itemName;
		TextView txt_itemDescription;
		ImageView item_img;

	}

	/**
	 * Opens "images/" plus the name from assets, decodes it, closes the stream and shows the
	 * bitmap.
	 */
	public void loadImages(ImageView imgview, String imageUrl) {
		AssetManager assetManager = getActivity().getAssets();
		InputStream istr = null;
		try {
			// On IOException the trace is printed and istr stays null.
			istr = assetManager.open("images/" + imageUrl);
		} catch (IOException e) {

			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		Utils.close(istr);
		imgview.setImageBitmap(bitmap);
	}

}
