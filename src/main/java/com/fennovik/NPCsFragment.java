/*
 * Shows a list of NPC entries passed in through the fragment arguments, with a name, a description
 * and an image from assets on each row. onCreateView inflates the layout and reads the entries.
 * onActivityCreated then finds the ListView, attaches the adapter later on the main thread, and
 * makes each row tap open a detail screen for that entry. The delayed adapter setup and the click
 * handler both read the same list field, so a row's position always indexes the entry it shows.
 */
package com.fennovik;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BinForNPCs;
import com.tig3r0nz.terraria.R;
import com.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NPCsFragment extends Fragment {

	ListView lv;
	ArrayList<BinForNPCs> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.npc_fragment, container, false);
		// The fragment needs arguments that hold the entries under the key "list"; if that key is
		// missing the list stays null and the adapter is never set.
		list = (ArrayList<BinForNPCs>) getArguments().getSerializable("list");
		
		return v;
	}//end of onCreateView()	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() returns the layout here because onCreateView has already inflated and returned
		// it.
		lv=(ListView)getView().findViewById(R.id.lv);
		
		// The adapter is set 500 ms after activity creation, so the list stays empty for that
		// long; a null or empty list, or a fragment already left, leaves it without an adapter.
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				if(list!=null && list.size()>0 && getActivity()!=null){
					lv.setAdapter(new listAdapter(getActivity(),R.id.lv,list));
				}
			}}, 500);
				

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The position comes from the same list the adapter was built on, so the detail
				// screen gets the entry that was tapped.
				Intent i=new Intent(getActivity(),NPCsDescriptionActivity.class);
				i.putExtra("NPCsObject", list.get(position));
				i.putExtra("backName","NPCs");
				startActivity(i);
				
			}
		});

	}
	// custom adapter for custom list views	
	public class listAdapter extends ArrayAdapter<BinForNPCs>
	{
		ArrayList<BinForNPCs> list;
		Context context;
		public listAdapter(Context context, int resource,ArrayList<BinForNPCs> list) {
			super(context, resource, list);
			this.list=list;
			Utils.Log("list size "+this.list.size());
			this.context=context;
		}
		@Override
		public View getView(final int position,  View convertView,  ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			// inflate the layout
			View v = convertView;
			// A recycled row keeps its ViewHolder in the view tag, so the three child views are
			// looked up once per inflated row and not on every bind.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater)  getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.custom_item, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_itemName = (TextView) v.findViewById(R.id.txt_itemName);
				viewHolder.txt_itemDescription = (TextView) v.findViewById(R.id.txt_itemDescription);
				viewHolder.item_img = (ImageView) v.findViewById(R.id.img_item);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			final BinForNPCs bin = list.get(position);
			if (bin != null) {

				viewHolder.txt_itemName.setText(bin.getName());
				viewHolder.txt_itemDescription.setText(bin.getDescription());

				AssetManager assetManager = getActivity().getAssets();
				InputStream istr = null;
				try {
					// Spaces in the name become underscores, so "Arms Dealer" opens
					// "images/NPC_Arms_Dealer.png"; if the asset cannot be opened, the exception
					// is printed and the code goes on.
					istr = assetManager.open("images/NPC_" + bin.getName().replace(" ", "_") + ".png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap bitmap = BitmapFactory.decodeStream(istr);
				// The stream is closed right after decoding, so each bind opens and releases its
				// own asset stream.
				Utils.close(istr);
				viewHolder.item_img.setImageBitmap(bitmap);
			}
			return v;

		}
	}
	// Class which contains components of listview.
	static class ViewHolder {
		TextView txt_itemName;
		ImageView item_img;
		TextView txt_itemDescription;
	}
}
