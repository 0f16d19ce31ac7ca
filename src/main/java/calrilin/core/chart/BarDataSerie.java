/*
 * Holds a bar chart series: fill and border styles, with optional separate ones for negative bars,
 * plus the value label color and font and the border type. Constructors hand x/y values to
 * DataSerie and set the fill style, and addBarsBase appends base values for the bars.
 */
package calrilin.core.chart;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

/**
 * Data for bar chart. Can be used for base values too...
 */
public class BarDataSerie extends DataSerie {
  /**
   * Allowed values for borderType.
   */
  public static final int BORDER_NORMAL=0;
  public static final int BORDER_LOWERED=1;
  public static final int BORDER_RAISED=2;
  public static final int BORDER_NO=3;
  public FillStyle style;
  public FillStyle negativeStyle=null;
  public LineStyle border;
  public LineStyle border2=null;
  public LineStyle negativeborder=null;
  public LineStyle negativeborder2=null;
  public Color valueColor=Color.black;
  public Font valueFont=null;
  public int borderType=BORDER_NORMAL;
  /**
   * styles for individual bars...
   */
  public FillStyle barStyles[];


  /**
   * Base values boxed as Double, kept in the order added.
   */
  Vector barStart=new Vector(0, 5);

  public BarDataSerie(FillStyle style) {
    this.style=style;

  }

  /**
   * Adds base values for bars.
   */
  public void addBarsBase(double[] values) {
    // A null array adds nothing.
    if (values==null)
      return;
    for (int i=0; i<values.length; i++)
      barStart.addElement(new Double(values[i]));

  }

  public BarDataSerie(double[] xvalues, double[] yvalues, FillStyle style) {
    super(xvalues, yvalues);
    this.style=style;
  }

  public BarDataSerie(double[] yvalues, FillStyle style) {
    super(yvalues);
    this.style=style;
  }
}
