package biz.garvoza.openapi.common;

import java.util.ArrayList;

/**
 * The suggested names that an autocomplete search gave for one keyword.
 */
public class AutoCompleteItem {
	private ArrayList<String> nameArry = new ArrayList<String>();

	public void addName(String name) {
		nameArry.add(name);
	}

	public ArrayList<String> getNameArry() {
		return nameArry;
	}
}
