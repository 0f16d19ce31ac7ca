package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in (see JPEGCodec): writes a BufferedImage as JPEG to the stream through javax.imageio.
 * The parameters handed out by getDefaultJPEGEncodeParam are the ones encode(image) uses.
 */
public class JPEGImageEncoder {
    private final OutputStream out;
    private JPEGEncodeParam param = new JPEGEncodeParam();

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * The image is ignored and the new object replaces the one encode(image) uses, unlike the Sun
     * codec, whose default parameters leave the encoder's own unchanged.
     */
    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
        param = new JPEGEncodeParam();
        return param;
    }

    public void encode(BufferedImage image) throws IOException {
        encode(image, param);
    }

    public void encode(BufferedImage image, JPEGEncodeParam p) throws IOException {
        BufferedImage rgb = image;
        if (image.getType() != BufferedImage.TYPE_INT_RGB && image.getType() != BufferedImage.TYPE_3BYTE_BGR) {
            rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.getGraphics().drawImage(image, 0, 0, null);
        }
        Iterator it = ImageIO.getImageWritersByFormatName("jpeg");
        ImageWriter writer = (ImageWriter) it.next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        wp.setCompressionQuality(p.getQuality());
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(rgb, null, null), wp);
        } finally {
            ios.flush();
            writer.dispose();
        }
    }
}
