/*
 * Shows one crafting recipe, built from the item object in the launching intent: the station, a
 * row for each ingredient with its amount, and the resulting item. onCreate reads that object and
 * the item catalogue held by the application, sets up the views and the banner, and then fills the
 * ingredient and result containers with inflated rows. All images and taps pass the same gate. A
 * name whose lowercased first letter sorts before 'f' is always shown. Any other name shows a lock
 * image and starts a purchase unless UpgradeHelper reports the app as unlocked. A tapped name is
 * looked up in the catalogue to open its description screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ReceipeDetailActivity extends Activity implements View.OnClickListener,TestInterface{

	BinForItems listObject;
	LinearLayout ingredientsData;
	LinearLayout resultsData;
	TextView craftingStationName;
	ImageView img_crafting;
	TextView txtBack;
	ImageView imgBack;
	LayoutInflater inflater;
	ArrayList<String> itemName;
	ArrayList<String> itemVal;
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	MyApplication myApp;
	/**
	 * The application's full item catalogue, used to turn a tapped name back into its item object;
	 * if the application returns none it stays null and row taps do nothing.
	 */
	ArrayList<BinForItems> itemList;
	RelativeLayout layout_crafting;

	private AdView adView;
	LinearLayout container ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipe_detail);

		// The launching intent must carry a parcelable under "itemObject", because every later
		// step reads from this object.
		listObject=getIntent().getParcelableExtra("itemObject");

		myApp=(MyApplication)getApplicationContext();
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		if(myApp!=null){
			itemList=myApp.getItemList();
		}
		initialization();

		// Needs to be set before loadIngredients and loadResult, which inflate rows with it.
		inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Ingredient names and amounts are parallel lists: index i in one goes with index i in the
		// other.
		itemName=listObject.getIngredientName();
		itemVal=listObject.getIngredientAmount();
		loadIngredients(false);
		loadResult(false);
	}

	void initialization(){


		txtBack=(TextView)findViewById(R.id.txt_back);
		imgBack=(ImageView)findViewById(R.id.back);
		ingredientsData=(LinearLayout)findViewById(R.id.statsData);
		resultsData=(LinearLayout)findViewById(R.id.result_data);
		craftingStationName=(TextView)findViewById(R.id.txt_crafting);
		img_crafting=(ImageView)findViewById(R.id.img_crafting);
		layout_crafting=(RelativeLayout)findViewById(R.id.layout_crafting);

		craftingStationName.setText(listObject.getCraftingStationName());
		// Example: "Anvil" lowercases to 'a', which sorts before 'f', so its image always shows; a
		// name starting with 'h' shows lock.png until the app is unlocked.
		if(listObject.getCraftingStationName().toLowerCase().charAt(0)<'f'){
			// Spaces become underscores, so a station named "Iron Anvil" loads
			// "images/Item_Iron_Anvil.png" through getImageFromAsset.
			img_crafting.setImageBitmap(getImageFromAsset("Item_"+listObject.getCraftingStationName().replace(" ", "_")+".png"));
		} else {
			if(!UpgradeHelper.isUnlocked(getApplicationContext())){
				img_crafting.setImageBitmap(getImageFromAsset("lock.png"));
			}else{
				img_crafting.setImageBitmap(getImageFromAsset("Item_"+listObject.getCraftingStationName().replace(" ", "_")+".png"));
			}
		}

		txtBack.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		layout_crafting.setOnClickListener(this);


		//Add Admob Banner View
		// Create the adView
		container = (LinearLayout) findViewById(R.id.container);
		adView = new AdView(this, AdSize.SMART_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Add the adView to it
		container.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();		
		adView.loadAd(adRequest);
	}//end of initialization()

	/**
	 * The back arrow and its label both finish the activity; the crafting station area opens the
	 * station's own item page, behind the same letter gate as its image.
	 */
	public void onClick(View v) {
		if(v.getId()==R.id.back || v.getId()==R.id.txt_back){
			finish();
		}else if(v.getId()==R.id.layout_crafting){

			if (itemList != null) {

				for (int j = 0; j < itemList.size(); j++) {

					// Names are matched without regard to case, and the loop goes on after a
					// match, so each catalogue entry with that name is handled in turn.
					if (itemList.get(j).getItemName().equalsIgnoreCase(listObject.getCraftingStationName()) ){

						if(itemList.get(j).getItemName().toLowerCase().charAt(0)<'f'){
							Intent intent = new Intent(getApplicationContext(), ItemDescriptionActivity.class);
							intent.putExtra("itemObject", itemList.get(j));
							intent.putExtra("backName","Back");
							startActivity(intent);
						} else {
							if(!UpgradeHelper.isUnlocked(getApplicationContext())){
								// When the entry is locked, the purchase flow starts instead of
								// the item page.
								MyApplication.StartPurchase(this);
							}else{
								Intent intent = new Intent(getApplicationContext(), ItemDescriptionActivity.class);
								intent.putExtra("itemObject", itemList.get(j));
								intent.putExtra("backName","Back");
								startActivity(intent);
							}
						}
					}
				}
			}
		}

	}//end of onClick()
	/**
	 * Opens the given file in the "images/" asset folder and decodes it; an IOException is
	 * printed, and the stream is still passed on to decoding and closing.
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
	 * Rebuilds the ingredient and result rows after removing the old ones, so every image is
	 * checked again against the current unlock state; the station image is set here without the
	 * lock check.
	 */
	public void setData() {
		loadIngredients(true);
		loadResult(true);
		img_crafting.setImageBitmap(getImageFromAsset("Item_"+listObject.getCraftingStationName().replace(" ", "_")+".png"));

	}
	void loadIngredients(boolean flag){
		// The flag is true only for a rebuild; the first load from onCreate adds rows to empty
		// containers.
		if(flag)
			ingredientsData.removeAllViews();
		int size=itemName.size();
		final View vi[]=new View[size];
		for(int i=0;i<size;i++){
			// Each row is inflated without a parent and added at the end of the loop, so rows
			// appear in ingredient order.
			vi[i] = inflater.inflate(R.layout.list_recipe, null);

			final TextView txt_val = (TextView)vi[i].findViewById(R.id.item_value);
			// txt_name is final so that the click listener can read this row's own name when it is
			// tapped.
			final TextView txt_name=(TextView)vi[i].findViewById(R.id.item_name);
			final RelativeLayout data=(RelativeLayout)vi[i].findViewById(R.id.RelativeLayout1);
			ImageView img_ing=(ImageView)vi[i].findViewById(R.id.img_ing);

			txt_name.setText(itemName.get(i));
			txt_val.setText("X"+itemVal.get(i));
			if(itemName.get(i).toLowerCase().charAt(0)<'f'){
				img_ing.setImageBitmap(getImageFromAsset("Item_"+itemName.get(i).replace(" ", "_")+".png"));
			} else {
				if(!UpgradeHelper.isUnlocked(getApplicationContext())){
					img_ing.setImageBitmap(getImageFromAsset("lock.png"));
				}else{
					img_ing.setImageBitmap(getImageFromAsset("Item_"+itemName.get(i).replace(" ", "_")+".png"));
				}
			}
			data.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (itemList != null) {

						for (int j = 0; j < itemList.size(); j++) {

							// The lookup key is the row's displayed text, which is the ingredient
							// name set above, compared without regard to case.
							if (itemList.get(j).getItemName().equalsIgnoreCase(txt_name.getText().toString())) {

								if(itemList.get(j).getItemName().toLowerCase().charAt(0)<'f'){
									Intent intent = new Intent(getApplicationContext(), ItemDescriptionActivity.class);
									intent.putExtra("itemObject", itemList.get(j));
									intent.putExtra("backName","Back");
									startActivity(intent);
								} else {
									if(!UpgradeHelper.isUnlocked(getApplicationContext())){
										MyApplication.StartPurchase(ReceipeDetailActivity.this);
									}else{
										Intent intent = new Intent(getApplicationContext(), ItemDescriptionActivity.class);
										intent.putExtra("itemObject", itemList.get(j));
										intent.putExtra("backName","Back");
										startActivity(intent);
									}
								}
								
							}
						}
					}
				}
			});
			ingredientsData.addView(vi[i]);
		}
	}

	/**
	 * Builds the single result row the same way as an ingredient row, from the result's name and
	 * amount; a result value of 3 shows "X3".
	 */
	void loadResult(boolean flag){
		if(flag)
			resultsData.removeAllViews();

		View resultView = inflater.inflate(R.layout.list_recipe, null);	
		final TextView txt_val = (TextView)resultView.findViewById(R.id.item_value);
		final TextView txt_name=(TextView)resultView.findViewById(R.id.item_name);
		final RelativeLayout data=(RelativeLayout)resultView.findViewById(R.id.RelativeLayout1);
		ImageView img_ing=(ImageView)resultView.findViewById(R.id.img_ing);

		txt_name.setText(listObject.getResultName());
		txt_val.setText("X"+listObject.getResultValue());
		if(listObject.getResultName().toLowerCase().charAt(0)<'f'){
			img_ing.setImageBitmap(getImageFromAsset("Item_"+listObject.getResultName().replace(" ", "_")+".png"));
		} else {
			if(!UpgradeHelper.isUnlocked(getApplicationContext())){
				img_ing.setImageBitmap(getImageFromAsset("lock.png"));
			}else{
				img_ing.setImageBitmap(getImageFromAsset("Item_"+listObject.getResultName().replace(" ", "_")+".png"));
			}
			
		}

		data.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (itemList != null) {

					for (int j = 0; j < itemList.size(); j++) {

						if (itemList.get(j).getItemName().equalsIgnoreCase(listObject.getResultName())) {

							if(itemList.get(j).getItemName().toLowerCase().charAt(0)<'f'){
								Intent intent = new Intent(getApplicationContext(), ItemDescriptionActivity.class);
								intent.putExtra("itemObject", itemList.get(j));
								intent.putExtra("backName","Back");
								startActivity(intent);
							} else {
								if(!UpgradeHelper.isUnlocked(getApplicationContext())){
									MyApplication.StartPurchase(ReceipeDetailActivity.this);
								}else{
									Intent intent = new Intent(getApplicationContext(), ItemDescriptionActivity.class);
									intent.putExtra("itemObject", itemList.get(j));
									intent.putExtra("backName","Back");
									startActivity(intent);
								}
							}
						}
					}
				}
			}
		});
		resultsData.addView(resultView);
	}
}
