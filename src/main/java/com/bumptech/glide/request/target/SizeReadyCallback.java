/*
 * Declares the callback a target uses to report its resolved width and height.
 */
package com.bumptech.glide.request.target;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
