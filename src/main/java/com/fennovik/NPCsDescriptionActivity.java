/*
 * Fills the shared item description layout from the NPC in the Intent: name, description, an image
 * from the assets and one inflated stats row per stats entry. The "more" header is hidden, and the
 * back arrow, its group and its label all just finish the screen.
 */
package com.fennovik;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.BinForNPCs;
import com.tig3r0nz.terraria.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen for one NPC, shown from the Serializable under "NPCsObject" in the item
 * description layout, without its recipe and craft links.
 */
public class NPCsDescriptionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_description);

		BinForNPCs npc = (BinForNPCs) getIntent().getSerializableExtra("NPCsObject");

		((TextView) findViewById(R.id.txt_itemName)).setText(npc.getName());
		((TextView) findViewById(R.id.txtDescription)).setText(npc.getDescription());
		TextView txtBack = (TextView) findViewById(R.id.txt_back);
		// The label is whatever the caller passed as "backName", such as the tab name "NPCs".
		txtBack.setText(getIntent().getStringExtra("backName"));
		findViewById(R.id.more_head).setVisibility(View.GONE);

		try {
			// A name with spaces such as "A B" maps to images/NPC_A_B.png; a missing asset throws
			// IOException, which is printed and leaves the layout's own image.
			InputStream image = getAssets().open("images/NPC_" + npc.getName().replace(" ", "_") + ".png");
			((ImageView) findViewById(R.id.itemImage)).setImageBitmap(BitmapFactory.decodeStream(image));
			image.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		LinearLayout statsData = (LinearLayout) findViewById(R.id.statsData);
		for (String stat : npc.getStats()) {
			View row = getLayoutInflater().inflate(R.layout.list_stats, null);
			// "Life::250" splits into "Life" for the name view and "250" for the value view.
			String[] arr = stat.split("::");
			((TextView) row.findViewById(R.id.txtName)).setText(arr[0]);
			((TextView) row.findViewById(R.id.txtValue)).setText(arr[1]);
			statsData.addView(row);
		}

		findViewById(R.id.grpBack).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		txtBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
