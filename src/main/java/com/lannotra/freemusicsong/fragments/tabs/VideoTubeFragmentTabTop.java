package com.lannotra.freemusicsong.fragments.tabs;

import com.lannotra.freemusicsong.fragments.grid.GridVideoTubeFragmentTabTop;

/**
 * GridVideoTubeFragmentTabTop on the main screen's icon tabs (ViewPagerIconAdapter).
 */
public class VideoTubeFragmentTabTop extends GridVideoTubeFragmentTabTop {

    /**
     * Built bare: no arguments and no listener are set on it.
     */
    public static VideoTubeFragmentTabTop newInstance(int typeLibSelected) {
        return new VideoTubeFragmentTabTop();
    }
}
