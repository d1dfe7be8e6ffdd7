package com.lannotra.freemusicsong.fragmentactivities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.fragments.tabs.DetailFragmentTab;
import com.lannotra.freemusicsong.mainactivities.BaseActivity;
import com.lannotra.freemusicsong.myui.adapter.ViewPagerArtistOnlineAdapter;
import com.lannotra.freemusicsong.uicustomize.tabpager.PagerSlidingTab;

/**
 * An online artist's songs and albums (ViewPagerArtistOnlineAdapter) under their tab strip, titled
 * with the artist's name. It is opened with the extras MusicDetailScreen takes: type_lib (31),
 * value_lib_selected (the artist's id) and value_name_lib (the name). Back closes it.
 */
public class ArtistOnlineDetailScreen extends BaseActivity {

    /**
     * Every extra is read from the Intent that opened the screen, so a missing extra gives a null
     * title or id and does not fall back to anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_online);
        setTitle(getIntent().getStringExtra("value_name_lib"));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The adapter is built from the artist's id and the type. When the opener passed no
        // type_lib, 31 is used.
        pager.setAdapter(new ViewPagerArtistOnlineAdapter(getSupportFragmentManager(),
                getIntent().getStringExtra("value_lib_selected"), getIntent().getIntExtra("type_lib", 31)) {
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // super runs first so the pager records its primary item before the shared
                // selection follows the page now shown.
                super.setPrimaryItem(container, position, object);
                // the page shown takes the selection the detail lists share, as on the main screen
                DetailFragmentTab.select(object);
            }
        });
        ((PagerSlidingTab) findViewById(R.id.tabs)).setViewPager(pager);
    }
}
