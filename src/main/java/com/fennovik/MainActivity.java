/*
 * Parses the four data assets once in onCreate, keeps the item list on the application object and
 * puts each parsed list in its own argument Bundle under "list". Checking a tab builds a fresh
 * fragment of the matching kind and hands it the Bundle at that tab's index. The filter button
 * opens SettingActivity.
 */
package com.fennovik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.adapter.Adapter;
import com.adapter.BinForItems;
import com.tig3r0nz.terraria.R;

import java.util.ArrayList;

/**
 * Launcher: reads the data assets and shows the Items, Armor, NPCs and Enemies lists as tabs.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	/**
	 * Index i belongs to the i-th child of the tab RadioGroup: items, armor, NPCs, enemies.
	 */
	Bundle[] args = new Bundle[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Adapter adapter = new Adapter(this);
		ArrayList<BinForItems> items = adapter.getItemList(adapter.loadJSONFromAsset(this, "items.json"), "Item_");
		((MyApplication) getApplication()).setItemList(items);
		for (int i = 0; i < args.length; i++) {
			args[i] = new Bundle();
		}
		args[0].putParcelableArrayList("list", items);
		args[1].putParcelableArrayList("list", adapter.getArmorList(adapter.loadJSONFromAsset(this, "armor.json")));
		// NPCs go in as a Serializable, since BinForNPCs is not Parcelable, so the fragment must
		// read them back the same way.
		args[2].putSerializable("list", adapter.getNPCsList(adapter.loadJSONFromAsset(this, "npcs.json")));
		// Enemies reuse the item parser, only with the "Enemy_" image prefix.
		args[3].putParcelableArrayList("list", adapter.getItemList(adapter.loadJSONFromAsset(this, "enemies.json"), "Enemy_"));

		findViewById(R.id.btn_filter).setOnClickListener(this);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.tabs);
		tabs.setOnCheckedChangeListener(this);
		// The listener is set first, so this check fires onCheckedChanged and shows the items tab
		// at start.
		tabs.check(R.id.tab_items);
	}

	/**
	 * Puts a new fragment for the chosen tab in place of the one shown, handing it its list.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any position past 2 falls through to the enemies fragment.
		int tab = group.indexOfChild(group.findViewById(checkedId));
		Fragment fragment = tab == 0 ? new ItemFragment() : tab == 1 ? new ArmorFragment()
				: tab == 2 ? new NPCsFragment() : new EnemieFragment();
		fragment.setArguments(args[tab]);
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, SettingActivity.class));
	}
}
