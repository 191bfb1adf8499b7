/*
 * Shows a persistent grocery list held as ShoppingObject records in Utility.shopDB and reached
 * through Utility.shopIdx, whose entries pair a description and a FOOD or OTHER kind with a file
 * pointer. The buttons gather items from a recipe, a meal plan, a food search or typed text, and
 * every path ends in addShopItem, which writes a new record or marks an existing one selected.
 * updatePerpList then reloads the static perpItems list from the index and notifies the table
 * model, so any change to shopDB must be followed by it. The statics are shared across instances,
 * and updatePerpList needs getPerpetualList to have created the model first.
 */
package components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import models.PerpetualListModel;

import utility.FoodIndexObj;
import utility.Index2Obj;
import utility.IndexObj;
import utility.LocateFoodScr;
import utility.LocateMealScr;
import utility.LocateRecScr;
import utility.LookUpObj;
import utility.RecipeIndexObj;

public class GroceryPanel extends JPanel
  {  public BdPanel grPanel;
     /**
      * Static model created in getPerpetualList; updatePerpList calls setChange on it, so that
      * method can only run once a GroceryPanel has been built.
      */
     private static PerpetualListModel perpLstModel;
     private JTable perpListTable;
     /**
      * Rebuilt on each print with only the rows whose select option is Y.
      */
     private List shopItems;
     private JScrollPane perpListPane;
     /**
      * Static list shown by the table; the constructor replaces it with a new Vector, and
      * updatePerpList clears and refills it in place so the model's reference stays valid.
      */
     private static List perpItems;
     private static boolean UpdShopIdx;
     private JOptionPane searchPane = new JOptionPane();
     private JDialog searchDialog;
     private JButton grocHelpBtn;
     private JButton prtListBtn;

  /**
   * perpItems must exist before getGroceryPane runs, because getPerpetualList calls
   * updatePerpList, which clears that list.
   */
  public GroceryPanel()
   { perpItems = new Vector();
     shopItems = new ArrayList();
     setLayout(new BorderLayout());
     setBackground(Color.lightGray);
     grPanel = new BdPanel();
     grPanel.setFont(Utility.medFont);
     getGroceryPane(grPanel);
     add(grPanel,BorderLayout.CENTER);
   }

  class BdPanel extends JPanel
   {  BdPanel()
       { setBorder(BorderFactory.createEtchedBorder());
       }
   }

  class BorderPane extends JPanel
   {  BorderPane(Border b)
       { setBorder(b);
       }
   }

/**
  * Grocery Panel Layout
  */
  void getGroceryPane(BdPanel PD)
   { PD.setLayout(new GridBagLayout());
     // One constraints object is reused for all three panels; the grid fields are overwritten
     // before each add at the end of this method.
     GridBagConstraints scr = new GridBagConstraints();
     scr.fill = GridBagConstraints.BOTH;
     scr.insets = new Insets(1,1,1,1);

     // GROCERY LIST HEADER PANEL
     grocHelpBtn = new JButton("PERPETUAL GROCERY LIST");

     grocHelpBtn.setFont(Utility.mlargelblFont);
     grocHelpBtn.setHorizontalTextPosition(JButton.CENTER);
     grocHelpBtn.setForeground(Utility.mfGreen);

     BorderPane grHdrPnl = new BorderPane(BorderFactory.createLoweredBevelBorder());
     grHdrPnl.setLayout(new BorderLayout());
     grHdrPnl.add(grocHelpBtn,BorderLayout.PAGE_START);

     //--- GROCERY LIST PANEL
     BorderPane grListPnl = new BorderPane(BorderFactory.createLoweredBevelBorder());
     grListPnl.setLayout(new BorderLayout());
     grListPnl.add(getPerpetualList(),BorderLayout.PAGE_START);

     //--- BUTTON PANEL
     BorderPane grBtnPnl = new BorderPane(BorderFactory.createLoweredBevelBorder());
     // Ten rows, one for each of the two labels and eight buttons added below.
     grBtnPnl.setLayout(new GridLayout(10,1));

     //--- BUTTON HEADER
     JLabel addItemsLbl = new JLabel("ADD ITEMS TO THE LIST",JLabel.CENTER);
     addItemsLbl.setForeground(Color.gray);

     //--- BUTTON ADD RECIPE FOR SPECIFIC FOODS TO GROCERY LIST
     JButton recSpecBtn = new JButton("Recipe Specific Foods");
     recSpecBtn.setToolTipText(Utility.tipFormat("Add all food items<br>from a specific Recipe"));
     recSpecBtn.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent ae)
           { // The locate screen blocks until it is closed and reports its choice through
             // Utility.selectedObject, which is cleared first so that a cancelled search adds
             // nothing.
             Utility.selectedObject = null;
             searchDialog = searchPane.createDialog(null,"SEARCH RECIPE DATABASE");
             LocateRecScr locRecipeMs = new LocateRecScr(searchDialog,"SEARCH RECIPE DATABASE");
             locRecipeMs.setVisible(true);

             // The cast relies on LocateRecScr leaving a RecipeIndexObj in selectedObject; its
             // file pointer locates the recipe in recipeDB.
             if (Utility.selectedObject != null)
                addRecipeFoods(((RecipeIndexObj)Utility.selectedObject).getFilePtr());
           }
       });

     //--- BUTTON ADD MEAL PLAN FOR SPECIFIC FOODS TO GROCERY LIST
     JButton mealSpecBtn = new JButton("Meal Specific Foods");
     mealSpecBtn.setToolTipText(Utility.tipFormat("Add all food items<br>from a specific Meal Plan"));
     mealSpecBtn.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent ae)
           { Utility.selectedObject = null;
             searchDialog = searchPane.createDialog(null,"SEARCH MEALPLAN DATABASE");
             LocateMealScr locMealPlanMs = new LocateMealScr(searchDialog,"SEARCH MEALPLAN DATABASE");
             locMealPlanMs.setVisible(true);

             if (Utility.selectedObject != null)
              { Index2Obj selMealIdx = (Index2Obj)Utility.selectedObject;
                long mealFPtr = selMealIdx.getFilePtr();
                // The meal record is read at its pointer and its detail lines are added with
                // withRecipes true, so recipe lines inside the meal contribute their foods too; a
                // read failure is swallowed and adds nothing.
                try { Utility.mealDB.seek(mealFPtr);
                      MealObject selMealMsObj = (MealObject)Utility.mealDB.readObject();
                      addCompFoods(selMealMsObj.getDetailList(), true);
                    }
                catch(Exception exc)
                 { }
              }
           }
       });

     //--- BUTTON ADD FOOD ITEM TO GROCERY LIST
     JButton fdItemBtn = new JButton("Other Food Items");
     fdItemBtn.setToolTipText(Utility.tipFormat("Add an individual food item<br>to the Grocery List"));
     fdItemBtn.addActionListener(new ActionListener()
     { public void actionPerformed(ActionEvent ae)
         { Utility.selectedObject = null;
           // Used when the food's group is not found in fdGrpList.
           String grCategory = "MISCELLANEOUS";
           int c = -1;
           searchDialog = searchPane.createDialog(null,"SEARCH FOOD ITEM DATABASE");
           LocateFoodScr locFood = new LocateFoodScr(searchDialog,"SEARCH FOOD ITEM DATABASE");
           locFood.setVisible(true);

           if (Utility.selectedObject != null)
            { FoodIndexObj selFoodIdx = (FoodIndexObj)Utility.selectedObject;
              // The group is matched with indexOf against a LookUpObj built from the group code
              // alone; the matching entry's getDescr2 supplies the grocery category.
              c = Utility.fdGrpList.indexOf(new LookUpObj(selFoodIdx.getfdGroup(),"",""));
              if (c > -1)
                 grCategory = ((LookUpObj)Utility.fdGrpList.get(c)).getDescr2();
              addShopItem(selFoodIdx.getDescr(),"FOOD",grCategory);
            }
         }
     }
     );

     //--- BUTTON ADD NON-FOOD ITEM TO GROCERY LIST
     JButton nfdItemBtn = new JButton("Non-Food Items");
     nfdItemBtn.setToolTipText(Utility.tipFormat("Add a non-food item<br>to the Grocery List"));
     nfdItemBtn.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent ae)
           { String newShopItem = JOptionPane.showInputDialog(null,"Enter a Description for the new Grocery List Item", "NON-FOOD DESCRIPTION",JOptionPane.INFORMATION_MESSAGE);
             // A null result means the input dialog was cancelled.
             if (newShopItem != null)
              { if (newShopItem.trim().length() > 50)
                      newShopItem = newShopItem.substring(0,50);
                // Typed entries are always stored with kind OTHER under MISCELLANEOUS.
                addShopItem(newShopItem,"OTHER","MISCELLANEOUS");
              }
           }
       });

     //--- BUTTON MANAGE GROCERY LIST
     JLabel mngItemsLbl = new JLabel("MANAGE ITEMS IN THE LIST",JLabel.CENTER);
     mngItemsLbl.setForeground(Color.gray);
     JButton selectAllBtn = new JButton("Select All");
     selectAllBtn.setToolTipText(Utility.tipFormat("Select all Items<br>in the Grocery List"));

     // resetAll writes the given value into every record in shopDB and then rebuilds the index.
     selectAllBtn.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent ae)
           { resetAll("Y");
           }
       });
     JButton clearAllBtn = new JButton("Clear All");
     clearAllBtn.setToolTipText(Utility.tipFormat("Clear all selections<br>in the Grocery List"));
     clearAllBtn.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent ae)
           { resetAll("N");
           }
       });

     //--- BUTTON ADD GROCERY LIST CATEGORY
     JButton addCategoryBtn = new JButton("Add Category");
     addCategoryBtn.setToolTipText(Utility.tipFormat("Add a new Category<br>to the Grocery List"));
     addCategoryBtn.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent ae)
           { long fp = -1;
              // A cancelled dialog or blank text is ignored, and text longer than 25 characters is
              // cut to its first 25.
              String hCat = JOptionPane.showInputDialog(null,"Enter a Description for the new Category", "GROCERY LIST CATEGORY",JOptionPane.INFORMATION_MESSAGE);
              if (hCat != null)
                if (hCat.trim().length() > 0)
                 { if (hCat.trim().length() > 25)
                      hCat = hCat.substring(0,25);
                   // The entered text is wrapped in an IndexObj with pointer 2L for the lookup; a
                   // new category is written only when indexOf finds no match.
                   int n = Utility.catIdx.indexOf(new IndexObj(hCat,2L));
                   if (n == -1)
                    { CategoryObject catObj = new CategoryObject();
                      catObj.setCatDesc(hCat.toUpperCase());
                      catObj.setCatStatus("NEW");
                      // The record is written to catDB, indexed under its upper-cased description
                      // with the returned pointer, and the index is re-sorted; a failed write is
                      // swallowed.
                      try { fp = Utility.catDB.writeObject(catObj);
                            Utility.catIdx.add(new IndexObj(catObj.getCatDesc(),fp));
                            Collections.sort(Utility.catIdx);
                          }
                      catch (Exception exc)
                       {}
                      // The shared combo model is told the new index size, so the category editor
                      // in the table sees the addition; this runs even if the write failed.
                      Utility.catComboModel.changeList(Utility.catIdx.size());
                    }
                 }
           }
       });

     //--- BUTTON FOR PRINTING GROCERY LIST
     prtListBtn = new JButton("Print List");
     prtListBtn.setToolTipText(Utility.tipFormat("Print the Grocery List"));
     prtListBtn.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent ae)
           { if (Mealform5.MFDEMO)
              { String demoMsg = "<html><body>This print option is not available in the DEMO<br>purchase software online at http://www.shop-portal.example...</body></html>";
                JOptionPane.showMessageDialog(null,demoMsg,"DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE);
                return;
              }
             //-- clear existing shopping list
             if (!shopItems.isEmpty())
                 shopItems.clear();
             //-- build shopping list for printing from selected grocery items
             int cntg = 0;
             if (perpItems != null)
                 cntg = perpItems.size();
             for (int i = 0; i < cntg;i++)
              { ShoppingObject shopObj = (ShoppingObject) perpItems.get(i);
                // The flag is compared trimmed and without case, so " y " also counts as selected.
                if (String.valueOf(shopObj.getSelectOpt()).trim().equalsIgnoreCase("Y"))
                    //-- include only "Y" checked items
                    shopItems.add(shopObj);
               }
             if (shopItems.isEmpty())
                 { String emsg = " You must select items for your grocery list before printing";
                   JOptionPane.showMessageDialog(grocHelpBtn,emsg,"ERROR", JOptionPane.ERROR_MESSAGE);
                   return;
                 }
             else
                 {prtListBtn.setEnabled(false);
                  //-- sort the grocery list before printing
                  Collections.sort(shopItems);
                  new ShopListPrint(shopItems,grocHelpBtn);
                  try {Thread.sleep(1000);}catch(InterruptedException ie) {}
                  prtListBtn.setEnabled(true);
                 }
           }
       });
     //-- BUTTON PANEL COMPONENTS
     grBtnPnl.add(addItemsLbl);
     grBtnPnl.add(recSpecBtn);
     grBtnPnl.add(mealSpecBtn);
     grBtnPnl.add(fdItemBtn);
     grBtnPnl.add(nfdItemBtn);
     grBtnPnl.add(mngItemsLbl);
     grBtnPnl.add(selectAllBtn);
     grBtnPnl.add(clearAllBtn);
     grBtnPnl.add(addCategoryBtn);
     grBtnPnl.add(prtListBtn);
     //-- GROCERY LIST PANEL LAYOUT
     scr.gridx=0;scr.gridy=0;scr.gridwidth=10;scr.gridheight=1;
     PD.add(grHdrPnl,scr);
     scr.gridx=0;scr.gridy=1;scr.gridwidth=8;scr.gridheight=9;scr.weightx=100;scr.weighty=10;
     PD.add(grListPnl,scr);
     scr.gridx=8;scr.gridy=1;scr.gridwidth=2;scr.gridheight=9;scr.weightx=0;scr.weighty=10;
     PD.add(grBtnPnl,scr);
   }

  /**
   * Builds the table over perpItems, with a combo editor for the category column and a Ctrl+Delete
   * handler that removes a row from shopDB.
   */
  private JPanel getPerpetualList()
   { JPanel PD2 = new JPanel();

     PD2.setLayout(new BorderLayout());

     //-- INITIALIZE THE PERPETUAL SHOPPING LIST
     perpLstModel = new PerpetualListModel();
     updatePerpList();  //-- load the shopping objects listed in the shopping index
     perpLstModel.setData(perpItems);

     perpListTable = new JTable(perpLstModel);
     perpListTable.setForeground(Utility.mfGreen);
     perpListTable.setFont(Utility.medFont);
     perpListTable.getTableHeader().setFont(Utility.smallFont);
     perpListTable.getTableHeader().setForeground(Utility.mfGreen);

     perpListTable.setRowHeight(Mealform5.cellHt);

     //-- allow row selection and fill the viewport height
     perpListTable.setRowSelectionAllowed(true);
     perpListTable.setFillsViewportHeight(true);

     perpListPane = new JScrollPane(perpListTable);
     // The combo shares Utility.catComboModel, so categories added through Add Category appear in
     // it.
     JComboBox catList = new JComboBox(Utility.catComboModel);
     catList.setFont(Utility.smallFont);
     TableColumn perpListColumn = null;
     // Columns 0 to 2 get preferred widths of 50, 500 and 250; column 2 is edited through the
     // category combo with a tooltip renderer.
     for (int i = 0; i < 3; i++)
       { perpListColumn = perpListTable.getColumnModel().getColumn(i);
         if (i == 0)
             { perpListColumn.setPreferredWidth(50);
             }
         else if (i == 1)
             { perpListColumn.setPreferredWidth(500);
             }
         else if (i == 2)
             { perpListColumn.setPreferredWidth(250);
               perpListColumn.setCellEditor(new DefaultCellEditor(catList));
               DefaultTableCellRenderer renderer =  new DefaultTableCellRenderer();
               renderer.setToolTipText(Utility.tipFormat("Click to Edit<br>Category"));
               perpListColumn.setCellRenderer(renderer);
             }
         else
             { perpListColumn.setPreferredWidth(200);
             }
       }

     //-- activate SHOPPING LIST Delete key
     perpListTable.addKeyListener(new KeyAdapter()
       { public void keyPressed(KeyEvent e)
           { if (e.isControlDown())
              { if((e.getKeyCode() == KeyEvent.VK_DELETE) || (e.getKeyCode() == KeyEvent.VK_BACK_SPACE))
                 { int m = 0;
                   long fp2;
                   Index2Obj i2Obj = null;
                   int delRow = perpListTable.getSelectedRow();
                   if (delRow < 0)
                    { String emsg = "Select a row before attempting to  delete";
                      JOptionPane.showMessageDialog(null,emsg,"ERROR", JOptionPane.ERROR_MESSAGE);
                      return;
                    }
                   // The table row number is used directly as an index into perpItems, since the
                   // model's data is that list in the same order.
                   ShoppingObject sObj = (ShoppingObject)perpItems.get(delRow);
                   String shDesc = String.valueOf(sObj.getDescr());
                   String delmsg = "ARE YOU SURE?...do you really want to delete "+shDesc+" from the Perpetual Grocery List";
                   int n = JOptionPane.showConfirmDialog(null,delmsg,"CAUTION: Item will be deleted from Perpetual Grocery List", JOptionPane.YES_NO_OPTION);
                   if (n != JOptionPane.YES_OPTION)
                      return;
                   //-- if it is a food item check the shopping index to retrieve the file pointer
                   m = Utility.shopIdx.indexOf(new Index2Obj(shDesc,"FOOD",2L));
                   if (m != -1)
                    { try{ Index2Obj sidx = (Index2Obj)Utility.shopIdx.get(m);
                           // The record is deleted at the seeked position, its index entry
                           // removed, and the list reloaded; any failure is swallowed and leaves
                           // the list as it was.
                           Utility.shopDB.seek(sidx.getFilePtr());
                           Utility.shopDB.delete();
                           Utility.shopIdx.remove(m);
                           updatePerpList();
                         }
                      catch(Exception exc)
                       {}
                    }
                   else  //-- search the index for Non-Food Items
                    { m = Utility.shopIdx.indexOf(new Index2Obj(shDesc,"OTHER",2L));
                      if (m != -1)
                       { try{ i2Obj = (Index2Obj)Utility.shopIdx.get(m);
                              fp2 = i2Obj.getFilePtr();    //acquire file pointer
                              Utility.shopDB.seek(fp2);  //seek file position for Shopping
                              Utility.shopDB.delete();   //delete shopping record
                              Utility.shopIdx.remove(m);    //remove entry from Shopping Index
                              updatePerpList();
                            }
                         catch(Exception exc)
                          {}
                        }
                     }
                  }//-- ctrl-delete
               }//-- Control
           }//-- keyPressed
       });
     PD2.add(perpListPane,BorderLayout.CENTER);
     return PD2;
  }
  /**
   * Adds the foods of the recipe stored at recFPtr to the list.
   */
  void addRecipeFoods(long recFPtr)
   { try { Utility.recipeDB.seek(recFPtr);
           RecipeObject selRecObj = (RecipeObject)Utility.recipeDB.readObject();
           // withRecipes is false, so recipe lines inside a recipe are not followed; a meal plan
           // reaches recipes one level deep and no further.
           addCompFoods(selRecObj.getIngreds(), false);
         }
     catch(Exception exc)
      { }
   }

  /**
   * Adds the foods among the CompItem lines of a recipe or meal plan to the list, each under the
   * grocery category of its food group, and with withRecipes the foods of the recipe lines too.
   * The category is not reset inside the loop. A food whose group is not found takes the category
   * of the last food that matched, or MISCELLANEOUS if none has.
   */
  void addCompFoods(Iterator ilst, boolean withRecipes)
   { FoodIndexObj fio = null;
     String grCategory = "MISCELLANEOUS";
     int c = -1,n = -1;
     // Sorts the shared food index in place before the lookups.
     Collections.sort(Utility.foodIdx);
     while (ilst.hasNext())
      { CompItem rd = (CompItem)ilst.next();
        if (rd.getSource().trim().equals("foodDB"))
         { n = Utility.foodIdx.indexOf(new FoodIndexObj(rd.getKeyValue1(),rd.getKeyValue2()," ",2L));
           if (n > -1)
            { fio = (FoodIndexObj)Utility.foodIdx.get(n);
              c = Utility.fdGrpList.indexOf(new LookUpObj(fio.getfdGroup(),"",""));
              if (c > -1)
                 grCategory = ((LookUpObj)Utility.fdGrpList.get(c)).getDescr2();
              addShopItem(fio.getDescr(),"FOOD",grCategory);
            }
         }
        // Not an else branch, so each line is tested against both sources, and recipe lines are
        // followed only when withRecipes is set.
        if (withRecipes && rd.getSource().trim().equals("recipeDB"))
         { n = Utility.recipeIdx.indexOf(new RecipeIndexObj(rd.getKeyValue1(),rd.getKeyValue2(),rd.getKeyValue3(),2L));
           if (n > -1)
              addRecipeFoods(((RecipeIndexObj)Utility.recipeIdx.get(n)).getFilePtr());
         }
      }
   }

  /**
   * Description and kind together identify an item: a new one is written selected with empty
   * measure and zero price, while an existing one is re-read, set to Y and rewritten.
   */
  void addShopItem(String des, String fdOth,String grCat)
   { long sfp,nfp;
     Index2Obj i2Obj;
     ShoppingObject sObj;
     // Sorted before the lookup; sorting again after each change keeps the index ordered, and that
     // order becomes the row order of perpItems.
     Collections.sort(Utility.shopIdx);
     int m = Utility.shopIdx.indexOf(new Index2Obj(des,fdOth,2L));
     if (m == -1)
      { ShoppingObject shopObj = new ShoppingObject();
        shopObj.setDescr(des);
        shopObj.setFoodOrOther(fdOth);
        shopObj.setCategory(grCat);
        shopObj.setMeasure("");
        shopObj.setPrice(0.0);
        shopObj.setSelectOpt("Y");
        try { long shopFP = Utility.shopDB.writeObject(shopObj);
              Utility.shopIdx.add(new Index2Obj(shopObj.getDescr(),shopObj.getFoodOrOther(),shopFP));
            }
        catch(Exception exc)
         {}
        Collections.sort(Utility.shopIdx);
        updatePerpList();
      }
     else //-- shopping item already in shopping Index
      { try{ i2Obj = (Index2Obj)Utility.shopIdx.get(m);
             sfp = i2Obj.getFilePtr();   //acquire file pointer
             Utility.shopDB.seek(sfp);   //seek ShopPos (describes file position for Shop)
             sObj = (ShoppingObject)Utility.shopDB.readObject();
             sObj.setSelectOpt("Y");
             // updateObject returns the record's pointer after the update, so the old index entry
             // is replaced with one holding that pointer.
             nfp = Utility.shopDB.updateObject(sObj,sfp);   //update selection for Shopping
             Utility.shopIdx.remove(m);                              //remove entry from Shopping Index
             Utility.shopIdx.add(new Index2Obj(sObj.getDescr(),sObj.getFoodOrOther(),nfp));   //add entry with new file pointer
            }
         catch(Exception se)
          {}
        Collections.sort(Utility.shopIdx);
        updatePerpList();
      }
   }

  /**
   * Clears perpItems and re-reads each record in index order; a record that fails to read is
   * skipped, and the model is notified once at the end.
   */
  public static void updatePerpList()
  { long fp;
    Index2Obj i2Obj;
    ShoppingObject sObj;
    if (!perpItems.isEmpty())
               perpItems.clear();
    int g,gCnt = 0;
    //--- get index to shopping list
    if (Utility.shopIdx != null)
        gCnt = Utility.shopIdx.size();
    for (g = 0; g < gCnt; g++)
     {  i2Obj = (Index2Obj)Utility.shopIdx.get(g);
        fp = i2Obj.getFilePtr();   //acquire file pointer
        try{ Utility.shopDB.seek(fp);   //seek shopping file position
             sObj = (ShoppingObject)Utility.shopDB.readObject();
             perpItems.add(sObj);
           }
        catch(Exception readErr)
        {}
     }
    UpdShopIdx = false;
    perpLstModel.setChange();
  }

  /**
   * Runs two passes: each record is updated at its pointer with the new select value, and then the
   * whole index is rebuilt by scanning shopDB from its first record.
   */
  void resetAll(String ynVal)
  { long fp,recCnt;
    long n;
    int m = -1;
    ShoppingObject sObj = null;
    Index2Obj i2Obj = null;

    //--- get index to shopping list
    int g,gCnt = 0;
    if (Utility.shopIdx != null)
        gCnt = Utility.shopIdx.size();
    for (g = 0; g < gCnt; g++)
     {  i2Obj = (Index2Obj)Utility.shopIdx.get(g);
        fp = i2Obj.getFilePtr();   //acquire file pointer
        try{ Utility.shopDB.seek(fp);   //seek shopping file position
             sObj = (ShoppingObject)Utility.shopDB.readObject();
             sObj.setSelectOpt(ynVal);
             Utility.shopDB.updateObject(sObj,fp);
           }
        catch(Exception updErr)
        {}
     }
     //-- rebuild the index
     recCnt = Utility.shopDB.getRecordCount();
     try{Utility.shopDB.firstRecord();}catch(Exception exp2){}
     if (!Utility.shopIdx.isEmpty())
        Utility.shopIdx.clear();
     ShoppingObject so = new ShoppingObject();
     fp = -1;
     // The count is taken before the scan; a failed read prints a message and leaves that record
     // out of the new index.
     for (n = 0; n < recCnt;n++)
         { try { so = (ShoppingObject) Utility.shopDB.readObject();
                 fp = Utility.shopDB.getReadPtr();
                 Utility.shopIdx.add(new Index2Obj(so.getDescr(),so.getFoodOrOther(),fp));
               }
           catch(Exception e2)
             { System.out.println("Error Building Shopping Index - During Reset");
               }

             }
     Collections.sort(Utility.shopIdx);
     updatePerpList();
  }
}
