/*
 * Checks StringUtility helpers on plain values: Region to string and back, song ids built from
 * song fields, the empty check, song count text, the cover size rewrite and timestamp formatting.
 */
package com.lannotra.freemusicsong.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lannotra.freemusicsong.database.datamodel.Region;
import com.lannotra.freemusicsong.database.datamodel.Song;
import com.lannotra.freemusicsong.utilbase.StringUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StringUtilityTest {

    @Test
    public void regionSurvivesTheStringRoundTripWithEmptyFields() {
        // An empty flag and a false boolean must both come back, so the string form keeps empty
        // fields in their place.
        Region region = StringUtility.convertStringToRegionObject(StringUtility.convertRegionObjectToString(
                new Region("VN", "Viet Nam", "Vietnamese", "", false)));
        assertEquals("VN", region.getId());
        assertEquals("Viet Nam", region.getName());
        assertEquals("Vietnamese", region.getLanguage());
        assertEquals("", region.getFlag());
        assertFalse(region.isYoutubeSupport());
        // The true case shows the boolean is not always read back as false.
        assertTrue(StringUtility.convertStringToRegionObject(StringUtility.convertRegionObjectToString(
                new Region("US", "United States", "English", "", true))).isYoutubeSupport());
    }

    /**
     * Only artist, title, album and duration are set, and the album is fixed, so ids can differ
     * only by the other three.
     */
    private static Song track(String artist, String title, int duration) {
        Song song = new Song();
        song.setArtist(artist);
        song.setTitle(title);
        song.setAlbum("Album");
        song.setDuration(duration);
        return song;
    }

    @Test
    public void songIdIsTheSameForTheSameTrackOnly() {
        // Upper or lower case in artist and title does not change the id.
        assertEquals(StringUtility.createSongID(track("Band", "Song", 200)),
                StringUtility.createSongID(track("BAND", "song", 200)));
        // Duration 200 against 201 changes the id.
        assertNotEquals(StringUtility.createSongID(track("Band", "Song", 200)),
                StringUtility.createSongID(track("Band", "Song", 201)));
        // A different artist changes the id.
        assertNotEquals(StringUtility.createSongID(track("Band", "Song", 200)),
                StringUtility.createSongID(track("Other", "Song", 200)));
    }

    @Test
    public void textRules() {
        assertTrue(StringUtility.isEmpty(null));
        assertTrue(StringUtility.isEmpty(""));
        // A leading space makes the string non-empty; nothing is trimmed.
        assertFalse(StringUtility.isEmpty(" a"));

        assertEquals("1 song", StringUtility.getNumberSongs(1));
        // Zero takes the plural, like 12; only 1 is singular.
        assertEquals("0 songs", StringUtility.getNumberSongs(0));
        assertEquals("12 songs", StringUtility.getNumberSongs(12));

        // The "100x100bb" part becomes "600x600bb" and the rest of the URL is kept.
        assertEquals("http://127.0.0.1/art/600x600bb.jpg",
                StringUtility.getImageHD("http://127.0.0.1/art/100x100bb.jpg"));
        // Empty input gives empty output.
        assertEquals("", StringUtility.getImageHD(""));

        // the media store gives seconds
        TimeZone saved = TimeZone.getDefault();
        // UTC fixes the output; finally restores the default zone so other tests are not shifted.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 86410 seconds is one day (86400) plus 10 seconds after the epoch, so the day
            // advances by one and the time reads 00:00:10.
            assertEquals("1970-01-02 00:00:10", StringUtility.getDateFromTimestamp("86410"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
