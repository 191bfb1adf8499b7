/*
 * Swing panel for editing recipes kept in the shared recipeDB record file, with recipeIdx as the
 * sorted in-memory index and recLstModel as the list built on it. Toolbar handlers add, save,
 * delete, search, print, export and import recipes. The ingredient tab reads the stored
 * RecipeObject at curRecIdx's file pointer, changes its CompItem list and writes it back through
 * saveRecipeDt or updRecipeView. The ingreds list and the recTotals array back the three tables,
 * and calRecNutrTotals refills recTotals before the totals model is told to refresh. recEditMode
 * records whether the description on screen is a new recipe, an update or finished, and a selected
 * save button marks unsaved edits.
 */
package components;

import static components.Mealform5.cellHt;
import static components.Mealform5.scrnX;
import static components.Utility.DEBUG;
import static components.Utility.foodDB;
import static components.Utility.foodIdx;
import static components.Utility.getPluralityValues;
import static components.Utility.medFont;
import static components.Utility.mfGreen;
import static components.Utility.mlargelblFont;
import static components.Utility.recLstModel;
import static components.Utility.recipeDB;
import static components.Utility.recipeIdx;
import static components.Utility.selectedObject;
import static components.Utility.slblFont;
import static components.Utility.smallFont;
import static components.Utility.updUnits;
import static components.Utility.updUom;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import models.MFNutrCellRenderer;
import models.RecIngredModel;
import models.RecNutritionModel;
import models.RecTotalModel;

import utility.DecFracField_AE;
import utility.FoodIndexObj;
import utility.LocateFoodScr;
import utility.LocateRecScr;
import utility.MFTextFieldLimit;
import utility.RecipeIndexObj;

/**
 * The panel holds one recipe at a time; the fields at the end track which stored record that is,
 * whether it is new, and the Swing parts the handlers reach into.
 */
public class RecipePanel extends JPanel
{
	/**
	 * ingreds must exist before getRecipePane runs, because the ingredient and nutrition tabs
	 * built there are handed this list. Button size scales with scrnX: at 1.5 each toolbar button
	 * prefers 165 by 45 pixels.
	 */
	public RecipePanel()
	{
		ingreds = new ArrayList();
		butInsets=new Insets(1,8,1,8);
		btnSize = new Dimension((int)Math.round(scrnX*110), (int)Math.round(scrnX*30));
		recPanel = new BdPanel();
		this.setLayout(new BorderLayout());
		this.setBackground(Color.lightGray);
		recPanel = new BdPanel();
		recPanel.setFont(medFont);
		getRecipePane(recPanel);
		searchPane = new JOptionPane();
		this.add(recPanel,BorderLayout.CENTER);
	}

	/**
	 * Label with an etched border and a caller-chosen font, used for the RECIPE caption.
	 */
	class BdLabel extends JLabel
	{
		BdLabel(String t,Font f)
		{
			super(t);
			setBorder(BorderFactory.createEtchedBorder());
			this.setFont(f);
		}
	}
   
	/**
	 * Panel that only adds an etched border; used for the outer panel and several tab panels.
	 */
	class BdPanel extends JPanel
	{
		BdPanel()
		{
			setBorder(BorderFactory.createEtchedBorder());
		}
	}
   
	/**
	 * Panel that wears a caller-supplied border, used for the bevelled header and the top section.
	 */
	class BorderPane extends JPanel
	{
		BorderPane(Border b)
		{
			setBorder(b);
		}
	}

	/**
	 * Builds the whole recipe screen into PD: a header card that swaps between a title button and
	 * the import progress bar, a top section with toolbar, description, rating and servings, and a
	 * tabbed area for ingredients, instructions and nutrition. setUpFormats runs first because the
	 * servings field is created with integerFormat.
	 */
	void getRecipePane(BdPanel PD)
	{
		setUpFormats();
		PD.setLayout (new GridBagLayout());
		GridBagConstraints scr = new GridBagConstraints();
		scr.fill = GridBagConstraints.BOTH;
		scr.insets = new Insets(0, 0, 0, 0);
		recHdrBtn = new JButton("RECIPE DATABASE");
		recHdrBtn.setFont(mlargelblFont);
		recHdrBtn.setForeground(mfGreen);
		recHdrBtn.setHorizontalTextPosition(SwingConstants.LEFT);
		// Runs from 0 to 100 and receives ImportTask progress; it stays behind the title card
		// until an import starts.
		recProgressBar = new JProgressBar(0, 100);
        recProgressBar.setValue(0);
        recProgressBar.setStringPainted(true);
        recipeHdr = new BorderPane(BorderFactory.createLoweredBevelBorder());
        // The card names rHdrBtn and rProgressBar are the same strings ImportTask and done() pass
        // to show, so they must stay in step.
        recHdrLayout = new CardLayout();
        recipeHdr.setLayout(recHdrLayout);
        recipeHdr.add("rHdrBtn",recHdrBtn);
        recipeHdr.add("rProgressBar",recProgressBar); 
        recHdrLayout.show(recipeHdr,"rHdrBtn");
		BorderPane recTopPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());
		recTopPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbRecTop = new GridBagConstraints();
		gbRecTop.fill = GridBagConstraints.BOTH;
		gbRecTop.insets = new Insets(2, 2, 2, 2);
		JPanel recBtnPanel = new JPanel();
		recBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		recBtnPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		// Each toolbar icon is loaded from the classpath; a missing image leaves the icon null and
		// the button shows text only.
		java.net.URL newUrl = Mealform5.class.getResource("/images/new.gif");
		ImageIcon newIcon = null;
		if (newUrl != null)
		{ 
			Image img = Toolkit.getDefaultToolkit().getImage(newUrl);
			newIcon = new ImageIcon(img);
		}
		newRecBtn = new JButton("Add",newIcon);
		newRecBtn.setFont(slblFont);
		newRecBtn.setPreferredSize(btnSize);
		newRecBtn.setMnemonic(KeyEvent.VK_A);
		newRecBtn.setToolTipText(Utility.tipFormat("Add a Recipe<br>to the Database"));
		newRecBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{  
				// In demo mode Add is refused once the index holds more than 30 recipes; with 31
				// entries the message appears and the edit mode stays as it was.
				if(Mealform5.MFDEMO && Utility.recipeIdx != null && Utility.recipeIdx.size() > 30)
				{
					String demoMsg = "<html><body>This is a DEMO.... the limit on new "
							+"recipes has been exceeded"
							+"<br>purchase software online at http://www.vendor.example..."
							+"</body></html>";
					JOptionPane.showMessageDialog(recDescFld, demoMsg, 
							"DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE); 
					return;
				}
				// ADD unlocks the description field, but nothing is written until Save or an
				// ingredient action calls saveRecipeMs. clearRecFlds changes the instructions and
				// servings while the old description is still there, which can select the save
				// button, so it is deselected afterwards.
				recEditMode = Utility.ADD;
				recDescFld.setBackground(java.awt.Color.white);
				recDescFld.setEditable(true);
				recDescFld.requestFocus();
				clearRecFlds();
				saveRecBtn.setSelected(false);
			}
		});
		java.net.URL saveUrl = Mealform5.class.getResource("/images/savean.gif");
		ImageIcon saveIcon = null;
		if (saveUrl != null)
		{ 
			Image img = Toolkit.getDefaultToolkit().getImage(saveUrl);
			saveIcon = new ImageIcon(img);
		}
		java.net.URL saveDUrl = Mealform5.class.getResource("/images/save.gif");
		ImageIcon saveDIcon = null;
		if (saveDUrl != null)
		{ 
			Image img = Toolkit.getDefaultToolkit().getImage(saveDUrl);
			saveDIcon = new ImageIcon(img);
		}
		// The selected state of this button acts as the unsaved-changes flag: the field listeners
		// select it, and the selected icon then shows in place of the normal one.
		saveRecBtn = new JButton("SAVE" ,saveDIcon);
		saveRecBtn.setSelectedIcon(saveIcon);
		saveRecBtn.setSelected(false);
		saveRecBtn.setFont(slblFont);
		saveRecBtn.setPreferredSize(btnSize);
		saveRecBtn.setMnemonic(KeyEvent.VK_S);
		saveRecBtn.setToolTipText(Utility.tipFormat("Save the selected<br>Recipe"));
		saveRecBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{
				// Anything but a pending add is saved as an update of the record at curRecIdx.
				// Totals are then recomputed from ingreds and the totals table refreshed.
				if (recEditMode != Utility.ADD)
				{
					recEditMode = Utility.UPDATE;
				}
				saveRecipeMs();
				calRecNutrTotals();
				recTotModel.setChange();
			}
		});
		java.net.URL deleteUrl = Mealform5.class.getResource("/images/remove.gif");
		ImageIcon deleteIcon = null;
		if (deleteUrl != null)
		{ 
			Image img = Toolkit.getDefaultToolkit().getImage(deleteUrl);
			deleteIcon = new ImageIcon(img);
		}
		deleteRecBtn = new JButton("Delete" ,deleteIcon);
		deleteRecBtn.setFont(slblFont);
		deleteRecBtn.setPreferredSize(btnSize);
		deleteRecBtn.setMnemonic(KeyEvent.VK_D);
		deleteRecBtn.setToolTipText(Utility.tipFormat("Permanently Remove<br>the selected Recipe"));
		deleteRecBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{
				// Demo mode blocks deletion outright.
				if(Mealform5.MFDEMO)
				{
					String demoMsg = "<html><body>This is a DEMO.... you cannot delete "
							+"recipes"
							+"<br>purchase software online at http://www.vendor.example "
							+"</body></html>";
					JOptionPane.showMessageDialog(recDescFld, demoMsg, 
							"DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE); 
					return;
				}
				String tmp = String.valueOf(recDescFld.getText());
				// In ADD mode, or with no description, there is no stored record to remove, so
				// Delete acts as cancel: the field is locked again and the screen cleared.
				if(recEditMode==Utility.ADD || tmp==null || tmp.trim().length()<1)
				{
					recDescFld.setBackground(java.awt.Color.lightGray);
					recDescFld.setEditable(false);
					srvCnt.requestFocus();
					recEditMode = Utility.DONE;
					saveRecBtn.setSelected(false);
					clearRecFlds();
					return;
				}
				String delmsg = "ARE YOU SURE?...do you really want to delete "+
				String.valueOf(recDescFld.getText());
				// Any answer but Yes, including closing the dialog, leaves the record untouched
				// and ends the edit.
				int n = JOptionPane.showConfirmDialog(recDescFld, delmsg,
				"CAUTION: Deleting Recipe", JOptionPane.YES_NO_OPTION);
				if (n != JOptionPane.YES_OPTION)
				{
					recEditMode = Utility.DONE;
					saveRecBtn.setSelected(false);
					return;
				}
				recEditMode = Utility.DELETE;
				try
				{
					// The record at curRecIdx's pointer is removed from recipeDB and its entry
					// from the index, and the list model gets the new size. curRecIdx becomes null
					// because no record is on screen any more. An IOException is only printed, and
					// the mode still returns to DONE.
					long curPtr = curRecIdx.getFilePtr();
					recipeDB.seek(curPtr);
					recipeDB.delete();
					recipeIdx.remove(curRecIdx);
					curRecIdx = null;
					Collections.sort(recipeIdx);
					recLstModel.changeList(recipeIdx.size());  
					clearRecFlds();
					recIngrModel.setChange();
					recNutrModel.setChange();
					recTotModel.setChange();
				}
				catch (IOException ioe)
				{
					System.out.println("ERROR DELETING RECIPE MASTER: "+ioe.getMessage());
				}                                  
				recEditMode = Utility.DONE;
				saveRecBtn.setSelected(false);
			}
		});
		java.net.URL searchUrl = Mealform5.class.getResource("/images/find.gif");
		ImageIcon searchIcon = null;
		if (searchUrl != null)
		{ 
			Image img = Toolkit.getDefaultToolkit().getImage(searchUrl);
			searchIcon = new ImageIcon(img);
		}
		searchRecBtn = new JButton("Search" ,searchIcon);
		searchRecBtn.setFont(slblFont);
		searchRecBtn.setPreferredSize(btnSize);
		searchRecBtn.setMnemonic(KeyEvent.VK_H);
		searchRecBtn.setToolTipText(Utility.tipFormat("Find and Retrieve<br> a Recipe from the Database"));
		searchRecBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{
				// selectedObject is a shared static filled by the search screen; clearing it first
				// means that null afterwards is read as no choice made.
				selectedObject = null;
				searchDialog = searchPane.createDialog(recDescFld , "SEARCH RECIPE DATABASE");
				LocateRecScr locRecipeMs = new LocateRecScr(searchDialog, "SEARCH RECIPE DATABASE");
				locRecipeMs.setVisible(true);     
				if (selectedObject != null)
				{
					// The chosen recipe becomes current: its pointer is kept, the description is
					// locked, and the stored record is read to fill the fields.
					curRecIdx = (RecipeIndexObj)selectedObject;
					foundFilePtr = curRecIdx.getFilePtr();
					recDescFld.setEditable(false);
					recDescFld.setBackground(java.awt.Color.lightGray);
					recEditMode = Utility.DONE;
					saveRecBtn.setSelected(false);
					try
					{
						recipeDB.seek(foundFilePtr);
						RecipeObject curRecMsObj = (RecipeObject)recipeDB.readObject(); 
						recDescFld.setText(curRecMsObj.getDescr());
						instrucPane.setText(curRecMsObj.getInstruct());
						srvCnt.setText(Integer.toString(curRecMsObj.getServCnt()));
						// The stored rating string picks one radio; a value other than Good,
						// Better or Best leaves the radios as they were.
						if (curRecMsObj.getRating().compareTo("Good") == 0)
						{
							goodRadio.setSelected(true);
							betterRadio.setSelected(false);
							bestRadio.setSelected(false);
						}
						else if (curRecMsObj.getRating().compareTo("Better") == 0)
						{
							goodRadio.setSelected(false);
							betterRadio.setSelected(true);
							bestRadio.setSelected(false);
						}
						else if (curRecMsObj.getRating().compareTo("Best") == 0)
						{
							goodRadio.setSelected(false);
							betterRadio.setSelected(false);
							bestRadio.setSelected(true);
						}
						// ingreds is rebuilt from the stored items, and calcNutrValues runs on
						// each one before it is listed, so the totals computed next use freshly
						// calculated values.
						ingreds.clear();
						Iterator ilst = curRecMsObj.getIngreds();
						while (ilst.hasNext())
						{
							CompItem rd = (CompItem)ilst.next();
							rd.calcNutrValues();
							ingreds.add(rd);
						}
						calRecNutrTotals();
						recIngrModel.setChange();
						recNutrModel.setChange(); 
						recTotModel.setChange();
					}                
					catch (Exception ioer)
					{
						System.out.println("FP ERROR on loading after Search Recipe... "
								+ioer.getMessage());
						clearRecFlds();
					}                               
				}
				saveRecBtn.setSelected(false);
			}
		});
		java.net.URL printUrl = Mealform5.class.getResource("/images/print.gif");
		ImageIcon printIcon = null;
		if (printUrl != null)
		{ 
			Image img = Toolkit.getDefaultToolkit().getImage(printUrl);
			printIcon = new ImageIcon(img);
		}
		prtRecBtn = new JButton("Print",printIcon);
		prtRecBtn.setFont(slblFont);
		prtRecBtn.setPreferredSize(btnSize);
		prtRecBtn.setMnemonic(KeyEvent.VK_P);
		prtRecBtn.setToolTipText(Utility.tipFormat("Print the selected Recipe"));
		prtRecBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{  
				// Demo mode blocks printing.
				if(Mealform5.MFDEMO)
				{
					String demoMsg = "<html><body>This print option is not available in the DEMO"
							+"<br>purchase software online at http://www.vendor.example..."
							+"</body></html>";
					JOptionPane.showMessageDialog(recDescFld, demoMsg, 
							"DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE); 
					return;
				}
				String rDesc = String.valueOf(recDescFld.getText());
				// Printing saves first, so the printout matches the stored record. The rating is
				// derived from the radios the same way saveRecipeMs does it, and RecipePrint gets
				// the live ingreds list. The print button stays disabled for a one-second pause
				// after the RecipePrint is created.
				if (rDesc != null && rDesc.trim().length()>0)
				{
					if (recEditMode != Utility.ADD)
					{
						recEditMode = Utility.UPDATE;
					} 
					saveRecipeMs();    
					prtRecBtn.setEnabled(false);
					String rRating;
					if (bestRadio.isSelected())
						rRating = "Best";
					else if (betterRadio.isSelected())
						rRating = "Better";
					else
						rRating = "Good";
					RecipePrint prtRecipe = new RecipePrint(rDesc,
								String.valueOf(srvCnt.getText()),
								ingreds,
								String.valueOf(instrucPane.getText()),
								rRating,
								recHdrBtn);
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ie)
					{      
					}      
					prtRecBtn.setEnabled(true);
					return;
				}
				String emsg = " You must select or create a recipe before printing";
				JOptionPane.showMessageDialog(recDescFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
			}
		});
		java.net.URL exportUrl = Mealform5.class.getResource("/images/export.gif");
		ImageIcon exportIcon = null;
		if (exportUrl != null)
		{ 
			Image img = Toolkit.getDefaultToolkit().getImage(exportUrl);
			exportIcon = new ImageIcon(img);
		}
		expRecBtn = new JButton("Export",exportIcon);
		expRecBtn.setFont(slblFont);
		expRecBtn.setPreferredSize(btnSize);
		expRecBtn.setMnemonic(KeyEvent.VK_X);
		expRecBtn.setToolTipText(Utility.tipFormat("Create a recipe document;<br> or a Portable Cookbook"));
		expRecBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{  
				if(Mealform5.MFDEMO)
				{
					String demoMsg = "<html><body>This feature is not available in the DEMO..."
							+"<br>purchase software online at http://www.vendor.example..."
							+"</body></html>";
					JOptionPane.showMessageDialog(recDescFld, demoMsg, 
							"DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE); 
					return;
				}
				// Two export choices: a single recipe document through doRecExp, or a portable
				// cookbook through CookbookExport.showCBExp. Cancelling the chooser gives null and
				// nothing happens.
				Object[] opts={"Recipe Document","CookBook File"};
				Object selOption = JOptionPane.showInputDialog(null,"Choose an Option","Export",
									  JOptionPane.INFORMATION_MESSAGE,null,opts,opts[0]);
				if (selOption == null)
				{
					return;
				}
				if (selOption.equals(opts[0]))
				{
					doRecExp();
				}
				else if (selOption.equals(opts[1]))
				{
					CookbookExport.showCBExp();
				}
			}
		});
		java.net.URL importUrl = Mealform5.class.getResource("/images/import.gif");
		ImageIcon importIcon = null;
		if (importUrl != null)
		{ 
			Image img = Toolkit.getDefaultToolkit().getImage(importUrl);
			importIcon = new ImageIcon(img);
		}
		impRecBtn = new JButton("Import",importIcon);
		impRecBtn.setFont(slblFont);
		impRecBtn.setPreferredSize(btnSize);
		impRecBtn.setMnemonic(KeyEvent.VK_X);
		impRecBtn.setToolTipText(Utility.tipFormat("Import recipes from a Portable Cookbook")); 
		impRecBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{  
				if(Mealform5.MFDEMO)
				{
					String demoMsg = "<html><body>This feature is not available in the DEMO..."
							+"<br>purchase software online at http://www.vendor.example..."
							+"</body></html>";
					JOptionPane.showMessageDialog(recDescFld, demoMsg, 
							"DEMO RESTRICTION", JOptionPane.ERROR_MESSAGE); 
					return;
				}
				String impCbkName = null; 
				// The chooser opens in the cookbooks folder under mfPath. A file named
				// mfcookbook.exe, matched ignoring case and surrounding spaces, is imported under
				// the cookbook name mfcookbook; any other file uses its own name.
				JFileChooser fc2 = new JFileChooser(new File(cbPath));
				int returnVal = fc2.showDialog(RecipePanel.this, "IMPORT");
				if(returnVal == JFileChooser.APPROVE_OPTION)
				{
					String getName = fc2.getSelectedFile().getName();
					if (getName != null && getName.trim().equalsIgnoreCase("mfcookbook.exe"))
						impCbkName = "mfcookbook";
					else
						impCbkName = getName;
					String impFile = String.valueOf(fc2.getSelectedFile().getAbsolutePath());
					if (impFile == null || impFile.trim().length() <= 0
							|| impCbkName == null || impCbkName.trim().length() <=0)
					{
						JOptionPane.showMessageDialog(recDescFld,"Please Select a Cookbook","ALERT", 
						JOptionPane.ERROR_MESSAGE);
						return;  
					}
					importCookBook(impCbkName,impFile);
				}
			}
		});
		// Toolbar order, left to right: Add, Save, Delete, Search, Print, Export, Import.
		recBtnPanel.add(newRecBtn);
		recBtnPanel.add(saveRecBtn);
		recBtnPanel.add(deleteRecBtn);
		recBtnPanel.add(searchRecBtn);
		recBtnPanel.add(prtRecBtn);
		recBtnPanel.add(expRecBtn);
		recBtnPanel.add(impRecBtn);
		BdLabel recNameLbl = new BdLabel(" RECIPE ",mlargelblFont);
		// The description starts locked and grey. Only Add unlocks it, and saving, deleting or
		// loading locks it again, so an existing recipe's description is never edited through this
		// field.
		recDescFld = new JTextField(30);
		recDescFld.setDocument(new MFTextFieldLimit(75));
		recDescFld.setFont(medFont);
		recDescFld.setToolTipText("");
		recDescFld.setBackground(java.awt.Color.lightGray);
		recDescFld.setEditable(false);
		// Enter in the description marks the recipe unsaved when text is present and moves focus
		// to the servings field.
		recDescFld.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(recDescFld.getText() != null && String.valueOf(recDescFld.getText()).trim().length()>0)
				{
					saveRecBtn.setSelected(true);	
				}
				srvCnt.requestFocus();
			}
		});
		JPanel ratingPanel = new JPanel();
		ratingPanel.setLayout(new GridLayout(1,4));
		JLabel ratingLbl = new JLabel("RATING:");
		ratingLbl.setFont(slblFont);
		ratingLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		ratingPanel.add(ratingLbl);
		// The ButtonGroup keeps exactly one rating chosen, with Good as the default. Each radio
		// marks the recipe unsaved only while a description is present.
		ButtonGroup rating = new ButtonGroup();
		goodRadio = new JRadioButton("Good", true);
		goodRadio.setFont(medFont);
		goodRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(recDescFld.getText() != null && String.valueOf(recDescFld.getText()).trim().length()>0)
				{
					saveRecBtn.setSelected(true);	
				}
			}
		});
		rating.add(goodRadio);
		ratingPanel.add(goodRadio);
		betterRadio = new JRadioButton("Better", false);
		betterRadio.setFont(medFont);
		betterRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(recDescFld.getText() != null && String.valueOf(recDescFld.getText()).trim().length()>0)
				{
					saveRecBtn.setSelected(true);	
				}
			}
		});
		rating.add(betterRadio);
		ratingPanel.add(betterRadio);
		bestRadio = new JRadioButton("Best", false);
		bestRadio.setFont(medFont);
		bestRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(recDescFld.getText() != null && String.valueOf(recDescFld.getText()).trim().length()>0)
				{
					saveRecBtn.setSelected(true);	
				}
			}
		});
		rating.add(bestRadio);
		ratingPanel.add(bestRadio); 
		JPanel recSrvPanel = new JPanel();
		recSrvPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JLabel rSrv = new JLabel("SERVINGS");
		rSrv.setFont(slblFont);
		// Servings are edited with integerFormat, so no grouping separators appear. Every text
		// change, including the reset to 0 in clearRecFlds, marks the recipe unsaved while a
		// description is present.
		srvCnt = new JFormattedTextField(integerFormat);
		srvCnt.setColumns(4);
		srvCnt.setFont(medFont);
		srvCnt.getDocument().addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				if(recDescFld.getText()!=null && String.valueOf(recDescFld.getText()).trim().length()>0)
				{
					saveRecBtn.setSelected(true);	
				}
			}
			public void removeUpdate(DocumentEvent e)
			{
				if(recDescFld.getText()!=null && String.valueOf(recDescFld.getText()).trim().length()>0)
				{
					saveRecBtn.setSelected(true);	
				}
			}
			public void insertUpdate(DocumentEvent e)
			{
				if(recDescFld.getText()!=null && String.valueOf(recDescFld.getText()).trim().length()>0)
				{
					saveRecBtn.setSelected(true);	
				}
			}
		});
		recSrvPanel.add(rSrv);
		recSrvPanel.add(srvCnt);
		// Row 0 gives the toolbar 9 columns. Row 1 holds the label (2 columns), the description (3
		// columns, taking spare width), the rating (3) and the servings (1).
		gbRecTop.gridx = 0;
		gbRecTop.gridy = 0;
		gbRecTop.gridwidth = 9;
		gbRecTop.gridheight = 1;
		gbRecTop.weightx = 10.0;
		recTopPanel.add(recBtnPanel,gbRecTop);
		gbRecTop.gridx = 0;
		gbRecTop.gridy = 1;
		gbRecTop.gridwidth = 2;
		gbRecTop.gridheight = 1;
		gbRecTop.weightx = 0.0;
		recTopPanel.add(recNameLbl,gbRecTop);
		gbRecTop.gridx = 2;
		gbRecTop.gridy = 1;
		gbRecTop.gridwidth = 3;
		gbRecTop.gridheight = 1;
		gbRecTop.weightx = 10.0;
		recTopPanel.add(recDescFld,gbRecTop);
		gbRecTop.gridx = 5;
		gbRecTop.gridy = 1;
		gbRecTop.gridwidth = 3;
		gbRecTop.gridheight = 1;
		gbRecTop.weightx = 0.0;
		recTopPanel.add(ratingPanel,gbRecTop);
		gbRecTop.gridx = 8;
		gbRecTop.gridy = 1;
		gbRecTop.gridwidth = 1;
		gbRecTop.gridheight = 1;
		gbRecTop.weightx = 1.0;
		recTopPanel.add(recSrvPanel,gbRecTop); 
		// The tab mnemonics I, S and N go to tabs 0, 1 and 2 in the order they are added.
		recipeTabs = new JTabbedPane();
		recipeTabs.addTab("INGREDIENTS", getIngredients());
		recipeTabs.addTab("INSTRUCTIONS" ,getInstructionPane());
		recipeTabs.addTab("NUTRITIONAL Values" ,getNutritionalValues());
		recipeTabs.setMnemonicAt(0,KeyEvent.VK_I);
		recipeTabs.setMnemonicAt(1,KeyEvent.VK_S);
		recipeTabs.setMnemonicAt(2,KeyEvent.VK_N);
		// Header in row 0, top section in rows 1 and 2, tabs in rows 3 to 9; only the tabs have
		// weighty, so they take all extra height.
		scr.gridx = 0;
		scr.gridy = 0;
		scr.gridwidth = 10;
		scr.gridheight = 1;
		PD.add(recipeHdr,scr);
		scr.gridx = 0;
		scr.gridy = 1;
		scr.gridwidth = 10;
		scr.gridheight = 2;
		scr.weightx = 10.0;
		PD.add(recTopPanel,scr);
		scr.gridx = 0;
		scr.gridy = 3; 
		scr.gridwidth = 10;
		scr.gridheight = 7;
		scr.weighty= 10.0;
		PD.add(recipeTabs,scr);
	}

	/**
	 * Writes the on-screen recipe to recipeDB according to recEditMode. ADD writes a new
	 * RecipeObject in cookbook MAIN and adds its index entry. Other modes read the stored record
	 * at curRecIdx, overwrite servings, instructions and rating, and replace the index entry with
	 * one holding the pointer returned by updateObject. The description is taken from the field
	 * only when adding, and ingredients are not touched here; the ingredient actions save those.
	 */
	private void saveRecipeMs()
	{
		String recDesc=String.valueOf(recDescFld.getText().trim());
		// Without a description nothing is saved, and the panel goes back to the locked DONE
		// state.
		if(recDesc==null||recDesc.trim().length()<1)
		{
			recDescFld.setBackground(java.awt.Color.lightGray);
			recDescFld.setEditable(false);
			recEditMode=Utility.DONE;
			saveRecBtn.setSelected(false);
			String emsg="You cannot save without a Recipe Description";
			JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
			return;
		}
		// With an empty index and no pending add there is no record to update, so the edit simply
		// ends.
		if(recipeIdx.isEmpty() && recEditMode!=Utility.ADD)
		{
			recEditMode=Utility.DONE;
			saveRecBtn.setSelected(false);
			return;
		}
		// The rating falls back to Good when neither Best nor Better is selected.
		String recRating=null;
		if(bestRadio.isSelected())
		{
			recRating = "Best";
		}
		else if(betterRadio.isSelected())
		{
			recRating = "Better";
		}
		else
		{
			recRating = "Good";
		}
		if(recEditMode==Utility.ADD)
		{
			// Duplicate check: a probe entry built from the description, MAIN and the rating is
			// looked up in the sorted index. A hit shows a warning and returns while still in ADD
			// mode, so the user can change the description and save again.
			Collections.sort(recipeIdx);
			if(recipeIdx.indexOf(new RecipeIndexObj(recDesc,"MAIN",recRating,2))!=-1)
			{
				String msg="A recipe with this description already exists; please alter the description";
				JOptionPane.showMessageDialog(recDescFld,msg,"WARNING: Duplicates are not Allowed",
				JOptionPane.ERROR_MESSAGE);
				return;
			}
			try
			{
				RecipeObject curRecMsObj =new RecipeObject("MAIN",recDesc);
				// Utility.mfInt turns the servings text into the stored count.
				curRecMsObj.setServCnt(Utility.mfInt(srvCnt.getText()));
				curRecMsObj.setInstruct(String.valueOf(instrucPane.getText()));
				curRecMsObj.setRating(recRating);
				// writeObject returns the new record's file pointer, which the index entry keeps.
				// The new entry becomes curRecIdx, so later ingredient actions work on this
				// record.
				long fp = recipeDB.writeObject(curRecMsObj);
				curRecIdx = new RecipeIndexObj(curRecMsObj.getDescr(),
							curRecMsObj.getCookbook(),
							curRecMsObj.getRating(),
							fp);
				recipeIdx.add(curRecIdx);
				Collections.sort(recipeIdx);
				recLstModel.changeList(recipeIdx.size());  
			}
			catch (IOException ioe)
			{
				// An IOException is only printed; the field is still locked below.
				System.out.println("FP ERROR on Save new recipe..." +ioe.getMessage());
			}
		}
		else
		{
			try
			{
				// With no recipe loaded curRecIdx is null; the exception is caught and printed,
				// and the field is still locked below.
				long curfp=curRecIdx.getFilePtr();          
				recipeDB.seek(curfp);
				RecipeObject curRecMsObj = (RecipeObject)recipeDB.readObject(); 
				curRecMsObj.setServCnt(Utility.mfInt(srvCnt.getText()));
				curRecMsObj.setInstruct(String.valueOf(instrucPane.getText()));
				curRecMsObj.setRating(recRating);
				// updateObject can return a pointer other than curfp, so the old index entry is
				// removed and a fresh one with nfp and the new rating is added, then the index is
				// sorted again.
				long nfp = recipeDB.updateObject(curRecMsObj,curfp);
    		    recipeIdx.remove(curRecIdx);
				curRecIdx = new RecipeIndexObj(curRecMsObj.getDescr(),
							curRecMsObj.getCookbook(),
							curRecMsObj.getRating(),
							nfp);
				recipeIdx.add(curRecIdx);    
				Collections.sort(recipeIdx);
				recLstModel.changeList(recipeIdx.size());    
			}
			catch (Exception ioe)
			{
				System.out.println("FP ERROR on Update recipe master... " +ioe.getMessage());
			}  
		}
		// Every path that reaches here ends the edit: field locked, save flag cleared, mode DONE.
		recDescFld.setBackground(java.awt.Color.lightGray);
		recDescFld.setEditable(false);
		saveRecBtn.setSelected(false);
		recEditMode=Utility.DONE;
		return;
	}

	/**
	 * Writes an already changed RecipeObject over the record at curRecIdx and moves the matching
	 * index entry, found with indexOf, to the pointer updateObject returns. It returns 1 on
	 * success and -1 when the entry is not in the index or any exception occurs, such as a null
	 * curRecIdx. Unlike saveRecipeMs it keeps the existing index entry object and changes only its
	 * pointer.
	 */
	private int saveRecipeDt(RecipeObject curRecMsObj)
	{
		int retVal=1;
		try
		{
			long curfp = curRecIdx.getFilePtr();         
			long nfp = recipeDB.updateObject(curRecMsObj,curfp);
			int m=recipeIdx.indexOf(curRecIdx);
 	    	if(m!=-1)
			{
				((RecipeIndexObj)recipeIdx.get(m)).setFilePtr(nfp);
				curRecIdx=((RecipeIndexObj)recipeIdx.get(m));
				recLstModel.changeList(recipeIdx.size());
			}
			else
			{
				retVal=-1;
			}
		}
		catch (Exception ioer)
		{
			retVal=-1;
		}
		return(retVal);
	} 

	/**
	 * Resets the screen to an empty recipe: no current record, empty instructions and description,
	 * servings 0, no ingredients, and both totals rows at zero. The instructions and servings
	 * change while the old description is still present, so their listeners can select the save
	 * button; the Add handler deselects it afterwards.
	 */
	private void clearRecFlds()
	{
		curRecIdx=null;
		instrucPane.setText("");  
		srvCnt.setText("0");
		recDescFld.setText("");       
		ingreds.clear();    
		// The zero strings match the text calRecNutrTotals writes: an integer for calories in
		// column 0 and decimal text for the 11 other nutrients.
		recTotals[0][0]="0";
		recTotals[0][1]="0.0";
		recTotals[0][2]="0.0";
		recTotals[0][3]="0.0";
		recTotals[0][4]="0.0";
		recTotals[0][5]="0.0";
		recTotals[0][6]="0.0";
		recTotals[0][7]="0.0";
		recTotals[0][8]="0.0";    
		recTotals[0][9]="0.0";
		recTotals[0][10]="0.0";
		recTotals[0][11]="0.0";
		recTotals[1][0]="0";
		recTotals[1][1]="0.0";
		recTotals[1][2]="0.0";
		recTotals[1][3]="0.0";
		recTotals[1][4]="0.0";
		recTotals[1][5]="0.0";
		recTotals[1][6]="0.0";
		recTotals[1][7]="0.0";
		recTotals[1][8]="0.0";     
		recTotals[1][9]="0.0";
		recTotals[1][10]="0.0";
		recTotals[1][11]="0.0";
		recIngrModel.setChange();
		recNutrModel.setChange();
		recTotModel.setChange();
	}
	
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< START PANE1<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
   
   
	JPanel getIngredients()
	{
		// Builds the ingredients tab: a table over ingreds with editable units and UOM columns,
		// and a column of six buttons. Edits follow one cycle: read the stored RecipeObject at
		// curRecIdx, alter its items, then pass it to updRecipeView or saveRecipeDt so the record,
		// ingreds and the tables change together.
		BdPanel PD = new BdPanel();
		PD.setLayout(new BorderLayout());
		recIngrModel = new RecIngredModel();
		recIngrModel.setData(ingreds);  
		recIngrTable = new JTable(recIngrModel);                        
		recIngrTable.setForeground(mfGreen);      
		recIngrTable.setFont(medFont);
		recIngrTable.getTableHeader().setFont(smallFont);
		recIngrTable.getTableHeader().setForeground(mfGreen);
		recIngrTable.setRowHeight(cellHt);
		recIngrTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round(scrnX*565),
					(int)Math.round(scrnX*100)));
		ingredPane = new JScrollPane(recIngrTable);     
		TableColumn RDetailColumn = null;
		// Preferred widths for the item, units and UOM columns: 160, 40 and 40.
		for(int i=0; i<3; i++)
		{
			RDetailColumn = recIngrTable.getColumnModel().getColumn(i);
			if(i==0)
			{              
				RDetailColumn.setPreferredWidth(160);
			}
			else if(i==1)
			{
				RDetailColumn.setPreferredWidth(40);
			}         
			else if(i==2)
			{
				RDetailColumn.setPreferredWidth(40);
			}         
		}   
		DefaultTableCellRenderer renderer0 = new DefaultTableCellRenderer();
		renderer0.setToolTipText(Utility.tipFormat("Click to Select Ingredient"));
		recIngrTable.getColumnModel().getColumn(0).setCellRenderer(renderer0);
		DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
		// Units are edited with a plain text field and UOM with UomTblEditor. The listener below
		// reads the new values from the statics updUnits and updUom, not from the model cell.
		recIngrTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JTextField())); 
		renderer1.setToolTipText(Utility.tipFormat("Double Click to Edit ** Units ** <br>" 
			+ "...as Decimal (e.g. '1.5') <br>"
			+ "... as Fraction (e.g. '1 1/2')"));
		recIngrTable.getColumnModel().getColumn(1).setCellRenderer(renderer1); 
		DefaultTableCellRenderer renderer2 = new DefaultTableCellRenderer();
		recIngrTable.getColumnModel().getColumn(2).setCellEditor(new UomTblEditor()); 
		renderer2.setToolTipText(Utility.tipFormat("Click to Convert UOM<br>" 
			+ "...ounces, grams pounds<br>"
			+ "...tsp, tbsp, liters, cups, etc."));    
		recIngrTable.getColumnModel().getColumn(2).setCellRenderer(renderer2);     
		recIngrTable.getModel().addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				// Only edits in column 1 or 2 are acted on. New units must pass DecFracField_AE: a
				// getDbl result of -1 is rejected as not a number, and zero or less is rejected as
				// well. getPluralityValues then gives the description and UOM wording for the new
				// amount.
				int row = e.getFirstRow();
				int col = e.getColumn();
				boolean okUpdate = false;
            	if(col==1 || col==2)
				{ 
					TableModel model = (TableModel)e.getSource();
					String columnName = model.getColumnName(col);
					String data = (String)model.getValueAt(row, col);
					CompItem dt = recIngrModel.getObj(row);
					// The edited item is rebuilt rather than changed in place: newDt copies the
					// line number, source and three keys, takes the new units or UOM, and
					// recalculates its nutrients.
					CompItem newDt = new CompItem();  
					if (columnName.equalsIgnoreCase("Units"))
					{
						DecFracField_AE unt = new DecFracField_AE();
						unt.setText(updUnits.trim());
						if(unt.getDbl()==-1)
						{
							String emsg = unt.getText() +" is not a valid decimal or fraction...";
							JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",
							JOptionPane.ERROR_MESSAGE);
							return;
						}
						else if(unt.getDbl()<=0)
						{
							String emsg = " ** Units ** must be greater than zero...";
							JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",
							JOptionPane.ERROR_MESSAGE);
							return;
						}
						okUpdate = true; 
						String[] value = getPluralityValues(dt.getKeyValue1(), updUnits.trim(),dt.getUom(),dt.getKeyValue2());     
						newDt.setLineNum(dt.getLineNum());
						newDt.setSource(dt.getSource());
						newDt.setDescr(value[0]);
						newDt.setUnits(updUnits.trim()); 
						newDt.setUom(value[1]);
						newDt.setKeyValue1(dt.getKeyValue1());
						newDt.setKeyValue2(dt.getKeyValue2());
						newDt.setKeyValue3(dt.getKeyValue3());
						newDt.calcNutrValues();       
					}
					if (columnName.equalsIgnoreCase("UOM"))
					{
						String[] value = getPluralityValues(dt.getKeyValue1(),dt.getUnits(),updUom,dt.getKeyValue2());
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
					if(!okUpdate)
					{
						return;
					}
					// The stored record swaps the old item for the new one, and updRecipeView
					// sorts, renumbers and saves it. Failures here, including having no current
					// record, are dropped without a message.
					try
					{ 
						recipeDB.seek(curRecIdx.getFilePtr());
						RecipeObject curRecMsObj = (RecipeObject)recipeDB.readObject(); 
						curRecMsObj.delIngred(dt);
						curRecMsObj.addIngredient(newDt);  
						updRecipeView(curRecMsObj);
					}                
					catch (Exception ioe)
					{
					}                     
				}
			}         
		});
		recIngrTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Ctrl+Delete or Ctrl+Backspace removes the selected ingredient from the stored
				// record; the tables refresh through updRecipeView.
				if(e.isControlDown() && (e.getKeyCode()==KeyEvent.VK_DELETE||e.getKeyCode()==KeyEvent.VK_BACK_SPACE))
				{
					String emsg ="";
					String curRecipe = "";
					curRecipe=String.valueOf(recDescFld.getText().trim());
					if(curRecipe==null || curRecipe.trim().length()<1)
					{
						emsg="You must select a Recipe";
						JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
						return;
					}
					int delRow = recIngrTable.getSelectedRow();
					if (delRow<0)
					{
						emsg= "Select a row before attempting to  delete";
						JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
						return;
					}
					try
					{
						CompItem delDt = recIngrModel.getObj(delRow);
						recipeDB.seek(curRecIdx.getFilePtr());
						RecipeObject curRecMsObj = (RecipeObject)recipeDB.readObject();
						curRecMsObj.delIngred(delDt);
						updRecipeView(curRecMsObj);
					}                
					catch (Exception eo)
					{
					}                     
				}                        
			}
		});
		BdPanel ingrBtnPanel =new BdPanel();
		ingrBtnPanel.setLayout(new GridLayout(6,1));
		ingrCloneBtn=new JButton("CloneIngreds");
		ingrCloneBtn.setFont(smallFont);
		ingrCloneBtn.setMnemonic(KeyEvent.VK_C);
		ingrCloneBtn.setMargin(butInsets);
		ingrCloneBtn.setToolTipText(Utility.tipFormat("Import the ingredients<br>"
			+ "from another recipe"));
		ingrCloneBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{
				String tmp = "";
				String emsg="";
				tmp = recDescFld.getText().trim();
				if(tmp==null||tmp.trim().length()<1)
				{
					emsg=" You must enter a recipe name before Copying ingredients";
					JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
					return;
				}
				// A recipe still being added is saved first, so curRecIdx points at a stored
				// record to copy into.
				if(recEditMode==Utility.ADD)
				{
					saveRecipeMs();
				}
				selectedObject = null;
				searchDialog = searchPane.createDialog(recDescFld , "COPY INGREDIENTS FROM EXISTING RECIPE");
				LocateRecScr locRecipeMs = new LocateRecScr(searchDialog, "COPY INGREDIENTS FROM EXISTING RECIPE");
				locRecipeMs.setVisible(true);
				long copyFilePtr = 0L;
				if (selectedObject != null)
				{ 
					RecipeIndexObj copyIdx=(RecipeIndexObj)selectedObject;
					copyFilePtr=copyIdx.getFilePtr();
					String copyName = copyIdx.getKeyValue1();
					// Copying a recipe onto itself is refused by a case-insensitive name match,
					// and a null name is refused too.
					if(copyName==null||copyName.equalsIgnoreCase(recDescFld.getText().trim()))
					{
						String ermsg = "You cannot copy from ->"+copyName+"... to -> "+tmp;
						JOptionPane.showMessageDialog(recDescFld,ermsg,"ERROR",JOptionPane.ERROR_MESSAGE);
						return;
					}
					try
					{
						// Both records are read from recipeDB. Each source item is added to the
						// stored record and to ingreds, then saveRecipeDt writes the record, and
						// the totals are recomputed before the totals model refreshes. Errors are
						// dropped.
						recipeDB.seek(curRecIdx.getFilePtr());
						RecipeObject curRecMsObj = (RecipeObject)recipeDB.readObject();
						recipeDB.seek(copyFilePtr);
						RecipeObject copyRecMsObj = (RecipeObject)recipeDB.readObject();
						Iterator copylst = copyRecMsObj.getIngreds();
						while (copylst.hasNext())
						{
							CompItem rd = (CompItem)copylst.next();
							curRecMsObj.addIngredient(rd);
							ingreds.add(rd);
						}
						if(saveRecipeDt(curRecMsObj)<0)
						{
							System.out.println("Error on recipe index fp2212");
						}
						recIngrModel.setChange();
						recNutrModel.setChange();
						calRecNutrTotals();
						recTotModel.setChange();
					}
					catch(Exception exc)
					{
					}                  
				}               
			}
		});
		JButton ingrFoodBtn = new JButton("AddFood");
		ingrFoodBtn.setFont(smallFont);
		ingrFoodBtn.setMargin(butInsets);
		ingrFoodBtn.setMnemonic(KeyEvent.VK_F);
		ingrFoodBtn.setToolTipText(Utility.tipFormat("Add an ingredient<br>"
			+ "from the food database"));
		ingrFoodBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{
				String tmp = "";
				String emsg="";
				tmp = String.valueOf(recDescFld.getText());
				if(tmp==null||tmp.trim().length()<1)
				{
					emsg=" You must enter a recipe name before selecting ingredients";
					JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
					return;
				}
				// The food search leaves a FoodIndexObj in selectedObject. The food record read
				// from foodDB supplies the ingredient: its serving size becomes the units, and its
				// description, UOM and food group become the three keys.
				selectedObject = null;
				searchDialog = searchPane.createDialog(recDescFld , "SELECT A FOOD ITEM FOR THIS RECIPE");
				LocateFoodScr locFood = new LocateFoodScr(searchDialog, "SELECT A FOOD ITEM FOR THIS RECIPE");
				locFood.setVisible(true);
				if (selectedObject != null)
				{ 
					curFoodIdx=(FoodIndexObj)selectedObject;
					foundFilePtr=curFoodIdx.getFilePtr();
					try
					{
						foodDB.seek(foundFilePtr);
						FoodObject fdObj = (FoodObject)foodDB.readObject();
						addCompItem("foodDB",fdObj.getDescr(),fdObj.getServSize(),fdObj.getUom(),
									fdObj.getDescr(),fdObj.getUom(),fdObj.getfdGroup());
					}     
					catch (Exception ioer)
					{
						System.out.println("FP ERROR on loading ingredient after Search... "
									+ioer.getMessage());
					}                  
				}               
			}
		});
		JButton ingrRecipeBtn = new JButton("AddRecipe");
		ingrRecipeBtn.setFont(smallFont);
		ingrRecipeBtn.setMnemonic(KeyEvent.VK_R);
		ingrRecipeBtn.setMargin(butInsets);
		ingrRecipeBtn.setToolTipText(Utility.tipFormat("Add another recipe<br>"
			+ "to the ingredient<br>" 
			+ "list of this recipe")); 
		ingrRecipeBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{
				String descr = String.valueOf(recDescFld.getText());
				String emsg = "";
				if(descr==null||descr.trim().trim().length()<1)
				{
					emsg=" You must enter a recipe name";
					JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
					return;
				}
				if(recEditMode==Utility.ADD)
				{
					saveRecipeMs();
				}
				selectedObject = null;
				searchDialog = searchPane.createDialog(recDescFld , "INCLUDE A RECIPE AS AN INGREDIENT");
				LocateRecScr locRecipeMs = new LocateRecScr(searchDialog, "INCLUDE A RECIPE AS AN INGREDIENT");
				locRecipeMs.setVisible(true);
				long ingrFilePtr=0L;
				if (selectedObject != null)
				{ 
					RecipeIndexObj ingrIdx=(RecipeIndexObj)selectedObject;
					ingrFilePtr=ingrIdx.getFilePtr();
					String ingrRecipe=ingrIdx.getKeyValue1();
					if(ingrRecipe==null||ingrRecipe.equalsIgnoreCase(recDescFld.getText().trim()))
					{
						String ermsg = "You cannot include ->"+ingrRecipe+"...  in the -> "+descr+" recipe";
						JOptionPane.showMessageDialog(recDescFld,ermsg,"ERROR",JOptionPane.ERROR_MESSAGE);
						return;
					}
					// A nested recipe is added as one serving: with 4 servings the units are 1/4,
					// and with 1 or fewer they stay 1. The UOM is Recipe(s), and the keys are the
					// description, cookbook and rating.
					int tsrv=1;
					try
					{
						recipeDB.seek(ingrFilePtr);
						RecipeObject ingrRecObj = (RecipeObject)recipeDB.readObject();
						String selRecipe=String.valueOf(ingrRecObj.getDescr());
						// A stored recipe with an empty description is not added.
						if(selRecipe==null || selRecipe.trim().length()<1)
						{
							return;
						}
						String hUnits="1";
						tsrv=ingrRecObj.getServCnt();
						if(tsrv>1)
						{
							hUnits="1/"+Integer.toString(ingrRecObj.getServCnt());
						}  
						addCompItem("recipeDB",ingrRecObj.getDescr(),hUnits,"Recipe(s)",ingrRecObj.getDescr(),
									ingrRecObj.getCookbook(),ingrRecObj.getRating());
					}                
					catch(Exception exc)
					{
					}                                                   
				}               
			}
		});
		JButton ingrMoveUpBtn = new JButton("MoveUp");
		ingrMoveUpBtn.setFont(smallFont);
		ingrMoveUpBtn.setMnemonic(KeyEvent.VK_U);
		ingrMoveUpBtn.setToolTipText(Utility.tipFormat("Move the selected ingredient<br>" 
			+ "within the list"));
		ingrMoveUpBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{       
				CompItem newDt1 = new CompItem();
				CompItem newDt2 = new CompItem();
				String curRecDesc = String.valueOf(recDescFld.getText()).trim();
				if(curRecDesc==null || curRecDesc.trim().length()<1)
				{
					JOptionPane.showMessageDialog(recDescFld,"Please select a Recipe","ERROR",
					JOptionPane.ERROR_MESSAGE);
					return;
				}
				int moveUpRow = recIngrTable.getSelectedRow();
				if (moveUpRow<0)
				{
					String emsg= "A row must be selected... in order to MoveUp";
					JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
					return;
				}   
				// The top row cannot move up, so row 0 returns without a message.
				if(moveUpRow<1)
					return;
				CompItem moveUpRec = recIngrModel.getObj(moveUpRow); 
				int moveDownRow = (moveUpRow-1);
				CompItem moveDnRec = recIngrModel.getObj(moveDownRow);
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
				try
				{         
					recipeDB.seek(curRecIdx.getFilePtr()); 
					RecipeObject curRecMsObj = (RecipeObject)recipeDB.readObject();   
					curRecMsObj.delIngred(moveUpRec);
					curRecMsObj.addIngredient(newDt1);
					curRecMsObj.delIngred(moveDnRec);
					curRecMsObj.addIngredient(newDt2); 
					updRecipeView(curRecMsObj);  
					recIngrTable.changeSelection(moveUpRow-1,0,false,false);
				}
				catch (Exception ioe)
				{
					System.out.println("FP Error on Recipe Ingredient delete  RP1161 "
							+ioe.getMessage()); 
				}             
			}
		});
		JButton ingrMoveDownBtn = new JButton("MoveDown");
		ingrMoveDownBtn.setFont(smallFont);
		ingrMoveDownBtn.setMnemonic(KeyEvent.VK_D);
		ingrMoveDownBtn.setToolTipText(Utility.tipFormat("Move the selected ingredient<br>"
			+ "within the list"));
		ingrMoveDownBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{      
				CompItem newDt1 = new CompItem();
				CompItem newDt2 = new CompItem();
				String curRecDesc = String.valueOf(recDescFld.getText()).trim();
				if(curRecDesc==null || curRecDesc.trim().length()<1)
				{
					JOptionPane.showMessageDialog(recDescFld,"Please select a Recipe","ERROR",
					JOptionPane.ERROR_MESSAGE);
					return;
				}
				int moveDownRow = recIngrTable.getSelectedRow();
				if (moveDownRow<0)
				{
					String emsg= "A row must be selected... in order to MoveDown";
					JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
					return;
				}       
				// The last row cannot move down; with 5 ingredients, row 4 returns without a
				// message.
				if(moveDownRow >= (ingreds.size()-1))
				{
					return;
				}
				CompItem moveDnRec = recIngrModel.getObj(moveDownRow);
				int moveUpRow = (moveDownRow+1);
				CompItem moveUpRec = recIngrModel.getObj(moveUpRow); 
				// The same trade of line numbers as MoveUp, with the selection moved to the row
				// below.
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
				try
				{         
					recipeDB.seek(curRecIdx.getFilePtr()); 
					RecipeObject curRecMsObj = (RecipeObject)recipeDB.readObject();   
					curRecMsObj.delIngred(moveUpRec);
					curRecMsObj.addIngredient(newDt1);
					curRecMsObj.delIngred(moveDnRec);
					curRecMsObj.addIngredient(newDt2);                       
					updRecipeView(curRecMsObj);
					recIngrTable.changeSelection(moveDownRow+1,0,false,false);
				}
				catch (Exception ioe)
				{
					System.out.println("FP Error on Recipe detail delete  RP1225 "+ioe.getMessage()); 
				}             
			}
		});    
		JButton ingrRefreshBtn = new JButton("Refresh");
		ingrRefreshBtn.setFont(smallFont);
		ingrRefreshBtn.setMnemonic(KeyEvent.VK_D);
		ingrRefreshBtn.setToolTipText(Utility.tipFormat("Update the<br>"
		+ "Nutritional Calculations"));
		ingrRefreshBtn.addActionListener(new ActionListener()
		{  
			public void actionPerformed(ActionEvent e)
			{  
				// Refresh saves a pending add, then recalculates the nutrients of each stored item
				// and saves the record through updRecipeView. With no ingredients on screen it
				// does nothing.
				if(recEditMode==Utility.ADD)
				{
					saveRecipeMs();  
				} 
				if(ingreds.size()<1)
				{
					return;
				}
				try
				{  
					recipeDB.seek(curRecIdx.getFilePtr());
					RecipeObject curRecMsObj  = (RecipeObject)recipeDB.readObject();
					Iterator ilst = curRecMsObj.getIngreds();
					while(ilst.hasNext())
					{
						CompItem rd = (CompItem)ilst.next();
						rd.calcNutrValues();
					} 
					updRecipeView(curRecMsObj);  
				}
				catch (Exception rde)
				{                  
				} 
			}
		});
		ingrBtnPanel.add(ingrFoodBtn); 
		ingrBtnPanel.add(ingrRecipeBtn);
		ingrBtnPanel.add(ingrCloneBtn);
		ingrBtnPanel.add(ingrMoveUpBtn);
		ingrBtnPanel.add(ingrMoveDownBtn);
		ingrBtnPanel.add(ingrRefreshBtn);
		PD.add(ingredPane,BorderLayout.CENTER); 
		PD.add(ingrBtnPanel,BorderLayout.EAST);
		return PD;
	}

	private void addCompItem(String src,String descr,String unts,String um,
		String Key1,String Key2,String Key3)
	{
		int nextLnNum=0;
		if(recEditMode==Utility.ADD)
		{
			saveRecipeMs();  
		} 
		if (unts == null || unts.trim().length()<1)
			unts = "1";
		if (um == null || um.trim().length()<1)
			um = "Unit(s)";
		// getPluralityValues returns the description wording at index 0 and the UOM wording at
		// index 1 for this amount; the units text is stored as given.
		String[] pValue=getPluralityValues(Key1,unts,um,Key2);
		if(ingreds.size()>0)
		{
			nextLnNum = ((CompItem)ingreds.get(ingreds.size()-1)).getLineNum()+1;
		}
		else
		{
			nextLnNum=1;
		}   
		CompItem recDtObj = new CompItem();
		recDtObj.setLineNum(nextLnNum);
		recDtObj.setSource(src);
		recDtObj.setDescr(pValue[0]);
		recDtObj.setUnits(unts); 
		recDtObj.setUom(pValue[1]);
		recDtObj.setKeyValue1(Key1);
		recDtObj.setKeyValue2(Key2);
		recDtObj.setKeyValue3(Key3);
		recDtObj.calcNutrValues();       
		try
		{ 
			recipeDB.seek(curRecIdx.getFilePtr());
			RecipeObject curRecMsObj = (RecipeObject)recipeDB.readObject(); 
			curRecMsObj.addIngredient(recDtObj);
			ingreds.add(recDtObj);
			if(saveRecipeDt(curRecMsObj)<0)
			{
				System.out.println("Error on recip index RP 1319");
			}                    
			recIngrModel.setChange();
			recNutrModel.setChange();
			calRecNutrTotals();
			recTotModel.setChange();
		}                
		catch (Exception exp)
		{
		}   
	}

	/**
	 * Makes the screen match a changed RecipeObject. Its detail list is sorted, each item is
	 * renumbered from 1 in that order and listed in ingreds, the record is saved with
	 * saveRecipeDt, and the totals and three tables are refreshed. Edits, deletes, moves and
	 * Refresh in the ingredients tab all end here. An exception is printed, and ingreds keeps
	 * whatever was listed before it.
	 */
	public void updRecipeView(RecipeObject curRecMsObj)
	{
		try
		{ 
			ingreds.clear();
			Collections.sort(curRecMsObj.getDetail()); 
			Iterator ilst = curRecMsObj.getIngreds();
			int i=1;
			while (ilst.hasNext())
			{
				CompItem rd = (CompItem)ilst.next();
				rd.setLineNum(i);
				if(DEBUG)
				{
					System.out.println("Adding... "+rd.toString());
				}
				ingreds.add(rd);
				i++;
			}
			if(saveRecipeDt(curRecMsObj)<0)
			{
				System.out.println("Error on recipe updView RP1348");
			} 
			calRecNutrTotals();
			recIngrModel.setChange();
			recNutrModel.setChange();
			recTotModel.setChange();
		}
		catch (Exception ioe)
		{
			System.out.println("FP Error on Recipe detail delete  RP 1356 "+ioe.getMessage()); 
		} 
	}
   
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< START NUTRITION TAB <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
   
	JPanel getNutritionalValues()
	{
		// Builds the nutrition tab: a per-ingredient table over ingreds with one wide column and
		// 12 narrow ones, and below it a two-row totals table over recTotals with 12 columns,
		// labelled Total Recipe and Single Serving. Both use MFNutrCellRenderer and turn off
		// automatic column creation, so the widths and renderers set here stay when a model
		// reports a structure change.
		JPanel PD = new JPanel();
		PD.setLayout(new GridBagLayout());
		GridBagConstraints gbRecNutri = new GridBagConstraints();
		gbRecNutri.fill = GridBagConstraints.BOTH;
		gbRecNutri.anchor = GridBagConstraints.WEST;
		gbRecNutri.insets = new Insets(2, 2, 2, 2); 
		recNutrModel = new RecNutritionModel();
		recNutrModel.setData(ingreds);  
		recNutrTable = new JTable(recNutrModel);                        
		recNutrTable.setFont(medFont);
		recNutrTable.getTableHeader().setFont(medFont);
		recNutrTable.getTableHeader().setForeground(mfGreen);
		recNutrTable.setRowHeight(cellHt);
		recNutrTable.setGridColor(Color.lightGray);
		recNutrTable.setAutoCreateColumnsFromModel(false);
   		recNutrTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round(scrnX*565),
            			(int)Math.round(scrnX*100)));
		recNutrPane = new JScrollPane(recNutrTable);   
		TableColumn RNutriColumn = null;
		for (int i = 0; i < 13; i++)
		{
			RNutriColumn = recNutrTable.getColumnModel().getColumn(i);
			RNutriColumn.setCellRenderer(new MFNutrCellRenderer());
			if(i==0)
			{              
				RNutriColumn.setPreferredWidth(80);
			}
			else
			{
				RNutriColumn.setPreferredWidth(8);
			}
		}   
		recTotModel = new RecTotalModel();
		recTotModel.setData(recTotals);  
		recTotalTable = new JTable(recTotModel);                     
		recTotalTable.setFont(medFont);
		recTotalTable.getTableHeader().setFont(medFont);
		recTotalTable.setRowHeight(cellHt);
		recTotalTable.setGridColor(Color.lightGray);
		recTotalTable.setAutoCreateColumnsFromModel(false);
   		recTotalTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round(scrnX*400),
            			(int)Math.round(scrnX*32)));
		JScrollPane recTotPane = new JScrollPane(recTotalTable);   
		TableColumn recTotColumn = null;
		for (int i = 0; i < 12; i++)
		{
			recTotColumn = recTotalTable.getColumnModel().getColumn(i);
			recTotColumn.setCellRenderer(new MFNutrCellRenderer());
			recTotColumn.setPreferredWidth(8); 
		}
	   	JPanel NTotLbl = new BorderPane(BorderFactory.createRaisedBevelBorder());
	   	NTotLbl.setLayout(new BoxLayout(NTotLbl, BoxLayout.Y_AXIS));
	   	JLabel blnkLbl = new JLabel("    ");
	   	JLabel tRec = new JLabel(" Total Recipe ");  
	   	tRec.setFont(medFont);
	   	JLabel sServ = new JLabel(" Single Serving ");
	   	sServ.setFont(medFont);
	   	NTotLbl.add(blnkLbl); 
	   	NTotLbl.add(tRec);
	   	NTotLbl.add(sServ); 
		// The ingredient table spans 13 grid rows and takes most of the weight. The row labels sit
		// in column 0 of row 13, and the totals table spans columns 1 to 9 in rows 13 and 14.
		gbRecNutri.gridx = 0;
		gbRecNutri.gridy = 0;
		gbRecNutri.gridwidth = 10;
		gbRecNutri.gridheight = 13; 
		gbRecNutri.weightx = 50.0;
		gbRecNutri.weighty = 90.0;
		PD.add(recNutrPane, gbRecNutri);   
		gbRecNutri.gridx = 0;
		gbRecNutri.gridy = 13;
		gbRecNutri.gridwidth = 1;
		gbRecNutri.gridheight = 1; 
		gbRecNutri.weightx = 0.0;
		gbRecNutri.weighty = 0.0;
		PD.add(NTotLbl, gbRecNutri); 
		gbRecNutri.gridx = 1;
		gbRecNutri.gridy = 13;
		gbRecNutri.gridwidth = 9;
		gbRecNutri.gridheight = 2; 
		gbRecNutri.weightx = 50.0;
		gbRecNutri.weighty = 10.0;
		PD.add(recTotPane, gbRecNutri);                
		return PD;   
	}

	/**
	 * Sums the nutrients of every ingredient into row 0 of recTotals and divides by servings for
	 * row 1. With no ingredients both rows come out as zeros.
	 */
	private void calRecNutrTotals()
	{
		// Example: ingredients with 600 and 400 calories and 10.0 g total fat, with 3 servings,
		// give 1000 and 10.0 in row 0. Row 1 gets Math.round(333.33f), so 333, and
		// 3.3333333333333335 for fat.
		int cal=0;
		double tFat=0.0;
		double sFat=0.0;
		double trFat=0.0;
		double chol=0.0;
		double sodi=0.0;
		double carb=0.0;
		double fiber=0.0;
		double sugar=0.0;
		double pot=0.0;
		double prot=0.0;
		double alchl=0.0;
		int sCnt=0;
		for(int i=0;i<ingreds.size();i++)
		{
			CompItem rd = (CompItem)ingreds.get(i);        
			cal      +=  rd.getCalories();
			tFat     +=  rd.getTFatG();
			sFat     +=  rd.getSFatG();
			trFat    +=  rd.getTrFatG();
			chol     +=  rd.getCholMg();
			sodi     +=  rd.getSodiMg();
			carb     +=  rd.getCarbG();
			fiber    +=  rd.getFiberG();
			sugar    +=  rd.getSugarG();
			pot      +=  rd.getPotMg();
			prot     +=  rd.getProtG();
			alchl    +=   rd.getAlchlG();
		}
		// Servings of zero or less count as 1, so row 1 then equals row 0 and no division by zero
		// occurs.
		sCnt = Utility.mfInt(srvCnt.getText());
		if (sCnt<=0)
		{
			sCnt=1;
		}
		recTotals[0][0] =Integer.toString(cal);
		recTotals[0][1] =Double.toString(tFat);
		recTotals[0][2] =Double.toString(sFat);
		recTotals[0][3] =Double.toString(trFat);
		recTotals[0][4] =Double.toString(chol);
		recTotals[0][5] =Double.toString(sodi);
		recTotals[0][6] =Double.toString(carb);
		recTotals[0][7] =Double.toString(fiber);
		recTotals[0][8] =Double.toString(sugar);
		recTotals[0][9] =Double.toString(pot);
		recTotals[0][10] =Double.toString(prot);
		recTotals[0][11] =Double.toString(alchl);
		recTotals[1][0] =Integer.toString(Math.round((float)cal/sCnt));
		recTotals[1][1] =Double.toString(tFat/sCnt);
		recTotals[1][2] =Double.toString(sFat/sCnt);
		recTotals[1][3] =Double.toString(trFat/sCnt);
		recTotals[1][4] =Double.toString(chol/sCnt);
		recTotals[1][5] =Double.toString(sodi/sCnt);
		recTotals[1][6] =Double.toString(carb/sCnt);
		recTotals[1][7] =Double.toString(fiber/sCnt);
		recTotals[1][8] =Double.toString(sugar/sCnt);
		recTotals[1][9] =Double.toString(pot/sCnt);
		recTotals[1][10] =Double.toString(prot/sCnt);
		recTotals[1][11] =Double.toString(alchl/sCnt);
	}

	/**
	 * Builds the instructions tab: a word-wrapped text area in a scroll pane with a permanent
	 * vertical bar and no horizontal one. Its mfDocListener marks the recipe unsaved on any change
	 * while a description is present.
	 */
	private JPanel getInstructionPane()
	{
		BdPanel PD = new BdPanel();
		instrucPane = new JTextArea();
		instrucPane.setFont(medFont);
		instrucPane.getDocument().addDocumentListener(new mfDocListener());    
		recInstrPane = new JScrollPane(instrucPane);
		recInstrPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		recInstrPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		instrucPane.setEditable(true);
		instrucPane.setLineWrap(true);
		instrucPane.setWrapStyleWord(true);
		Box box = Box.createVerticalBox();
		box.add(recInstrPane);                        
		PD.setLayout(new BorderLayout());
		PD.add(box,BorderLayout.CENTER); 
		return PD;
	}
   
	/**
	 * Exports the current recipe as a document. It first saves the screen, as an update unless an
	 * add is pending, makes sure the recipes folder under mfPath exists, and asks for a target
	 * folder. A chosen non-directory is replaced by its parent, and cancelling ends the export.
	 * RecipeExport gets the live fields and ingreds; the export button is disabled around a
	 * one-second pause, and the created file name is then reported.
	 */
	private void doRecExp()
	{
		String rDesc = String.valueOf(recDescFld.getText());
		if (rDesc != null && rDesc.trim().length()>0)
		{
			if (recEditMode != Utility.ADD)
			{
				recEditMode = Utility.UPDATE;
			} 
			saveRecipeMs(); 
			String recDirPath = null;   
			File rcdir = new File(recPath);
			if(!rcdir.exists())
			{
				rcdir.mkdir();
			}      
			JFileChooser fc = new JFileChooser();
			fc.setDialogTitle("Select a Folder to save Recipe");
			fc.setCurrentDirectory(rcdir);
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showDialog(RecipePanel.this, "SELECT");
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				File where = fc.getSelectedFile();
				if (!where.isDirectory())
				{
					where = where.getParentFile();
				}
				recDirPath = where.getAbsolutePath();         
			}
			if (recDirPath == null || recDirPath.trim().length()==0)
			{
				return;
			}
			expRecBtn.setEnabled(false); 
			RecipeExport rcExp = new RecipeExport(rDesc,
								String.valueOf(srvCnt.getText()),
								ingreds,
								String.valueOf(instrucPane.getText()),
								recDirPath);
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ie)
			{
			}
			expRecBtn.setEnabled(true);
			JOptionPane.showMessageDialog(recDescFld,"The "+rcExp.getRecFileName()+
						" recipe has been created",
						"ALERT", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String emsg = " You must select or create a recipe before exporting";
		JOptionPane.showMessageDialog(recDescFld,emsg,"ERROR",JOptionPane.ERROR_MESSAGE);
		return;
	}  
   
	/**
	 * Reads a serialized Cookbook from the file and starts an ImportTask to add its contents.
	 * resolveClass admits only classes that pass isCookbookClass, so a stream naming any other
	 * class fails with InvalidClassException. A read failure or a null cookbook returns 0 without
	 * starting the task. Otherwise the cookbook goes into impCBK and its name into cName, the bar
	 * is set to 50, the task's progress events are routed to recProgressBar, and 1 is returned
	 * once the task is scheduled.
	 */
	private int importCookBook(String cbkName, String fullPathName)
	{
		int retVal=0; 
		try
		{
			ObjectInputStream cbkfile=new ObjectInputStream(new FileInputStream(fullPathName))
			{
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					if(!isCookbookClass(desc.getName()))
					{
						throw new InvalidClassException(desc.getName(), "not permitted in a cookbook file");
					}
					return super.resolveClass(desc);
				}
			};     
			impCBK=(Cookbook)cbkfile.readObject(); 
			cbkfile.close();
			if(impCBK==null)
			{
				return retVal;
			}
		}
		catch (Exception te)
		{
			return retVal;
		}
		cName = cbkName;
		recProgressBar.setValue(50);
		ImportTask impTask = new ImportTask();
		impTask.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if("progress".equals(evt.getPropertyName()))
				{
					recProgressBar.setValue((Integer)evt.getNewValue()); 
				}
			}
		});
		impTask.execute();  
		retVal=1;
		return retVal;
	}

	private static boolean isCookbookClass(String name)
	{
		String n = name;
		boolean isArray = false;
		while (n.startsWith("["))
		{
			n = n.substring(1);
			isArray = true;
		}
		if (isArray && n.length() == 1)
			return true;
		if (isArray && n.startsWith("L") && n.endsWith(";"))
			n = n.substring(1, n.length()-1);
		int dot = n.lastIndexOf('.');
		String pkg = dot < 0 ? "" : n.substring(0, dot);
		return pkg.equals("components") || pkg.equals("utility") || pkg.equals("models")
			|| pkg.equals("java.lang") || pkg.equals("java.util");
	}
   
	/**
	 * Inserts the imported recipes, then any foods not already present. The action buttons are
	 * disabled and the header shows the progress bar until done() restores them. The inserts
	 * change the shared indexes, record files and Swing parts, so they run on the event thread.
	 */
	class ImportTask extends SwingWorker<Void,Void>
	{ 
		public Void doInBackground() throws Exception
		{
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			impRecBtn.setEnabled(false);
			prtRecBtn.setEnabled(false);
			expRecBtn.setEnabled(false);
			searchRecBtn.setEnabled(false);
			newRecBtn.setEnabled(false);
			deleteRecBtn.setEnabled(false);
			recPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			recHdrLayout.show(recipeHdr,"rProgressBar");
			// Recipes fill progress 0 to 30 by integer division: the 3rd of 10 recipes gives
			// 3*30/10 = 9.
			setProgress(0);
			Iterator rlst = impCBK.getRecipeList();
			try
			{
				int n = 0;
				int rCnt = impCBK.getNumOfRecipes();
				while(rlst.hasNext())
				{
					n++;
					setProgress(Math.round(n*30/rCnt)); 
					RecipeObject recMsObj = (RecipeObject)rlst.next();
					Collections.sort(recipeIdx); 
					// A recipe whose probe entry, built from its description, cookbook and rating,
					// is already in the index is reported in a message and skipped.
					if(recipeIdx.indexOf(new RecipeIndexObj(recMsObj.getDescr(),
					recMsObj.getCookbook(), recMsObj.getRating(),2))!=-1)
					{  
						String dupRec = "<html><body> A recipe named  "
										+recMsObj.getDescr()
										+"<br> is already in  the "+recMsObj.getCookbook()
										+" Cookbook... "
										+"<br>... duplicates are not allowed..."
										+"</body></html>";                   
						JOptionPane.showMessageDialog(recDescFld, dupRec,
								"DUPLICATE RECIPE", JOptionPane.ERROR_MESSAGE);
						continue;
					}
					// Each new recipe is written to recipeDB and indexed with the returned
					// pointer. The index is sorted and the list refreshed once, after the loop.
					long fp = recipeDB.writeObject(recMsObj);
					RecipeIndexObj rIdx = new RecipeIndexObj(recMsObj.getDescr(), 
							recMsObj.getCookbook(),recMsObj.getRating(),fp);
					recipeIdx.add(rIdx); 
				}
				// After the recipes, progress is n*50 over at least 1, so 10 of 10 recipes gives
				// 50.
				setProgress(Math.round(n*50/Math.max(rCnt,1)));
				Collections.sort(recipeIdx);     
				recLstModel.changeList(recipeIdx.size());
			
				// Foods already in the food index, matched by a probe built from description, UOM
				// and group, are skipped without a message. New ones are written to foodDB and
				// indexed, and the bar shows as indeterminate during this phase.
				Iterator flst = impCBK.getFoodList();
				recProgressBar.setIndeterminate(true);
				while(flst.hasNext())
				{
					FoodObject fdObj = (FoodObject)flst.next();
					Collections.sort(foodIdx);     
					Collections.sort(foodIdx);
					if(foodIdx.indexOf(new FoodIndexObj(fdObj.getDescr(),
					fdObj.getUom(),fdObj.getfdGroup(),2))!=-1)
						continue;
					System.out.println("ADDING FOOD TO FOODDATABASE... " +fdObj);
					long fp = foodDB.writeObject(fdObj);
					FoodIndexObj fIdx = new FoodIndexObj(fdObj.getDescr(), 
							fdObj.getUom(),fdObj.getfdGroup(),fp);
					foodIdx.add(fIdx);
				}
				recProgressBar.setIndeterminate(false); 
				// The bar is set to 95 before the success message; done() takes it to 100.
				setProgress(95);
				Collections.sort(foodIdx);
				String msg = cName+" has been imported";
				JOptionPane.showMessageDialog(recDescFld, msg, "ALERT", 
				JOptionPane.ERROR_MESSAGE); 
			}
			catch (Exception e)
			{
				// Any exception stops the import with a message. Records already written stay in
				// the files, and because run simply returns, done() still restores the buttons.
				String msg = cName+"  was not imported... an error occurred during processing";
				JOptionPane.showMessageDialog(recDescFld, msg, "ALERT", 
								JOptionPane.ERROR_MESSAGE);  
				return;
			}    
			}});
			return null;
		}
		/**
		 * Runs after doInBackground returns: it shows the title card again, re-enables the six
		 * toolbar buttons that were disabled, and clears the wait cursor.
		 */
		protected void done()
		{
			setProgress(100);
			recHdrLayout.show(recipeHdr,"rHdrBtn");
			impRecBtn.setEnabled(true);
			prtRecBtn.setEnabled(true);
			expRecBtn.setEnabled(true);
			searchRecBtn.setEnabled(true);
			newRecBtn.setEnabled(true);
			deleteRecBtn.setEnabled(true);
			recPanel.setCursor(null);
		}
	}
   
	/**
	 * US-locale formats without grouping, so a servings value of 1200 shows as 1200 rather than
	 * 1,200. nutrientFormat always shows one decimal, e.g. 3.333 as 3.3.
	 */
	private void setUpFormats()
	{
		nutrientFormat = NumberFormat.getNumberInstance(Locale.US);
		nutrientFormat.setMinimumFractionDigits(1);
		nutrientFormat.setMaximumFractionDigits(1);
		nutrientFormat.setGroupingUsed(false);
		integerFormat = NumberFormat.getIntegerInstance(Locale.US);
		integerFormat.setGroupingUsed(false);
	}
   
	/**
	 * Listener for the instructions area; any insert, remove or attribute change marks the recipe
	 * unsaved while a description is present.
	 */
	private class mfDocListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent e)
		{
			if(recDescFld.getText()!=null && String.valueOf(recDescFld.getText()).trim().length()>0)
			{
				saveRecBtn.setSelected(true);	
			}
		}
		public void removeUpdate(DocumentEvent e)
		{
			if(recDescFld.getText()!=null && String.valueOf(recDescFld.getText()).trim().length()>0)
			{
				saveRecBtn.setSelected(true);	
			}
		}
		public void insertUpdate(DocumentEvent e)
		{
			if(recDescFld.getText()!=null && String.valueOf(recDescFld.getText()).trim().length()>0)
			{
				saveRecBtn.setSelected(true);	
			}
		}
	}
      
   	/**
   	 * Outer bordered panel holding the whole screen; ImportTask sets its wait cursor.
   	 */
   	public BdPanel recPanel;
   	private Insets butInsets;
   	/**
   	 * One of Utility.ADD, UPDATE, DELETE or DONE; it decides whether saveRecipeMs writes a new
   	 * record or updates the one at curRecIdx.
   	 */
   	private int recEditMode;
  	private NumberFormat nutrientFormat;
   	private NumberFormat integerFormat;
   	private JTabbedPane recipeTabs;
   	private CardLayout recLayout;
   	private FoodObject fdObj;
   	private FoodIndexObj curFoodIdx;
   	private JButton ingrCloneBtn;
   	/**
   	 * Index entry of the recipe on screen; its file pointer is where every ingredient action reads
   	 * and writes. It is null after clearRecFlds or a delete.
   	 */
   	private RecipeIndexObj curRecIdx;
   	/**
   	 * CompItem list handed to the ingredient and nutrition table models; search and updRecipeView
   	 * rebuild it from the stored record.
   	 */
   	private List ingreds;
   	private RecIngredModel recIngrModel;
   	private JTable recIngrTable;
   	private RecNutritionModel recNutrModel;
   	private JTable recNutrTable;
   	private RecTotalModel recTotModel;
   	private JTable recTotalTable;  
   	private String tmpStr;
   	private double tmpDbl;
   	private String hldFdStatus;
   	private String[][] uomConvList= {{"null","0"}};
   	/**
   	 * Used only to create the parent dialogs passed to LocateRecScr and LocateFoodScr.
   	 */
   	private JOptionPane searchPane;
   	private JDialog searchDialog;
   	/**
   	 * File pointer of the last recipe or food picked in a search.
   	 */
   	private long foundFilePtr;
   	private Dimension btnSize;
   	private JTextArea instrucPane;
   	private JFormattedTextField srvCnt;
   	private JTextField recDescFld;
   	private JButton recHdrBtn;
   	private JRadioButton goodRadio;
   	private JRadioButton betterRadio;
   	private JRadioButton bestRadio;
   	private JButton prtRecBtn;
   	private JButton expRecBtn;
   	private JButton impRecBtn;
   	private JButton searchRecBtn;
   	private JButton newRecBtn;
   	private JButton deleteRecBtn;
   	/**
   	 * Start folder for the import chooser; recPath below is the export root and is created when
   	 * missing.
   	 */
   	private String cbPath = Mealform5.mfPath+"/cookbooks";
   	private String recPath = Mealform5.mfPath+"/recipes";
   	private JButton saveRecBtn;
   	private JScrollPane ingredPane;
   	private JScrollPane recNutrPane;
   	private JScrollPane recInstrPane;
   	private JProgressBar recProgressBar;
   	/**
   	 * CardLayout of recipeHdr, switching between the title button and recProgressBar.
   	 */
   	private CardLayout recHdrLayout;
   	private BorderPane recipeHdr;
   	private int progress;
   	/**
   	 * Cookbook read by importCookBook and consumed by ImportTask; cName is the name shown in the
   	 * import messages.
   	 */
   	private Cookbook impCBK;
   	private String cName;
   	/**
   	 * Row 0 holds whole-recipe totals and row 1 per-serving values, 12 columns each: calories
   	 * first, then the 11 other nutrients in the order calRecNutrTotals writes them.
   	 */
   	private String[][] recTotals = { {"0","0.0","0.0","0.0","0.0","0.0","0.0","0.0","0.0","0.0","0.0","0.0"},
                           {"0","0.0","0.0","0.0","0.0","0.0","0.0","0.0","0.0","0.0","0.0","0.0"} };
}
