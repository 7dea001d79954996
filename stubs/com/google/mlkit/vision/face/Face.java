// Stand-in for ML Kit face detection (com.google.mlkit.vision.face), which is not served here
// (native code): one detected face. Written in Java so that Kotlin callers can use both
// face.boundingBox and face.getBoundingBox().
package com.google.mlkit.vision.face;

import android.graphics.Rect;

/** A face found in an image: where it lies, in upright image pixels. */
public class Face {
    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
