/*
 * Checks that stroke attributes given through an AttributeSet make CoustomTextView paint an
 * outline of that colour and width. The helper builds a view with fixed text, size, colour and
 * padding, measures it, lays it out, renders it to a bitmap and counts the pixels of exactly one
 * colour. The test compares those counts for no stroke, a 4px stroke and a 12px stroke.
 */
package com.quarorio.rongtuli;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quarorio.rongtuli.utility.CoustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoustomTextViewTest {

    /** How many pixels of the colour a blue "O" with the given attributes draws. */
    private static int pixels(AttributeSet attrs, int colour) {
        // With null attributes no stroke is configured, which gives the zero-red baseline.
        CoustomTextView view = new CoustomTextView(RuntimeEnvironment.getApplication(), attrs);
        view.setText("O");
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80);
        view.setTextColor(Color.BLUE);
        // The 20px padding on every side enlarges the measured box, so the view has room around
        // the glyph.
        view.setPadding(20, 20, 20, 20);
        // UNSPECIFIED on both axes lets the view take the size its text and padding ask for; the
        // layout call that follows needs that size, or the rendered bitmap has nothing to draw
        // into.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap drawn = TestSupport.render(view);
        int count = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // The comparison is exact, so anti-aliased edge pixels, whose colour is blended,
                // are not counted.
                count += drawn.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Builds attributes for a red, round-joined stroke; width is a dimension string such as "4px"
     * or "12px".
     */
    private static AttributeSet stroke(String width) {
        return Robolectric.buildAttributeSet()
                .addAttribute(R.attr.strokeColor, "#FF0000")
                .addAttribute(R.attr.strokeJoinStyle, "round")
                .addAttribute(R.attr.strokeWidth, width)
                .build();
    }

    @Test
    public void strokeFromXmlAttributesIsDrawnUnderTheTextInItsColourAndWidth() {
        assertEquals(0, pixels(null, Color.RED));
        int thin = pixels(stroke("4px"), Color.RED);
        int thick = pixels(stroke("12px"), Color.RED);
        assertTrue(thin > 0);
        // A 12px stroke covers a wider band around the glyph than a 4px one, so it must yield more
        // red pixels; blue pixels still present show the text itself is not hidden by the stroke.
        assertTrue(thick > thin);
        assertTrue(pixels(stroke("12px"), Color.BLUE) > 0);
    }
}
