/*
 * Modal dialog that filters the shared recipe index Utility.recipeIdx by a description search and
 * an optional rating, and lets the user take one match. The constructor builds a search row (match
 * mode, text field, START button), a ratings row, a result list and a help line. It wires a
 * SearchListener to the text field, the button, both rating radios and the ratings combo. Each
 * search run rebuilds searchList from the index and hands it to recipeList. An action event from
 * recipeList, or closing the window, stores the highlighted RecipeIndexObj in
 * Utility.selectedObject and then disposes the dialog.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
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

/**
 * Dialog that searches the Recipe index by description and rating and shows
 * the matching records in a scrollable list box. The chosen record is left in
 * Utility.selectedObject.
 */
public class LocateRecScr extends JDialog
{
   /**
    * Matches of the latest search. It is cleared and refilled on each run, then passed to
    * recipeList, and a selection is only accepted while it is non-empty.
    */
   private Vector searchList;
   private JTextField searchDescrFld;
   private MFJList recipeList;
   private JComboBox searchCombo;
   /**
    * The dialog itself, so the anonymous listeners below can dispose it.
    */
   private JDialog theParent = this;
   private JTextField helpText;
   private JRadioButton ratingsAllRadio;
   private JRadioButton ratingsSpecRadio;
   private JComboBox ratingsCombo;
   /**
    * Rating filter for the current run. Null means every rating passes; it is only set from
    * ratingsCombo while Specific is selected.
    */
   private String selRating;

   /**
    * Constructor
    *
    * @param parent owning dialog
    * @param title dialog title
    */
   public LocateRecScr(JDialog parent, String title)
   {
      // Modal, so the caller's setVisible call blocks until one of the listeners disposes the
      // dialog.
      super(parent, title, true);
      // Cleared first, so a caller reading Utility.selectedObject afterwards gets null unless a
      // record was taken in this dialog.
      Utility.selectedObject = null;
      // Initial capacity 30, growing by 5 elements at a time.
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

      // The icon is looked up on the classpath; when the resource is absent, showIcon stays null
      // and the button shows only its text.
      URL showUrl = Mealform5.class.getResource("/images/show.gif");
      ImageIcon showIcon = null;
      if (showUrl != null)
      {
         Image img = Toolkit.getDefaultToolkit().getImage(showUrl);
         showIcon = new ImageIcon(img);
      }
      JButton startButton = new JButton("START", showIcon);
      startButton.setFont(Utility.smallFont);
      startButton.setForeground(Color.darkGray);
      // Both width and height are scaled by Mealform5.scrnX. For example, a scrnX of 1.5 gives 150
      // by 45.
      startButton.setPreferredSize(new Dimension((int) Math.round(100 * Mealform5.scrnX), (int) Math.round(30 * Mealform5.scrnX)));
      // Every control gets its own SearchListener instance, but the instances keep no state of
      // their own; all of them read and write this dialog's fields.
      startButton.addActionListener(new SearchListener());
      selDescPanel.add(startButton);

      JPanel ratingsPanel = new JPanel();
      ratingsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      JLabel ratingsLbl = new JLabel("RATING CRITERIA:");
      ratingsPanel.add(ratingsLbl);
      ButtonGroup rgrp = new ButtonGroup();
      ratingsAllRadio = new JRadioButton("All");
      // All starts selected, so searches ignore ratings until Specific is chosen.
      ratingsAllRadio.setSelected(true);
      ratingsAllRadio.setActionCommand("allRatings");
      ratingsAllRadio.addActionListener(new SearchListener());
      rgrp.add(ratingsAllRadio);
      ratingsPanel.add(ratingsAllRadio);
      ratingsSpecRadio = new JRadioButton("Specific");
      ratingsSpecRadio.setSelected(false);
      ratingsSpecRadio.setActionCommand("specRatings");
      ratingsSpecRadio.addActionListener(new SearchListener());
      rgrp.add(ratingsSpecRadio);
      ratingsPanel.add(ratingsSpecRadio);
      ratingsCombo = new JComboBox();
      ratingsCombo.addItem("Good");
      ratingsCombo.addItem("Better");
      ratingsCombo.addItem("Best");
      ratingsCombo.setFont(Utility.medFont);
      // Not editable, so the selected item is always one of the three ratings above.
      ratingsCombo.setEditable(false);
      // Picking a rating reruns the search, but the listener returns at once while All is
      // selected.
      ratingsCombo.addActionListener(new SearchListener());
      ratingsCombo.setPreferredSize(new Dimension((int) Math.round(120 * Mealform5.scrnX), (int) Math.round(25 * Mealform5.scrnX)));
      ratingsPanel.add(ratingsCombo);

      JPanel topPanel = new JPanel();
      topPanel.setLayout(new GridLayout(2,1));
      topPanel.add(selDescPanel);
      topPanel.add(ratingsPanel);

      String htxt = "... see SEARCH TIPs in FAQ ....";
      helpText = new JTextField(htxt);
      helpText.setFont(Utility.medFont);
      helpText.setEditable(false);
      helpText.setBackground(Color.lightGray);
      helpPanel.setLayout(new BorderLayout());
      helpPanel.add(helpText);

      listPanel.setLayout(new BorderLayout());
      listPanel.setPreferredSize(new Dimension((int) Math.round(350 * Mealform5.scrnX), (int) Math.round(200 * Mealform5.scrnX)));
      recipeList = new MFJList();
      recipeList.setFont(Utility.medFont);
      recipeList.setVisibleRowCount(7);
      // Single selection, so getSelectedValue yields the one record to hand back.
      recipeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      recipeList.addActionListener(new ActionListener()
      {

         public void actionPerformed(ActionEvent act)
         {
            // The cast holds because the list is only ever filled from searchList, which receives
            // nothing but RecipeIndexObj entries. With no selection, dispose leaves
            // Utility.selectedObject at the null set in the constructor.
            if (recipeList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0)
            {
               Utility.selectedObject = (RecipeIndexObj) recipeList.getSelectedValue();
            }
            theParent.dispose();
         }
      });
      JScrollPane pane = new JScrollPane();
      pane.getViewport().add(recipeList);
      listPanel.add(pane, BorderLayout.CENTER);

      addWindowListener(new WindowAdapter()
      {

         public void windowOpened(WindowEvent e)
         {
            searchDescrFld.requestFocus(); // set focus to the search description field
         }

         public void windowClosing(WindowEvent e)
         {
            // Closing the window keeps the highlighted record too, exactly as the list action
            // does.
            if (recipeList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0)
            {
               Utility.selectedObject = (RecipeIndexObj) recipeList.getSelectedValue();
            }
            theParent.dispose();
         }
      });

      cPane.add(topPanel);
      cPane.add(listPanel);
      cPane.add(helpPanel);
      pack();
      // Centres the packed dialog on the screen size held in Mealform5.scrDim.
      setLocation(((Mealform5.scrDim.width - getWidth()) / 2), ((Mealform5.scrDim.height - getHeight()) / 2));
      setResizable(false);
   }

   class bdLabel extends JLabel
   {

      bdLabel(String text, Font font)
      {
         super(text);

         setBorder(BorderFactory.createEtchedBorder());

         setFont(font);
      }
   }

   class bdPanel extends JPanel
   {

      bdPanel()
      {
         setBorder(BorderFactory.createEtchedBorder());
      }
   }

   /**
    * Panel with the given border; used for the search row, list and help panels.
    */
   class BorderPane extends JPanel
   {

      BorderPane(Border border)
      {
         setBorder(border);
      }
   }

   /**
    * Runs a search and replaces the list contents. Blank search text lists every record that
    * passes the rating filter, but this is refused when the index holds more than 200 entries.
    * Otherwise the mode chosen in searchCombo decides how each description is compared.
    */
   private class SearchListener implements ActionListener
   {

      public void actionPerformed(ActionEvent e)
      {
         String searchStr = searchDescrFld.getText();
         // With All selected, a change in the ratings combo would not alter the filter, so no
         // search is run.
         if ((e.getSource() == ratingsCombo) && ratingsAllRadio.isSelected())
         {
            return;
         }
         // a rating radio button only triggers a search when there is something to search for
         if ((e.getSource() != ratingsAllRadio && e.getSource() != ratingsSpecRadio) ||
            (searchStr != null && searchStr.trim().length() >= 1) || Utility.recipeIdx.size() <= 200)
         {
            // The test above lets every source but the two radios through. A radio only passes
            // with non-blank text or an index of at most 200 entries. For example, with 500
            // records and an empty field, clicking Specific does nothing, while START shows the
            // error below.
            selRating = null;
            if (ratingsSpecRadio.isSelected() && ratingsCombo.getSelectedIndex() > -1)
            {
               selRating = ratingsCombo.getSelectedItem().toString();
            }
            // Returns before searchList is cleared, so the previous results stay on screen.
            if (Utility.recipeIdx.size() > 200 && searchStr.trim().length() < 1)
            {
               String emsg = "due to the large number of records in the Recipe database you must enter a search description ";
               JOptionPane.showMessageDialog(searchDescrFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
               searchDescrFld.requestFocus();
               return;
            }

            searchList.removeAllElements();
            // Utility.removeSpace is applied to both the search text and each description, so the
            // four modes compare both sides in the same form, upper-cased.
            String flatSearchStr = Utility.removeSpace(searchStr.trim());
            if (searchStr != null && !searchStr.trim().equals(""))
            {
               // Contains also accepts a description holding every search word in any order. For
               // example, "chicken soup" matches "Soup with Chicken" through findAllWords even
               // when the flattened text test fails.
               if (((String) searchCombo.getSelectedItem()).equals("Contains"))
               {
                  for (int m = 0; m < Utility.recipeIdx.size(); m++)
                  {
                     // Entries of any other type in the index are skipped.
                     if (Utility.recipeIdx.get(m) instanceof RecipeIndexObj)
                     {
                        RecipeIndexObj iObj = (RecipeIndexObj) Utility.recipeIdx.get(m);
                        // The rating comparison ignores case.
                        if (selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
                        {
                           if (Utility.removeSpace(iObj.getKeyValue1().toUpperCase()).indexOf(flatSearchStr.toUpperCase()) != -1 || findAllWords(iObj.getKeyValue1(), searchStr))
                           {
                              searchList.addElement(iObj);
                           }
                        }
                     }
                  }
               }
               else if (((String) searchCombo.getSelectedItem()).equals("Starts With"))
               {
                  for (int m = 0; m < Utility.recipeIdx.size(); m++)
                  {
                     if (Utility.recipeIdx.get(m) instanceof RecipeIndexObj)
                     {
                        RecipeIndexObj iObj = (RecipeIndexObj) Utility.recipeIdx.get(m);
                        if (selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
                        {
                           // Starts With, Ends With and Exact Match use only the flattened
                           // comparison, with no word-by-word fallback.
                           if (Utility.removeSpace(iObj.getKeyValue1().toUpperCase()).startsWith(flatSearchStr.toUpperCase()))
                           {
                              searchList.addElement(iObj);
                           }
                        }
                     }
                  }
               }
               else if (((String) searchCombo.getSelectedItem()).equals("Ends With"))
               {
                  for (int m = 0; m < Utility.recipeIdx.size(); m++)
                  {
                     if (Utility.recipeIdx.get(m) instanceof RecipeIndexObj)
                     {
                        RecipeIndexObj iObj = (RecipeIndexObj) Utility.recipeIdx.get(m);
                        if (selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
                        {
                           if (Utility.removeSpace(iObj.getKeyValue1().toUpperCase()).endsWith(flatSearchStr.toUpperCase()))
                           {
                              searchList.addElement(iObj);
                           }
                        }
                     }
                  }
               }
               else if (((String) searchCombo.getSelectedItem()).equals("Exact Match"))
               {
                  for (int m = 0; m < Utility.recipeIdx.size(); m++)
                  {
                     if (Utility.recipeIdx.get(m) instanceof RecipeIndexObj)
                     {
                        RecipeIndexObj iObj = (RecipeIndexObj) Utility.recipeIdx.get(m);
                        if (selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
                        {
                           // Equal after flattening and upper-casing, so case differences never
                           // prevent a match.
                           if (Utility.removeSpace(iObj.getKeyValue1().toUpperCase()).equals(flatSearchStr.toUpperCase()))
                           {
                              searchList.addElement(iObj);
                           }
                        }
                     }
                  }
               }
            }
            else
            {
               // Only reached when the index has at most 200 entries, since the check above
               // returns otherwise for blank text.
               for (int m = 0; m < Utility.recipeIdx.size(); m++)
               {
                  if (Utility.recipeIdx.get(m) instanceof RecipeIndexObj)
                  {
                     RecipeIndexObj iObj = (RecipeIndexObj) Utility.recipeIdx.get(m);
                     if (selRating == null || iObj.getRating().equalsIgnoreCase(selRating))
                     {
                        searchList.addElement(iObj);
                     }
                  }
               }
            }
            // An empty result clears the list.
            recipeList.setListData(searchList);
         }

      }
   }

   /**
    * This method will indicate if all the words (separated by blanks) of
    * searchStr exist in the description
    */
   private boolean findAllWords(String descr, String searchStr)
   {
      boolean retVal = true;

      // Blank description or blank search text returns false, so Contains then depends only on its
      // substring test.
      if (descr == null || descr.trim().length() < 1)
      {
         retVal = false;
      }
      else if (searchStr == null || searchStr.trim().length() < 1)
      {
         retVal = false;
      }
      else
      {
         // StringTokenizer with no delimiter argument splits on whitespace. Each word may match
         // anywhere in descr, ignoring case, so "apple" is found inside "Pineapple".
         StringTokenizer st = new StringTokenizer(searchStr.trim());
         while (st.hasMoreTokens())
         {
            String nextWord = st.nextToken();
            if (descr.toUpperCase().indexOf(nextWord.toUpperCase()) == -1)
            {
               retVal = false;
               // The first missing word settles the result.
               break;
            }
         }
      }
      return retVal;
   }
}
