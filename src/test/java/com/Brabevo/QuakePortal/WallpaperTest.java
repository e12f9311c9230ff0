package com.Brabevo.QuakePortal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.service.wallpaper.WallpaperService;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.StandInGpu;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the wallpaper as the host does: the service is created, gives an engine, and the engine
 * gets a surface; frames run while the test idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    static final int FRAME_MS = 20;

    WallpaperService.Engine engine;

    @Before
    public void startWallpaper() {
        StandInGpu.calls.clear();
        VelocityClass shared = new VelocityClass();
        shared.setVelocity(0);
        shared.setVelocityY(0);
        shared.setJustflicked(0);
        CubeFlickDonate service = Robolectric.buildService(CubeFlickDonate.class).create().get();
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
    }

    static void frames(int count) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) FRAME_MS * count));
    }

    /** The sphere's turn angle at each frame drawn so far. */
    static List<Float> angles() {
        List<Float> angles = new ArrayList<>();
        for (Object[] rotation : StandInGpu.calls("glRotatef")) {
            if ((Float) rotation[2] == 1f) {
                angles.add((Float) rotation[0]);
            }
        }
        return angles;
    }

    /** The red, green and blue of the first pixel of the last texture loaded. */
    static List<Integer> lastTextureColour() {
        List<Object[]> images = StandInGpu.calls("glTexImage2D");
        ByteBuffer pixels = (ByteBuffer) images.get(images.size() - 1)[8];
        return List.of(pixels.get(0) & 0xff, pixels.get(1) & 0xff, pixels.get(2) & 0xff);
    }

    @Test
    public void drawsTexturedSphereTurningAtDefaultRotation() {
        frames(5);

        int texture = ((int[]) StandInGpu.calls("glGenTextures").get(0)[1])[0];
        for (Object[] bind : StandInGpu.calls("glBindTexture")) {
            assertEquals(texture, bind[1]);
        }
        // The default colour "2" picks greencolor, a solid (0, 200, 0).
        assertEquals(List.of(0, 200, 0), lastTextureColour());
        List<Object[]> draws = StandInGpu.calls("glDrawElements");
        assertTrue(draws.size() >= 5);
        assertEquals(GL10.GL_TRIANGLES, draws.get(0)[0]);
        assertEquals(24 * 24 * 6, draws.get(0)[1]);
        List<Float> angles = angles();
        assertEquals(draws.size(), angles.size());
        for (int frame = 0; frame < angles.size(); frame++) {
            assertEquals(0.55f * frame, angles.get(frame), 0.001f);
        }
    }
}
