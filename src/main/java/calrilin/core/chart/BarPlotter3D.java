/*
 * Draws bar series as pseudo-3D bars, vertical or horizontal, with the option of stacking them.
 * Called for series index 0, plotSerie loops over each data point and, inside it, over every
 * series. For each bar it derives the width, its offset in the point's group and the 3D depth from
 * the category scale's pixel spacing. It then builds front, side and top polygons and fills them
 * in progressively darker shades. A second pass draws value labels so they sit over all bars, and
 * front faces are recorded as hot areas. addSerie swaps x and y scale bounds around the base
 * registration for horizontal bars.
 */
package calrilin.core.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class BarPlotter3D extends Plotter
{
	// Bar properties
    /**
     *  Draw Vertical bars or horizontal bars (measure scale must change to match this mode)
     */
	public boolean verticalBars=true;
	/**
	 * Bars width (if 0 autoResize).
	 */
    public int barWidth=0;
	/**
	 * User-set barWidth captured on the first bar drawn; -1 means not yet captured, so auto-sizing
	 * can rewrite barWidth per bar without losing the original setting.
	 */
	private int defaultBarWidth=-1;
    /**
     * Space Between bars.
     */
    public int interBarSpace=0;
    /**
     * Space Between Series Groups as a fraction of the gap between two points.
     */
    public double InterGroupSpace=0.1;
    // Cumulative
    /**
     * Are bars Cumulative.
     */
    public boolean cumulative=false;
	/**
	 * Base value the bars start from.
	 */
    public double barsBase=0;

    // Depth related properties --------------------------
    /**
     * Use the full chart depth for the 3D effect of the bars.
     */
    public boolean fullDepth=false;
    /**
     * Print the sum of the values as Label
     */
    public boolean summedLabels=true;
    
    /**
     * Writes the axis-aligned box of the four points into Xn/Yn, ordered (minX,maxY), (maxX,maxY),
     * (maxX,minY), (minX,minY); with screen y growing downward that is bottom-left, bottom-right,
     * top-right, top-left. All four arrays need at least four entries.
     */
    private void boundingBox(int[] Xs,int[] Ys,int[] Xn,int[] Yn) {
    	int i,minX,maxX,maxY,minY;
    	// Calcula a "Bounding Box"
        minX=Xs[0]; maxX=Xs[0];
        maxY=Ys[0]; minY=Ys[0];
        for(i=1;i<4;i++) {
        	if(Xs[i]<minX) minX=Xs[i];
        	if(Ys[i]<minY) minY=Ys[i];
        	if(Xs[i]>maxX) maxX=Xs[i];
        	if(Ys[i]>maxY) maxY=Ys[i];
        }
        Xn[0]=minX; Yn[0]=maxY;
        Xn[1]=maxX; Yn[1]=maxY;
        Xn[2]=maxX; Yn[2]=minY;
        Xn[3]=minX; Yn[3]=minY;
    }
    
    protected void plotSerie(Graphics g,DataSerie s,int d) {
        LineStyle edgestyle = new LineStyle(0.2f,Color.black,1);
        LineStyle whiteLine = new LineStyle(0.2f,Color.white,1);
        LineStyle grayLine = new LineStyle(0.2f,Color.darkGray,1);
        int n=Series.size();
        FillStyle darkerStyle=null,negativeDarkerStyle=null;
    	FillStyle lighterStyle=null,negativeLighterStyle=null;
    	double tmpbarsBase=barsBase;
    	boolean firstSerie=false;
    	
    	if(requiredState!=Chart.d()) return;
    	// Every series is drawn from the call for index 0, because bars of one point must be laid
    	// out side by side or stacked together; calls for other indexes draw nothing.
    	if(d!=0) return;
    	
        // Only this series' list is cleared, yet below the front face of every series' bar is
        // appended to it.
        s.hotAreas.removeAllElements();
        
        if(s instanceof BarDataSerie) {
        	BarDataSerie b=(BarDataSerie)s;
        	int count=b.getSize();
			int initialValue=0,finalValue=count,step=1;
			int i=0;
			// First pass draws the bars, second pass draws the value labels
			for(int p=0;p<2;p++) {
				// Both passes walk the same points and series, so labels drawn in pass 1 land on
				// top of every bar drawn in pass 0.
				for(i=initialValue;i!=finalValue;i+=step) {
					double cumulativeValue=0,cumulativeValueMinus=0;
					for(int d2=0;d2<Series.size();d2++) {
						d=d2;
						b=(BarDataSerie) Series.elementAt(d2);
						// Series shorter than the current point index are skipped, so series may
						// have different lengths.
						if(b.yData.size()<=i) continue;
			            if(d==0) firstSerie=true;
			            if(cumulative) {
			            	// Stacking puts every series in one slot of width GroupWidth, and this
			            	// sets the interBarSpace field itself to 0.
			            	n=1;d=0;interBarSpace=0;
			            	tmpbarsBase=barsBase;	            	
			            }
			            
			            boolean isNegative=false;
						Scale scaleSerie=null, scaleValue=null;
						if(verticalBars) {
							scaleSerie=XScale;
							scaleValue=YScale;
							if(b.secondYAxis && Y2Scale!=null) scaleValue=Y2Scale;
						} else {
							scaleSerie=YScale;
							if(b.secondYAxis && Y2Scale!=null) scaleSerie=Y2Scale;
							scaleValue=XScale;
						}
						// Pixel distance of one category unit, e.g. min at 100 and min+1 at 140
						// gives 40; on a downward-growing axis the difference is negative, hence
						// the abs.
						int GroupInterval=scaleSerie.getScreenCoord(scaleSerie.min+1)-scaleSerie.getScreenCoord(scaleSerie.min);
						if(GroupInterval<0) GroupInterval*=-1;
						
						if(defaultBarWidth==-1) defaultBarWidth=barWidth;
						barWidth=defaultBarWidth;
						if(barWidth==0) {
				            int GroupWidth=(int)(GroupInterval*(1.0-InterGroupSpace));
				            // Example: interval 40 and InterGroupSpace 0.1 give GroupWidth 36;
				            // with 3 series and interBarSpace 2, barWidth is 36/3-2 = 10.
				            barWidth=(GroupWidth/n)-interBarSpace;
						}
						int GroupWidth=((barWidth+interBarSpace)*n);
						// Same example: (10+2)*3 = 36, so toCenterGroup = (40-36)/2 = 2 pixels of
						// margin on the left.
						int toCenterGroup=(GroupInterval-GroupWidth)/2;
						
						int effect3D=0;
						if(this.fullDepth) effect3D=depth;
						// Without fullDepth, or with depth 0, the 3D offset is half the bar width
						// (5 for width 10), capped at depth when depth is positive.
						if(effect3D==0) effect3D=barWidth/2;
						if(effect3D>depth && depth>0) effect3D=depth;
			            
						if(toCenterGroup<0) toCenterGroup=0;
			            int barx=0;
			            barx=(barWidth+interBarSpace)*d;
			            // Offset of this series' bar from the point's screen position, centring
			            // the group there; example d=1: 12+2-20 = -6, so the bar spans -6..+4
			            // while series 0 spans -18..-8.
			            barx=(barx+toCenterGroup)-(GroupInterval/2);
			            // Horizontal bars extend upward from GroupBase+barx (Ys[3] subtracts
			            // barWidth), so negating keeps series 0 at the same end of the group.
			            if(!verticalBars) barx*=-1;
			            
				        int scY=0,scX=0,GroupBase=0;
				        int scSerie=0,sc=0;
				        Scale tmpScaleY=YScale;
				        if(b.secondYAxis && Y2Scale!=null) tmpScaleY=Y2Scale;
				        
				        int[] Xs=new int[4],Ys=new int[4];
				        int[] Xn=new int[4],Yn=new int[4]; // The Bounding Box of the 3D Bar
				        int[] Xside=new int[4],Yside=new int[4];
				        int[] Xtop=new int[4],Ytop=new int[4];
				        FillStyle styletoUse=b.style;
				        // A per-point style in barStyles overrides the series style for that bar
				        // only.
				        if(b.barStyles!=null && b.barStyles.length>i) {
				        	styletoUse=b.barStyles[i];
				        }
				        
				        // The side face uses the colour darkened twice and the top face darkened
				        // once; without a negativeStyle, negative bars reuse these shades.
				        darkerStyle=new FillStyle(styletoUse.color.darker().darker());
				        if(b.negativeStyle==null) {
				        	negativeDarkerStyle=darkerStyle;
				        } else {
				        	negativeDarkerStyle=new FillStyle(b.negativeStyle.color.darker().darker());
				        }
				        lighterStyle=new FillStyle(styletoUse.color.darker());
				        if(b.negativeStyle==null) {
				        	negativeLighterStyle=lighterStyle;
				        } else {
				        	negativeLighterStyle=new FillStyle(b.negativeStyle.color.darker());
				        }
			            
						double XValue=(Double)b.getElementX(i),YValue=(Double)b.getElementY(i);
						double partialYValue=YValue;
						if(cumulative) {
							if(partialYValue>=0) {
								YValue+=cumulativeValue;
								// Positive and negative values stack separately from 0, not
								// barsBase; e.g. values 3, -2, 4 across three series give bars
								// 0..3, 0..-2 and 3..7.
								tmpbarsBase=cumulativeValue;
								cumulativeValue+=partialYValue;
							}
							if(partialYValue<0) {
								YValue+=cumulativeValueMinus;
								tmpbarsBase=cumulativeValueMinus;
								cumulativeValueMinus+=partialYValue;					    					
							}
						}
						
						if(!verticalBars) {
							// After the swap XValue holds the bar value and YValue the category,
							// matching the horizontal axes.
							double t=XValue;XValue=YValue;YValue=t;
						}
						scX=XScale.getScreenCoord(XValue);
						scY=tmpScaleY.getScreenCoord(YValue);
			            // Position comes from the point index, not its X value: point i sits at
			            // category min+i+1.
			            GroupBase=scaleSerie.getScreenCoord(scaleSerie.min+i+1);
			            FillStyle darkerStyletoUse=darkerStyle;
				        FillStyle lighterStyletoUse=lighterStyle;
				        isNegative=false;
				        if(verticalBars) {
				        	sc=scY;
				        	// Front face: 0 and 1 on the base line, 2 and 3 at the value; the side
				        	// face is its right edge shifted right and up by effect3D, the top
				        	// face its upper edge shifted the same way.
				        	Xs[0]=GroupBase+barx; Ys[0]=tmpScaleY.getScreenCoord(tmpbarsBase);
				        	Xs[1]=GroupBase+barx+barWidth; Ys[1]=tmpScaleY.getScreenCoord(tmpbarsBase);
				        	Xs[2]=GroupBase+barx+barWidth; Ys[2]=sc;
				        	Xs[3]=GroupBase+barx; Ys[3]=sc;
				        	
				        	Xside[1]=Xs[1]; Yside[1]=Ys[1];
				        	Xside[2]=Xs[2]; Yside[2]=Ys[2];
				        	Xside[0]=Xs[1]+effect3D; Yside[0]=Yside[1]-effect3D;
				        	Xside[3]=Xside[0]; Yside[3]=Ys[2]-effect3D;
				        	
				        	Xtop[2]=Xs[2]; Ytop[2]=Ys[2];
				        	Xtop[3]=Xs[3]; Ytop[3]=Ys[3];
				        	Xtop[1]=Xside[3]; Ytop[1]=Yside[3];
				        	Xtop[0]=Xtop[3]+effect3D; Ytop[0]=Yside[3];
				        	// Tested against zero, not barsBase; a bar hanging below the base
				        	// shows its upper face at the base line, so the top face is moved
				        	// there.
				        	if(YValue<0) {
				        		if(b.negativeStyle!=null) {
				        			styletoUse=b.negativeStyle;
				        			darkerStyletoUse=negativeDarkerStyle;
				        			lighterStyletoUse=negativeLighterStyle;
				        		}
				        		isNegative=true;
				        		Xtop[2]=Xs[1]; Ytop[2]=Ys[1];
				        		Xtop[3]=Xs[0]; Ytop[3]=Ys[0];
					        	Xtop[1]=Xside[0]; Ytop[1]=Yside[0];
					        	Xtop[0]=Xtop[3]+effect3D; Ytop[0]=Yside[0];
				        	}
				        } else {
				        	sc=scX;
				        	// Front face: 0 and 3 at the base, 1 and 2 at the value end; the side
				        	// face sits on the value end and the top face on the upper edge.
				        	Ys[0]=GroupBase+barx; Xs[0]=XScale.getScreenCoord(tmpbarsBase);
				        	Ys[3]=GroupBase+barx-barWidth; Xs[3]=XScale.getScreenCoord(tmpbarsBase);
				        	Ys[2]=GroupBase+barx-barWidth; Xs[2]=sc;
				        	Ys[1]=GroupBase+barx; Xs[1]=sc;				        	
				        	
				        	Xside[1]=Xs[1]; Yside[1]=Ys[1];
				        	Xside[2]=Xs[2]; Yside[2]=Ys[2];
				        	Xside[0]=Xs[1]+effect3D; Yside[0]=Yside[1]-effect3D;
				        	Xside[3]=Xside[0]; Yside[3]=Ys[2]-effect3D;		    
				        	
				        	Xtop[2]=Xs[2]; Ytop[2]=Ys[2];
				        	Xtop[3]=Xs[3]; Ytop[3]=Ys[3];
				        	Xtop[1]=Xside[3]; Ytop[1]=Yside[3];
				        	Xtop[0]=Xtop[3]+effect3D; Ytop[0]=Yside[3];
				        	if(XValue<0) {
				        		if(b.negativeStyle!=null) {
				        			styletoUse=b.negativeStyle;
				        			darkerStyletoUse=negativeDarkerStyle;
				        			lighterStyletoUse=negativeLighterStyle;
				        		}
					        	// A negative value puts the value end on the left, so the side
					        	// face moves to the base end.
					        	Xside[1]=Xs[0]; Yside[1]=Ys[0];
					        	Xside[2]=Xs[3]; Yside[2]=Ys[3];
					        	Xside[0]=Xs[0]+effect3D; Yside[0]=Yside[1]-effect3D;
					        	Xside[3]=Xside[0]; Yside[3]=Ys[3]-effect3D;
					        	isNegative=true;
				        	}
				        }
				        if(p==0) {
					        // Only the front face is kept as the hot area, not the 3D faces.
					        Polygon p2=new Polygon();
					        p2.addPoint(Xs[0],Ys[0]); p2.addPoint(Xs[1],Ys[1]);
					        p2.addPoint(Xs[2],Ys[2]); p2.addPoint(Xs[3],Ys[3]);
					        s.hotAreas.addElement(p2);
				            styletoUse.drawPolygon(g,Xs,Ys,4);
				            if(!cumulative || firstSerie ||!verticalBars)
				            	lighterStyletoUse.drawPolygon(g,Xtop,Ytop,4);
				            if(!cumulative || firstSerie || verticalBars)
				            	darkerStyletoUse.drawPolygon(g,Xside,Yside,4);
				            
				            LineStyle border1=grayLine;
				            LineStyle border2=new LineStyle(0.2f,styletoUse.color.brighter(),1);
				            if (b.border!=null) border1=b.border;
				            if (b.border2!=null) border2=b.border2;
				            // Negative borders are applied after the series borders so they take
				            // precedence for negative bars.
				            if (isNegative && b.negativeborder2!=null) border2=b.negativeborder2;
				            if (isNegative && b.negativeborder!=null) border1=b.negativeborder;
				            if (border1!=null && b.borderType==0) {
				            	border1.drawPolygon(g,Xs,Ys,4);
				                border1.drawPolygon(g,Xside,Yside,4);
				                border1.drawPolygon(g,Xtop,Ytop,4);
				            } 
				            boundingBox(Xs,Ys,Xn,Yn);
				            if((b.borderType==1 || b.borderType==2) && border2!=null) {
				            	// Border types 1 and 2 draw a highlight along the top and left
				            	// edges of the front face's bounding box; the -1 trims the shared
				            	// corner.
				            	border2.draw(g,Xn[2]-1,Yn[2],Xn[3],Yn[3]);
				            	border2.draw(g,Xn[3],Yn[3],Xn[0],Yn[0]-1);
				            }
				        }
			            // Display label with values
			            if(b.valueFont!=null && p==1) {
				            g.setColor(b.valueColor); g.setFont(b.valueFont);
				            int toCenterValue=0;
				            double labelValue=partialYValue;
				            // The summed label is the total of the same-sign values of series 0 through
				            // the current one at this point, which is the height of the stack so far.
				            if(summedLabels && cumulative) {
				            	labelValue=partialYValue>=0?cumulativeValue:cumulativeValueMinus;
				        	}
				            if(verticalBars) {
					            String txt=b.doubleToString(new Double(labelValue));
					            
					            // Whole values print without decimals, e.g. 7.0 as "7"; beyond int
					            // range the cast changes the value, so the formatted text is kept.
					            if(labelValue==(int)labelValue) txt=(new Integer((int)labelValue)).toString();
					            if(b.dataLabels!=null && b.dataLabels.length>i) txt=b.dataLabels[i];
					            // Centres the text over the front face, clamped to 0 when the text
					            // is wider than the bar.
					            toCenterValue=(barWidth-g.getFontMetrics().stringWidth(txt))/2;
					            if(toCenterValue<0) toCenterValue=0;
				            	if(!isNegative)
				            		g.drawString(txt,GroupBase+barx+toCenterValue+effect3D/2,sc-effect3D/2-4);
				            	else
				            		g.drawString(txt,GroupBase+barx+toCenterValue,sc+4+g.getFontMetrics().getHeight());
				            } else {
				            	// Across a horizontal bar the label's height, not its width, is
				            	// what must be centred in the bar thickness.
				            	toCenterValue=(Math.abs(barWidth)-g.getFontMetrics().getHeight())/2;
					            String txt=b.doubleToString(new Double(labelValue));
					            if(labelValue==(int)labelValue) txt=(new Integer((int)labelValue)).toString();
					            if(b.dataLabels!=null && b.dataLabels.length>i) txt=b.dataLabels[i];
				            	if(toCenterValue<0) toCenterValue=0;
				            	if(!isNegative)
				            		g.drawString(txt,sc+4+effect3D,GroupBase+(barx-toCenterValue));
				            	else
				            		g.drawString(txt,sc-4-g.getFontMetrics().stringWidth(txt),GroupBase+(barx-toCenterValue));
				            }
			            }
					}
				}
			}
        } else return;
    }
    
    public void addSerie(DataSerie s) {
    	// Gambiarra para inverter as escalas x e y
        Scale tmpScaleY=YScale;
        if(s.secondYAxis && Y2Scale!=null) tmpScaleY=Y2Scale;
    	// Whatever bounds super.addSerie reads or leaves on XScale end up on the value scale after
    	// the second swap, and vice versa.
    	if(!verticalBars) {
    		double t=XScale.max; XScale.max=tmpScaleY.max; tmpScaleY.max=t;
    		t=XScale.min; XScale.min=tmpScaleY.min; tmpScaleY.min=t;
    	}
    	super.addSerie(s);
    	if(!verticalBars) {
    		double t=XScale.max; XScale.max=tmpScaleY.max; tmpScaleY.max=t;
    		t=XScale.min; XScale.min=tmpScaleY.min; tmpScaleY.min=t;
    	}
    }

	private static int requiredState=0;

}
