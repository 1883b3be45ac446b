package com.bumptech.glide.request.target;

import com.bumptech.glide.util.Util;

public abstract class SizeTarget<Z> extends BaseTarget<Z> {
    private final int width;
    private final int height;

    public SizeTarget() {
        // Both sizes default to Integer.MIN_VALUE. A size passed to the other constructor is kept
        // unchanged.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizeTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // The callback runs at once on the calling thread. A pair that Util.isValidDimensions rejects throws instead
        // of waiting for a later size.
        if(Util.isValidDimensions(this.width, this.height)) {
            cb.onSizeReady(this.width, this.height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: " + this.height + ", either provide dimensions in the constructor" + " or call override()");
        }
    }

    /**
     * getSize never stores a callback, so there is nothing to remove.
     */
    @Override
    public void removeCallback(SizeReadyCallback cb) {
    }
}
