/*
 * Lets the user choose which item categories to show and saves the choice to shared preferences.
 * onCreate reads the saved comma-separated "filter" value and checks each name of the fixed
 * category array that appears in it. It then hands the list to an adapter of checkbox rows.
 * Checkbox taps change the checked flags in that list directly. Leaving the screen joins the
 * checked names back into the "filter" preference. Row 0, "Toggle All", checks or clears every
 * category at once.
 */
package com.fennovik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BinForSettings;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.tig3r0nz.terraria.R;
import com.util.Utils;

import java.util.ArrayList;

public class SettingActivity extends Activity implements View.OnClickListener {
	TextView txtBack;
	ImageView back;
	ListView lv;
	/**
	 * The order here is the row order, and "Toggle All" must stay at index 0 because the adapter
	 * treats position 0 as the select-all row.
	 */
	String[] filterarr={"Toggle All","Accessory","Ammunition","Armor","Block","Brick","Coin","Consumable","Crafting Material","Furniture",
			"Furniture - Crafting station","Gem","Item","Key","Material","Mechanism","Miscellaneous","Ore","Paint","Potion",
			"Prop","Seed","Summon Weapon","Summoning","Tool","Vanity","Wall","Weapon","Dye"};

	ArrayList<BinForSettings> list=new ArrayList<BinForSettings>();
	SharedPreferences prefs;
	ItemFragment itemfragment;
	/**
	 * Collects the comma-joined names built in onBackPressed.
	 */
	String filter="";
	ArrayList<String> filterlist=new ArrayList<String>();
	private AdView adView;
	LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initialization();

		itemfragment=(ItemFragment)getIntent().getParcelableExtra("fragment");
		prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String filterString="";

		if(prefs.contains("filter"))
			filterString=prefs.getString("filter", "");

		// A missing or empty stored filter counts as no choice yet, so every category, Toggle All
		// included, starts checked.
		if(filterString.length()>0){
			// Example: a stored "Armor,Weapon" splits into two entries, so only those two rows
			// start checked.
			String[] arr=filterString.split(",");
			for(int i=0;i<arr.length;i++){
				filterlist.add(arr[i]);
			}
		}else{
			for(int i=0;i<filterarr.length;i++){
				filterlist.add(filterarr[i]);
			}
		}

		for(int i=0;i<filterarr.length;i++){
			BinForSettings bin=new BinForSettings();
			String name=filterarr[i];
			bin.setName(name);
			if(filterlist.contains(name))
				bin.setChecked(true);
			else
				bin.setChecked(false);
			list.add(bin);
		}

		// The adapter gets this same list, so changes made through its checkboxes are what
		// onBackPressed reads later.
		lv.setAdapter(new listAdapter(getApplicationContext(),list));
	}//end of onCreate()

	void initialization(){

		txtBack=(TextView)findViewById(R.id.txt_back);
		back=(ImageView)findViewById(R.id.back);
		lv=(ListView)findViewById(R.id.listView1);
		list=new ArrayList<BinForSettings>();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				CheckedTextView textview=(CheckedTextView) view;
				textview.setChecked(!textview.isChecked());
			}
		});

		txtBack.setOnClickListener(this);
		back.setOnClickListener(this);

		// Create the adView
		container = (LinearLayout) findViewById(R.id.container);
		adView = new AdView(this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Add the adView to it
		container.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();		
		adView.loadAd(adRequest);
	}//end of initialization()

	public void onClick(View v) {

		if(v.getId()==R.id.txt_back || v.getId()==R.id.back){
			onBackPressed();
		}
	}//end of onClick()

	/**
	 * Example: with only Armor and Weapon checked, the loop builds "Armor,Weapon"; commit writes
	 * it, together with isFromSetting set to true, before the activity finishes.
	 */
	public void onBackPressed() {

		for(int i=0;i<list.size();i++){
			if(list.get(i).isChecked()){
				if(filter.length()>0)
					filter+=",";
				filter+=list.get(i).getName();
			}
		}
		Utils.Log(filter);
		SharedPreferences.Editor ed=prefs.edit();
		ed.putString("filter", filter);
		ed.putBoolean("isFromSetting", true);
		ed.commit();
		finish();

	}
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	// custom adapter for custom list views	
	public class listAdapter extends BaseAdapter
	{
		BinForSettings bin;
		ArrayList<BinForSettings> list;
		Context context;
		public listAdapter( Context context, ArrayList<BinForSettings> list ) {
			this.list = list;
			Utils.Log("list size "+this.list.size());
			this.context = context;		
		}
		public View getView(final int position,  View convertView,  ViewGroup parent) {

			final String name = list.get(position).getName();
			ViewHolder viewHolder = null;
			// inflate the layout
			View v = convertView;
			if (v == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater)  getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.custom_settings, null);

				viewHolder.chk = (CheckBox) v.findViewById(R.id.chk);
				viewHolder.name = (TextView) v.findViewById(R.id.name);

				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			viewHolder.name.setText(name);
			// Rows are recycled, so the checkbox is set from the model on every bind and does not
			// keep the state of the row it last showed.
			viewHolder.chk.setChecked(false);
			if (list.get(position).isChecked()) {
				viewHolder.chk.setChecked(true);
			} else {
				viewHolder.chk.setChecked(false);
			}
			final ViewHolder holder=viewHolder;
			// A new listener is attached on each bind so that it captures this row's current
			// position.
			viewHolder.chk.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (holder.chk.isChecked()) {
						list.get(position).setChecked(true);

					} else {
						list.get(position).setChecked(false);
						// Clearing any single category also clears Toggle All, because not every
						// category is checked any more.
						list.get(0).setChecked(false);
						notifyDataSetChanged();
					}
					// On the Toggle All row the whole list takes its new state, so checking it
					// checks everything and unchecking it clears everything.
					if (position==0) {

						boolean flag=list.get(position).isChecked();
						for(int i=0;i<list.size();i++){
							list.get(i).setChecked(flag);
						}
						notifyDataSetChanged();
					}

				}
			});
			return v;

		}
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	// Class which contains components of listview.
	static class ViewHolder {
		CheckBox chk;
		TextView name;
	}

}
