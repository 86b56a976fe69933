/*
 * Shows the armor groups handed in as the "list" argument in an expandable list whose groups are
 * all opened. onCreateView inflates the layout and reads the argument. onActivityCreated then
 * takes the shared item list from the application object, finds the list view and posts the task
 * that builds the adapter from both lists.
 */
package com.fennovik;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.adapter.BinForArmor;
import com.adapter.BinForItems;
import com.solranex.ExpandableListAdapter;
import com.tig3r0nz.terraria.R;

import java.util.ArrayList;

public class ArmorFragment extends Fragment{
	
	ExpandableListView lv;
	ArrayList<BinForArmor> list;
	ArrayList<BinForItems> itemList;
	MyApplication myApp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			 View v = inflater.inflate(R.layout.armor_fragment, container, false);
				// Requires the fragment to be created with an arguments bundle, since
				// getArguments() is null otherwise and this line throws.
				list = getArguments().getParcelableArrayList("list");
			return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		myApp = (MyApplication)getActivity().getApplicationContext();
		 
		 // itemList stays null when the application holds none, and the adapter then receives
		 // null.
		 if(myApp!=null && myApp.getItemList()!=null)
			itemList = myApp.getItemList();
		 
		lv = (ExpandableListView) getView().findViewById(R.id.expandableListView1);
		Handler myHandler = new Handler();
		// The adapter is set after 500 ms instead of right away. An empty or missing list, or a
		// fragment already left, leaves the view with no adapter.
		myHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(list!=null && list.size()>0 && getActivity()!=null){
				ExpandableListAdapter expAdapter = new ExpandableListAdapter(getActivity(), list,itemList);
				lv.setAdapter(expAdapter);

				for(int i=0;i<list.size();i++){
					lv.expandGroup(i);
				}
				}
			}
		}, 500);
		
	}

	
}
