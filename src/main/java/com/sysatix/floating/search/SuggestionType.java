/*
 * Suggestion row kinds: heading label, stored query, and clear-history entry.
 */
package com.sysatix.floating.search;

public enum SuggestionType {
	LABEL, CONTENT, CLEAR
}
