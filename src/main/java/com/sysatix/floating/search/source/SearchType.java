package com.sysatix.floating.search.source;

/**
 * The search sources. Settings store these names, in search order.
 */
public enum SearchType {
    /**
     * Lists the sources the window can search; each searcher returns one of these from
     * getSourceType.
     */
    SEARCH_SUGGESTION, SEARCH_APP, SEARCH_BOOKMARK, SEARCH_CONTACT, SEARCH_MUSIC, SEARCH_SETTING, SEARCH_VIDEO, SEARCH_CALENDAR
}
