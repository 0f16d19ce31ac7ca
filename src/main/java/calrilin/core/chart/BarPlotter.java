/*
 * Draws bar charts. For each bar data series, every element becomes a four-corner polygon on the
 * category and value scales. The polygon is filled, outlined according to the series border type,
 * recorded as a hot area and optionally given a value label. Bar width and each series' slot
 * within a category group are recomputed on every plot from the scale spacing. The public fields
 * choose orientation, stacking, event-style bars and label contents. For horizontal bars the X and
 * Y roles are swapped, both when a series is added and when it is plotted.
 */
package calrilin.core.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class BarPlotter extends Plotter {

	/** bar orientation*/
	public boolean verticalBars = true;
	/** the width of bars in pixels. If 0, it is computed from the group interval
	 *  and InterGroupSpace on each plot.
	 * */
	public int barWidth = 0;
	/** we keep a copy of this field in order to set it to its initial value*/
	private int defaultBarWidth = -1;
	/** the width in pixels of space between bars in a certain group*/
	public int interBarSpace = 0;
	/** a value between 0 and 1. its the portion of a certain group left empty.
	 * ie, declaring 0.1 will cause bars to take 90% of every group
	 */
	public double InterGroupSpace = 0.1;
	/** if true, bars will be cumulatively drawn*/
	public boolean cumulative = false;
	/** if true, all labels will show the full cumulative value*/
	public boolean summedLabels = true;

	/** if true, all series share one bar slot and labels show the length from the bar start */
	public boolean eventChart = false;


	/** the value bars start from, unless the series supplies its own bar start for that element
	 */
	public double barsBase = 0;
	
	/**
	 * When true, cumulative mode draws each series' own value instead of adding the values of the
	 * series that follow it.
	 */
	public boolean cumulativeBackwardsCompatible = false;
	
	/**
	 * When true, each group is centered on the screen position of its X value; otherwise on the
	 * position of X value plus one.
	 */
	public boolean barAtAxis = false;
	
	/**
	 * Replaces the four corners in Xs/Ys with the axis-aligned rectangle around them, written into
	 * Xn/Yn; all four arrays need at least four entries.
	 */
	private void computeBounds(int[] Xs, int[] Ys,int[] Xn, int[] Yn)
	{
		int minX = Xs[0]; int maxX = Xs[0]; int maxY = Ys[0]; int minY = Ys[0];
		for(int i = 1; i < 4; i++)
		{
			if(Xs[i] < minX) minX = Xs[i];
			if(Ys[i] < minY) minY = Ys[i];
			if(Xs[i] > maxX) maxX = Xs[i];
			if(Ys[i] > maxY) maxY = Ys[i];
		}
		// Corners go (minX,maxY), (maxX,maxY), (maxX,minY), (minX,minY); since screen Y grows
		// downward, edge 0-1 is the bottom and edges 2-3 and 3-0 are top and left, which the
		// border drawing relies on.
		Xn[0] = minX;
		Yn[0] = maxY;
		
		Xn[1] = maxX;
		Yn[1] = maxY;
		
		Xn[2] = maxX;
		Yn[2] = minY;
		
		Xn[3] = minX;
		Yn[3] = minY;
	}
	
	/**
	 * Draws one series as bars; serieSec is the series' position among all series and picks its
	 * slot inside each group.
	 */
	protected void plotSerie(Graphics g,DataSerie s,int serieSec)	
	{
		LineStyle border = new LineStyle(0.2f, Color.black, 1);
		LineStyle whiteLine = new LineStyle(0.2f, Color.white, 1);
		LineStyle grayLine = new LineStyle(0.2f, Color.darkGray, 1);

		
		int seriesCount = Series.size();
		int serieOrder = serieSec;

		// Stacked and event bars all use the first slot, so every series is drawn in one shared
		// bar position; this also overwrites the public interBarSpace.
		if(cumulative || eventChart)
		{
			seriesCount = 1;
			serieSec = 0;
			interBarSpace = 0;
		}
		
		boolean isNegative = false;	
		
		Scale scaleSerie = null;
		Scale scaleValue = null;
		
		if(verticalBars)
		{
			scaleSerie = XScale;
			scaleValue = YScale;
			if(s.secondYAxis && Y2Scale != null) scaleValue = Y2Scale;
		}
		else
		{
			scaleSerie = YScale;
			if(s.secondYAxis && Y2Scale != null) scaleSerie = Y2Scale;
			scaleValue = XScale;
		}

		// Cleared before the type check, so a series that is not a BarDataSerie ends up with no
		// hot areas.
		s.hotAreas.removeAllElements();
		
		if(!(s instanceof BarDataSerie))
			return;
		else
		{
			BarDataSerie b = (BarDataSerie)s;
			
			// Pixel distance of one category unit, made positive because a scale may run toward
			// smaller screen coordinates.
			int GroupInterval = scaleSerie.getScreenCoord(scaleSerie.min + 1) - scaleSerie.getScreenCoord(scaleSerie.min);
			if(GroupInterval < 0) GroupInterval *= -1;
			// The first call stores the configured width, so later calls recompute from it rather
			// than from the width computed last time.
			if(defaultBarWidth==-1)
				defaultBarWidth = barWidth;
			
			barWidth = defaultBarWidth;
			if(barWidth == 0)
			{
				// Example: interval 50, InterGroupSpace 0.1, three series and interBarSpace 2 give
				// a group of 45 and bars of 45/3 - 2 = 13 pixels.
				int GroupWidth = (int)((double)GroupInterval * (1 - InterGroupSpace));
				barWidth = GroupWidth / seriesCount - interBarSpace;
			}
			int GroupWidth = (barWidth+interBarSpace) * seriesCount;
			int toCenterGroup = (GroupInterval - GroupWidth) / 2;
			if(toCenterGroup < 0) toCenterGroup = 0;
			int barx = 0;			
			barx = (barWidth+interBarSpace) * serieSec;
			// Continuing the example, group width (13+2)*3 = 45 leaves toCenterGroup 2, so series
			// 1 starts at 15 + 2 - 25 = -8 pixels from GroupBase.
			barx += toCenterGroup - GroupInterval/2;
			// For horizontal bars the offset is mirrored, and each bar then extends barWidth
			// toward smaller Y.
			if(!verticalBars) barx *= -1;
			
			int barSizeHeight = 0;
			int GroupBase = 0;
			int count = b.getSize();
			int scSerie = 0;	
			int sc = 0;
			
			Scale tmpScaleY = YScale;
			if(s.secondYAxis && Y2Scale != null) tmpScaleY = Y2Scale;
			
			int []Xs = new int[4];
			int []Ys = new int[4];		
			
			int [] Xn = new int [4];
			int [] Yn = new int [4];
			
			for(int i = 0; i < count; i++)
			{
				double XValue = (Double)b.getElementX(i);
				double YValue = (Double)b.getElementY(i);

				// Stacking adds element i of every later series, so each of those series must be a
				// BarDataSerie with at least i+1 elements.
				if(cumulative && !cumulativeBackwardsCompatible)
					for(int k =  serieOrder + 1 ; k < Series.size(); k++)
						YValue += (Double)((BarDataSerie)Series.elementAt(k)).getElementY(i);
				GroupBase = scaleSerie.getScreenCoord(XValue + 1);
				if(barAtAxis)
					GroupBase = scaleSerie.getScreenCoord(XValue );
				
				// After the swap, XValue holds the bar value and YValue the category, matching the
				// horizontal layout.
				if(!verticalBars)
				{
					double t = XValue;
					XValue  = YValue;
					YValue  = t;
				}
				
				int scX = XScale.getScreenCoord(XValue);
				int scY = tmpScaleY.getScreenCoord(YValue);
				
				double tmpbarsBase = barsBase;
				if(b.barStart.size() > i)
					tmpbarsBase = (Double)b.barStart.elementAt(i);
					
				FillStyle styletoUse = b.style;
				isNegative = false;
				if(verticalBars)
				{
					barSizeHeight = scY ;
					
						Xs[0] = GroupBase + barx;
						Ys[0] = tmpScaleY.getScreenCoord(tmpbarsBase);
						
						Xs[1] = GroupBase + barx + barWidth;
						Ys[1] = tmpScaleY.getScreenCoord(tmpbarsBase);
						
						Xs[2] = GroupBase + barx + barWidth;
						Ys[2] = barSizeHeight ;
						
						Xs[3] = GroupBase + barx;
						Ys[3] = barSizeHeight ;					
					// Negativity is judged against zero on the possibly summed value, not against
					// the bar start.
					if(YValue < 0)
					{						
						if(b.negativeStyle != null)
							styletoUse = b.negativeStyle;
						isNegative = true;
					}
				}
				else
				{
					barSizeHeight = scX ;
					
						Ys[0] = GroupBase + barx;
						Xs[0] = XScale.getScreenCoord(tmpbarsBase);
						Ys[3] = GroupBase + barx - barWidth;
						Xs[3] = XScale.getScreenCoord(tmpbarsBase);
						Ys[2] = GroupBase + barx - barWidth;
						Xs[2] = barSizeHeight ;
						Ys[1] = GroupBase + barx;
						Xs[1] = barSizeHeight ;				
					
					if(XValue < 0)
					{						
						if(b.negativeStyle != null)
							styletoUse = b.negativeStyle;
						isNegative = true;
					}
				}
				
				// Per-bar styles take precedence over both the series style and the negative
				// style.
				if(b.barStyles != null && b.barStyles.length > i)
					styletoUse = b.barStyles[i];
			
				Polygon p = new Polygon();
				p.addPoint(Xs[0],Ys[0]);
				p.addPoint(Xs[1],Ys[1]);
				p.addPoint(Xs[2],Ys[2]);
				p.addPoint(Xs[3],Ys[3]);
				s.hotAreas.addElement(p);
				
				styletoUse.drawPolygon(g,Xs,Ys,4);
				LineStyle border1 = grayLine;
				LineStyle border2 = whiteLine;
				if(b.border != null) border1 = b.border;
				if(b.border2 != null) border2 = b.border2;
				if(isNegative && b.negativeborder2 != null) border2 = b.negativeborder2;
				if(isNegative && b.negativeborder != null) border1 = b.negativeborder;
				// Border type 0 outlines the whole polygon; types 1 and 2 draw bevel-like edges
				// from the bounding rectangle instead.
				if(border1 != null && b.borderType == 0)border1.drawPolygon(g,Xs,Ys,4);
				
				computeBounds(Xs, Ys, Xn, Yn);
				// Type 2 puts border2 on the top and left edges and border1 on the bottom and
				// right.
				if(b.borderType == 2)
				{
					if(border2 != null)
					{
						//top left
						border2.draw(g, Xn[2],Yn[2], Xn[3],Yn[3]);
						border2.draw(g, Xn[3],Yn[3], Xn[0],Yn[0]);
					}
					if(border1 != null)
					{
						//bottom
						border1.draw(g, Xn[0],Yn[0], Xn[1],Yn[1]);
						//right
						border1.draw(g, Xn[1],Yn[1], Xn[2],Yn[2]);
					}
				}
				// Type 1 reverses the pairing of border styles to edges.
				if(b.borderType == 1)
				{
					if(border1 != null)
					{
						//bottom
						border2.draw(g, Xn[0],Yn[0], Xn[1],Yn[1]);
						//right
						border2.draw(g, Xn[1],Yn[1], Xn[2],Yn[2]);
					}
					if(border2 != null)
					{
						//top left
						border1.draw(g, Xn[2],Yn[2], Xn[3],Yn[3]);
						border1.draw(g, Xn[3],Yn[3], Xn[0],Yn[0]);						
					}
				}
				
				if(b.valueFont != null)
				{
					g.setColor(b.valueColor);
					g.setFont(b.valueFont);
					int toCenterValue = 0;
					if(verticalBars)
					{
						// With summed labels off, the label shows the element's own value rather
						// than the stacked total.
						if(!summedLabels)
							YValue = (Double)b.getElementY(i);
						String txt = b.doubleToString(new Double(YValue)); 
						// Whole numbers are printed without a decimal part, so 12.0 becomes "12".
						if(YValue == (int)YValue) txt = new Integer((int)YValue).toString();
						// In stacked mode an element whose own value is zero gets no label.
						if(cumulative && ((Double)b.getElementY(i)) == 0) txt= "";
						
						if(b.dataLabels != null && b.dataLabels.length > i) txt = b.dataLabels[i];
						toCenterValue = (barWidth - g.getFontMetrics().stringWidth(txt))/2;
						
						if(toCenterValue < 0) toCenterValue = 0;
						// Positive bars are labeled 4 pixels beyond their end; negative bars are
						// labeled below the end, one font height plus 4 pixels down.
						if(!isNegative)
							g.drawString(txt, GroupBase + barx + toCenterValue, barSizeHeight - 4);
						else
							g.drawString(txt, GroupBase + barx + toCenterValue, barSizeHeight + 4 + g.getFontMetrics().getHeight());
					}
					else
					{
						// Offsets the baseline so the text sits vertically centered within the
						// bar's thickness.
						toCenterValue = (Math.abs(barWidth) - g.getFontMetrics().getHeight())/2;
						
						if(!summedLabels)
							XValue = (Double)b.getElementY(i);
						String txt = b.doubleToString(new Double(XValue));
						
						if(eventChart)
						{
							// Event bars are labeled with their length from the bar start; for
							// example, start 3 and end 8 give "5".
							txt = b.doubleToString(new Double(XValue - tmpbarsBase));
							if(XValue - tmpbarsBase == (int)(XValue - tmpbarsBase)) txt = new Integer((int)(XValue - tmpbarsBase)).toString();
						}
						else
							if(XValue == (int)XValue) txt= new Integer((int)XValue).toString();	
						
						if(cumulative && ((Double)b.getElementY(i)) == 0) txt = "";
						if(b.dataLabels != null && b.dataLabels.length > i) txt = b.dataLabels[i];
						
						if(toCenterValue < 0) toCenterValue = 0;
						// Event labels are right-aligned inside the bar, ending 4 pixels before
						// its end.
						if(eventChart)
							g.drawString(txt, barSizeHeight - 4 - g.getFontMetrics().stringWidth(txt),GroupBase - barx -4);
						else
						{
							if(!isNegative)
								g.drawString(txt, barSizeHeight + 4, GroupBase + barx - toCenterValue);
							else
								g.drawString(txt, barSizeHeight - 4 - g.getFontMetrics().stringWidth(txt), GroupBase + barx - toCenterValue);
						}
					}
				}
			}
		}		
	}
	
	
	/**
	 * Adds a series while the X scale and the series' Y scale temporarily exchange their bounds
	 * when bars are horizontal.
	 */
	public void addSerie(DataSerie s)	
	{
		Scale tmpScaleY = YScale;
		if(s.secondYAxis && Y2Scale != null) tmpScaleY = Y2Scale;

		if(!verticalBars)
		{
			double t = XScale.max;
			XScale.max = tmpScaleY.max;
			tmpScaleY.max  = t;
			
			t = XScale.min;
			XScale.min = tmpScaleY.min;
			tmpScaleY.min  = t;			
		}
		// During this call each scale holds the other's bounds, and the swap back moves whatever
		// bounds were set on XScale onto the Y scale, where horizontal bars put the categories.
		super.addSerie(s);
		if(!verticalBars)
		{
			double t = XScale.max;
			XScale.max = tmpScaleY.max;
			tmpScaleY.max  = t;
			
			t = XScale.min;
			XScale.min = tmpScaleY.min;
			tmpScaleY.min  = t;			
		}
	}
}
