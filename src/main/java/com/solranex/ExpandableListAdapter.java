/*
 * Feeds an expandable list of armor groups, where each child row shows an item's name, icon and a
 * checkbox. Checked names are kept in default SharedPreferences under "groupStr" as one
 * comma-joined string. The constructor reads that string and sets the checked flag on every child
 * by name, and getChildView shows the flag. Each checkbox click updates the flag, the in-memory
 * string and the saved value together. Tapping a child's name opens ItemDescriptionActivity for
 * the item of that name in itemList.
 */
package com.solranex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.BinForArmor;
import com.adapter.BinForArmorInner;
import com.adapter.BinForItems;
import com.fennovik.ItemDescriptionActivity;
import com.tig3r0nz.terraria.R;
import com.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private ArrayList<BinForArmor> list;
	ArrayList<BinForItems> itemList;
	ArrayList<String> checkedNames = new ArrayList<String>();
	/**
	 * In-memory copy of the saved string. Later clicks edit this copy rather than a fresh read, so
	 * it must stay equal to what was last committed.
	 */
	String grpStr = "";
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	public ExpandableListAdapter(Context context,
			ArrayList<BinForArmor> list, ArrayList<BinForItems> itemList) {
		this._context = context;
		this.list = list;
		this.itemList = itemList;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		edit = prefs.edit();
		// With no saved value grpStr stays "", so the split below yields one empty entry and
		// checkedNames holds "".
		if(prefs.contains("groupStr")){
			grpStr = prefs.getString("groupStr", "");
		}
	
		// For example, "Iron Helmet,Iron Greaves" gives two names, and a repeated name is added
		// only once.
		String arrGrp[] = grpStr.split(",");
		int i=0;
		for(i=0;i<arrGrp.length;i++){
			if(!checkedNames.contains(arrGrp[i]))
			checkedNames.add(arrGrp[i]);
		}		
		
		
		// The flag follows the name, not the group, so a name listed in two groups starts checked
		// in both. Every child is set or cleared, overwriting any flag the objects already had.
		for(i=0;i<this.list.size();i++){
	
			int size = list.get(i).getList().size();
			BinForArmor bin = list.get(i);
			for(int j=0;j<size;j++){
				
				if(checkedNames.contains(bin.getList().get(j).getItemName())){
					bin.getList().get(j).setChecked(true);	
				}
				else{
					bin.getList().get(j).setChecked(false);
					
				}
					
			}
		}
		
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// This returns the whole child list of the group, not the single child at childPosition.
		return this.list.get(groupPosition).getList();
	}

	/**
	 * Ids are positions, which is why hasStableIds returns false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.list.get(groupPosition).getList()
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = list.get(groupPosition).getCategoryName();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		LinearLayout list_group = (LinearLayout) convertView.findViewById(R.id.grplist);
		// Setting a listener, even null, makes the row clickable; it is made unclickable again so
		// that clicks go to the ExpandableListView itself and expand and collapse still work.
		list_group.setOnClickListener(null);
		list_group.setClickable(false);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}
	
	static class ViewHolder{
		TextView txtListChild;
		CheckBox chk;
		ImageView item_img;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Name of this child, which feeds the label, the asset name, the saved string and the
		// lookup on tap.
		final String childText = list.get(groupPosition).getList()
				.get(childPosition).getItemName();

		final ViewHolder holder;
		final View v;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 v = inflater.inflate(R.layout.list_item, null);
			holder.txtListChild = (TextView) v.findViewById(R.id.txt_itemName);
			holder.chk = (CheckBox) v.findViewById(R.id.checkBox1);
			holder.item_img = (ImageView) v.findViewById(R.id.img_item);
			v.setTag(holder);
		}else{

			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		holder.txtListChild.setText(childText);
		holder.chk.setChecked(false);
		// Spaces become underscores, so "Iron Helmet" loads images/Item_Iron_Helmet.png.
		holder.item_img.setImageBitmap(getImagesBitmap("Item_"+ childText.replace(" ", "_") +".png"));
		// The box is driven by the child's flag, so a recycled row never keeps the previous
		// child's state.
		if(list.get(groupPosition).getList().get(childPosition).isChecked()){
			holder.chk.setChecked(true);
		}
		else{
			holder.chk.setChecked(false);
		}
		
		// Listeners are replaced on each bind and capture this row's positions and name, so a
		// reused view acts on the child it now shows.
		holder.chk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(holder.chk.isChecked()){
					
					 // A comma is added only before names after the first: "" becomes "Iron
					 // Helmet", then "Iron Helmet,Iron Greaves".
					 if(grpStr.length()==0){
						grpStr +=childText;
					}
					else{
						grpStr += ","+childText;
					}
					
					
					
					edit.putString("groupStr",grpStr);
					// commit writes synchronously, so the saved string matches grpStr before the
					// click returns.
					edit.commit();
					list.get(groupPosition).getList().get(childPosition).setChecked(true);
				}
				else{
					
					list.get(groupPosition).getList().get(childPosition).setChecked(false);
				
					// Only whole saved names equal to this one are removed, wherever they sit, so
					// a longer name that contains it is kept as it is.
					ArrayList<String> names = new ArrayList<String>(Arrays.asList(grpStr.split(",")));
					names.removeAll(Collections.singleton(childText));
					// Unchecking "Iron Helmet" in "Iron Helmet,Iron Greaves" leaves "Iron
					// Greaves", and removing the last name leaves "".
					grpStr = TextUtils.join(",", names);
					edit.putString("groupStr",grpStr);
					edit.commit();
				}
				
			}
		});
		holder.txtListChild.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			
			
				// itemList is read with no null check, so this tap needs a non-null list from the
				// constructor. Every name match starts its own activity, with "Armor" as backName.
				for(int i=0;i<itemList.size();i++){
					if(itemList.get(i).getItemName().equalsIgnoreCase(childText)){

						// _context starts the activity, so it must be a context able to do so, and
						// ArmorFragment passes its activity.
						Intent intent = new Intent(_context,ItemDescriptionActivity.class); 
						intent.putExtra("itemObject", itemList.get(i));
						intent.putExtra("backName", "Armor");
					   _context.startActivity(intent);
					}
				}
				
			}
		});
		

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children can be selected, while taps on the label and the box are handled by their own
		// listeners.
		return true;
	}
	
	/**
	 * Returns the decoded asset or null, and closes the asset. If the file cannot be opened, istr
	 * stays null and decodeStream returns null, leaving the ImageView empty.
	 */
	Bitmap getImagesBitmap(String imageName){
		InputStream istr = null;
		AssetManager assetManager = _context.getAssets();
		

		try {
			istr = assetManager.open("images/"+imageName);

		} catch (IOException e) {
			e.printStackTrace();
			
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		Utils.close(istr);
		return bitmap;
	}

}
