/*
 * Shows a single About window with welcome, disclaimer and rights text and, depending on
 * Mealform5.MFDEMO, either a purchase button or a database backup button. One instance is created
 * when the class loads, and showOvr only makes it visible again; closing the window hides it, so
 * the same window is reused. The bottom-left area is a CardLayout that holds the rights text and a
 * progress bar, and the backup path switches to the bar. backupMFDB starts BackUpTask, whose
 * progress property drives the bar while it backs up the databases, closes them and ends the
 * program.
 */
package components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

@SuppressWarnings("serial")
class OverviewFrame extends JFrame {
	/**
	 * Created eagerly, so Mealform5's sizes and Utility's fonts must be ready when this class
	 * first loads.
	 */
	private static OverviewFrame mfOvr= new OverviewFrame();
	private JProgressBar ovwProgressBar;	
	private JPanel PD = new JPanel();
	private JButton bkupDataBtn;
	private BorderPane btmLeftPanel;
	private CardLayout btmLfPnLayout;

	/**
	 * Private, so mfOvr is the only instance.
	 */
	private OverviewFrame() {
		super("ABOUT MEALFORMATION");
		
		PD.setLayout(new BorderLayout(0,0));
		PD.setBackground(Color.lightGray);
		PD.setBorder(BorderFactory.createLoweredBevelBorder());
		
		JPanel topPnl = new JPanel();
		 topPnl.setLayout(new BorderLayout(0,0));
		 topPnl.setBorder(BorderFactory.createEtchedBorder());
		
		JEditorPane welcomePane = new JEditorPane("text/html", getWelcome());
		welcomePane.setEditable(false);
		welcomePane.setBackground(new Color(0xFFE4E1));
		
		JEditorPane disclaimerPane = new JEditorPane("text/html", getDisclaimer());
		disclaimerPane.setEditable(false);
		JScrollPane editorScrollPane = new JScrollPane(disclaimerPane);
		editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		editorScrollPane.setMinimumSize(new Dimension(10, 10));

		
		topPnl.add(welcomePane, BorderLayout.NORTH);
		topPnl.add(editorScrollPane, BorderLayout.CENTER);
		
		// copyright & free version messages panel
		// make bottom pnl for copyright message and demo purchase
		JPanel btmPnl = new JPanel();
		 btmPnl.setBorder(BorderFactory.createEtchedBorder());
		 btmPnl.setLayout(new BorderLayout(0,0));
		 
		 String ar = "<html><body bgcolor=#D3D3D3><font size=\"-3\" color = #2F4F4F face =\"Verdana, Arial, Helvetica, Sans\">"+
 		"ALL RIGHTS RESERVED. No part of this software may be" +
 		" reproduced or distributed in any form or by any" +
 		" means, for any purpose other than the purchaser's " +
 		"personal use, without the prior express, written permission " +
 		"of the EXAMPLE SOFTWARE GROUP.</font></html></body>";
		 JEditorPane allrights = new JEditorPane("text/html", ar);
		 allrights.setEditable(false);
		 allrights.setBackground(new Color(0xD3D3D3));    
         
		//set up progress bar for use on backup
        ovwProgressBar = new JProgressBar(0, 100);
        ovwProgressBar.setValue(0);
        ovwProgressBar.setStringPainted(true);
        
		// set up a bordered Panel for JProgressBar
		// initially displays the all-rights message
    	btmLeftPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
    	// The card names passed to add must match the strings later passed to show; "allrightsMsg"
    	// is shown first, and BackUpTask switches to "oProgressBar".
    	btmLfPnLayout = new CardLayout();
		btmLeftPanel.setLayout(btmLfPnLayout);
		btmLeftPanel.add("allrightsMsg", allrights);
		btmLeftPanel.add("oProgressBar",ovwProgressBar);

		btmLfPnLayout.show(btmLeftPanel, "allrightsMsg");
		btmPnl.add(btmLeftPanel, BorderLayout.CENTER);
		
		// The two checks are exclusive, so exactly one button fills the east side; bkupDataBtn
		// stays null in demo builds.
		if (Mealform5.MFDEMO) {
			JButton purcBtn = new JButton("<html>Purchase<br>Product</html>");
		      
		      purcBtn.addActionListener(new ActionListener() {			
		         public void actionPerformed(ActionEvent e) {  
		         	JOptionPane.showMessageDialog(null, "purchase online at http://www.purchase-site.example", "PURCHASE MEALFORMATION", JOptionPane.INFORMATION_MESSAGE);
		         }
		      });
		      btmPnl.add(purcBtn, BorderLayout.EAST);
		}
		if (!Mealform5.MFDEMO) {
			bkupDataBtn = new JButton("<html>BACKUP<br>DATABASE</html>");
			bkupDataBtn.setToolTipText(Utility.tipFormat("Backup Mealformation<br>Database Files"));
	      
			bkupDataBtn.addActionListener(new ActionListener() {			
	      	public void actionPerformed(ActionEvent e) {
	      		// Disabling the button first stops a second click from starting another backup
	      		// while this one runs.
	      		bkupDataBtn.setEnabled(false);
	         	
				String msg = "<html><center>DO NOT INTERUPT<br>the BACKUP Process<br>" +
				"... Mealformation will close when" +
				" the the Backup Process is completed</CENTER></html>";  				
				JOptionPane.showMessageDialog(null, msg, "MEALFORMATION BACKUP PROCESS", JOptionPane.INFORMATION_MESSAGE);	
				// The button stays disabled while the worker runs; BackUpTask.done enables it
				// again if the backup ends without closing the program.
				backupMFDB();
	        
	         }});
			btmPnl.add(bkupDataBtn, BorderLayout.EAST);
		}
		
		// Assemble main panel
		PD.add(topPnl, BorderLayout.CENTER);
		PD.add(btmPnl, BorderLayout.SOUTH);
		
		getContentPane().add(PD, BorderLayout.CENTER);

		   // Hiding instead of disposing keeps the single instance usable for the next showOvr
		   // call.
		   addWindowListener(new WindowAdapter(){
	            public void windowClosing(WindowEvent e) {
	             	setVisible(false);       		
	            }
	         });		
		
	  setFont(Utility.medFont);
      // The size is 60% of the main window's stored dimensions; for example, 1000 by 700 gives 600
      // by 420.
      setSize((int)Math.round(Mealform5.mf_width*0.6),(int)Math.round(Mealform5.mf_height*0.6));
      // Centres the window: a 1280-wide screen and a 600-wide frame put the left edge at (1280 -
      // 600) / 2 = 340.
      setLocation(Math.round(Mealform5.scrDim.width - getWidth())/2, Math.round(Mealform5.scrDim.height- getHeight())/2);

      setResizable(false);
	}
	
	private String getDisclaimer() {
	String dsc = "<font size =\"-1\" face =\"Verdana, Arial, Helvetica, Sans\"> "+
	"DISCLAIMER: Mealformation was not designed " +
	" to make recommendations to program users. Nor was it designed to be a " +
	"replacement or  substitution for the advice of a health care " +
	" provider." +
	"<p>Mealformation is a menu management tool, designed for " +
	"individuals who already have knowledge about their health " +
	"and nutritional needs." +
	"<p>The calculations made by Mealformation are based " +
	"on limited profile information. Accordingly, they cannot be " +
	"construed as specific recommendations for any person." +
	"<p>Responsibility for decisions made regarding " +
	"dietary requirements and selections remain " +
	"entirely in the hands of the user.</font>";				
	return "<html><body>" + dsc + "</body></html>";
	}
	
	/**
	 * Chooses DEMO or BASIC from MFDEMO. The version and license number are read once, because the
	 * single frame builds this text only in its constructor.
	 */
	private String getWelcome() {
	String edition = null;
	if (Mealform5.MFDEMO){
		edition = "DEMO";}
	else {
		edition = "BASIC";}

	String licNo = Mealform5.licenseNo;

	String welcome = "<font size =\"+2\" face =\"Verdana, Arial, Helvetica, Sans\" color = #556B2F>" + 
			" Mealformation</font><font size =\"-2\" face =\"Verdana, Arial, Helvetica, Sans\" color = #2F4F4F>&reg;<br>"+
			edition + "  VERSION  " + Mealform5.version + "</font>" +
			"<font size =\"-2\" face =\"Verdana, Arial, Helvetica, Sans\" color = #2F4F4F>" +
			"&nbsp;&copy; 1996-2008" +
			"<br>  LICENSE: "+ licNo + "<br>"+
			"EXAMPLE SOFTWARE GROUP</font>";
	
	return "<html><body bgcolor=#FFE4E1>" + welcome + "</body></html>";
	}

	
	/**
	 * Returns the same instance on every call.
	 */
	protected static OverviewFrame showOvr() {
	mfOvr.setVisible(true);
	return mfOvr;
	}
          
	/**
	 * Sets the bar to 50, registers a listener that copies each "progress" change onto the bar,
	 * and starts the worker. It returns as soon as the worker is scheduled, so the cursor reset
	 * below runs before the backup does, and the -1 result says nothing about the outcome.
	 */
	private int backupMFDB() {
		ovwProgressBar.setValue(50);
		
		BackUpTask bkTask = new BackUpTask();
		bkTask.addPropertyChangeListener(new PropertyChangeListener() {
	            public  void propertyChange(PropertyChangeEvent  evt) {
	                if ("progress".equals(evt.getPropertyName())) {
	                	// SwingWorker delivers property changes on the event thread, so the bar
	                	// can be updated here directly.
	                	ovwProgressBar.setValue((Integer)evt.getNewValue());
	                	}
	                }       
            });
	
		bkTask.execute();
		
		mfOvr.setCursor(null);
		return -1;
	
	}
	
	/**
	 * Runs the backup, closes every database and then ends the JVM, so doInBackground returns
	 * and done() runs only when the backup fails. Swing parts are touched on the event thread.
	 */
	class BackUpTask extends SwingWorker<Void, Void>{

		@Override
		public Void doInBackground() throws Exception {
			// invokeAndWait holds the worker until the wait cursor, the progress card and the
			// indeterminate bar are in place, and only then does the backup start.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			mfOvr.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
			  btmLfPnLayout.show(btmLeftPanel, "oProgressBar");
	        ovwProgressBar.setIndeterminate(true);	
			}});
			  setProgress(0);			
			Utility.dbBackUp();		
			
			final String msg = "<HTML><center>The BACKUP PROCESS is done...<br>Mealformation will now close<br>" +
			"to complete the process</center></html>";	 			
		
			// The modal dialog keeps the worker waiting here until the user dismisses it, so the
			// databases are closed only afterwards.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			JOptionPane.showMessageDialog(null, msg, "PROCESS COMPLETE", JOptionPane.INFORMATION_MESSAGE);

			ovwProgressBar.setIndeterminate(false);
			}});
	        setProgress(75);
	        
	        try {
				// Every database handle is closed before System.exit ends the program.
				Utility.profileDB.close();
				Utility.foodDB.close();
				Utility.uomDB.close();
				Utility.shopDB.close();
				Utility.catDB.close();
				Utility.recipeDB.close();
				Utility.mealDB.close();		
				}
			catch (IOException ioe){}
		
			  setProgress(95);
			  System.exit(0);

			return null;
		}

		@Override
		protected void done() {
			// Lets the user try again after a backup that ended with an exception.
			bkupDataBtn.setEnabled(true);
		}
		
		}
	
	/**
	 * A JPanel whose border is set at construction; it serves as the card holder for the rights
	 * text and the progress bar.
	 */
	class BorderPane extends JPanel {
        BorderPane(Border b) {
            setBorder(b);
        }
    }
}
