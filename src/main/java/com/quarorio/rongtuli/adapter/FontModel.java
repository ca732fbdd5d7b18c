/*
 * Holds one font row's state: a name fixed at construction, plus a highlight flag that starts
 * false and that setTextChanged flips for that row alone.
 */
package com.quarorio.rongtuli.adapter;

/**
 * A bundled font, by its file name under assets/bl_fonts/; textChanged marks its row as the
 * highlighted one.
 */
public class FontModel {
    private String fontName;
    private boolean textChanged;

    public FontModel(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public boolean isTextChanged() {
        return textChanged;
    }

    public void setTextChanged(boolean textChanged) {
        this.textChanged = textChanged;
    }
}
