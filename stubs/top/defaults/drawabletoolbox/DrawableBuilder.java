// Stand-in for top.defaults.drawabletoolbox (no registry serves it): a small working
// replacement with only the calls the app makes, building a real GradientDrawable.
package top.defaults.drawabletoolbox;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;
    private float dashWidth;
    private float dashGap;
    private final float[] radii = new float[8];

    public DrawableBuilder rectangle() {
        return this;
    }

    /** A one-pixel border, unless strokeWidth sets another width. */
    public DrawableBuilder hairlineBordered() {
        strokeWidth = 1;
        return this;
    }

    public DrawableBuilder longDashed() {
        dashWidth = 20;
        dashGap = 10;
        return this;
    }

    public DrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        int[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
        return this;
    }

    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        drawable.setCornerRadii(radii);
        return drawable;
    }
}
