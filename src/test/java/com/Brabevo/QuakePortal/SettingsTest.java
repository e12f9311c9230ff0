/*
 * Checks that a setting changes the running wallpaper's texture and turn rate on the next frames,
 * whether it is chosen on the settings screen or written to the file directly.
 */
package com.Brabevo.QuakePortal;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.List;

import javax.microedition.khronos.egl.StandInGpu;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends RunningWallpaperTest {
    @Test
    public void choosingTextureAndRotationReachesTheWallpaper() {
        frames(2);
        // setupActivity runs onCreate, so the screen already writes to the wallpaper's file when
        // the values are set.
        PreferenceActivity settings = Robolectric.setupActivity(CubeFlickSettings.class);
        ((ListPreference) settings.findPreference("cube2_color")).setValue("6");
        ((ListPreference) settings.findPreference("cube2_shape")).setValue("3.0");
        StandInGpu.calls.clear();
        frames(3);

        // Colour 6 picks neptune, a solid (60, 100, 255).
        assertEquals(List.of(60, 100, 255), lastTextureColour());
        assertTurnsBy(10.55f);
    }

    @Test
    public void rotationThatIsNotANumberLeavesTheRotationAsItWas() {
        // A valid value comes first, so the unparsable one that follows has a rate to leave in
        // place.
        setting("cube2_shape", "4.0");
        setting("cube2_shape", "fast");
        StandInGpu.calls.clear();
        frames(3);

        assertTurnsBy(30.55f);
    }
}
