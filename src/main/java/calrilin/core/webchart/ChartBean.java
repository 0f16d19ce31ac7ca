/*
 * Renders a chart as a GIF for a servlet response. Callers fill the public fields (type, title,
 * legend, xlabel, values, sizes and flags) and then call Draw. Draw first runs Init, which fills
 * any missing input with defaults, builds the colour palette, works out the legend layout and
 * picks the font. Draw then builds a jfreechart dataset and chart for the type, paints it onto an
 * in-memory image and streams that image to the client. colors2 and chartFont only hold their
 * final values after Init has run.
 */
package calrilin.core.webchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

import calrilin.core.image.GifEncoder;
import calrilin.core.resources.CalrilinResources;

public class ChartBean {

    /**
     * Byte length in GBK of the longest legend entry, plus 5. Set in Init.
     */
    private int maxLegendWidth; // Maximum width of legend string
    /**
     * Integer quotient of imgwidth*48/300 and maxLegendWidth. For example, imgwidth 400 gives 64,
     * and a longest entry of 7 bytes gives 12, so there are 5 columns.
     */
    private int legendColumns; // Number of legend entries per row
    
    /**
     * "Line" or "Bar", ignoring case, gives a category chart; any other value gives a pie. Draw
     * calls compareToIgnoreCase on it, so it must not be null.
     */
    public String type;
    public String title;
    /**
     * Names the rows, which are line or bar series, or pie slices. A missing entry falls back to
     * the row number through label.
     */
    public String[] legend;
    public String[] xlabel;
    public int[] colors;
    /**
     * Init fills colors1 and colors2 together, with len+1 slots each, as hex strings and as Color
     * objects.
     */
    public String[] colors1;
    public Vector color;
    public Color[] colors2;
    /**
     * Each row is one series. Init and the pie path read values[0], so at least one row is
     * required.
     */
    public double[][] values;
    /**
     * width and height size the image. imgwidth and imgheight size the chart rectangle drawn at
     * its top-left corner; any image area outside it keeps the background fill.
     */
    public int height;
    public int width;
    public int imgheight;
    public int imgwidth;
    public boolean show3d;
    public boolean showlegend;
    private Color backgroundColor; // Fill color of plotarea, background and legend

    public ChartBean() {
        type = new String("Pie");
        height = 300;
        width = 400;
        imgheight = 300;
        imgwidth = 400;
        show3d = true;
        showlegend = true;
        backgroundColor = Color.white;
    }

    /**
     * Encodes to GBK bytes and reads them back one character per byte as ISO-8859-1; toGBK undoes
     * this. Any exception, including a null argument, yields an empty string.
     */
    public static String to8859(String s) {
        try {
            return new String(s.getBytes("GBK"), "8859_1");
        } catch (Exception e) {
            return "";
        }
    }

    public static String toGBK(String s) {
        try {
            return new String(s.getBytes("8859_1"), "GBK");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Pads to two digits. For example, 11 gives "b", which becomes "0b".
     */
    private  String toHex(int r){
        String ret=Integer.toHexString(r);
        if (ret.length()<2)
        ret="0"+ret;
        return ret;

   }
   /**
    * For example, (0xEE, 0xB1, 0x11) gives "#eeb111", in lowercase because of Integer.toHexString.
    */
   public  String toHtmlFormat(int r, int g, int b){
      return "#"+toHex(r)+toHex(g)+toHex(b) ;
   }

    /**
     * Replaces color with a fresh 25-entry palette on every call. Its order decides which colour
     * each index gets.
     */
    public void setColor() {
        Vector v = new Vector();
        v.addElement(new Color(255, 0, 0));
        v.addElement(new Color(0xEE, 0xB1, 0x11));
        v.addElement(new Color(255, 255, 0));
        v.addElement(new Color(128, 255, 0));
        v.addElement(new Color(0, 255, 255));
        v.addElement(new Color(0, 0, 255));
        v.addElement(new Color(128, 0, 255));
        v.addElement(new Color(128, 128, 192));
        v.addElement(new Color(192, 192, 192));
        v.addElement(new Color(128, 128, 0));
        v.addElement(new Color(64, 0, 0));
        v.addElement(new Color(128, 0, 0));
        v.addElement(new Color(0, 128, 0));
        v.addElement(new Color(0, 128, 192));
        v.addElement(new Color(0, 128, 128));
        v.addElement(new Color(128, 128, 255));
        v.addElement(new Color(128, 0, 128));//16
        v.addElement(new Color(64, 0, 128));
        v.addElement(new Color(255, 255, 255));
        v.addElement(new Color(0, 128, 192));
        v.addElement(new Color(255, 128, 64));
        v.addElement(new Color(128, 64, 0));
        v.addElement(new Color(255, 128, 192));
        v.addElement(new Color(64, 128, 128));
        v.addElement(new Color(0, 128, 64));


        color = v;
    }

    public void Init() {
        int i;
        if (title == null) {
            title = new String("WebChart");
        }
        if (legend == null) {
            legend = new String[]{"Legend"};
        }
        if (xlabel == null) {
            xlabel = new String[]{"t1", "t2", "t3"};
        }
        // The default is one row of three zeros, which matches the three default x labels.
        if (values == null) {
            values = new double[1][3];
        }
        setColor();
        // Only the first row's length sets the number of colours.
        int len = values[0].length;
        colors1 = new String[len + 1];
        colors2 = new Color[len + 1];
        int itemnum;
        if (color.size() >= len) {
            for (i = 0; i < len; i++) {
                Color col = ((Color) (color.elementAt(i)));
                colors2[i] = col;
                colors1[i] = toHtmlFormat(col.getRed(), col.getGreen(), col.getBlue());
            }
        } else {
            // When the data has more points than the palette, the palette wraps. With len 30,
            // slots 0 to 24 are copied directly and slots 25 to 30 reuse colours 0 to 5 through
            // the modulo.
            for (i = 0; i < color.size(); i++) {
                Color col = ((Color) (color.elementAt(i)));
                colors2[i] = col;
                colors1[i] = toHtmlFormat(col.getRed(), col.getGreen(), col.getBlue());
            }
            for (itemnum = color.size(); itemnum <= len; itemnum++) {
                Color col = ((Color) (color.elementAt(itemnum % color.size())));
                colors2[itemnum] = col;
                colors1[itemnum] = toHtmlFormat(col.getRed(), col.getGreen(), col.getBlue());
            }
        }
        // Calculate the number of columns for legend
        if (legend != null) {
            maxLegendWidth = 0;
            for (i = 0; i < legend.length; i++) {
                if (legend[i] != null) {
                    byte[] bytes = null;
                    try {
                        bytes = legend[i].getBytes("GBK");
                    } catch (UnsupportedEncodingException exception) {
                        bytes = legend[i].getBytes();
                    }
                    if (bytes.length > maxLegendWidth) {
                        maxLegendWidth = bytes.length;
                    }
                }
            }
            // An empty legend array leaves maxLegendWidth at 5 after the next step, so the
            // division never sees zero.
            int myparam = (imgwidth * 48 / 300);
            maxLegendWidth += 5;
            legendColumns = myparam / maxLegendWidth;
        }
        
        // A null or empty resource value falls back on the JVM's user.language: "zh" picks a
        // Chinese font and anything else picks Courier New.
        String strFontName = CalrilinResources.getString("webchart.font","");
        if (strFontName == null || strFontName.equalsIgnoreCase("")) {
            String lan = System.getProperty("user.language");
            if (lan.equalsIgnoreCase("zh")) {
                strFontName = "宋体";
            } else {
                strFontName = "Courier New";
            }
            }
        // Replaces the field's initial 10-point font, so every Draw uses size 11 or sizes derived
        // from it.
        chartFont = new Font(strFontName, Font.PLAIN, 11);
    }

    /**
     * Draws the chart with jfreechart on a width by height image (the chart itself is imgwidth by
     * imgheight) and writes it to the response as a GIF. Any type other than Line or Bar, ignoring
     * case, draws a pie, which takes only the first row of values with legend naming its slices.
     */
    public void Draw(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        Init();
        // The image is filled with the background colour first, so areas the chart does not cover
        // are not left black.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
        JFreeChart chart;
        if (type.compareToIgnoreCase("Line") == 0 || type.compareToIgnoreCase("Bar") == 0) {
            // Each row is a series named by legend[i], or by its number from 1 when legend has no
            // entry for that row.
            DefaultCategoryDataset dataset = new DefaultCategoryDataset();
            for (int i = 0; i < values.length; i++) {
                for (int j = 0; j < values[i].length; j++) {
                    // DefaultCategoryDataset replaces a value stored under the same row and column
                    // keys, so duplicate legend or xlabel names merge cells.
                    dataset.addValue(values[i][j], label(legend, i), label(xlabel, j));
                }
            }
            if (type.compareToIgnoreCase("Line") == 0) {
                // show3d picks the 3D factory method. showlegend decides whether a legend is
                // built; tooltips and URLs are off.
                chart = show3d ? ChartFactory.createLineChart3D(title, null, null, dataset, PlotOrientation.VERTICAL, showlegend, false, false)
                        : ChartFactory.createLineChart(title, null, null, dataset, PlotOrientation.VERTICAL, showlegend, false, false);
            } else {
                chart = show3d ? ChartFactory.createBarChart3D(title, null, null, dataset, PlotOrientation.VERTICAL, showlegend, false, false)
                        : ChartFactory.createBarChart(title, null, null, dataset, PlotOrientation.VERTICAL, showlegend, false, false);
            }
        } else {
            DefaultPieDataset dataset = new DefaultPieDataset();
            // Only the first row is used, with one slice per column. setValue on an existing key
            // overwrites it, so duplicate names collapse into one slice.
            for (int i = 0; i < values[0].length; i++) {
                dataset.setValue(label(legend, i), values[0][i]);
            }
            // The legend argument is always false here, so showlegend has no effect on pies.
            chart = show3d ? ChartFactory.createPieChart3D(title, dataset, false, false, false)
                    : ChartFactory.createPieChart(title, dataset, false, false, false);
            PiePlot plot = (PiePlot) chart.getPlot();
            plot.setLabelFont(chartFont);
            for (int i = 0; i < values[0].length; i++) {
                // Slice colours come from colors2 by the same index. Init guaranteed a colour for
                // every index below len.
                plot.setSectionPaint(label(legend, i), colors2[i]);
            }
        }
        chart.setBackgroundPaint(backgroundColor);
        chart.getPlot().setBackgroundPaint(backgroundColor);
        chart.getTitle().setPaint(Color.blue);
        chart.getTitle().setFont(chartFont.deriveFont(Font.BOLD, 14f));
        // Pies and charts with showlegend false have no legend, so it may be null here.
        if (chart.getLegend() != null) {
            chart.getLegend().setItemFont(chartFont);
        }
        // The chart is scaled into the imgwidth by imgheight rectangle.
        chart.draw(g, new Rectangle2D.Double(0, 0, imgwidth, imgheight));
        // Clears any buffered output and headers so the body is only GIF data.
        response.reset();
        response.setContentType("image/gif"); // It will set the response to this content-type
        OutputStream out = response.getOutputStream(); // It will open the output channel for the image

        // Encodes the whole image, background included, straight to the response stream.
        new GifEncoder(image, out).encode();

        // Releases the graphics context and image resources; the response stream is closed last.
        g.dispose();
        image.flush();
        out.close();
    }

    /**
     * The i-th name, or its number from 1 when the array has no name there.
     */
    private static String label(String[] names, int i) {
        // For example, legend {"A"} with i = 2 returns "3".
        if (names != null && i < names.length && names[i] != null) {
            return names[i];
        }
        return String.valueOf(i + 1);
    }

    /**
     * Font used for the chart text.
     */
    public Font chartFont = new Font("Courier New", Font.PLAIN, 10);

    private int colorMax = 255;
    private int colorMin = 0;
    private int colorOffset = 0;

    private int gapSize = 16;

    private int marginTop = 50;
    private int marginLeft = 70;

}
