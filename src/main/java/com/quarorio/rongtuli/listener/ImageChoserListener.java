/*
 * Callback receiving a chosen image resource id together with an int type.
 */
package com.quarorio.rongtuli.listener;

public interface ImageChoserListener {
    public void imageResourceId(int resourceId,int type);
}
