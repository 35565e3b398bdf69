package com.shopping.smartafro.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

/**
 * One row of the search suggestions: the word, and for a category row the category (store) it is
 * searched in. storeId holds the category id of a category row or the product id of a product row.
 * Two words are equal when word (ignoring case) and storeId match.
 */
public class AutoSuggestWord {
    private AutoSuggestType autoSuggestType;
    private String word;
    private String storeTitle;
    private String storeId;
    private String searchQuery;
    private String coverImage;
    private SpannableString spannableString;

    public AutoSuggestWord(AutoSuggestType autoSuggestType, String word, String storeTitle, String storeId, String searchQuery, String coverImage, Context context) {
        this.autoSuggestType = autoSuggestType;
        this.word = word == null ? "" : word;
        this.storeTitle = storeTitle;
        this.storeId = storeId;
        this.searchQuery = searchQuery;
        this.coverImage = coverImage;
        this.spannableString = getDefaultSpannableString(context);
    }

    public AutoSuggestType getAutoSuggestType() {
        return autoSuggestType;
    }

    public void setAutoSuggestType(AutoSuggestType autoSuggestType) {
        this.autoSuggestType = autoSuggestType;
    }

    public String getWord() {
        return word;
    }

    public String getStoreTitle() {
        return storeTitle;
    }

    public String getStoreId() {
        return storeId;
    }

    public boolean isStorePresent() {
        return storeTitle != null && !storeTitle.isEmpty();
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public SpannableString getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    /**
     * The word, followed by " in <store>" with the store title in bold when a store is present.
     */
    public SpannableString getDefaultSpannableString(Context context) {
        if (!isStorePresent()) {
            return new SpannableString(word);
        }
        String text = word + " in " + storeTitle;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new StyleSpan(Typeface.BOLD), text.length() - storeTitle.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AutoSuggestWord)) return false;
        AutoSuggestWord other = (AutoSuggestWord) o;
        return word.equalsIgnoreCase(other.word) && (storeId == null ? other.storeId == null : storeId.equals(other.storeId));
    }

    @Override
    public int hashCode() {
        return word.toLowerCase().hashCode() * 31 + (storeId == null ? 0 : storeId.hashCode());
    }
}
