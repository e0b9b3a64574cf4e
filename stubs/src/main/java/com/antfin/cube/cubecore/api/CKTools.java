/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.cubecore.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

public class CKTools {

    /** A picture of a view. */
    public static class Capture {
        private final Bitmap bitmap;

        Capture(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /** Draws the view into a bitmap of its size. */
    public static Capture capture(CKView view, String reason, Bundle options) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new Capture(bitmap);
    }
}
