/*
 * Opens the wallpaper's settings on its named preferences file rather than the activity's default
 * file.
 */
package com.Brabevo.QuakePortal;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen. It writes the preferences file that CubeFlickDonate's engine
 * listens to, so a choice reaches the running wallpaper.
 */
public class CubeFlickSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before addPreferencesFromResource, so the preferences it adds read and
        // write this file.
        getPreferenceManager().setSharedPreferencesName(CubeFlickDonate.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.cube2_settings);
    }
}
