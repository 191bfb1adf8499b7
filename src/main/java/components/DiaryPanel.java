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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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

import models.DiaryCompModel;
import models.DiaryNutritionModel;
import models.DiaryTotalModel;
import models.MFDiaryTotalCellRenderer;
import models.MFNutrCellRenderer;

import utility.DateField;
import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.Index2Obj;
import utility.IndexObj;
import utility.LocateFoodScr;
import utility.LocateMealScr;
import utility.LocateRecScr;
import utility.MFCalendar;
import utility.RecipeIndexObj;
import utility.SearchIndexObj;

/**
 * The daily Food Diary display: the items one profile consumed on one day, and their nutrition
 * against the profile's targets. The items are stored in the profile's record.
 */
public class DiaryPanel extends JPanel {

    public BdPanel dyPanel;
    private Insets butInsets;
    private JTabbedPane diaryTabs;
    /**
     * The selected day's items, sorted. Shared by reference with diaryCompModel and
     * diaryNutrModel through setData, so it is only cleared and refilled, never reassigned.
     */
    private List diaryItems = new ArrayList();    //array for the day's items (each index is a DiaryItem)
    private DiaryCompModel diaryCompModel;
    JTable diaryCompTable;
    private DiaryNutritionModel diaryNutrModel;
    private JTable diaryNutrTable;
    private DiaryTotalModel diaryTotModel;
    JTable diaryTotTable;
    JComboBox profileBox;
    DateField diaryDateFld;
    private JButton prtDiaryBtn;
    /**
     * Shared by reference with diaryTotModel. Row 0 holds the day's totals, row 1 the profile's
     * targets and row 2 the over/under (totals less targets). In each row slot 0 holds calories as
     * a whole number and 1 to 11 the other nutrients as decimals.
     */
    private String[][] diaryTotals = new String[3][12];
    private JOptionPane searchPane;
    private JDialog searchDialog;
    private Dimension btnSize;
    /**
     * The meal times offered by the Meal Time column and by AddMealPlan, in the order that
     * DiaryItem sorts them.
     */
    static final String[] mealTimes = {"Breakfast", "After Breakfast", "Lunch", "After Lunch", "Dinner", "After Dinner"};
    /**
     * The days-old counts offered by the purge.
     */
    static final String[] purgeDays = {"30", "60", "90", "180", "365"};

    public DiaryPanel() {
        super();

        //constructor initializes the panels and the controls on those panels.
        butInsets = new Insets(1, 8, 1, 8);
        btnSize = new Dimension((int)Math.round((Mealform5.scrnX * 110)),(int)Math.round((Mealform5.scrnX * 30)));
        dyPanel = new BdPanel();
        this.setLayout(new BorderLayout());
        this.setBackground(Color.lightGray);
        dyPanel.setFont(Utility.medFont);
        // getDiaryPane builds the three table models that loadDiaryDay notifies, so it must run
        // first.
        this.getDiaryPane(dyPanel);
        // This one JOptionPane is the parent of each search dialog that the Add buttons create.
        searchPane = new JOptionPane();
        this.add(dyPanel, BorderLayout.CENTER);

        // The day is shown again whenever the page is shown, so targets changed on the profile
        // page appear in the totals.
        this.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
                loadDiaryDay();
            }
        });
        // Fills the first day before the page is shown. With no profile selected the tables show
        // no items and zero targets.
        loadDiaryDay();
    }

    class BdLabel extends JLabel {     //label class
        BdLabel(String t,Font f) {
            super(t);
            this.setBorder(BorderFactory.createEtchedBorder());
            this.setFont(f);
        }
    }

    class BdPanel extends JPanel {     //panel class with border
        BdPanel() {
            this.setBorder(BorderFactory.createEtchedBorder());
        }
    }

    class BorderPane extends JPanel {    //panel class with assigned border
        BorderPane(Border b) {
            this.setBorder(b);
        }
    }

    /**
     * a small button showing the image, or the text when the image is not on the classpath
     */
    private JButton getIconBtn(String text, String image, String tip) {
        // The path is taken from the classpath root. A missing image gives a null URL and a text
        // button.
        URL imgUrl = Mealform5.class.getResource(image);
        ImageIcon icon = null;
        if (imgUrl != null) {
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(imgUrl);
            icon = new ImageIcon(img);
        }
        JButton btn = (icon != null) ? new JButton(icon) : new JButton(text);
        btn.setFont(Utility.slblFont);
        btn.setMargin(butInsets);
        btn.setToolTipText(Utility.tipFormat(tip));
        return btn;
    }

    void getDiaryPane(BdPanel panel) {
        panel.setLayout(new GridBagLayout());
        GridBagConstraints scr = new GridBagConstraints();
        scr.fill = GridBagConstraints.BOTH;
        scr.insets = new Insets(0, 0, 0, 0);

        // diary top panel with the profile, the date and its buttons
        BorderPane diaryTopPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());
        diaryTopPanel.setLayout(new BorderLayout());

        // add the header label, icon, border
        JButton diaryHelpBtn = new JButton("FOOD DIARY");
        diaryHelpBtn.setFont(Utility.mlargelblFont);
        diaryHelpBtn.setForeground(Utility.mfGreen);
        diaryHelpBtn.setHorizontalTextPosition(SwingConstants.LEFT);
        BorderPane diaryHdr = new BorderPane(BorderFactory.createLoweredBevelBorder());
        diaryHdr.setLayout(new BorderLayout());
        diaryHdr.add(diaryHelpBtn, BorderLayout.PAGE_START);

        JPanel diarySelPanel = new JPanel();
        diarySelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        diarySelPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        // profile combo: the elements are the IndexObj entries of Utility.profileIdx
        BdLabel profileLbl = new BdLabel(" PROFILE ", Utility.mlargelblFont);
        profileBox = new JComboBox(Utility.proDiaryModel);
        profileBox.setFont(Utility.medFont);
        // The prototype fixes the box width at fifteen M's, whatever the profile names are.
        profileBox.setPrototypeDisplayValue(new IndexObj("MMMMMMMMMMMMMMM", 0L));
        profileBox.setToolTipText(Utility.tipFormat("Select the profile<br>of this Food Diary"));
        profileBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Choosing another profile shows its items for the same date.
                loadDiaryDay();
            }
        });

        // date field: today at start, Enter shows the typed date
        BdLabel dateLbl = new BdLabel(" DATE ", Utility.mlargelblFont);
        diaryDateFld = new DateField(8);
        diaryDateFld.setFont(Utility.medFont);
        diaryDateFld.setToday();
        diaryDateFld.setToolTipText(Utility.tipFormat("Enter the date as MM/DD/YYYY<br>then press the [Enter] key"));
        diaryDateFld.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // After the error message, a bad date keeps the tables on the last day shown.
                if (chkDiaryDate()) {
                    loadDiaryDay();
                }
            }
        });

        JButton backBtn = getIconBtn("<", "/images/back.gif", "Go back one day");
        backBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                changeDay(-1);
            }
        });

        JButton forwardBtn = getIconBtn(">", "/images/forward.gif", "Go forward one day");
        forwardBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                changeDay(1);
            }
        });

        JButton calendarBtn = getIconBtn("Calendar", "/images/calendar.gif", "Select the date<br>from a calendar");
        calendarBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The calendar is opened as DateField opens it. Closing it without picking a
                // day returns null and keeps the date.
                JOptionPane calendarPane = new JOptionPane();
                JDialog calendarDialog = calendarPane.createDialog(diaryDateFld, "");
                MFCalendar cal = new MFCalendar(calendarDialog);
                cal.setVisible(true);
                String calDate = cal.getDate();
                if (calDate != null) {
                    // The calendar's text is stored as given, and loadDiaryDay rewrites it as
                    // MM/dd/yyyy.
                    diaryDateFld.setText(calDate);
                    loadDiaryDay();
                }
            }
        });

        prtDiaryBtn = getIconBtn("Print", "/images/print.gif", "Print the Food Diary<br>of the selected day");
        prtDiaryBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                String name = getProfileName();
                if (name == null) {
                    JOptionPane.showMessageDialog(diaryDateFld, "Select a profile before printing", "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (!chkDiaryDate()) {
                    return;
                }
                // The day in the date field is shown first, so the print matches the field.
                // diaryItems is sorted by loadDiaryDay, so the items print grouped by meal time.
                loadDiaryDay();
                new DiaryPrint(name, getDiaryDate(), diaryItems, prtDiaryBtn);
            }
        });

        JButton purgeBtn = getIconBtn("Purge", "/images/trash.gif", "Remove the old Food Diary<br>items of the selected profile");
        purgeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (getProfileName() == null) {
                    JOptionPane.showMessageDialog(diaryDateFld, "Select a profile before purging", "ERROR", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                String msg = "Remove the food diary items of " + getProfileName() + " that are older than (days):";
                Object days = JOptionPane.showInputDialog(diaryDateFld, msg, "PURGE FOOD DIARIES",
                        JOptionPane.QUESTION_MESSAGE, null, purgeDays, purgeDays[0]);
                // A cancelled or closed dialog returns null, and nothing is removed.
                if (days != null) {
                    // The choices are the purgeDays strings, so parseInt only ever sees those
                    // numbers.
                    purgeDiaries(Integer.parseInt(days.toString()));
                }
            }
        });

        diarySelPanel.add(profileLbl);
        diarySelPanel.add(profileBox);
        diarySelPanel.add(dateLbl);
        diarySelPanel.add(backBtn);
        diarySelPanel.add(diaryDateFld);
        diarySelPanel.add(forwardBtn);
        diarySelPanel.add(calendarBtn);
        diarySelPanel.add(prtDiaryBtn);
        diarySelPanel.add(purgeBtn);
        diaryTopPanel.add(diarySelPanel, BorderLayout.CENTER);

        // BUILD the tabbed Panel...the day's items and their nutritional values
        diaryTabs = new JTabbedPane();
        // The tab order must match the mnemonic indexes set below: 0 is consumption, 1 is
        // nutrition.
        diaryTabs.addTab("Food Consumption", getDiaryConsumption());
        diaryTabs.addTab("Nutritional Values", getDiaryNutritionalValues());

        //set the mnemonics for the tabs
        diaryTabs.setMnemonicAt(0, KeyEvent.VK_C);
        diaryTabs.setMnemonicAt(1, KeyEvent.VK_N);

        //build the display with header, top panel, and consumption/nutritional values
        scr.gridx = 0;
        scr.gridy = 0;
        scr.gridwidth = 10;
        scr.gridheight = 1;
        panel.add(diaryHdr, scr);
        scr.gridx = 0;
        scr.gridy = 1;
        scr.gridwidth = 10;
        scr.gridheight = 2;
        scr.weightx = 10;
        panel.add(diaryTopPanel, scr);
        scr.gridx = 0;
        scr.gridy = 3;
        scr.gridwidth = 10;
        scr.gridheight = 7;
        scr.weighty = 10;
        panel.add(diaryTabs, scr);
    }

    JPanel getDiaryConsumption() {
        //initialize and add table data for the day's items and set to scroll mode
        BdPanel panel = new BdPanel();
        panel.setLayout(new BorderLayout());
        diaryCompModel = new DiaryCompModel();
        // The model gets the diaryItems list itself, and loadDiaryDay refills that list in place.
        diaryCompModel.setData(diaryItems);
        diaryCompTable = new JTable(diaryCompModel);
        diaryCompTable.setForeground(Utility.mfGreen);
        diaryCompTable.setFont(Utility.medFont);
        diaryCompTable.getTableHeader().setFont(Utility.medFont);
        diaryCompTable.getTableHeader().setForeground(Utility.mfGreen);
        diaryCompTable.setRowHeight(Mealform5.cellHt);
        diaryCompTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round((Mealform5.scrnX * 565)),(int)Math.round((Mealform5.scrnX * 100))));
        JScrollPane compPane = new JScrollPane(diaryCompTable);

        // set the col widths: Meal Time, Units, UOM, Item Description
        TableColumn DDetailColumn = null;
        // Only the four columns are sized. These widths are starting sizes that the table adjusts
        // to fill the view.
        for (int i = 0; i < 4; i++) {
            DDetailColumn = diaryCompTable.getColumnModel().getColumn(i);
            if (i == 0) {
                DDetailColumn.setPreferredWidth(60);
            } else if (i == 1) {
                DDetailColumn.setPreferredWidth(30);
            } else if (i == 2) {
                DDetailColumn.setPreferredWidth(40);
            } else {
                DDetailColumn.setPreferredWidth(160);
            }
        }

        //meal time column: default renderer with a combo of the meal times
        DefaultTableCellRenderer renderer0 = new DefaultTableCellRenderer();
        JComboBox mealTimeBox = new JComboBox(mealTimes);
        mealTimeBox.setFont(Utility.medFont);
        // Meal times are picked from the fixed list, so an edit can only set one of mealTimes.
        diaryCompTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(mealTimeBox));
        renderer0.setToolTipText(Utility.tipFormat("Click to change the ** Meal Time **"));
        diaryCompTable.getColumnModel().getColumn(0).setCellRenderer(renderer0);

        //units column: default renderer with a text field editor
        DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
        // Units are edited as free text. The value is only checked after the edit, by the model
        // listener.
        diaryCompTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField()));
        renderer1.setToolTipText(Utility.tipFormat("Double Click to Edit ** Units ** <br>...as Decimal (e.g. '1.5') <br>... as Fraction (e.g. '1 1/2')"));
        diaryCompTable.getColumnModel().getColumn(1).setCellRenderer(renderer1);

        //UOM column: default renderer with the UOM editor
        DefaultTableCellRenderer renderer2 = new DefaultTableCellRenderer();
        diaryCompTable.getColumnModel().getColumn(2).setCellEditor(new UomTblEditor());
        renderer2.setToolTipText(Utility.tipFormat("Click to Convert UOM<br>...ounces, grams pounds<br>...tsp, tbsp, liters, cups, etc."));
        diaryCompTable.getColumnModel().getColumn(2).setCellRenderer(renderer2);

        //description column: default renderer
        DefaultTableCellRenderer renderer3 = new DefaultTableCellRenderer();
        renderer3.setToolTipText(Utility.tipFormat("Click to Select line item<br>[Ctrl][Delete] removes it"));
        diaryCompTable.getColumnModel().getColumn(3).setCellRenderer(renderer3);

        //add the table listener for updates of meal time, units and UOM
        diaryCompTable.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                int row = e.getFirstRow();
                int col = e.getColumn();
                // Only single cell updates of Meal Time (0), Units (1) and UOM (2) trigger a
                // rewrite; setChange reports all columns (-1) and is ignored. The new text is
                // taken from the Utility fields that DiaryCompModel.setValueAt fills.
                if (col < 0 || col > 2 || row < 0 || row >= diaryItems.size()) {
                    return;
                }
                // dt is the item as last loaded, and it is the copy matched in the stored profile
                // below.
                DiaryItem dt = diaryCompModel.getObj(row);
                DiaryItem newDt = null;
                if (col == 0) {
                    newDt = getEditedItem(dt, Utility.updMealTime, dt.getUnits(), dt.getUom());
                } else if (col == 1) {
                    DecFracField_AE unt = new DecFracField_AE();
                    // Units are trimmed before the check and stored trimmed.
                    unt.setText(Utility.updUnits.trim());
                    // getDbl returns -1 for text that is neither a decimal nor a fraction. That
                    // case is reported separately from a value of zero or less, and in both
                    // cases nothing is saved.
                    if (unt.getDbl() == -1) {
                        String emsg = unt.getText() + " is not a valid decimal or fraction...";
                        JOptionPane.showMessageDialog(diaryDateFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                    } else if (unt.getDbl() <= 0) {
                        String emsg = " ** Units ** must be greater than zero...";
                        JOptionPane.showMessageDialog(diaryDateFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                    } else {
                        newDt = getEditedItem(dt, dt.getMealTime(), Utility.updUnits.trim(), dt.getUom());
                    }
                } else {
                    newDt = getEditedItem(dt, dt.getMealTime(), dt.getUnits(), Utility.updUom);
                }
                // The old item is removed and the rebuilt one added to a freshly read profile.
                // A refused edit leaves the record alone; the reload shows the stored value again.
                String name = getProfileName();
                if (newDt != null && name != null) {
                    ProfileObject po = readProfile(name);
                    if (po != null) {
                        // The old line is removed before the new one is added, so the day never
                        // holds two items with one line number.
                        delStoredItem(po, dt);
                        po.addDiary(newDt);
                        saveProfile(name, po);
                    }
                }
                // The reload calls setChange, which the column check above ignores, so this
                // listener does not run again because of it.
                loadDiaryDay();
            }
        });

        //add the row delete functionality to table
        diaryCompTable.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                // Ctrl+Delete or Ctrl+Backspace removes the selected line. A plain Delete key is
                // left to the table.
                if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
                    String name = getProfileName();
                    if (name == null) {
                        JOptionPane.showMessageDialog(diaryDateFld, "Please select a Profile", "ERROR", JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    //find the row that is selected and make sure it is a valid row
                    int delRow = diaryCompTable.getSelectedRow();
                    // The table has no row sorter, so the selected view row is also the index in
                    // diaryItems.
                    if (delRow < 0 || delRow >= diaryItems.size()) {
                        String emsg = "Select a row before attempting to DELETE";
                        JOptionPane.showMessageDialog(diaryDateFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    //get the item for this row, remove it from the stored profile, then resave
                    DiaryItem delDt = diaryCompModel.getObj(delRow);
                    ProfileObject po = readProfile(name);
                    if (po != null) {
                        delStoredItem(po, delDt);
                        saveProfile(name, po);
                    }
                    // The reload shows the day as stored, also when the profile could not be read.
                    loadDiaryDay();
                }
            }
        });

        //build the buttons for this pane
        BdPanel diaryDetBtnPanel = new BdPanel();
        // Six rows for three buttons keep each button at a sixth of the column height.
        diaryDetBtnPanel.setLayout(new GridLayout(6, 1));

        //add food button
        JButton diaryFoodBtn = new JButton("AddFood");
        diaryFoodBtn.setFont(Utility.smallFont);
        diaryFoodBtn.setMnemonic(KeyEvent.VK_F);
        diaryFoodBtn.setMargin(butInsets);
        diaryFoodBtn.setToolTipText(Utility.tipFormat("Add a Food Diary Item<br>from the food database"));
        diaryFoodBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!chkDiarySel()) {
                    return;
                }
                // The search screen reports its choice through the shared Utility.selectedObject.
                // It is reset first so that a cancelled search is not mistaken for an earlier
                // selection.
                Utility.selectedObject = null;
                searchDialog = searchPane.createDialog(diaryDateFld, "SELECT A FOOD ITEM FOR THIS FOOD DIARY");
                LocateFoodScr locFood = new LocateFoodScr(searchDialog, "SELECT A FOOD ITEM FOR THIS FOOD DIARY");
                locFood.setVisible(true);
                if (Utility.selectedObject != null) {
                    FoodIndexObj curFoodIdx = (FoodIndexObj) Utility.selectedObject;
                    try {
                        // The index entry holds the record's file position, and seek then
                        // readObject loads that food.
                        Utility.foodDB.seek(curFoodIdx.getFilePtr());
                        FoodObject fdObj = (FoodObject) Utility.foodDB.readObject();
                        // As in a meal plan: the food's description is the display text and key
                        // 1, and its serving size becomes the initial units.
                        addDiaryItem("foodDB", fdObj.getDescr(), fdObj.getServSize(), fdObj.getUom(), fdObj.getDescr(), fdObj.getUom(), fdObj.getfdGroup(), mealTimes[0]);
                    } catch (Exception ioer) {
                        // A read error is only printed, and nothing is added.
                        System.out.println("FP ERROR (DP 1) on loading diary food after Search... " + ioer.getMessage());
                    }
                }
            }
        });

        //add recipe button
        JButton diaryRecipeBtn = new JButton("AddRecipe");
        diaryRecipeBtn.setFont(Utility.smallFont);
        diaryRecipeBtn.setMnemonic(KeyEvent.VK_R);
        diaryRecipeBtn.setMargin(butInsets);
        diaryRecipeBtn.setToolTipText(Utility.tipFormat("Add a recipe serving<br>from the recipe database"));
        diaryRecipeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!chkDiarySel()) {
                    return;
                }
                Utility.selectedObject = null;
                searchDialog = searchPane.createDialog(diaryDateFld, "SELECT A RECIPE FOR THIS FOOD DIARY");
                LocateRecScr locRecipeMs = new LocateRecScr(searchDialog, "SELECT A RECIPE FOR THIS FOOD DIARY");
                locRecipeMs.setVisible(true);
                if (Utility.selectedObject != null) {
                    RecipeIndexObj diaryRecIdx = (RecipeIndexObj) Utility.selectedObject;
                    try {
                        Utility.recipeDB.seek(diaryRecIdx.getFilePtr());
                        RecipeObject rmObj = (RecipeObject) Utility.recipeDB.readObject();
                        String selRecipe = String.valueOf(rmObj.getDescr());
                        // A recipe with a blank description adds nothing.
                        if (selRecipe.trim().length() < 1) {
                            return;
                        }
                        // A recipe is added as one serving: with a serving count of 4 the units
                        // are "1/4". A count of 0 or 1 keeps "1".
                        String hUnits = "1";
                        if (rmObj.getServCnt() > 1) {
                            hUnits = "1/" + Integer.toString(rmObj.getServCnt());
                        }
                        // Key 2 is the cookbook and key 3 the rating, in the places a food's uom
                        // and group take.
                        addDiaryItem("recipeDB", rmObj.getDescr(), hUnits, "Recipe(s)", rmObj.getDescr(), rmObj.getCookbook(), rmObj.getRating(), mealTimes[0]);
                    } catch (Exception exc) {
                        System.out.println("FP ERROR (DP 2) on loading diary recipe after Search... " + exc.getMessage());
                    }
                }
            }
        });

        //add meal plan button
        JButton diaryMealBtn = new JButton("AddMealPlan");
        diaryMealBtn.setFont(Utility.smallFont);
        diaryMealBtn.setMnemonic(KeyEvent.VK_M);
        diaryMealBtn.setMargin(butInsets);
        diaryMealBtn.setToolTipText(Utility.tipFormat("Add the items of a meal plan<br>from the meal plan database"));
        diaryMealBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!chkDiarySel()) {
                    return;
                }
                Utility.selectedObject = null;
                searchDialog = searchPane.createDialog(diaryDateFld, "SELECT A MEAL PLAN FOR THIS FOOD DIARY");
                LocateMealScr locMealMs = new LocateMealScr(searchDialog, "SELECT A MEAL PLAN FOR THIS FOOD DIARY");
                locMealMs.setVisible(true);
                if (Utility.selectedObject != null) {
                    Index2Obj diaryMealIdx = (Index2Obj) Utility.selectedObject;
                    // The plan's items all take the meal time chosen here. Cancel adds nothing.
                    Object mealTime = JOptionPane.showInputDialog(diaryDateFld, "Select a meal time for the items of " + diaryMealIdx.getKeyValue1(),
                            "ADD MEAL PLAN", JOptionPane.QUESTION_MESSAGE, null, mealTimes, mealTimes[0]);
                    if (mealTime != null) {
                        addMealPlanItems(diaryMealIdx, mealTime.toString());
                    }
                }
            }
        });

        //add buttons to pane
        diaryDetBtnPanel.add(diaryFoodBtn);
        diaryDetBtnPanel.add(diaryRecipeBtn);
        diaryDetBtnPanel.add(diaryMealBtn);

        //add table and buttons to master panel
        panel.add(compPane, BorderLayout.CENTER);
        panel.add(diaryDetBtnPanel, BorderLayout.EAST);
        return panel;
    }

    //get the second tabbed pane for the nutritional values
    JPanel getDiaryNutritionalValues() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbDiaryNutri = new GridBagConstraints();
        gbDiaryNutri.fill = GridBagConstraints.BOTH;
        gbDiaryNutri.anchor = GridBagConstraints.WEST;
        gbDiaryNutri.insets = new Insets(2, 2, 2, 2);

        //initialize the table: one row per item of the day
        diaryNutrModel = new DiaryNutritionModel();
        diaryNutrModel.setData(diaryItems);
        diaryNutrTable = new JTable(diaryNutrModel);
        diaryNutrTable.setFont(Utility.medFont);
        diaryNutrTable.getTableHeader().setFont(Utility.smallFont);
        diaryNutrTable.getTableHeader().setForeground(Utility.mfGreen);
        diaryNutrTable.setRowHeight(Mealform5.cellHt);
        diaryNutrTable.setGridColor(Color.lightGray);
        // Columns made at construction are kept when the model's structure changes, so the
        // renderers and widths set below are not rebuilt away.
        diaryNutrTable.setAutoCreateColumnsFromModel(false);
        diaryNutrTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round((Mealform5.scrnX * 565)),(int)Math.round((Mealform5.scrnX * 100))));

        JScrollPane diaryNutrPane = new JScrollPane(diaryNutrTable);

        //set the cell renderer and widths of the columns: the description and 12 values
        TableColumn diaryNutriColumn = null;
        // Column 0 is the description, and 1 to 12 are the nutrients.
        for (int i = 0; i < 13; i++) {
            diaryNutriColumn = diaryNutrTable.getColumnModel().getColumn(i);
            diaryNutriColumn.setCellRenderer(new MFNutrCellRenderer());
            if (i == 0) {
                diaryNutriColumn.setPreferredWidth(80);
            } else {
                diaryNutriColumn.setPreferredWidth(8);
            }
        }

        //get the second table for totals, targets and over/under
        diaryTotModel = new DiaryTotalModel();
        diaryTotModel.setData(diaryTotals);
        diaryTotTable = new JTable(diaryTotModel);
        diaryTotTable.setFont(Utility.medFont);
        diaryTotTable.getTableHeader().setFont(Utility.smallFont);
        diaryTotTable.setRowHeight(Mealform5.cellHt);
        diaryTotTable.setGridColor(Color.lightGray);
        diaryTotTable.setAutoCreateColumnsFromModel(false);
        // The view is three rows high: totals, targets and over/under.
        diaryTotTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round((Mealform5.scrnX * 400)),(int)Math.round((Mealform5.scrnX * 3 * Mealform5.cellHt))));

        JScrollPane diaryTotPane = new JScrollPane(diaryTotTable);

        // The totals table has 12 columns; the renderer marks over/under values red.
        TableColumn diaryTotColumn = null;
        for (int i = 0; i < 12; i++) {
            diaryTotColumn = diaryTotTable.getColumnModel().getColumn(i);
            diaryTotColumn.setCellRenderer(new MFDiaryTotalCellRenderer());
            diaryTotColumn.setPreferredWidth(8);
        }

        // BUILD THE PANEL
        // ***************** row labels beside the totals table, below a blank for its header
        JPanel totLblPanel = new JPanel();
        // Four rows: the blank one faces the totals table's header, so the three labels line up
        // with its rows.
        totLblPanel.setLayout(new GridLayout(4, 1));
        totLblPanel.add(new JLabel(" "));
        totLblPanel.add(new BdLabel(" Daily Totals ", Utility.slblFont));
        totLblPanel.add(new BdLabel(" Target Values ", Utility.slblFont));
        totLblPanel.add(new BdLabel(" Over/Under ", Utility.slblFont));

        // add the labels / fields
        gbDiaryNutri.gridx = 0;
        gbDiaryNutri.gridy = 0;
        gbDiaryNutri.gridwidth = 10;
        gbDiaryNutri.gridheight = 13;
        gbDiaryNutri.weightx = 50;
        gbDiaryNutri.weighty = 90;
        // The item table spans grid rows 0 to 12 and takes the extra height. The totals sit in
        // rows 13 and 14.
        panel.add(diaryNutrPane, gbDiaryNutri);
        gbDiaryNutri.gridx = 0;
        gbDiaryNutri.gridy = 13;
        gbDiaryNutri.gridwidth = 1;
        gbDiaryNutri.gridheight = 2;
        gbDiaryNutri.weightx = 0;
        gbDiaryNutri.weighty = 0;
        panel.add(totLblPanel, gbDiaryNutri);
        gbDiaryNutri.gridx = 1;
        gbDiaryNutri.gridy = 13;
        gbDiaryNutri.gridwidth = 9;
        gbDiaryNutri.gridheight = 2;
        gbDiaryNutri.weightx = 50;
        gbDiaryNutri.weighty = 0;
        panel.add(diaryTotPane, gbDiaryNutri);

        return panel;
    }

    /**
     * the name of the selected profile, or null when none is selected
     */
    String getProfileName() {
        Object sel = profileBox.getSelectedItem();
        if (sel == null) {
            return null;
        }
        // Every element of the profile model is an IndexObj, and its key is the profile name.
        return ((IndexObj) sel).getKeyValue();
    }

    /**
     * the date in the date field at midnight, or null when it is not a date
     */
    Date getDiaryDate() {
        // The default lenient parse accepts out-of-range parts, so 02/30/2011 is read as
        // 03/02/2011 and shown that way after the reload.
        SimpleDateFormat dFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            // Parsing without a time gives midnight, so items of one day carry equal dates.
            return dFormat.parse(String.valueOf(diaryDateFld.getText()).trim());
        } catch (ParseException pe) {
            return null;
        }
    }

    /**
     * checks that a profile and a valid date are selected before anything is added
     *
     * @return true when both are there, otherwise false after an error message
     */
    private boolean chkDiarySel() {
        if (getProfileName() == null) {
            String emsg = " You must select a profile before adding food diary items";
            JOptionPane.showMessageDialog(diaryDateFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The profile is checked first, so only one error shows at a time.
        return chkDiaryDate();
    }

    /**
     * checks that the date field holds a date
     *
     * @return true when it does, otherwise false after an error message
     */
    private boolean chkDiaryDate() {
        if (getDiaryDate() == null) {
            String emsg = diaryDateFld.getText() + " is not a valid date... enter the date as MM/DD/YYYY";
            JOptionPane.showMessageDialog(diaryDateFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * moves the date field by a number of days and shows that day
     *
     * @param days days to move, negative to go back
     */
    void changeDay(int days) {
        if (!chkDiaryDate()) {
            return;
        }
        // Days are counted on the calendar, not as 24-hour spans, so a daylight saving change
        // never skips or repeats a day. 02/28/2012 plus one gives 02/29/2012.
        diaryDateFld.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(addDays(getDiaryDate(), days)));
        loadDiaryDay();
    }

    /**
     * refresh the view with the selected profile's items of the date in the date field
     */
    void loadDiaryDay() {
        // diaryItems is the same list object passed to the consumption and nutrition models. It
        // must be cleared and refilled in place, never reassigned.
        diaryItems.clear();
        ProfileObject po = null;
        String name = getProfileName();
        // day is null when the field's text is not a date, and the list then stays empty.
        Date day = getDiaryDate();
        if (day != null) {
            // The text is rewritten in the field's own form, e.g. a calendar "3/7/2010" shows as
            // "03/07/2010".
            diaryDateFld.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day));
        }
        if (name != null) {
            po = readProfile(name);
        }
        if (po != null && day != null) {
            Iterator ilst = po.getDiaryList();
            while (ilst.hasNext()) {
                DiaryItem di = (DiaryItem) ilst.next();
                if (isSameDay(di.getDiaryDt(), day)) {
                    diaryItems.add(di);
                }
            }
        }
        // DiaryItem sorts by date, meal time, then line number.
        Collections.sort(diaryItems);
        // Totals come from the sorted, filled list. A null profile leaves the targets at zero.
        calDiaryNutrTotals(po);
        // All three models are notified only after the list and the totals are complete.
        diaryCompModel.setChange();
        diaryNutrModel.setChange();
        diaryTotModel.setChange();
    }

    /**
     * method to add one food or recipe item to the selected day of the selected profile
     *
     * @param src      source of new item ("foodDB" or "recipeDB")
     * @param descr    description for new item
     * @param unts     amount as string
     * @param um       unit of measure
     * @param Key1     first key value (item description)
     * @param Key2     second key value (food uom or cookbook)
     * @param Key3     third key value (food group or rating)
     * @param mealTime meal time of the item
     */
    void addDiaryItem(String src, String descr, String unts, String um, String Key1, String Key2, String Key3, String mealTime) {
        if (!chkDiarySel()) {
            return;
        }
        // A single item still goes through storeNewItems, so it is dated and numbered like the
        // lines of a meal plan.
        List newItems = new ArrayList();
        newItems.add(getNewItem(src, unts, um, Key1, Key2, Key3, mealTime));
        storeNewItems(newItems);
    }

    /**
     * method to add every line of a meal plan to the selected day, all with one meal time
     *
     * @param mealIdx  index entry of the meal plan
     * @param mealTime meal time of the new items; null adds nothing
     */
    void addMealPlanItems(Index2Obj mealIdx, String mealTime) {
        if (mealIdx == null || mealTime == null || !chkDiarySel()) {
            return;
        }
        List newItems = new ArrayList();
        // The plan is read in full before anything is stored, so a read error adds none of its
        // lines.
        try {
            Utility.mealDB.seek(mealIdx.getFilePtr());
            MealObject mealMsObj = (MealObject) Utility.mealDB.readObject();
            Iterator ilst = mealMsObj.getDetailList();
            while (ilst.hasNext()) {
                CompItem md = (CompItem) ilst.next();
                newItems.add(getNewItem(md.getSource(), md.getUnits(), md.getUom(), md.getKeyValue1(), md.getKeyValue2(), md.getKeyValue3(), mealTime));
            }
        } catch (Exception exp) {
            System.out.println("FP ERROR (DP 3) on reading the meal plan for the diary... " + exp.getMessage());
            return;
        }
        storeNewItems(newItems);
    }

    /**
     * builds a diary item the way a meal plan builds a composition item
     */
    private DiaryItem getNewItem(String src, String unts, String um, String Key1, String Key2, String Key3, String mealTime) {
        // A blank amount defaults to "1" and a blank unit to "Unit(s)" before the plurality
        // lookup.
        if (unts == null || unts.trim().length() < 1) {
            unts = "1";
        }
        if (um == null || um.trim().length() < 1) {
            um = "Unit(s)";
        }
        // STANDARDIZE THE PLURALITY OF UOM AND ADJUST FOR UNITS > 1
        String[] pValue = Utility.getPluralityValues(Key1, unts, um, Key2);   //returns 0=descr, 1=uom
        DiaryItem di = new DiaryItem();
        // No date, line number or nutrients are set yet; storeNewItems sets them.
        di.setMealTime(mealTime);
        di.setSource(src);
        di.setDescr(pValue[0]);
        di.setUnits(unts);
        di.setUom(pValue[1]);
        di.setKeyValue1(Key1);
        di.setKeyValue2(Key2);
        di.setKeyValue3(Key3);
        return di;
    }

    /**
     * builds the replacement of an edited item: same day, line and source, the new meal time,
     * units and unit of measure, and the nutrients for them
     */
    private DiaryItem getEditedItem(DiaryItem dt, String mealTime, String unts, String um) {
        String[] value = Utility.getPluralityValues(dt.getKeyValue1(), unts, um, dt.getKeyValue2());
        DiaryItem newDt = new DiaryItem();
        // The date and line number are kept, so the replacement sorts where the edited item did.
        newDt.setDiaryDt(dt.getDiaryDt());
        newDt.setLineNum(dt.getLineNum());
        newDt.setMealTime(mealTime);
        newDt.setSource(dt.getSource());
        newDt.setDescr(value[0]);
        newDt.setUnits(unts);
        newDt.setUom(value[1]);
        newDt.setKeyValue1(dt.getKeyValue1());
        newDt.setKeyValue2(dt.getKeyValue2());
        newDt.setKeyValue3(dt.getKeyValue3());
        // Nutrients are calculated last, after the new units and unit of measure are set.
        newDt.calcNutrValues();
        return newDt;
    }

    /**
     * dates, numbers and stores new items in the selected profile, then shows the day
     */
    private void storeNewItems(List newItems) {
        // Both callers have passed chkDiarySel, so name and day are set.
        String name = getProfileName();
        Date day = getDiaryDate();
        // The profile is re-read from the file so the items are added to the stored copy.
        ProfileObject po = readProfile(name);
        if (po == null) {
            JOptionPane.showMessageDialog(diaryDateFld, "The profile " + name + " cannot be read", "ERROR", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Line numbers continue from the highest one of the day, so each line of a day has its
        // own number even when the same food is eaten twice at one meal time.
        int nextLnNum = 1;
        Iterator ilst = po.getDiaryList();
        while (ilst.hasNext()) {
            DiaryItem di = (DiaryItem) ilst.next();
            if (isSameDay(di.getDiaryDt(), day) && di.getLineNum() >= nextLnNum) {
                nextLnNum = di.getLineNum() + 1;
            }
        }
        for (int i = 0; i < newItems.size(); i++) {
            DiaryItem di = (DiaryItem) newItems.get(i);
            di.setDiaryDt(day);
            di.setLineNum(nextLnNum);
            nextLnNum++;
            // Nutrients are calculated once the units, unit of measure and date are in place.
            di.calcNutrValues();
            po.addDiary(di);
        }
        // One save covers all the new items.
        saveProfile(name, po);
        loadDiaryDay();
    }

    /**
     * removes the items of the selected profile dated before today less the given days
     *
     * @param daysOld age in days of the oldest items kept
     */
    void purgeDiaries(int daysOld) {
        String name = getProfileName();
        if (name == null) {
            return;
        }
        ProfileObject po = readProfile(name);
        if (po == null) {
            return;
        }
        // With 30 days on March 31 the items before March 1 go, and March 1 is kept.
        Date cutOff = addDays(new Date(), -daysOld);
        Iterator ilst = po.getDiaries().iterator();
        while (ilst.hasNext()) {
            DiaryItem di = (DiaryItem) ilst.next();
            // cutOff is the start of its day, so an item dated on that day stays, whatever its
            // time.
            if (di.getDiaryDt().before(cutOff)) {
                ilst.remove();
            }
        }
        // The profile is written back even when no item was old enough.
        saveProfile(name, po);
        loadDiaryDay();
    }

    /**
     * removes the stored copy of an item from the profile. delDiary removes the first item with
     * the same date, meal time and description, which may be another line of the same food, so
     * the line number picks the item first.
     */
    private void delStoredItem(ProfileObject po, DiaryItem dt) {
        Iterator ilst = po.getDiaries().iterator();
        while (ilst.hasNext()) {
            DiaryItem di = (DiaryItem) ilst.next();
            if (di.equals(dt) && di.getLineNum() == dt.getLineNum()) {
                ilst.remove();
                return;
            }
        }
        // When no stored item carries the same line number, delDiary's own match decides.
        po.delDiary(dt);
    }

    /**
     * reads the record of the named profile
     *
     * @return the profile, or null when it is not in the index or cannot be read
     */
    static ProfileObject readProfile(String name) {
        long fp = SearchIndexObj.search(Utility.profileIdx, name);
        // -1 means the name is not in the profile index.
        if (fp == -1) {
            return null;
        }
        try {
            Utility.profileDB.seek(fp);
            return (ProfileObject) Utility.profileDB.readObject();
        } catch (Exception ioe) {
            // Read errors are printed and reported as null, the same as a profile that does not
            // exist.
            System.out.println("FP ERROR (DP 4) on reading profile " + name + "... " + ioe.getMessage());
            return null;
        }
    }

    /**
     * writes the profile back and repoints its index entry, as the profile page saves it
     */
    private void saveProfile(String name, ProfileObject po) {
        long fp = SearchIndexObj.search(Utility.profileIdx, name);
        if (fp == -1) {
            // A profile that is not in the index is not written.
            return;
        }
        try {
            // updateObject may move the record, so the index entry takes the returned position.
            long nfp = Utility.profileDB.updateObject(po, fp);
            int m = Utility.profileIdx.indexOf(new IndexObj(name, fp));
            if (m != -1) {
                ((IndexObj) Utility.profileIdx.get(m)).setFilePtr(nfp);
            }
        } catch (Exception ioe) {
            // A write error is only printed. Every caller reloads the day afterwards.
            System.out.println("FP ERROR (DP 5) on saving profile " + name + "... " + ioe.getMessage());
        }
    }

    private static boolean isSameDay(Date d1, Date d2) {
        // Dates are compared as calendar days in the system zone, so 08:00 and 23:59 of one day
        // match.
        return toDay(d1).equals(toDay(d2));
    }

    /**
     * the start of the day n days after the day of d
     */
    static Date addDays(Date d, int n) {
        // The result is midnight: 03/31 10:15 plus 1 gives 04/01 00:00.
        return Date.from(toDay(d).plusDays(n).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * the calendar day of d, whatever its time of day
     */
    static LocalDate toDay(Date d) {
        // read through the milliseconds, since java.sql.Date has no toInstant
        return Instant.ofEpochMilli(d.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * the 12 nutrient values of a diary item in the column order of the totals tables
     */
    static double[] itemValues(DiaryItem di) {
        // AnalysisPanel.carbFatProt reads fat at 1, carbohydrate at 6 and protein at 10, so these
        // positions must not move.
        return new double[] {di.getCalories(), di.getTFatG(), di.getSFatG(), di.getTrFatG(), di.getCholMg(), di.getSodiMg(),
                di.getCarbG(), di.getFiberG(), di.getSugarG(), di.getPotMg(), di.getProtG(), di.getAlchlG()};
    }

    /**
     * the profile's 12 daily targets in the column order of the totals tables
     */
    static double[] targetValues(ProfileObject po) {
        // This is the same order as itemValues, so totals less targets line up column by column.
        return new double[] {po.getCalories(), po.getTFatG(), po.getSFatG(), po.getTrFatG(), po.getCholMg(), po.getSodiMg(),
                po.getCarbG(), po.getFiberG(), po.getSugarG(), po.getPotMg(), po.getProtG(), po.getAlchlG()};
    }

    /**
     * calculate the day's totals, the profile's targets and the over/under
     *
     * @param po profile of the day; null leaves the targets at zero
     */
    private void calDiaryNutrTotals(ProfileObject po) {
        double[] tot = new double[12];

        // An empty list leaves every total at zero ("0" and "0.0" after Double.toString).
        for (int i = 0; i < diaryItems.size(); i++) {
            double[] v = itemValues((DiaryItem) diaryItems.get(i));
            for (int c = 0; c < 12; c++) {
                tot[c] += v[c];
            }
        }
        double[] tgt = (po != null) ? targetValues(po) : new double[12];
        // The slot order must match the columns of DiaryTotalModel. Calories are whole numbers
        // in all three rows, since the model reads them as Integer.
        diaryTotals[0][0] = Integer.toString((int) tot[0]);
        // The cast drops the fraction: 2150.6 calories against a target of 2000 shows 2150 and an
        // over/under of 150.
        diaryTotals[1][0] = Integer.toString((int) tgt[0]);
        diaryTotals[2][0] = Integer.toString((int) (tot[0] - tgt[0]));
        for (int i = 1; i < 12; i++) {
            // Other nutrients are not rounded, so 0.1 g plus 0.2 g shows as 0.30000000000000004.
            diaryTotals[0][i] = Double.toString(tot[i]);
            diaryTotals[1][i] = Double.toString(tgt[i]);
            diaryTotals[2][i] = Double.toString(tot[i] - tgt[i]);
        }
    }
}
