/*
 * Blurs a bitmap for Glide by downscaling it, then running a box blur over its rows and, through a
 * transposed buffer, over its columns. transform owns the pixel arrays and the bitmaps, blurRows
 * does the arithmetic, and getId names the result for Glide's cache.
 */
package io.bluemoon.glide.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A strong blur for backgrounds: the image is scaled down by SAMPLING, then box-blurred in both
 * directions. The result stays small; the view scales it up.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int SAMPLING = 8;
    private static final int RADIUS = 4;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // At least 1, so tiny images still give a bitmap; a 1000 by 600 image becomes 125 by 75.
        int w = Math.max(1, toTransform.getWidth() / SAMPLING);
        int h = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] pixels = new int[w * h];
        int[] transposed = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The pixels are already copied out, so the scaled copy can go back to the pool.
        // createScaledBitmap may return toTransform itself, which Glide still owns, so that one is
        // left alone.
        if (small != toTransform && !pool.put(small))
            small.recycle();

        blurRows(pixels, transposed, w, h);
        blurRows(transposed, pixels, h, w);

        // A pooled bitmap may hold old pixels, but setPixels writes all w * h of them.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null)
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Blurs each row of src (w by h) with a running sum over 2 * RADIUS + 1 pixels, edges
     * repeated, and writes it transposed into dst (h by w): a second call blurs the columns.
     */
    private static void blurRows(int[] src, int[] dst, int w, int h) {
        int n = 2 * RADIUS + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // Seeds the window for x = 0: indexes below 0 are clamped to the first pixel, so
                // that pixel counts RADIUS + 1 times.
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
                // Slides the window one step right: it drops x - RADIUS and adds x + RADIUS + 1,
                // both clamped to the row's ends.
                int out = src[row + Math.max(x - RADIUS, 0)];
                int in = src[row + Math.min(x + RADIUS + 1, w - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    @Override
    public String getId() {
        // Glide's cache key. It carries SAMPLING and RADIUS, so results made with other values are
        // not reused.
        return "io.bluemoon.glide.transform.BlurTransformation(" + SAMPLING + "," + RADIUS + ")";
    }
}
