/*
 * Holds one NPC as a Serializable, so it can ride in a Bundle or an Intent extra; each stats entry
 * is later split on "::" into a shown name and value.
 */
package com.adapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One NPC: its name, description and stats, each stat stored as "name::value".
 */
public class BinForNPCs implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private ArrayList<String> stats;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getStats() {
		return stats;
	}

	public void setStats(ArrayList<String> stats) {
		this.stats = stats;
	}
}
