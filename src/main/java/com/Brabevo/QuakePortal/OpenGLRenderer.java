/*
 * Draws a small textured sphere each frame and turns the flick and setting values stored in
 * VelocityClass into its spin. Each frame reads the shared flags, reloads the texture when asked,
 * and advances the rotation angle for the chosen rotation mode. It also copies any new flick into
 * local speeds and then decays them by 10 per frame. Three further angles swing back and forth
 * between fixed limits at rates tied to those speeds, and the x swings are counted to decide when
 * a colour-cycling texture is reloaded.
 */
package com.Brabevo.QuakePortal;

import android.content.Context;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLWallpaperService.Renderer {
    private float angle = 0;
    public float initialX;
    public float initialY;
    public GL10 mygl;
    private Square square;
    private Square2 square2;
    public int toss;
    public int count;

    public float anglecube = 0, xangle = 0, yangle=0;
    int zdirection = 0; int xdirection = 0; int ydirection = 0;
    float speed = 0; float speedud = 0; int flicked = 0;
    int flickdirection=0; int flickdirectionud=0, touched=0;
    public int myglset = 0;
    public int loadtex = 1;
    public int loadbg = 1;

    float zaxis = -11;
    float zaxisspeed = 0; float tossrot = 90;
    int skewed = 0;
    /**
     * A separate instance, but it reaches the same static values that the wallpaper service
     * writes.
     */
    VelocityClass vman = new VelocityClass();

    /**
     * Read when the renderer is constructed, so the service's onCreate must already have stored
     * the context.
     */
    private Context context = CubeFlickDonate.context;
    private Sphere sphere = new Sphere(context);

    /**
     * Sets up the sphere for this GL and the fixed state once per surface: textures on, smooth
     * shading, and a depth test that also passes equal depths.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        sphere.Init(gl);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearColor(0,0,0,0.5f);
        gl.glClearDepthf(1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

    }

    public void onDrawFrame(GL10 gl) {
        if (gl != null)
        {
        	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
            gl.glPushMatrix();
            if (toss != 1) {
                gl.glTranslatef(0.0f, 0.0f, -5.0f);

                gl.glScalef(1.8f,2.0f, 0.0f);
                gl.glTranslatef(0.0f, 0.0f, -30f);
                gl.glRotatef(0, 0.0f, 0.0f, 1.0f);

            }

            gl.glPopMatrix();

            gl.glPushMatrix();

            // The translate is applied in scaled space, so the sphere ends up 1.5 units in front
            // of the camera, inside the 0.1 to 100 depth range set in onSurfaceChanged.
            gl.glScalef(0.03f, 0.03f, 0.03f);
            gl.glTranslatef(0.0f, -1.0f, -50.0f);
            gl.glRotatef(angle, 0.0f, 1.0f, 0.0f);
            sphere.draw(gl, false);
                gl.glPopMatrix();
            //------------------InitTex-------------------------------------

            loadtex = vman.getLoadtex();
            // Clearing the shared flag makes the reload happen once per settings change, not every
            // frame.
            if (loadtex == 1) {
               Sphere.InitTex();      //   reload after a preference change
               vman.setLoadtex(0);
                loadtex = 0;
            }

            loadbg = vman.getLoadbg();
            if (loadbg == 1) {
                vman.setLoadbg(0);
            }

            // ------------------ INIT TEX END ---------------------------------

            if (vman.getRotation() == 1.0)
                angle += .55f;

            // Rotation modes are exact float matches on the parsed shape setting. 1.0 adds 0.55
            // degrees per frame. 2.0 turns 5.55 degrees per frame, backwards while either stored
            // velocity is negative. 3.0 and 4.0 add fixed larger steps, and any other value adds
            // nothing here.
            if (vman.getRotation() == 2.0) {
                if ((vman.getVelocity() < 0) || (vman.getVelocityY() < 0))
                    angle -= 5.55f;
                else
                    angle += 5.55f;
            }

            if (vman.getRotation() == 3.0) {
                angle += 10.55f;
            }

            if (vman.getRotation() == 4.0) {
                angle += 30.55f;
            }

            // A new flick is consumed exactly once: the speeds and directions are copied, then the
            // flag and the touch count are cleared.
            flicked = vman.getJustflicked(); //direction, velocity
            if (flicked == 1) {
                speed = vman.getVelocity();
                speedud = vman.getVelocityY();
                flickdirection = vman.getDirection();
                flickdirectionud = vman.getDirectionud();
                vman.setJustflicked(0);
                vman.setTouchedamount(0);

                // in toss mode an upward flick sets the z-axis speed

                if (toss==1) {
                    // In toss mode only an upward flick, which has a negative vertical speed, sets
                    // z motion. For example, a speedud of -2750 gives a z speed of 0.5 per frame.
                    if ( speedud < 0) {
                        zaxisspeed = -speedud/5500;
                    }

                }
                if (flickdirection == 0) {
                    xdirection = 0;
                }
                if (flickdirection == 1) {
                    xdirection = 1;
                }
                // The vertical mapping is inverted: an upward flick (directionud 0) makes yangle
                // rise, and a downward one makes it fall.
                if (flickdirectionud == 0)
                    ydirection = 1;
                if (flickdirectionud == 1)
                    ydirection = 0;
            }



            // Modes 1 and 2 also add the dominant flick speed divided by 120. For example, speed
            // -1200 with speedud 300 turns the angle by -10 per frame, while equal magnitudes add
            // nothing.
            if ((vman.getRotation() == 1.0) || (vman.getRotation() == 2.0)) {


                if (Math.abs(speed) > Math.abs(speedud)) {
                    angle += speed / 120f;
                }
                if (Math.abs(speedud) > Math.abs(speed))
                    angle+= speedud / 120f;
            }

            //---------------slow speed----------------
            if ((speed > 0) && (flickdirection == 1))  speed -= 10;
            // Decay moves each speed 10 toward zero per frame in the flick's direction and clamps
            // any overshoot in the same frame, so 5 becomes -5 and then 0. A speed whose sign
            // disagrees with its direction is zeroed at once.
            if ((speed < 0) && (flickdirection == 1))  speed = 0;
            if ((speed < 0) && (flickdirection == 0))  speed += 10;
            if ((speed > 0) && (flickdirection == 0))  speed = 0;
            if ((speedud > 0) && (flickdirectionud == 1)) speedud -= 10;
            if ((speedud < 0) && (flickdirectionud == 1)) speedud = 0;
            if ((speedud < 0) && (flickdirectionud == 0)) speedud += 10;

                // Toss mode keeps moving the sphere back along z by the speed set at the flick.
                if (toss==1) {
                    zaxis -= zaxisspeed;
                    tossrot += 1;
                }

            if ((speedud > 0) && (flickdirectionud == 0)) speedud = 0;

            // ----------------------------------
            // in color mode 29, reload the texture once the
            // sphere has stopped and x has swung back enough times
            // ----------------------------------
            if ((vman.getColor() == Sphere.CYCLE_COLOR) && (speedud == 0) && (speed == 0)
                    && (count > 4)) {
                // count grows each time xangle passes -1.7. The texture is therefore reloaded
                // after more than four such swings, once both speeds have decayed to exactly zero,
                // and counting then restarts.
                Sphere.InitTex();
                count = 0;
            }

            // anglecube bounces between -3.5 and 1.0, moving each frame by the vertical speed
            // magnitude over 10000; a speedud of 2000 moves it 0.2 per frame.
            if (anglecube < -3.5)
                zdirection = 1;
            if (anglecube > 1.0)
                zdirection = 0;

            if (zdirection == 1) {
                float localspeed = speedud;
                if (speedud < 0) localspeed = -speedud;
                anglecube += localspeed/10000;
            }
            if (zdirection == 0) {
                float localspeed = speedud;
                if (speedud < 0) localspeed = -speedud;
                anglecube -= localspeed/10000;
            }
            // x
            if (xdirection == 0) {
                float localspeed = speed;
                if (speed < 0) localspeed = -speed;
                xangle -= localspeed/10000;
            }
            if (xdirection == 1) {
                float localspeed = speed;
                if (speed < 0) localspeed = -speed;
                xangle += localspeed/10000;
            }
            // xangle bounces between -1.7 and 1.7, and only the turn at the lower limit is
            // counted.
            if (xangle < -1.7) {
                count++;
                xdirection = 1;
            }
            if (xangle > 1.7)
                xdirection = 0;
            // y
            if (ydirection == 0) {
                float localspeed = speedud;
                if (speedud < 0) localspeed = -speedud;
                yangle -= localspeed/10000;
            }
            if (ydirection == 1) {
                float localspeed = speedud;
                if (speedud < 0) localspeed = -speedud;
                yangle += localspeed/10000;
            }
            // yangle bounces between -2.7 and 2.7 at the same vertical rate as anglecube.
            if (yangle < -2.7)
                ydirection = 1;
            if (yangle > 2.7)
                ydirection = 0;
        }
    }

    /**
     * Called on every size change. It reinitialises the sphere for this GL, then sets a 45 degree
     * perspective whose aspect ratio uses float division, so 1080 by 1920 gives 0.5625.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        sphere.Init(gl);
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, 45.0f, (float)width / height, 0.1f, 100.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

// end class
}
