/*
 * Checks how touches turn the sphere. Each test flings or drags through the running engine, idles
 * the looper for some frames, and reads the turn per frame back from the glRotatef calls
 * StandInGpu recorded. Velocities and directions are read from the test's own VelocityClass, so
 * the tests rely on it seeing what the engine's touches set.
 */
package com.Brabevo.QuakePortal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.List;

import javax.microedition.khronos.egl.StandInGpu;

import org.junit.Test;

public class MotionTest extends RunningWallpaperTest {
    final VelocityClass shared = new VelocityClass();

    /**
     * Draws frames until a flick at the given speed has died out: each frame turns by the rest
     * rate plus the speed / 120, and the speed comes 10 nearer to 0 a frame.
     */
    static void assertSpinsToRest(float rest, float flung) {
        StandInGpu.calls.clear();
        // |flung|/10 + 3 frames give |flung|/10 + 2 turns, which is at least the ceil(|flung|/10)
        // decays needed. For 85 that is 10 turns for 9 decays.
        frames((int) Math.abs(flung) / 10 + 3);
        float speed = flung;
        for (float turn : turns()) {
            // Example for 85 with rest 0.55: the first turn is 0.55 + 85/120, about 1.26.
            assertEquals(rest + speed / 120, turn, 0.01f);
            // Within 10 of zero the speed snaps to 0 rather than passing it, so 5 becomes 0, not
            // -5.
            speed = Math.abs(speed) <= 10 ? 0 : speed - Math.signum(speed) * 10;
        }
        assertEquals(0, speed, 0);
    }

    @Test
    public void flingSpinsByItsDominantSpeedUntilRest() {
        // Rightward, leftward, downward and upward from (240, 400).
        float[][] ends = { { 360, 400 }, { 120, 400 }, { 240, 520 }, { 240, 280 } };
        for (float[] end : ends) {
            fling(240, 400, end[0], end[1]);
            // A flick with no vertical change is horizontal and is read from getVelocity and
            // getDirection; the others are read from getVelocityY and getDirectionud.
            boolean horizontal = end[1] == 400;
            float flung = horizontal ? shared.getVelocity() : shared.getVelocityY();
            boolean forward = horizontal ? end[0] > 240 : end[1] > 400;
            // Right and down count as forward, meaning a positive velocity and direction 1.
            assertTrue(forward ? flung > 20 : flung < -20);
            assertEquals(forward ? 1 : 0, horizontal ? shared.getDirection() : shared.getDirectionud());
            assertSpinsToRest(0.55f, flung);
        }

        setting("cube2_shape", "2.0");
        fling(240, 400, 120, 400);
        // Backwards while the leftward velocity stays negative, also once the flick has died out.
        assertSpinsToRest(-5.55f, shared.getVelocity());
    }

    @Test
    public void dragStopsSpinningSphereOnNextFrame() {
        fling(240, 400, 360, 400);
        frames(3);
        // By the model in assertSpinsToRest, a first turn above 10 means the flick added more than
        // 9.45 to the rest rate.
        assertTrue(turns().get(0) > 10);
        long now = SystemClock.uptimeMillis();
        // A slow drag follows, 2 pixels in 100 ms, after which the turns are the rest rate alone.
        touch(MotionEvent.ACTION_DOWN, 300, 400, now);
        touch(MotionEvent.ACTION_MOVE, 302, 400, now + 100);
        StandInGpu.calls.clear();
        frames(3);

        assertTurnsBy(0.55f);
    }

    @Test
    public void fastRotationsTurnAtFixedRatesWhateverTheFlings() {
        String[] rotations = { "3.0", "4.0" };
        float[] rates = { 10.55f, 30.55f };
        for (int i = 0; i < rotations.length; i++) {
            setting("cube2_shape", rotations[i]);
            fling(240, 400, 120, 280);
            StandInGpu.calls.clear();
            frames(4);
            assertTurnsBy(rates[i]);
        }
    }

    @Test
    public void cycleColourLoadsNextTextureOnceRestedAfterSwingingBack() {
        setting("cube2_color", String.valueOf(Sphere.CYCLE_COLOR));
        frames(2);
        List<Integer> before = lastTextureColour();
        fling(240, 400, 360, 400);
        float flung = shared.getVelocity();
        StandInGpu.calls.clear();
        frames((int) flung / 10 + 10);

        // One load, right after the frame whose decay brought the speed to 0.
        assertEquals(1, StandInGpu.calls("glTexImage2D").size());
        int framesBeforeLoad = 0;
        // In the raw calls the name comes first, so index 3 is the y axis that angles() reads at
        // index 2. Frames are counted by their y-rotations.
        for (Object[] call : StandInGpu.calls) {
            if (call[0].equals("glTexImage2D")) {
                break;
            }
            framesBeforeLoad += call[0].equals("glRotatef") && (Float) call[3] == 1f ? 1 : 0;
        }
        // Example: a speed of 85 decays to 0 on the 9th frame, so 9 frames come before the load.
        assertEquals((int) Math.ceil(flung / 10), framesBeforeLoad);
        assertNotEquals(before, lastTextureColour());
    }

    @Test
    public void resizeSetsViewportAndPerspectiveForNewSize() {
        StandInGpu.calls.clear();
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 600, 300);

        assertEquals(List.of(0, 0, 600, 300), List.of(StandInGpu.calls("glViewport").get(0)));
        // A 45-degree field of view at the near plane 0.1, twice as wide as high.
        float top = (float) (0.1 * Math.tan(Math.toRadians(22.5)));
        float[] expected = { -2 * top, 2 * top, -top, top, 0.1f, 100f };
        Object[] frustum = StandInGpu.calls("glFrustumf").get(0);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], (Float) frustum[i], 0.0001f);
        }
    }
}
