/*
 * Lists the crafting entries of one item, received as the "itemObject" extra, each with its icon
 * from the app's assets. An entry whose lowercased first letter is 'f' or later is gated by the
 * upgrade. While the upgrade is locked, such an entry shows a lock icon and a tap starts the
 * purchase. Otherwise a tap looks the name up in the application's shared item list and opens
 * ItemDescriptionActivity for it. setData and onActivityResult redraw the rows so the icons follow
 * the current unlock state, and a banner ad is added to the container at startup.
 */
package com.fennovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BinForItems;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.interfaces.TestInterface;
import com.tig3r0nz.terraria.R;
import com.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CraftListActivity extends Activity implements View.OnClickListener, TestInterface{

	ArrayList<BinForItems> itemList;
	TextView txtBack;
	ImageView imgBack;

	
	ArrayList<String> craftingList;
	ListView lv;
	listAdapter adapter;
	BinForItems listObject;
	
	MyApplication myApp;
	SharedPreferences prefs;
	
	LinearLayout container;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crafts_detail);
		
		Bundle b= getIntent().getExtras();
		// Without this extra craftingList stays null, and the adapter constructor reads its size,
		// so the activity cannot start without it.
		if(b!=null && b.containsKey("itemObject"))
		{
			listObject = getIntent().getParcelableExtra("itemObject");
			craftingList = listObject.getCraftingSectionList();
			
		}
		myApp = (MyApplication)getApplicationContext(); 
		if(myApp!=null)
		itemList = myApp.getItemList();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Must run before the adapter is set, because it is what finds lv.
		initialization();

		adapter = new listAdapter(getApplicationContext(), R.id.listView1, craftingList);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				

				// Gate by first letter: "Copper Bar" gives 'c', below 'f', so it opens at once,
				// while "Iron Bar" gives 'i' and needs the upgrade. Digits also sort below 'f' and
				// are free, and an empty name throws here.
				if(craftingList.get(position).toLowerCase().charAt(0)>='f'){

					if(!UpgradeHelper.isUnlocked(getApplicationContext())){
						MyApplication.StartPurchase(CraftListActivity.this);
					}else{
						click(craftingList.get(position));
					}
				}
				else{
					click(craftingList.get(position));
				}
			}
		});
	}

	private void initialization() {
		txtBack = (TextView)findViewById(R.id.txt_back);
		imgBack = (ImageView)findViewById(R.id.back);

		txtBack.setOnClickListener(this);
		imgBack.setOnClickListener(this);

		container = (LinearLayout) findViewById(R.id.container);
		lv = (ListView)findViewById(R.id.listView1);
		adView = new AdView(this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		container.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back || v.getId()==R.id.txt_back)
		{
			finish();	
		}
	}

	/**
	 * Row views are kept as the row's tag so a recycled row skips the lookups.
	 */
	static class ViewHolder{
		ImageView item_img;
		TextView txt_itemName;
	}

	
	public class listAdapter extends ArrayAdapter<String>{
		ArrayList<String> list;
		Context context;
		public listAdapter(Context context, int resource,
				ArrayList<String> list) {
			super(context, resource, list);
			this.list = list;
			Utils.Log("list size " + this.list.size());
			this.context = context;
		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;
			View v = convertView;
			if (v == null) {
				
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				v = vi.inflate(R.layout.custom_crafts, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_itemName = (TextView) v.findViewById(R.id.item_name);
				viewHolder.item_img = (ImageView) v.findViewById(R.id.img_ing);
				v.setTag(viewHolder);

			}
			else
				viewHolder = (ViewHolder) v.getTag();
			
				String bin = list.get(position);
			if(bin!=null){
					viewHolder.txt_itemName.setText(bin);
					// Applies the same letter rule as the click handler on every bind, so a redraw
					// after unlocking swaps the lock icon for the item icon. For example, "Copper
					// Bar" loads images/Item_Copper_Bar.png.
					if(bin.toLowerCase().charAt(0)<'f'){
						viewHolder.item_img.setImageBitmap(getImageFromAsset("Item_"+ bin.replace(" ", "_") +".png"));
					}
					else{
						if(!UpgradeHelper.isUnlocked(getApplicationContext())){
							viewHolder.item_img.setImageBitmap(getImageFromAsset("lock.png"));

						}
						else{
							viewHolder.item_img.setImageBitmap(getImageFromAsset("Item_"+ bin.replace(" ", "_") +".png"));
						}
					}
			}

			return v;

		}

	}

	/**
	 * Opens images/<imageUrl> from assets. If opening fails the stream stays null, the decoded
	 * bitmap is null and the image is left empty.
	 */
	private Bitmap getImageFromAsset(String imageUrl){
		AssetManager assetManager = getApplicationContext().getAssets();
		InputStream istr = null;


		try {
			istr = assetManager.open("images/"+imageUrl);

		} catch (IOException e) {
			e.printStackTrace();

		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		Utils.close(istr);
		return bitmap;
	}


	/**
	 * Adding then removing "" leaves the list's contents as they were. The notify call makes every
	 * visible row bind again and re-read the unlock state.
	 */
	@Override
	public void setData() {
		craftingList.add("");
			craftingList.remove("");
			adapter.notifyDataSetChanged();
	}
	/**
	 * Runs the same redraw for any request and result code, and a failure is only printed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		try{
			craftingList.add("");
			craftingList.remove("");
			adapter.notifyDataSetChanged();
			}catch(Exception e){
				e.printStackTrace();
			}
	}

	/**
	 * Scans the whole item list for names equal to name, ignoring case. Each match opens a screen,
	 * while no match or a null list does nothing.
	 */
	private void click(String name){

		if(itemList!=null){
			
			for(int j=0;j<itemList.size();j++){
			
			if(itemList.get(j).getItemName().equalsIgnoreCase(name))
			{
				// The gate is checked again on the matched item's own name, and "Back" is passed
				// as backName.
				if(itemList.get(j).getItemName().toLowerCase().charAt(0)<'f'){
					 Intent intent = new Intent(getApplicationContext(),ItemDescriptionActivity.class);
					
					
					 intent.putExtra("itemObject", itemList.get(j));
					 intent.putExtra("backName", "Back");
					
					 startActivity(intent);
				}
				else{
					
					if(!UpgradeHelper.isUnlocked(getApplicationContext())){
						MyApplication.StartPurchase(CraftListActivity.this);
					}else{
						Intent intent = new Intent(getApplicationContext(),ItemDescriptionActivity.class);
						
						
						 intent.putExtra("itemObject", itemList.get(j));
						 intent.putExtra("backName", "Back");
						
						 startActivity(intent);
					}
				}
			}
		}
		}
	}

}
