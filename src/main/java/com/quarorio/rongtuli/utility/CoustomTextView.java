/*
 * Draws text with an optional outline. A stroke color, set from XML attributes at construction or
 * later through setStroke, switches onDraw to two passes: the glyphs are first stroked in that
 * color with the stored width, join and miter, then filled on top in the view's default text
 * color. With no stroke color the view draws as a plain text view.
 */
package com.quarorio.rongtuli.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quarorio.rongtuli.R;

public class CoustomTextView extends AppCompatTextView {

    private float strokeWidth;
    /**
     * Null until a stroke is set; onDraw uses it to choose between the outlined two-pass draw and
     * a single plain draw.
     */
    private Integer strokeColor;
    private Paint.Join strokeJoin;
    private float strokeMiter;

    public CoustomTextView(Context context) {
        super(context);
        init(null);
    }
    public CoustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    public CoustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CoustomTextView);
            // Width, miter and join are read only when a stroke color attribute exists, so a width
            // given alone has no effect; defaults are 1 px width and 10 px miter.
            if (a.hasValue(R.styleable.CoustomTextView_strokeColor)) {
                float strokeWidth = a.getDimensionPixelSize(R.styleable.CoustomTextView_strokeWidth, 1);
                int strokeColor = a.getColor(R.styleable.CoustomTextView_strokeColor, Color.BLACK);
                float strokeMiter = a.getDimensionPixelSize(R.styleable.CoustomTextView_strokeMiter, 10);
                Paint.Join strokeJoin = null;
                switch (a.getInt(R.styleable.CoustomTextView_strokeJoinStyle, 0)) {
                    case 0:
                        strokeJoin = Paint.Join.MITER;
                        break;
                    case 1:
                        strokeJoin = Paint.Join.BEVEL;
                        break;
                    case 2:
                        strokeJoin = Paint.Join.ROUND;
                        break;
                }
                setStroke(strokeWidth, strokeColor, strokeJoin, strokeMiter);
            }
            a.recycle();
        }
    }

    public void setStroke(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
    }


    @Override
    public void onDraw(Canvas canvas) {


        if (strokeColor != null) {
            ColorStateList textColor = this.getTextColors();
            // The default color is saved before setTextColor replaces it with the stroke color, so
            // the fill pass can put it back; a state list color collapses to that single default
            // after the first draw.
            int mStateBased = textColor.getDefaultColor();
            TextPaint paint = this.getPaint();

            // stroke
            this.setTextColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);

            super.onDraw(canvas);

            // foreground
            this.setTextColor(mStateBased);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);

            // The stroke is centred on the glyph edges, so this fill covers its inner half: a
            // width of 4 leaves about 2 px of outline outside each letter.
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
    }
