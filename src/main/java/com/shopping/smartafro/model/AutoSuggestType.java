package com.shopping.smartafro.model;

/**
 * Kind of a row in the search suggestions.
 */
public enum AutoSuggestType {
    BrowseHistory,
    CategorySearch,
    ClearHistory,
    Product,
    RecentSearch,
    TopSearches
}
