/*
 * Builds a Swing screen for a meal-plan database: a button bar, a plan name with a
 * Good/Better/Best rating, and tabs listing the plan's items and their nutrition. The composition
 * and nutrition models share the one mealItems list, and the totals model shares mealTotals, so
 * both are changed in place and each model's setChange is then called. Most item edits seek
 * Utility.mealDB to curMealIdx's file pointer, read the MealObject, change its detail and pass it
 * to updMealView, which renumbers, rewrites and retotals. Item edits need a stored master, so
 * several handlers first call saveMealMs while mealEditMode is ADD.
 */
package components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import models.MFNutrCellRenderer;
import models.MealCompModel;
import models.MealNutritionModel;
import models.MealTotalModel;

import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.Index2Obj;
import utility.LocateFoodScr;
import utility.LocateMealScr;
import utility.LocateRecScr;
import utility.MFTextFieldLimit;
import utility.RecipeIndexObj;

/**
 * The Master-Detail Meal Plan display
 */
public class MealPanel extends JPanel {

    /**
     * The outer bordered panel that getMealPlanPane fills; the constructor puts it in the CENTER
     * of this panel's BorderLayout.
     */
    public BdPanel mlPanel;
    /**
     * Small side margins for the detail buttons built in getMealComposition; it must be set before
     * the pane is built, because that method reads it.
     */
    private Insets butInsets;
    /**
     * Holds one of Utility.ADD, UPDATE, DELETE or DONE. ADD means the name typed in mealDescFld
     * has no stored master yet; saveMealMs writes a new record only in that mode and otherwise
     * rewrites the record at curMealIdx.
     */
    private int mealEditMode;
    private JTabbedPane mealTabs;
    /**
     * The composition and nutrition models are both given this same list through setData, so the
     * code empties and refills it with clear and add rather than assigning a new list.
     */
    private List mealItems = new ArrayList();    //array for detail items (each index is a CompItem)
    private MealCompModel mealCompModel;
    private JTable mealCompTable;
    private MealNutritionModel mealNutrModel;
    private JTable mealNutrTable;
    private MealTotalModel mealTotModel;
    private JTable mealTotTable;
    /**
     * Index entry holding name, rating and file pointer for the plan on screen. Item edits read
     * and rewrite the master at its file pointer; clearMealFlds and Delete set it to null, and
     * after Add it stays null until saveMealMs stores the new master.
     */
    private Index2Obj curMealIdx;
    /**
     * Index entry of the food last picked through AddFood; only its file pointer is used, to read
     * the FoodObject.
     */
    private FoodIndexObj curFoodIdx;
    private String tmpStr;
    private double tmpDbl;
    private String[][] uomConvList = {{"null", "0"}};
    private JTextField mealDescFld;
    private JRadioButton goodRadio;
    private JRadioButton betterRadio;
    private JRadioButton bestRadio;
    private JButton saveMealBtn;
    private JButton prtMealBtn;
    /**
     * Shared with the totals model through setData and only ever rewritten element by element.
     * Slot 0 holds the calorie sum as a whole number, and slots 1 to 11 hold the decimal sums in
     * the order calMealNutrTotals fills them.
     */
    private String[] mealTotals = {"0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", "0.0"};    //12 fields
    /**
     * One JOptionPane, used only to create the parent dialog handed to each Locate screen.
     */
    private JOptionPane searchPane;
    private JDialog searchDialog;
    private long foundFilePtr;              //the file pointer used by search to recall a record
    /**
     * Preferred size of the top-bar buttons: a 110 by 30 base scaled by Mealform5.scrnX. With
     * scrnX 1.25, 110 x 1.25 = 137.5 rounds to 138 and 30 x 1.25 = 37.5 rounds to 38.
     */
    private Dimension btnSize;
    private boolean DEBUG = false;

    /**
     * Sets the insets and button size first, because building the pane reads both, and then builds
     * the whole display into mlPanel. Handlers only run after construction, so creating searchPane
     * after the build is early enough.
     */
    public MealPanel() {
        super();

        //constructor initializes the panels and the controls on those panels.

        //handle the initialization of displays and event handling associated with the panel
        butInsets = new Insets(1, 8, 1, 8);
        btnSize = new Dimension((int)Math.round((Mealform5.scrnX * 110)),(int)Math.round((Mealform5.scrnX * 30)));
        mlPanel = new BdPanel();
        this.setLayout(new BorderLayout());
        this.setBackground(Color.lightGray);
        mlPanel.setFont(Utility.medFont);
        // Creates every control, including the three table models, so it has to finish before any
        // handler or clearMealFlds can run.
        this.getMealPlanPane(mlPanel);
        searchPane = new JOptionPane();
        this.add(mlPanel, BorderLayout.CENTER);
    }

    /**
     * Label with an etched border and a chosen font, used for the plan-name caption and the totals
     * caption.
     */
    class BdLabel extends JLabel {     //label class
        BdLabel(String t,Font f) {
            super(t);
            this.setBorder(BorderFactory.createEtchedBorder());
            this.setFont(f);
        }
    }

    /**
     * Panel with an etched border, used as the outer panel and as the composition tab and its
     * button column.
     */
    class BdPanel extends JPanel {     //panel class with border
        BdPanel() {
            this.setBorder(BorderFactory.createEtchedBorder());
        }
    }

    /**
     * Panel that takes whatever border it is given; used for the raised top bar and the lowered
     * header.
     */
    class BorderPane extends JPanel {    //panel class with assigned border
        BorderPane(Border b) {
            this.setBorder(b);
        }
    }

    /**
     * Lays the screen out on a GridBag grid ten columns wide: the header goes on row 0, the top
     * bar over rows 1 and 2, and the tabs over rows 3 to 9. One GridBagConstraints object is
     * reused, so any value set for one child carries over to the next child unless it is reset.
     */
    void getMealPlanPane(BdPanel panel) {
        panel.setLayout(new GridBagLayout());
        GridBagConstraints scr = new GridBagConstraints();
        scr.fill = GridBagConstraints.BOTH;
        scr.insets = new Insets(0, 0, 0, 0);

        // meal top panel with button bar and meal name
        BorderPane mealTopPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());
        // The top bar is its own grid: the button bar sits on row 0 across eight columns, and the
        // caption, name field and rating share row 1.
        mealTopPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbMealTop = new GridBagConstraints();
        gbMealTop.fill = GridBagConstraints.BOTH;
        gbMealTop.anchor = GridBagConstraints.WEST;
        gbMealTop.insets = new Insets(2, 2, 2, 2);

        // add the header label, icon, border
        JButton mealHelpBtn = new JButton("MEAL PLAN DATABASE");
        mealHelpBtn.setFont(Utility.mlargelblFont);
        mealHelpBtn.setForeground(Utility.mfGreen);
        mealHelpBtn.setHorizontalTextPosition(SwingConstants.LEFT);
        BorderPane mealHdr = new BorderPane(BorderFactory.createLoweredBevelBorder());
        mealHdr.setLayout(new BorderLayout());
        mealHdr.add(mealHelpBtn, BorderLayout.PAGE_START);

        // add button panel
        JPanel mealBtnPanel = new JPanel();
        mealBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        mealBtnPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        // add buttons
        URL newUrl = Mealform5.class.getResource("/images/new.gif");
        ImageIcon newIcon = null;
        // Each icon is loaded from the classpath. If the image is missing, the URL is null, the
        // icon stays null and the button shows only its text.
        if (newUrl != null) {
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(newUrl);
            newIcon = new ImageIcon(img);
        }
        JButton newMealBtn = new JButton("Add", newIcon);
        newMealBtn.setFont(Utility.slblFont);
        newMealBtn.setPreferredSize(btnSize);
        newMealBtn.setMnemonic(KeyEvent.VK_A);
        newMealBtn.setToolTipText(Utility.tipFormat("Add a new Meal Plan<br>to the Database"));
        newMealBtn.addActionListener(new ActionListener() {

            // In MFDEMO mode, Add is refused once the meal index holds more than 25 entries.
            // Otherwise it enters ADD mode, opens the name field for typing and clears the form,
            // which also drops curMealIdx. No record exists until saveMealMs runs.
            public void actionPerformed(ActionEvent e) {
                if (Mealform5.MFDEMO) {
                    if (Utility.mealMsIdx != null && Utility.mealMsIdx.size() > 25) {
                        String demoMsg = "<html><body>This is a DEMO.... the limit on meal plans has been exceeded<br>" +
                                "purchase software online at http://www.vendor.example...</body></html>";
                        JOptionPane.showMessageDialog(mealDescFld, demoMsg, "DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                mealEditMode = Utility.ADD;
                mealDescFld.setBackground(Color.white);
                mealDescFld.setEditable(true);
                mealDescFld.requestFocus();
                clearMealFlds();
            }
        });

        //save button
        URL saveUrl = Mealform5.class.getResource("/images/savean.gif");
        ImageIcon saveIcon = null;
        if (saveUrl != null) {
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(saveUrl);
            saveIcon = new ImageIcon(img);
        }

        // add save button that is enabled when record has been entered
        URL saveDUrl = Mealform5.class.getResource("/images/save.gif");
        ImageIcon saveDIcon = null;
        if (saveDUrl != null) {
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(saveDUrl);
            saveDIcon = new ImageIcon(img);
        }

        // The selected state of the save button marks unsaved changes: it shows saveIcon once a
        // name is entered or a rating clicked. It returns to the plain icon when save, delete or
        // search clears the selection.
        saveMealBtn = new JButton("SAVE", saveDIcon);
        saveMealBtn.setSelectedIcon(saveIcon);
        saveMealBtn.setSelected(false);
        saveMealBtn.setFont(Utility.slblFont);
        saveMealBtn.setPreferredSize(btnSize);
        saveMealBtn.setMnemonic(KeyEvent.VK_S);
        saveMealBtn.setToolTipText(Utility.tipFormat("Save the selected<br>Meal Plan"));
        saveMealBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveMealMs();
            }
        });

        //delete button
        URL deleteUrl = Mealform5.class.getResource("/images/remove.gif");
        ImageIcon deleteIcon = null;
        if (deleteUrl != null) {
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(deleteUrl);
            deleteIcon = new ImageIcon(img);
        }
        JButton deleteMealBtn = new JButton("Delete", deleteIcon);
        deleteMealBtn.setFont(Utility.slblFont);
        deleteMealBtn.setPreferredSize(btnSize);
        deleteMealBtn.setMnemonic(KeyEvent.VK_D);
        deleteMealBtn.setToolTipText(Utility.tipFormat("Permanently Remove<br>the selected Meal Plan"));
        deleteMealBtn.addActionListener(new ActionListener() {

            // In MFDEMO mode, Delete only shows a message. In ADD mode, or with a blank name,
            // nothing is stored to remove, so it just resets the form to DONE. Otherwise it asks
            // for confirmation before touching the file.
            public void actionPerformed(ActionEvent e) {
                if (Mealform5.MFDEMO) {
                    String demoMsg = "<html><body>This is a DEMO.... you cannot delete meal plans<br>" +
                            "purchase software online at http://www.vendor.example...</body></html>";
                    JOptionPane.showMessageDialog(mealDescFld, demoMsg, "DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                String tmp = "";
                tmp = String.valueOf(mealDescFld.getText());
                if (mealEditMode == Utility.ADD || tmp == null || tmp.trim().length() < 1) {
                    mealDescFld.setBackground(Color.lightGray);
                    mealDescFld.setEditable(false);
                    mealEditMode = Utility.DONE;
                    saveMealBtn.setSelected(false);
                    clearMealFlds();
                    return;
                }

                String delmsg = "ARE YOU SURE?...do you really want to delete " + String.valueOf(mealDescFld.getText());
                int n = JOptionPane.showConfirmDialog(mealDescFld, delmsg, "CAUTION: Deleting Meal Plan", JOptionPane.YES_NO_OPTION);
                // Only an explicit Yes deletes; No or closing the dialog cancels.
                if (n != JOptionPane.YES_OPTION) {
                    mealEditMode = Utility.DONE;
                    saveMealBtn.setSelected(false);
                    return;
                }

                mealEditMode = Utility.DELETE;
                try {
                    // The pointer is read before curMealIdx is nulled. The record at that position
                    // is deleted from Utility.mealDB, then the same entry is dropped from the
                    // index, which is re-sorted, the same order saveMealMs keeps after each
                    // change.
                    long curPtr = curMealIdx.getFilePtr();
                    Utility.mealDB.seek(curPtr);
                    Utility.mealDB.delete();

                    Utility.mealMsIdx.remove(curMealIdx);
                    curMealIdx = null;

                    Collections.sort(Utility.mealMsIdx);
                    clearMealFlds();
                    mealCompModel.setChange();
                    mealNutrModel.setChange();
                    mealTotModel.setChange();
                } catch (java.io.IOException ioe) {
                    System.out.println("ERROR DELETING MEAL MASTER: " + ioe.getMessage());
                }
                // DONE and the unselected save button are set whether or not the delete threw, so
                // the form never stays in DELETE mode.
                mealEditMode = Utility.DONE;
                saveMealBtn.setSelected(false);
            }
        });

        URL searchUrl = Mealform5.class.getResource("/images/find.gif");
        ImageIcon searchIcon = null;
        if (searchUrl != null) {
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(searchUrl);
            searchIcon = new ImageIcon(img);
        }
        JButton searchMealBtn = new JButton("Search", searchIcon);
        searchMealBtn.setFont(Utility.slblFont);
        searchMealBtn.setPreferredSize(btnSize);
        searchMealBtn.setMnemonic(KeyEvent.VK_H);
        searchMealBtn.setToolTipText(Utility.tipFormat("Find and Retrieve<br> a Meal Plan from the Database"));
        searchMealBtn.addActionListener(new ActionListener() {

            // Utility.selectedObject is cleared before LocateMealScr opens and is read again as
            // soon as setVisible returns. A null there means no plan was picked, and a choice left
            // over from an earlier search is not reused.
            public void actionPerformed(ActionEvent e) {
                Utility.selectedObject = null;
                searchDialog = searchPane.createDialog(mealDescFld, "SEARCH MEALPLAN DATABASE");
                LocateMealScr locMealPlanMs = new LocateMealScr(searchDialog, "SEARCH MEALPLAN DATABASE");
                locMealPlanMs.setVisible(true);
                if (Utility.selectedObject != null) {
                    curMealIdx = (Index2Obj) Utility.selectedObject;
                    // foundFilePtr is a shared scratch value: AddFood and AddRecipe overwrite it
                    // too, so it only holds the pointer from the latest lookup.
                    foundFilePtr = curMealIdx.getFilePtr();
                    mealDescFld.setEditable(false);
                    mealDescFld.setBackground(Color.lightGray);
                    mealEditMode = Utility.DONE;
                    saveMealBtn.setSelected(false);
                    try {
                        Utility.mealDB.seek(foundFilePtr);
                        MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();
                        // A stored rating other than Good, Better or Best leaves the radio buttons
                        // as they were.
                        mealDescFld.setText(curMealMsObj.getDescr());

                        //get the rating and set radio button properly
                        if (curMealMsObj.getRating().compareTo("Good") == 0) {
                            goodRadio.setSelected(true);
                            betterRadio.setSelected(false);
                            bestRadio.setSelected(false);
                        } else if (curMealMsObj.getRating().compareTo("Better") == 0) {
                            goodRadio.setSelected(false);
                            betterRadio.setSelected(true);
                            bestRadio.setSelected(false);
                        } else if (curMealMsObj.getRating().compareTo("Best") == 0) {
                            goodRadio.setSelected(false);
                            betterRadio.setSelected(false);
                            bestRadio.setSelected(true);
                        }

                        //process the meal details and populate the models to set screen
                        mealItems.clear();
                        // mealItems was just emptied in place and is refilled in stored order.
                        // Each item is recalculated before the totals are summed, so the totals
                        // use the values calcNutrValues gives now.
                        Iterator ilst = curMealMsObj.getDetailList();
                        while (ilst.hasNext()) {
                            CompItem md = (CompItem) ilst.next();
                            md.calcNutrValues();  //recalculate nutrition values
                            mealItems.add(md);
                        }
                        calMealNutrTotals();
                        mealCompModel.setChange();
                        mealNutrModel.setChange();
                        mealTotModel.setChange();
                    } catch (Exception ioer) {
                        // Any failure while reading or loading clears the whole form.
                        // clearMealFlds also nulls curMealIdx, so later item edits cannot reach
                        // the record that failed to load.
                        System.out.println("FP ERROR on loading after Search Meal Plan... " + ioer.getMessage());
                        clearMealFlds();
                    }
                }
                saveMealBtn.setSelected(false);
            }
        });

        URL printUrl = Mealform5.class.getResource("/images/print.gif");
        ImageIcon printIcon = null;
        if (printUrl != null) {
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(printUrl);
            printIcon = new ImageIcon(img);
        }
        prtMealBtn = new JButton("Print", printIcon);
        prtMealBtn.setFont(Utility.slblFont);
        prtMealBtn.setPreferredSize(btnSize);
        prtMealBtn.setMnemonic(KeyEvent.VK_P);
        prtMealBtn.setToolTipText(Utility.tipFormat("Print the selected Meal Plan"));
        prtMealBtn.addActionListener(new ActionListener() {

            // Print needs a plan name. Unless the plan is still new, the mode becomes UPDATE and
            // saveMealMs rewrites the stored rating; in ADD mode the same call creates the master
            // first. The rating passed to MealPrint is chosen the way saveMealMs chooses it: Best,
            // then Better, else Good.
            public void actionPerformed(ActionEvent e) {
                if (Mealform5.MFDEMO) {
                    String demoMsg = "<html><body>This print option is not available in the DEMO<br>" +
                            "purchase software online at http://www.vendor.example...</body></html>";
                    JOptionPane.showMessageDialog(prtMealBtn, demoMsg, "DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                String mealDesc = String.valueOf(mealDescFld.getText());
                if (mealDesc == null || mealDesc.trim().length() <= 0) {
                    String emsg = " You must select or create a meal plan before printing";
                    JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (mealEditMode != Utility.ADD) {
                    mealEditMode = Utility.UPDATE;
                }
                String mRating = "";
                if (bestRadio.isSelected()) {
                    mRating = "Best";
                } else if (betterRadio.isSelected()) {
                    mRating = "Better";
                } else {
                    mRating = "Good";
                }
                saveMealMs();
                // The button is disabled for one second after the print starts to stop a second
                // print from a quick double click; a timer enables it again, so a click queued
                // meanwhile finds it disabled.
                prtMealBtn.setEnabled(false);
                // MealPrint receives the shared mealItems list itself, together with the name read
                // before saveMealMs ran.
                new MealPrint(mealDesc, mealItems, mRating, mealDescFld);
                javax.swing.Timer enable = new javax.swing.Timer(1000, new ActionListener() {
                    public void actionPerformed(ActionEvent te) {
                        prtMealBtn.setEnabled(true);
                    }
                });
                enable.setRepeats(false);
                enable.start();
            }
        });

        //add buttons to button panel
        mealBtnPanel.add(newMealBtn);
        mealBtnPanel.add(saveMealBtn);
        mealBtnPanel.add(deleteMealBtn);
        mealBtnPanel.add(searchMealBtn);
        mealBtnPanel.add(prtMealBtn);

        // add the meal name label and field
        BdLabel mealNameLbl = new BdLabel(" MEAL PLAN ", Utility.mlargelblFont);
        // The field starts grey and read-only, and only the Add handler makes it editable. Save,
        // delete and search turn it back, so grey read-only text marks a stored or empty plan. Its
        // document is an MFTextFieldLimit(75).
        mealDescFld = new JTextField(40);
        mealDescFld.setDocument(new MFTextFieldLimit(75));
        mealDescFld.setFont(Utility.medFont);
        mealDescFld.setToolTipText("");
        mealDescFld.setBackground(Color.lightGray);
        mealDescFld.setEditable(false);
        // Pressing Enter with a non-blank name only marks the save button as selected; nothing is
        // written here.
        mealDescFld.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (mealDescFld.getText() != null && String.valueOf(mealDescFld.getText()).trim().length() > 0) {
                    saveMealBtn.setSelected(true);
                }
            }
        });

        // add the radio buttons for rating
        JPanel ratingPanel = new JPanel();
        // One row of four cells holds the caption and the three radios. The ButtonGroup keeps
        // exactly one radio selected, Good by default.
        ratingPanel.setLayout(new GridLayout(1, 4));
        JLabel ratingLbl = new JLabel("RATING:");
        ratingPanel.add(ratingLbl);
        ratingLbl.setFont(Utility.slblFont);
        ratingLbl.setHorizontalAlignment(JLabel.RIGHT);
        ButtonGroup rating = new ButtonGroup();
        goodRadio = new JRadioButton("Good", true);
        goodRadio.setFont(Utility.medFont);
        // Each radio's listener, like the name field's, marks the save button only when a name is
        // present.
        goodRadio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (mealDescFld.getText() != null && String.valueOf(mealDescFld.getText()).trim().length() > 0) {
                    saveMealBtn.setSelected(true);
                }
            }
        });
        rating.add(goodRadio);//add radio to button group
        ratingPanel.add(goodRadio);
        betterRadio = new JRadioButton("Better", false);
        betterRadio.setFont(Utility.medFont);
        betterRadio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (mealDescFld.getText() != null && String.valueOf(mealDescFld.getText()).trim().length() > 0) {
                    saveMealBtn.setSelected(true);
                }
            }
        });
        rating.add(betterRadio);//add radio to button group
        ratingPanel.add(betterRadio);
        bestRadio = new JRadioButton("Best", false);
        bestRadio.setFont(Utility.medFont);
        bestRadio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (mealDescFld.getText() != null && String.valueOf(mealDescFld.getText()).trim().length() > 0) {
                    saveMealBtn.setSelected(true);
                }
            }
        });
        rating.add(bestRadio);//add radio to button group
        ratingPanel.add(bestRadio);

        //build panel with buttons and meal plan fields
        gbMealTop.gridx = 0;
        // The button bar spans all eight columns. On row 1 the name field has weightx 10, the
        // rating 1 and the caption 0, so most extra width goes to the name field.
        gbMealTop.gridy = 0;
        gbMealTop.gridwidth = 8;
        gbMealTop.gridheight = 1;
        gbMealTop.weightx = 10;
        mealTopPanel.add(mealBtnPanel, gbMealTop);
        gbMealTop.gridx = 0;
        gbMealTop.gridy = 1;
        gbMealTop.gridwidth = 2;
        gbMealTop.gridheight = 1;
        gbMealTop.weightx = 0;
        mealTopPanel.add(mealNameLbl, gbMealTop);
        gbMealTop.gridx = 2;
        gbMealTop.gridy = 1;
        gbMealTop.gridwidth = 4;
        gbMealTop.gridheight = 1;
        gbMealTop.weightx = 10;
        mealTopPanel.add(mealDescFld, gbMealTop);
        gbMealTop.gridx = 6;
        gbMealTop.gridy = 1;
        gbMealTop.gridwidth = 2;
        gbMealTop.gridheight = 1;
        gbMealTop.weightx = 1;
        mealTopPanel.add(ratingPanel, gbMealTop);

        // BUILD the tabbed Panel...use tabbed panes to layout master*detail - detail lists
        mealTabs = new JTabbedPane();
        // Tab indexes 0 and 1 follow this add order, and the mnemonic calls below rely on it.
        mealTabs.addTab("COMPOSITION Detail", getMealComposition());
        mealTabs.addTab("NUTRITIONAL Values", getMealNutritionalValues());

        //set the mnemonics for the tabs
        mealTabs.setMnemonicAt(0, KeyEvent.VK_C);
        mealTabs.setMnemonicAt(1, KeyEvent.VK_N);

        //build the master display with header, top panel, and composition/nutritional values
        scr.gridx = 0;
        // Only the tabs get weighty 10, so they take all extra height. weightx 10, set for the top
        // bar, stays in force for the tabs because scr is reused.
        scr.gridy = 0;
        scr.gridwidth = 10;
        scr.gridheight = 1;
        panel.add(mealHdr, scr);
        scr.gridx = 0;
        scr.gridy = 1;
        scr.gridwidth = 10;
        scr.gridheight = 2;
        scr.weightx = 10;
        panel.add(mealTopPanel, scr);
        scr.gridx = 0;
        scr.gridy = 3;
        scr.gridwidth = 10;
        scr.gridheight = 7;
        scr.weighty = 10;
        panel.add(mealTabs, scr);
    }

    /**
     * Builds the composition tab. A table over mealItems shows description, Units and UOM in
     * columns 0 to 2, and a model listener stores edits to columns 1 and 2. Ctrl with Delete or
     * Backspace removes a row, and a six-button side panel adds, imports, moves and refreshes
     * items.
     */
    JPanel getMealComposition() {
        //initialize and add table data for this master detail and set to scroll mode
        BdPanel panel = new BdPanel();
        panel.setLayout(new BorderLayout());
        mealCompModel = new MealCompModel();
        mealCompModel.setData(mealItems);
        mealCompTable = new JTable(mealCompModel);
        mealCompTable.setForeground(Utility.mfGreen);
        mealCompTable.setFont(Utility.medFont);
        mealCompTable.getTableHeader().setFont(Utility.medFont);
        mealCompTable.getTableHeader().setForeground(Utility.mfGreen);
        mealCompTable.setRowHeight(Mealform5.cellHt);
        // The viewport is a 565 by 100 base scaled by Mealform5.scrnX, so scrnX 1.0 gives 565 x
        // 100 pixels.
        mealCompTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round((Mealform5.scrnX * 565)),(int)Math.round((Mealform5.scrnX * 100))));
        JScrollPane compPane = new JScrollPane(mealCompTable);

        // set the col widths and cell renderers
        TableColumn MDetailColumn = null;
        // Expects the model to have at least three columns; column 0 gets a preferred width of 160
        // and the other two get 40 each.
        for (int i = 0; i < 3; i++) {
            MDetailColumn = mealCompTable.getColumnModel().getColumn(i);
            if (i == 0) {
                MDetailColumn.setPreferredWidth(160);
            } else if (i == 1) {
                MDetailColumn.setPreferredWidth(40);
            } else if (i == 2) {
                MDetailColumn.setPreferredWidth(40);
            }
        }

        //description column: default table cell renderer
        DefaultTableCellRenderer renderer0 = new DefaultTableCellRenderer();
        renderer0.setToolTipText(Utility.tipFormat("Click to Select line item"));
        mealCompTable.getColumnModel().getColumn(0).setCellRenderer(renderer0);

        //units column: default renderer with a text field editor
        DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
        // Units are typed as plain text; parsing and range checks happen in the model listener,
        // not in the editor.
        mealCompTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()));
        renderer1.setToolTipText(Utility.tipFormat("Double Click to Edit ** Units ** <br>...as Decimal (e.g. '1.5') <br>... as Fraction (e.g. '1 1/2')"));
        mealCompTable.getColumnModel().getColumn(1).setCellRenderer(renderer1);

        //UOM column: default renderer with the UOM editor
        DefaultTableCellRenderer renderer2 = new DefaultTableCellRenderer();
        mealCompTable.getColumnModel().getColumn(2).setCellEditor(new UomTblEditor());
        renderer2.setToolTipText(Utility.tipFormat("Click to Convert UOM<br>...ounces, grams pounds<br>...tsp, tbsp, liters, cups, etc."));
        mealCompTable.getColumnModel().getColumn(2).setCellRenderer(renderer2);

        //add the table listener for updates of units and UOM
        mealCompTable.getModel().addTableModelListener(new TableModelListener() {

            // Only edits in column 1 or 2 are handled. Whole-table events, whose column is
            // TableModelEvent.ALL_COLUMNS (-1), and events for other columns fall through with no
            // change. The new value comes from Utility.updUnits or Utility.updUom, not from the
            // getValueAt result.
            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int col = e.getColumn();
                boolean okUpdate = false;
                if (col == 1 || col == 2) {
                    TableModel model = (TableModel) e.getSource();
                    String columnName = model.getColumnName(col);
                    String data = (String) model.getValueAt(row, col);
                    // dt is the row's current item and is left untouched. newDt is a fresh item
                    // carrying dt's line number, source and three keys, so delDetail can be given
                    // the old item and addDetail the rebuilt one.
                    CompItem dt = mealCompModel.getObj(row);
                    CompItem newDt = new CompItem();
                    if (columnName.equalsIgnoreCase("Units")) {
                        // DecFracField_AE parses decimals or fractions such as "1.5" or "1 1/2". A
                        // getDbl of -1 is reported as not a valid number, and any other value of
                        // zero or less as out of range. In both cases okUpdate stays false and
                        // nothing is written.
                        DecFracField_AE unt = new DecFracField_AE();
                        unt.setText(Utility.updUnits.trim());
                        if (unt.getDbl() == -1) {
                            String emsg = unt.getText() + " is not a valid decimal or fraction...";
                            JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                        } else if (unt.getDbl() <= 0) {
                            String emsg = " ** Units ** must be greater than zero...";
                            JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                        } else {
                            okUpdate = true;
                            //update the plurality description, if indicated
                            String[] value = Utility.getPluralityValues(dt.getKeyValue1(), Utility.updUnits.trim(), dt.getUom(), dt.getKeyValue2());

                            // Slot 0 of the plurality values becomes the description and slot 1
                            // the UOM, both recomputed for the new units.
                            newDt.setLineNum(dt.getLineNum());
                            newDt.setSource(dt.getSource());
                            newDt.setDescr(value[0]);
                            newDt.setUnits(Utility.updUnits.trim());
                            newDt.setUom(value[1]);
                            newDt.setKeyValue1(dt.getKeyValue1());
                            newDt.setKeyValue2(dt.getKeyValue2());
                            newDt.setKeyValue3(dt.getKeyValue3());
                            newDt.calcNutrValues();
                        }
                    }
                    // A UOM edit is not checked here. The item is rebuilt with its old units and
                    // the new UOM, and the edit always goes on to the save.
                    if (columnName.equalsIgnoreCase("UOM")) {
                        String[] value = Utility.getPluralityValues(dt.getKeyValue1(), dt.getUnits(), Utility.updUom, dt.getKeyValue2());
                        newDt.setLineNum(dt.getLineNum());
                        newDt.setSource(dt.getSource());
                        newDt.setDescr(value[0]);
                        newDt.setUnits(dt.getUnits());
                        newDt.setUom(value[1]);
                        newDt.setKeyValue1(dt.getKeyValue1());
                        newDt.setKeyValue2(dt.getKeyValue2());
                        newDt.setKeyValue3(dt.getKeyValue3());
                        newDt.calcNutrValues();
                        okUpdate = true;
                    }
                    // The master is re-read from the file, the old item is swapped for the rebuilt
                    // one, and updMealView renumbers, rewrites and retotals. An exception from the
                    // read or the swap is ignored and leaves the file unchanged.
                    if (okUpdate) {
                        try {
                            Utility.mealDB.seek(curMealIdx.getFilePtr());
                            MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();
                            curMealMsObj.delDetail(dt);
                            curMealMsObj.addDetail(newDt);
                            updMealView(curMealMsObj);
                        } catch (Exception ioe) {
                        }
                    }
                }
            }
        });

        //add the row delete functionality to table
        mealCompTable.addKeyListener(new KeyAdapter() {

            // Deletes the selected item only when Ctrl is held with Delete or Backspace, a plan
            // name is shown and a row is selected. Each failed check shows a message.
            public void keyPressed(KeyEvent e) {
                if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
                    //check for valid meal plan
                    String curMealPlan = String.valueOf(mealDescFld.getText()).trim();
                    if (curMealPlan == null || curMealPlan.trim().length() < 1) {
                        JOptionPane.showMessageDialog(mealDescFld, "Please select a Meal Plan", "ERROR", JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    //find the row that is selected and make sure it is a valid row
                    int delRow = mealCompTable.getSelectedRow();
                    if (delRow < 0) {
                        String emsg = "Select a row before attempting to DELETE";
                        JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    try {
                        //get food detail from master for this row and delete it, then resave
                        CompItem delDt = mealCompModel.getObj(delRow);
                        // The row's item is removed from a freshly read master, and updMealView
                        // then closes the gap in line numbers and saves.
                        Utility.mealDB.seek(curMealIdx.getFilePtr());
                        MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();
                        curMealMsObj.delDetail(delDt);
                        updMealView(curMealMsObj);
                    } catch (Exception ioe) {
                        System.out.println("FP Error on MealPlan detail delete  MP546 " + ioe.getMessage());
                    }
                }
            }
        });

        //build the buttons for this pane
        BdPanel mealDetBtnPanel = new BdPanel();
        // Six rows, one for each side button added at the end of this method.
        mealDetBtnPanel.setLayout(new GridLayout(6, 1));
        JButton mealCloneBtn = new JButton("ImportDetail");
        mealCloneBtn.setFont(Utility.smallFont);
        mealCloneBtn.setMnemonic(KeyEvent.VK_C);
        mealCloneBtn.setMargin(butInsets);
        mealCloneBtn.setToolTipText(Utility.tipFormat("Import composition items<br>from another meal plan"));
        mealCloneBtn.addActionListener(new ActionListener() {

            // Copies every item of another stored plan onto this one. A name is required, and a
            // new plan is saved first so curMealIdx exists. Picking a plan with the same name,
            // compared without case, is refused.
            public void actionPerformed(ActionEvent e) {
                String descr = String.valueOf(mealDescFld.getText());
                if (descr == null || descr.trim().length() < 1) {
                    String emsg = " You must enter a meal plan name before copying ingredients";
                    JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (mealEditMode == Utility.ADD) {
                    saveMealMs();
                }

                Utility.selectedObject = null;
                searchDialog = searchPane.createDialog(mealDescFld, "COPY ITEMS FROM EXISTING MEAL PLAN");
                LocateMealScr locMealMs = new LocateMealScr(searchDialog, "COPY ITEMS FROM EXISTING MEAL PLAN");
                locMealMs.setVisible(true);
                if (Utility.selectedObject != null) {
                    Index2Obj copyIdx = (Index2Obj) Utility.selectedObject;
                    String copyName = copyIdx.getKeyValue1().trim();
                    if (copyName == null || copyName.equalsIgnoreCase(mealDescFld.getText().trim())) {
                        String ermsg = "You cannot copy from ->" + copyName + "... to -> " + descr;
                        JOptionPane.showMessageDialog(mealDescFld, ermsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // The current master is read before seeking to the source plan, because both
                    // reads move the same Utility.mealDB position. Each copied item is appended to
                    // the master and to mealItems, and saveMealDt rewrites the master once at the
                    // end.
                    try {
                        Utility.mealDB.seek(curMealIdx.getFilePtr());
                        MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();

                        long copyFilePtr = copyIdx.getFilePtr();
                        Utility.mealDB.seek(copyFilePtr);
                        MealObject copyMealMsObj = (MealObject) Utility.mealDB.readObject();

                        //cycle through detail for the copy from meal plan
                        Iterator copylst = copyMealMsObj.getDetailList();
                        while (copylst.hasNext()) {
                            CompItem md = (CompItem) copylst.next();
                            curMealMsObj.addDetail(md);
                            mealItems.add(md);
                        }
                        if (saveMealDt(curMealMsObj) < 0) {
                            System.out.println("Error on meal plan index MP627");
                        }
                        // This path does not call updMealView, so copied items keep the line
                        // numbers they had in their source plan until a later updMealView
                        // renumbers the list.
                        mealCompModel.setChange();
                        mealNutrModel.setChange();

                        calMealNutrTotals();
                        mealTotModel.setChange();
                    } catch (Exception exp) {
                    }
                }
            }
        });

        //add food button
        JButton mealFoodBtn = new JButton("AddFood");
        mealFoodBtn.setFont(Utility.smallFont);
        mealFoodBtn.setMnemonic(KeyEvent.VK_F);
        mealFoodBtn.setMargin(butInsets);
        mealFoodBtn.setToolTipText(Utility.tipFormat("Add a Meal Plan Item<br>from the food database"));
        mealFoodBtn.addActionListener(new ActionListener() {

            // After a name check, AddFood opens LocateFoodScr and reads the FoodObject for the
            // picked food. It adds one item with source "foodDB", the serving size as units and
            // the food's UOM. The description, UOM and food group become the three keys.
            public void actionPerformed(ActionEvent e) {
                //add some quality control
                String tmp = "";
                tmp = mealDescFld.getText();
                if (tmp == null || tmp.trim().length() < 1) {
                    String emsg = " You must enter a mealPlan name before selecting ingredients";
                    JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                Utility.selectedObject = null;
                searchDialog = searchPane.createDialog(mealDescFld, "SELECT A FOOD ITEM FOR THIS MEAL PLAN");
                LocateFoodScr locFood = new LocateFoodScr(searchDialog, "SELECT A FOOD ITEM FOR THIS MEAL PLAN");
                locFood.setVisible(true);
                if (Utility.selectedObject != null) {
                    curFoodIdx = (FoodIndexObj) Utility.selectedObject;
                    foundFilePtr = curFoodIdx.getFilePtr();
                    try {
                        Utility.foodDB.seek(foundFilePtr);
                        FoodObject fdObj = (FoodObject) Utility.foodDB.readObject();
                        addCompItem("foodDB", fdObj.getDescr(), fdObj.getServSize(), fdObj.getUom(), fdObj.getDescr(), fdObj.getUom(), fdObj.getfdGroup());
                    } catch (Exception ioer) {
                        System.out.println("FP ERROR (MP 712) on loading meal plan food after Search... " + ioer.getMessage());
                        ioer.printStackTrace();
                    }
                }
            }
        });

        //add recipe button
        JButton mealRecipeBtn = new JButton("AddRecipe");
        mealRecipeBtn.setFont(Utility.smallFont);
        mealRecipeBtn.setMnemonic(KeyEvent.VK_R);
        mealRecipeBtn.setMargin(butInsets);
        mealRecipeBtn.setToolTipText(Utility.tipFormat("Add a Meal Plan Item<br>from the recipe database"));
        mealRecipeBtn.addActionListener(new ActionListener() {

            // The added amount is one serving of the recipe. A serving count n above 1 gives units
            // "1/n", so a recipe with 4 servings is added as "1/4" Recipe(s); a count of 1 or less
            // gives "1". The keys are description, cookbook and rating, and a blank description
            // adds nothing.
            public void actionPerformed(ActionEvent e) {
                String tmp = mealDescFld.getText();
                if (tmp == null || tmp.trim().length() < 1) {
                    String emsg = " You must enter a mealPlan name before selecting food items";
                    JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                Utility.selectedObject = null;
                searchDialog = searchPane.createDialog(mealDescFld, "SELECT A RECIPE FOR YOUR MEAL PLAN");
                LocateRecScr locRecipeMs = new LocateRecScr(searchDialog, "SELECT A RECIPE FOR YOUR MEAL PLAN");
                locRecipeMs.setVisible(true);
                if (Utility.selectedObject != null) {
                    RecipeIndexObj mealRecIdx = (RecipeIndexObj) Utility.selectedObject;
                    foundFilePtr = mealRecIdx.getFilePtr();
                    int tsrv = 1;
                    try {
                        Utility.recipeDB.seek(foundFilePtr);
                        RecipeObject rmObj = (RecipeObject) Utility.recipeDB.readObject();
                        String selRecipe = String.valueOf(rmObj.getDescr());
                        if (selRecipe == null || selRecipe.trim().length() < 1) {
                            return;
                        } else {
                            String hUnits = "1";

                            tsrv = rmObj.getServCnt();
                            if (tsrv > 1) {
                                hUnits = "1/" + Integer.toString(rmObj.getServCnt());
                            }
                            addCompItem("recipeDB", rmObj.getDescr(), hUnits, "Recipe(s)", rmObj.getDescr(), rmObj.getCookbook(), rmObj.getRating());
                        }
                    } catch (Exception exc) {
                    }
                }
            }
        });

        //move up button
        JButton mealMoveUpBtn = new JButton("MoveUp");
        mealMoveUpBtn.setFont(Utility.smallFont);
        mealMoveUpBtn.setMnemonic(KeyEvent.VK_U);
        mealMoveUpBtn.setToolTipText(Utility.tipFormat("Move the selected item<br>within the list"));
        mealMoveUpBtn.addActionListener(new ActionListener() {

            // After checks for a plan name and a selected row, MoveUp on the top row returns
            // silently.
            public void actionPerformed(ActionEvent e) {
                CompItem newDt1 = new CompItem();
                CompItem newDt2 = new CompItem();

                //check for valid meal plan
                String curMealPlan = String.valueOf(mealDescFld.getText()).trim();
                if (curMealPlan == null || curMealPlan.trim().length() < 1) {
                    JOptionPane.showMessageDialog(mealDescFld, "Please select a Meal Plan", "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                //find the row that is selected and make sure it is a valid row
                int moveUpRow = mealCompTable.getSelectedRow();
                if (moveUpRow < 0) {
                    String emsg = "A row must be selected... in order to MoveUp";
                    JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                //can't move up if first row
                if (moveUpRow < 1) {
                    return;
                }
                // The two items change places by trading line numbers: newDt1 carries the lower
                // item's content with the upper item's line number, and newDt2 the reverse. Both
                // are recalculated.
                CompItem moveUpRec = mealCompModel.getObj(moveUpRow);  //row to be moved up

                //get the row above the selected row
                int moveDownRow = moveUpRow - 1;
                CompItem moveDnRec = mealCompModel.getObj(moveDownRow);  //row to be moved down

                //interchange values for rows to switch places
                newDt1.setLineNum(moveDnRec.getLineNum());
                newDt1.setSource(moveUpRec.getSource());
                newDt1.setDescr(moveUpRec.getDescr());
                newDt1.setUnits(moveUpRec.getUnits());
                newDt1.setUom(moveUpRec.getUom());
                newDt1.setKeyValue1(moveUpRec.getKeyValue1());
                newDt1.setKeyValue2(moveUpRec.getKeyValue2());
                newDt1.setKeyValue3(moveUpRec.getKeyValue3());
                newDt1.calcNutrValues();

                newDt2.setLineNum(moveUpRec.getLineNum());
                newDt2.setSource(moveDnRec.getSource());
                newDt2.setDescr(moveDnRec.getDescr());
                newDt2.setUnits(moveDnRec.getUnits());
                newDt2.setUom(moveDnRec.getUom());
                newDt2.setKeyValue1(moveDnRec.getKeyValue1());
                newDt2.setKeyValue2(moveDnRec.getKeyValue2());
                newDt2.setKeyValue3(moveDnRec.getKeyValue3());
                newDt2.calcNutrValues();

                try {
                    //swap the two details in the master, then resave
                    Utility.mealDB.seek(curMealIdx.getFilePtr());
                    // Both originals are removed from a freshly read master and the two rebuilt
                    // items are added. The selection then follows the moved item up one row, so
                    // repeated clicks keep moving it.
                    MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();
                    curMealMsObj.delDetail(moveUpRec);
                    curMealMsObj.addDetail(newDt1);
                    curMealMsObj.delDetail(moveDnRec);
                    curMealMsObj.addDetail(newDt2);
                    updMealView(curMealMsObj);

                    mealCompTable.changeSelection(moveUpRow - 1, 0, false, false);
                } catch (Exception ioe) {
                    System.out.println("FP Error on MealPlan detail delete  MP546 " + ioe.getMessage());
                }
            }
        });

        //move down button
        JButton mealMoveDownBtn = new JButton("MoveDown");
        mealMoveDownBtn.setFont(Utility.smallFont);
        mealMoveDownBtn.setMnemonic(KeyEvent.VK_D);
        mealMoveDownBtn.setToolTipText(Utility.tipFormat("Move the selected item<br>within the list"));
        mealMoveDownBtn.addActionListener(new ActionListener() {

            // MoveDown mirrors MoveUp: the selected item takes the line number of the row below,
            // and that row's item takes the selected one's.
            public void actionPerformed(ActionEvent e) {
                CompItem newDt1 = new CompItem();
                CompItem newDt2 = new CompItem();

                //check for valid meal plan
                String curMealPlan = String.valueOf(mealDescFld.getText()).trim();
                if (curMealPlan == null || curMealPlan.trim().length() < 1) {
                    JOptionPane.showMessageDialog(mealDescFld, "Please select a Meal Plan", "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                //find the row that is selected and make sure it is a valid row
                int moveDownRow = mealCompTable.getSelectedRow();
                if (moveDownRow < 0) {
                    String emsg = "A row must be selected... in order to MoveDown";
                    JOptionPane.showMessageDialog(mealDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (DEBUG) {
                    System.out.println(" MOVE DOWN ROW: " + String.valueOf(moveDownRow));
                }

                //can't move down if last row
                if (moveDownRow >= (mealItems.size() - 1)) {
                    // The last row cannot move: with 5 items, selected row 4 meets 4 >= 5 - 1 and
                    // returns.
                    return;
                }
                CompItem moveDnRec = mealCompModel.getObj(moveDownRow);  //row to be moved down (lower)

                //get the row below the selected row
                int moveUpRow = moveDownRow + 1;
                CompItem moveUpRec = mealCompModel.getObj(moveUpRow);
                if (DEBUG) {
                    System.out.println("MOVE UP ROW: " + String.valueOf(moveUpRow));
                }

                //interchange values for rows to switch places
                newDt1.setLineNum(moveDnRec.getLineNum());
                newDt1.setSource(moveUpRec.getSource());
                newDt1.setDescr(moveUpRec.getDescr());
                newDt1.setUnits(moveUpRec.getUnits());
                newDt1.setUom(moveUpRec.getUom());
                newDt1.setKeyValue1(moveUpRec.getKeyValue1());
                newDt1.setKeyValue2(moveUpRec.getKeyValue2());
                newDt1.setKeyValue3(moveUpRec.getKeyValue3());
                newDt1.calcNutrValues();

                newDt2.setLineNum(moveUpRec.getLineNum());
                newDt2.setSource(moveDnRec.getSource());
                newDt2.setDescr(moveDnRec.getDescr());
                newDt2.setUnits(moveDnRec.getUnits());
                newDt2.setUom(moveDnRec.getUom());
                newDt2.setKeyValue1(moveDnRec.getKeyValue1());
                newDt2.setKeyValue2(moveDnRec.getKeyValue2());
                newDt2.setKeyValue3(moveDnRec.getKeyValue3());
                newDt2.calcNutrValues();

                try {
                    //swap the two details in the master, then resave
                    Utility.mealDB.seek(curMealIdx.getFilePtr());
                    MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();
                    curMealMsObj.delDetail(moveUpRec);
                    curMealMsObj.addDetail(newDt1);
                    curMealMsObj.delDetail(moveDnRec);
                    curMealMsObj.addDetail(newDt2);
                    updMealView(curMealMsObj);
                    mealCompTable.changeSelection(moveDownRow + 1, 0, false, false);
                } catch (Exception ioe) {
                    System.out.println("FP Error on MealPlan detail delete  MP546 " + ioe.getMessage());
                }
            }
        });

        // add refresh button
        JButton mealRefreshBtn = new JButton("Refresh");
        mealRefreshBtn.setFont(Utility.smallFont);
        mealRefreshBtn.setMnemonic(KeyEvent.VK_D);
        mealRefreshBtn.setToolTipText(Utility.tipFormat("Update the<br>Nutritional Calculations"));
        mealRefreshBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A new plan is saved first, and with no items Refresh stops. Otherwise it
                // re-reads the master and recalculates every stored item. updMealView then
                // rewrites the master and recomputes the totals.
                if (mealEditMode == Utility.ADD) {
                    saveMealMs();
                }
                if (mealItems.size() < 1) return;

                try {
                    //reload the master for the current meal plan
                    Utility.mealDB.seek(curMealIdx.getFilePtr());
                    MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();

                    //recalculate nutrition values on detail
                    Iterator ilst = curMealMsObj.getDetailList();
                    while (ilst.hasNext()) {
                        CompItem md = (CompItem) ilst.next();
                        md.calcNutrValues();
                    }
                    updMealView(curMealMsObj);
                } catch (Exception rde) {
                }
            }
        });

        //add buttons to pane
        mealDetBtnPanel.add(mealFoodBtn);
        // The buttons appear top to bottom in this add order, not the order they were built in.
        mealDetBtnPanel.add(mealRecipeBtn);
        mealDetBtnPanel.add(mealCloneBtn);
        mealDetBtnPanel.add(mealMoveUpBtn);
        mealDetBtnPanel.add(mealMoveDownBtn);
        mealDetBtnPanel.add(mealRefreshBtn);

        //add table and buttons to master panel
        panel.add(compPane, BorderLayout.CENTER);
        panel.add(mealDetBtnPanel, BorderLayout.EAST);
        return panel;
    }


    /**
     * method to add a composition item to the arrayList
     *
     * @param src    source of new detail item
     * @param descr  description for new item
     * @param unts   amount as string
     * @param um     unit of measure
     * @param Key1   first key value (item description)
     * @param Key2   second key value (cookbook...foodGroup, etc.)
     * @param Key3   third key value (food group, rating, etc.)
     */
    private void addCompItem(String src, String descr, String unts, String um, String Key1, String Key2, String Key3) {
        // Adds one item to the current plan and stores it. A plan still in ADD mode is saved first
        // so curMealIdx exists. Blank units default to "1" and a blank UOM to "Unit(s)".
        int nextLnNum = 0;

        if (mealEditMode == Utility.ADD) {
            saveMealMs();  //make sure a master has been saved
        }

        if (unts == null || unts.trim().length() < 1) {
            unts = "1";
        }
        if (um == null || um.trim().length() < 1) {
            um = "Unit(s)";
        }

        // STANDARDIZE THE PLURALITY OF UOM AND ADJUST FOR UNITS > 1
        String[] pValue = Utility.getPluralityValues(Key1, unts, um, Key2);   //returns 0=descr, 1=uom
        if (mealItems.size() > 0) {
            nextLnNum = ((CompItem) mealItems.get(mealItems.size() - 1)).getLineNum() + 1;
        } else {
            nextLnNum = 1;
        }
        CompItem mealDtObj = new CompItem();
        mealDtObj.setLineNum(nextLnNum);
        mealDtObj.setSource(src);
        mealDtObj.setDescr(pValue[0]);
        mealDtObj.setUnits(unts);
        mealDtObj.setUom(pValue[1]);
        mealDtObj.setKeyValue1(Key1);
        mealDtObj.setKeyValue2(Key2);
        mealDtObj.setKeyValue3(Key3);
        mealDtObj.calcNutrValues();

        // The item joins mealItems only after the master was read and extended, so a failed read
        // leaves both the list and the file unchanged. Exceptions in this block are dropped
        // without a message.
        try {
            Utility.mealDB.seek(curMealIdx.getFilePtr());
            MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();
            curMealMsObj.addDetail(mealDtObj);
            mealItems.add(mealDtObj);
            if (saveMealDt(curMealMsObj) < 0) {
                System.out.println("Error on meal index MP1011");
            }
            mealCompModel.setChange();
            mealNutrModel.setChange();

            calMealNutrTotals();
            mealTotModel.setChange();
        } catch (Exception exp) {
        }
    }


    /**
     * refresh the views of the detail components and nutrition values
     *
     * @param curMealMsObj current meal plan object to update
     */
    public void updMealView(MealObject curMealMsObj) {
        //remove all detail from working arraylist
        try {
            mealItems.clear();
            Collections.sort(curMealMsObj.getDetail());  //sort the meal object detail (for view)

            Iterator ilst = curMealMsObj.getDetailList();
            int i = 1;
            while (ilst.hasNext()) {
                CompItem md = (CompItem) ilst.next();
                md.setLineNum(i);
                if (Utility.DEBUG) System.out.println("Adding... " + md.toString());
                mealItems.add(md);
                i++;
            }
            // The renumbered master is written back before the totals are summed and setChange is
            // called, so screen and file agree on line numbers.
            if (saveMealDt(curMealMsObj) < 0) System.out.println("Error on meal index MP913");

            calMealNutrTotals();
            mealCompModel.setChange();
            mealNutrModel.setChange();
            mealTotModel.setChange();
        } catch (Exception ioe) {
            System.out.println("FP Error on MealPlan detail delete  MP919 " + ioe.getMessage());
        }
    }


    //get the second tabbed pane for the nutritional values
    JPanel getMealNutritionalValues() {
        // Builds the nutrition tab: a per-item table over mealItems, with a caption and a totals
        // table over mealTotals beneath it. Every column in both tables uses MFNutrCellRenderer.
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbMealNutri = new GridBagConstraints();
        gbMealNutri.fill = GridBagConstraints.BOTH;
        gbMealNutri.anchor = GridBagConstraints.WEST;
        gbMealNutri.insets = new Insets(2, 2, 2, 2);

        //initialize the table
        mealNutrModel = new MealNutritionModel();
        mealNutrModel.setData(mealItems);
        mealNutrTable = new JTable(mealNutrModel);
        mealNutrTable.setFont(Utility.medFont);
        mealNutrTable.getTableHeader().setFont(Utility.smallFont);
        mealNutrTable.getTableHeader().setForeground(Utility.mfGreen);
        mealNutrTable.setRowHeight(Mealform5.cellHt);
        mealNutrTable.setGridColor(Color.lightGray);
        // With setAutoCreateColumnsFromModel(false), a structure change in the model does not
        // rebuild the columns, so the renderers and widths set below stay in place.
        mealNutrTable.setAutoCreateColumnsFromModel(false);
        mealNutrTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round((Mealform5.scrnX * 565)),(int)Math.round((Mealform5.scrnX * 100))));

        JScrollPane mealNutrPane = new JScrollPane(mealNutrTable);

        //set the cell renderer and widths of the columns
        TableColumn mealNutriColumn = null;
        // Expects 13 model columns: column 0 gets a width of 80 and columns 1 to 12 get 8. The
        // totals table below expects 12 columns, one for each mealTotals slot.
        for (int i = 0; i < 13; i++) {
            mealNutriColumn = mealNutrTable.getColumnModel().getColumn(i);
            mealNutriColumn.setCellRenderer(new MFNutrCellRenderer());
            if (i == 0) {
                mealNutriColumn.setPreferredWidth(80);
            } else {
                mealNutriColumn.setPreferredWidth(8);
            }
        }

        //get the second table for totals
        mealTotModel = new MealTotalModel();
        mealTotModel.setData(mealTotals);
        mealTotTable = new JTable(mealTotModel);
        mealTotTable.setFont(Utility.medFont);
        mealTotTable.getTableHeader().setFont(Utility.smallFont);
        mealTotTable.setRowHeight(Mealform5.cellHt);
        mealTotTable.setGridColor(Color.lightGray);
        mealTotTable.setAutoCreateColumnsFromModel(false);
        // The totals viewport is a 400 by 16 base scaled by scrnX, so scrnX 1.0 gives 400 x 16.
        mealTotTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round((Mealform5.scrnX * 400)),(int)Math.round((Mealform5.scrnX * 16))));

        JScrollPane mealTotPane = new JScrollPane(mealTotTable);

        //set the cell renderer and widths of the columns
        TableColumn mealTotColumn = null;
        for (int i = 0; i < 12; i++) {
            mealTotColumn = mealTotTable.getColumnModel().getColumn(i);
            mealTotColumn.setCellRenderer(new MFNutrCellRenderer());
            mealTotColumn.setPreferredWidth(8);
        }

        // BUILD THE PANEL
        // ***************** total label
        BdLabel NTotLbl = new BdLabel(" Total Values ", Utility.mlargelblFont);

        // add the labels / fields
        gbMealNutri.gridx = 0;
        // The item table fills rows 0 to 12 across ten columns with weighty 90. The caption sits
        // in column 0 of row 13, and the totals table fills columns 1 to 9 of rows 13 and 14 with
        // weighty 10, so extra height splits nine parts to items and one to totals.
        gbMealNutri.gridy = 0;
        gbMealNutri.gridwidth = 10;
        gbMealNutri.gridheight = 13;
        gbMealNutri.weightx = 50;
        gbMealNutri.weighty = 90;
        panel.add(mealNutrPane, gbMealNutri);
        gbMealNutri.gridx = 0;
        gbMealNutri.gridy = 13;
        gbMealNutri.gridwidth = 1;
        gbMealNutri.gridheight = 1;
        gbMealNutri.weightx = 0;
        gbMealNutri.weighty = 0;
        panel.add(NTotLbl, gbMealNutri);
        gbMealNutri.gridx = 1;
        gbMealNutri.gridy = 13;
        gbMealNutri.gridwidth = 9;
        gbMealNutri.gridheight = 2;
        gbMealNutri.weightx = 50;
        gbMealNutri.weighty = 10;
        panel.add(mealTotPane, gbMealNutri);

        return panel;
    }

    /**
     * method to save or update the current meal
     */
    private void saveMealMs() {
        // A blank name resets the form to DONE and shows an error. The rating comes from the
        // radios: Best, then Better, with Good as fallback. In ADD mode a record is written only
        // when no index entry equals one built from the name and rating; otherwise the stored
        // record at curMealIdx gets the new rating.
        String mealRating = "";
        String desc = String.valueOf(mealDescFld.getText()).trim();
        if (desc == null || desc.trim().length() < 1) {
            mealDescFld.setBackground(Color.lightGray);
            mealDescFld.setEditable(false);
            mealEditMode = Utility.DONE;
            saveMealBtn.setSelected(false);
            JOptionPane.showMessageDialog(mealDescFld, "You cannot save without a Meal Description", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (bestRadio.isSelected()) {
            mealRating = "Best";
        } else if (betterRadio.isSelected()) {
            mealRating = "Better";
        } else {
            mealRating = "Good";
        }
        if (desc == null || desc.trim().length() < 1) {
            mealDescFld.setBackground(Color.lightGray);
            mealDescFld.setEditable(false);
            mealEditMode = Utility.DONE;
            saveMealBtn.setSelected(false);
            return;
        }

        //make sure there is no duplicate of the same meal plan with the same rating
        if (!Utility.mealMsIdx.isEmpty() || mealEditMode == Utility.ADD) {
            if (mealEditMode == Utility.ADD) {
                MealObject mealMsObj = new MealObject();
                mealMsObj.setDescr(desc.trim());
                mealMsObj.setRating(mealRating);
                Collections.sort(Utility.mealMsIdx);
                // indexOf returning -1 means there is no equal entry. The master is then written,
                // and its index entry gets the pointer writeObject returned, which later item
                // edits use.
                if (Utility.mealMsIdx.indexOf(new Index2Obj(mealMsObj.getDescr(), mealMsObj.getRating(), 2L)) == -1) {
                    try {
                        long fp = Utility.mealDB.writeObject(mealMsObj);
                        curMealIdx = new Index2Obj(mealMsObj.getDescr(), mealMsObj.getRating(), fp);
                        Utility.mealMsIdx.add(curMealIdx);
                        Collections.sort(Utility.mealMsIdx);
                    } catch (java.io.IOException ioe) {
                        System.out.println("FP ERROR on Save new recipe..." + ioe.getMessage());
                    }
                } else {
                    // On a duplicate the method returns before the final reset, so the mode stays
                    // ADD and the name field stays editable for the user to change the name.
                    String msg = "This meal plan description already exists; in order to save this record you must alter the description";
                    JOptionPane.showMessageDialog(mealDescFld, msg, "WARNING: Duplicates are not Allowed", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } else {
                try {
                    // Only the rating changes on this path; the description comes from the stored
                    // record, and the name field is editable only in ADD mode. updateObject can
                    // return a different pointer, so the old index entry is replaced by one
                    // holding nfp, and the index is re-sorted.
                    long curfp = curMealIdx.getFilePtr();
                    Utility.mealDB.seek(curfp);
                    MealObject curMealMsObj = (MealObject) Utility.mealDB.readObject();
                    curMealMsObj.setRating(mealRating);
                    long nfp = Utility.mealDB.updateObject(curMealMsObj, curfp);
                    Utility.mealMsIdx.remove(curMealIdx);
                    curMealIdx = new Index2Obj(curMealMsObj.getDescr(), curMealMsObj.getRating(), nfp);
                    Utility.mealMsIdx.add(curMealIdx);
                    Collections.sort(Utility.mealMsIdx);
                } catch (Exception ioe) {
                    System.out.println("FP ERROR on Update meal plan master... " + ioe.getMessage());
                }
            }
        } else {
            // Reached with an empty index outside ADD mode: nothing is stored to update, so the
            // form is only reset.
            mealEditMode = Utility.DONE;
            saveMealBtn.setSelected(false);
            return;
        }

        // Reached after a successful write or a caught write error; either way the form returns to
        // read-only DONE.
        mealDescFld.setBackground(Color.lightGray);
        mealDescFld.setEditable(false);
        saveMealBtn.setSelected(false);
        mealEditMode = Utility.DONE;
    }

    /**
     * method to save or update the current meal plan detail
     *
     * @param curMealMsObj current meal plan object to update
     * @return 1 on success, -1 on failure
     */
    private int saveMealDt(MealObject curMealMsObj) {
        // Rewrites the master at curMealIdx's pointer and moves the matching index entry to the
        // pointer updateObject returns. curMealIdx is then set to the list's own entry, so later
        // edits share it. Returns -1 when indexOf finds no equal entry or anything throws, and 1
        // otherwise.
        int retVal = 1;
        try {
            long curfp = curMealIdx.getFilePtr();
            long nfp = Utility.mealDB.updateObject(curMealMsObj, curfp);
            // The record is rewritten before this lookup, so a -1 caused by a missing index entry
            // comes after the write.
            int m = Utility.mealMsIdx.indexOf(curMealIdx);
            if (m != -1) {
                ((Index2Obj) Utility.mealMsIdx.get(m)).setFilePtr(nfp);
                curMealIdx = (Index2Obj) Utility.mealMsIdx.get(m);
            } else {
                retVal = -1;
            }
        } catch (Exception ioer) {
            retVal = -1;
        }
        return retVal;
    }

    /**
     * clear the meal plan fields, detail items and totals
     */
    private void clearMealFlds() {
        // Clearing resets the rating to Good and zeroes all twelve totals in place. The models are
        // then told to redraw. It also sets curMealIdx to null, so no later item can land on the
        // plan that was shown before.
        curMealIdx = null;
        mealDescFld.setText("");
        goodRadio.setSelected(true);
        betterRadio.setSelected(false);
        bestRadio.setSelected(false);
        mealItems.clear();
        mealTotals[0] = "0";
        mealTotals[1] = "0.0";
        mealTotals[2] = "0.0";
        mealTotals[3] = "0.0";
        mealTotals[4] = "0.0";
        mealTotals[5] = "0.0";
        mealTotals[6] = "0.0";
        mealTotals[7] = "0.0";
        mealTotals[8] = "0.0";
        mealTotals[9] = "0.0";
        mealTotals[10] = "0.0";
        mealTotals[11] = "0.0";
        mealCompModel.setChange();
        mealNutrModel.setChange();
        mealTotModel.setChange();
    }


    /**
     * calculate nutrition values for totals in meal plan
     */
    private void calMealNutrTotals() {
        // Sums each nutrient over mealItems and writes the results into mealTotals as strings.
        // Calories go through Integer.toString and the rest through Double.toString: items with
        // 120 and 250 calories give "370", and fat of 3.5 and 2.0 gives "5.5".
        int i;
        int cal = 0;
        double tFat = 0;
        double sFat = 0;
        double trFat = 0;
        double chol = 0;
        double sodi = 0;
        double carb = 0;
        double fiber = 0;
        double sugar = 0;
        double pot = 0;
        double prot = 0;
        double alchl = 0;

        // An empty list leaves every sum at zero, giving "0" and eleven "0.0" values, the same as
        // clearMealFlds sets. Only mealTotals is written here; callers call the models' setChange
        // afterwards.
        for (i = 0; i < mealItems.size(); i++) {
            CompItem md = (CompItem) mealItems.get(i);
            cal += md.getCalories();
            tFat += md.getTFatG();
            sFat += md.getSFatG();
            trFat += md.getTrFatG();
            chol += md.getCholMg();
            sodi += md.getSodiMg();
            carb += md.getCarbG();
            fiber += md.getFiberG();
            sugar += md.getSugarG();
            pot += md.getPotMg();
            prot += md.getProtG();
            alchl += md.getAlchlG();
        }
        mealTotals[0] = Integer.toString(cal);
        mealTotals[1] = Double.toString(tFat);
        mealTotals[2] = Double.toString(sFat);
        mealTotals[3] = Double.toString(trFat);
        mealTotals[4] = Double.toString(chol);
        mealTotals[5] = Double.toString(sodi);
        mealTotals[6] = Double.toString(carb);
        mealTotals[7] = Double.toString(fiber);
        mealTotals[8] = Double.toString(sugar);
        mealTotals[9] = Double.toString(pot);
        mealTotals[10] = Double.toString(prot);
        mealTotals[11] = Double.toString(alchl);
    }
}
