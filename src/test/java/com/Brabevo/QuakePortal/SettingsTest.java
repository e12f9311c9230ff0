package com.Brabevo.QuakePortal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.List;

import javax.microedition.khronos.egl.StandInGpu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends RunningWallpaperTest {
    /** Asserts that each frame drawn since the calls were cleared turned the sphere by step. */
    static void assertTurnsBy(float step) {
        List<Float> angles = angles();
        assertTrue(angles.size() >= 3);
        for (int frame = 1; frame < angles.size(); frame++) {
            assertEquals(step, angles.get(frame) - angles.get(frame - 1), 0.001f);
        }
    }

    @Test
    public void choosingTextureAndRotationReachesTheWallpaper() {
        frames(2);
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
        RuntimeEnvironment.getApplication().getSharedPreferences(CubeFlickDonate.SHARED_PREFS_NAME, 0)
                .edit().putString("cube2_shape", "4.0").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences(CubeFlickDonate.SHARED_PREFS_NAME, 0)
                .edit().putString("cube2_shape", "fast").commit();
        StandInGpu.calls.clear();
        frames(3);

        assertTurnsBy(30.55f);
    }
}
