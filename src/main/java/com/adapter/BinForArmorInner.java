/*
 * Holds one armor piece's name and checked flag; BinForArmor copies both fields into and out of a
 * Parcel itself.
 */
package com.adapter;

/**
 * One armor piece of a category and whether it is checked.
 */
public class BinForArmorInner {
	private String itemName;
	private boolean checked;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
