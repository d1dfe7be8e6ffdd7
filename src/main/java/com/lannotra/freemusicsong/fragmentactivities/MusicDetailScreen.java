/*
 * Shows a song list for one library selection under a collapsing header image and title. The
 * selection is a numeric type plus a value such as an album, genre, playlist or channel id, or a
 * search query. It lives in static fields, set first from the fragment arguments and then from the
 * activity's intent extras. loadDataForDetail clears the lists and runs a three-step task whose
 * last step either shows a list stored in the database or requests one from an iTunes or YouTube
 * service, whose callback fills, stores and shows it. Row menus record the chosen song and its
 * position in inherited fields that the play, delete, share and follow actions read later, and
 * scrolling any observable list moves the header, title and shuffle button.
 */
package com.lannotra.freemusicsong.fragmentactivities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lannotra.freemusicsong.R;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.lannotra.freemusicsong.broadservice.IUpdateSongHandle;
import com.lannotra.freemusicsong.broadservice.UpdateKeySearchReceiver;
import com.lannotra.freemusicsong.configuration.ConfigApp;
import com.lannotra.freemusicsong.configuration.ConstantConfig;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.database.datamodel.RegionSong;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.fragments.main.ContentBaseFragment;
import com.lannotra.freemusicsong.fragments.main.YoutubeRelatedFragment;
import com.lannotra.freemusicsong.interfacemain.IDeleteSongCallback;
import com.lannotra.freemusicsong.interfacemain.IMoreFunctionArtistOnlineCallBack;
import com.lannotra.freemusicsong.interfacemain.IMoreFunctionLibCallback;
import com.lannotra.freemusicsong.interfacemain.IMoreFunctionSongOnlineCallback;
import com.lannotra.freemusicsong.interfacemain.IMoreFunctionVideoCallback;
import com.lannotra.freemusicsong.mainactivities.BaseActivity;
import com.lannotra.freemusicsong.mainactivities.YoutubePlayerScreeActivity;
import com.lannotra.freemusicsong.managementbase.ApiManager;
import com.lannotra.freemusicsong.managementbase.DialogManager;
import com.lannotra.freemusicsong.managementbase.IApiCallback;
import com.lannotra.freemusicsong.managementbase.ParserManager;
import com.lannotra.freemusicsong.managementbase.SharedPreferenceManager;
import com.lannotra.freemusicsong.managementbase.ToastManager;
import com.lannotra.freemusicsong.network.AsyncLongTaskListener;
import com.lannotra.freemusicsong.network.AsyncLongTaskProcess;
import com.lannotra.freemusicsong.uicustomize.adapterlistview.MusicOnlineAdapter;
import com.lannotra.freemusicsong.uicustomize.adapterlistview.YoutubeSongAdapter;
import com.lannotra.freemusicsong.uicustomize.loadmore.LoadMoreListView;
import com.lannotra.freemusicsong.uicustomize.scrollview.ObservableListView;
import com.lannotra.freemusicsong.uicustomize.scrollview.ObservableScrollViewCallbacks;
import com.lannotra.freemusicsong.uicustomize.scrollview.ScrollState;
import com.lannotra.freemusicsong.uicustomize.scrollview.ScrollUtils;
import com.lannotra.freemusicsong.utilbase.SmartLog;
import com.lannotra.freemusicsong.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

/**
 * Activity that hosts one MusicDetailFragmentTab filling its content area; the fragment reads the
 * selection from this activity's intent extras.
 */
public class MusicDetailScreen extends BaseActivity {
    public MusicDetailScreen() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only when none is attached to the content container yet; after a
        // configuration change the fragment manager restores the earlier one, and adding again
        // would stack a second copy over it.
        if (fm.findFragmentById(android.R.id.content) == null) {
            MusicDetailFragmentTab fragment = new MusicDetailFragmentTab();
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Fragment holding all loading, display and row-menu logic for the detail screen; it receives
     * the scroll callbacks so any observable list can move the header, and the spinner callback so
     * a sort choice re-sorts the list in use.
     */
    public static class MusicDetailFragmentTab extends ContentBaseFragment implements ActionBar.OnNavigationListener,
            View.OnClickListener,
            AdapterView.OnItemSelectedListener, ObservableScrollViewCallbacks {

        /**
         * The selection fields are static, so every instance in the process shares them and the
         * last one to set them wins; onResume compares them with its own intent extras for that
         * reason. valueLibSelected holds the id or query the type refers to.
         */
        public static String valueLibSelected = "0";
        public static String titleActionBar = ConstantConfig.TITLE_HEADER_DEFAULT;
        /**
         * typeLibSelected picks the database query in progress, the branch in after(), the list
         * view that setVisibleListView shows, the list that sorting touches and the list a row
         * menu reads from.
         */
        public static int typeLibSelected = 0;
        /**
         * typePlaylist refines type 2: 7 selects favorites, 6 history, any other value the
         * playlist named by valueLibSelected; the same split picks the row menu variant, the
         * delete query and the clean query.
         */
        public static int typePlaylist = 3;
        public static String uriThumbnail = ConstantConfig.URI_THUMBNAIL_DEFAURT;
        /**
         * Reset to 0 each time getExtras finds intent extras.
         */
        public static int orderSongPlaying = 0;
        /**
         * Region id passed with album track requests; initData refreshes it from the stored
         * region.
         */
        public static String idNation = "us";
        /**
         * Query for later pages of a type 5 text search in LoadDataTask; the first page of that
         * search uses valueLibSelected instead.
         */
        public static String querySearch = "";

        private String[] genreItunes;

        /**
         * Header geometry in pixels, read in onCreateView and used by onScrollChanged; mFabIsShown
         * records whether the last FAB animation scaled it up or down.
         */
        private int mActionBarSize;
        private int mFlexibleSpaceImageHeight;
        private int mFlexibleSpaceShowFabOffset;
        private int mFabMargin;
        private boolean mFabIsShown;
        private View mOverlayView;
        /**
         * songLocalListView shows songLocalList (stored YouTube songs), songLoadmoreListView shows
         * songLoadmoreList (online Song rows) and songYoutubeLoadMoreListView shows the paged
         * YouTube results in songYoutubeLoadMoreList.
         */
        private ObservableListView songLocalListView;
        private ObservableListView songLoadmoreListView;
        private LoadMoreListView songYoutubeLoadMoreListView;
        private ImageView mImageView;
        private View mListBackgroundView;
        private TextView noSongTxt;
        private UpdateKeySearchReceiver updateKeySearchReceiver;
        private LinearLayout nowplaying;
        private FloatingActionButton mFab;
        private TextView mTitleView;

        /**
         * Each list is handed to its adapter in initData; wherever a field is later given a new
         * list object, the code passes it to the adapter again with setSongList or
         * setListSongYoutube before notifying.
         */
        private ArrayList<SongYoutube> songLocalList = new ArrayList<>();
        private ArrayList<Song> songLoadmoreList = new ArrayList<>();
        private ArrayList<SongYoutube> songYoutubeLoadMoreList = new ArrayList<>();

        private YoutubeSongAdapter songYoutubeLoadMoreAdapter = null;
        private YoutubeSongAdapter songLocalAdapter = null;
        private MusicOnlineAdapter songLoadmoreAdapter = null;

        /**
         * Menu variant for the last row whose more button was pressed: 0 favorites, 1 history, 2
         * online playlist, 3 plain list, 5 playlist. processDeleteSongDetail checks for 2 to
         * delete a row from a playlist.
         */
        public int typeMoreFunction = 3;

        /**
         * Offset of the next page, set from the size of the list in use before a load-more request
         * and passed to both YouTube requests.
         */
        int startIndex = 0;
        int numberRows = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
        boolean endListTop = false;
        /**
         * Song ids already added, used as a set with empty string values so a page that repeats an
         * id adds it once; loadDataForDetail empties it together with the lists.
         */
        private HashMap<String, String> idTopYoutubeMap = new HashMap<>();
        /**
         * Intent extras read by getExtras, kept so onResume can compare them with the shared
         * static selection.
         */
        protected Bundle extras = null;
        protected boolean isSearchOnMusicPlayer = true;
        private ArrayList<Playlist> playlistYoutube = new ArrayList<>();
        DatabaseManager databaseManager = null;
        TextView numberSongHistoryTxt, cleanHistoryTxt;
        LinearLayout cleanHistoryLayout;

        private View view;
        /**
         * Page tokens taken from the last YouTube response, tokenPageAuthor for channel videos and
         * tokenPage for text search; loadDataForDetail empties the first and the type 5 branch of
         * after() empties the second before the first request.
         */
        private String tokenPageAuthor = "", tokenPage = "";
        int startIndexYoutubeQuery = 0;

        // Thread
        private AsyncLongTaskProcess longTaskGetSongFromDatabase;

        /**
         * Listener run by AsyncLongTaskProcess in three steps: before shows a progress dialog,
         * progress reads any stored songs for the type, and after decides between showing that
         * stored copy and requesting the list from the network.
         */
        private AsyncLongTaskListener asyncLongTaskGetSongListener = new AsyncLongTaskListener() {
            @Override
            public void before() {
                // The progress dialog opened here is closed at the end of after().
                SmartLog.e(tag, "start scan media");
                DialogManager.showSimpleProgressDialog(context);
            }

            @Override
            public void progress() {
                // Each type reads from the database into exactly one list. Types that are not
                // listed here, such as 5, load nothing at this stage.
                switch (typeLibSelected) {
                    // Each case fills either songLocalList with YouTube rows or songLoadmoreList
                    // with online rows; for most online types an empty result makes after() go to
                    // the network, while a non-empty one is shown without a request.
                    case 2:
                        // For type 2 this read is replaced in after(), which reads the list again
                        // according to typePlaylist.
                        songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllSongsYoutubeOnPlaylist(valueLibSelected);
                        break;

                    case 7:
                        songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllFavoriteSongsYoutube();
                        break;

                    case 12:
                        songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllReviewSongsYoutube();
                        break;

                    case 14:
                        songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllHistorySongsYoutube();
                        break;

                    case 20:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByTypeStore(1);
                        break;

                    case 25:
                        // Types 25, 26 and 36 run the same album query with kind 2; after() lets
                        // 25 and 26 skip the network when it returns rows, while 36 requests
                        // related songs every time.
                        songLoadmoreList = DatabaseManager.instance(context).getSongByAlbumOnline(2, valueLibSelected);
                        break;

                    case 26:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByAlbumOnline(2, valueLibSelected);
                        break;

                    case 30:
                        songLoadmoreList = DatabaseManager.instance(context).selectAllSongsOnlineOnPlaylist(
                                valueLibSelected);
                        break;

                    case 31:
                        // Types 31 and 32 read kind 6 rows by artist or by album; these two, with
                        // 34, are the types whose related-song responses
                        // processCallServiceRelateSongAlbumItunes writes back to the database.
                        songLoadmoreList = DatabaseManager.instance(context).getSongByArtistOnline(6, valueLibSelected);
                        break;

                    case 32:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByAlbumOnline(6, valueLibSelected);
                        break;

                    // The region is read from preferences again at this point, so the lookup uses
                    // whatever region is stored at that moment.
                    case 33: {
                        String regionId = SharedPreferenceManager.getInstance(context).getRegion().getId();
                        songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(regionId, valueLibSelected);
                        break;
                    }

                    case 34:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByIdAlbumOnline(valueLibSelected);
                        break;

                    case 36:
                        songLoadmoreList = DatabaseManager.instance(context).getSongByAlbumOnline(2, valueLibSelected);
                        break;
                    default:
                        break;
                }
            }

            // Runs for every load, including reloads from the search broadcast and from onResume,
            // and chooses what to show from the type and the lists progress filled.
            @Override
            public void after() {
                // The clean bar starts hidden; only the favorite, history and review branch below
                // turns it on again.
                cleanHistoryLayout.setVisibility(View.GONE);
                // Online (iTunes) song types
                if (typeLibSelected == 20 || typeLibSelected == 33 ||
                        typeLibSelected == 34 || typeLibSelected == 25 ||
                        typeLibSelected == 26 || typeLibSelected == 28 ||
                        typeLibSelected == 29 || typeLibSelected == 31 ||
                        typeLibSelected == 32 || typeLibSelected == 35 ||
                        typeLibSelected == 36 || typeLibSelected == 30 ||
                        typeLibSelected == 38 || typeLibSelected == 37) {
                    // startIndex begins at the number of stored songs, and the loading label stays
                    // visible until a branch below or a network callback replaces it.
                    startIndex = songLoadmoreList.size();
                    noSongTxt.setText(getString(R.string.loading));
                    noSongTxt.setVisibility(View.VISIBLE);

                    if (typeLibSelected == 20) {
                        // Types 20, 25, 26, 31, 32, 33 and 34 share one rule: nothing stored means
                        // a network request, otherwise the stored list is shown as is. For
                        // example, with 50 songs stored for type 20 the screen shows them and
                        // makes no call.
                        if (songLoadmoreList.size() == 0) {
                            processCallServiceTopItunes();
                        } else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 25 ||
                            typeLibSelected == 26) {
                        if (songLoadmoreList.size() == 0) {
                            processCallServiceSongInAlbumItunes(valueLibSelected, idNation);
                        } else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 33) {
                        if (songLoadmoreList.size() == 0) {
                            processCallServiceGenreITunes(valueLibSelected);
                        } else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 34) {
                        if (songLoadmoreList.size() == 0) {
                            processCallServiceRelateSongAlbumItunes(valueLibSelected, 7, true);
                        } else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 28) {
                        // Type 28 always requests related songs of kind 4 as an album; 29, 36 and
                        // 38 request kind 4 not as an album, so a failure there gets no database
                        // fallback in getSongWhenCallServerFail.
                        processCallServiceRelateSongAlbumItunes(valueLibSelected, 4, true);
                    } else if (typeLibSelected == 29 || typeLibSelected == 36 || typeLibSelected == 38) {
                        processCallServiceRelateSongAlbumItunes(valueLibSelected, 4, false);
                    } else if (typeLibSelected == 31) {
                        if (songLoadmoreList.size() == 0) {
                            processCallServiceRelateSongAlbumItunes(valueLibSelected, 6, false);
                        } else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 32) {
                        if (songLoadmoreList.size() == 0) {
                            processCallServiceRelateSongAlbumItunes(valueLibSelected, 6, true);
                        } else {
                            setVisibleListView(false);
                            setNoSongTopITunesLabel();
                            songLoadmoreAdapter.setSongList(songLoadmoreList);
                            songLoadmoreAdapter.notifyDataSetChanged();
                        }
                    } else if (typeLibSelected == 30) {
                        // Type 30 is an online playlist read only from the database, so whatever
                        // progress found is shown directly, even an empty list.
                        setVisibleListView(false);
                        setNoSongTopITunesLabel();
                        songLoadmoreAdapter.setSongList(songLoadmoreList);
                        songLoadmoreAdapter.notifyDataSetChanged();
                    } else if (typeLibSelected == 37) {
                        // Type 37 is an iTunes search with valueLibSelected as the query.
                        processCallServiceSearchSongItunes(valueLibSelected);
                    }
                } else if (typeLibSelected == 7 ||
                        typeLibSelected == 14 ||
                        typeLibSelected == 12) {
                    // Types 7, 14 and 12 show the favorite, history or review list read in
                    // progress with the clean bar labelled for that type, or the no-song label and
                    // no clean bar when the list is empty.
                    setVisibleListView(false);
                    if (songLocalList.size() > 0) {
                        setInfoHeaderYoutubeListView(songLocalListView, songLocalList);
                        noSongTxt.setVisibility(View.GONE);
                        songLocalListView.setVisibility(View.VISIBLE);
                        cleanHistoryLayout.setVisibility(View.VISIBLE);
                        String cleanText = context.getString(R.string.title_clean_favorite);
                        if (typeLibSelected == 14) {
                            cleanText = context.getString(R.string.title_clean_history);
                        } else if (typeLibSelected == 12) {
                            cleanText = context.getString(R.string.title_clean_review);
                        }
                        cleanHistoryTxt.setText(cleanText);
                        // This branch writes the count in parentheses; setVisibleListView and the
                        // delete path write it without them.
                        numberSongHeaderTxt.setText("(" + StringUtility.getNumberSongs(songLocalList.size()) + ")");
                        songLocalAdapter.setListSongYoutube(songLocalList);
                        songLocalAdapter.notifyDataSetChanged();
                    } else {
                        noSongTxt.setText(getString(R.string.no_song));
                        noSongTxt.setVisibility(View.VISIBLE);
                        songLocalListView.setVisibility(View.GONE);
                        cleanHistoryLayout.setVisibility(View.GONE);
                    }
                } else if (typeLibSelected == 2) {
                    // Type 2 reads its list again here by typePlaylist, replacing the playlist
                    // query result from progress, so favorites (7) and history (6) opened as type
                    // 2 show their own rows.
                    if (typePlaylist == 7) {
                        songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllFavoriteSongsYoutube();
                    } else if (typePlaylist == 6) {
                        songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllHistorySongsYoutube();
                    } else {
                        songLocalList = (ArrayList<SongYoutube>) DatabaseManager.instance(context).selectAllSongsYoutubeOnPlaylist(valueLibSelected);
                    }
                    setVisibleListView(false);
                    if (songLocalList.size() > 0) {
                        setInfoHeaderYoutubeListView(songLocalListView, songLocalList, titleActionBar, typeLibSelected);
                        noSongTxt.setVisibility(View.GONE);
                        songLocalListView.setVisibility(View.VISIBLE);
                        songLocalAdapter.setListSongYoutube(songLocalList);
                        songLocalAdapter.notifyDataSetChanged();
                    } else {
                        noSongTxt.setText(getString(R.string.no_song));
                        noSongTxt.setVisibility(View.VISIBLE);
                        songLocalListView.setVisibility(View.GONE);
                    }
                } else if (typeLibSelected == 5) {
                    // A new text search restarts paging from zero (index and page token) with an
                    // empty list before the first request.
                    startIndex = 0;
                    tokenPage = "";
                    songYoutubeLoadMoreList.clear();
                    processCallRequestSongYoutube(valueLibSelected);
                } else {
                    // Any other type is loaded as a channel's videos: the player's shared
                    // load-more list is emptied first, and setNoSongArtistLoadMore refills it from
                    // this screen's list for types 15 to 19.
                    setVisibleListView(false);
                    startIndex = songYoutubeLoadMoreList.size();
                    YoutubePlayerScreeActivity.songLoadmoreList.clear();
                    noSongTxt.setText(getString(R.string.loading));
                    noSongTxt.setVisibility(View.VISIBLE);
                    processCallServiceSongArtistYoutube(valueLibSelected);
                }
                // The dialog closes here even while a network request is still pending; the
                // loading label covers that gap until the callback arrives.
                DialogManager.closeProgressDialog();
            }
        };

        /**
         * Builds a fragment whose arguments carry only the type; onCreate copies it into the
         * static selection.
         */
        public static MusicDetailFragmentTab newInstance(int typeLibSelected) {
            MusicDetailFragmentTab myFragment = new MusicDetailFragmentTab();

            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            myFragment.setArguments(args);
            return myFragment;
        }

        /**
         * Adds the selected value to the arguments; the title then falls back to the default in
         * onCreate.
         */
        public static MusicDetailFragmentTab newInstance(int typeLibSelected, String valueLibSelected) {
            MusicDetailFragmentTab myFragment = new MusicDetailFragmentTab();

            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSelected);
            myFragment.setArguments(args);
            return myFragment;
        }

        /**
         * Carries type, value and title. None of the three factories puts a thumbnail into the
         * arguments, so a fragment made through them gets the default thumbnail in onCreate.
         */
        public static MusicDetailFragmentTab newInstance(int typeLibSelected, String valueLibSelected, String titleActionBar) {
            MusicDetailFragmentTab myFragment = new MusicDetailFragmentTab();

            Bundle args = new Bundle();
            args.putInt("typeLibSelected", typeLibSelected);
            args.putString("valueLibSelected", valueLibSelected);
            args.putString("titleActionBar", titleActionBar);
            myFragment.setArguments(args);
            return myFragment;
        }

        /**
         * The framework recreates fragments through this public no-argument constructor, so
         * anything a new instance needs travels in the arguments bundle.
         */
        public MusicDetailFragmentTab() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Arguments are written into the static selection, a missing type falling back to 20
            // and a missing value to "0"; getExtras later overwrites these from the activity
            // intent when it has extras.
            Bundle args = getArguments();
            if (args != null) {
                typeLibSelected = args.getInt("typeLibSelected", 20);
                valueLibSelected = args.getString("valueLibSelected", "0");
                titleActionBar = args.getString("titleActionBar", ConstantConfig.TITLE_HEADER_DEFAULT);
                uriThumbnail = args.getString("uriThumbnail", ConstantConfig.URI_THUMBNAIL_DEFAURT);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);

            // Restore Tab State
            onScrollChanged(songLocalListView.getCurrentScrollY(), false, false);
            // Each call reapplies the header transforms for that list's current offset; the second
            // call runs last, so the header ends up matching songLoadmoreListView.
            onScrollChanged(songLoadmoreListView.getCurrentScrollY(), false, false);
        }

        /**
         * Moves the header for a list scrolled to scrollY: the overlay and image slide up, the
         * image at half speed, the overlay fades in, the title shrinks and rises, and the FAB
         * follows the header edge until it hides.
         */
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Translate overlay and image
            float flexibleRange = mFlexibleSpaceImageHeight - mActionBarSize;
            // The overlay may slide up until only an action-bar-high strip remains. With a 240 px
            // flexible space, a 56 px action bar and a 240 px overlay the limit is -184, so at
            // scrollY 300 the overlay rests at -184 while the half-speed image sits at -150.
            int minOverlayTransitionY = mActionBarSize - mOverlayView.getHeight();
            ViewHelper.setTranslationY(mOverlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
            ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));

            // Translate list background
            ViewHelper.setTranslationY(mListBackgroundView, Math.max(0, -scrollY + mFlexibleSpaceImageHeight));

            // Change alpha of overlay
            ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

            // Scale title text
            float scale = 1 + ScrollUtils.getFloat((flexibleRange - scrollY) / flexibleRange, 0, 0.3f);
            // With flexibleRange 184 the scale term (184 - scrollY) / 184 is kept between 0 and
            // 0.3: the title is 1.3 times size until scrollY reaches about 129, then shrinks to 1
            // at 184. The overlay alpha above is likewise 0.5 at scrollY 92 and 1 from 184 on.
            setPivotXToTitle();
            ViewHelper.setPivotY(mTitleView, 0);
            ViewHelper.setScaleX(mTitleView, scale);
            ViewHelper.setScaleY(mTitleView, scale);

            // Translate title text
            int maxTitleTranslationY = (int) (mFlexibleSpaceImageHeight - mTitleView.getHeight() * scale);
            // The title starts at the bottom of the flexible space minus its scaled height and
            // rises one pixel per pixel scrolled; no lower limit is applied to it here.
            int titleTranslationY = maxTitleTranslationY - scrollY;
            ViewHelper.setTranslationY(mTitleView, titleTranslationY);

            // Translate FAB
            int maxFabTranslationY = mFlexibleSpaceImageHeight - mFab.getHeight() / 2;
            // The FAB centre rides the lower edge of the header, limited between the action bar
            // edge and the flexible space edge, each less half the FAB height. With 240, 56 and a
            // 56 px FAB that range runs from 212 at scrollY 0 down to 28.
            float fabTranslationY = ScrollUtils.getFloat(
                    -scrollY + mFlexibleSpaceImageHeight - mFab.getHeight() / 2,
                    mActionBarSize - mFab.getHeight() / 2,
                    maxFabTranslationY);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // Pre-honeycomb: position the FAB through its margins
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFab.getLayoutParams();
                // The horizontal position puts the FAB's right edge mFabMargin in from the
                // overlay's right edge, in both the margin and the translation branch.
                lp.leftMargin = mOverlayView.getWidth() - mFabMargin - mFab.getWidth();
                lp.topMargin = (int) fabTranslationY;
                mFab.requestLayout();
            } else {
                ViewHelper.setTranslationX(mFab, mOverlayView.getWidth() - mFabMargin - mFab.getWidth());
                ViewHelper.setTranslationY(mFab, fabTranslationY);
            }

            // Show/hide FAB
            if (fabTranslationY < mFlexibleSpaceShowFabOffset) {
                // Once the FAB position falls below the show offset it is hidden, so it disappears
                // before it reaches the action bar edge.
                hideFab();
            } else {
                showFab();
            }
        }

        @Override
        public void onDownMotionEvent() {
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        }

        /**
         * Scales the title from its leading edge: the right side of the content area in a
         * right-to-left layout, which can only be read from API 17 on, and the left side
         * otherwise.
         */
        private void setPivotXToTitle() {
            Configuration config = getResources().getConfiguration();
            if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                    && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                ViewHelper.setPivotX(mTitleView, getActivity().findViewById(android.R.id.content).getWidth());
            } else {
                ViewHelper.setPivotX(mTitleView, 0);
            }
        }

        /**
         * Scales the FAB up over 200 ms. The flag keeps repeated scroll events from restarting the
         * animation, and the running animation is cancelled first so a pending hide cannot finish
         * after it.
         */
        private void showFab() {
            if (!mFabIsShown) {
                ViewPropertyAnimator.animate(mFab).cancel();
                ViewPropertyAnimator.animate(mFab).scaleX(1).scaleY(1).setDuration(200).start();
                mFabIsShown = true;
            }
        }

        /**
         * Scales the FAB to zero over 200 ms, mirroring showFab; it acts only when the FAB is
         * flagged as shown.
         */
        private void hideFab() {
            if (mFabIsShown) {
                ViewPropertyAnimator.animate(mFab).cancel();
                ViewPropertyAnimator.animate(mFab).scaleX(0).scaleY(0).setDuration(200).start();
                mFabIsShown = false;
            }
        }

        /**
         * Inflates the layout, wires the three list views and the shared header controls, and
         * leaves the FAB scaled to zero; the data itself is loaded later, from onViewCreated.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            this.inflater = inflater;
            view = inflater.inflate(R.layout.fragment_music_detail, container, false);

            // Initialize variable
            mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
            mFlexibleSpaceShowFabOffset = getResources().getDimensionPixelSize(R.dimen.flexible_space_show_fab_offset);
            mActionBarSize = getActionBarSize();
            mImageView = (ImageView) view.findViewById(R.id.image);
            mOverlayView = view.findViewById(R.id.overlay);
            noSongTxt = (TextView) view.findViewById(R.id.no_song_txt);
            cleanHistoryTxt = (TextView) view.findViewById(R.id.clean_history_txt);
            cleanHistoryLayout = (LinearLayout) view.findViewById(R.id.clean_history_layout);
            // The clean bar and the header's clean control share one listener, which picks its
            // dialog texts by type and playlist kind.
            cleanHistoryLayout.setOnClickListener(onCleanHistoryClick);
            numberSongHistoryTxt = (TextView) view.findViewById(R.id.number_song_history_txt);

            songLocalListView = (ObservableListView) view.findViewById(R.id.local_list);
            // The local list and the YouTube load-more list share one click listener, which tells
            // them apart by the AdapterView it receives.
            songLocalListView.setOnItemClickListener(onListItemSongOnlineClick);
            songLocalListView.setFastScrollEnabled(true);
            songLocalListView.setScrollViewCallbacks(this);

            // Init controll header
            numberSongHeaderTxt.setVisibility(View.VISIBLE);
            durationHeaderTxt.setVisibility(View.VISIBLE);
            // The header's clean control is invisible but keeps its layout space, and its click
            // listener is set all the same.
            cleanSongLayout.setVisibility(View.INVISIBLE);
            cleanSongLayout.setOnClickListener(onCleanHistoryClick);

            songLoadmoreListView = (ObservableListView) view.findViewById(R.id.onlike_list);
            songLoadmoreListView.setOnItemClickListener(onMoreItemSongOnlineClick);
            songLoadmoreListView.setFastScrollEnabled(true);
            songLoadmoreListView.setScrollViewCallbacks(this);

            songYoutubeLoadMoreListView = (LoadMoreListView) view.findViewById(R.id.youtube_loadmore_list);
            songYoutubeLoadMoreListView.setOnItemClickListener(onListItemSongOnlineClick);
            // Only this list pages: reaching its end calls onLoadMoreListener, which starts a
            // LoadDataTask for the current type.
            songYoutubeLoadMoreListView.setOnLoadMoreListener(onLoadMoreListener);

            sortSpinner.setOnItemSelectedListener(this);
            // The spinner starts at the stored sort index, so the selection callback that follows
            // sees the same index as stored and re-sorts nothing.
            sortSpinner.setSelection(SharedPreferenceManager.getInstance(context).getValueSortSong());

            nowplaying = (LinearLayout) view.findViewById(R.id.linearlayout_nowplaying);

            // Padding view sized to the flexible space
            View paddingView = new View(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFlexibleSpaceImageHeight);
            paddingView.setLayoutParams(lp);
            paddingView.setClickable(true);

            addListHeader(songLocalListView);
            addListHeader(songLoadmoreListView);
            addListHeader(songYoutubeLoadMoreListView);

            mTitleView = (TextView) view.findViewById(R.id.title);
            mTitleView.setText(titleActionBar);

            mFab = (FloatingActionButton) view.findViewById(R.id.share_fab);
            mFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shuffle plays only songLoadmoreList, at a position from
                    // StringUtility.getRandomSong, after setting the stored shuffle flag; with an
                    // empty list the click does nothing.
                    if (songLoadmoreList.size() > 0) {
                        int position = StringUtility.getRandomSong(songLoadmoreList.size());
                        SharedPreferenceManager.getInstance(context).setValueShuffle(true);
                        processPlaySong(position);
                    }
                }
            });

            MaterialDrawableBuilder builder = MaterialDrawableBuilder.with(getActivity()).setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE)
                    .setColor(Color.WHITE);
            mFab.setImageDrawable(builder.build());

            mFabMargin = getResources().getDimensionPixelSize(R.dimen.margin_standard);
            // The FAB starts scaled to zero with mFabIsShown false, also when a pager makes the view
            // again, so the first showFab call animates it into view.
            mFabIsShown = false;
            ViewHelper.setScaleX(mFab, 0);
            ViewHelper.setScaleY(mFab, 0);

            mListBackgroundView = view.findViewById(R.id.list_background);

            // The header image loads the HD form of uriThumbnail, which onCreate set from the
            // arguments or the default.
            cacheImage.loadAlbumStreamProfileImage(StringUtility.getImageHD(uriThumbnail), mImageView);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // getExtras must run before initData, because initData builds the adapters with
            // typeLibSelected and starts the load, both of which read the selection getExtras
            // sets.
            getExtras();
            initData();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Copies the selection from the hosting activity's intent over the static fields, then
         * shows the title. Missing keys yield null strings and 0 ints from the Bundle; with no
         * extras at all the fields keep what the arguments set.
         */
        private void getExtras() {
            extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                orderSongPlaying = 0;
                titleActionBar = extras.getString("value_name_lib");
                typeLibSelected = extras.getInt("type_lib");
                valueLibSelected = extras.getString("value_lib_selected");
                typePlaylist = extras.getInt("type_playlist");
            }
            setTitleActionBar();
        }

        /**
         * Saves a new sort index and re-sorts the list that holds the current type's rows:
         * songLocalList for type 2, the YouTube load-more list for 5 and 15 to 19,
         * songLoadmoreList otherwise. Choosing the stored index again does nothing.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            int previousPos = SharedPreferenceManager.getInstance(context).getValueSortSong();
            if (previousPos != pos) {
                SharedPreferenceManager.getInstance(context).setValueSortSong(pos);
                if (typeLibSelected == 2) {
                    songLocalList = sortSongYoutube(songLocalList, pos);
                    songLocalAdapter.setListSongYoutube(songLocalList);
                    songLocalAdapter.notifyDataSetChanged();
                } else if (typeLibSelected == 15 || typeLibSelected == 18 || typeLibSelected == 16
                        || typeLibSelected == 5 || typeLibSelected == 17 || typeLibSelected == 19) {
                    songYoutubeLoadMoreList = sortSongYoutube(songYoutubeLoadMoreList, pos);
                    songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
                    songYoutubeLoadMoreAdapter.notifyDataSetChanged();
                } else {
                    songLoadmoreList = sortSong(songLoadmoreList, pos);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            super.onCreateContextMenu(menu, v, menuInfo);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        }

        /**
         * Home finishes the hosting activity and reports the item as not handled; every other item
         * goes to the base class.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean handled = true;
            switch (item.getItemId()) {
                case android.R.id.home:
                    context.finish();
                    handled = false;
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
            return handled;
        }

        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            ToastManager.showShortToastMessage(context, "Selected: "
                    + genreItunes[itemPosition]);
            return true;
        }

        private void setTitleActionBar() {
            mTitleView.setText(titleActionBar);
        }

        /**
         * Sets up the adapters, loads the data and registers the search receiver
         */
        private void initData() {
            // The region is read once here for album track requests; type 33 reads it again on
            // every load.
            idNation = SharedPreferenceManager.getInstance(context).getRegion().getId();

            // The adapters are rebuilt each time a view is created, so they are bound to the list
            // views of the current layout and take the current type.
            songLocalAdapter = new YoutubeSongAdapter(context, songLocalList
                    , null, onMoreInfoYoutubeSongListener, typeLibSelected);
            songLocalListView.setAdapter(songLocalAdapter);
            songYoutubeLoadMoreAdapter = new YoutubeSongAdapter(context, songYoutubeLoadMoreList
                    , null, onMoreInfoYoutubeSongListener, typeLibSelected);
            songYoutubeLoadMoreListView.setAdapter(songYoutubeLoadMoreAdapter);
            songLoadmoreAdapter = new MusicOnlineAdapter(context,
                    songLoadmoreList, null, onMoreInfoOnlineSongListener, typeLibSelected);
            songLoadmoreListView.setAdapter(songLoadmoreAdapter);
            loadDataForDetail();

            // Every broadcast on this action reloads the whole screen for the current static
            // selection. The argument to onUpdateQueue is ignored.
            // A view made again replaces the receiver of the one before.
            if (context != null && updateKeySearchReceiver != null) {
                context.unregisterReceiver(updateKeySearchReceiver);
            }
            updateKeySearchReceiver = new UpdateKeySearchReceiver(new IUpdateSongHandle() {
                @Override
                public void onUpdateQueue(String idSongPlayingStr) {
                    setTitleActionBar();
                    loadDataForDetail();
                }
            });
            // If registering throws, the receiver is unregistered and registered again; if that
            // also fails only a toast shows, and the screen gets no reload broadcasts.
            if (context != null) {
                try {
                    context.registerReceiver(updateKeySearchReceiver, new IntentFilter("com.lannotra.freemusicsong.ACTION_SEARCH_MORE_SONG_PLAYTUBEFREE"));
                } catch (Exception e) {
                    try {
                        context.unregisterReceiver(updateKeySearchReceiver);
                        context.registerReceiver(updateKeySearchReceiver, new IntentFilter("com.lannotra.freemusicsong.ACTION_SEARCH_MORE_SONG_PLAYTUBEFREE"));
                    } catch (Exception unregEx) {
                        ToastManager.showShortToastMessage(context, "UnregisterReceiver fail");
                    }
                }
            }
        }

        /**
         * Entry point for every reload: initData, the search broadcast receiver and onResume all
         * call it.
         */
        private void loadDataForDetail() {
            // Clears all three lists in place, which keeps the adapters' references valid, tells
            // the adapters so that no list view is left out of step with them, and resets the
            // author page token and the duplicate map. tokenPage and startIndex are left as they
            // are.
            songLocalList.clear();
            songLoadmoreList.clear();
            songYoutubeLoadMoreList.clear();
            songLocalAdapter.notifyDataSetChanged();
            songLoadmoreAdapter.notifyDataSetChanged();
            songYoutubeLoadMoreAdapter.notifyDataSetChanged();
            tokenPageAuthor = "";
            idTopYoutubeMap.clear();
            // A new AsyncLongTaskProcess is built for each load and runs
            // asyncLongTaskGetSongListener.
            longTaskGetSongFromDatabase = new AsyncLongTaskProcess(asyncLongTaskGetSongListener);
            longTaskGetSongFromDatabase.execute();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Back in front, this screen takes its intent's selection back: a screen opened over it
            // may have changed the shared one and reloaded this list with it.
            if (getActivity() instanceof MusicDetailScreen && extras != null && (extras.getInt("type_lib") != typeLibSelected
                    || extras.getInt("type_playlist") != typePlaylist || !TextUtils.equals(extras.getString("value_lib_selected"), valueLibSelected))) {
                // getExtras puts this screen's own intent selection back into the statics before
                // the reload, so the list, title and menus match this screen again.
                getExtras();
                loadDataForDetail();
            }
        }

        /**
         * Unregisters the receiver registered in initData before the base teardown; when none was
         * registered nothing is called.
         */
        @Override
        public void onDestroy() {
            if (context != null && updateKeySearchReceiver != null) {
                context.unregisterReceiver(updateKeySearchReceiver);
            }
            super.onDestroy();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }

        }

        /**
         * Plays songLoadmoreList from position: in music mode through playSongBase and a refresh
         * broadcast, otherwise by converting the list for YoutubeRelatedFragment, recording the
         * play values and broadcasting a play request.
         */
        private void processPlaySong(int position) {
            if (ConfigApp.IS_MUSIC) {
                playSongBase(songLoadmoreList, position, typeLibSelected, titleActionBar, valueLibSelected, false);
                sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_PLAYING_REFRESH_PLAYTUBEFREE");
            } else {
                YoutubeRelatedFragment.songListWillPlay = convertSongListToSongYoutubeList(songLoadmoreList);
                setValueForPlayNowSongOnline(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
                sendBroadcastYoutubeSongUI("com.lannotra.freemusicsong.DATA_YOUTUBE_PLAY_PLAYTUBEFREE");
            }
        }

        private View.OnClickListener onAddSongListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };

        private AdapterView.OnItemClickListener onItemMusicLocalClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
            }
        };

        private AdapterView.OnItemClickListener onMoreItemSongOnlineClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Rows of the online list play through processPlaySong with the clicked position.
                processPlaySong(position);
            }
        };

        private AdapterView.OnItemClickListener onListItemSongOnlineClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (ConfigApp.IS_MUSIC) {
                    // A row of the YouTube load-more list plays from that list, a row of the local
                    // list from songLocalList: the clicked position must index the list that is
                    // actually on screen.
                    if (adapterView == songYoutubeLoadMoreListView) {
                        playSongBase(convertSongYoutubeListToSongList(songYoutubeLoadMoreList), position, typeLibSelected
                                , titleActionBar, valueLibSelected, false);
                    } else {
                        playSongBase(convertSongYoutubeListToSongList(songLocalList), position, typeLibSelected
                                , titleActionBar, valueLibSelected, false);
                    }
                    sendBroadcastStatusSong("com.lannotra.freemusicsong.DATA_SONG_PLAYING_REFRESH_PLAYTUBEFREE");
                } else {
                    if (adapterView == songYoutubeLoadMoreListView) {
                        // In video mode the list on screen and the seen-id map are handed on
                        // first, then setValueForPlayNow records position, type, title, value and
                        // playlist kind before the play broadcast.
                        processAssignListYoutubeSong(songYoutubeLoadMoreList, idTopYoutubeMap);
                    } else {
                        processAssignListYoutubeSong(songLocalList, idTopYoutubeMap);
                    }
                    setValueForPlayNow(typeLibSelected, titleActionBar, valueLibSelected, position, typePlaylist);
                    sendBroadcastYoutubeSongUI("com.lannotra.freemusicsong.DATA_YOUTUBE_PLAY_PLAYTUBEFREE");
                }
            }
        };

        private View.OnClickListener onMoreInfoYoutubePlaylistListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rowTag = (String) view.getTag();
                String[] tagParts = rowTag.split(",");
                positionMoreFunction = Integer.valueOf(tagParts[1]);
                songYoutubeSelected = songLocalList.get(positionMoreFunction);
                valueStringHearder = getString(R.string.title_playlist);
                statusMoreFunction = 0;
                isMusic = 0;
                typeLibSelectedBase = 0;
                DialogManager.showMoreFunctionLibDialog(context, songOnlineSelected.getTitle()
                        , statusMoreFunction, iMoreFunctionLibCallback);
            }
        };

        /**
         * Opens the YouTube row popup; the row position is the second comma-separated part of the
         * view's tag, so a tag of "song,4" selects row 4.
         */
        private View.OnClickListener onMoreInfoYoutubeSongListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rowTag = (String) view.getTag();
                String[] tagParts = rowTag.split(",");
                positionMoreFunction = Integer.valueOf(tagParts[1]);
                // isMusic 0 marks a YouTube row, which sends processDeleteSongDetail into its
                // YouTube branch.
                isMusic = 0;
                // Type 2 rows come from songLocalList with the variant set by typePlaylist (7
                // gives 0, 6 gives 1, others 5); every other type reads the YouTube load-more list
                // with variant 3.
                if (typeLibSelected == 2) {
                    if (typePlaylist == 7) {
                        typeMoreFunction = 0;
                    } else if (typePlaylist == 6) {
                        typeMoreFunction = 1;
                    } else {
                        typeMoreFunction = 5;
                    }
                    songYoutubeSelected = songLocalList.get(positionMoreFunction);
                } else {
                    typeMoreFunction = 3;
                    songYoutubeSelected = songYoutubeLoadMoreList.get(positionMoreFunction);
                }
                showPopupMenuSongYoutube(view, typeMoreFunction, onMenuYoutubeSongListener);
            }
        };

        // Popup menu onclick
        protected PopupMenu.OnMenuItemClickListener onMenuYoutubeSongListener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item acts on the song stored by the more button: share builds a video link
                // from songYoutubeSelected's id, while the iTunes download and more-songs items
                // pass songOnlineSelected.
                switch (item.getItemId()) {
                    case R.id.item_add_to_playlist:
                        processAddToPlaylist();
                        break;
                    case R.id.item_add_favorite:
                        processAddToFavorite();
                        break;
                    case R.id.item_goto_artist:
                        processViewRelateArtist();
                        break;
                    case R.id.item_add_following:
                        processAddToFollowing();
                        break;
                    case R.id.item_goto_album:
                        processViewRelateAlbum();
                        break;
                    case R.id.item_delete:
                        displayDeleteMaterialDialog();
                        break;
                    case R.id.item_share:
                        String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                        displayDialogShare(getString(R.string.title_share_video), linkVideoShare);
                        DialogManager.closeMoreFunctionDialog();
                        break;
                    case R.id.item_download_on_itunes:
                        processDownloadOnITunes(songOnlineSelected);
                        break;
                    case R.id.item_more_songs:
                        processMoreSongs(songOnlineSelected);
                        break;
                    default:
                        break;
                }
                // Returning true reports every item, including unknown ids, as handled.
                return true;
            }
        };

        /**
         * Dialog callback for a YouTube song; its actions work on songYoutubeSelected through the
         * base class helpers, and sharing closes the dialog after showing the share choice.
         */
        private IMoreFunctionVideoCallback iMoreFunctionVideoCallback = new IMoreFunctionVideoCallback() {
            @Override
            public void addToFavorite() {
                processAddToFavorite();
            }

            @Override
            public void addToMarkReview() {
                processAddToMarkReview();
            }

            @Override
            public void addToFollowing() {
                processAddToFollowing();
            }

            @Override
            public void viewInfo() {
                processViewComment(songYoutubeSelected);
            }

            @Override
            public void deleteSong() {
                processDeleteSongYoutube(iDeleteSongCallback);
            }

            @Override
            public void addToPlaylist() {
                processAddToPlaylist();
            }

            @Override
            public void shareVideo() {
                String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                displayDialogShare(getString(R.string.title_share_video), linkVideoShare);
                DialogManager.closeMoreFunctionDialog();
            }
        };

        /**
         * Dialog callback for library rows acting on songOnlineSelected; the related artist and
         * album actions first set titleActionBarBase from a string built with that song's title.
         */
        private IMoreFunctionLibCallback iMoreFunctionLibCallback = new IMoreFunctionLibCallback() {
            @Override
            public void renamePlaylist() {

            }

            @Override
            public void viewInfo() {
                processViewPropeties();
            }

            @Override
            public void deleteSong() {
                // Delete first asks for confirmation, and the callback then runs
                // processDeleteSongDetail.
                displayDialogDeleteConfirm(iDeleteSongCallback, getString(R.string.title_delete_song)
                        , getString(R.string.msg_delete_song_confirm));
            }

            @Override
            public void playVideo() {

            }

            @Override
            public void playAudio() {

            }

            @Override
            public void addToPlaylist() {
                processAddToPlaylist(songOnlineSelected);
            }

            @Override
            public void resetScoreFavorSong() {

            }

            @Override
            public void addToFavorite() {
                processAddToFavorite(songOnlineSelected);
            }

            @Override
            public void moreSongs() {
                DialogManager.closeMoreFunctionDialog();
                processMoreSongs(songOnlineSelected);
            }

            @Override
            public void viewArtistRelate() {
                titleActionBarBase = context.getString(R.string.title_artist_relate, songOnlineSelected.getTitle());
                processViewRelateArtist();
            }

            @Override
            public void viewAlbumRelate() {
                titleActionBarBase = context.getString(R.string.title_album_relate, songOnlineSelected.getTitle());
                processViewRelateAlbum();
            }
        };

        /**
         * Opens the online row popup: the tag's second part is the position, isMusic 1 marks an
         * online row, and the type picks both the menu variant and the list the row comes from.
         */
        private View.OnClickListener onMoreInfoOnlineSongListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rowTag = (String) view.getTag();
                String[] tagParts = rowTag.split(",");
                positionMoreFunction = Integer.valueOf(tagParts[1]);
                isMusic = 1;
                switch (typeLibSelected) {
                    case 20:
                        typeMoreFunction = 3;
                        songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
                        break;
                    case 21:
                        typeMoreFunction = 3;
                        songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
                        break;
                    // Types 22 and 23 read songLocalList into songYoutubeSelected with variants 0
                    // and 1; the rest read songLoadmoreList, type 30 with variant 2, the only
                    // online variant processDeleteSongDetail deletes.
                    case 22:
                        typeMoreFunction = 0;
                        songYoutubeSelected = songLocalList.get(positionMoreFunction);
                        break;
                    case 23:
                        typeMoreFunction = 1;
                        songYoutubeSelected = songLocalList.get(positionMoreFunction);
                        break;
                    case 30:
                        typeMoreFunction = 2;
                        songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
                        break;
                    case 33:
                        typeMoreFunction = 3;
                        songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
                        break;
                    default:
                        typeMoreFunction = 3;
                        songOnlineSelected = songLoadmoreList.get(positionMoreFunction);
                        break;
                }
                // typeLibSelectedBase passes the current type to the base class actions the popup
                // triggers.
                typeLibSelectedBase = typeLibSelected;
                showPopupMenuSong(view, typeMoreFunction, onMenuOnlineSongListener, false);
            }
        };

        // Popup menu onclick
        protected PopupMenu.OnMenuItemClickListener onMenuOnlineSongListener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Same item ids as the YouTube popup, but each action uses songOnlineSelected;
                // following calls processAddAlbumToFavorite and share goes through
                // processRequestAndShareSongYoutube.
                switch (item.getItemId()) {
                    case R.id.item_add_to_playlist:
                        processAddToPlaylist(songOnlineSelected);
                        break;
                    case R.id.item_add_favorite:
                        processAddToFavorite(songOnlineSelected);
                        break;
                    case R.id.item_goto_artist:
                        processViewRelateArtist();
                        break;
                    case R.id.item_add_following:
                        processAddAlbumToFavorite(songOnlineSelected);
                        break;
                    case R.id.item_goto_album:
                        processViewRelateAlbum();
                        break;
                    case R.id.item_delete:
                        displayDeleteMaterialDialog();
                        break;
                    case R.id.item_share:
                        processRequestAndShareSongYoutube(songOnlineSelected);
                        break;
                    case R.id.item_download_on_itunes:
                        processDownloadOnITunes(songOnlineSelected);
                        break;
                    case R.id.item_more_songs:
                        processMoreSongs(songOnlineSelected);
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Menu
        private IMoreFunctionSongOnlineCallback iMoreFunctionSongOnlineCallback = new IMoreFunctionSongOnlineCallback() {
            @Override
            public void addToPlaylist() {
                processAddToPlaylist(songOnlineSelected);
            }

            @Override
            public void addToFavorite() {
                processAddToFavorite(songOnlineSelected);
            }

            @Override
            public void addToPlayNext() {

            }

            @Override
            public void addToQueue() {

            }

            @Override
            public void autoCachedSongs() {

            }

            @Override
            public void viewLyrics() {

            }

            @Override
            public void deleteSong() {
                processDeleteSongYoutube(iDeleteSongCallback);
            }

            @Override
            public void playVideo() {

            }

            @Override
            public void shareMusicOnline() {
                processRequestAndShareSongYoutube(songOnlineSelected);
            }

            @Override
            public void addArtistToFollowing() {
                processAddToFollowing(songOnlineSelected);
            }

            @Override
            public void viewAlbumRelate() {
                titleActionBarBase = context.getString(R.string.title_album_relate, songOnlineSelected.getTitle());
                processViewRelateAlbum();
            }

            @Override
            public void viewArtistRelate() {
                titleActionBarBase = context.getString(R.string.title_artist_relate, songOnlineSelected.getTitle());
                processViewRelateArtist();
            }

            @Override
            public void moreSongs() {
                DialogManager.closeMoreFunctionDialog();
                processMoreSongs(songOnlineSelected);
            }

            @Override
            public void downloadITunes() {
                DialogManager.closeMoreFunctionDialog();
                processDownloadOnITunes(songOnlineSelected);
            }
        };

        // Menu
        private IMoreFunctionArtistOnlineCallBack iMoreFunctionArtistOnlineCallBack = new IMoreFunctionArtistOnlineCallBack() {
            @Override
            public void suffle() {

            }

            @Override
            public void autoCachedSongs() {

            }

            @Override
            public void renamePlaylist() {
                processRenamePlaylist(true);
            }

            @Override
            public void addToFollowing() {
                processAddToFollowing(albumOnlineSelected);
            }

            @Override
            public void addToPlayNext() {

            }

            @Override
            public void addToQueue() {

            }

            @Override
            public void gotoArtist() {
                processGoToArtist(albumOnlineSelected);
            }

            @Override
            public void removeFollowing() {
                processDeletePlaylistYoutube(true);
            }

            @Override
            public void playVideo() {
                DialogManager.closeMoreFunctionDialog();
            }

            @Override
            public void shareArtist() {
                String linkVideoShare = WebServiceConfig.getVideoLink(songYoutubeSelected.getSongId());
                displayDialogShare(getString(R.string.title_share_video), linkVideoShare);
                DialogManager.closeMoreFunctionDialog();
            }

            @Override
            public void addSongsToPlayList() {
                typeLibSelectedBase = typeLibSelected;
                valueLibSelectedBase = valueLibSelected;
                processAddToPlaylist();
            }
        };

        // delete song - detail screen
        protected IDeleteSongCallback iDeleteSongCallback = new IDeleteSongCallback() {
            @Override
            public void processDeleteSong(boolean isSuccess) {
                // The success flag is ignored: processDeleteSongDetail performs its own deletion
                // and shows its own result.
                processDeleteSongDetail();
            }
        };

        /**
         * Follows the uploader of songYoutubeSelected: the channel id is the channel prefix
         * followed by the song's playlist id, or the username when that id is empty; the response
         * is parsed, stored as a YouTube artist and confirmed by toast.
         */
        @Override
        protected void processAddToFollowing() {
            String userIdUploader = songYoutubeSelected.getPlaylistId();
            String channelId = ConstantConfig.PREFIX_CHANNEL + userIdUploader;
            if (userIdUploader.equalsIgnoreCase("")) {
                channelId = songYoutubeSelected.getUsername();
            }
            ApiManager.requestUserFromYoutube(context, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ArtistYoutube authorYoutube = ParserManager
                            .parserChannelYoutubResponse(response);
                    // A response that parses to an empty username is dropped without any toast.
                    if (!authorYoutube.getArtistUsername().equalsIgnoreCase("")) {
                        authorYoutube.setType(TYPE_ARTIST_YOUTUBE);
                        long insertCode = DatabaseManager.instance(context)
                                .insertOrUpdateArtistYoutube(authorYoutube);
                        ToastManager.showShortToastConfirmWithDatabase(context
                                , insertCode
                                , context.getString(R.string.msg_follow_success)
                                , context.getString(R.string.msg_follow_fail));
                        // the Following tab reloads on this broadcast
                        if (insertCode > -1) {
                            // The insert code gates the broadcast: -1 means the insert failed and
                            // nothing is sent.
                            sendBroadcastUpdateFollowing();
                        }
                    }
                }

                @Override
                public void responseFailWithCode(int errorCode) {
                    ToastManager.showShortToastMessageDebug(context,
                            context.getString(R.string.msg_follow_fail));
                }
            }, channelId);
            // The menu dialog closes as soon as the request starts; the result arrives later in
            // the callback.
            DialogManager.closeMoreFunctionDialog();
        }

        @Override
        protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
        }

        // delete song
        public void displayDeleteMaterialDialog() {
            // Confirm runs processDeleteSongDetail; cancel only closes the dialog.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(getString(R.string.title_delete_song));
            builder.content(getString(R.string.msg_delete_song_confirm));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    processDeleteSongDetail();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.cancel();
                }
            });
            builder.positiveText(R.string.ok);
            builder.positiveColor(context.getResources().getColor(R.color.dialog_positive));
            builder.negativeText(R.string.cancel);
            builder.build().show();
        }

        /**
         * Deletes the song picked through a row menu, reading isMusic, typeMoreFunction,
         * typePlaylist and positionMoreFunction set when the menu opened. When no branch deletes,
         * as for an online row outside a playlist, returnCode stays -1 and the fail toast shows.
         */
        private void processDeleteSongDetail() {
            long returnCode = -1;
            if (isMusic == 1) {
                if (typeMoreFunction == 2) {
                    returnCode = DatabaseManager.instance(context)
                            .deleteSongOfPlaylistSong(valueLibSelected, songOnlineSelected.getSongId());
                    songLoadmoreList.remove(positionMoreFunction);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }
            } else if (isMusic == 0) {
                // Under type 2 this first result is replaced by the favorite, history or playlist
                // deletion, which decides the toast; other types keep the deleteSong result.
                returnCode = DatabaseManager.instance(context).deleteSong(songOnlineSelected);
                if (typeLibSelected == 2) {
                    if (typePlaylist == 7) {
                        returnCode = DatabaseManager.instance(context)
                                .deleteSongYoutube(songYoutubeSelected.getSongId(), MARK_FAVORITE);
                    } else if (typePlaylist == 6) {
                        returnCode = DatabaseManager.instance(context)
                                .deleteSongYoutube(songYoutubeSelected.getSongId(), 0);
                    } else {
                        // Playlist
                        returnCode = DatabaseManager.instance(context)
                                .deleteSongOfPlaylistSong(valueLibSelected, songYoutubeSelected.getSongId());
                    }
                    // The row at positionMoreFunction leaves the list whatever the database
                    // returned, and the count is refreshed from the remaining size.
                    songLocalList.remove(positionMoreFunction);
                    songLocalAdapter.setListSongYoutube(songLocalList);
                    songLocalAdapter.notifyDataSetChanged();
                } else {
                    songLocalList.remove(positionMoreFunction);
                    songLocalAdapter.setListSongYoutube(songLocalList);
                    songLocalAdapter.notifyDataSetChanged();
                }
                numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLocalList.size()));
            }
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.msg_delete_success);
                sendBroadcastUpdateSongInPlaylist();
            } else {
                ToastManager.showShortToastMessage(context, R.string.msg_delete_fail);
            }
            DialogManager.closeAlertDialog();
            DialogManager.closeMoreFunctionDialog();
        }

        /**
         * Process call Service
         */
        private void processCallServiceTopItunes() {
            // Requests the top list and appends to songLoadmoreList, skipping blank titles and ids
            // already in idTopYoutubeMap: a response of A, B, A with B untitled adds only A. The
            // whole list, not just the new songs, is then written with insertListSongOnline.
            ApiManager.requestTopMusicItunes(context, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
                    ArrayList<Song> parsedSongs = ParserManager.parserItunesSongResponse(response, 1);
                    for (Song song : parsedSongs) {
                        if (!song.getTitle().trim().equals("")
                                && !idTopYoutubeMap.containsKey(song.getSongId())) {
                            songLoadmoreList.add(song);
                            idTopYoutubeMap.put(song.getSongId(), "");
                        }
                    }
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int errorCode) {
                    setNoSongTopITunesLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
                }
            });
        }

        /**
         * Same top-list request and filtering as processCallServiceTopItunes, used for load-more
         * of type 13, but nothing is written to the database.
         */
        private void processCallServiceTrendITunes() {
            ApiManager.requestTopMusicItunes(context, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
                    ArrayList<Song> parsedSongs = ParserManager.parserItunesSongResponse(response, 1);
                    for (Song song : parsedSongs) {
                        if (!song.getTitle().trim().equals("")
                                && !idTopYoutubeMap.containsKey(song.getSongId())) {
                            songLoadmoreList.add(song);
                            idTopYoutubeMap.put(song.getSongId(), "");
                        }
                    }
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int errorCode) {
                    setNoSongTopITunesLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
                }
            });
        }

        /**
         * Requests the tracks of album idAlbum for region idNation, replaces songLoadmoreList with
         * the parsed result and writes it with insertListSongOnline before showing it.
         */
        private void processCallServiceSongInAlbumItunes(final String idAlbum, String idNation) {
            ApiManager.requestSongInAlbumItunes(context, idAlbum, idNation, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
                    songLoadmoreList = ParserManager.parserItunesSongInAlbumResponse(response, idAlbum);
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int errorCode) {
                    setNoSongTopITunesLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
                }
            });
        }

        /**
         * Requests the top songs of genre idGenre, saves their ranking and any unknown songs, then
         * reloads songLoadmoreList from the database with the same region and genre query progress
         * runs for type 33.
         */
        private void processCallServiceGenreITunes(final String idGenre) {
            ApiManager.requestTopMusicGenreItunes(context, idGenre, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
                    ArrayList<Song> parsedSongs = ParserManager.parserItunesSongResponse(response, 1, idGenre);

                    ArrayList<RegionSong> listTopRegionSong = new ArrayList<>();
                    ArrayList<Song> listSongUpdate = new ArrayList<>();
                    HashMap<String, String> songsIdMaps = DatabaseManager.instance(context).getAllSongId();
                    String regionId = SharedPreferenceManager.getInstance(context).getRegion().getId();

                    // Each song's index in the response is its rank, so A, B, C give rows (A,0),
                    // (B,1), (C,2) for the region and genre; only ids not yet in getAllSongId are
                    // queued as new songs.
                    for (int i = 0; i < parsedSongs.size(); i++) {
                        Song song = parsedSongs.get(i);
                        if (!songsIdMaps.containsKey(song.getSongId())) {
                            listSongUpdate.add(song);
                        }
                        listTopRegionSong.add(new RegionSong(song.getSongId(), i, regionId, idGenre));
                    }

                    // replace the stored region ranking and insert new songs
                    DatabaseManager.instance(context).deleteAllRegionSongByIdNation(regionId, idGenre);
                    DatabaseManager.instance(context).insertListRegionSong(listTopRegionSong);
                    DatabaseManager.instance(context).insertListSongOnline(listSongUpdate);
                    // Reading back from the database means this shows exactly what the next stored
                    // load of type 33 will show.
                    songLoadmoreList = DatabaseManager.instance(context).getAllRegionSongs(regionId, idGenre);
                    setNoSongTopITunesLabel();
                    setVisibleListView(false);
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int errorCode) {
                    setNoSongTopITunesLabel();
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
                }
            });
        }

        /**
         * Runs an iTunes search for query and replaces songLoadmoreList with its results, which
         * are not written to the database; a failed request shows only a debug toast.
         */
        private void processCallServiceSearchSongItunes(String query) {
            ApiManager.requestSearchItunes(context, query, false, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
                    songLoadmoreList = ParserManager.parserItunesSongSearchResponse(response);
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int errorCode) {
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_fail);
                }
            });
        }

        /**
         * Requests songs related to idAlbum, passing typeSong and isAlbum unchanged to the parser.
         * Only types 31, 32 and 34 write the result back, and a failure goes to
         * getSongWhenCallServerFail with the same arguments.
         */
        private void processCallServiceRelateSongAlbumItunes(final String idAlbum, final int typeSong, final boolean isAlbum) {
            ApiManager.requestSongRelateAlbumItunes(context, idAlbum, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_success);
                    songLoadmoreList = ParserManager.parserItunesSongRelateResponse(response, idAlbum, typeSong, isAlbum);
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    if (typeLibSelected == 31 ||
                            typeLibSelected == 32 ||
                            typeLibSelected == 34) {
                        DatabaseManager.instance(context).insertListSongOnline(songLoadmoreList);
                    }
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                }

                @Override
                public void responseFailWithCode(int errorCode) {
                    ToastManager.showShortToastMessageDebug(context, R.string.msg_request_relate_fail);
                    getSongWhenCallServerFail(idAlbum, typeSong, isAlbum);
                }
            });
        }

        /**
         * Fallback after a related-songs request fails: for an album it shows the songs stored
         * under idAlbum when there are any.
         */
        private void getSongWhenCallServerFail(String idAlbum, int typeSong, boolean isAlbum) {
            // Only album requests have a database fallback. Non-album failures show the no-song
            // label.
            if (isAlbum) {
                songLoadmoreList = DatabaseManager.instance(context).getSongByIdAlbumOnline(idAlbum);
                if (songLoadmoreList.size() > 0) {
                    setVisibleListView(false);
                    setNoSongTopITunesLabel();
                    songLoadmoreAdapter.setSongList(songLoadmoreList);
                    songLoadmoreAdapter.notifyDataSetChanged();
                } else {
                    setNoSongTopITunesLabel();
                }
            } else {
                setNoSongTopITunesLabel();
            }
        }

        /**
         * Fetches the next page of a channel's videos with the current tokenPageAuthor and
         * startIndex; each response stores the token for the following page, and blank titles or
         * ids already seen are skipped, so overlapping pages add nothing twice.
         */
        private void processCallServiceSongArtistYoutube(final String channelId) {
            ApiManager.requestSongFromYoutube(context, 3
                    , tokenPageAuthor, channelId, new IApiCallback() {
                @Override
                public void responseSuccess(String response) {
                    tokenPageAuthor = ParserManager.parserTokenPageResponse(response);
                    ArrayList<SongYoutube> parsedVideos = ParserManager.parserYoutubeSongInfoResponse(response);
                    for (SongYoutube video : parsedVideos) {
                        if (!video.getTitle().trim().equals("")
                                && !idTopYoutubeMap.containsKey(video.getSongId())) {
                            songYoutubeLoadMoreList.add(video);
                            idTopYoutubeMap.put(video.getSongId(), "");
                        }
                    }
                    setVisibleListView(false);
                    setNoSongArtistLoadMore();
                    songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
                    songYoutubeLoadMoreAdapter.notifyDataSetChanged();
                    // onLoadMoreComplete runs on both success and failure, so the list leaves its
                    // loading state either way.
                    songYoutubeLoadMoreListView.onLoadMoreComplete();
                }

                @Override
                public void responseFailWithCode(int errorCode) {
                    setNoSongArtistLoadMore();
                    songYoutubeLoadMoreListView.onLoadMoreComplete();
                }
            }, channelId, startIndex);
        }

        // request song from text search
        public void processCallRequestSongYoutube(String query) {
            // Text search pages use tokenPage and the query; results are appended without the
            // blank-title or duplicate checks, and setNoSongArtistLoadMore runs only on failure.
            ApiManager.requestSongFromYoutube(context,
                    5, tokenPage, "", new IApiCallback() {
                        @Override
                        public void responseSuccess(String response) {
                            tokenPage = ParserManager.parserTokenPageResponse(response);
                            ArrayList<SongYoutube> parsedVideos = ParserManager.parserYoutubeSongInfoResponse(response);
                            for (SongYoutube video : parsedVideos) {
                                songYoutubeLoadMoreList.add(video);
                            }
                            songYoutubeLoadMoreAdapter.setListSongYoutube(songYoutubeLoadMoreList);
                            songYoutubeLoadMoreAdapter.notifyDataSetChanged();
                            songYoutubeLoadMoreListView.onLoadMoreComplete();
                            setVisibleListView(false);
                        }

                        @Override
                        public void responseFailWithCode(int errorCode) {
                            setNoSongArtistLoadMore();
                            songYoutubeLoadMoreListView.onLoadMoreComplete();
                        }
                    }, query, startIndex);
        }

        /**
         * Label for lib
         */
        private void setNoSongTopITunesLabel() {
            // With rows, the header shows album info for the list and the no-song label hides;
            // with none, the list hides and the label, set to no song, becomes its empty view.
            if (songLoadmoreList.size() > 0) {
                setInfoHeaderAlbum(songLoadmoreListView, songLoadmoreList, titleActionBar, typeLibSelected);
                noSongTxt.setVisibility(View.GONE);
                songLoadmoreListView.setVisibility(View.VISIBLE);
            } else {
                songLoadmoreListView.setVisibility(View.GONE);
                noSongTxt.setText(getString(R.string.no_song));
                songLoadmoreListView.setEmptyView(noSongTxt);
            }
        }

        /**
         * Refreshes the header for the YouTube list, then either shares the list with the player
         * or sets the no-song label as the list's empty view.
         */
        private void setNoSongArtistLoadMore() {
            setInfoHeaderYoutubeListView(songYoutubeLoadMoreListView, songYoutubeLoadMoreList, titleActionBar, typeLibSelected);
            if (songYoutubeLoadMoreList.size() > 0) {
                noSongTxt.setVisibility(View.GONE);
                if (typeLibSelected == 15 || typeLibSelected == 16
                        || typeLibSelected == 17
                        || typeLibSelected == 19
                        || typeLibSelected == 18) {
                    // For types 15 to 19 the player's load-more list is refilled with these videos
                    // and gets its own copy of the seen-id map, so ids added here later leave the
                    // player's map unchanged.
                    YoutubePlayerScreeActivity.songLoadmoreList.clear();
                    for (SongYoutube video : songYoutubeLoadMoreList) {
                        YoutubePlayerScreeActivity.songLoadmoreList.add(video);
                    }
                    YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(idTopYoutubeMap);
                }
            } else {
                songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
                noSongTxt.setText(getString(R.string.no_song));
                songYoutubeLoadMoreListView.setEmptyView(noSongTxt);
            }
        }

        /**
         * Hides all three lists, then shows the one for the type and re-sorts its list by the
         * stored sort index: online types songLoadmoreList, type 2 songLocalList, all others
         * songYoutubeLoadMoreList; the header count comes from that list.
         */
        private void setVisibleListView(boolean isMusic) {
            resetVisibleAllListView();
            if (typeLibSelected == 20 || typeLibSelected == 33 ||
                    typeLibSelected == 34 || typeLibSelected == 25 ||
                    typeLibSelected == 26 || typeLibSelected == 28 ||
                    typeLibSelected == 29 || typeLibSelected == 31 ||
                    typeLibSelected == 32 || typeLibSelected == 35 ||
                    typeLibSelected == 36 || typeLibSelected == 30 ||
                    typeLibSelected == 38 || typeLibSelected == 37) {
                // The field takes sortSong's result, so the callers pass songLoadmoreList to the
                // adapter after this call, as the online callbacks do.
                songLoadmoreList = sortSong(songLoadmoreList, SharedPreferenceManager.getInstance(context).getValueSortSong());
                songLoadmoreListView.setVisibility(View.VISIBLE);
                numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLoadmoreList.size()));
            } else {
                if (typeLibSelected == 2) {
                    songLocalList = sortSongYoutube(songLocalList, SharedPreferenceManager.getInstance(context).getValueSortSong());
                    songLocalListView.setVisibility(View.VISIBLE);
                    numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songLocalList.size()));
                } else {
                    songYoutubeLoadMoreList = sortSongYoutube(songYoutubeLoadMoreList, SharedPreferenceManager.getInstance(context).getValueSortSong());
                    songYoutubeLoadMoreListView.setVisibility(View.VISIBLE);
                    numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songYoutubeLoadMoreList.size()));
                }
            }
        }

        private void resetVisibleAllListView() {
            songYoutubeLoadMoreListView.setVisibility(View.GONE);
            songLocalListView.setVisibility(View.GONE);
            songLoadmoreListView.setVisibility(View.GONE);
        }

        /**
         * LoadmoreListView
         */
        private LoadMoreListView.OnLoadMoreListener onLoadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more event starts a fresh LoadDataTask.
                new LoadDataTask().execute();
            }
        };

        /**
         * Waits TIME_DELAY_LOAD_MORE on a background thread, then sets startIndex from the list in
         * use and starts the request for the type: 11 top list, 13 trend list, 15, 16 and 18
         * channel videos, 37 iTunes search, 5 text search; other types start nothing.
         */
        private class LoadDataTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                if (!isCancelled()) {
                    try {
                        // An interrupted sleep is ignored and the request still starts.
                        Thread.sleep(ConstantConfig.TIME_DELAY_LOAD_MORE);
                    } catch (InterruptedException e) {
                    }
                    if (typeLibSelected == 11) {
                        startIndex = songLoadmoreList.size();
                        processCallServiceTopItunes();
                    } else if (typeLibSelected == 13) {
                        startIndex = songLoadmoreList.size();
                        processCallServiceTrendITunes();
                    } else if (typeLibSelected == 15 || typeLibSelected == 16
                            || typeLibSelected == 18) {
                        startIndex = songYoutubeLoadMoreList.size();
                        processCallServiceSongArtistYoutube(valueLibSelected);
                    } else if (typeLibSelected == 37) {
                        startIndex = songLoadmoreList.size();
                        processCallServiceSearchSongItunes(valueLibSelected);
                    } else if (typeLibSelected == 5) {
                        startIndex = songYoutubeLoadMoreList.size();
                        // Later pages of a text search use querySearch rather than
                        // valueLibSelected.
                        processCallRequestSongYoutube(querySearch);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Only the online adapter is notified here, on the main thread after the
                // background step; the YouTube callbacks notify their own adapter.
                songLoadmoreAdapter.notifyDataSetChanged();
                super.onPostExecute(result);
            }

            @Override
            protected void onCancelled() {
            }
        }

        /**
         * Picks dialog texts by typePlaylist for type 2; other types keep an empty title and
         * message.
         */
        private View.OnClickListener onCleanHistoryClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleDialog = "";
                String messageDialog = "";
                if (typeLibSelected == 2) {
                    if (typePlaylist == 7) {
                        titleDialog = getString(R.string.title_clean_favorite);
                        messageDialog = getString(R.string.msg_clean_favorite);
                    } else if (typePlaylist == 6) {
                        titleDialog = getString(R.string.title_clean_history);
                        messageDialog = getString(R.string.msg_clean_history);
                    } else {
                        titleDialog = getString(R.string.title_clean_playlist);
                        messageDialog = getString(R.string.msg_clean_playlist);
                    }
                }
                displayCleanAllFavoriteMaterialDialog(titleDialog, messageDialog);
            }
        };

        /**
         * Confirmation dialog whose positive button runs processCleanFavorite and whose negative
         * button only cancels.
         */
        public void displayCleanAllFavoriteMaterialDialog(String title, String message) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(title);
            builder.content(message);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    processCleanFavorite();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.cancel();
                }
            });
            builder.positiveText(R.string.ok);
            builder.positiveColor(context.getResources().getColor(R.color.dialog_positive));
            builder.negativeText(R.string.cancel);
            builder.build().show();
        }

        private View.OnClickListener onClickConfirmCleanFavorite = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processCleanFavorite();
            }
        };

        /**
         * Deletes every song of the type 2 selection: favorites for typePlaylist 7, history for 6,
         * otherwise all songs of the playlist valueLibSelected. For other types nothing is
         * deleted, returnCode stays -1 and the fail toast shows.
         */
        private void processCleanFavorite() {
            long returnCode = -1;
            if (typeLibSelected == 2) {
                if (typePlaylist == 7) {
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(MARK_FAVORITE);
                } else if (typePlaylist == 6) {
                    returnCode = DatabaseManager.instance(context).deleteAllYoutubeByType(0);
                } else { // playlist
                    returnCode = DatabaseManager.instance(context).deleteAllSongOfPlaylistSong(valueLibSelected);
                }
            }
            if (returnCode > -1) {
                ToastManager.showShortToastMessage(context, R.string.msg_clean_success);
                // On success the list on screen is emptied in place rather than reloaded, and the
                // count shows zero.
                numberSongHeaderTxt.setText(StringUtility.getNumberSongs(0));
                songLocalList.clear();
                songLocalAdapter.setListSongYoutube(songLocalList);
                songLocalAdapter.notifyDataSetChanged();
                sendBroadcastUpdateSongInPlaylist();
            } else {
                ToastManager.showShortToastMessage(context, R.string.msg_clean_fail);
            }
            DialogManager.closeAlertDialog();
        }
    }
}
