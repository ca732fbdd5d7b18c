/*
 * Builds a 4 × 5 colour matrix filter whose three colour rows mix red, green and blue by the
 * cosine and sine of the angle, while alpha passes through.
 */
package com.quarorio.rongtuli.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {

    /**
     * A filter that turns every colour's hue by the given degrees around the grey axis, keeping
     * its luminance (the hue rotation matrix of SVG's feColorMatrix); 0 leaves colours as they
     * are.
     */
    public static ColorFilter adjustHue(int degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        // The weights add to 1, and each row's cosine and sine terms cancel when summed, so every
        // row sums to 1 and greys stay grey at any angle. At 0 degrees the matrix is the identity.
        return new ColorMatrixColorFilter(new float[]{
                lumR + cos * (1 - lumR) - sin * lumR, lumG - cos * lumG - sin * lumG, lumB - cos * lumB + sin * (1 - lumB), 0, 0,
                lumR - cos * lumR + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB - cos * lumB - sin * 0.283f, 0, 0,
                lumR - cos * lumR - sin * (1 - lumR), lumG - cos * lumG + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0});
    }
}
