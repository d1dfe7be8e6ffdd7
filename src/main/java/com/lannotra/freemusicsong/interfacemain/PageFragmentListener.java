package com.lannotra.freemusicsong.interfacemain;

/**
 * Lets a tab's list ask its pager adapter to show the detail page of the chosen item in its place.
 */
public interface PageFragmentListener {
    /**
     * Called with the chosen item; the tab's list is then replaced by its detail page.
     */
    void onSwitchToNextFragment(String itemId, String title, String category);
}
