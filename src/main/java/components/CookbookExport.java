/*
 * Lets the user pick several recipes from the shared recipe list and saves them as one serialized
 * Cookbook file that carries the recipes and the food records their database ingredients point to.
 * showCBExp shows the single instance built when the class loads. The button's listener asks for a
 * name and folder, strips the name to letters and digits, and passes it to createCookBook.
 * createCookBook reads the selected list entries, loads each recipe and its foods from the shared
 * databases held in Utility, and writes the whole Cookbook with an ObjectOutputStream. The list,
 * its model, both indexes and both databases are static Utility state shared with other code.
 */
package components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import utility.FoodIndexObj;
import utility.RecipeIndexObj;

//======================================================
class CookbookExport extends JFrame 
//======================================================
{
  //--------------------------------------------------------------------
  // Exports selection of recipes to a transportable cookbook
  //--------------------------------------------------------------------

  private  static CookbookExport cbExp = new CookbookExport();

  // Main display panel... holds all other components
  private JPanel PD = new JPanel();

  // Create cookbook button
  private JButton createCbkBtn;

  /**
   * Runs once, because the only instance is created in the static field initializer. Only the list
   * panel is added to the main panel, which fills the frame's centre.
   */
  private CookbookExport()
  //--------------------------------------------------------------------
  // Constructor
  //--------------------------------------------------------------------
  {
     super("EXPORT RECIPES to a PORTABLE COOKBOOK");
     PD.setLayout(new BorderLayout());
     PD.setBackground(Color.lightGray);
     PD.setBorder(BorderFactory.createLoweredBevelBorder());

     JPanel topPnl = new JPanel();
     topPnl.setLayout(new BorderLayout());
     topPnl.setBorder(BorderFactory.createEtchedBorder());
     JEditorPane cbkInfo = new JEditorPane("text/html",getCBKInfo());
     cbkInfo.setEditable(false);
     cbkInfo.setBackground(new Color(255,228,225));

     PD.add(getListPanel(),BorderLayout.CENTER);

     getContentPane().add(PD,BorderLayout.CENTER);

     // Closing the window only hides it, so the one frame keeps its list and selection and
     // showCBExp can show it again.
     addWindowListener(new WindowAdapter()
     {
       public void windowClosing(WindowEvent e)
       {setVisible(false);}
     });
     // The frame is sized to 70% of the main form's width and height.
     setSize((int) Math.round(Mealform5.mf_width * 0.7),
             (int) Math.round(Mealform5.mf_height * 0.7));
     // Centres the frame using the screen size that Mealform5 holds.
     setLocation(Math.round(Mealform5.scrDim.width - getWidth())/2,
                 Math.round(Mealform5.scrDim.height - getHeight())/2);
     setResizable(false);
  }

  /**
   * Replaces the shared Utility.recipeList with a new JList on the shared model loaded from
   * Utility.recipeIdx. createCookBook later reads the user's selection through that same static
   * field.
   */
  private JPanel getListPanel()
  //-----------------------------------------------------
  // Scrollable list of Recipe names & button creating the Cookbook
  //-----------------------------------------------------
  {
     JPanel cbookPanel  = new JPanel();
     cbookPanel.setLayout(new BorderLayout());
     cbookPanel.setBorder(BorderFactory.createLoweredBevelBorder());
     Utility.recLstModel.setData(Utility.recipeIdx);
     Utility.recipeList  = new JList(Utility.recLstModel);
     Utility.recipeList.setFont(Utility.medFont);
     Utility.recipeList.setToolTipText("<html><body bgColor = white>"+
                               "<font color =red>To select multiple recipes, hold down the...<br>"+
                               "<li>[Shift] key for a block of contiguous recipes<br>" +
                               "<li>[Ctrl] key for a selection of non-contiguous recipes "+
                               "</font>"+
                               "</body></html>");
     JScrollPane recipePane = new JScrollPane();
     recipePane.setBorder(BorderFactory.createEtchedBorder());
     recipePane.setBackground(Color.gray);
     recipePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
     recipePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
     recipePane.getViewport().add(Utility.recipeList);

     JLabel recListHdr = new JLabel("SELECT RECIPES for the COOKBOOK");
     recListHdr.setFont(Utility.mlargelblFont);
     recListHdr.setHorizontalAlignment(SwingConstants.CENTER);
     recipePane.setColumnHeaderView(recListHdr);
     // Selection mode - allow contiguous and non-contiguous selections.
     Utility.recipeList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
     // Create Cookbook button
     createCbkBtn = new JButton("CREATE PORTABLE COOKBOOK");
     createCbkBtn.setFont(Utility.lblFont);
     createCbkBtn.setMargin(new Insets(1,1,1,6));
     // Runs on the Swing event thread, so the chooser and every alert raised inside createCookBook
     // block until the user answers them.
     createCbkBtn.addActionListener(new ActionListener()
     {
       public void actionPerformed(ActionEvent e)
       {
          String newDirName = null;
          String newCbkName = null;
          // Exports start in a cookbooks folder under the program path, which is created when it
          // does not exist.
          String cbPath = Mealform5.mfPath + "/cookbooks";
          File cbdir = new File(cbPath);
          if (!cbdir.exists())
          {
             cbdir.mkdir();
          }
          JFileChooser fc = new JFileChooser();
          fc.setDialogTitle("Enter a name for the Cookbook file");
          fc.setCurrentDirectory(cbdir);
          // Directories can be chosen as well, so the code below must work out both a name and a
          // target folder from one selection.
          fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
          int returnVal = fc.showDialog(CookbookExport.this,"EXPORT");
          if (returnVal == JFileChooser.APPROVE_OPTION)
          {
             // The chooser's name for the selection becomes the cookbook name. If the selection is
             // a directory, the file goes inside it under that directory's name; otherwise it goes
             // in the parent folder.
             newCbkName = fc.getName(fc.getSelectedFile());
             File where = fc.getSelectedFile();
             if (! where.isDirectory())
             {where = where.getParentFile();}
             newDirName = where.getAbsolutePath();
          }
          // Cancelling leaves both values null, so the export ends with no message.
          if (newCbkName == null || newCbkName.trim().length() == 0) {return;}
          if (newDirName == null || newDirName.trim().length() == 0) {return;}
          // The button is disabled until createCookBook returns, which stops a second export from
          // starting while alerts are open.
          createCbkBtn.setEnabled(false);
          StringBuffer cbkDesc = new StringBuffer(newCbkName);
          StringBuffer cbkFileName = new StringBuffer();
          // Only letters and digits are kept. For example, "My Cookbook #1" becomes "MyCookbook1".
          for(int i = 0;i<cbkDesc.length();i++)
          {
            if (Character.isLetterOrDigit(cbkDesc.charAt(i)))
            {cbkFileName.append(cbkDesc.charAt(i));}
          }
          // No extension is added; the stripped name is the whole file name.
          String cbkFullPath = newDirName + "/" + cbkFileName;
          // The same stripped text is used as the cookbook's name, as the tag set on each recipe,
          // and as the file name.
          createCookBook(String.valueOf(cbkFileName),cbkFullPath);
          createCbkBtn.setEnabled(true);
       }
     });
     JPanel btnPanel = new JPanel();
     btnPanel.setBorder(BorderFactory.createLoweredBevelBorder());
     btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
     btnPanel.add(createCbkBtn);

     cbookPanel.add(recListHdr,BorderLayout.NORTH);
     cbookPanel.add(recipePane,BorderLayout.CENTER);
     cbookPanel.add(btnPanel,BorderLayout.SOUTH);
     return cbookPanel;
  }

  /**
   * Builds the HTML help text for the editor pane created in the constructor.
   */
  private String getCBKInfo()
  //----------------------------------------------------------
  // Create HTML info string
  //----------------------------------------------------------
  {
      String cbi  = "<font size =\"-2\" face =\"Verdana, Arial, Helvetica, Sans\" color = #556B2F>"+
                    "Mealformation Cookbook is a selection of recipes packaged in a file that can be imported by other Mealformation software users."+
                    "Select recipes that you want to include in your cookbook file... to be imported by other Mealformation users."+
                    "Hold down the <Ctrl> key as you click on mulitple recipe names."+
                    "</font>";
      return "<html><body bgcolor=#FFE4E1>"+cbi+"</body></html>";
  }
  
  /**
   * Expects every selected list value to be a RecipeIndexObj, since each one is cast. A read
   * failure for a recipe or a food shows an alert and the export carries on. The file is still
   * written when every read fails, which gives a cookbook with no recipes.
   */
  private void createCookBook(String cbkName,String fullPathName)
  //-------------------------------------------------------------------
  // Create Cookbook object and write to file
  //-------------------------------------------------------------------
  {
     Object selValues[] = Utility.recipeList.getSelectedValues();
     // With nothing selected, the user is told and no file is created.
     if (selValues == null || selValues.length < 1)
     {
         JOptionPane.showMessageDialog(createCbkBtn,
                                       "You must select recipes, before creating a cookbook",
                                       "ALERT",
                                       JOptionPane.ERROR_MESSAGE);
         return;
     }

     RecipeIndexObj[] selRecipes  = new RecipeIndexObj[selValues.length];

     for (int p = 0;p < selValues.length;p++)
     {
        selRecipes[p] = (RecipeIndexObj) selValues[p];
     }

     Iterator recDt;
     int n;
     RecipeObject recMsObj;
     FoodIndexObj fio;
     // The cookbook takes its name from the stripped file name passed in by the button listener.
     Cookbook newCBK = new Cookbook(cbkName);
     for (int i = 0; i< selRecipes.length; i++)
     {
         try
         {
            // Each recipe is read from the recipe database at the offset held in its index entry;
            // a failed read is reported and that recipe is left out.
            Utility.recipeDB.seek(selRecipes[i].getFilePtr());
            recMsObj = (RecipeObject) Utility.recipeDB.readObject();
            if (recMsObj != null)
            {
              // Each recipe is tagged with the cookbook name before it is added.
              recMsObj.setCookbook(cbkName);
              newCBK.addRecipe(recMsObj);
              recDt = recMsObj.getIngreds();
              while (recDt.hasNext())
              {
                 CompItem recDtObj = (CompItem) recDt.next();
                 // Only ingredients whose source is "foodDB" (compared without case) bring their
                 // food record along. Other ingredients add nothing beyond the recipe itself.
                 if (recDtObj.getSource().equalsIgnoreCase("foodDB"))
                 {
                    // Looks the food up by a probe index entry built from the ingredient's three
                    // key values.
                    n = Utility.foodIdx.indexOf(new FoodIndexObj(recDtObj.getKeyValue1(),
                                                                 recDtObj.getKeyValue2(),
                                                                 recDtObj.getKeyValue3(),
                                                                 2L));
                    // A food missing from the index, or one whose file pointer is -1, is skipped
                    // without any message.
                    if (n != -1)
                    {
                       fio = (FoodIndexObj) Utility.foodIdx.get(n);
                       long fp = fio.getFilePtr();
                       if (fp != -1)
                       {
                          try
                          {
                            Utility.foodDB.seek(fp);
                            FoodObject fdObj  = (FoodObject) Utility.foodDB.readObject();
                            if (fdObj != null)
                            {
                                newCBK.addFood(fdObj);
                            }
                          }
                          catch (Exception exp2)
                          {
                            // A failed food read leaves the recipe in the cookbook and names only
                            // the ingredient.
                            JOptionPane.showMessageDialog(createCbkBtn,
                                                          recDtObj.getDescr() + " could not be read... it is not in the cookbook",
                                                          "ALERT",
                                                          JOptionPane.ERROR_MESSAGE);
                          }
                       }
                    }
                 }
              }
            }
         }
         catch (Exception ioe)
         {
            // The alert names the recipe by the first key of its index entry.
            JOptionPane.showMessageDialog(createCbkBtn,
                                          selRecipes[i].getKeyValue1() + " could not be read... it is not in the cookbook",
                                          "ALERT",
                                          JOptionPane.ERROR_MESSAGE);
         }
     }

     // The file stream is closed also when the header or the cookbook cannot be written.
     try (FileOutputStream cbkout = new FileOutputStream(fullPathName))
     {
       //create selected cookbook
       ObjectOutputStream cbkfile = new ObjectOutputStream(cbkout);
       // The whole Cookbook is written as one object. Any IOException during serialization goes to
       // the error alert below.
       cbkfile.writeObject(newCBK);
       // Closing the object stream flushes its buffered bytes to the file before success is
       // reported.
       cbkfile.close();
       String msg = cbkName+" has been created";
       JOptionPane.showMessageDialog(createCbkBtn,
                                     msg,
                                     "ALERT",
                                     JOptionPane.INFORMATION_MESSAGE);
     }
     catch (IOException ioe)
     {
       String msg = cbkName + " was not created... an error occurred during processing";
       JOptionPane.showMessageDialog(createCbkBtn,
                                     msg,
                                     "ALERT",
                                     JOptionPane.ERROR_MESSAGE);
     }
  }

  /**
   * Every call shows and returns the same frame, with whatever list selection it was left with.
   */
  protected static CookbookExport showCBExp()
  //------------------------------------------------------------------
  // Shows the export window
  //------------------------------------------------------------------
  {
    cbExp.setVisible(true);
    return cbExp;
  }
}
