package com.lannotra.freemusicsong.utilbase;

import com.lannotra.freemusicsong.database.datamodel.Region;
import com.lannotra.freemusicsong.database.datamodel.Song;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * String helpers shared by the screens, the player and the preferences.
 */
public class StringUtility {
    /**
     * Separates the fields of a region stored as one string.
     */
    private static final String REGION_SEPARATOR = "|";

    private static Random random = new Random();

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Stores a region as "id|name|language|flag|youtubeSupport".
     */
    public static String convertRegionObjectToString(Region region) {
        return region.getId() + REGION_SEPARATOR + region.getName() + REGION_SEPARATOR
                + region.getLanguage() + REGION_SEPARATOR + region.getFlag() + REGION_SEPARATOR
                + region.isYoutubeSupport();
    }

    /**
     * Reverse of convertRegionObjectToString.
     */
    public static Region convertStringToRegionObject(String value) {
        // The separator is escaped because split takes a regex. Limit -1 keeps trailing empty
        // fields, so all five fields stay.
        String[] fields = value.split("\\" + REGION_SEPARATOR, -1);
        // Expects the format written by convertRegionObjectToString. With fewer than five fields,
        // this throws ArrayIndexOutOfBoundsException.
        return new Region(fields[0], fields[1], fields[2], fields[3], Boolean.parseBoolean(fields[4]));
    }

    /**
     * Id of a device song: the same artist, title, album and duration always give the same id,
     * so scanning the device again finds the songs already stored.
     */
    public static String createSongID(Song song) {
        // For example, "Artist", "Title", "Album" and 295000 give "artist_title_album_295000".
        // Locale.US lowercases the same way under every device locale.
        return (song.getArtist() + "_" + song.getTitle() + "_" + song.getAlbum() + "_"
                + song.getDuration()).toLowerCase(Locale.US);
    }

    /**
     * A media store timestamp (seconds since 1970) as a local "yyyy-MM-dd HH:mm:ss" date.
     */
    public static String getDateFromTimestamp(String timestamp) {
        // Seconds to milliseconds: "1500000000" gives 1500000000000. A non-number throws
        // NumberFormatException.
        long millis = Long.parseLong(timestamp) * 1000L;
        // Formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * Store artwork addresses name their size ("100x100bb.jpg"); this asks for the large one.
     */
    public static String getImageHD(String uri) {
        if (uri == null) {
            return null;
        }
        // Every "100x100" is replaced. For example, ".../100x100bb.jpg" becomes
        // ".../600x600bb.jpg".
        return uri.replace("100x100", "600x600");
    }

    /**
     * "1 song", "12 songs".
     */
    public static String getNumberSongs(int number) {
        return number + (number == 1 ? " song" : " songs");
    }

    /**
     * A random position in a list of the given size; 0 for an empty list.
     */
    public static int getRandomSong(int size) {
        // nextInt throws for a bound of 0 or less, so such sizes get 0.
        if (size <= 0) {
            return 0;
        }
        return random.nextInt(size);
    }
}
