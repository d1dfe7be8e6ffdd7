package com.lannotra.freemusicsong.fragments.main;

/**
 * The more-apps page of the main screen's icon tabs (ViewPagerIconAdapter); it has no content.
 */
public class FreeAppFragment extends ContentBaseFragment {
}
