/*
 * One suggestion row's type and display text, plus the SearchHistory that created it.
 */
package com.sysatix.floating.search;

public class SuggestionItem {

	public SuggestionItem(SearchHistory owner, SuggestionType type, String text) {
		this.owner = owner;
		this.type = type;
		this.text = text;
	}

	public SuggestionType getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	private SuggestionType type;
	private String text;
	final SearchHistory owner;
	
}
