/*
 * Callback that passes a single int type to its implementer.
 */
package com.quarorio.rongtuli.listener;

public interface TextPropertyListener {
    public void getProperty(int type);
}
