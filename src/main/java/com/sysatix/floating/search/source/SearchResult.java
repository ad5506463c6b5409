/*
 * Carries the type of a source and its found rows to onSearchCompleted.
 */
package com.sysatix.floating.search.source;

import java.util.ArrayList;

/**
 * What one search of one source found.
 */
public class SearchResult {
    public SearchType type;
    public ArrayList items = new ArrayList();
}
