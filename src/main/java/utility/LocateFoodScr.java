/*
 * Presents a modal food search dialog that filters the shared index in Utility.foodIdx and hands
 * the chosen entry back through Utility.selectedObject. Enter in the description field, the START
 * button, the food group radios and the group combo all run one SearchListener. It clears
 * searchList, refills it by the chosen match mode and optional group, sorts it and shows it in
 * FoodList. Selecting a row shows its units of measure in the help line. The constructor only
 * builds and centers the dialog, so the caller shows it; being modal, that call blocks until a
 * double-click or window close disposes it.
 */
package utility;

import components.Mealform5;
import components.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocateFoodScr extends JDialog {


  /**
   * Refers to this dialog so the anonymous listeners can dispose it; inside them, plain this would
   * mean the listener object.
   */
  private JDialog theParent = this;
  /**
   * Holds the current results, refilled by each search; starts with capacity 30 and grows by 5.
   * The list listeners check it is non-empty before reading a selection.
   */
  private Vector searchList;
  private JTextField searchDescrFld;
  private MFJList FoodList;
  private JComboBox searchCombo;
  private JTextField helpText;
  /**
   * Starts as a one-row placeholder whose first cell is "null", the same marker the selection
   * listener treats as no conversions found.
   */
  private String uomConvList[][] = {{"null","0"}};
  private JRadioButton fdGrpAllRadio, fdGrpSpecRadio;
  private JComboBox fdGrpCombo;
  /**
   * Item id of the chosen food group, or null for no group filter; set by the combo's item
   * listener only while Specific is selected, and recomputed at the start of each search.
   */
  private String selFoodGroup;


  public LocateFoodScr(JDialog parent, String title) {

    // Passing true makes the dialog modal.
    super(parent, title, true);

    searchList = new Vector(30, 5);

    Container cPane = getContentPane();
    BoxLayout boxLayout = new BoxLayout(cPane, BoxLayout.Y_AXIS);
    cPane.setLayout(boxLayout);

    JPanel selDescPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
    JPanel listPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
    JPanel helpPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());

    BoxLayout bLayout = new BoxLayout(selDescPanel, BoxLayout.X_AXIS);
    selDescPanel.setLayout(bLayout);

    searchCombo = new JComboBox();
    searchCombo.setFont(Utility.medFont);
    searchCombo.addItem("Contains");
    searchCombo.addItem("Starts With");
    searchCombo.addItem("Ends With");
    searchCombo.addItem("Exact Match");
    selDescPanel.add(searchCombo);

    searchDescrFld = new JTextField(35);
    searchDescrFld.setDocument(new MFTextFieldLimit(50));
    searchDescrFld.setFont(Utility.medFont);
    searchDescrFld.addActionListener(new SearchListener());
    selDescPanel.add(searchDescrFld);

    // perform search on the button labeled 'START'
    java.net.URL showUrl = Mealform5.class.getResource("/images/show.gif");
    ImageIcon showIcon = null;
    // If the image resource is missing, showIcon stays null and the button shows text only.
    if (showUrl != null) {
      Image img = Toolkit.getDefaultToolkit().getImage(showUrl);
      showIcon = new ImageIcon(img);
    }
    JButton startButton = new JButton("START", showIcon);
    startButton.setFont(Utility.smallFont);
    startButton.setForeground(Color.darkGray);
    // Sizes scale by Mealform5.scrnX; for example a factor of 1.5 gives a 150 by 45 button.
    startButton.setPreferredSize(new Dimension((int) Math.round(Mealform5.scrnX * 100),
    (int) Math.round(Mealform5.scrnX * 30)));
    startButton.addActionListener(new SearchListener());  // same as 'Enter' key
    selDescPanel.add(startButton);

    JPanel fdGrpPanel = new JPanel();
    fdGrpPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    JLabel fdGrpLbl = new JLabel("FOOD GROUP CRITERIA:");
    fdGrpPanel.add(fdGrpLbl);
    ButtonGroup fgrp = new ButtonGroup();
    fdGrpAllRadio = new JRadioButton("All");
    fdGrpAllRadio.setSelected(true);
    fdGrpAllRadio.setActionCommand("allFdGrp");
    // Toggling either radio reruns the search, but SearchListener ignores the toggle while the
    // description field is blank.
    fdGrpAllRadio.addActionListener(new SearchListener());
    fgrp.add(fdGrpAllRadio);
    fdGrpPanel.add(fdGrpAllRadio);
    fdGrpSpecRadio = new JRadioButton("Specific");
    fdGrpSpecRadio.setSelected(false);
    fdGrpSpecRadio.setActionCommand("specFdGrp");
    fdGrpSpecRadio.addActionListener(new SearchListener());
    fgrp.add(fdGrpSpecRadio);
    fdGrpPanel.add(fdGrpSpecRadio);
    fdGrpCombo = new JComboBox(Utility.fdGrpList);
    // No group starts selected, so choosing Specific without picking a group still searches every
    // group, because selFoodGroup stays null.
    fdGrpCombo.setSelectedIndex(-1);
    fdGrpCombo.setFont(Utility.medFont);
    fdGrpCombo.setEditable(false);
    fdGrpCombo.setRenderer(new FdGrpComboBoxRenderer());
    // Picking a group reruns the search, which SearchListener skips while All is selected.
    fdGrpCombo.addActionListener(new SearchListener());
    fdGrpCombo.setPreferredSize(new Dimension((int) Math.round(Mealform5.scrnX*280),
    (int) Math.round(Mealform5.scrnX*25)));
    fdGrpCombo.addItemListener(new ItemListener() {
     public void itemStateChanged(ItemEvent e) {
       if (e.getStateChange() == ItemEvent.SELECTED &&
       fdGrpSpecRadio.isSelected()) {
         // Casts the combo item to LookUpObj, so Utility.fdGrpList must hold only LookUpObj items.
         selFoodGroup = ((LookUpObj)fdGrpCombo.getSelectedItem()).getItemId();
       }
      }
    });
    fdGrpPanel.add(fdGrpCombo);


    JPanel topPanel = new JPanel();
    // Two equal rows: the search controls above the food group controls.
    topPanel.setLayout(new GridLayout(2, 1));
    topPanel.add(selDescPanel);
    topPanel.add(fdGrpPanel);

    String htxt = "... see SEARCH TIPs in FAQ ....";
    helpText = new JTextField(htxt);
    helpText.setFont(Utility.smallFont);
    helpText.setEditable(false);
    helpText.setBackground(Color.lightGray);
    helpPanel.setLayout(new BorderLayout());
    helpPanel.add(helpText);

    listPanel.setLayout(new BorderLayout());
    listPanel.setPreferredSize(new Dimension((int) Math.round(Mealform5.scrnX*350),
    (int) Math.round(Mealform5.scrnX*200)));
    FoodList = new MFJList();
    FoodList.setFont(Utility.medFont);
    FoodList.setVisibleRowCount(7);
    FoodList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Acts only on a real selection from a non-empty result list, since the selection can be
        // cleared when the list is refilled.
        if ((FoodList.getSelectedIndex() > -1) &&
         (searchList != null) && (searchList.size() > 0)) {
          FoodIndexObj fio = (FoodIndexObj)FoodList.getSelectedValue();
          String uom = fio.getUom();
          // display in helpText object the UOMs available (from conv table)
          StringBuffer list = new StringBuffer();
          // see if any UOMs are in the conversion table for iObj uom
          UomConversion uconv = new UomConversion();
          // The result replaces the field; a first cell of "null" means no conversions, so only
          // the food's own unit is shown.
          uomConvList = uconv.getUomList(uom);
          if (uomConvList[0][0].equals("null")) {
            list.append(uom);
          } else {  // separate each item by a ';'
            // Only column 0 of each row is appended, each followed by "; ", so rows {A,x} and
            // {B,y} give "A; B; ".
            for (int i=0; i<uomConvList.length; i++) {
              for (int j=0; j<2; j++) {
                if (j==0) list.append(uomConvList[i][j]+"; ");
              }
            }
          }
          String info = new String(list);
          helpText.setText(info);
        }
      }
    });
    // Single selection keeps getSelectedValue unambiguous for the listeners.
    FoodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // user double-clicked item in list
    FoodList.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent act) {
        if ((FoodList.getSelectedIndex() > -1) &&
         (searchList != null) && (searchList.size() > 0)) {
          // Sets the shared result only with a valid selection; otherwise Utility.selectedObject
          // keeps whatever value it had before.
          Utility.selectedObject = (FoodIndexObj)FoodList.getSelectedValue();
        }
        // Closes this dialog either way, which ends the modal wait in the caller.
        theParent.dispose();
      }
    });
    JScrollPane pane = new JScrollPane();
    pane.getViewport().add(FoodList);
    listPanel.add(pane, BorderLayout.CENTER);

    // add windowlistener
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {  // set focus to foodSearch
        searchDescrFld.requestFocus();
      }
      // Closing through the window frame saves the selection the same way as a double-click.
      public void windowClosing(WindowEvent e) {
        if ((FoodList.getSelectedIndex() > -1) &&
         (searchList != null) && (searchList.size() > 0)) {
          Utility.selectedObject = (FoodIndexObj)FoodList.getSelectedValue();
        }
        theParent.dispose();
      }
    });

    cPane.add(topPanel);
    cPane.add(listPanel);
    cPane.add(helpPanel);

    // size, locate, and show
    pack();
    // Centers the dialog on the screen size held in Mealform5.scrDim, after pack has fixed its
    // size.
    setLocation((Mealform5.scrDim.width - getWidth()) / 2,
    (Mealform5.scrDim.height - getHeight()) / 2);
    setResizable(false);

  } // ctor

  /**
   * Label with an etched border and the given font.
   */
  class bdLabel extends JLabel {
    bdLabel(String t, Font f) {
      super(t);
      setBorder(BorderFactory.createEtchedBorder());
      this.setFont(f);
    }
  } // bdLabel class

  /**
   * Panel with an etched border.
   */
  class bdPanel extends JPanel {
    bdPanel() {
      setBorder(BorderFactory.createEtchedBorder());
    }
  }

  /**
   * Panel with a caller-given border; wraps the description, list and help panels.
   */
  class BorderPane extends JPanel {
    BorderPane(Border b) {
      setBorder(b);
    }
  } // class BorderPane

  /**
   * Shared by every search trigger; the early returns decide whether a given trigger searches at
   * all.
   */
  private class SearchListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String searchStr = "";
      searchStr = searchDescrFld.getText();
      // if none of the criteria are entered - bail
      if (e.getSource() == fdGrpCombo && fdGrpAllRadio.isSelected()) {
        // A group choice while All is selected has nothing to filter, so no search runs.
        return;
      } else if (e.getSource() == fdGrpCombo && fdGrpAllRadio.isSelected() &&
      Utility.foodIdx.size() > 200) { // return - too many records
        return;
      } else if ((e.getSource() == fdGrpAllRadio || e.getSource() == fdGrpSpecRadio)
       && searchStr.trim().length() < 1) {
        // Toggling a radio with no description typed does not search; the user must press Enter or
        // START.
        return;
      } else if ((Utility.foodIdx.size() > 200) && searchStr.trim().length() < 1) {
        String emsg = "due to the large number of records in the food database you " +
        "must enter a search description ";
        JOptionPane.showMessageDialog(searchDescrFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
        searchDescrFld.requestFocus();
        return;
      }

      // Clears old results first so each search shows only its own matches.
      searchList.removeAllElements();
      // Reset and re-read here so a group picked earlier does not linger after switching back to
      // All.
      selFoodGroup = null;
      if (fdGrpSpecRadio.isSelected() &&
       fdGrpCombo.getSelectedIndex() > -1) {
        selFoodGroup = ((LookUpObj)fdGrpCombo.getSelectedItem()).getItemId();
      }

      // flatten searchStr by removing all spaces
      String flatSearchStr = Utility.removeSpace(searchStr.trim());
      // Each mode compares upper-cased descriptions, single and plural forms, after
      // Utility.removeSpace, against the flattened search text.
      if (searchStr != null &&
      !searchStr.trim().equals("")) {
        if (((String) searchCombo.getSelectedItem()).equals("Contains")) {
          for (int m = 0; m < Utility.foodIdx.size(); m++) {
            if (Utility.foodIdx.get(m) instanceof FoodIndexObj) {
              FoodIndexObj iObj = (FoodIndexObj) Utility.foodIdx.get(m);
              // check if doing search by food Group
              if (selFoodGroup != null &&
               !iObj.getfdGroup().equalsIgnoreCase(selFoodGroup)) {
                continue;
              }
              // Matches if the flattened text occurs in any of the three descriptions, or if every
              // word of the raw search text occurs in one of them; e.g. 'ice cream' matches
              // 'Cream, ice' through findAllWords though the word order differs.
              if ((Utility.removeSpace(iObj.getDescr().toUpperCase()).indexOf(flatSearchStr.toUpperCase()) != -1) ||
                  (Utility.removeSpace(iObj.getSingleDescr().toUpperCase()).indexOf(flatSearchStr.toUpperCase()) != -1) ||
                  (Utility.removeSpace(iObj.getPluralDescr().toUpperCase()).indexOf(flatSearchStr.toUpperCase()) != -1) ||
                  findAllWords(Utility.removeSpace(iObj.getDescr()), searchStr) ||
                  findAllWords(Utility.removeSpace(iObj.getSingleDescr()), searchStr) ||
                  findAllWords(Utility.removeSpace(iObj.getPluralDescr()), searchStr)) {
                searchList.addElement(iObj);
	        }
	    }
          } // loop through foodList
        } else if (((String) searchCombo.getSelectedItem()).equals("Starts With")) {
          // Only Contains uses findAllWords; the other modes need the whole flattened text at the
          // start, at the end, or as the full description.
          for (int m = 0; m < Utility.foodIdx.size(); m++) {
            if (Utility.foodIdx.get(m) instanceof FoodIndexObj) {
              FoodIndexObj iObj = (FoodIndexObj) Utility.foodIdx.get(m);
              // check if doing only search by food group
              if (selFoodGroup != null &&
               !iObj.getfdGroup().equalsIgnoreCase(selFoodGroup)) {
                continue;
              }
              if ((Utility.removeSpace(iObj.getDescr().toUpperCase()).startsWith(flatSearchStr.toUpperCase())) ||
              (Utility.removeSpace(iObj.getSingleDescr().toUpperCase()).startsWith(flatSearchStr.toUpperCase())) ||
              (Utility.removeSpace(iObj.getPluralDescr().toUpperCase()).startsWith(flatSearchStr.toUpperCase()))) {
                  searchList.addElement(iObj);
	        }
	    }
          } // loop through foodList
        } else if (((String) searchCombo.getSelectedItem()).equals("Ends With")) {
          for (int m = 0; m < Utility.foodIdx.size(); m++) {
            if (Utility.foodIdx.get(m) instanceof FoodIndexObj) {
              FoodIndexObj iObj = (FoodIndexObj) Utility.foodIdx.get(m);
              // check if doing only search by food group
              if (selFoodGroup != null &&
               !iObj.getfdGroup().equalsIgnoreCase(selFoodGroup)) {
                continue;
              }
              if ((Utility.removeSpace(iObj.getDescr().toUpperCase()).endsWith(flatSearchStr.toUpperCase())) ||
  	      (Utility.removeSpace(iObj.getSingleDescr().toUpperCase()).endsWith(flatSearchStr.toUpperCase())) ||
  	      (Utility.removeSpace(iObj.getPluralDescr().toUpperCase()).endsWith(flatSearchStr.toUpperCase()))) {
                searchList.addElement(iObj);
	      }
	    }
          } // loop through foodList
        } else if (((String) searchCombo.getSelectedItem()).equals("Exact Match")) {
          for (int m = 0; m < Utility.foodIdx.size(); m++) {
            if (Utility.foodIdx.get(m) instanceof FoodIndexObj) {
              FoodIndexObj iObj = (FoodIndexObj) Utility.foodIdx.get(m);
              // check if doing only search by food group
              if (selFoodGroup != null &&
               !iObj.getfdGroup().equalsIgnoreCase(selFoodGroup)) {
                continue;
              }
              // Case is ignored, so 'APPLE' matches 'apple'.
              if ((Utility.removeSpace(iObj.getDescr().toUpperCase()).equals(flatSearchStr.toUpperCase())) ||
                  (Utility.removeSpace(iObj.getSingleDescr().toUpperCase()).equals(flatSearchStr.toUpperCase())) ||
                  (Utility.removeSpace(iObj.getPluralDescr().toUpperCase()).equals(flatSearchStr.toUpperCase()))) {
  	        searchList.addElement(iObj);
	      }
  	    }
          } // loop through foodList
        }
      }
      else { // searchDescrFld is blank - add all iObjs in foodList
        // Reached only with a blank description and 200 or fewer index entries, listing every
        // entry in the selected group, or all of them.
        for (int m = 0; m < Utility.foodIdx.size(); m++) {
          if (Utility.foodIdx.get(m) instanceof FoodIndexObj) {
            FoodIndexObj iObj = (FoodIndexObj) Utility.foodIdx.get(m);
            // check if doing only search by food group
            if (selFoodGroup != null &&
             !iObj.getfdGroup().equalsIgnoreCase(selFoodGroup)) {
              continue;
            }
            searchList.addElement(iObj);
  	  } else { // shouldnt reach here
	    // Unlike the match loops, which skip non-FoodIndexObj entries silently, this loop logs
	    // them.
	    System.out.println("Not FoodIndexObj - " + (Utility.foodIdx.get(m)) +
	    " object class is " + (Utility.foodIdx.get(m)).getClass());
        }
        } // loop through foodList
      } // else

      // sort on length of string
      Collections.sort(searchList, new LengthComparator());
      // Replaces the list contents with the sorted results.
      FoodList.setListData(searchList);

    }
  } // SearchListener

  // check to be sure all words (space-separated) are present in descr
  private boolean findAllWords(String descr, String searchStr) {
    // Blank description or search text returns false, so blanks never count as a match.
    if (descr == null || descr.trim().length() < 1) return false;
    if (searchStr == null || searchStr.trim().length() < 1) return false;

    // Splits on whitespace; each token must appear in descr as a substring, ignoring case and in
    // any order, so 'cream ice' matches 'IceCream'.
    StringTokenizer st = new StringTokenizer(searchStr.trim());
         while (st.hasMoreTokens()) {
           if (descr.toUpperCase().indexOf(st.nextToken().toUpperCase()) == -1) {
             return false;
           }
         }
    return true;
  }

} // LocateFoodScr
