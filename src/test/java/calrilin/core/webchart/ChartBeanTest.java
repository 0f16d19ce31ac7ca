/*
 * Draws a three-slice survey chart into a fake servlet response. It checks that the content type
 * was set to GIF and that the written bytes decode as an image of the bean's width and height. The
 * response is a dynamic proxy: getOutputStream returns an in-memory stream, setContentType records
 * its argument, and every other call returns null.
 */
package calrilin.core.webchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import calrilin.AppTestBase;

/**
 * The survey chart of vsb/services/research/Stat: a pie of the answer counts, written as a GIF.
 */
public class ChartBeanTest extends AppTestBase {

    @Test
    public void surveyPieIsDrawnAsGif() throws Exception {
        ChartBean chart = new ChartBean();
        // One empty x label matches the single row of values, so there is one series with three
        // slices.
        chart.xlabel = new String[1];
        chart.legend = new String[] { "yes [20]", "no [30]", "maybe [15]" };
        chart.values = new double[][] { { 20, 30, 15 } };

        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A one-element array lets the lambda below store the content type it receives.
        final String[] type = new String[1];
        final ServletOutputStream sos = new ServletOutputStream() {
            public void write(int b) { bytes.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener l) {}
        };
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] { HttpServletResponse.class },
                (proxy, m, args) -> {
                    if (m.getName().equals("getOutputStream"))
                        return sos;
                    if (m.getName().equals("setContentType"))
                        type[0] = (String) args[0];
                    return null;
                });
        // No request is passed; Draw gets only the proxied response.
        chart.Draw(null, response);

        assertEquals("image/gif", type[0]);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes.toByteArray()));
        assertNotNull("not an image", image);
        // The decoded size must equal the bean's width and height fields, so the whole image was
        // written.
        assertEquals(chart.width, image.getWidth());
        assertEquals(chart.height, image.getHeight());
    }
}
