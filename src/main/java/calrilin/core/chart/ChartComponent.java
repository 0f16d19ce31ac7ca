/*
 * Plain holder of a chart element's position and size.
 */
package calrilin.core.chart;

public class ChartComponent  {

    public int x;
    public int y;

    public int height;
    public int width;

}
