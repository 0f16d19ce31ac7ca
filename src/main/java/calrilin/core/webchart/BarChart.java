package calrilin.core.webchart;

import java.awt.Graphics;

/**
 * A bar chart whose getBar result is the same object drawn as its data representation.
 */
public class BarChart extends Chart {

    Bar bar;

    /**
     * Constructor.
     */
    public BarChart() {
    }

    /**
     * Constructor.
     * @param name Name of the barchart.
     */
    public BarChart(String name) {
        super(name);
    }

    /**
     * Draw the BarChart on a standard chart canvas.
     * @see BarChart#drawGraph(Graphics)
     */
    public void drawGraph() {
        // Without a canvas nothing is drawn.
        if (canvas == null) {
            return;
        }
        drawGraph(canvas);
    }

    /**
     * Draw the BarChart chart on the specified graphics context.
     * @param g Graphics context.
     */
    public void drawGraph(Graphics g) {
        if (g == null) {
            return;
        }

        super.drawGraph();

        background.draw(g);
        plotarea.draw(g);
        // Scale and draw axes.
        if (xAxisVisible) {
            xAxis.draw(g);
        } else {
            // A hidden axis is still scaled, so the dataset drawn below has a scale to use.
            xAxis.scale();
        }
        if (yAxisVisible) {
            yAxis.draw(g);
        } else {
            yAxis.scale();
        }

        // Draw the dataset.
        dataRepresentation.draw(g);
        // Draw the legend.
        if (legendVisible) {
            legend.draw(g);
        }

    }

    /**
     * Retrieve the Bar object from the chart.
     * @return the Bar object.
     */
    public Bar getBar() {
        return bar;
    }

    /**
     * Initialize axes.
     */
    protected void initAxes() {
        // Both axes use bar scaling.
        setXAxis(new LabelAxis());
        xAxis.setBarScaling(true);
        xAxis.setSide(0);

        setYAxis(new Axis());
        yAxis.setBarScaling(true);
    }

    /**
     * Initialize the chart.
     */
    protected void initChart() {
        initGlobals();
        setPlotarea(new Plotarea());
        setBackground(new Background());
        initDatasets();
        initAxes();
        // The field and the data representation must be one object, so getBar returns what is
        // drawn.
        bar = new Bar();
        setDataRepresentation(bar);
        setLegend(new Legend());
        resize(640, 480);
    }

    /**
     * Set the Bar object for the chart.
     * @param newBar The new Bar object.
     */
    public void setBar(Bar newBar) {
        // Keeps the field and the drawn representation in step.
        bar = newBar;
        setDataRepresentation(newBar);
    }

}
