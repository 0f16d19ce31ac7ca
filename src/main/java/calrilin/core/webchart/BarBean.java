package calrilin.core.webchart;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 柱状图
 */


public class BarBean {
	public String title; //标题名称
	public String legend; //图例名称
	public String[] labels; //栏目名称
	public  int[] colors; //暂缺
	public double[] values; //数值
	public int height=300; //整图高度
	public int width=400; //整图宽度
	public int imgheight=300;  //数据框高度
	public int imgwidth=400; //数据框宽度
	public boolean show3d=true; //是否3D模式
	public boolean showlegend=true; //是否显示图例
	private Color fillColor=Color.white;


	private void setDefaults() {
		// Only null fields get defaults. Empty arrays are kept as they are.
		if (title == null) {
      title = new String("BarChart");
    }
		if (legend == null) {
      legend = new String("Legend");
    }
		if (labels == null) {
      labels = new String[] {
          "test1", "test2", "test3"};
    }
		if (values == null) {
      values = new double[] {
          10, 20, 30};
    }
	}

	// Draws the bar chart and writes it to the response as a GIF image.
	//
	// @param request the request send by the client to the server
	// @param response the response send by the server to the client
	// @throws ServletException if an error occurred
	// @throws IOException if an error occurred
	public void Draw(HttpServletRequest request, HttpServletResponse response) throws
			IOException, ServletException {
		setDefaults();

		OutputStream out = response.getOutputStream();
		response.setContentType("image/gif");
		java.awt.Frame testFrame = new Frame();
		// addNotify makes the frame displayable; without it AWT's createImage returns null. This
		// needs a non-headless display.
		testFrame.addNotify();
		// The canvas is width by height, 400x300 by default. The chart is sized separately by
		// imgwidth and imgheight.
		Image Diagram = testFrame.createImage(width, height);
		Graphics g = Diagram.getGraphics();

		// Create a bar chart of the values
		BarChart bc = new BarChart("BarChart");
		bc.addDataset(legend, values, labels);
		bc.resize(imgwidth, imgheight);
		bc.setThreeD(show3d);
		bc.setLegendVisible(showlegend);
		bc.getBackground().setTitleColor(Color.blue);
		bc.getBackground().setTitleString(title);
		bc.getPlotarea().getGc().setFillColor(fillColor);
		bc.getBackground().getGc().setFillColor(fillColor);
		bc.getLegend().getBackgroundGc().setFillColor(fillColor);
		bc.drawGraph(g);
		// The whole canvas is encoded, not just the chart area.
		GifMaker gm = new GifMaker(out, Diagram);
		gm.write();
		g.dispose();
		Diagram.flush();
		testFrame.dispose();
		// Closing the stream ends the response body, so nothing more can be written.
		out.close();

	}

}
