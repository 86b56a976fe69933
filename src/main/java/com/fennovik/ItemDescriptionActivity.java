/*
 * Shows one item received in the "itemObject" extra: its name, description, asset image and one
 * row per stat, under a back bar labelled from "backName". initialization binds the views and
 * listeners, adds a banner ad, and shows or hides the recipe and craft sections from the item's
 * ingredients and craft flag. It needs setContentView and listObject to be set first. The back
 * views finish the activity, and the recipe and craft sections open further activities with the
 * same item.
 */
package com.fennovik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.tig3r0nz.terraria.R;
import com.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class ItemDescriptionActivity extends Activity implements
		View.OnClickListener {

	TextView txtDescription;
	TextView txtItemName;

	ImageView itemImage;
	LinearLayout statsData;

	LinearLayout descView;
	TextView txtBack;

	ImageView imgBack;
	LinearLayout grpBack;

	BinForItems listObject;

	RelativeLayout craftSection, recipe;

	LinearLayout moreHead;

	TextView txtCraftCount;

	RelativeLayout craftAndRecipeDivider;

	private AdView adView;

	LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_description);

		// Must be present, since every later step dereferences it.
		listObject = getIntent().getParcelableExtra("itemObject");

		initialization();

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// getStats must not return null.
		int size = listObject.getStats().size();

		View[] vi = new View[size];

		txtDescription.setText(listObject.getItemDescription());
		txtItemName.setText(listObject.getItemName());

		itemImage.setImageBitmap(getImageFromAsset(listObject.getImageUrl()));

		for (int i = 0; i < size; i++) {
			// A fresh row is inflated for each stat and then appended to statsData.
			vi[i] = inflater.inflate(R.layout.list_stats, null);

			TextView txt_val = (TextView) vi[i].findViewById(R.id.txtValue);
			TextView txt_name = (TextView) vi[i].findViewById(R.id.txtName);

			// each stat is stored as "name::value"
			String [] arr = listObject.getStats().get(i).split("::");
			
			// Each stat must contain "::": "Damage::12" gives name "Damage" and value "12".
			txt_name.setText(arr[0]);
			txt_val.setText(arr[1]);
			statsData.addView(vi[i]);

		}
	}

	void initialization() {
		statsData = (LinearLayout) findViewById(R.id.statsData);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtItemName = (TextView) findViewById(R.id.txt_itemName);
		itemImage = (ImageView) findViewById(R.id.itemImage);

		descView = (LinearLayout) findViewById(R.id.grplist);

		grpBack = (LinearLayout) findViewById(R.id.grpBack);
		txtBack = (TextView) findViewById(R.id.txt_back);
		imgBack = (ImageView) findViewById(R.id.back);

		recipe = (RelativeLayout) findViewById(R.id.more_heada);
		moreHead = (LinearLayout) findViewById(R.id.more_head);

		craftSection = (RelativeLayout) findViewById(R.id.crafts);

		txtCraftCount = (TextView) findViewById(R.id.txt_crafts_count);

		craftAndRecipeDivider = (RelativeLayout) findViewById(R.id.craftnrecipedvider);

		grpBack.setOnClickListener(this);
		txtBack.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		recipe.setOnClickListener(this);
		craftSection.setOnClickListener(this);

		container = (LinearLayout) findViewById(R.id.container);

		// Create an ad.
		adView = new AdView(this, AdSize.SMART_BANNER,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		container.addView(adView);

		AdRequest adRequest = new AdRequest();

		// Load an ad.
		adView.loadAd(adRequest);

		// Serves as the back label and as the armor switch below; it must be non-null because
		// startsWith is called on it.
		String backString = getIntent().getStringExtra("backName");
		txtBack.setText(backString);

		// The header shows if either the recipe or the craft section will be visible.
		if (listObject.getIngredientName().size() > 0
				|| listObject.isHasCraft()) {

			moreHead.setVisibility(View.VISIBLE);
		} else {
			moreHead.setVisibility(View.GONE);
		}

		if (listObject.getIngredientName().size() > 0) {
			recipe.setVisibility(View.VISIBLE);
			craftAndRecipeDivider.setVisibility(View.VISIBLE);
		} else {
			recipe.setVisibility(View.GONE);
			craftAndRecipeDivider.setVisibility(View.GONE);
		}

		// Titles starting with "Armor" hide the description block.
		if (backString.startsWith("Armor")) {
			txtDescription.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
		}

		if (listObject.isHasCraft()) {
			craftSection.setVisibility(View.VISIBLE);
			// String.valueOf passes text, so an int count is not taken by setText as a resource
			// id.
			txtCraftCount.setText(String.valueOf(listObject.getCraftCount()));
		} else {
			craftSection.setVisibility(View.GONE);
		}
	}

	/**
	 * Decodes "images/" plus the name from the app's assets and closes the stream; on IOException
	 * the stream stays null.
	 */
	private Bitmap getImageFromAsset(String imageUrl) {

		AssetManager assetManager = getApplicationContext().getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open("images/" + imageUrl);
		} catch (IOException e) {

			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		Utils.close(istr);

		return bitmap;
	}

	@Override
	public void onClick(View v) {

		// The arrow, label and bar of the back group all close the screen.
		if (v.getId() == R.id.back || v.getId() == R.id.txt_back
				|| v.getId() == R.id.grpBack) {

			ItemDescriptionActivity.this.finish();
		} else if (v.getId() == R.id.more_heada) {
			Intent i = new Intent(ItemDescriptionActivity.this,
					ReceipeDetailActivity.class);
			// The whole parcelable item is handed on, so the next screen gets the same data.
			i.putExtra("itemObject", listObject);
			startActivity(i);

		} else if (v.getId() == R.id.crafts) {
			Intent i = new Intent(ItemDescriptionActivity.this,
					CraftListActivity.class);
			i.putExtra("itemObject", listObject);
			startActivity(i);
		}

	}
}
