/*
 * Holds one parsed item for display and lets it pass between Android components as a Parcelable.
 * The JSON parser fills the fields through setters, and ItemNameComparator orders items by name
 * while ignoring case. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order and with the same types, because the parcel carries no field names. A new field
 * has to go at the same position in both.
 */
package com.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;

public class BinForItems implements Parcelable {

	private String itemName;
	private String itemDescription;
	private String imageUrl;
	private String craftingStationName;
	private String resultName;
	private String resultValue;

	ArrayList<String> stats;

	private ArrayList<String> ingredientName;
	private ArrayList<String> ingredientAmount;
	/**
	 * Sorts in ascending order without regard to case, so "axe" comes before "Bow". It assumes
	 * both items have a name set.
	 */
	public static Comparator<BinForItems> ItemNameComparator = new Comparator<BinForItems>() {

		public int compare(BinForItems item1, BinForItems item2) {

			String itemName1 = item1.getItemName();
			String itemName2 = item2.getItemName();

			// ascending order
			return itemName1.compareToIgnoreCase(itemName2);
		}

	};

	/**
	 * Defaults to false and changes only through setSection or when read from a parcel.
	 */
	private boolean isSection = false;
	private boolean isLoadImage = false;
	private String type;
	private boolean hasCraft = false;
	/**
	 * Holds display text such as "x3", not a number.
	 */
	private String craftCount;

	public ArrayList<String> getCraftingSectionList() {
		return craftingSectionList;
	}

	public void setCraftingSectionList(ArrayList<String> craftingSectionList) {
		this.craftingSectionList = craftingSectionList;
	}

	public boolean isHasCraft() {
		return hasCraft;
	}

	public void setHasCraft(boolean hasCraft) {
		this.hasCraft = hasCraft;
	}

	public String getCraftCount() {
		return craftCount;
	}

	public void setCraftCount(String craftCount) {
		this.craftCount = craftCount;
	}

	public boolean isLoadImage() {
		return isLoadImage;
	}

	public void setLoadImage(boolean isLoadImage) {
		this.isLoadImage = isLoadImage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BinForItems() {
	}

	public boolean isSection() {
		return isSection;
	}

	public void setSection(boolean isSection) {
		this.isSection = isSection;
	}

	public ArrayList<String> getIngredientName() {
		return ingredientName;
	}

	public void setIngredientName(ArrayList<String> arrayList) {
		this.ingredientName = arrayList;
	}

	public ArrayList<String> getIngredientAmount() {
		return ingredientAmount;
	}

	public void setIngredientAmount(ArrayList<String> ingredientAmount) {
		this.ingredientAmount = ingredientAmount;
	}

	public String getCraftingStationName() {
		return craftingStationName;
	}

	public void setCraftingStationName(String craftingStationName) {
		this.craftingStationName = craftingStationName;
	}

	public String getResultName() {
		return resultName;
	}

	public void setResultName(String resultName) {
		this.resultName = resultName;
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public ArrayList<String> getStats() {
		return stats;
	}

	public void setStats(ArrayList<String> stats) {
		this.stats = stats;
	}

	public static final Parcelable.Creator<BinForItems> CREATOR = new Parcelable.Creator<BinForItems>() {
		public BinForItems createFromParcel(Parcel in) {
			return new BinForItems(in);
		}

		public BinForItems[] newArray(int size) {
			return new BinForItems[size];
		}
	};

	/**
	 * Reads the fields in the order writeToParcel wrote them, and each list is created empty
	 * before readStringList fills it. Booleans come back from single bytes, where any nonzero byte
	 * means true.
	 */
	public BinForItems(Parcel in) {
		stats = new ArrayList<String>();
		itemName = in.readString();
		itemDescription = in.readString();
		imageUrl = in.readString();
		in.readStringList(stats);

		craftingStationName = in.readString();
		resultName = in.readString();
		resultValue = in.readString();

		ingredientName = new ArrayList<String>();
		in.readStringList(ingredientName);
		ingredientAmount = new ArrayList<String>();
		in.readStringList(ingredientAmount);

		isSection = in.readByte() != 0;

		type = in.readString();

		isLoadImage = in.readByte() != 0;
		craftCount = in.readString();
		hasCraft = in.readByte() != 0;
		craftingSectionList = new ArrayList<String>();
		in.readStringList(craftingSectionList);
	}

	@Override
	public int describeContents() {
		// None of the fields are file descriptors, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(itemName);
		dest.writeString(itemDescription);
		dest.writeString(imageUrl);
		dest.writeStringList(stats);

		dest.writeString(craftingStationName);
		dest.writeString(resultName);
		dest.writeString(resultValue);
		dest.writeStringList(ingredientName);
		dest.writeStringList(ingredientAmount);

		// Booleans are written as one byte each, 1 or 0, to match the readByte checks in the
		// Parcel constructor.
		dest.writeByte((byte) (isSection ? 1 : 0));

		dest.writeString(type);
		dest.writeByte((byte) (isLoadImage ? 1 : 0));
		dest.writeString(craftCount);
		dest.writeByte((byte) (hasCraft ? 1 : 0));
		dest.writeStringList(craftingSectionList);
	}

	/**
	 * Its place in the class declaration has no effect on parcelling, because only its position in
	 * the write and read sequences counts, and it is last in both.
	 */
	private ArrayList<String> craftingSectionList;
}
