package com.lannotra.freemusicsong.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.configuration.WebServiceConfig;
import com.lannotra.freemusicsong.database.dao.DaoSongOnline;
import com.lannotra.freemusicsong.database.dao.DaoSongYoutube;
import com.lannotra.freemusicsong.database.dao.DatabaseManager;
import com.lannotra.freemusicsong.database.datamodel.AlbumOnline;
import com.lannotra.freemusicsong.database.datamodel.ArtistYoutube;
import com.lannotra.freemusicsong.database.datamodel.Playlist;
import com.lannotra.freemusicsong.database.datamodel.PlaylistSong;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.database.datamodel.SongYoutube;
import com.lannotra.freemusicsong.fragmentactivities.ArtistOnlineDetailScreen;
import com.lannotra.freemusicsong.fragmentactivities.MusicDetailScreen;
import com.lannotra.freemusicsong.interfacemain.IDeleteSongCallback;
import com.lannotra.freemusicsong.mainactivities.YoutubePlayerScreeActivity;
import com.lannotra.freemusicsong.managementbase.ApiManager;
import com.lannotra.freemusicsong.managementbase.DialogManager;
import com.lannotra.freemusicsong.managementbase.IApiCallback;
import com.lannotra.freemusicsong.managementbase.ParserManager;
import com.lannotra.freemusicsong.managementbase.SharedPreferenceManager;
import com.lannotra.freemusicsong.managementbase.ToastManager;
import com.lannotra.freemusicsong.musicplayercore.MusicPlayerService;
import com.lannotra.freemusicsong.utilbase.StringUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Base of every list screen: the list header (song count, duration, clean, sort), sorting, the
 * play helpers of both builds, the broadcasts the screens and players listen to, and the popup
 * menus of songs and videos with the actions they lead to.
 */
public class ContentBaseFragment extends Fragment {

    /**
     * Watch marks of stored videos besides the history (0): the favourites, the review list, and
     * the copies kept for playlists (so that cleaning the history leaves the playlists whole).
     */
    public static final int MARK_FAVORITE = 1;
    public static final int MARK_REVIEW = 2;
    public static final int MARK_PLAYLIST = 3;
    /**
     * Playlist types: playlists of online songs (opened as type 30) and of videos (type 2).
     */
    public static final int TYPE_PLAYLIST_SONG = 4;
    public static final int TYPE_PLAYLIST_VIDEO = 5;
    /**
     * typeAlbum of the favourite albums; type of the followed YouTube channels and online artists.
     */
    public static final int TYPE_ALBUM_FAVORITE = 1;
    /**
     * Followed channels and followed online artists share one table. This type is the only thing
     * that tells them apart.
     */
    public static final int TYPE_ARTIST_YOUTUBE = 0;
    public static final int TYPE_ARTIST_ONLINE = 1;

    /**
     * Set in onAttach and null before it, so nothing that uses it can run earlier.
     */
    protected FragmentActivity context;
    protected String tag = getClass().getSimpleName();
    protected LayoutInflater inflater;
    protected CacheImage cacheImage = new CacheImage();
    protected boolean isShowingChild = false;

    // list header, made in onCreateView and added to the lists by addListHeader
    private View headerView;
    protected TextView numberSongHeaderTxt;
    protected TextView durationHeaderTxt;
    protected LinearLayout cleanSongLayout;
    protected Spinner sortSpinner;

    // what the popup menu or the more-function dialog was opened on; empty until one is chosen
    protected int positionMoreFunction = 0;
    protected SongYoutube songYoutubeSelected = new SongYoutube();
    protected Song songOnlineSelected = new Song();
    protected AlbumOnline albumOnlineSelected = new AlbumOnline();
    protected String valueStringHearder = "";
    protected int statusMoreFunction = 0;
    /**
     * 1 when the selection is an online song (songOnlineSelected), 0 when it is a video.
     */
    protected int isMusic = 0;
    /**
     * Type, title and value of the list this screen shows. The playlist actions read
     * valueLibSelectedBase as the playlist id.
     */
    protected int typeLibSelectedBase = 0;
    protected String titleActionBarBase = "";
    protected String valueLibSelectedBase = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity. Any other activity throws ClassCastException here.
        context = (FragmentActivity) activity;
    }

    /**
     * Makes the list header; subclasses call it first and then use the header fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without a parent because addListHeader attaches it to a list later.
        headerView = inflater.inflate(R.layout.header_song_list, null, false);
        numberSongHeaderTxt = (TextView) headerView.findViewById(R.id.number_song_header_txt);
        durationHeaderTxt = (TextView) headerView.findViewById(R.id.duration_header_txt);
        cleanSongLayout = (LinearLayout) headerView.findViewById(R.id.clean_song_layout);
        sortSpinner = (Spinner) headerView.findViewById(R.id.sort_spinner);
        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(context,
                R.array.sort_song_entries, android.R.layout.simple_spinner_item);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        // Returns null. Each subclass builds its own view after calling this, and only the header
        // is made here.
        return null;
    }

    /**
     * Set by the pager adapter when this fragment is a detail page shown in place of a tab's list.
     */
    public void setShowingChild(boolean isShowingChild) {
        this.isShowingChild = isShowingChild;
    }

    public boolean isShowingChild() {
        return isShowingChild;
    }

    protected int getActionBarSize() {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // -1 when the theme defines no action bar size.
        int actionBarSize = a.getDimensionPixelSize(0, -1);
        // A TypedArray must be recycled once read; it cannot be used after this.
        a.recycle();
        return actionBarSize;
    }

    /**
     * Adds the header to a list. Every list of a screen gets the same header; only one list is
     * shown at a time, so it shows in that one. The list's row click listener, set before this,
     * keeps getting positions in the song list (the header is not counted).
     */
    protected void addListHeader(final ListView listView) {
        // false makes the header unselectable, so taps on it reach no listener.
        listView.addHeaderView(headerView, null, false);
        // Only a listener set before this call gets wrapped. One set afterwards receives raw
        // positions that count the header.
        final AdapterView.OnItemClickListener onItemClickListener = listView.getOnItemClickListener();
        if (onItemClickListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With one header, the first song sits at list position 1 and reaches the
                    // listener as 0.
                    onItemClickListener.onItemClick(parent, view, position - listView.getHeaderViewsCount(), id);
                }
            });
        }
    }

    protected void setInfoHeaderYoutubeListView(ListView listView, ArrayList<SongYoutube> songList) {
        // long, because the sum of many durations in milliseconds can pass the int range.
        long duration = 0;
        for (SongYoutube song : songList) {
            duration += song.getDuration();
        }
        numberSongHeaderTxt.setText(StringUtility.getNumberSongs(songList.size()));
        durationHeaderTxt.setText(formatDuration(duration));
    }

    /**
     * Also offers the clean action for a type 2 list (favourites, history or a playlist).
     */
    protected void setInfoHeaderYoutubeListView(ListView listView, ArrayList<SongYoutube> songList,
                                                String title, int typeLib) {
        setInfoHeaderYoutubeListView(listView, songList);
        // INVISIBLE keeps the clean action's space, so the header layout does not shift between
        // list types.
        cleanSongLayout.setVisibility(typeLib == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setInfoHeaderAlbum(ListView listView, ArrayList<Song> songList, String title, int typeLib) {
        // title and typeLib are not used. The songs are converted only so they can be counted and
        // their durations summed.
        setInfoHeaderYoutubeListView(listView, convertSongListToSongYoutubeList(songList));
    }

    /**
     * A duration in milliseconds (as the services give it) as "m:ss", or "h:mm:ss" from an hour up.
     */
    private static String formatDuration(long millis) {
        // For example, 3725000 ms is 3725 s and gives "1:02:05", while 65000 ms gives "1:05".
        // Anything under a second gives "0:00".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Sorts the list in place by the sort spinner position (0 keeps the order, 1 title, 2 artist,
     * 3 newest added first) and returns the same list, so adapters holding it stay valid.
     */
    protected ArrayList<Song> sortSong(ArrayList<Song> songList, int sortPosition) {
        return sortList(songList, sortPosition, new SortKey<Song>() {
            @Override
            public String of(Song song, int sortPosition) {
                // Position 3 sorts by dateAdd as text. Dates stored as millisecond strings order
                // correctly this way while they have the same number of digits.
                return sortPosition == 1 ? song.getTitle() : sortPosition == 2 ? song.getArtist() : song.getDateAdd();
            }
        });
    }

    /**
     * Same as sortSong; a video's artist is its author (channel name).
     */
    protected ArrayList<SongYoutube> sortSongYoutube(ArrayList<SongYoutube> songList, int sortPosition) {
        return sortList(songList, sortPosition, new SortKey<SongYoutube>() {
            @Override
            public String of(SongYoutube song, int sortPosition) {
                return sortPosition == 1 ? song.getTitle() : sortPosition == 2 ? song.getAuthor() : song.getDateAdd();
            }
        });
    }

    /**
     * The text an item is sorted by at a sort position (1 title, 2 artist, 3 date added).
     */
    private interface SortKey<T> {
        String of(T item, int sortPosition);
    }

    private static <T> ArrayList<T> sortList(ArrayList<T> list, final int sortPosition, final SortKey<T> key) {
        // Position 0, and any value outside 1 to 3, leaves the list in its order.
        if (sortPosition >= 1 && sortPosition <= 3) {
            // Collections.sort is stable, so items with equal keys keep their previous order.
            Collections.sort(list, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    String textA = key.of(a, sortPosition);
                    String textB = key.of(b, sortPosition);
                    // Position 3 swaps the arguments, which puts the newest first.
                    return sortPosition == 3 ? compareText(textB, textA) : compareText(textA, textB);
                }
            });
        }
        return list;
    }

    /**
     * Case-insensitive; a missing (null) text counts as empty.
     */
    private static int compareText(String a, String b) {
        // A null text counts as empty and so sorts before any non-empty text.
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }

    /**
     * Music build: plays songList from position in MusicPlayerService. The type, title and value
     * of the list and the last flag are not kept; the player needs only the songs and the
     * position.
     */
    protected void playSongBase(ArrayList<Song> songList, int position, int typeLib, String title,
                                String valueLib, boolean isOption) {
        // A copy, so later changes to songList do not reach the player's list.
        MusicPlayerMainFragment.songListWillPlay = new ArrayList<Song>(songList);
        // The list and the position are set before the service gets PLAY, so the action finds them
        // there.
        MusicPlayerMainFragment.orderSongPlaying = position;
        Intent intent = new Intent(context, MusicPlayerService.class);
        intent.setAction("com.lannotra.freemusicsong.musicplayercore.action.PLAY");
        // startService also starts the service when it is not running.
        context.startService(intent);
    }

    /**
     * Online songs as videos, for the video player's list.
     */
    protected ArrayList<SongYoutube> convertSongListToSongYoutubeList(ArrayList<Song> songList) {
        ArrayList<SongYoutube> songYoutubeList = new ArrayList<SongYoutube>();
        for (Song song : songList) {
            songYoutubeList.add(DaoSongYoutube.convertSongToSongYoutube(song));
        }
        return songYoutubeList;
    }

    protected ArrayList<Song> convertSongYoutubeListToSongList(ArrayList<SongYoutube> songYoutubeList) {
        ArrayList<Song> songList = new ArrayList<Song>();
        for (SongYoutube songYoutube : songYoutubeList) {
            songList.add(DaoSongOnline.convertSongYoutubeToSong(songYoutube));
        }
        return songList;
    }

    /**
     * Video build: the list's videos become the player's list, and their ids the player's
     * load-more ids.
     */
    protected void processAssignListYoutubeSong(ArrayList<SongYoutube> songYoutubeList,
                                                HashMap<String, String> idYoutubeMap) {
        // Both are copies, so the caller's list and map can change afterwards without reaching the
        // player.
        YoutubeRelatedFragment.songListWillPlay = new ArrayList<SongYoutube>(songYoutubeList);
        YoutubePlayerScreeActivity.idLoadmoreMap = new HashMap<String, String>(idYoutubeMap);
    }

    /**
     * Video build: the video at position of the player's list becomes the one to play. The list's
     * type, title, value and playlist type are not kept.
     */
    protected void setValueForPlayNow(int typeLib, String title, String valueLib, int position, int typePlaylist) {
        YoutubeRelatedFragment.orderYoutubePlaying = position;
        // Reads the list set by processAssignListYoutubeSong, so call that first. A position
        // outside that list throws IndexOutOfBoundsException.
        YoutubeRelatedFragment.youtubeCurrentSong = YoutubeRelatedFragment.songListWillPlay.get(position);
    }

    /**
     * Same as setValueForPlayNow, for a list of online songs converted with convertSongListToSongYoutubeList.
     */
    protected void setValueForPlayNowSongOnline(int typeLib, String title, String valueLib, int position,
                                                int typePlaylist) {
        setValueForPlayNow(typeLib, title, valueLib, position, typePlaylist);
    }

    // broadcasts

    private void sendBroadcast(String action, String extraName, String value) {
        Intent intent = new Intent(action);
        // Each broadcast carries exactly one string extra, under the name its receiver reads.
        intent.putExtra(extraName, value);
        context.sendBroadcast(intent);
    }

    /**
     * A status of the music player (DATA_SONG_...), read by UpdateSongQueueReceiver.
     */
    protected void sendBroadcastStatusSong(String status) {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_STATUS_SONG_PLAYING_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_STATUS_SONG_PLAYING_PLAYTUBEFREE", status);
    }

    /**
     * A status for the video screen (DATA_YOUTUBE_PLAY, _COMPLETE, _ERROR), read by
     * UpdateSongYoutubeUIReceiver.
     */
    protected void sendBroadcastYoutubeSongUI(String status) {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_STATUS_YOUTUBE_PLAYING_UI_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_STATUS_YOUTUBE_PLAYING_UI_PLAYTUBEFREE", status);
    }

    /**
     * The video player's state for its play/pause control, read by UpdatePlayPauseYoutubeReceiver.
     */
    protected void sendBroadcastPlayPauseYoutube(String status) {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_STATUS_YOUTUBE_PLAY_PAUSE_PLAYTUBEFREE", status);
    }

    /**
     * DATA_FULL_SCREEN or DATA_MINIMIZE_SCREEN, read by FullScreenReceiver.
     */
    protected void sendBroadcastFullScreen(String status) {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_FULL_SCREEN_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_FULL_SCREEN_PLAYTUBEFREE", status);
    }

    protected void sendBroadcastUpdateSongInPlaylist() {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_UPDATE_PLAYLIST_SONG_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_UPDATE_PLAYLIST_SONG_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.DATA_UPDATE_PLAYLIST_SONG_PLAYTUBEFREE");
    }

    protected void sendBroadcastUpdateHistoryYoutube() {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_UPDATE_HISTORY_YOUTUBE_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_UPDATE_HISTORY_YOUTUBE_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.DATA_UPDATE_HISTORY_YOUTUBE_PLAYTUBEFREE");
    }

    protected void sendBroadcastUpdateFavoriteYoutube() {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_YOUTUBE_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_UPDATE_FAVORITE_YOUTUBE_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.DATA_UPDATE_FAVORITE_YOUTUBE_PLAYTUBEFREE");
    }

    protected void sendBroadcastUpdateFavoriteAlbum() {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_UPDATE_FAVORITE_ALBUM_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_UPDATE_FAVORITE_ALBUM_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.DATA_UPDATE_FAVORITE_ALBUM_PLAYTUBEFREE");
    }

    protected void sendBroadcastUpdateFollowing() {
        sendBroadcast("com.lannotra.freemusicsong.ACTION_UPDATE_FOLLOWING_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.VALUE_UPDATE_FOLLOWING_PLAYTUBEFREE",
                "com.lannotra.freemusicsong.DATA_UPDATE_FOLLOWING_PLAYTUBEFREE");
    }

    // popup menus

    /**
     * Menu of an online song; type 2 (a song of the user's playlist) also offers delete. The last
     * flag changes nothing.
     */
    protected void showPopupMenuSong(View view, int type, PopupMenu.OnMenuItemClickListener listener,
                                     boolean isOption) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_song_online, popupMenu.getMenu());
        // Delete is offered only for a song inside one of the user's playlists.
        popupMenu.getMenu().findItem(R.id.item_delete).setVisible(type == 2);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }

    /**
     * Menu of a video: type 0 favourites, 1 history, 5 a playlist (these offer delete), 3 any
     * other list. A favourite is not offered to the favourites again.
     */
    protected void showPopupMenuSongYoutube(View view, int type, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_song_youtube, popupMenu.getMenu());
        // Delete is offered only for lists backed by stored videos: favourites, history and
        // playlists.
        popupMenu.getMenu().findItem(R.id.item_delete).setVisible(type == 0 || type == 1 || type == 5);
        popupMenu.getMenu().findItem(R.id.item_add_favorite).setVisible(type != 0);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }

    // popup actions

    /**
     * Stores a copy of a video under a watch mark, dated now; the video keeps its own mark.
     */
    private long insertSongYoutube(SongYoutube songYoutube, int markWatch) {
        // The mark and date are restored after the insert. The caller's object, often an item of a
        // shown list, keeps its own mark, which later deletes go by.
        int oldMark = songYoutube.getMarkWatch();
        String oldDate = songYoutube.getDateAdd();
        songYoutube.setMarkWatch(markWatch);
        songYoutube.setDateAdd(String.valueOf(System.currentTimeMillis()));
        // A result above -1 counts as success; every caller checks it that way.
        long insertCode = DatabaseManager.instance(context).insertSongYoutube(songYoutube);
        songYoutube.setMarkWatch(oldMark);
        songYoutube.setDateAdd(oldDate);
        return insertCode;
    }

    /**
     * Adds the selected video to a video playlist chosen in a dialog (or a new one).
     */
    protected void processAddToPlaylist() {
        showChoosePlaylistDialog(TYPE_PLAYLIST_VIDEO, null);
    }

    /**
     * Adds an online song to a song playlist chosen in a dialog (or a new one).
     */
    protected void processAddToPlaylist(Song song) {
        showChoosePlaylistDialog(TYPE_PLAYLIST_SONG, song);
    }

    /**
     * Lists the playlists of one type after a first "new playlist" entry.
     */
    private void showChoosePlaylistDialog(final int typePlaylist, final Song song) {
        final ArrayList<Playlist> playlists = new ArrayList<Playlist>();
        for (Playlist playlist : DatabaseManager.instance(context).selectAllPlaylist()) {
            // Only playlists of the kind being added to, so a video never goes into a song
            // playlist or a song into a video playlist.
            if (playlist.getType() == typePlaylist) {
                playlists.add(playlist);
            }
        }
        // The extra slot is the "new playlist" entry at index 0, so names[i + 1] is playlists[i].
        CharSequence[] names = new CharSequence[playlists.size() + 1];
        names[0] = getString(R.string.title_new_playlist);
        for (int i = 0; i < playlists.size(); i++) {
            names[i + 1] = playlists.get(i).getName();
        }
        // The more-function dialog closes before the list dialog opens, so the two never stack.
        DialogManager.closeMoreFunctionDialog();
        new MaterialDialog.Builder(context)
                .title(getString(R.string.menu_add_to_playlist))
                .items(names)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which - 1 maps back past the first entry. Index 0 creates a new
                        // playlist.
                        if (which > 0) {
                            addSongToPlaylist(playlists.get(which - 1), song);
                            return;
                        }
                        showPlaylistNameDialog(getString(R.string.title_new_playlist), "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence name) {
                                Playlist playlist = new Playlist();
                                // The id is the creation time in milliseconds, and the date added
                                // repeats it.
                                playlist.setId(String.valueOf(System.currentTimeMillis()));
                                playlist.setName(name.toString());
                                playlist.setType(typePlaylist);
                                playlist.setDateAdd(playlist.getId());
                                // Only a stored playlist gets the song. A failed insert leaves no
                                // link behind.
                                if (DatabaseManager.instance(context).insertPlaylist(playlist) > -1) {
                                    addSongToPlaylist(playlist, song);
                                } else {
                                    ToastManager.showShortToastMessage(context, R.string.msg_action_fail);
                                }
                            }
                        });
                    }
                })
                .build().show();
    }

    /**
     * Asks for a playlist name; an empty or blank name is refused with a message and onName is
     * not called. onName gets the trimmed name.
     */
    private void showPlaylistNameDialog(String title, String name, final MaterialDialog.InputCallback onName) {
        new MaterialDialog.Builder(context)
                .title(title)
                .input(getString(R.string.hint_playlist_name), name, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Trimmed first, so a name made only of spaces is refused like an empty
                        // one.
                        String newName = input.toString().trim();
                        if (StringUtility.isEmpty(newName)) {
                            ToastManager.showShortToastMessage(context, R.string.msg_playlist_name_empty);
                        } else {
                            onName.onInput(dialog, newName);
                        }
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .build().show();
    }

    /**
     * Links the song (an online song, or the selected video when song is null) to the playlist.
     * The song is stored first where the playlist's list reads it: an online song once in the
     * online songs, a video as a playlist copy.
     */
    private void addSongToPlaylist(Playlist playlist, Song song) {
        DatabaseManager databaseManager = DatabaseManager.instance(context);
        String idSong;
        if (song != null) {
            idSong = song.getSongId();
            // An online song is stored only once by id, however many playlists it joins.
            if (!databaseManager.getAllSongId().containsKey(idSong)) {
                databaseManager.insertListSongOnline(Arrays.asList(song));
            }
        } else {
            idSong = songYoutubeSelected.getSongId();
            // The video is stored as a playlist copy. Cleaning the history or the favourites
            // therefore leaves it in the playlist.
            insertSongYoutube(songYoutubeSelected, MARK_PLAYLIST);
        }
        PlaylistSong playlistSong = new PlaylistSong();
        playlistSong.setIdPlaylist(playlist.getId());
        playlistSong.setIdSong(idSong);
        // The link keeps the playlist's type, so song and video links stay apart.
        playlistSong.setType(playlist.getType());
        playlistSong.setDateAdd(String.valueOf(System.currentTimeMillis()));
        long insertCode = databaseManager.insertListPlaylistSong(Arrays.asList(playlistSong));
        ToastManager.showShortToastConfirmWithDatabase(context, insertCode,
                R.string.msg_add_playlist_success, R.string.msg_action_fail);
        // Open playlist lists reload only after a successful link.
        if (insertCode > -1) {
            sendBroadcastUpdateSongInPlaylist();
        }
    }

    /**
     * The selected video into the favourites.
     */
    protected void processAddToFavorite() {
        addSongYoutubeToFavorite(songYoutubeSelected);
    }

    /**
     * An online song into the favourites (the favourites hold videos).
     */
    protected void processAddToFavorite(Song song) {
        // The favourites hold videos, so the online song is stored as a video record.
        addSongYoutubeToFavorite(DaoSongYoutube.convertSongToSongYoutube(song));
    }

    private void addSongYoutubeToFavorite(SongYoutube songYoutube) {
        long insertCode = insertSongYoutube(songYoutube, MARK_FAVORITE);
        ToastManager.showShortToastConfirmWithDatabase(context, insertCode,
                R.string.msg_add_favorite_success, R.string.msg_action_fail);
        if (insertCode > -1) {
            sendBroadcastUpdateFavoriteYoutube();
        }
        // Closed whatever the result, after the toast has reported it.
        DialogManager.closeMoreFunctionDialog();
    }

    /**
     * The album of an online song into the favourite albums.
     */
    protected void processAddAlbumToFavorite(Song song) {
        AlbumOnline album = new AlbumOnline();
        // The album's id, name, artist and art all come from the song, so a song without album
        // data gives an album without it.
        album.setId(song.getIdAlbum());
        album.setName(song.getAlbum());
        album.setArtist(song.getArtist());
        album.setIdArtist(song.getIdArtist());
        album.setAlbumArt(song.getAlbumArt());
        album.setGenre(song.getGenre());
        album.setDateAdd(String.valueOf(System.currentTimeMillis()));
        album.setTypeAlbum(TYPE_ALBUM_FAVORITE);
        long insertCode = DatabaseManager.instance(context).insertAlbumOnline(album);
        ToastManager.showShortToastConfirmWithDatabase(context, insertCode,
                R.string.msg_add_album_favorite_success, R.string.msg_action_fail);
        if (insertCode > -1) {
            // Open favourite-album grids reload only after a successful insert.
            sendBroadcastUpdateFavoriteAlbum();
        }
    }

    /**
     * Follows the channel of the selected video with what the video tells of it.
     */
    protected void processAddToFollowing() {
        ArtistYoutube artist = new ArtistYoutube();
        // The channel id fills both the artist id and the channel id; the followed grid reads the
        // channel id.
        artist.setArtistId(songYoutubeSelected.getChannelId());
        artist.setChannelId(songYoutubeSelected.getChannelId());
        artist.setArtistName(songYoutubeSelected.getAuthor());
        artist.setArtistUsername(songYoutubeSelected.getUsername());
        artist.setAlbumArt(songYoutubeSelected.getAlbumArt());
        artist.setType(TYPE_ARTIST_YOUTUBE);
        followArtist(artist);
    }

    /**
     * Follows the (online) artist of a song.
     */
    protected void processAddToFollowing(Song song) {
        followArtist(newOnlineArtist(song.getIdArtist(), song.getArtist(), song.getAlbumArt()));
    }

    /**
     * Follows the (online) artist of an album.
     */
    protected void processAddToFollowing(AlbumOnline album) {
        followArtist(newOnlineArtist(album.getIdArtist(), album.getArtist(), album.getAlbumArt()));
    }

    private ArtistYoutube newOnlineArtist(String idArtist, String name, String albumArt) {
        ArtistYoutube artist = new ArtistYoutube();
        artist.setArtistId(idArtist);
        // The artist id is stored as the channel id too, the same way a channel is stored.
        artist.setChannelId(idArtist);
        artist.setArtistName(name);
        artist.setAlbumArt(albumArt);
        // Type 1 keeps online artists out of the followed-channels grid, which reads type 0 only.
        artist.setType(TYPE_ARTIST_ONLINE);
        return artist;
    }

    private void followArtist(ArtistYoutube artist) {
        // Every follow sets the update date to now, including following the same artist again.
        artist.setDateUpdate(String.valueOf(System.currentTimeMillis()));
        long insertCode = DatabaseManager.instance(context).insertOrUpdateArtistYoutube(artist);
        ToastManager.showShortToastConfirmWithDatabase(context, insertCode,
                R.string.msg_follow_success, R.string.msg_follow_fail);
        if (insertCode > -1) {
            sendBroadcastUpdateFollowing();
        }
        DialogManager.closeMoreFunctionDialog();
    }

    /**
     * The selected video into the review (watch later) list.
     */
    protected void processAddToMarkReview() {
        // The review list gets no broadcast, so no open list reloads after this.
        long insertCode = insertSongYoutube(songYoutubeSelected, MARK_REVIEW);
        ToastManager.showShortToastConfirmWithDatabase(context, insertCode,
                R.string.msg_mark_review_success, R.string.msg_action_fail);
        DialogManager.closeMoreFunctionDialog();
    }

    /**
     * Opens the video's page, where its comments are.
     */
    protected void processViewComment(SongYoutube songYoutube) {
        startViewIntent(WebServiceConfig.getVideoLink(songYoutube.getSongId()));
        DialogManager.closeMoreFunctionDialog();
    }

    private void startViewIntent(String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Opens MusicDetailScreen on a list.
     */
    protected void openMusicDetailScreen(int typeLib, String valueLib, String title) {
        openScreen(MusicDetailScreen.class, typeLib, valueLib, title);
    }

    /**
     * Opens a screen on a list, with the extras MusicDetailFragmentTab.getExtras reads.
     */
    private void openScreen(Class<?> screen, int typeLib, String valueLib, String title) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("value_name_lib", title);
        intent.putExtra("type_lib", typeLib);
        intent.putExtra("value_lib_selected", valueLib);
        // 0 is not a playlist kind (7, 6 or a playlist type), so the opened list is not treated as
        // one.
        intent.putExtra("type_playlist", 0);
        context.startActivity(intent);
    }

    /**
     * The artist of the selection: an online song's artist songs (type 29), or a video's channel
     * videos (type 18).
     */
    protected void processViewRelateArtist() {
        DialogManager.closeMoreFunctionDialog();
        // isMusic decides which selection field is read; the other may still hold an older item.
        if (isMusic == 1) {
            openMusicDetailScreen(29, songOnlineSelected.getIdArtist(), songOnlineSelected.getArtist());
        } else {
            openMusicDetailScreen(18, songYoutubeSelected.getChannelId(), songYoutubeSelected.getAuthor());
        }
    }

    /**
     * The album of the selected online song (type 28).
     */
    protected void processViewRelateAlbum() {
        DialogManager.closeMoreFunctionDialog();
        // Uses the online song selection only, whatever isMusic says.
        openMusicDetailScreen(28, songOnlineSelected.getIdAlbum(), songOnlineSelected.getAlbum());
    }

    /**
     * The online artist screen of an album's artist (its songs, type 31, and albums).
     */
    protected void processGoToArtist(AlbumOnline album) {
        DialogManager.closeMoreFunctionDialog();
        openScreen(ArtistOnlineDetailScreen.class, 31, album.getIdArtist(), album.getArtist());
    }

    /**
     * More songs of a song's artist: its online artist screen (songs, type 31, and albums).
     */
    protected void processMoreSongs(Song song) {
        openScreen(ArtistOnlineDetailScreen.class, 31, song.getIdArtist(), song.getArtist());
    }

    /**
     * Shows title, artist, album and duration of the selection.
     */
    protected void processViewPropeties() {
        String properties;
        String title;
        if (isMusic == 1) {
            title = songOnlineSelected.getTitle();
            properties = getString(R.string.song_properties, title, songOnlineSelected.getArtist(),
                    songOnlineSelected.getAlbum(), formatDuration(songOnlineSelected.getDuration()));
        } else {
            title = songYoutubeSelected.getTitle();
            properties = getString(R.string.song_properties, title, songYoutubeSelected.getAuthor(),
                    songYoutubeSelected.getAlbum(), formatDuration(songYoutubeSelected.getDuration()));
        }
        DialogManager.closeMoreFunctionDialog();
        new MaterialDialog.Builder(context)
                .title(title)
                .content(properties)
                .positiveText(R.string.ok)
                .build().show();
    }

    /**
     * Opens the song's page in the iTunes store of the stored region.
     */
    protected void processDownloadOnITunes(Song song) {
        // Locale.US keeps the lowercasing the same on every device locale, for example a Turkish
        // one, where "I" would not become "i".
        String idNation = SharedPreferenceManager.getInstance(context).getRegion().getId().toLowerCase(Locale.US);
        // The store path takes the region, then the album id, with the song id as the i parameter.
        startViewIntent("https://itunes.apple.com/" + idNation + "/album/id" + song.getIdAlbum()
                + "?i=" + song.getSongId());
    }

    /**
     * Finds the song's video (the first search result for its title and artist), then shares its
     * link.
     */
    protected void processRequestAndShareSongYoutube(Song song) {
        DialogManager.closeMoreFunctionDialog();
        ApiManager.requestSongFromYoutube(context, 5, "", "", new IApiCallback() {
            @Override
            public void responseSuccess(String response) {
                ArrayList<SongYoutube> videos = ParserManager.parserYoutubeSongInfoResponse(response);
                // Only the first result is shared. No results shows the same message as a failed
                // request.
                if (videos.size() > 0) {
                    displayDialogShare(getString(R.string.title_share_video),
                            WebServiceConfig.getVideoLink(videos.get(0).getSongId()));
                } else {
                    ToastManager.showShortToastMessage(context, R.string.msg_request_fail);
                }
            }

            @Override
            public void responseFailWithCode(int errorCode) {
                ToastManager.showShortToastMessage(context, R.string.msg_request_fail);
            }
        }, song.getTitle() + " " + song.getArtist(), 0);
    }

    /**
     * Deletes the selected video from the list of its own mark, then tells the callback.
     */
    protected void processDeleteSongYoutube(IDeleteSongCallback iDeleteSongCallback) {
        int deleteCode = DatabaseManager.instance(context)
                .deleteSongYoutube(songYoutubeSelected.getSongId(), songYoutubeSelected.getMarkWatch());
        // The callback gets true when the delete code is above -1.
        iDeleteSongCallback.processDeleteSong(deleteCode > -1);
    }

    private Playlist selectPlaylist(String idPlaylist) {
        for (Playlist playlist : DatabaseManager.instance(context).selectAllPlaylist()) {
            // A linear search over all playlists; it returns null when no playlist has the id.
            if (playlist.getId().equals(idPlaylist)) {
                return playlist;
            }
        }
        return null;
    }

    /**
     * Deletes, once confirmed, the playlist valueLibSelectedBase with its song links. When this
     * screen is that playlist's list (isDetailScreen), the screen closes.
     */
    protected void processDeletePlaylistYoutube(final boolean isDetailScreen) {
        DialogManager.closeMoreFunctionDialog();
        DialogManager.showConfirmDialog(context, getString(R.string.title_delete_playlist),
                getString(R.string.msg_delete_playlist_confirm), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Links are deleted first, then the playlist, so no link is left pointing
                        // at a removed playlist.
                        DatabaseManager.instance(context).deleteAllSongOfPlaylistSong(valueLibSelectedBase);
                        // Above 0 means a row was deleted. 0 means no playlist had that id.
                        if (DatabaseManager.instance(context).deletePlaylist(valueLibSelectedBase) > 0) {
                            ToastManager.showShortToastMessage(context, R.string.msg_delete_playlist_success);
                            sendBroadcastUpdateSongInPlaylist();
                            if (isDetailScreen) {
                                // This screen was the deleted playlist's list, so it closes rather
                                // than show it.
                                context.finish();
                            }
                        } else {
                            ToastManager.showShortToastMessage(context, R.string.msg_action_fail);
                        }
                    }
                });
    }

    /**
     * Renames the playlist valueLibSelectedBase; an empty name is refused. When this screen is
     * that playlist's list (isDetailScreen), its title follows.
     */
    protected void processRenamePlaylist(final boolean isDetailScreen) {
        DialogManager.closeMoreFunctionDialog();
        final Playlist playlist = selectPlaylist(valueLibSelectedBase);
        // The playlist may have been deleted since this screen was opened.
        if (playlist == null) {
            ToastManager.showShortToastMessage(context, R.string.msg_action_fail);
            return;
        }
        showPlaylistNameDialog(getString(R.string.title_rename_playlist), playlist.getName(),
                new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence name) {
                        // The name arrives already trimmed and non-empty from
                        // showPlaylistNameDialog.
                        playlist.setName(name.toString());
                        if (DatabaseManager.instance(context).updatePlaylist(playlist) > 0) {
                            ToastManager.showShortToastMessage(context, R.string.msg_rename_playlist_success);
                            sendBroadcastUpdateSongInPlaylist();
                            if (isDetailScreen) {
                                // Kept in titleActionBarBase as well, so code that reads the title
                                // later sees the new name.
                                titleActionBarBase = playlist.getName();
                                context.setTitle(titleActionBarBase);
                            }
                        } else {
                            ToastManager.showShortToastMessage(context, R.string.msg_action_fail);
                        }
                    }
                });
    }

    /**
     * The system share chooser with the link.
     */
    protected void displayDialogShare(String title, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        // A chooser is shown even when only one app can share.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Asks before a delete; OK tells the callback, which closes the dialog through
     * DialogManager.closeAlertDialog.
     */
    protected void displayDialogDeleteConfirm(final IDeleteSongCallback iDeleteSongCallback, String title,
                                              String message) {
        DialogManager.closeMoreFunctionDialog();
        DialogManager.showConfirmDialog(context, title, message, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                iDeleteSongCallback.processDeleteSong(true);
            }
        });
    }

    /**
     * Loads list and header images. Images are not fetched here: each image view shows the
     * placeholder artwork.
     */
    public static class CacheImage {
        public void loadAlbumStreamProfileImage(String uri, ImageView imageView) {
            // uri is not used. Every call shows the same placeholder.
            imageView.setImageResource(R.drawable.detail_header_placeholder);
        }
    }
}
