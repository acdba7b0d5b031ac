/*
 * Stand-in for Play Services Vision's Frame, which the registry doesn't serve (play-services-vision):
 * the image a detector reads, here always a Bitmap.
 */

package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap mBitmap;

    private Frame() {
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static class Builder {
        private final Frame mFrame = new Frame();

        public Builder setBitmap(Bitmap image) {
            mFrame.mBitmap = image;
            return this;
        }

        public Frame build() {
            return mFrame;
        }
    }
}
