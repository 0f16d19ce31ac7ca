/*
 * Single-method callback that receives a Chart and a Graphics context.
 */
package calrilin.core.chart;

import java.awt.Graphics;

public interface ChartListener {
	
	public void paintUserExit(Chart g1,Graphics g);

}
