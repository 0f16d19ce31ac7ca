package calrilin.vsb.media.util;

/**
 * GIF encoder used by ImageUtil (single-frame resize and multi-frame animations); the encoding
 * is done by the animated-gif-lib package.
 */
public class AnimatedGifEncoder extends com.madgag.gif.fmsware.AnimatedGifEncoder {
}
