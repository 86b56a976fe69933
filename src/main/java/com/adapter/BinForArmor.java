/*
 * Carries one armor category, its name and its pieces, across a Parcel for the fragment arguments.
 * CREATOR hands the Parcel to the reading constructor, which must take fields in exactly the order
 * writeToParcel puts them, so the two change together.
 */
package com.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An armor category and its pieces, carried as a Parcelable in the fragment arguments.
 */
public class BinForArmor implements Parcelable {

	private String categoryName;
	private ArrayList<BinForArmorInner> list;

	public BinForArmor() {
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<BinForArmorInner> getList() {
		return list;
	}

	public void setList(ArrayList<BinForArmorInner> list) {
		this.list = list;
	}

	public static final Parcelable.Creator<BinForArmor> CREATOR = new Parcelable.Creator<BinForArmor>() {
		public BinForArmor createFromParcel(Parcel in) {
			return new BinForArmor(in);
		}

		public BinForArmor[] newArray(int size) {
			return new BinForArmor[size];
		}
	};

	/**
	 * Reads what writeToParcel wrote: the name, the piece count, then each piece's name and flag.
	 */
	public BinForArmor(Parcel in) {
		categoryName = in.readString();
		int size = in.readInt();
		// The list is always rebuilt, so a count of zero gives an empty list, never null.
		list = new ArrayList<BinForArmorInner>();
		for (int i = 0; i < size; i++) {
			BinForArmorInner inner = new BinForArmorInner();
			inner.setItemName(in.readString());
			inner.setChecked(in.readByte() != 0);
			list.add(inner);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryName);
		// Reads list.size(), so the list must be set before the object is written.
		dest.writeInt(list.size());
		for (int i = 0; i < list.size(); i++) {
			dest.writeString(list.get(i).getItemName());
			// The flag travels as byte 1 or 0 and is read back as "not zero".
			dest.writeByte((byte) (list.get(i).isChecked() ? 1 : 0));
		}
	}
}
