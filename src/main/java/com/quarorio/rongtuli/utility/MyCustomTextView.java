/*
 * Text view that draws each frame in passes: the glyphs are stroked in the outline color with no
 * shadow, filled again in the saved text color with the stored shadow, then, once the background
 * may have been swapped for a dashed rounded rectangle, drawn a third time with the regular paint.
 * Attributes prefixed mc_ seed the outline, shadow and background values at construction; setters
 * only change the stored fields, which the passes read on each draw.
 */
package com.quarorio.rongtuli.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.quarorio.rongtuli.R;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class MyCustomTextView extends AppCompatTextView {

    public static final String TAG = MyCustomTextView.class.getSimpleName();
    private static final int DEFAULT_OUTLINE_SIZE = 0;
    private static final int DEFAULT_OUTLINE_COLOR =0;
    private static final int DEFAULT_BACKGROUND_RADIUS = 0;
    private static final int DEFAULT_BACKGROUND_COLOR = 0;
    private static final int DEFAULT_STROKE_COLOR = 0;
    /**
     * Shadow values kept here and applied only in the regular pass; the outline pass clears the
     * paint's shadow.
     */
    private float mShadowRadius, mShadowDx, mShadowDy;
    private int mShadowColor, mOutlineSize, mOutlineColor, mTextColor;
    private Integer backgroundRadius,backgroundColor,backgroundStrokeColor;

    public MyCustomTextView(Context context) {

        this(context,null);
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttributes(attrs);

    }

    private void setAttributes(AttributeSet attributeSet) {

        // All defaults are 0: an outline stroke width of 0, and a background color of 0, which
        // setBackgroundCustomStyle treats as leaving the view's background alone.
        mOutlineSize = DEFAULT_OUTLINE_SIZE;
        mOutlineColor = DEFAULT_OUTLINE_COLOR;
        backgroundRadius=DEFAULT_BACKGROUND_RADIUS;
        backgroundColor=DEFAULT_BACKGROUND_COLOR;
        backgroundStrokeColor=DEFAULT_STROKE_COLOR;


        //store the default text color, it is needed when clearing outline
        mTextColor = getCurrentTextColor();

        if (attributeSet != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.MyCustomTextView);
            if (ta.hasValue(R.styleable.MyCustomTextView_mc_outlineSize)) {
                // getDimension gives pixels as a float that the cast truncates, so 2.7 px becomes
                // an outline of 2.
                mOutlineSize = (int) ta.getDimension(R.styleable.MyCustomTextView_mc_outlineSize, 0);
            }
            if (ta.hasValue(R.styleable.MyCustomTextView_mc_outlineColor)) {
                mOutlineColor = ta.getColor(R.styleable.MyCustomTextView_mc_outlineColor, 0);
            }

            if (ta.hasValue(R.styleable.MyCustomTextView_mc_backgroundRadius)) {
                // Read as a plain integer, not a dimension, so the value reaches cornerRadii with
                // no density scaling.
                backgroundRadius=ta.getInteger(R.styleable.MyCustomTextView_mc_backgroundRadius,0);
                Log.d(TAG, "setAttributes: ");
            }
            if (ta.hasValue(R.styleable.MyCustomTextView_mc_backgroundColor)) {
                backgroundColor=ta.getColor(R.styleable.MyCustomTextView_mc_backgroundColor,0);
            }

            if (ta.hasValue(R.styleable.MyCustomTextView_mc_backgroundStrokeColor)) {
                backgroundStrokeColor=ta.getColor(R.styleable.MyCustomTextView_mc_backgroundStrokeColor,0);
            }

            // Any one of the four shadow attributes reads all four, with 0 for those absent; with
            // none present the fields keep their initial 0.
            if (ta.hasValue(R.styleable.MyCustomTextView_mc_shadowRadius) ||
                    ta.hasValue(R.styleable.MyCustomTextView_mc_shadowDx) ||
                    ta.hasValue(R.styleable.MyCustomTextView_mc_shadowDy) ||
                    ta.hasValue(R.styleable.MyCustomTextView_mc_shadowColor)) {

                mShadowRadius = ta.getFloat(R.styleable.MyCustomTextView_mc_shadowRadius, 0);
                mShadowDx = ta.getFloat(R.styleable.MyCustomTextView_mc_shadowDx, 0);
                mShadowDy = ta.getFloat(R.styleable.MyCustomTextView_mc_shadowDy, 0);
                mShadowColor = ta.getColor(R.styleable.MyCustomTextView_mc_shadowColor, 0);
            }

            ta.recycle();
        }

    }
    private  void  setBackgroundStyleData(int backgroundColor,int backgroundRadius){
        this.backgroundColor=backgroundColor;
        this.backgroundRadius=backgroundRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies the outline paint before measuring so layout measures with the same paint state
        // the first draw pass uses.
        setPaintToOutline();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setPaintToOutline() {

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mOutlineSize);
        // Calls super directly so the overridden setTextColor does not overwrite mTextColor with
        // the outline color; that saved color is what the regular pass restores.
        super.setTextColor(mOutlineColor);
        // Clears the shadow so only the regular pass draws it.
        super.setShadowLayer(0, 0, 0, 0);
    }

    public float getSizeOfText(){
        Paint paint=getPaint();
        return  paint.getTextSize();
    }



    private void setPaintToRegular() {

        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        super.setTextColor(mTextColor);
        super.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
    }

    private void setBackgroundCustomStyle() {
        // A zero color is fully transparent and skips the custom drawable, keeping whatever
        // background is set; otherwise a new drawable is built on every draw.
        if (getTextBackgroundColor()!=0){
            super.setBackground(getBackgroudFromColor(backgroundColor,backgroundRadius));
        }

    }
    public void setTextClear(){
        // Lasts only while the background color stays 0; otherwise the next draw replaces it with
        // the custom drawable again.
        super.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Builds a rectangle with a long-dashed hairline border in backgroundStrokeColor, width 5, the
     * same radius on all four corners, filled with solidColor.
     */
    public Drawable getBackgroudFromColor(int solidColor,int cornerRadius) {

        return new DrawableBuilder()
                .rectangle()
                .hairlineBordered().longDashed()
                .solidColor(solidColor)
                .strokeColor(backgroundStrokeColor)
                .strokeWidth(5)
                .cornerRadii(cornerRadius,cornerRadius,cornerRadius,cornerRadius)
                .build();
    }
    /**
     * Builds exactly the same drawable as getBackgroudFromColor.
     */
    public Drawable getBackgroudFromColorWithStroke(int solidColor,int cornerRadius) {

        return new DrawableBuilder()
                .rectangle()
                .hairlineBordered().longDashed()
                .solidColor(solidColor)
                .strokeColor(backgroundStrokeColor)
                .strokeWidth(5)
                .cornerRadii(cornerRadius,cornerRadius,cornerRadius,cornerRadius)
                .build();
    }
    public String getTextviewText(){
        String text = this.getText().toString();
        if (text !=null){
            return text;
        }else{

            return this.getResources().getString(R.string.amar_sunar_bangla);
        }

    }

    /**
     * Keeps mTextColor in step with colors set from outside, since the regular pass restores the
     * text color from it on each draw.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        mTextColor = color;
    }
    public int getOutlineSize() {
        return mOutlineSize;
    }

    public int getOutlineColor() {
        return mOutlineColor;
    }

    public Integer getBackgroundStrokeColor(){
         return  backgroundStrokeColor;
    }

    public void setBackgroundStrokeColor( Integer backgroundStrokeColor){
        this.backgroundStrokeColor=backgroundStrokeColor;
    }

    /**
     * Returns the stored value rather than the text view's own, which the outline pass resets to 0
     * on each draw.
     */
    @Override
    public float getShadowRadius() {
        return mShadowRadius;
    }

    @Override
    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * Shadow and outline setters only store the value; nothing here invalidates the view, so the
     * change shows at the next draw.
     */
    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public void setShadowRadius(float shadowRadius) {
        mShadowRadius = shadowRadius;
    }

    public void setOutlineSize(int outlineSize) {
        mOutlineSize = outlineSize;
    }

    public void setOutlineColor(int outlineColor) {
        mOutlineColor = outlineColor;
    }
    public  Integer getTextBackgroundColor(){
      return   backgroundColor;
    }

    public void setTextBackgroundColor(Integer backgroundColor){
        this.backgroundColor=backgroundColor;
    }

    public  Integer getTextBackgroundRadius(){
        return   backgroundRadius;
    }

    public void setTextBackgroundRadius(Integer backgroundRadius){
        this.backgroundRadius=backgroundRadius;
    }
    public void setTextBackground( Integer backgroundColor,Integer backgroundRadius) {
        this.backgroundRadius=backgroundRadius;
        this.backgroundColor=backgroundColor;
    }
    public Drawable getTextBackground(){

        return getBackgroudFromColor(backgroundColor,backgroundRadius);
    }
    public Drawable getTextBackgroundWithStroke(){
        // Uses a fixed corner radius of 5 instead of the stored backgroundRadius.
        return getBackgroudFromColorWithStroke(backgroundColor,5);
    }
    public Drawable getBackgroundStroke(){
        return getBackgroudFromColorWithStroke(5,5);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        setPaintToOutline();
        super.onDraw(canvas);

        setPaintToRegular();
        super.onDraw(canvas);

        // The background is painted before onDraw runs, so a drawable set here shows from a later
        // frame; the third pass then draws the text again with the regular paint.
        setBackgroundCustomStyle();
        super.onDraw(canvas);
    }

}
