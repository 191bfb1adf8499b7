package utility;

import components.Mealform5;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Fixed-size bar chart of up to 30 daily values. A horizontal red line marks the profile value,
 * and the y scale is a percentage of the largest value.
 */
public class MFGraph  extends JComponent{
	private int width;
	private int height;
	private int maxcnt=30;
	/**
	 * Each row holds {day, value}. The day sets the bar's x position; the value is rescaled to a
	 * percentage in place by AdjustValues.
	 */
	private double mchart[][]=new double[maxcnt][2];
	private double profileValue;
	private double highValue;
	private double MaxValue=1;
	private ImageIcon GraphTitle;
	private boolean initgraph;
	
	private double widthFactor;
	private double heightFactor;
	private int yoffset;
	private int xoffset;
	private int chartHeight;
	private int chartTop;
	private int chartBottom;
	/*****************************************************************************
	 * This is the constructor of the graph. This will determine the size 
	 * of the graph that will be drawn.
	 *****************************************************************************/
	public MFGraph() {
		// component size
		Dimension d= new Dimension((int)Math.round(700*Mealform5.scrnX),(int)Math.round(145*Mealform5.scrnX));
		
		width=d.width;
		height=d.height;
		//yoffset 				= size for y scale gap to allow for labels
		yoffset					= (int)Math.round(10*Mealform5.scrnX);
		//xoffset 				= size for x scale gap to allow for labels
		xoffset					= (int)Math.round(75*Mealform5.scrnX);
		chartHeight				= (height-yoffset);
		chartTop				= (int)Math.round(20*Mealform5.scrnX);
		chartBottom				= (chartHeight-chartTop);

		
		//no of pixels per integer
		widthFactor				=(width-xoffset)/30;
		// Both operands are ints, so the division is integer: the factor is 0 when chartHeight
		// exceeds height-yoffset, and otherwise 1. It is 1 here, since chartHeight equals
		// height-yoffset.
		heightFactor			=(height-yoffset)/chartHeight;
		
		
		initgraph=true;
		setSize(d);	
		setVisible(true);
	
	}//End Constructor
	/*****************************************************************************
	 * This method will reset the graph back to its initial state.
	 *****************************************************************************/
	public void resetInitGraph(){
		initgraph=true;
		// A 1x1 array has no index 1, so painting bars from it would fail; initgraph=true makes
		// paint return before the bar loop reads it.
		mchart=new double[1][1];
		profileValue=1;
		highValue=1;
		maxcnt=1;
		MaxValue=1;
		this.repaint();
	}
	/*****************************************************************************
	 * This method will update the graph.
	 * @param gtitle
	 * @param pnts
	 * @param mxcnt
	 * @param pVal
	 * @param HVal
	 *****************************************************************************/
	public void graphupdate(ImageIcon gtitle,double pnts[][],int mxcnt,double pVal, double HVal){
		GraphTitle=gtitle;
		profileValue=pVal;
		highValue=HVal;
		maxcnt=mxcnt;
		// The caller's array is kept and later rescaled in place, so the caller sees its values
		// changed to percentages.
		mchart=pnts;	
		// Setup must run before initgraph is cleared, so paint never draws unscaled values.
		graphsetup();
		initgraph=false;
 		this.repaint();
	}
	/*****************************************************************************
	 * This method will compute the maximum value and assign it to be the overall
	 * chart size.
	 *****************************************************************************/
	public void graphsetup(){
		// The scale top is the larger of the high value and the profile value, so the profile line
		// always fits inside the chart.
		if(profileValue>highValue)
			highValue=profileValue;
		MaxValue=highValue;
		AdjustValues();
 	    
	}
	/*****************************************************************************
	 * This method will adjust the y scale so that it will match up in size with
	 * the entire value predefined in the graphsetup.
	 *****************************************************************************/
	public void AdjustValues(){

	    // maxcnt must not exceed the number of rows in mchart, or this loop throws
	    // ArrayIndexOutOfBoundsException.
	    for(int i=0;i<maxcnt;i++){
			// Rescales to a percentage of MaxValue; for example, 40 with MaxValue 80 becomes 50.
			// Running this twice on the same array would scale the values again.
			mchart[i][1]=mchart[i][1]/MaxValue*100;
	    }
	   
	}
	/*****************************************************************************
	 * This method will paint the entire graph including scale.
	 * @param g
	 *****************************************************************************/
	public void paint(Graphics g){
		Font tfnt=new Font("SansSerif",Font.PLAIN,10);
		Font boldtfnt=new Font("SansSerif",Font.BOLD,10);
		g.setFont(tfnt);
		int PV;
		if(profileValue>0 && highValue>0){
			// The profile value is turned into a percentage of MaxValue, giving the pixel row
			// above chartBottom, where the bars start and the scale counts from; for example, 50
			// of 100 gives a row 50 pixels above chartBottom, level with the gridline labelled 50.
			PV=(int)(chartBottom-profileValue/MaxValue*100);
		}else{
			PV=chartTop;
		}
		g.setColor(Color.white);
		g.fillRect(0,0,width+xoffset,height+35);
		g.setColor(Color.black);
		//Draw the axis for the graph
		// horizontal - y axis
		
		
		int yspace=(int)Math.round(Mealform5.scrnX*100); 
		int ygap=(int)Math.round(Mealform5.scrnX*15);
		// Gridlines are spaced ygap apart up to about 100 percent; the first step, h=1, gets no
		// line or label.
		for(int h=1;h<yspace-3;h=h+ygap){
			if(h>1){
				// Each label is the gridline's percentage turned back into a real value; for
				// example, h=16 with MaxValue 200 gives 32.
				int gvalue=(int)((h/100.0)*MaxValue);
				g.drawString(String.valueOf(gvalue),xoffset-30,(int)(chartHeight-(h-3)*heightFactor-chartTop));
				g.drawLine(xoffset,(int)(Math.round(chartHeight-h*heightFactor-chartTop)),width,(int)Math.round(chartHeight-h*heightFactor-chartTop) );
			}
		}
		
	
		// vertical - x axis
		for(int v=1;v<31;v++){
			g.drawLine((int)(v*widthFactor+xoffset),Math.round(chartBottom),(int)(v*widthFactor+xoffset),chartTop);
			if(v<10){
				g.drawString(String.valueOf(v),(int)(v*widthFactor+xoffset-3),Math.round(chartHeight+2));
			}else{		
			   	g.drawString(String.valueOf(v),(int)(v*widthFactor+xoffset-2),Math.round(chartHeight+2));
			}
			
		}	
		
		URL numUrl = Mealform5.class.getResource("/images/numberofdays.gif");
	    ImageIcon LblIcon = null;
	    if(numUrl != null){
	      Image img = Toolkit.getDefaultToolkit().getImage(numUrl);
	      LblIcon = new ImageIcon(img);
	    }
	    
		// LblIcon stays null if the image resource is not found, and then this line throws
		// NullPointerException.
		Image yLbl = LblIcon.getImage();
		
		int wCntr = Math.round(width/2 - yLbl.getWidth(this)/2);
		g.drawImage(yLbl, wCntr, Math.round(height-yoffset+5),this);
		
		//Draw the chart if one exists
		if(initgraph)
			return;
		//Draw the title if one exists
		if (GraphTitle!= null){
			
			Image xLbl =GraphTitle.getImage();
			g.setColor(Color.blue);
			
			g.setFont(boldtfnt);
		
			g.drawImage(xLbl, (int)widthFactor, (int)(heightFactor*20), this);
			
		}
		g.setFont(tfnt);
		
		//Draw the chart if one exists
		g.setColor(Color.black);
		//value
		g.setColor(Color.red);
		// Three adjacent lines make the profile marker three pixels thick.
		g.drawLine(xoffset,PV,width+10,PV);
		g.drawLine(xoffset,PV-1,width+10,PV-1);
		g.drawLine(xoffset,PV+1,width+10,PV+1);
		
		g.drawString(String.valueOf((int)profileValue),width+20,PV+5);
		
	   	g.setColor(Color.blue);
	   	for(int i=0;i<maxcnt;i++){
	   		int x1=(int)(mchart[i][0]*widthFactor+xoffset);
	   		int y1 =(int)Math.round(chartBottom-mchart[i][1]*heightFactor);
	   		// Bar tops are clamped to the range 1 to chartBottom so they stay inside the
	   		// component.
	   		if(y1<1)
	   			y1=1;
	   		if(y1>chartBottom)
		   		y1=chartBottom;
	   		
	   		// Zero or negative values draw no bar.
	   		if(mchart[i][1]>0){
		   		 g.drawLine(x1,chartBottom,x1,y1);
		   		 // thicken the bar
		   		 g.drawLine(x1-1,chartBottom,x1-1,y1);
		   		 g.drawLine(x1+1,chartBottom,x1+1,y1);
	   		}
	 
	   	}
	   	g.setColor(Color.black);
	   	
	   	
		
	}//End Paint Method

}
