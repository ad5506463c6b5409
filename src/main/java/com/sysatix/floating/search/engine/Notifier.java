/*
 * Lets a choice list store one string for each entry and show another.
 */
package com.sysatix.floating.search.engine;

/**
 * An entry of a choice list: its id is what the settings store, its name what the list shows.
 */
public interface Notifier {
	String getId();

	String getName();
}
