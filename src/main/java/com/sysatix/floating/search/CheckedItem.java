/*
 * Mutable pair of a name and its checked state.
 */
package com.sysatix.floating.search;

public class CheckedItem {

	public String name;
	public boolean checked;

	public CheckedItem(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}
}
