package calrilin.core.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class can draw pie charts.
 */

public class PiePlotter extends Plotter 
{
	/**
	 * Constructor to set some things to good defaults.
	 */
	public PiePlotter()
	{
		// A pie manages its own axis and cannot be combined with other plotters in one graph.
		super();
		combinable=false;
		needsAxis=false;
	}

	/** Line style to draw a line from the pie value
	    to it's label. You can remove this line by setting
	    this to null. */
	public LineStyle labelLine=null;

    /** Modifier for the radius. If you set this value to less then 1
	    the pie will be smaller then the available
	    area. Value over 1 can produce that the pie wont fit in.
	    The default value is 1.
	 */
	public double radiusModifier=1;

	/** This line style specifies how the pie slices are devided.
	    You can remove the lines by setting the value to null.
	    Default is a thin black line.
	*/
	public LineStyle border=new LineStyle((float)0.2,Color.black,1);

	/** If true a pie will draw a line from the center
	    of the pie to the border. The line will be drawn in the
	    border style. */
	public boolean drawRadius=false;

	/** Setting this to true will cause the pie chart to be displayed
	    in a 3D look   */
	public boolean effect3D=false;

	/** This text formats your pie chart labels. You can use #LABEL# to
		refer to the label, #VALUE# to put the absolute value in, #PERCENTAGE# to put in the percent value.
		Leaving this blank shows the percentage, or the absolute value when percentages are not drawn. */
	public String labelFormat="";

	/** Distance by which slices that are not kept together are moved out of the pie */
	public int space=20;

	// try to replace a marker with a text.
	private String replaceMarker(String source,String placeholder, String replacement)
	{
		// Only the first occurrence of the placeholder is replaced. A source without it is
		// returned unchanged.
		int p=source.indexOf(placeholder);
		if (p>=0)
		{
			source=source.substring(0,p)+replacement+source.substring(p+placeholder.length(),source.length());
		}
		return(source);
	}

	// check if two rectangles overlap
	private boolean overlaps(Rectangle one,Rectangle two)
	{
		return one.intersects(two);
	}

	// to avoid overdraw for text labels
	private Vector placedLabels=new Vector(10);

	/**
	 * Draws text at x,y, moving it straight down under any earlier label of this series it would
	 * overlap. The x position never changes.
	 */
	private void placeLabel(Graphics g,String text,int x,int y)
	{
		int textHeight=g.getFontMetrics().getHeight();
		int textWidth=g.getFontMetrics().stringWidth(text);

		Rectangle newRect=new Rectangle(x,y,textWidth,textHeight);

		// check for overlapping with placed text labels
		for (int i=0;i<placedLabels.size();i++)
		{
			Rectangle placed=(Rectangle)placedLabels.elementAt(i);
			if (overlaps(placed,newRect))
			{
				newRect=new Rectangle(newRect.x,placed.y+placed.height,textWidth,textHeight);
				// After a move the scan starts again, because the new position may hit a label
				// that was already checked.
				i=0;
			}
		}
		placedLabels.addElement(newRect);
		g.drawString(text,newRect.x,newRect.y);
	}

	/**
	 * Draws one pie from a PieDataSerie in three passes. Any other series type leaves its hot
	 * areas empty and draws nothing.
	 */
	protected void plotSerie(Graphics g, DataSerie s, int serieSec)
	{
		// draw the series data
		double lastPercent=0;
		int lastAngle=0;
		int border3D=1;

		// clear placed labels and "hot area" from last series
		placedLabels.removeAllElements();
		s.hotAreas.removeAllElements();
		if (!(s instanceof PieDataSerie)) return;
		PieDataSerie pie=(PieDataSerie)s;

		int count=pie.yData.size();

		double[] ZPositionMin = new double[count];
		double[] ZPositionMax = new double[count];
		int[] ZPositionSortedMaxs = new int[count];
		int[] ZPositionSortedMins = new int[count];
		int[] lastAngles=new int[count];
		int[] angles=new int[count];
		double[] lastPercents=new double[count];
		double[] percents=new double[count];

		lastAngle=0;
		lastPercent=0;
		for (int i=0;i<count;i++)
		{
			double YValue=((Double)pie.getElementY(i)).doubleValue();
			// The percentage is cut to one decimal and the angle is truncated to whole degrees.
			// For example, 1 of a total of 3 gives 33.3 % and 119°.
			double percent=YValue*100/pie.total;
			percent= ((int)(percent*10))/(double)10;
			int angle=(int) (percent*3.6);
			// ensure that the last pie closes the circle
			// if you ever end up debugging this be aware that a 
			// round error fixed accuracy problem isn't always
			// because of a programming error for only every decimal
			// number a binary calculation precision can be guaranteed...
			if (i==count-1) angle=360-lastAngle;

			percents[i]=percent;
			angles[i]=angle;
			lastPercents[i]=lastPercent;
			lastAngles[i]=lastAngle;

			// Z position calculation
			// for generare the 3D view drawing order
			// which pie (series element) should be drawn first
			double radian=(0.01745277777777777777*lastAngle); // convert to radian
			double Sin=Math.sin(radian);
			ZPositionMin[i]=(double)(Sin*1); // 1==radius size
			ZPositionMax[i]=(double)(Sin*1);

			double tmp=0;
			radian=(0.01745277777777777777*(lastAngle+angle)); // convert to radian
			Sin=Math.sin(radian);
			tmp=(double)(Sin*1);
			if (tmp>ZPositionMax[i]) ZPositionMax[i]=tmp;
			if (tmp<ZPositionMin[i]) ZPositionMin[i]=tmp;


			// A slice that spans 270° reaches the front edge, so its lowest Z is the full radius.
			if (lastAngle<=270 && 270<=lastAngle+angle)
			{
				ZPositionMin[i]=-1; // radius size
			}

			// A slice that spans 90° reaches the back edge, so its highest Z is the full radius.
			if (lastAngle<=90  &&  90<=lastAngle+angle)
			{
				ZPositionMax[i]=1; // radius size
			}


			lastAngle+=angle;
			lastPercent+=percent;

			// hotspot code
			Polygon po=new Polygon();
			// One polygon per slice, at the slice's index. It is filled only in the third drawing
			// pass.
			s.hotAreas.addElement(po);
		} // of for i=0

		// sort the indexes by ZPositionMax and by ZPositionMin, highest first
		for (int i=0;i<count;i++)
		{
			// This is a selection sort. -2 is below any sine, so a taken index is marked -2 and
			// never picked again. Ties go to the lowest index.
			double maxZ=-2; // out of rang
			int maxZIndex=0;
			double maxminZ=-2; // out of rang
			int maxminZIndex=0;
			for (int k=0;k<count;k++)
			{
				if (ZPositionMax[k]>maxZ)
				{
					maxZ=ZPositionMax[k];
					maxZIndex=k;
				}
				if (ZPositionMin[k]>maxminZ)
				{
					maxminZ=ZPositionMin[k];
					maxminZIndex=k;
				}
			}

			ZPositionSortedMaxs[i]=maxZIndex;
			ZPositionSortedMins[i]=maxminZIndex;

			ZPositionMin[maxminZIndex]=-2; // out of rang
			ZPositionMax[maxZIndex]=-2; // out of rang
		}


		int radi=0; // 0 is a sided square around the circle
		int radiy=0; // 0 is a sided square around the circle
		// The pie fits a square of side min(width, height) times radiusModifier, centred in the
		// area.
		radi=width;
		if (height<radi) radi=height;

		radi=(int)(radi*radiusModifier);
		int toCenterX=(width-radi)/2;
		int toCenterY=(height-radi)/2;
		radiy=radi;
		if (effect3D)
		{
			// In 3D the ellipse is half as tall, and the side is 15 % of the diameter thick. A
			// diameter of 200 gives radiy 100 and 30 layers.
			radiy=(int)(radi*0.5);
			border3D=(int)(radi*0.15);
		}

		int PieCenterX=toCenterX+x+radi/2;
		int PieCenterY=toCenterY+y+radi/2;

			// Pass 0 fills the upper half in order of highest Z, pass 1 fills the lower half in
			// order of highest minimum Z, and pass 2 draws borders, hot areas and labels. Layers
			// are painted from the lowest (largest h) up, so the top face ends up in front.
			for (int j=0;j<3;j++)
			{
				for (int h=(border3D-1);h>=0; h--) /* from down to up */
				{
					// The third pass runs only for the first layer, once per slice.
					if (j==2 && h!=border3D-1) continue; // border draw only once.

							for (int l=0;l<count;l++)
							{
								int i=0;
								if (j==0) i=ZPositionSortedMaxs[l];
								else i=ZPositionSortedMins[l];

					boolean keepTogether=true;
					if (pie.itemsTogether.size()>i)
						keepTogether= ((Boolean)pie.itemsTogether.elementAt(i)).booleanValue();

					LineStyle border=this.border;
					if (!keepTogether) border=null; // more calculation but a bit smaller
							int movedX=0;
							int movedY=0;
									double YValue=((Double)pie.getElementY(i)).doubleValue();


									// A slice without a style is filled white.
									FillStyle currentStyle=(FillStyle)pie.Styles.elementAt(i);
									if (currentStyle==null)
									currentStyle=new FillStyle(Color.white);
									LineStyle darkerLine=new LineStyle((float)0.2,currentStyle.color.darker(),1);

									// Layers below the top three use a colour darkened twice to
									// shade the side. In 2D only layer 0 exists.
									if (h>2) currentStyle=new FillStyle(currentStyle.color.darker().darker());




									if (!keepTogether)
									{
										//keep that pie stil a bit together with the rest...
										int tmpAngle=lastAngles[i]+angles[i]/2;
										double radian=(0.01745277777777777777*tmpAngle); // convert to radian
										double Sin=Math.sin(radian);
										double Cos=Math.cos(radian);
										movedY=(int)(Sin*space);
										movedX=(int)(Cos*space);
										movedY=movedY*(-1);
										if (effect3D)
										{
											movedY=movedY/2;
										}
									}


									if (j==0 || j==1) // bottom and side filling
									{
										// can be anywhere between
										// up to the top to down to the buttom
										// I have to check that 


										boolean drawNow=false;
										int tmplastAngle=lastAngles[i];
										int tmpangle=angles[i];

										// Slices lying fully in 0..180° are drawn in pass 0,
										// slices fully in 180..360° in pass 1.
										if (j==0 && lastAngles[i]+angles[i]<=180) // top draw
										{
											drawNow=true; // visible
										} 


										if (j==1 && lastAngles[i]>=180 && lastAngles[i]+angles[i]>=180) // buttom draw
										{
											drawNow=true; // visible
										}


									/* ******************* SPLIT UPPER AND LOWER DRAWING ***************************** */
										// draw from begin to center for upper when start in upper and stop in lower 
										if (j==1 && lastAngles[i]<=180 && lastAngles[i]+angles[i]>=180) // buttom draw
										{
											drawNow=true; // visible
											tmpangle=tmpangle+tmplastAngle-180; // new angle
											tmplastAngle=180;
										}

										// draw from center to end for lower when start in upper and stop in lower 
										if (j==0 && lastAngles[i]<180 && lastAngles[i]+angles[i]>180) // side draw from origin can't see that
										{
											drawNow=true; // visible
											tmpangle=180-tmplastAngle; // new angle
										}
										/* ***************** END  SPLIT UPPER AND LOWER DRAWING ************************** */


										 if (drawNow)
											{
										currentStyle.drawArc(g,toCenterX+x+movedX,toCenterY+movedY+y+h,radi,radiy,(int)tmplastAngle,(int)tmpangle);
										// Every layer except the top one gets a darker outline,
										// which gives the side its edge lines.
										if (h>0) darkerLine.drawArc(g,toCenterX+x+movedX,toCenterY+movedY+y+h,radi,radiy,(int)tmplastAngle,(int)tmpangle);
											}
									}




									if (border!=null && j==2) // normal line draw version
									{
													// The border is drawn on the top face only, which
													// has no layer offset and ignores the detach offset.
													border.drawArc(g,toCenterX+x,toCenterY+y,radi,radiy,(int)lastAngles[i],(int)angles[i]);

										            if (effect3D)
													{
														//cover up the back hole. the arc cropped from 180 to 360!
														border.drawArc(g,toCenterX+x,toCenterY+y+(border3D-1),radi,radiy,180,180);
														border.draw(g,toCenterX+x,toCenterY+y+radiy/2,toCenterX+x,toCenterY+y+radiy/2+border3D);
														border.draw(g,toCenterX+x+radi,toCenterY+y+radiy/2,toCenterX+x+radi,toCenterY+y+radiy/2+border3D);
													}

									double radian=(0.01745277777777777777*(lastAngles[i]+angles[i])); // convert to radian
									double Sin=Math.sin(radian);
									double Cos=Math.cos(radian);

									// The end point uses radi/2 for both axes. This holds because
									// the radius line is drawn only in 2D, where radiy equals
									// radi.
									Sin=(int)(Sin*(radi/2));
									Cos=(int)(Cos*(radi/2));


									int xModifier=1;
									int yModifier=-1;

									Cos=(int)((double)Cos*xModifier);
									Sin=(int)((double)Sin*yModifier);

									if (drawRadius && !effect3D) border.draw(g,PieCenterX,PieCenterY,PieCenterX+(int)Cos,PieCenterY+(int)Sin);
									}


					if (j==2) // hot area polygon of the slice
					{
							h=(border3D-1);
							Polygon po=(Polygon) s.hotAreas.elementAt(i);
							// The hot area has five points: the centre, then rim points at the
							// slice's end, 2/3, 1/3 and its start, scaled to the ellipse.
							po.addPoint(PieCenterX+movedX,toCenterY+y+radiy/2+movedY);

							 /* pos 1 start */
							int xModifier=1;
							int yModifier=-1;

							int normAngle=lastAngles[i]+(angles[i]);

							double radian=(0.01745277777777777777*normAngle); // convert to radian
							double Sin=Math.sin(radian);
							double Cos=Math.cos(radian);

							// normalize the radi relative to the radiy
							int relativeY=(int)(Sin*(radiy/2));
							int relativeX=(int)(Cos*(radi/2));

							relativeX=((int)relativeX*xModifier);
							relativeY=((int)relativeY*yModifier);
							po.addPoint(PieCenterX+relativeX+movedX,toCenterY+y+radiy/2+relativeY+movedY);
				           /* pos 1 end */

										 /* pos 2 start */
										xModifier=1;
										yModifier=-1;

										normAngle=lastAngles[i]+(angles[i]*2/3);

										radian=(0.01745277777777777777*normAngle); // convert to radian
										Sin=Math.sin(radian);
										Cos=Math.cos(radian);

										// normalize the radi relative to the radiy
										relativeY=(int)(Sin*(radiy/2));
										relativeX=(int)(Cos*(radi/2));

										relativeX=((int)relativeX*xModifier);
										relativeY=((int)relativeY*yModifier);
										po.addPoint(PieCenterX+relativeX+movedX,toCenterY+y+radiy/2+relativeY+movedY);
							/* pos 2 end */

										 /* pos 3 start */
										xModifier=1;
										yModifier=-1;

										normAngle=lastAngles[i]+(angles[i]/3);

										radian=(0.01745277777777777777*normAngle); // convert to radian
										Sin=Math.sin(radian);
										Cos=Math.cos(radian);

										// normalize the radi relative to the radiy
										relativeY=(int)(Sin*(radiy/2));
										relativeX=(int)(Cos*(radi/2));

										relativeX=((int)relativeX*xModifier);
										relativeY=((int)relativeY*yModifier);
										po.addPoint(PieCenterX+relativeX+movedX,toCenterY+y+radiy/2+relativeY+movedY);
							/* pos 3 end */

										 /* pos 4 start */
										xModifier=1;
										yModifier=-1;

										normAngle=lastAngles[i];

										radian=(0.01745277777777777777*normAngle); // convert to radian
										Sin=Math.sin(radian);
										Cos=Math.cos(radian);

										// normalize the radi relative to the radiy
										relativeY=(int)(Sin*(radiy/2));
										relativeX=(int)(Cos*(radi/2));

										relativeX=((int)relativeX*xModifier);
										relativeY=((int)relativeY*yModifier);
										po.addPoint(PieCenterX+relativeX+movedX,toCenterY+y+radiy/2+relativeY+movedY);
							/* pos 4 end */
					}



             if (pie.valueFont!=null && j==2)
             {
								g.setColor(pie.valueColor);
								g.setFont(pie.valueFont);

					String txt=pie.doubleToString(new Double(percents[i]));
		            // An empty number text becomes "0".
		            if (txt.compareTo("")==0) txt="0";

					txt=txt+" %";
					String percenStr=txt;
			        String absoluteStr=pie.doubleToString(new Double(YValue));
  					// Whole values are shown without decimals.
  					if (YValue==(int) YValue) //  without everything behind the dot after rounding mode
							absoluteStr=new Integer((int) YValue).toString();

			        if (absoluteStr.compareTo("")==0) absoluteStr="0";

					if (!pie.drawPercentages) txt=absoluteStr;

					// A non-empty labelFormat replaces the default text. Each marker is replaced
					// once, and #LABEL# stays as-is when the slice has no label.
					if (labelFormat.length()>0)
					{
						txt=labelFormat;
						txt=replaceMarker(txt,"#PERCENTAGE#",percenStr);
						txt=replaceMarker(txt,"#VALUE#",absoluteStr);
						if (pie.itemsLabel.size()>i)
						txt=replaceMarker(txt,"#LABEL#",(String)pie.itemsLabel.elementAt(i));
					}



								 /* now all the text stuff getting printed here */

										 int xModifier=1;
										 int yModifier=-1;

										 int normAngle=(int)(lastAngles[i]+(angles[i]/2));
										 int relativeX=0;
										 int relativeY=0;

										 double radian=(0.01745277777777777777*(normAngle)); // convert to radian
										 double Sin=Math.sin(radian);
										 double Cos=Math.cos(radian);

										 // normalize the radi relative to the radiy
										 relativeY=(int)(Sin*(radiy/2)*pie.textDistanceToCenter);
										 relativeX=(int)(Cos*(radi/2)*pie.textDistanceToCenter);

										 relativeX=((int)relativeX*xModifier);
										 relativeY=((int)relativeY*yModifier);

										  // center text a bit to the valuepoint
										 int toCenterValueX=5;
										 // On the left half the text is shifted left by its width
										 // so it ends near the point. On the upper half it sits
										 // above, since drawString uses the baseline.
										 if (Cos<0) toCenterValueX=(g.getFontMetrics().stringWidth(txt)+5)*-1;

										 int toCenterValueY=g.getFontMetrics().getHeight()+5;
										 if (Sin>0) toCenterValueY=-5;


							              int labelx=0;
                          int labely=0;
//                          Draw text always in the plane
							if (effect3D)
							{
								// In 3D the label follows the flattened centre and the detach
								// offset. In 2D it uses the true centre without the offset.
								labelx=PieCenterX+movedX+relativeX+toCenterValueX;
								labely=toCenterY+y+radiy/2+movedY+relativeY+toCenterValueY;  
							}
							else
							{
								labelx=PieCenterX+relativeX+toCenterValueX;
								labely=PieCenterY+relativeY+toCenterValueY;
							}
				

                            int borderMiddleX=0;
                            int borderMiddleY=0;

							int middlePointAngle=lastAngles[i]+angles[i]/2;
										 xModifier=1;
										 yModifier=-1;

										 normAngle=middlePointAngle;

										 radian=(0.01745277777777777777*normAngle); // convert to radian
										 Sin=Math.sin(radian);
										 Cos=Math.cos(radian);

										 // normalize the radi relative to the radiy
										 relativeY=(int)(Sin*(radiy/2));
										 relativeX=(int)(Cos*(radi/2));

										 relativeX=((int)relativeX*xModifier);
										 relativeY=((int)relativeY*yModifier);

										 // The rim point on the slice bisector, where the leader
										 // line starts.
										 borderMiddleX=PieCenterX+relativeX+movedX;
		                                 borderMiddleY=toCenterY+y+radiy/2+relativeY+movedY;


							if (labelLine!=null)
							{

							int endLineX=labelx;
							int endLineY=labely;

							int endLineX2=labelx;
							int endLineY2=labely;

							int txtLength=g.getFontMetrics().stringWidth(txt);
							int txtHeight=g.getFontMetrics().getHeight();

							// The leader line attaches to the side of the text that faces the pie.
							// The sector ranges share their boundaries, and a later match wins.
							if ((middlePointAngle<=45) || (middlePointAngle>=315))
							{
								endLineX=labelx-10;
								endLineY=labely;
								endLineX2=labelx-1;
								endLineY2=labely;
							}

							if ((middlePointAngle>=45) && (middlePointAngle<=135))
							{
								endLineX=labelx+txtLength/2;
								endLineY=labely+10;
								endLineX2=labelx+txtLength/2;
								endLineY2=labely+2;
							}
							if ((middlePointAngle<=225)&&( middlePointAngle>=135))
							{
								endLineX=labelx+txtLength+10;
								endLineY=labely;
								endLineX2=labelx+txtLength;
								endLineY2=labely;
							}
							if ((middlePointAngle>=225)&&( middlePointAngle<=315))
							{
								endLineX=labelx+txtLength/2;
								endLineY=labely-txtHeight-10;
								endLineX2=labelx+txtLength/2;
								endLineY2=labely-txtHeight-2;
							}

							labelLine.draw(g,endLineX,endLineY,borderMiddleX,borderMiddleY);
							labelLine.draw(g,endLineX,endLineY,endLineX2,endLineY2);
							}

									 // placeLabel may still move the text down to avoid earlier
									 // labels.
									 placeLabel(g,txt,labelx,labely);
             }// of font not zero

									 } // of "who was first", so first will be top
									} // of for h
								} // of for j=0


	}
}
