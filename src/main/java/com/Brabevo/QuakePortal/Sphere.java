/*
 * Builds a UV sphere and loads its texture from a drawable chosen by VelocityClass's colour. Init
 * builds the buffers on first use, makes a texture name whenever it sees a different GL, and calls
 * InitTex to upload the image. draw binds that texture and sets only the array pointers, so the
 * caller must enable the client arrays. The context, GL, texture name and index are static and
 * shared by all instances, so InitTex works only after a Sphere has been constructed and Init has
 * run.
 */
package com.Brabevo.QuakePortal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured sphere around the origin, built from STACKS rings of SLICES quads. The texture is
 * the drawable that VelocityClass's colour picks from TEXTURES; it is kept in static fields so that
 * InitTex can reload it on the GL of the last Init.
 */
public class Sphere {
    /** Colour n picks TEXTURES[n]. */
    static final int[] TEXTURES = { R.drawable.earth, R.drawable.earthnight, R.drawable.greencolor,
            R.drawable.jupiter, R.drawable.mars, R.drawable.moon, R.drawable.neptune,
            R.drawable.pandora, R.drawable.pinkspiral, R.drawable.skin, R.drawable.smiley,
            R.drawable.tex17 };
    /** The colour that moves on to the next texture of TEXTURES at each InitTex. */
    static final int CYCLE_COLOR = 29;

    /** At the renderer's 0.03 scale a radius of 10 is 0.3, which fits a portrait view at z -1.5. */
    private static final float RADIUS = 10f;
    private static final int STACKS = 24;
    private static final int SLICES = 24;

    private static Context context;
    private static GL10 gl;
    private static final int[] texture = new int[1];
    /**
     * Cycling adds one to the last index loaded, wrapping from 11 back to 0.
     */
    private static int textureIndex;

    private FloatBuffer vertices;
    private FloatBuffer normals;
    private FloatBuffer texCoords;
    private ShortBuffer indices;

    public Sphere(Context context) {
        Sphere.context = context;
    }

    /**
     * Builds the buffers once and loads the texture on this GL; a new GL gets a new texture name.
     */
    public void Init(GL10 gl) {
        if (vertices == null) {
            buildBuffers();
        }
        // A new GL, as after the surface is recreated, knows none of the old context's names, so a
        // fresh one is made. The same GL keeps its name and InitTex reloads into it.
        if (gl != Sphere.gl) {
            Sphere.gl = gl;
            gl.glGenTextures(1, texture, 0);
        }
        InitTex();
    }

    private void buildBuffers() {
        // There are 25 by 25 = 625 vertices. The seam column appears twice, at u 0 and u 1, so the
        // texture wraps round without jumping back.
        float[] unit = new float[(STACKS + 1) * (SLICES + 1) * 3];
        float[] position = new float[unit.length];
        float[] uv = new float[(STACKS + 1) * (SLICES + 1) * 2];
        short[] triangles = new short[STACKS * SLICES * 6];
        for (int stack = 0, v = 0; stack <= STACKS; stack++) {
            // phi runs from the top pole, at y 1, to the bottom, at y -1, and v follows it, so the
            // image's first row lies at the top.
            double phi = Math.PI * stack / STACKS;
            for (int slice = 0; slice <= SLICES; slice++, v++) {
                double theta = 2 * Math.PI * slice / SLICES;
                unit[v * 3] = (float) (Math.sin(phi) * Math.cos(theta));
                unit[v * 3 + 1] = (float) Math.cos(phi);
                unit[v * 3 + 2] = (float) (Math.sin(phi) * Math.sin(theta));
                uv[v * 2] = (float) slice / SLICES;
                uv[v * 2 + 1] = (float) stack / STACKS;
            }
        }
        // The unit points double as normals, since each is its own outward normal; only the
        // positions are scaled.
        for (int i = 0; i < unit.length; i++) {
            position[i] = unit[i] * RADIUS;
        }
        for (int stack = 0, t = 0; stack < STACKS; stack++) {
            for (int slice = 0; slice < SLICES; slice++) {
                // Example: stack 1, slice 0 gives top 25 and bottom 50, so the triangles are (25,
                // 50, 26) and (50, 51, 26). The largest index is 624, which fits in a short.
                short top = (short) (stack * (SLICES + 1) + slice);
                short bottom = (short) (top + SLICES + 1);
                short[] quad = { top, bottom, (short) (top + 1), bottom, (short) (bottom + 1),
                        (short) (top + 1) };
                for (short index : quad) {
                    triangles[t++] = index;
                }
            }
        }
        // These are native-order direct buffers, so GL can read them in place. Each put leaves the
        // position at the end, hence the resets to 0 below.
        vertices = direct(position.length * 4).asFloatBuffer().put(position);
        normals = direct(unit.length * 4).asFloatBuffer().put(unit);
        texCoords = direct(uv.length * 4).asFloatBuffer().put(uv);
        indices = direct(triangles.length * 2).asShortBuffer().put(triangles);
        vertices.position(0);
        normals.position(0);
        texCoords.position(0);
        indices.position(0);
    }

    /**
     * Binds the texture and draws the sphere, as lines when wireframe is set.
     */
    public void draw(GL10 gl, boolean wireframe) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normals);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        // In wireframe the same 3456 indices are joined end to end as one line strip instead of
        // being drawn as triangles.
        gl.glDrawElements(wireframe ? GL10.GL_LINE_STRIP : GL10.GL_TRIANGLES, indices.capacity(),
                GL10.GL_UNSIGNED_SHORT, indices);
    }

    /**
     * Loads the texture that the colour picks, or in CYCLE_COLOR the next one of TEXTURES.
     */
    public static void InitTex() {
        int color = new VelocityClass().getColor();
        // Example: colour 6 loads TEXTURES[6], neptune. Any colour other than CYCLE_COLOR is used
        // as the index itself, so it must be 0 to 11.
        textureIndex = color == CYCLE_COLOR ? (textureIndex + 1) % TEXTURES.length : color;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                TEXTURES[textureIndex]);
        // getPixels gives ARGB whatever the bitmap's memory layout; GL takes the bytes as RGBA,
        // which a big-endian buffer's putInt of RGBA writes in that order.
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // This buffer is not made with direct(), because native order would write the bytes
        // reversed on a little-endian device. Example: opaque (0, 200, 0) is 0xFF00C800, which
        // becomes 0x00C800FF and is written as 00, C8, 00, FF.
        ByteBuffer pixels = ByteBuffer.allocateDirect(argb.length * 4);
        for (int pixel : argb) {
            pixels.putInt(pixel << 8 | pixel >>> 24);
        }
        pixels.position(0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        // GL's default minifying filter uses mipmaps. With only level 0 loaded the texture would
        // be incomplete, so LINEAR is set.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(),
                0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        bitmap.recycle();
    }

    private static ByteBuffer direct(int bytes) {
        return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
    }
}
