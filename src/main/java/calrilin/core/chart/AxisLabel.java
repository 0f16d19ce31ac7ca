package calrilin.core.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * Represents axis labels.
 */
public class AxisLabel extends ChartComponent {
  public Color color;
  public Font font=new Font("Arial", Font.PLAIN, 14);
  public String title;
  /**
   * The constructor never sets this, so it stays false.
   */
  public boolean vertical=false;

  /**
   * Creates a AxisLabel with the specified title, font and color.
   */
  public AxisLabel(String title, Color color, Font font) {
    this.color=color;
    this.title=title;
    // The font argument replaces the Arial 14 default, even when it is null.
    this.font=font;
  }

  public void draw(Graphics g) {
  }

}
