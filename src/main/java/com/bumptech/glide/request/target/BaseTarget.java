/*
 * Gives Target implementations a stored request and empty lifecycle and load callbacks, so
 * subclasses override only the hooks they use. onResourceReady, getSize and removeCallback are not
 * implemented here and stay abstract.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

public abstract class BaseTarget<Z> implements Target<Z> {
    /**
     * Holds whatever request was last passed to setRequest; it is null until then, and getRequest
     * returns it as is.
     */
    private Request request;

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return this.request;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    // No-op callbacks inherited from the listener interface.
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
