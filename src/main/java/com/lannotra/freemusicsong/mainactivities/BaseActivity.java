package com.lannotra.freemusicsong.mainactivities;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities (the launcher, MusicDetailScreen, the video screen): a support
 * FragmentActivity, so their screens are support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
