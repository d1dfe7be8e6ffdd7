/*
 * Checks SharedPreferenceManager's defaults and that values written through its setters read back.
 * The static instance is cleared before each test, so a new one is built on the application
 * context. getInstance(null) is also seen returning a working instance once one exists.
 */
package com.lannotra.freemusicsong.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lannotra.freemusicsong.database.datamodel.Region;
import com.lannotra.freemusicsong.managementbase.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceManagerTest {
    /**
     * Instance built in setUp.
     */
    private SharedPreferenceManager preferences;

    @Before
    public void setUp() {
        // the singleton keeps the first context it is given
        SharedPreferenceManager.instance = null;
        preferences = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void regionDefaultsToUnitedStatesAndIsStored() {
        // With nothing stored, the region is US with YouTube support on.
        assertEquals("US", preferences.getRegion().getId());
        assertTrue(preferences.getRegion().isYoutubeSupport());

        preferences.setRegion(new Region("GB", "United Kingdom", "English", "", false));
        // Called with null, getInstance still returns an instance, which reads the region just
        // stored.
        Region region = SharedPreferenceManager.getInstance(null).getRegion();
        assertEquals("GB", region.getId());
        assertEquals("United Kingdom", region.getName());
        assertFalse(region.isYoutubeSupport());
        // both region setters share one key
        assertEquals("GB", preferences.getRegionYoutubeSupport().getId());
    }

    @Test
    public void valuesAreStoredWithTheirDefaults() {
        // Defaults before any write: 205, 1, 0, true, false and the empty string.
        assertEquals(205, preferences.getValueOrderNation());
        assertEquals(1, preferences.getValueSortCacheSong());
        assertEquals(0, preferences.getValueRepeat());
        assertTrue(preferences.getAutoCacheSong());
        assertFalse(preferences.getValueShuffle());
        assertEquals("", preferences.getQueryServer());

        // The cache sort value is never written, so only its default is checked.
        preferences.setValueOrderNation(12);
        preferences.setValueRepeat(2);
        preferences.setAutoCacheSong(false);
        preferences.setValueShuffle(true);
        preferences.setQueryServer("rock");

        assertEquals(12, preferences.getValueOrderNation());
        assertEquals(2, preferences.getValueRepeat());
        assertFalse(preferences.getAutoCacheSong());
        assertTrue(preferences.getValueShuffle());
        assertEquals("rock", preferences.getQueryServer());
    }
}
