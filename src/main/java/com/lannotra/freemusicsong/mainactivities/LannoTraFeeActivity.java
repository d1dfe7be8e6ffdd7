package com.lannotra.freemusicsong.mainactivities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.broadservice.BackFragmentReceiver;
import com.lannotra.freemusicsong.broadservice.IBackFragmentHandle;
import com.lannotra.freemusicsong.broadservice.IUpdateSongHandle;
import com.lannotra.freemusicsong.broadservice.UpdateSongYoutubeUIReceiver;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.fragments.main.ContentBaseFragment;
import com.lannotra.freemusicsong.fragments.tabs.DetailFragmentTab;
import com.lannotra.freemusicsong.myui.adapter.ViewPagerGridAdapter;
import com.lannotra.freemusicsong.uicustomize.tabpager.PagerSlidingTab;

/**
 * The main screen (the launcher, and what the player's notification opens): the nine tabs of
 * ViewPagerGridAdapter under their icon strip, and the search field of the search tab. The back key
 * on a detail page sends the back broadcast, which gives the tab its list again.
 */
public class LannoTraFeeActivity extends BaseActivity {
    /**
     * The extra of this broadcast holds the tab index as a string, which the receiver parses back.
     */
    private static final String ACTION_BACK_FRAGMENT = "com.lannotra.freemusicsong.ACTION_BACK_FRAGMENT_PLAYTUBEFREE";
    private static final String ACTION_YOUTUBE_UI = "com.lannotra.freemusicsong.ACTION_STATUS_YOUTUBE_PLAYING_UI_PLAYTUBEFREE";
    /**
     * The index of the search tab in ViewPagerGridAdapter; search switches the pager to it.
     */
    private static final int TAB_SEARCH = 3;

    private ViewPager pager;
    private ViewPagerGridAdapter adapter;
    private BackFragmentReceiver backFragmentReceiver;
    private UpdateSongYoutubeUIReceiver playReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setPrimaryItem also runs on each layout pass, so select is called often; apply returns
        // false and nothing reloads when the page's arguments are already the selection.
        adapter = new ViewPagerGridAdapter(getSupportFragmentManager()) {
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // a detail list shown takes back the selection the detail lists share
                DetailFragmentTab.select(object);
            }
        };
        // The adapter keeps the tabs' pages in static fields: a new screen starts from the lists.
        for (int tab = 0; tab < adapter.getCount(); tab++) {
            // This runs before setAdapter, so the pager builds the lists from these fields and not
            // a detail page left by an earlier screen.
            cachedPage(tab, true);
        }
        pager = (ViewPager) findViewById(R.id.pager);
        // every page stays, so that none is made again and reloads the shared selection
        pager.setOffscreenPageLimit(adapter.getCount() - 1);
        pager.setAdapter(adapter);
        ((PagerSlidingTab) findViewById(R.id.tabs)).setViewPager(pager);

        ((TextView) findViewById(R.id.search_edit)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // trim: a key of only spaces becomes an empty search value.
                search(view.getText().toString().trim());
                // Returning true marks the action as handled, so the keyboard's default action
                // does not also run.
                return true;
            }
        });
        backFragmentReceiver = new BackFragmentReceiver(new IBackFragmentHandle() {
            @Override
            public void onBackFragment(String tab) {
                // The extra is the tab index that onBackPressed wrote with String.valueOf.
                backToList(Integer.parseInt(tab));
            }
        });
        // Registered in onCreate and unregistered in onDestroy, so the receiver stays live while
        // another screen covers this one.
        registerReceiver(backFragmentReceiver, new IntentFilter(ACTION_BACK_FRAGMENT));
        // Only the video build opens YoutubePlayerScreeActivity from this screen.
        if (!ConfigApp.IS_MUSIC) {
            // a list's play broadcast (ContentBaseFragment.sendBroadcastYoutubeSongUI) opens the player
            playReceiver = new UpdateSongYoutubeUIReceiver(new IUpdateSongHandle() {
                @Override
                public void onUpdateQueue(String status) {
                    if ("com.lannotra.freemusicsong.DATA_YOUTUBE_PLAY_PLAYTUBEFREE".equals(status)) {
                        Intent intent = new Intent(LannoTraFeeActivity.this, YoutubePlayerScreeActivity.class);
                        // SINGLE_TOP: a player already on top gets onNewIntent and plays again
                        // instead of being opened a second time.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
            });
            registerReceiver(playReceiver, new IntentFilter(ACTION_YOUTUBE_UI));
        }
    }

    /**
     * Shows the search tab searching the key: store songs in the music build (type 37), videos in
     * the video build (type 5).
     */
    private void search(String key) {
        // The switch comes first, so the search page is the shown one when the posted select runs;
        // select skips a page that is not resumed.
        pager.setCurrentItem(TAB_SEARCH);
        // The arguments are changed in place, and apply reads these same arguments when select
        // runs.
        Bundle args = ViewPagerGridAdapter.searchFragment.getArguments();
        // typePlaylist is left as it was; only the type and the value change here.
        args.putInt("typeLibSelected", ConfigApp.IS_MUSIC ? 37 : 5);
        args.putString("valueLibSelected", key);
        DetailFragmentTab.select(ViewPagerGridAdapter.searchFragment);
    }

    @Override
    public void onBackPressed() {
        // Only tabs 0, 1, 2, 6, 7 and 8 can show a detail page; for the others cachedPage gives
        // null and back behaves as usual.
        ContentBaseFragment page = cachedPage(pager.getCurrentItem(), false);
        if (page != null && page.isShowingChild()) {
            // The receiver registered in onCreate gets this and calls backToList for the same tab.
            Intent intent = new Intent(ACTION_BACK_FRAGMENT);
            intent.putExtra("com.lannotra.freemusicsong.VALUE_BACK_FRAGMENT_PLAYTUBEFREE", String.valueOf(pager.getCurrentItem()));
            sendBroadcast(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Puts the tab's list back in place of its detail page.
     */
    private void backToList(int tab) {
        ContentBaseFragment page = cachedPage(tab, false);
        if (page != null && page.isShowingChild()) {
            // The field is cleared before the page is removed, so the adapter makes the list again
            // when it is asked for the page.
            cachedPage(tab, true);
            // commit is asynchronous: the page leaves on a later pass of the main loop.
            getSupportFragmentManager().beginTransaction().remove(page).commit();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The page the adapter keeps for a tab that can show a detail page (null for the others);
     * clear empties the adapter's field, so that the tab's list is made again.
     */
    private static ContentBaseFragment cachedPage(int tab, boolean clear) {
        // Tabs 3, 4 and 5 have no field here, so they give null.
        ContentBaseFragment page = null;
        switch (tab) {
            case 0:
                page = ViewPagerGridAdapter.playlistFragment;
                ViewPagerGridAdapter.playlistFragment = clear ? null : page;
                break;
            case 1:
                page = ViewPagerGridAdapter.subscribeArtistFragment;
                ViewPagerGridAdapter.subscribeArtistFragment = clear ? null : page;
                break;
            case 2:
                page = ViewPagerGridAdapter.favoriteAlbumFragment;
                ViewPagerGridAdapter.favoriteAlbumFragment = clear ? null : page;
                break;
            case 6:
                page = ViewPagerGridAdapter.topMusicAlbumFragment;
                ViewPagerGridAdapter.topMusicAlbumFragment = clear ? null : page;
                break;
            case 7:
                page = ViewPagerGridAdapter.mostPopularArtistFragment;
                ViewPagerGridAdapter.mostPopularArtistFragment = clear ? null : page;
                break;
            case 8:
                page = ViewPagerGridAdapter.genreMusicOnlineFragment;
                ViewPagerGridAdapter.genreMusicOnlineFragment = clear ? null : page;
                break;
            default:
                break;
        }
        return page;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(backFragmentReceiver);
        if (playReceiver != null) {
            unregisterReceiver(playReceiver);
        }
        super.onDestroy();
    }
}
