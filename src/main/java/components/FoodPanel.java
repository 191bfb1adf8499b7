/*
 * Builds the food item database screen: a Swing panel where food records are added, searched for,
 * edited and deleted. It has a serving-size section and a grid of nutrient fields, and each
 * nutrient's adjusted figure is scaled by the ratio of adjusted to suggested serving. The button
 * listeners created in getFoodPane read and write the shared stores in Utility: the foodDB and
 * uomDB record files and the foodIdx and uomIdx lists. Each index entry is kept in step with the
 * file position that a write, update or delete returns. The fields fdEditMode, curFoodIdx,
 * foundFilePtr and hldFdStatus carry state between the Add, Save, Delete and Search handlers, so
 * Save either adds a new record or rewrites the one last found, depending on the mode. Nutrient
 * fields report value changes to propertyChange, which refreshes one adjusted label, while
 * setAdjFlds recomputes all of them; the Save button's selected state serves as an unsaved-changes
 * flag.
 */
package components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import utility.DecFormat;
import utility.DecFracField_AE;
import utility.FdGrpComboBoxRenderer;
import utility.FoodIndexObj;
import utility.IndexObj;
import utility.LocateFoodScr;
import utility.LookUpObj;
import utility.MFJComboBox;
import utility.MFTextFieldLimit;
import utility.SearchIndexObj;

/**
 * Listens for "value" changes on every nutrient entry field it creates, so that typing or loading
 * a number immediately refreshes the matching adjusted label and marks the record as changed.
 */
public class FoodPanel extends JPanel implements PropertyChangeListener{
    /**
     * Holds the panel that getFoodPane fills; the constructor adds it to the center of this
     * panel's BorderLayout.
     */
    public BdPanel fdPanel;
    /**
     * Enabled or disabled together with the unit box, so the add and delete unit buttons are off
     * while a permanent record is on screen and on again after clearFoodFlds.
     */
    private JButton uomAddBtn;
    private JButton uomDelBtn;
    private int fdEditMode;   // 1 = new item, 3 = deleting, 4 = browsing
    /**
     * Serves only as a factory for the modal dialog that hosts the search screen; one instance is
     * reused for every search.
     */
    private JOptionPane searchPane;
    private JDialog searchDialog;
    /**
     * File position shared by the search, save, delete and unit-delete handlers; each handler
     * reloads it from curFoodIdx or from a unit index lookup before using it, so a stale value
     * from another handler is never read on purpose.
     */
    private long foundFilePtr;
    /**
     * Record being built by Save; the search and delete handlers declare their own local record of
     * the same name, so loading a record does not change this field.
     */
    private FoodObject fdObj;
    private UomObject uomObj;
    private CategoryObject catObj;
    /**
     * Index entry of the record now on screen: search sets it, a new save or an update replaces it
     * with an entry carrying the new file position, and a delete sets it to null.
     */
    private FoodIndexObj curFoodIdx;
    private String tmpStr;
    private double tmpDbl;
    /**
     * Status of the record on screen, copied into the record on an update so a loaded status such
     * as "PERM" is written back unchanged; Add sets it to "New" and the add branch of Save
     * replaces that with "NEW".
     */
    private String hldFdStatus;
    /**
     * One-decimal, ungrouped format shared by all eleven decimal nutrient fields; calories use
     * integerFormat instead.
     */
    private NumberFormat nutrientFormat;
    private NumberFormat integerFormat;
    private JTextField fdDescFld;
    private JTextField fdGrpDescFld;
    private JPanel dvalPages;
    private CardLayout dValLayout;
    private JTextField dvFld;
    private JButton saveFdBtn;
    private JButton dvCalcBtn;
    private DecFracField_AE sugServFld;   // field status 4 = valid entry
    private MFJComboBox  sugUOM;
    private JComboBox	 fdGrpBx;
    private DecFracField_AE adjServFld;
    private JFormattedTextField calorieFld;
    private JFormattedTextField    tFatFld;
    private JFormattedTextField    sFatFld;
    private JFormattedTextField   trFatFld;
    private JFormattedTextField    cholFld;
    private JFormattedTextField   sodiFld;
    private JFormattedTextField     potFld;
    private JFormattedTextField   carbFld;
    private JFormattedTextField  fiberFld;
    private JFormattedTextField  sugarFld;
    private JFormattedTextField    protFld;
    private JFormattedTextField   alchlFld;
    private AdjFld adjUOM;
    private AdjFld A_CalorieFld;
    private AdjFld A_tFatFld;
    private AdjFld A_sFatFld;
    private AdjFld A_trFatFld;
    private AdjFld A_cholFld;
    private AdjFld A_sodiFld;
    private AdjFld A_potFld;
    private AdjFld A_carbFld;
    private AdjFld A_fiberFld;
    private AdjFld A_sugarFld;
    private AdjFld A_protFld;
    private AdjFld A_alchlFld;
    /**
     * Ratio of adjusted serving to suggested serving, 1.0 when either is missing, zero or invalid;
     * every adjusted label is its entry value times this factor.
     */
    private double adjFactor;
    private int hCal;
    private double hTFat, hSFat, hTrFat;
    private double hChol, hSodi, hCarb;
    private double hFiber, hSugar, hPot, hProt;
    private double hAlchl;
    private int hAdjCal;
    private double hAdjTFat, hAdjSFat, hAdjTrFat;
    private double hAdjChol, hAdjSodi, hAdjCarb;
    private double hAdjFiber, hAdjSugar, hAdjPot, hAdjProt;
    private double hAdjAlchl;
    private String[][] uomConvList = {{"null","0"}};
    /**
     * Id of the food group last chosen in the group box, recorded by its item listener.
     */
    private String selFoodGroup;
    /**
     * Formats must be set up before getFoodPane runs, because the nutrient fields are built with
     * nutrientFormat and integerFormat and a null format would leave them without one.
     */
    public FoodPanel() {
        adjFactor = 1.0;
        setUpFormats();
        fdPanel = new BdPanel();
	setLayout(new BorderLayout());
	setBackground(Color.lightGray);
        
	fdPanel = new BdPanel();
	fdPanel.setFont(Utility.medFont);
	getFoodPane(fdPanel);
        // Kept as a field so the search handler can build its modal dialog from it each time.
        searchPane = new JOptionPane();

	add(fdPanel, BorderLayout.CENTER);
    }
    /**
     * Label with an etched border and a caller-chosen font, used for every caption on the screen.
     */
    class BdLabel extends JLabel {
	  BdLabel(String t, Font f) {
	     super(t);
	     setBorder(BorderFactory.createEtchedBorder());
	     setFont(f);
	  }
       } 
       /**
        * Read-only gray, right-aligned label that shows an adjusted value; its preferred size of
        * 70 by 25 is scaled by Mealform5.scrnX, so a factor of 1.5 gives 105 by 38 after rounding.
        */
       class AdjFld extends JLabel {
	  AdjFld(String t) {
	     super(t);
	     setBorder(BorderFactory.createLineBorder(Color.lightGray));
	     setFont(Utility.medFont);
	     setForeground(Color.gray);
	     setPreferredSize(new Dimension((int) Math.round(70 * Mealform5.scrnX), 
				      (int) Math.round(25 * Mealform5.scrnX)));
	     setHorizontalAlignment(SwingConstants.RIGHT);
	  }
       } 
       /**
        * Panel with an etched border, used for the outer screen panel and the food group row.
        */
       class BdPanel extends JPanel {
	  BdPanel() {
	    setBorder(BorderFactory.createEtchedBorder());
	  }
       }
       /**
        * Panel that takes its border from the caller, so each section can use a raised, lowered or
        * etched bevel.
        */
       class BorderPane extends JPanel {
	  BorderPane(Border b) {
	     setBorder(b);
	  }
       }
       /**
        * Builds the whole screen into the given panel: the title bar, the button bar with its
        * listeners, the description and food group rows, the serving row with the unit box, and
        * the four-row nutrient grid. It also creates every field that the other methods read, so
        * it must run before any of them is called.
        */
       void getFoodPane(BdPanel PD) {
       // All four main buttons share this size, 110 by 30 scaled by the screen factor; with a
       // factor of 2.0 each button asks for 220 by 60.
       Dimension btnSize = new Dimension((int) Math.round(110 * Mealform5.scrnX), 
					 (int) Math.round(30 * Mealform5.scrnX));
       PD.setLayout(new GridBagLayout()); 
       
  	GridBagConstraints scr = new GridBagConstraints();
	scr.fill = GridBagConstraints.BOTH;
	scr.insets = new Insets(0,0,0,0);
 //--------------------------------------------
       BorderPane fdDBTopPanel = new BorderPane(
		BorderFactory.createRaisedBevelBorder());
       fdDBTopPanel.setLayout(new GridBagLayout());
       GridBagConstraints gbFoodDBTop = new GridBagConstraints();
       gbFoodDBTop.fill = GridBagConstraints.BOTH;      
       gbFoodDBTop.insets = new Insets(2,2,2,2);
       JButton foodHelpBtn = new JButton("FOOD ITEM DATABASE");
       foodHelpBtn.setFont(Utility.mlargelblFont);
       foodHelpBtn.setHorizontalTextPosition(SwingConstants.LEFT);
       foodHelpBtn.setForeground(Utility.mfGreen);
       BorderPane fdHdr = new BorderPane(BorderFactory.
			     createLoweredBevelBorder());
       fdHdr.setLayout(new BorderLayout());
       fdHdr.add(foodHelpBtn, BorderLayout.PAGE_START);
       //--------------------------------------------

       JPanel btnPanel = new JPanel();
       btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

       btnPanel.setBorder(BorderFactory.createLoweredBevelBorder());
       // A missing image resource leaves the icon null, and the button then shows only its text;
       // the same pattern is used for every icon below.
       URL newUrl = FoodPanel.class.getResource("/images/new.gif");
       ImageIcon newIcon=null;
       if(newUrl != null) {
	Image img = Toolkit.getDefaultToolkit().getImage(newUrl);
	newIcon =  new ImageIcon(img);
       }
       JButton newFdBtn = new JButton("Add",newIcon);
       newFdBtn.setFont(Utility.slblFont);
       newFdBtn.setPreferredSize(btnSize);
       newFdBtn.setMnemonic(KeyEvent.VK_A);
       newFdBtn.setToolTipText(Utility.tipFormat(
			" Add a new item <br> to the Food Database"));
       // Starts a new record: the description is unlocked, the mode becomes the add mode and the
       // status is set to "New", so the next Save writes a new record instead of updating the one
       // found last.
       newFdBtn.addActionListener(new ActionListener() {
		 public void actionPerformed(ActionEvent e) {
                 fdEditMode = Utility.ADD;
		 fdDescFld.setBackground(Color.white);
		 fdDescFld.setEditable(true);
                 hldFdStatus = "New";
                 // Clearing also undoes any read-only lock left by a permanent record, so every
                 // field of the new item can be typed into.
                 clearFoodFlds();
                 fdDescFld.requestFocus();
                 }
       });
       btnPanel.add(newFdBtn);

       URL saveUrl = Utility.class.getResource("/images/savean.gif"); 
       ImageIcon saveIcon = null;
       if(saveUrl != null) {
	  Image img = Toolkit.getDefaultToolkit().getImage(saveUrl);
	  saveIcon = new ImageIcon(img);
       }
       URL saveDUrl = Utility.class.getResource("/images/save.gif"); 
       ImageIcon saveDIcon = null;
       if(saveDUrl != null) {
	  Image img = Toolkit.getDefaultToolkit().getImage(saveDUrl);
	  saveDIcon = new ImageIcon(img);
       }
       // The selected state marks unsaved changes: it swaps in the alternate icon, listeners on
       // the fields set it, and a finished save, a delete or a load clears it.
       saveFdBtn = new JButton("SAVE", saveDIcon);
       saveFdBtn.setSelectedIcon(saveIcon);
       saveFdBtn.setSelected(false);
       saveFdBtn.setFont(Utility.slblFont);
       saveFdBtn.setPreferredSize(btnSize);
       saveFdBtn.setMnemonic(KeyEvent.VK_S);
       saveFdBtn.setToolTipText(Utility.tipFormat("Save the selected<br>Food Item"));
       // Validates the screen, builds a new FoodObject from it, and then either writes a new
       // record and index entry (add mode) or rewrites the record at curFoodIdx's position and
       // replaces its index entry. Any failed check shows a message and returns, leaving the mode
       // as it was.
       saveFdBtn.addActionListener(new ActionListener() {
            @Override
	    public void actionPerformed(ActionEvent e) {
		saveFdBtn.setSelected(false);
                // An empty or blank description ends editing at once, because a record without a
                // description cannot be looked up in the index.
                String descr = String.valueOf(fdDescFld.getText());
                if (descr == null || descr.trim().length() < 1)  {
                   fdDescFld.setBackground(Color.lightGray);
                   fdDescFld.setEditable(false);
                   fdEditMode = Utility.DONE;
                   saveFdBtn.setSelected(false);
                   javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
                   "You cannot save without a food description", "ERROR", JOptionPane.ERROR_MESSAGE);
                   return;
                }
		if (sugUOM.isEditable()) addNewUom();   // a typed unit is offered for storing first
		if (sugUOM.getSelectedIndex()== -1) {
		   javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
		   "You cannot save without selecting a unit of measure", "ERROR", JOptionPane.ERROR_MESSAGE);
		   return;
		}
		// The unit-versus-description warning is offered only for new items, as a Yes/No choice;
		// an existing item gets a plain notice further on, after which the save still goes ahead.
		if (sugUOM.getSelectedIndex() != -1 && fdEditMode == Utility.ADD) {
		   String val = sugUOM.getSelectedItem().toString();
                   if (val.trim().equalsIgnoreCase("Unit(s)") || 
                       val.trim().equalsIgnoreCase("Units") || val.trim().equalsIgnoreCase("Unit")) {
                       String[] convDescr = Utility.plurality(descr);
                       // The warning is shown only when plurality returns three entries and both
                       // the second and the third equal the description unchanged; any other
                       // result is saved without asking.
                       if (convDescr.length == 3 && descr.equals(convDescr[1]) && descr.equals(convDescr[2])) {
		          String warning = "<html><center>Food Item Description...<b><font size = +1><br>\"" + 
		                  descr + "\"</font></b><br>does not appears to be<br>compatible " +
		                  "with the UOM...<br><b><font size = +1>\"Unit(s)\"</font></b> " +
		           "<br>If you SAVE now, you will not<br> be able to change the description later."+
		                  "<br><i>For help view related topics in Q&A ->FOODs</i>" + 
		                  "<p>Would you like to SAVE now?</center></html>";
		          int n = JOptionPane.showConfirmDialog(fdDescFld, warning,
		                 "WARNING: UOM vs. Food Description", JOptionPane.YES_NO_OPTION);
                          if (n == JOptionPane.NO_OPTION) return;
                       }
                   }
		}
		if (fdGrpBx.getSelectedIndex() == -1) {
		   javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
		   "You cannot save without selecting a food group", "ERROR", JOptionPane.ERROR_MESSAGE);
		   return;
		}
                // With no records indexed and no item being added, there is nothing to update, so
                // editing ends without writing.
                if ((Utility.foodIdx.isEmpty()) && fdEditMode != Utility.ADD) {
                   fdEditMode = Utility.DONE;
                   saveFdBtn.setSelected(false);
                   return;
                }

                // A blank serving is allowed, but any text must have passed the field's own check;
                // otherwise the text is selected and focused so the user can retype it.
                String tstr = String.valueOf(sugServFld.getText());
                if (tstr.trim().length() > 0) {
                   if (sugServFld.getFldStatus() != Utility.DONE) {
                      sugServFld.selectAll();
                      sugServFld.requestFocus();
                      String emsg = sugServFld.getSelectedText() + "is not a valid decimal or fraction";
                      javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
                               emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                      return;
                   }
                }
                tstr = "";
                tstr = String.valueOf(adjServFld.getText());
                if (tstr.trim().length() > 0) {
                   if (adjServFld.getFldStatus() != Utility.DONE) {
                      adjServFld.selectAll();
                      adjServFld.requestFocus();
                      String emsg = adjServFld.getText() + " is not a valid decimal or fraction";
                      javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
                               emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                      return;
                   }
                }

                // A fresh object is built on every save, so nothing left over from an earlier save
                // or load reaches the file.
                fdObj = new FoodObject();
                fdObj.setDescr(fdDescFld.getText().trim());
                fdObj.setServSize(sugServFld.getText().trim());


                // A unit typed into the editable box is offered for storing once more here, and
                // the box is then locked.
                if (sugUOM.isEditable()) {    // add the new UOM if requested
                   addNewUom();
                   sugUOM.setEditable(false);
                }
		if (sugUOM.getSelectedIndex() != -1) {
		   String val = sugUOM.getSelectedItem().toString();
		   fdObj.setUom(val);
                   // For an existing item the same compatibility test only informs; the save
                   // continues after the message is dismissed.
                   if (fdEditMode != Utility.ADD 
                       && (val.trim().equalsIgnoreCase("Unit(s)") 
                       || val.trim().equalsIgnoreCase("Units")
                       || val.trim().equalsIgnoreCase("Unit"))) {
                       String[] convDescr = Utility.plurality(descr);
                       if (convDescr.length == 3 && descr.equals(convDescr[1]) && descr.equals(convDescr[2])) {
                          String warning = "The description appears to be incompatible with the UOM... " + 
                        		  "\"Unit(s)\".  \n\nFor more information, select the Database " + 
                        		  "Help tab and view the \"Unit of Measure\" category.";
                          JOptionPane.showMessageDialog(fdDescFld, warning,
                       		  "WARNING: UOM vs. Food Description", JOptionPane.ERROR_MESSAGE);
                	}
                   }
		} else  {
		   fdObj.setUom("");
		}
		if (fdGrpBx.getSelectedIndex() != -1) {
		   String grpId = ((LookUpObj) fdGrpBx.getSelectedItem() ).getItemId();
		   fdObj.setfdGroup(grpId);
		} else  {
		   fdObj.setfdGroup("");
		}
                // Updates keep the loaded status; the add branch below overwrites it with "NEW".
                fdObj.setStatus(hldFdStatus);
                fdObj.setType("Food");
			// Calories are stored as an integer and the other nutrients as doubles, all parsed
			// back from the displayed text rather than read from the fields' values.
			fdObj.setCalories(Utility.mfInt(calorieFld.getText()));
			fdObj.setTFatG(Utility.mfDbl(tFatFld.getText()));
			fdObj.setSFatG(Utility.mfDbl(sFatFld.getText()));
			fdObj.setTrFatG(Utility.mfDbl(trFatFld.getText()));
			fdObj.setCholMg(Utility.mfDbl( cholFld.getText()));
			fdObj.setSodiMg(Utility.mfDbl( sodiFld.getText()));
			fdObj.setCarbG(Utility.mfDbl(  carbFld.getText()));
			fdObj.setFiberG(Utility.mfDbl( fiberFld.getText()));
			fdObj.setSugarG(Utility.mfDbl( sugarFld.getText()));
			fdObj.setPotMg(Utility.mfDbl(   potFld.getText()));
			fdObj.setProtG(Utility.mfDbl(  protFld.getText()));
			fdObj.setAlchlG(Utility.mfDbl(alchlFld.getText()));
			// The adjusted serving is stored as the raw text, so a fraction such as "1/2" is kept
			// as typed.
			fdObj.setAdjServSz(String.valueOf(adjServFld.getText()));

                fdObj.setUserEdit("Y");
                fdObj.setSelectOpt("N");
                

		// A new item is rejected when an equal index entry already exists; what counts as equal is
		// decided by FoodIndexObj's equality, because indexOf compares with equals.
		if (fdEditMode == Utility.ADD) {  // check to see if item exists
		   fdObj.setStatus("NEW");

                   // The index is re-sorted after every change to it here, so the list stays
                   // ordered for whatever reads it next.
                   Collections.sort(Utility.foodIdx);
                   if (Utility.foodIdx.indexOf(new FoodIndexObj(fdObj.getDescr(),
			   fdObj.getUom(), fdObj.getfdGroup(),2)) != -1) {
                      String msg = "This food description already exists; in order to save this record you must alter the description";
		      JOptionPane.showMessageDialog(fdDescFld, msg,
                      "WARNING: Duplicates are not Allowed", JOptionPane.ERROR_MESSAGE);
		      return;
		   }

		   // The write returns the record's file position, which becomes the new index entry's
		   // pointer and is what later updates and deletes seek to.
		   try {
		         if (Utility.DEBUG) 
		         fdObj.toString();
		         long fp = Utility.foodDB.writeObject(fdObj);
		         if (Utility.DEBUG) 
		         System.out.println("adding " + fdObj.getDescr() + " " + fp);
                         // The new entry also becomes curFoodIdx, so a second Save after switching
                         // to the done mode updates this record instead of adding a copy.
                         curFoodIdx = new FoodIndexObj(fdObj.getDescr(),
                                   fdObj.getUom(), fdObj.getfdGroup(),fp);
		         Utility.foodIdx.add(curFoodIdx);
		         Collections.sort(Utility.foodIdx);
		     } catch (IOException ioe) {
			    System.out.println("FP ERROR on Save new Food..." + ioe.getMessage());
			    JOptionPane.showMessageDialog(fdDescFld, "The food item was not saved: " + ioe.getMessage(),
			       "ERROR", JOptionPane.ERROR_MESSAGE);
			    return;
		     }
		} else {
                     Collections.sort(Utility.foodIdx);
		     // Update path: the position comes from the entry loaded by the last search or save; a
		     // position of -1 skips the write without any message.
		     foundFilePtr=curFoodIdx.getFilePtr();
                     if (foundFilePtr != -1) {
		        try {
			    // The update may return a different position, so the old index entry is removed
			    // and replaced by one holding the returned position; otherwise the index would
			    // point at the old location.
			    long nfp = Utility.foodDB.updateObject(fdObj,foundFilePtr);
			    if (Utility.DEBUG) 
			     System.out.println("updating " + fdObj.getDescr() + " " +  nfp); 
                            Utility.foodIdx.remove(curFoodIdx);
                            curFoodIdx = new FoodIndexObj(fdObj.getDescr(),
                                   fdObj.getUom(), fdObj.getfdGroup(), nfp);
                            Utility.foodIdx.add(curFoodIdx);
		            Collections.sort(Utility.foodIdx);
			} catch (IOException ioe) {
			   System.out.println("FP ERROR on Update Food Item... " + ioe.getMessage());
			   JOptionPane.showMessageDialog(fdDescFld, "The food item was not saved: " + ioe.getMessage(),
			      "ERROR", JOptionPane.ERROR_MESSAGE);
			   return;
			}
                      }
		}
		// Every path that reaches this point ends in browse mode (4) with the description locked;
		// a failed write has returned above with its message, still in edit mode.
		fdEditMode = Utility.DONE;
		fdDescFld.setBackground(Color.lightGray);
		fdDescFld.setEditable(false);
		saveFdBtn.setSelected(false);
	    }
       });
       
       //**************************************
       URL deleteUrl = Utility.class.getResource("/images/remove.gif");
       ImageIcon deleteIcon=null;
       if(deleteUrl != null) {
	Image img = Toolkit.getDefaultToolkit().getImage(deleteUrl);
	deleteIcon = new ImageIcon(img);
       }
       // Delete either cancels an add in progress or, after confirmation, removes the on-screen
       // record from the file and from the index unless its stored status is "PERM".
       JButton deleteFdBtn = new JButton("Delete",deleteIcon);
       deleteFdBtn.setFont(Utility.slblFont);
       deleteFdBtn.setPreferredSize(btnSize);
       deleteFdBtn.setMnemonic(KeyEvent.VK_D);
       deleteFdBtn.setToolTipText(Utility.tipFormat("Permanently Remove<br>the selected Food Item"));
       deleteFdBtn.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
            String tmp = "";
            tmp = fdDescFld.getText();
            // In add mode, or with a blank description, there is no stored record to remove, so
            // the press just abandons the entry and clears the screen.
            if (fdEditMode == Utility.ADD || tmp.trim().length() < 1) {
		fdDescFld.setBackground(Color.lightGray);
                fdDescFld.setEditable(false);
                calorieFld.requestFocus();
                fdEditMode = Utility.DONE;
                saveFdBtn.setSelected(false);
                clearFoodFlds();
                return;
             }
             String delFood = "ARE YOU SURE?...do you really want to delete " + fdDescFld.getText();
             int n = JOptionPane.showConfirmDialog(fdDescFld, delFood, 
                  "Deleting Food Item", JOptionPane.YES_NO_OPTION);
             // Only an explicit Yes deletes; No or closing the dialog cancels.
             if (n != JOptionPane.YES_OPTION) {
                fdEditMode = Utility.DONE;
                saveFdBtn.setSelected(false);
                return;
             }
             fdEditMode = Utility.DELETE;

             String dFood = "" ;
             dFood = fdDescFld.getText().trim();
             // The position always comes from curFoodIdx; the record is read back first so its
             // stored status, not the screen, decides whether deletion is allowed.
             foundFilePtr = -1;
             foundFilePtr=curFoodIdx.getFilePtr();
             if (foundFilePtr != -1) {
		try {
                   Utility.foodDB.seek(foundFilePtr);
                   FoodObject fdObj=(FoodObject) Utility.foodDB.readObject();
                   if (fdObj == null) return;
                   hldFdStatus = fdObj.getStatus().trim();
                   // Permanent records can never be deleted; the handler returns before touching
                   // the file, leaving the screen as it is.
                   if (hldFdStatus.equalsIgnoreCase("PERM")) {
                      String pMsg = "<html><body><center>Permanent Food Items<br>cannot be Deleted</center></body></html>";
		      JOptionPane.showMessageDialog(fdDescFld, pMsg,
                         "PERMANENT FOOD ITEM", JOptionPane.INFORMATION_MESSAGE);
                      return;
                   }

		   if (Utility.DEBUG )
		   System.out.println("deleting " + dFood + " " + foundFilePtr);
		   // The file is positioned again before delete(), because reading the record moved the
		   // file position past its start.
		   Utility.foodDB.seek(foundFilePtr);
		   Utility.foodDB.delete();
		   Utility.foodIdx.remove(curFoodIdx);
		   Collections.sort(Utility.foodIdx);
                   // Nothing is on screen any more, so a later Save cannot update a record that no
                   // longer exists.
                   curFoodIdx = null;

                } catch(IOException ioe) {
		   System.out.println(" FP - EXCEPTION DELETING FOOD ITEM: " + dFood);
		   ioe.printStackTrace();
                } catch(ClassNotFoundException cnfe) {
		   System.out.println(" FP - CLASS NOT FOUND EXCEPTION DELETING FOOD ITEM: " + dFood);
		   cnfe.printStackTrace();
                }
                // The screen is cleared and editing ends even when the delete threw, since the
                // exception is only printed.
                clearFoodFlds();
                saveFdBtn.setSelected(false);
                fdEditMode = Utility.DONE;
            }
          } 
       });
    //**************************************
       // item search 
       //**************************************
       URL searchUrl = Utility.class.getResource("/images/find.gif");
       ImageIcon searchIcon = null;
       if(searchUrl != null) {
	  Image img = Toolkit.getDefaultToolkit().getImage(searchUrl);
	  searchIcon = new ImageIcon(img);
       }
       // Opens the search screen and, when an item is picked, loads its record: the edit state is
       // reset, the fields are locked or unlocked by the record's status, and every field is
       // filled from the record.
       JButton searchFdBtn = new JButton("Search",searchIcon);
       searchFdBtn.setFont(Utility.slblFont);
       searchFdBtn.setPreferredSize(btnSize);
       searchFdBtn.setMnemonic(KeyEvent.VK_H);
       searchFdBtn.setToolTipText(Utility.tipFormat("Find and Retrieve<br> a Food Item from the Database"));
       searchFdBtn.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
               // The selection is cleared first, so closing the search without choosing leaves it
               // null and nothing is loaded.
               Utility.selectedObject=null;
               searchDialog = searchPane.createDialog(fdDescFld, 
              	        "SEARCH FOOD ITEM DATABASE");
               LocateFoodScr locFood = new LocateFoodScr(searchDialog,
              	        "SEARCH FOOD ITEM DATABASE");
               // Utility.selectedObject is read as soon as this call returns, so the code depends
               // on the search screen blocking until the user chooses or closes it.
               locFood.setVisible(true);
               if (Utility.selectedObject != null){
                  curFoodIdx=(FoodIndexObj) Utility.selectedObject;
		  foundFilePtr=curFoodIdx.getFilePtr();
		  if (Utility.DEBUG) System.out.println("found index equals " + foundFilePtr);
                  // The description of a loaded record is never editable; only a new item's
                  // description can be typed.
                  fdDescFld.setEditable(false);
		  fdDescFld.setBackground(Color.lightGray);
		  fdEditMode = Utility.DONE;
		  saveFdBtn.setSelected(false);
		  try {
                           Utility.foodDB.seek(foundFilePtr);
                           FoodObject fdObj=(FoodObject) Utility.foodDB.readObject();
                           if (fdObj == null) return;
                           hldFdStatus = fdObj.getStatus().trim();
                           // A "PERM" record is shown read-only: group, serving, unit buttons and
                           // every nutrient field are locked and grayed. The adjusted serving is
                           // left editable, so its adjusted figures can still be viewed for other
                           // servings.
                           if (hldFdStatus.equalsIgnoreCase("PERM")) {
			      fdGrpBx.setEditable(false);
			      fdGrpBx.setEnabled(false);
			      sugServFld.setEditable(false);
			      sugUOM.setEditable(false);
			      sugUOM.setEnabled(false);
			      uomDelBtn.setEnabled(false);
			      uomAddBtn.setEnabled(false);
			      calorieFld.setEditable(false);
			      tFatFld.setEditable(false);
			      sFatFld.setEditable(false);
			      trFatFld.setEditable(false);
			      cholFld.setEditable(false);
			      sodiFld.setEditable(false);
			      carbFld.setEditable(false);
			      fiberFld.setEditable(false);
			      sugarFld.setEditable(false);
			      potFld.setEditable(false);
			      protFld.setEditable(false);
			      alchlFld.setEditable(false);
			      fdGrpBx.setBackground(Color.lightGray);
			      sugServFld.setBackground(Color.lightGray);
			      calorieFld.setBackground(Color.lightGray);
			      tFatFld.setBackground(Color.lightGray);
			      sFatFld.setBackground(Color.lightGray);
			      trFatFld.setBackground(Color.lightGray);
			      cholFld.setBackground(Color.lightGray);
			      sodiFld.setBackground(Color.lightGray);
			      carbFld.setBackground(Color.lightGray);
			      fiberFld.setBackground(Color.lightGray);
			      sugarFld.setBackground(Color.lightGray);
			      potFld.setBackground(Color.lightGray);
			      protFld.setBackground(Color.lightGray);
			      alchlFld.setBackground(Color.lightGray);
		           } else {
			      fdGrpBx.setEnabled(true);
			      sugServFld.setEditable(true);
			      sugUOM.setEnabled(true);
			      uomDelBtn.setEnabled(true);
			      uomAddBtn.setEnabled(true);
			      calorieFld.setEditable(true);
			      tFatFld.setEditable(true);
			      sFatFld.setEditable(true);
			      trFatFld.setEditable(true);
			      cholFld.setEditable(true);
			      sodiFld.setEditable(true);
			      carbFld.setEditable(true);
			      fiberFld.setEditable(true);
			      sugarFld.setEditable(true);
			      potFld.setEditable(true);
			      protFld.setEditable(true);
			      alchlFld.setEditable(true);
			      fdGrpBx.setBackground(Color.white);
			      sugServFld.setBackground(Color.white);
			      calorieFld.setBackground(Color.white);
			      tFatFld.setBackground(Color.white);
			      sFatFld.setBackground(Color.white);
			      trFatFld.setBackground(Color.white);
			      cholFld.setBackground(Color.white);
			      sodiFld.setBackground(Color.white);
			      carbFld.setBackground(Color.white);
			      fiberFld.setBackground(Color.white);
			      sugarFld.setBackground(Color.white);
			      potFld.setBackground(Color.white);
			      protFld.setBackground(Color.white);
			      alchlFld.setBackground(Color.white);
                           }
                           // The group is selected by its position in Utility.fdGrpList, the same
                           // list the group box was built from; a group id that is not found
                           // clears the selection instead.
                           String fGrp = String.valueOf(fdObj.getfdGroup());
                           if( fGrp != null && fGrp.trim().length() >= 1) {
                              int n = Utility.fdGrpList.indexOf(new LookUpObj( fGrp," "," "));
                              if( n < 0 ) { // not found, clear it.
                                  fdGrpBx.setSelectedItem(null);
                              } else {
                                 fdGrpBx.setSelectedIndex(n);
                              }
                           } else {
			       fdGrpBx.setSelectedItem(null);
                           }
			   // The unit box is taken out of typing mode before the unit is selected from the
			   // list.
			   sugUOM.setEditable(false);
                           fdDescFld.setText(String.valueOf(fdObj.getDescr()));
                           sugServFld.setText(String.valueOf(fdObj.getServSize()));
                           String gUOM = String.valueOf(fdObj.getUom());
                           // A record whose unit reads as a recipe is refused with a message; the
                           // load stops there, leaving the remaining fields with their previous
                           // values.
                           if (gUOM != null && gUOM.trim().length() >= 1) {
			      String val = String.valueOf(fdObj.getUom());
			      if (val.trim().equalsIgnoreCase("Recipe") || val.trim().equalsIgnoreCase("Recipes") ||
			          val.trim().equalsIgnoreCase("Recipe(s)")) {
				     String emsg = val + " is not a valid Uom";
				     javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
				    	       emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
				     sugUOM.setSelectedItem(null);
				     return;
			      }
			      // A unit that is not yet in the unit index is written to the unit file as "NEW"
			      // and indexed, so a record carrying an unknown unit can still be shown. The
			      // position in Utility.uomIdx is then used as the combo box index, which assumes
			      // the box's model lists units in the same order.
			      int m = Utility.uomIdx.indexOf(new IndexObj(gUOM, 2));
			      if( m == -1) {  // not found, add it
				     uomObj = new UomObject();
				     uomObj.setUomDesc(gUOM.trim());
				     uomObj.setUomStatus("NEW");
		                     long fp = Utility.uomDB.writeObject(uomObj);
				     Utility.uomIdx.add(new IndexObj(uomObj.getUomDesc(),fp));
				     m = Utility.uomIdx.indexOf(new IndexObj(uomObj.getUomDesc(),fp));
			      }
			      sugUOM.setSelectedIndex(m);
                           } else {
			      sugUOM.setSelectedItem(null);
                           }
                           // Calories are held as an integer, in the record and in the field.
                           String hCal = String.valueOf(Math.round(fdObj.getCalories()));
                           // Each setValue below fires propertyChange, and the description has
                           // already been filled in, so each adjusted label is refreshed as its
                           // value arrives.
                           calorieFld.setValue(new Integer(hCal));
                           tFatFld.setValue(new Double(fdObj.getTFatG()));
                           // A value that formats to empty text is replaced by 0.0, so every
                           // nutrient field shows a number after a load; the same check follows
                           // each field below.
                           if (String.valueOf(tFatFld.getText()) == null || tFatFld.getText().length() < 1) {
				 tFatFld.setValue(0.0);
                           }
                           sFatFld.setValue(new Double(fdObj.getSFatG()));
                           if (String.valueOf(sFatFld.getText()) == null || sFatFld.getText().length() < 1) {
				 sFatFld.setValue(0.0);
                           }
                           trFatFld.setValue(new Double(fdObj.getTrFatG()));
                           if (String.valueOf(trFatFld.getText()) == null || trFatFld.getText().length() < 1) {
				 trFatFld.setValue(0.0);
                           }
                           cholFld.setValue(new Double(fdObj.getCholMg()));
                           if (String.valueOf(cholFld.getText()) == null || cholFld.getText().length() < 1) {
				 cholFld.setValue(0.0);
                           }
                           sodiFld.setValue(new Double(fdObj.getSodiMg()));
                           if (String.valueOf(sodiFld.getText()) == null || sodiFld.getText().length() < 1) {
				 sodiFld.setValue(0.0);
                           }
                           carbFld.setValue(new Double(fdObj.getCarbG()));
                           if (String.valueOf(carbFld.getText()) == null || carbFld.getText().length() < 1) {
				 carbFld.setValue(0.0);
                           }
                           fiberFld.setValue(new Double(fdObj.getFiberG()));
                           if (String.valueOf(fiberFld.getText()) == null || fiberFld.getText().length() < 1) {
				 fiberFld.setValue(0.0);
                           }
                           sugarFld.setValue(new Double(fdObj.getSugarG()));
                           if (String.valueOf(sugarFld.getText()) == null || sugarFld.getText().length() < 1) {
				 sugarFld.setValue(0.0);
                           }
                           potFld.setValue(new Double(fdObj.getPotMg()));
                           if (String.valueOf(potFld.getText()) == null || potFld.getText().length() < 1) {
				 potFld.setValue(0.0);
                           }
                           protFld.setValue(new Double(fdObj.getProtG()));
                           if (String.valueOf(protFld.getText()) == null || protFld.getText().length() < 1) {
				 protFld.setValue(0.0);
                           }
                           alchlFld.setValue(new Double(fdObj.getAlchlG()));
                           if (String.valueOf(alchlFld.getText()) == null || 
                               alchlFld.getText().length() < 1) {
				 alchlFld.setValue(0.0);
                           }
                           adjServFld.setText(String.valueOf(fdObj.getAdjServSz()));
			   // A final full recompute uses the loaded servings, since the adjusted labels were
			   // filled by propertyChange with whatever factor was current before this record was
			   // loaded.
			   setAdjFlds();
                  } catch (Exception ioer) {
                     System.out.println("FP ERROR on loading after food DB Search... " + ioer.getMessage());
                     clearFoodFlds();
                  }
                 } 
               // Loading fired the change listeners, which marked the record as changed, so the
               // flag is cleared after the load.
               saveFdBtn.setSelected(false);
               }
       });
       btnPanel.add(saveFdBtn);
       btnPanel.add(deleteFdBtn);
       btnPanel.add(searchFdBtn);
       
       JPanel nfoodPnl = new JPanel();
       nfoodPnl.setLayout(new BorderLayout());
       BdLabel fdDescLabel = new BdLabel(" FOOD ITEM ",Utility.mlargelblFont);
       // Read-only and gray until Add unlocks it; Save, Delete and Search all lock it again.
       fdDescFld = new JTextField(30);
       fdDescFld.setDocument(new MFTextFieldLimit(75));
       fdDescFld.setToolTipText(Utility.tipFormat("Permanent Food Description"));
       // Pressing Enter in a non-blank description marks the record as changed.
       fdDescFld.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e) {
          if (fdDescFld.getText() != null && 
               String.valueOf(fdDescFld.getText()).trim().length() > 0) {
	        saveFdBtn.setSelected(true);
             } 
          }
       });
       fdDescFld.setEditable(false);
       fdDescFld.setFont(Utility.medFont);
       fdDescFld.setBackground(Color.lightGray);

       nfoodPnl.add(fdDescLabel,BorderLayout.WEST);
       nfoodPnl.add(fdDescFld,BorderLayout.CENTER);

	BdPanel fdGrpPnl = new BdPanel();
	fdGrpPnl.setLayout(new FlowLayout());
	BdLabel fdGrpLabel = new BdLabel(" FOOD GROUP ",
	     Utility.mlargelblFont);
	// The box is built from Utility.fdGrpList, which is also the list the search handler looks
	// group ids up in, so a list position there is a position here.
	fdGrpBx = new JComboBox(Utility.fdGrpList);
	fdGrpBx.setFont(Utility.medFont);
	fdGrpBx.setEditable(false);
	fdGrpBx.setToolTipText(Utility.tipFormat("FOOD GROUP... <br>used for searching"));
	fdGrpBx.setRenderer(new FdGrpComboBoxRenderer());
	fdGrpBx.setPreferredSize(new Dimension((int) Math.round(280 * Mealform5.scrnX), 
					 (int) Math.round(25 * Mealform5.scrnX)));
	// Only selections are handled, not deselections; a choice records the group id and marks the
	// record as changed once a description exists.
	fdGrpBx.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e) {
	      if (e.getStateChange() == ItemEvent.SELECTED ) { 
		 selFoodGroup = ((LookUpObj) fdGrpBx.getSelectedItem() ).getItemId();
		 if (fdDescFld.getText() != null && 
		     fdDescFld.getText().trim().length() > 0) {
		    saveFdBtn.setSelected(true);
		 }
	      }
	   }
	   }
        );
	fdGrpPnl.add(fdGrpLabel);
	fdGrpPnl.add(fdGrpBx);
       
       gbFoodDBTop.gridx = 0; gbFoodDBTop.gridy = 0; gbFoodDBTop.gridwidth = 8; gbFoodDBTop.gridheight = 2;//row
       fdDBTopPanel.add(btnPanel, gbFoodDBTop);
       gbFoodDBTop.gridx = 0; gbFoodDBTop.gridy = 2; gbFoodDBTop.gridwidth = 8; gbFoodDBTop.gridheight = 2;//row
       fdDBTopPanel.add(nfoodPnl, gbFoodDBTop);
       gbFoodDBTop.gridx = 0; gbFoodDBTop.gridy = 4; gbFoodDBTop.gridwidth = 8; gbFoodDBTop.gridheight = 1;//row
       fdDBTopPanel.add(fdGrpPnl, gbFoodDBTop);
       // FDBASE IS COMPLETE ********* *******************************************
     //***********************************************************
       JPanel servSizePanel = new BorderPane(BorderFactory.createEtchedBorder());
       servSizePanel.setLayout(new GridBagLayout());
       GridBagConstraints gbsrv = new GridBagConstraints();
       gbsrv.fill = GridBagConstraints.BOTH;      
       gbsrv.anchor = GridBagConstraints.WEST;
       gbsrv.insets = new Insets(1, 1, 1, 1);

       BdLabel sugServLabel = new BdLabel("Suggested Serving",Utility.lblFont);
       // The suggested serving accepts a decimal or a fraction; pressing Enter copies it into the
       // adjusted serving and recomputes.
       sugServFld = new DecFracField_AE();
       sugServFld.setFont(Utility.medFont);
       sugServFld.addActionListener(new srvFldListener());
       sugServFld.setPreferredSize(new Dimension((int) Math.round(40 * Mealform5.scrnX), 
				      (int) Math.round(25 * Mealform5.scrnX)));
       sugServFld.setToolTipText(Utility.tipFormat("SERVING SIZE... <br>from the food label"));
       // If building the unit box throws, the code waits five seconds and tries once more; a
       // second failure propagates out of the constructor.
       try {
         sugUOM = new MFJComboBox(Utility.uomComboModel, 15);
         sugUOM.setFont(Utility.medFont);
       } catch (Exception e) {
         try {
           Thread.sleep(5000);
         } catch (InterruptedException ie) {
         }
         sugUOM = new MFJComboBox(Utility.uomComboModel, 15);
         sugUOM.setFont(Utility.medFont);
       }

       sugUOM.setEditable(false);
       sugUOM.setToolTipText(Utility.tipFormat(
		"Unit Of Measure(UOM)... <br>from the food label"));
       sugUOM.setPreferredSize(new Dimension((int) Math.round(120 * Mealform5.scrnX), 
					 (int) Math.round(25 * Mealform5.scrnX)));
       // Choosing a unit shows it beside the adjusted serving and marks the record as changed once
       // a description exists.
       sugUOM.addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e) {
	      if (e.getStateChange() == ItemEvent.SELECTED ) { 
		 adjUOM.setText(sugUOM.getSelectedItem().toString());
		 if (fdDescFld.getText() != null && 
		     fdDescFld.getText().trim().length() > 0) {
		    saveFdBtn.setSelected(true);
		 }
	      }
	   }
         });
       URL plusUrl = Utility.class.getResource("/images/plus.gif");
       ImageIcon plusIcon=null;
       if(plusUrl != null) {
          Image img = Toolkit.getDefaultToolkit().getImage(plusUrl);
          plusIcon = new ImageIcon(img);
       }
       // A two-press button: the first press clears the unit box and makes it editable for typing;
       // the second press offers the typed unit for storing and locks the box again.
       uomAddBtn = new JButton(plusIcon);

       uomAddBtn.setToolTipText(Utility.tipFormat(
              "Add new UOM"));
       uomAddBtn.setPreferredSize(new Dimension((int) Math.round(20 * Mealform5.scrnX), 
       					   (int) Math.round(30 * Mealform5.scrnX)));
       uomAddBtn.addActionListener(new ActionListener() { 
          public void actionPerformed(ActionEvent e) {
             if(!sugUOM.isEditable()) {
               sugUOM.setSelectedItem(null);
               sugUOM.setSelectedIndex(-1);
               sugUOM.setEditable(true);
               sugUOM.requestFocus();
               return;
             }
             addNewUom();
             sugUOM.setEditable(false);
          }
       });
       URL minusUrl = Utility.class.getResource("/images/minus.gif");
       ImageIcon minusIcon=null;
       if(minusUrl != null) {
          Image img = Toolkit.getDefaultToolkit().getImage(minusUrl);
          minusIcon = new ImageIcon(img);
       }
       uomDelBtn = new JButton(minusIcon);

          uomDelBtn.setToolTipText(Utility.tipFormat(
                        "Delete Selected UOM"));
          uomDelBtn.setPreferredSize(new Dimension((int) Math.round(20 * Mealform5.scrnX), 
	          (int) Math.round(30 * Mealform5.scrnX)));
          // Deletes the unit shown in the box from the unit file and index after confirmation,
          // unless the stored unit has "PERM" status.
          uomDelBtn.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) {
		String dVal;
		// With no list position, the box holds typed text, which is read directly; otherwise the
		// selected entry's text is used.
		if (sugUOM.getSelectedIndex() == -1)  {
		   dVal = (String) sugUOM.getSelectedItem();
		} else {
		   dVal = sugUOM.getSelectedItem().toString();
		}
		if (dVal == null || dVal.trim().equals("")) return; 
		String delmsg = "do you want to delete " + dVal  + " ?";
		int n = JOptionPane.showConfirmDialog(fdDescFld,
					  delmsg,
					  "CAUTION: Deleting UOM",
					  JOptionPane.YES_NO_OPTION);
		if (n != JOptionPane.YES_OPTION) return;
	       Collections.sort(Utility.uomIdx);
               // The unit is found by its description in the index, and the stored record, not the
               // screen, decides whether it may be deleted.
               foundFilePtr = SearchIndexObj.search(Utility.uomIdx,dVal);
                    if (foundFilePtr != -1) {
                       try {
                          Utility.uomDB.seek(foundFilePtr);
                          UomObject uObj = (UomObject) Utility.uomDB.readObject();
			  if (uObj.getUomStatus().equalsIgnoreCase("PERM")) {
			    String emsg = dVal + " is a permanent Unit of Measure. It cannot be deleted";
			    javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
			      emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                          } else {
		            Utility.uomDB.seek(foundFilePtr);
                            Utility.uomDB.delete();
			    // The index entry is matched by both description and position; if it is not found
			    // the record is still gone from the file but the index keeps its entry.
			    int m = Utility.uomIdx.indexOf(new IndexObj(dVal, foundFilePtr));
			    if ( m != -1){
			       Utility.uomIdx.remove(m);
			       Collections.sort(Utility.uomIdx);
                               sugUOM.setSelectedItem(null);
			    }
                          }
                        } catch (IOException ioe) {
                           System.out.println("ERROR DELETING UOM: " + ioe.getMessage());
                        } catch (Exception e2) {
                           System.out.println("ERROR DELETING UOM: " + e2.getMessage());
                        }
		    }
		}
	      });
       // The adjusted serving is the amount the user plans to eat; Enter in it recomputes the
       // factor from both servings.
       BdLabel actServLabel = new BdLabel("Adjusted Serving", Utility.lblFont);
       adjServFld = new DecFracField_AE();
       adjServFld.setFont(Utility.medFont);
       adjServFld.addActionListener(new srvFldListener());
       adjServFld.setPreferredSize(new Dimension((int) Math.round(30 * Mealform5.scrnX), 
				      (int) Math.round(25 * Mealform5.scrnX)));
       adjServFld.setToolTipText(Utility.tipFormat(
		  "SERVING SIZE... <br>suitable to your eating habits"));
       adjUOM = new AdjFld("   ");

       // The serving row is a single grid row: label, suggested serving, unit box, the two unit
       // buttons, then label, adjusted serving and adjusted unit, with the two wide parts taking
       // extra width.
       gbsrv.gridx = 0; gbsrv.gridy = 0; gbsrv.gridwidth = 6; gbsrv.gridheight = 1;//row
       servSizePanel.add(sugServLabel,gbsrv);
       gbsrv.gridx = GridBagConstraints.RELATIVE; gbsrv.gridy = 0; gbsrv.gridwidth = 3; gbsrv.gridheight = 1;//row
       servSizePanel.add( sugServFld, gbsrv);
       gbsrv.gridx = GridBagConstraints.RELATIVE; gbsrv.gridy = 0; gbsrv.gridwidth = 6; gbsrv.gridheight = 1;//row
       gbsrv.weightx = 10;
       servSizePanel.add( sugUOM, gbsrv);
       gbsrv.gridx = GridBagConstraints.RELATIVE; gbsrv.gridy = 0; gbsrv.gridwidth = 1; gbsrv.gridheight = 1;//row
       servSizePanel.add( uomAddBtn,gbsrv);
       gbsrv.gridx = GridBagConstraints.RELATIVE; gbsrv.gridy = 0; gbsrv.gridwidth = 1; gbsrv.gridheight = 1;//row
       servSizePanel.add( uomDelBtn,gbsrv);
       gbsrv.gridx = GridBagConstraints.RELATIVE;; gbsrv.gridy = 0; gbsrv.gridwidth = 6; gbsrv.gridheight = 1;//row
       servSizePanel.add(actServLabel,gbsrv);
       gbsrv.gridx = GridBagConstraints.RELATIVE; gbsrv.gridy = 0; gbsrv.gridwidth = 3; gbsrv.gridheight = 1;//row
       servSizePanel.add(adjServFld, gbsrv);
       gbsrv.gridx = GridBagConstraints.RELATIVE; gbsrv.gridy = 0; gbsrv.gridwidth = 6; gbsrv.gridheight = 1;//row
       gbsrv.weightx = 10;
       servSizePanel.add(adjUOM, gbsrv);
        
       // The nutrient grid has four rows of three nutrients, each as a caption, an entry field and
       // its adjusted label, giving nine columns.
       JPanel fdNutrPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
       fdNutrPanel.setLayout(new GridBagLayout());
       GridBagConstraints c4 = new GridBagConstraints();
       c4.fill = GridBagConstraints.HORIZONTAL;
       c4.insets = new Insets(1,3,1,3);
       BdLabel calorieLabel = new BdLabel("Calories",Utility.lblFont);
       c4.gridx = 0; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       c4.anchor = GridBagConstraints.EAST;
       fdNutrPanel.add(calorieLabel,c4);;
       // Both serving fields are new at this point, so unless Utility.mfDbl returns positive
       // values for their initial text the factor stays 1.0.
       double adjSrv = Utility.mfDbl(this.adjServFld.getText());
       double sugSrv = Utility.mfDbl(this.sugServFld.getText());
       if (adjSrv > 0 && sugSrv > 0) {
          adjFactor = adjSrv/sugSrv;
       } else {
          adjFactor = 1.0;
       }
       // Each entry field reports "value" changes to this panel's propertyChange, which keeps its
       // adjusted label in step.
       calorieFld = new JFormattedTextField(integerFormat);
       calorieFld.addPropertyChangeListener("value", this);
       calorieFld.setFont(Utility.medFont);
       calorieFld.setHorizontalAlignment(SwingConstants.RIGHT);
       calorieFld.setToolTipText(Utility.tipFormat(
		"CALORIES... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       c4.weightx = 0.16;
       c4.anchor = GridBagConstraints.EAST;
       fdNutrPanel.add( calorieFld, c4);
       // Adjusted labels start at "0" and are rewritten by propertyChange, setAdjFlds and
       // clearFoodFlds.
       A_CalorieFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       c4.weightx = 0.16;
       c4.anchor = GridBagConstraints.WEST;
       fdNutrPanel.add( A_CalorieFld, c4);

       BdLabel TFatLabel = new BdLabel("T Fat g",Utility.lblFont);
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( TFatLabel,c4);;
       c4.anchor = GridBagConstraints.EAST;
       tFatFld = new JFormattedTextField(nutrientFormat);
       tFatFld.addPropertyChangeListener("value", this);
       tFatFld.setFont(Utility.medFont);
       tFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
       tFatFld.setToolTipText(Utility.tipFormat(
		"TOTAL FAT... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       c4.weightx = 0.16;
       c4.anchor = GridBagConstraints.EAST;
       fdNutrPanel.add( tFatFld, c4);
       A_tFatFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       c4.weightx = 0.16;
       c4.anchor = GridBagConstraints.WEST;
       fdNutrPanel.add( A_tFatFld, c4);

       BdLabel SFatLabel = new BdLabel("S Fat g",Utility.lblFont);
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       c4.anchor = GridBagConstraints.EAST;
       fdNutrPanel.add(SFatLabel,c4);
       sFatFld = new JFormattedTextField(nutrientFormat);
       sFatFld.addPropertyChangeListener("value", this);
       sFatFld.setFont(Utility.medFont);
       sFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
       sFatFld.setToolTipText(Utility.tipFormat(
		"SATURATED FAT... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       c4.weightx = 0.16;
       c4.anchor = GridBagConstraints.EAST;
       fdNutrPanel.add(sFatFld,c4);
       A_sFatFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 0; c4.gridwidth = 1; c4.gridheight = 1;//row
       c4.weightx = 0.16;
       c4.anchor = GridBagConstraints.WEST;
       fdNutrPanel.add( A_sFatFld, c4);

       BdLabel trFatLabel = new BdLabel("Tr Fat g",Utility.lblFont);
       // Setting gridx back to 0 with a new gridy starts the next row; the following cells are
       // placed relative to it.
       c4.gridx = 0; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add(trFatLabel,c4);;
       trFatFld = new JFormattedTextField(nutrientFormat);
       trFatFld.addPropertyChangeListener("value", this);
       trFatFld.setFont(Utility.medFont);
       trFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
       trFatFld.setToolTipText(Utility.tipFormat(
		"TRANS FAT... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add(trFatFld,c4);
       A_trFatFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add(A_trFatFld,c4);

       BdLabel cholLabel = new BdLabel("Chol mg",Utility.lblFont);
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add(cholLabel,c4);
       cholFld = new JFormattedTextField(nutrientFormat);
       cholFld.addPropertyChangeListener("value", this);
       cholFld.setFont(Utility.medFont);
       cholFld.setHorizontalAlignment(SwingConstants.RIGHT);
       cholFld.setToolTipText(Utility.tipFormat(
		"CHOLESTEROL... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( cholFld,c4);
       A_cholFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add(A_cholFld,c4);

       BdLabel sodiLabel = new BdLabel("Sodi mg",Utility.lblFont);
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add(sodiLabel,c4);
       sodiFld = new JFormattedTextField(nutrientFormat);
       sodiFld.addPropertyChangeListener("value", this);
       sodiFld.setFont(Utility.medFont);
       sodiFld.setHorizontalAlignment(SwingConstants.RIGHT);
       sodiFld.setToolTipText(Utility.tipFormat("SODIUM... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add(sodiFld,c4);
       A_sodiFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( A_sodiFld,c4);

       BdLabel potLabel = new BdLabel("Pot mg",Utility.lblFont);
       c4.gridx = 0; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( potLabel,c4);;
       potFld = new JFormattedTextField(nutrientFormat);
       potFld.addPropertyChangeListener("value", this);
       potFld.setFont(Utility.medFont);
       potFld.setHorizontalAlignment(SwingConstants.RIGHT);
       potFld.setToolTipText(Utility.tipFormat("POTASSIUM... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( potFld,c4);
       A_potFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( A_potFld,c4);

       BdLabel carbLabel = new BdLabel("Carb g",Utility.lblFont);
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( carbLabel,c4);
       carbFld = new JFormattedTextField(nutrientFormat);
       carbFld.addPropertyChangeListener("value", this);
       carbFld.setFont(Utility.medFont);
       carbFld.setHorizontalAlignment(SwingConstants.RIGHT);
       carbFld.setToolTipText(Utility.tipFormat(
		"TOTAL CARBOHYDRATE... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( carbFld,c4);
       A_carbFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( A_carbFld,c4);

       BdLabel fiberLabel = new BdLabel("Fiber g",Utility.lblFont);
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( fiberLabel,c4);
       fiberFld = new JFormattedTextField(nutrientFormat);
       fiberFld.addPropertyChangeListener("value", this);
       fiberFld.setFont(Utility.medFont);
       fiberFld.setHorizontalAlignment(SwingConstants.RIGHT);
       fiberFld.setToolTipText(Utility.tipFormat(
		"DIETARY FIBER...<br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( fiberFld,c4);
       A_fiberFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( A_fiberFld,c4);

       BdLabel sugarLabel = new BdLabel("Sugar g",Utility.lblFont);
       c4.gridx = 0; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( sugarLabel,c4);;
       sugarFld = new JFormattedTextField(nutrientFormat);
       sugarFld.addPropertyChangeListener("value", this);
       sugarFld.setFont(Utility.medFont);
       sugarFld.setHorizontalAlignment(SwingConstants.RIGHT);
       sugarFld.setToolTipText(Utility.tipFormat(
		"TOTAL SUGARS... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( sugarFld,c4);
       A_sugarFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( A_sugarFld,c4);

       BdLabel protLabel = new BdLabel("Prot g",Utility.lblFont);
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( protLabel,c4);
       protFld = new JFormattedTextField(nutrientFormat);
       protFld.addPropertyChangeListener("value", this);
       protFld.setFont(Utility.medFont);
       protFld.setHorizontalAlignment(SwingConstants.RIGHT);
       protFld.setToolTipText(Utility.tipFormat("PROTEIN... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( protFld,c4);
       A_protFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( A_protFld,c4);

       BdLabel alchlLabel = new BdLabel("Alcohol g",Utility.lblFont);
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( alchlLabel,c4);
       alchlFld = new JFormattedTextField(nutrientFormat);
       alchlFld.addPropertyChangeListener("value", this);
       alchlFld.setFont(Utility.medFont);
       alchlFld.setHorizontalAlignment(SwingConstants.RIGHT);
       alchlFld.setToolTipText(Utility.tipFormat(
		"ALCOHOL... <br>from the food label"));
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( alchlFld,c4);
       A_alchlFld = new AdjFld("0");
       c4.gridx = GridBagConstraints.RELATIVE; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;//row
       fdNutrPanel.add( A_alchlFld,c4);

       // The serving row sits above the nutrient grid, and both form the lower part of the screen.
       JPanel fdBtmPanel = new JPanel();
       fdBtmPanel.setLayout(new BorderLayout());
       fdBtmPanel.add(servSizePanel, BorderLayout.NORTH);
       fdBtmPanel.add(fdNutrPanel,BorderLayout.CENTER);
       // The header takes row 0, the button, description and group section rows 1 and 2, and the
       // lower part rows 3 to 9; only the lower part takes extra height.
       scr.gridx = 0; scr.gridy = 0; scr.gridwidth = 10; scr.gridheight = 1;//row
       PD.add(fdHdr, scr);
       scr.gridx = 0; scr.gridy = 1; scr.gridwidth = 10; scr.gridheight = 2; scr.weightx = 10;//row
       PD.add(fdDBTopPanel, scr);
       scr.gridx = 0; scr.gridy = 3; scr.gridwidth = 10; scr.gridheight = 7; scr.weighty = 10;//row
       PD.add(fdBtmPanel, scr);
    }
  /**
   * Offers a unit typed into the editable box for storing. It acts only when the box is editable
   * and no list entry is selected, rejects recipe names and overlong text, and asks before writing
   * a new unit to the unit file and index.
   */
  private void addNewUom() {
     String val = "";
     if (sugUOM.isEditable() && sugUOM.getSelectedIndex() == -1) {
        // String.valueOf turns a missing item into the text "null", which the check below treats
        // as nothing typed.
        val = String.valueOf(sugUOM.getSelectedItem());
	if (val == null) return;
	val = val.trim();
	if (val.trim().equalsIgnoreCase("Recipe") || val.trim().equalsIgnoreCase("Recipes") ||
		val.trim().equalsIgnoreCase("Recipe(s)")) {
		    String emsg = val + " is not a valid Uom";
		    javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
		    	       emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
		    sugUOM.setSelectedItem(null);
		    return;
        }
	if (val.trim().equals("null")) return;
        // Units are capped at 15 characters: a 20-character entry is reported and then cut to its
        // first 15.
        if(val.trim().length() > 15) {
           String emsg = "This Uom description length exceeds 15 characters, it will be truncated";
           javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
        		   emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
           val=val.substring(0,15);
           }
        if(val.trim().length() > 0 ) {
           Collections.sort(Utility.uomIdx);
           // A unit already present in the index, as judged by IndexObj's equality, is left alone
           // and the method returns without writing.
           int m = Utility.uomIdx.indexOf(new IndexObj(val.trim(),2));
           if (m == -1) {
              String msg = val + " is not in the UOM list do you want to add it? ";
              int n = JOptionPane.showConfirmDialog(fdDescFld, msg,
                  "New Unit of Measure (UOM)", JOptionPane.YES_NO_OPTION);
              sugUOM.setSelectedItem(null);
              // The box is emptied before the answer is checked, so a No or a closed
              // dialog leaves no unit selected.
              if (n == JOptionPane.YES_OPTION) { // user confirmed, save it
                 uomObj = new UomObject();
                 uomObj.setUomDesc(val.trim());
                 uomObj.setUomStatus("NEW");
                 try {
                    long fp = Utility.uomDB.writeObject(uomObj);
                    Utility.uomIdx.add(new IndexObj(uomObj.getUomDesc(),fp));
                    Collections.sort(Utility.uomIdx);
                    // The new unit is selected in the box through an equal IndexObj, so the box
                    // shows it only if its model holds an entry that compares equal.
                    sugUOM.setSelectedItem(new IndexObj(uomObj.getUomDesc(), fp));
                 }catch (IOException ioe) {
                       System.out.println("Error writing uomObj: " + ioe.getMessage());
                 } 
              }
              return;
           }
        } 
        return;
        }
   }
   /**
    * Resets the screen to a blank, fully editable record: every entry and adjusted label is
    * zeroed, the unit and group are cleared, and any permanent-record lock is removed.
    */
   void clearFoodFlds(){
	// The description is cleared first, so the value changes below reach propertyChange with no
	// description and leave the adjusted labels alone; that is why the labels are set explicitly
	// afterwards.
	fdDescFld.setText("");
	sugServFld.setText("0");
	calorieFld.setValue(0);
	sugUOM.setSelectedItem(null);
	sugUOM.setEditable(false);
	fdGrpBx.setSelectedItem(null);
	fdGrpBx.setEditable(false);
	tFatFld.setValue(0.0);
	sFatFld.setValue(0.0);
	trFatFld.setValue(0.0);
	cholFld.setValue(0.0);
	sodiFld.setValue(0.0);
	carbFld.setValue(0.0);
	fiberFld.setValue(0.0);
	sugarFld.setValue(0.0);
	potFld.setValue(0.0);
	protFld.setValue(0.0);
	alchlFld.setValue(0.0);
	adjServFld.setText("0");
	A_CalorieFld.setText("0");
	A_tFatFld.setText("0.0");
	A_sFatFld.setText("0.0");
	A_trFatFld.setText("0.0");
	A_cholFld.setText("0.0");
	A_sodiFld.setText("0.0");
	A_potFld.setText("0.0");
	A_carbFld.setText("0.0");
	A_fiberFld.setText("0.0");
	A_sugarFld.setText("0.0");
	A_protFld.setText("0.0");
	A_alchlFld.setText("0.0");

	// Unlocking everything here also undoes the read-only state set when a permanent record was
	// loaded.
	sugServFld.setEditable(true);
	uomDelBtn.setEnabled(true);
	uomAddBtn.setEnabled(true);
	sugUOM.setEnabled(true);
	fdGrpBx.setEnabled(true);
	calorieFld.setEditable(true);
	tFatFld.setEditable(true);
	sFatFld.setEditable(true);
	trFatFld.setEditable(true);
	cholFld.setEditable(true);
	sodiFld.setEditable(true);
	carbFld.setEditable(true);
	fiberFld.setEditable(true);
	sugarFld.setEditable(true);
	potFld.setEditable(true);
	protFld.setEditable(true);
	alchlFld.setEditable(true);
	fdGrpBx.setBackground(Color.white);
	sugServFld.setBackground(Color.white);
	calorieFld.setBackground(Color.white);
	tFatFld.setBackground(Color.white);
	sFatFld.setBackground(Color.white);
	trFatFld.setBackground(Color.white);
	cholFld.setBackground(Color.white);
	sodiFld.setBackground(Color.white);
	carbFld.setBackground(Color.white);
	fiberFld.setBackground(Color.white);
	sugarFld.setBackground(Color.white);
	potFld.setBackground(Color.white);
	protFld.setBackground(Color.white);
	alchlFld.setBackground(Color.white);
	// The screen now matches no stored record, so the unsaved-changes flag is cleared.
	saveFdBtn.setSelected(false);
   }
   /**
    * Both formats use the US locale without grouping, so 1234.56 shows as "1234.6" and 1500
    * calories as "1500", and the text parses back without commas.
    */
   private void setUpFormats() {
      nutrientFormat = NumberFormat.getNumberInstance(Locale.US);
      nutrientFormat.setMinimumFractionDigits(1);
      nutrientFormat.setMaximumFractionDigits(1);
      nutrientFormat.setGroupingUsed(false);
       
      // The integer format drops the fraction on parsing, so calories are always whole numbers.
      integerFormat = NumberFormat.getIntegerInstance(Locale.US);
      integerFormat.setGroupingUsed(false); 
   }
   /**
    * Updates the one adjusted label whose entry field changed, using the current adjFactor without
    * recomputing it, then marks the record as changed.
    */
   public void propertyChange(PropertyChangeEvent evt) {
	Object newValue = evt.getNewValue();
	// A null value and a blank description are both ignored, which keeps clearing and an empty new
	// record from changing labels or the unsaved-changes flag.
	if (newValue == null) return;
      if (fdDescFld.getText() == null || fdDescFld.getText().trim().length() < 1) {
          return;
      }
        if (evt.getSource() == calorieFld) {
	   // Calories are rounded to a whole number: with a factor of 1.5, 155 becomes 232.5 and shows
	   // as 233.
	   int c = Utility.mfInt(calorieFld.getText());
	   String aVal = String.valueOf((int) Math.round(adjFactor * c));
	   A_CalorieFld.setText(aVal);
	} else if (evt.getSource() == tFatFld) {
	   // Decimal nutrients are scaled and passed to DecFormat with 1, matching the one decimal of
	   // the entry fields; a factor of 1.5 on 4.0 g gives 6.0.
	   double ss = Utility.mfDbl(tFatFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_tFatFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == sFatFld) {
	   double ss = Utility.mfDbl(sFatFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_sFatFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == trFatFld) {
	   double ss = Utility.mfDbl(trFatFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_trFatFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == cholFld) {
	   double ss = Utility.mfDbl(cholFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_cholFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == sodiFld) {
	   double ss = Utility.mfDbl(sodiFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_sodiFld.setText(fmtdbl.getValue());
	}  else if (evt.getSource() == potFld) {
	   double ss = Utility.mfDbl(potFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_potFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == carbFld) {
	   double ss = Utility.mfDbl(carbFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_carbFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == fiberFld) {
	   double ss = Utility.mfDbl(fiberFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_fiberFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == sugarFld) {
	   double ss = Utility.mfDbl(sugarFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_sugarFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == protFld) {
	   double ss = Utility.mfDbl(protFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_protFld.setText(fmtdbl.getValue());
	} else if (evt.getSource() == alchlFld) {
	   double ss = Utility.mfDbl(alchlFld.getText());
	   String aVal = String.valueOf(adjFactor * ss);
	   DecFormat fmtdbl = new DecFormat(aVal, 1);
	   A_alchlFld.setText(fmtdbl.getValue());
	}
	// Any handled change marks the record as unsaved, even one that leaves the value the same.
	saveFdBtn.setSelected(true);
	return;
   }
   /**
    * Handles Enter in either serving field: the suggested serving seeds the adjusted serving, and
    * the adjusted serving resets the factor, both followed by a full recompute.
    */
   private class srvFldListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
           // A valid suggested serving replaces the adjusted serving, so the factor becomes 1 and
           // the adjusted labels equal the entries.
           if (evt.getSource() == sugServFld) {
                if (sugServFld.getFldStatus() == Utility.DONE) {
                   // A valid suggested serving is copied into the adjusted serving, and the
                   // adjusted values are recomputed from it.
                   adjServFld.setText(sugServFld.getText());
                   setAdjFlds();
                } else {
                  sugServFld.selectAll();
		  String emsg = sugServFld.getText() + " is not a valid decimal or fraction";
		  javax.swing.JOptionPane.showMessageDialog(fdDescFld, 
		      emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                }
	    } else if (evt.getSource() == adjServFld) {
		 // The factor is reset to 1 first, so an invalid suggested serving or a zero adjusted
		 // serving falls back to unscaled values. With a suggested serving of 2 and an adjusted
		 // serving of 3 it becomes 1.5.
		 adjFactor = 1;
                 if (sugServFld.getFldStatus() == Utility.DONE) {
		    double adjSrv = adjServFld.getDbl();
		    double sugSrv = sugServFld.getDbl();
		    if (adjSrv > 0 && sugSrv > 0) {
			adjFactor = adjSrv/sugSrv;
		    }
		    setAdjFlds();
		 }
             }
	}
      }
      /**
       * Recomputes the factor and every adjusted label from the current entries, and shows the
       * chosen unit beside the adjusted serving.
       */
      private void setAdjFlds() {
	 adjFactor = 1;
	 // The factor is used only when the suggested serving passed its check and both servings are
	 // above zero; otherwise every label shows its entry unscaled.
	 if (sugServFld.getFldStatus() == Utility.DONE) {
	    double adjSrv = adjServFld.getDbl();
	    double sugSrv = sugServFld.getDbl();
	    if (adjSrv > 0 && sugSrv > 0) {
		    adjFactor = adjSrv/sugSrv;
	    }
	 }
	 // With no unit selected, the adjusted unit label is blanked rather than left showing an old
	 // unit.
	 if (sugUOM.getSelectedIndex() != -1) {
	    adjUOM.setText(sugUOM.getSelectedItem().toString());
	 } else {
	    adjUOM.setText("");
	 }
         // Calories are scaled and rounded to an integer: with a suggested serving of 2, an
         // adjusted serving of 1 and 150 calories, the label shows 75.
         int c = Utility.mfInt(calorieFld.getText());
         String aVal = String.valueOf((int) Math.round(adjFactor * c));
         A_CalorieFld.setText(aVal);

         // Each decimal nutrient is scaled the same way and passed to DecFormat with 1, so 4.5 g
         // at a factor of 0.5 becomes 2.25 before formatting.
         double ss = Utility.mfDbl(tFatFld.getText());
         aVal = String.valueOf(adjFactor * ss);
         DecFormat  fmtdbl = new DecFormat(aVal,1);
         A_tFatFld.setText(fmtdbl.getValue());
        
         ss = Utility.mfDbl(sFatFld.getText());
         aVal = String.valueOf(adjFactor * ss);
         fmtdbl = new DecFormat(aVal,1);
         A_sFatFld.setText(fmtdbl.getValue());
        
         ss = Utility.mfDbl(trFatFld.getText());
         aVal = String.valueOf(adjFactor * ss);
         fmtdbl = new DecFormat(aVal,1);
         A_trFatFld.setText(fmtdbl.getValue());
        
         ss = Utility.mfDbl(cholFld.getText());
         aVal = String.valueOf(adjFactor * ss);
         fmtdbl = new DecFormat(aVal,1);
         A_cholFld.setText(fmtdbl.getValue());
	
	 ss = Utility.mfDbl(sodiFld.getText());
         aVal = String.valueOf(adjFactor * ss);
         fmtdbl = new DecFormat(aVal,1);
         A_sodiFld.setText(fmtdbl.getValue());

	 ss = Utility.mfDbl(potFld.getText());
	 aVal = String.valueOf(adjFactor * ss);
         fmtdbl = new DecFormat(aVal,1);
         A_potFld.setText(fmtdbl.getValue());

	 ss = Utility.mfDbl(carbFld.getText());
	 aVal = String.valueOf(adjFactor * ss);
	 fmtdbl = new DecFormat(aVal,1);
	 A_carbFld.setText(fmtdbl.getValue());

	 ss = Utility.mfDbl(fiberFld.getText());
	 aVal = String.valueOf(adjFactor * ss);
	 fmtdbl = new DecFormat(aVal,1);
	 A_fiberFld.setText(fmtdbl.getValue());

	 ss = Utility.mfDbl(sugarFld.getText());
	 aVal = String.valueOf(adjFactor * ss);
	 fmtdbl = new DecFormat(aVal,1);
	 A_sugarFld.setText(fmtdbl.getValue());

	 ss = Utility.mfDbl(protFld.getText());
	 aVal = String.valueOf(adjFactor * ss);
	 fmtdbl = new DecFormat(aVal,1);
	 A_protFld.setText(fmtdbl.getValue());

	 ss = Utility.mfDbl(alchlFld.getText());
	 aVal = String.valueOf(adjFactor * ss);
	 fmtdbl = new DecFormat(aVal,1);
	 A_alchlFld.setText(fmtdbl.getValue());
      }

}
