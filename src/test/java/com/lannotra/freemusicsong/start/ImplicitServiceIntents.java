package com.lannotra.freemusicsong.start;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The platform's rule on implicit service intents for the app's target SDK, which Robolectric
 * doesn't apply (it refuses them whatever the target): Android refuses an implicit service intent
 * only from apps targeting SDK 21 or newer. This app targets 19, and its notification buttons and
 * headphones receiver start MusicPlayerService with action-only intents. Listed in
 * robolectric.properties, so the start and every test run under it.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ImplicitServiceIntents extends ShadowContextImpl {
    @Implementation
    @Override
    protected void validateServiceIntent(Intent service) {
        // Below 21 the check is skipped entirely and an action-only intent starts the service. At
        // 21 and up, Robolectric's refusal stays.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
            super.validateServiceIntent(service);
        }
    }
}
