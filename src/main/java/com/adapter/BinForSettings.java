/*
 * Holds one filter category's label and its checked state, as the row model of the filter screen.
 */
package com.adapter;

/**
 * One category row of the filter screen and whether it is checked.
 */
public class BinForSettings {
	private String name;
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
