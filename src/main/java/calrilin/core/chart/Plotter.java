package calrilin.core.chart;

import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/** a Plotter is one canvas to draw an kind of chart in a region. This class must be
 * implemented for every different type of chart.
 * */

public class Plotter extends ChartComponent
{
	// needsAxis==false means, that a plotter manages
	// it's own axis (like a pie chart)
	protected boolean needsAxis=true;

	// combinable==false means, that only a
	// single element of this plotter is allowed to a graph.
	protected boolean combinable=true;

// public accessor methods

	/** returns needsAxis  */
	public boolean getNeedsAxis()
	{
		return(needsAxis);
	}

	/** returns combinable  */
	public boolean getCombinable()
	{
		return(combinable);
	}

	// public attributes

	/** The X scale */
	public Scale XScale;

	/** the Y scale */
	public Scale YScale;

	/** the secondary Y scale */
	public Scale Y2Scale;

	/** Fillstyle to draw the background, null = no fillstyle  */
	public FillStyle back=null;
	/** image for background */
	public Image backImage;

	/** The visible bounding width */
	public int visibleWidth=0;

	/** The visible bounding height */
	public int visibleHeight=0;

	/** The 3D depth (screen) */
	public int depth=0;

// protected/private attributes

	Vector Series=new Vector(0,1);

/** plots the background (back & backImage) */
	public void plotBackground(Graphics g, int bw, int bh, int offsetX, int offsetY)
	{
		// draw the back if set
		if (back!=null)
		{
			// The BarPlotter3D and LinePlotter3D use a vector draw
			// so we handle it different here
			if ((this instanceof BarPlotter3D) || (this instanceof LinePlotter3D))
			{
				// Six corners of the 3D back wall outline, offset by depth up and to the right.
				int[] xs=new int[6];
				int[] ys=new int[6];

				xs[0]=this.x+offsetX;	ys[0]=this.y+offsetY;
				xs[1]=this.x+offsetX+depth;	ys[1]=this.y+offsetY-depth;
				xs[2]=this.x+offsetX+visibleWidth;	ys[2]=this.y+offsetY-depth;
				xs[3]=this.x+offsetX+visibleWidth;	ys[3]=this.y+offsetY+visibleHeight-depth-depth;
				xs[4]=this.x+offsetX+visibleWidth-depth;	ys[4]=this.y+offsetY+visibleHeight-depth;
				xs[5]=this.x+offsetX;	ys[5]=this.y+offsetY+visibleHeight-depth;

				back.drawPolygon(g,xs,ys,6);
			} else // normal 2D
			{
				back.draw(g,this.x,this.y,this.x+bw,this.y+bh);
			}
		}

		// draw background image if set
		if (backImage!=null)
		{
			int w=backImage.getWidth(null);
			int h=backImage.getHeight(null);
			// AWT reports -1 while the image size is not yet known, so nothing is drawn until
			// then.
			if ((w>-1) && (h>-1))
			{
				// The image is centred. A larger image is clamped to the top-left corner instead
				// of being moved outside.
				int toCenterX=((bw-w)/2);
				if (toCenterX<0) toCenterX=0;
				int toCenterY=((bh-h)/2);
				if (toCenterY<0) toCenterY=0;
				g.drawImage(backImage,toCenterX+this.x,this.y+toCenterY,null);
			}
		}
	}

/** plots the series */
	public void plot(Graphics g)
	{
		for (int i=0;i<Series.size();i++)
	{
		DataSerie s=(DataSerie) Series.elementAt(i);
		plotSerie(g,s,i);
	}
}

	/** plot one serie of this Plotter. serieSec is the index of the serie
		in this Plotter. */
	protected void plotSerie(Graphics g,DataSerie s,int serieSec)
	{
	}

	/** returns the number of series */
	public int getSeriesCount()
{
		return(Series.size());
	}

	/** Gets a serie */
	public DataSerie getSerie(int index)
{
		return((DataSerie)Series.elementAt(index));
	}

	/** Sets a serie */
	public void setSerie(int index,DataSerie s)
	{
		// An index that is out of range is ignored. Unlike replaceSerie, the scales are not
		// updated.
		if (index<Series.size()) Series.setElementAt(s,index);
	}

	public void addSerie(DataSerie s)
{
		replaceSerie(-1,s);        
	}

	/** Call this method to add a serie (index -1) or replace a serie that already exists.
	 *  The scales will be updated to automatic scaling reflects the data in
	 *  this series.
	 *  <BR><BR><I> For bar charts the X scale maximum is set one above the
	 *  largest X value to make room for the bars, or to the X value itself
	 *  when the bars are drawn at the axis. </I>
	 */
	public void replaceSerie(int index,DataSerie s)
	{
		// -1 appends the series. An index at or past the end is ignored.
		if (index>=Series.size()) return;

		if (index==-1) Series.addElement(s); else Series.setElementAt(s,index);

		// check the value-range
		double XValue,YValue;

		// check if we're in fixedlimits mode
		boolean fixedLimits=false;
		if (this instanceof LinePlotter) fixedLimits=((LinePlotter)this).fixedLimits;

		// get to know if the data will be drawn cumulative
		boolean cumulative=false;
		// For cumulative bars the Y range is checked against the sum of all series at the same
		// index.
		if (this instanceof BarPlotter)
            if (((BarPlotter)this).cumulative && !((BarPlotter)this).cumulativeBackwardsCompatible)

			cumulative=true;

		// also for the BarPlotter3D cumulative
		if (this instanceof BarPlotter3D)
		    if (((BarPlotter3D)this).cumulative)
				cumulative=true;

		// skip this when it is a radar plotter
		if (this instanceof RadarPlotter) return;

		for (int i=0;i<s.getSize();i++)
		{
			// Points without a Y value do not affect the scales.
			if (s.getElementY(i)!=null)
			{
				XValue=((Double)s.getElementX(i)).doubleValue();
				YValue=((Double)s.getElementY(i)).doubleValue();
		        if (cumulative)
				{
					YValue=0;
					// check every series on this explanation point
					for (int si=0;si<Series.size();si++)
					{
						DataSerie ser=(DataSerie)Series.elementAt(si);
						if ((ser.getSize()>i) && (ser.getElementY(i)!=null))
							YValue=YValue+(Double)ser.getElementY(i);
					}
				}

			// check max for grow
			if (XValue>=XScale.max)
			{
				// We misuse this one for the bar here, for that we need more room
				if ((this instanceof BarPlotter) || (this instanceof BarPlotter3D))
				{

					// Bars get one X unit beyond the largest value, or exactly the value when bars
					// sit on the axis.
					XScale.max=XValue+1; // room for more than one bar
	 		        if ((this instanceof BarPlotter) && (((BarPlotter)this).barAtAxis))	XScale.max=XValue;
	 		    }
				else {
					raiseMax(XScale,XValue);
				}
			}

				if (XValue<XScale.min) lowerMin(XScale,XValue);

			if (!fixedLimits) // update min/max of y axis only if no fixedLimits is being used
			{
			// The secondary scale is used only when the series asks for it and Y2Scale exists.
			if ((s.secondYAxis) && (Y2Scale!=null))
				{
				// check second Y scale for grow
					if (YValue>Y2Scale.max) raiseMax(Y2Scale,YValue);
					if (YValue<Y2Scale.min) lowerMin(Y2Scale,YValue);
				} 
				else
				{
						if (YValue>YScale.max) raiseMax(YScale,YValue);
						if (YValue<YScale.min) lowerMin(YScale,YValue);
				}
			}
			}
	}
	}

	private void raiseMax(Scale s,double value)
	{
		// Without exactMaxValue the raw value becomes the maximum. Otherwise it snaps up to the
		// first preferred value not below it, so with 1,3,6,9,12,15,80 a value of 10 gives 12. If
		// none is large enough, max stays as it is.
		if (s.exactMaxValue==false)
		{
			s.max=value;
			return;
		}
		// use preffered values
		// value list must be as following: 1,3,6,9,12,15,80

		// if preferred liste isn't given, just go away
		if ((s.preferred_MaxMin_values==null) || (s.preferred_MaxMin_values.length==0))
			return;

		// take the first preferred value that is not below the value
		for (int j=0;j<s.preferred_MaxMin_values.length;j++)
		{
			if (s.preferred_MaxMin_values[j]>=value)
			{
				s.max=s.preferred_MaxMin_values[j];
				return;
			}
		}

	}

	private void lowerMin(Scale s,double value)
	{
		// Without exactMinValue the raw value becomes the minimum. Otherwise it snaps down to a
		// preferred value not above it, so with 1,3,6,9,12,15,80 a value of 7 gives 6.
		if (s.exactMinValue==false)
		{
			s.min=value;
			return;
		}
		// use preffered values
		// value list must be as following: 1,3,6,9,12,15,80

		// if preferred liste isn't given, just go away
		if ((s.preferred_MaxMin_values==null) || (s.preferred_MaxMin_values.length==0))
			return;

		// take the last preferred value that is not above the value
		for (int j=s.preferred_MaxMin_values.length-1;j>=0;j--)
		{
			if (s.preferred_MaxMin_values[j]<=value)
			{
				s.min=s.preferred_MaxMin_values[j];
				return;
			}
		}

	}

}
