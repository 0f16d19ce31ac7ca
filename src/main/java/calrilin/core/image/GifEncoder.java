/*
 * Draws the source image into a BufferedImage, can turn pixels of one colour transparent, and
 * hands the result to ImageIO's GIF writer. The constructor requires an image with a known
 * positive size. encode can then be called; it flushes the stream but does not close it.
 */
package calrilin.core.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * 把 AWT 图像编码为 GIF 写到输出流，由 javax.imageio 的 GIF 编码器完成。
 * isSetTransColor 为 true 时，颜色为 transColor 的像素写为透明。
 */
public class GifEncoder {

    public boolean isSetTransColor = false;
    public Color transColor = null;

    private Image image;
    private OutputStream out;

    public GifEncoder(Image image, OutputStream out) throws IOException {
        // getWidth(null) returns -1 while an image is still loading, so such an image is rejected
        // here.
        if (image == null || image.getWidth(null) <= 0 || image.getHeight(null) <= 0)
            throw new IOException("image is not ready");
        this.image = image;
        this.out = out;
    }

    public void encode() throws IOException {
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        BufferedImage bi = new BufferedImage(w, h,
                isSetTransColor && transColor != null ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        if (isSetTransColor && transColor != null) {
            // Only the RGB bits are compared, ignoring alpha; matching pixels are set to 0, which
            // in the ARGB image is fully transparent black.
            int trans = transColor.getRGB() & 0xffffff;
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    if ((bi.getRGB(x, y) & 0xffffff) == trans)
                        bi.setRGB(x, y, 0);
        }
        if (!ImageIO.write(bi, "gif", out))
            throw new IOException("no GIF writer");
        out.flush();
    }
}
