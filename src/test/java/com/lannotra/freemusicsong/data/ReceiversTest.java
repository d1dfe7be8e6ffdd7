/*
 * Calls each broadservice receiver's onReceive directly and records what reaches its handler. The
 * first test maps each extra key, which gets PREFIX prepended, to a receiver constructor and uses
 * a list's add as the handler. It expects the extra's text and then null for an intent without it.
 * The second test registers ProcessBluetoothControlReceiver for the bluetooth control action and
 * feeds media button key events to BluetoothControlReceiver. It checks which callbacks fire once
 * the main looper has run.
 */
package com.lannotra.freemusicsong.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.lannotra.freemusicsong.broadservice.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Each broadservice receiver hands the extra of its broadcast to its handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Package prefix prepended to every extra key and action name below.
     */
    private static final String PREFIX = "com.lannotra.freemusicsong.";

    @Test
    public void stringReceiversHandTheirExtraToTheHandler() {
        // A LinkedHashMap keeps insertion order, so receivers are checked in a fixed order and the
        // key names the failing one in the assertion message.
        Map<String, Function<IUpdateSongHandle, BroadcastReceiver>> receivers = new LinkedHashMap<>();
        receivers.put("VALUE_DISPLAY_ADS_PLAYTUBEFREE", DisplayAdsReceiver::new);
        receivers.put("VALUE_DISPLAY_HELP_US_PLAYTUBEFREE", DisplayHelpUsReceiver::new);
        receivers.put("VALUE_FULL_SCREEN_PLAYTUBEFREE", FullScreenReceiver::new);
        receivers.put("VALUE_UPDATE_CACHE_PLAYTUBEFREE", UpdateCacheReceiver::new);
        receivers.put("VALUE_UPDATE_FAVORITE_ALBUM_PLAYTUBEFREE", UpdateFavoriteAlbumReceiver::new);
        receivers.put("VALUE_UPDATE_FAVORITE_YOUTUBE_PLAYTUBEFREE", UpdateFavoriteYoutubeReceiver::new);
        receivers.put("VALUE_UPDATE_FOLLOWING_PLAYTUBEFREE", UpdateFollowingReceiver::new);
        receivers.put("VALUE_UPDATE_HISTORY_YOUTUBE_PLAYTUBEFREE", UpdateHistoryYoutubeReceiver::new);
        // The key must match the extra this receiver reads character for character; otherwise the
        // handler gets null twice and the assertion fails.
        receivers.put("VELUE_UPDATE_KEY_SEARCH_PLAYTUBEFREE", UpdateKeySearchReceiver::new);
        receivers.put("VALUE_UPDATE_NATION_SONG_PLAYTUBEFREE", UpdateNationReceiver::new);
        receivers.put("VALUE_STATUS_YOUTUBE_PLAY_PAUSE_PLAYTUBEFREE", UpdatePlayPauseYoutubeReceiver::new);
        receivers.put("VALUE_UPDATE_PLAYLIST_SONG_PLAYTUBEFREE", UpdateSongPlaylistReceiver::new);
        receivers.put("VALUE_STATUS_SONG_PLAYING_PLAYTUBEFREE", UpdateSongQueueReceiver::new);
        receivers.put("VALUE_STATUS_YOUTUBE_PLAYING_PLAYTUBEFREE", UpdateSongYoutubeReceiver::new);
        receivers.put("VALUE_STATUS_YOUTUBE_PLAYING_UI_PLAYTUBEFREE", UpdateSongYoutubeUIReceiver::new);

        Context context = RuntimeEnvironment.getApplication();
        for (Map.Entry<String, Function<IUpdateSongHandle, BroadcastReceiver>> entry : receivers.entrySet()) {
            // A fresh list for each receiver, so one receiver's output cannot satisfy another's
            // check.
            final List<String> received = new ArrayList<>();
            // received::add serves as the IUpdateSongHandle, which works because that interface
            // has a single abstract method taking the string.
            BroadcastReceiver receiver = entry.getValue().apply(received::add);
            // The action "any" is arbitrary; only the extra decides what the handler gets.
            receiver.onReceive(context, new Intent("any").putExtra(PREFIX + entry.getKey(), "value " + entry.getKey()));
            // without the extra the handler still hears, with null
            receiver.onReceive(context, new Intent("any"));
            // Expected: the extra's value from the first call, then null from the second.
            List<String> expected = new ArrayList<>();
            expected.add("value " + entry.getKey());
            expected.add(null);
            assertEquals(entry.getKey(), expected, received);
        }

        final List<String> back = new ArrayList<>();
        // Checked apart from the loop and only with its extra present, so only the value case is
        // covered for this receiver.
        new BackFragmentReceiver(back::add).onReceive(context,
                new Intent("any").putExtra(PREFIX + "VALUE_BACK_FRAGMENT_PLAYTUBEFREE", "home"));
        assertEquals(List.of("home"), back);
    }

    @Test
    public void mediaKeysReachTheBluetoothHandlerAsActions() {
        final List<String> actions = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // Registered on the application context for the control action, so broadcasts sent for it
        // reach these callbacks when the looper is run.
        context.registerReceiver(new ProcessBluetoothControlReceiver(new IBluetoothControlStatus() {
            public void onActionPlay() { actions.add("play"); }
            public void onActionStop() { actions.add("stop"); }
            public void onActionPause() { actions.add("pause"); }
            public void onActionNext() { actions.add("next"); }
            public void onActionResume() { actions.add("resume"); }
            public void onActionPrevious() { actions.add("previous"); }
        }), new IntentFilter(PREFIX + "ACTION_BLUETOOTH_CONTROL_PLAYTUBEFREE"));

        // Handles ACTION_MEDIA_BUTTON intents passed to it directly, without registration.
        BluetoothControlReceiver mediaButton = new BluetoothControlReceiver();
        // The key order matters because actions is compared in the same order.
        int[] keys = {KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_HEADSETHOOK,
                KeyEvent.KEYCODE_VOLUME_UP};
        for (int key : keys) {
            mediaButton.onReceive(context, new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            // key up sends nothing
            mediaButton.onReceive(context, new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        // Delivers the queued broadcasts; without this the registered receiver has not run and
        // actions is still empty.
        shadowOf(Looper.getMainLooper()).idle();

        // play/pause and the headset button resume; other keys are ignored
        assertEquals(List.of("play", "stop", "pause", "next", "previous", "resume"), actions);
    }
}
