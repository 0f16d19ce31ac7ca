package com.sun.image.codec.jpeg;

/**
 * Stand-in (see JPEGCodec): the encoding parameters, here only the compression quality (0..1).
 */
public class JPEGEncodeParam {
    private float quality = 0.75f;

    /**
     * forceBaseline is ignored here, unlike in the Sun codec.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = Math.max(0f, Math.min(1f, quality));
    }

    public float getQuality() {
        return quality;
    }
}
