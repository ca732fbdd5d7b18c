/*
 * Decodes the photo behind a Uri and returns a new blurred or contrast-raised copy built from its
 * ARGB pixel array. Each setting is recorded in a static field before any decoding. Because each
 * call decodes afresh, a blur and a contrast change do not stack.
 */
package com.quarorio.rongtuli.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picture helpers for the background picture dialog. Blur and contrast always start from the
 * photo at the given Uri, not from the last result.
 */
public class Utility {
    /**
     * The last blur radius and contrast applied; the dialog's sliders open at these values.
     */
    public static float BLUR_RADIUS;
    public static float CONTRAST;
    public static int BORDER_STROKE_WIDTH;

    /**
     * The photo at uri, or null when uri is null or can't be read.
     */
    public static Bitmap decodeUriToBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The photo blurred by radius (0 to 25; 0 leaves it as it is): each pixel becomes the mean of
     * the radius pixels on either side, first along rows, then along columns.
     */
    public static Bitmap blur(Context context, Uri uri, int radius) {
        // Set before decoding, so the slider remembers the value even when the photo can't be
        // read.
        BLUR_RADIUS = radius;
        Bitmap bitmap = decodeUriToBitmap(context, uri);
        if (bitmap == null || radius == 0) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows first (pixels one apart, rows w apart), then columns of the row result (pixels w
        // apart, columns one apart), which together give a square box blur.
        boxBlur(pixels, w, h, radius, 1, w);
        boxBlur(pixels, h, w, radius, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blurs `lines` lines of `length` pixels each; step is the distance between two pixels of a
     * line in the array, lineStep the distance between two lines.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                // Copied out because results are written back into pixels in place, while the
                // window must still sum the values before this pass.
                line[i] = pixels[start + i * step];
            }
            // sums of a, r, g and b over line[lo..hi], a window that slides along the line
            int[] sum = new int[4];
            int lo = 0, hi = -1;
            for (int i = 0; i < length; i++) {
                // Near the ends the window is clipped: with radius 2, pixel 0 averages line[0..2]
                // with n 3, while an inner pixel averages 5 values.
                while (hi < Math.min(length - 1, i + radius)) {
                    addChannels(sum, line[++hi], 1);
                }
                while (lo < i - radius) {
                    addChannels(sum, line[lo++], -1);
                }
                int n = hi - lo + 1;
                // Division binds tighter than shift, and each mean fits in 8 bits. A channel sum
                // stays far below int overflow, at most 51 × 255 for radius 25.
                pixels[start + i * step] = sum[0] / n << 24 | sum[1] / n << 16 | sum[2] / n << 8 | sum[3] / n;
            }
        }
    }

    private static void addChannels(int[] sum, int color, int sign) {
        for (int c = 0; c < 4; c++) {
            // c runs through alpha, red, green and blue in turn; >>> keeps alpha from
            // sign-extending when the top bit is set.
            sum[c] += sign * (color >>> (24 - 8 * c) & 0xFF);
        }
    }

    /**
     * The photo with its contrast raised by value (0 to 100; 0 leaves it as it is): red, green
     * and blue move away from mid-grey by a factor of 1 + value / 100.
     */
    public static Bitmap adjustedContrast(Context context, Uri uri, int value) {
        CONTRAST = value;
        Bitmap bitmap = decodeUriToBitmap(context, uri);
        if (bitmap == null || value == 0) {
            return bitmap;
        }
        // Example: value 50 gives 1.5, so a red of 200 becomes (72 × 1.5) + 128 = 236 and a green
        // of 100 becomes 86. Results beyond 0 to 255 are clamped below.
        float scale = 1 + value / 100f;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is kept unchanged; only the three colour channels are rescaled.
            int color = pixels[i] & 0xFF000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int channel = Math.round(((pixels[i] >> shift & 0xFF) - 128) * scale + 128);
                color |= Math.max(0, Math.min(255, channel)) << shift;
            }
            pixels[i] = color;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
