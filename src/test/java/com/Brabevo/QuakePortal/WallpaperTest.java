/*
 * Checks the engine's life cycle against what StandInGpu recorded. The first frames bind one
 * texture name, upload greencolor and draw the whole triangle list, turning 0.55 a frame.
 * Destroying the surface ends the swaps and frees EGL once, even though onDestroy follows.
 * Destroying the service removes its sensor listener.
 */
package com.Brabevo.QuakePortal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;

import java.util.List;

import javax.microedition.khronos.egl.StandInGpu;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.shadows.ShadowSensorManager;

public class WallpaperTest extends RunningWallpaperTest {
    @Test
    public void drawsTexturedSphereTurningAtDefaultRotation() {
        frames(5);

        // The second argument of glGenTextures is the array that StandInGpu filled with the name.
        int texture = ((int[]) StandInGpu.calls("glGenTextures").get(0)[1])[0];
        for (Object[] bind : StandInGpu.calls("glBindTexture")) {
            assertEquals(texture, bind[1]);
        }
        // The default colour "2" picks greencolor, a solid (0, 200, 0).
        assertEquals(List.of(0, 200, 0), lastTextureColour());
        List<Object[]> draws = StandInGpu.calls("glDrawElements");
        assertTrue(draws.size() >= 5);
        assertEquals(GL10.GL_TRIANGLES, draws.get(0)[0]);
        // That is 24 stacks by 24 slices, with two triangles of 3 indices each.
        assertEquals(24 * 24 * 6, draws.get(0)[1]);
        List<Float> angles = angles();
        // There is one y-rotation per draw, so every frame turned the sphere.
        assertEquals(draws.size(), angles.size());
        for (int frame = 0; frame < angles.size(); frame++) {
            // Frame n stands at 0.55n degrees, so frame 4 is at 2.2.
            assertEquals(0.55f * frame, angles.get(frame), 0.001f);
        }
    }

    @Test
    public void destroyedSurfaceStopsFramesAndReleasesEgl() {
        frames(2);
        StandInGpu.calls.clear();
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        frames(5);
        // This is a second release after the surface's; the counts below show EGL was freed only
        // once.
        engine.onDestroy();

        assertTrue(StandInGpu.calls("eglSwapBuffers").isEmpty());
        assertEquals(1, StandInGpu.calls("eglDestroyContext").size());
        assertEquals(1, StandInGpu.calls("eglTerminate").size());
    }

    @Test
    public void destroyedServiceStopsListeningToTheSensor() {
        ShadowSensorManager sensors =
                shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE));
        assertTrue(sensors.hasListener(service));
        service.onDestroy();
        assertFalse(sensors.hasListener(service));
    }
}
