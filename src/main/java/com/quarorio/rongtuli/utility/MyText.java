/*
 * Draws its text twice per frame: first stroked in black with width 10, then filled on top in the
 * default text color it saved beforehand, leaving a black outline around each glyph; a state list
 * color becomes that one default after the first draw.
 */
package com.quarorio.rongtuli.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

public class MyText extends AppCompatTextView {
    public MyText(Context context) {
        super(context);


    }
    @Override
    public void onDraw(Canvas canvas) {
        int textColor = this.getTextColors().getDefaultColor();
        this.setTextColor(Color.BLACK);
        this.getPaint().setStrokeWidth(10);
        this.getPaint().setStyle(Paint.Style.STROKE);
        super.onDraw(canvas);
        this.setTextColor(textColor);
        this.getPaint().setStrokeWidth(0);
        this.getPaint().setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
    }
}
