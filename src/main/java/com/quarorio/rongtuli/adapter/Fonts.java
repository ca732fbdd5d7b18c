/*
 * Holds a font row's name and path, both null until their setters run, plus a highlight flag that
 * starts false and can be flipped per row.
 */
package com.quarorio.rongtuli.adapter;

/**
 * A font file found on storage; textChanged marks its row as the highlighted one.
 */
public class Fonts {
    String fontName;
    String fontPath;
    private boolean textChanged;

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public boolean isTextChanged() {
        return textChanged;
    }

    public void setTextChanged(boolean textChanged) {
        this.textChanged = textChanged;
    }
}
