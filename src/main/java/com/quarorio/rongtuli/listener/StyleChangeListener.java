/*
 * Callback that hands a newly chosen Typeface to its listener.
 */
package com.quarorio.rongtuli.listener;

import android.graphics.Typeface;

public interface StyleChangeListener {
    public void styleChangeListener(Typeface typeface);
}
