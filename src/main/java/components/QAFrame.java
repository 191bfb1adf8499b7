/*
 * Builds a single shared help window that browses question-and-answer entries from
 * Mealform5.qaList by topic. A top row of seven page radio buttons switches a CardLayout strip of
 * sub-topic buttons, and every page or sub-topic handler stores a category key in QAPage and
 * reloads the QATblModel with the list and that key. Clicking a table row, or moving through it
 * with the Up or Down arrows, copies that row's answer into the read-only text area below. The
 * window is created once, when the class is first loaded, and showQA only makes that same instance
 * visible.
 */
package components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import models.QATblModel;

public class QAFrame extends JFrame {
  /**
   * Built eagerly during class loading, so Mealform5.qaList, cellHt, mf_width, mf_height, scrDim
   * and the Utility fonts must already be set up before anything first touches QAFrame.
   */
  private static QAFrame mfQA = new QAFrame();
  /**
   * Root panel with a vertical BoxLayout; the five sections added at the end of the constructor
   * stack top to bottom in the order they are added.
   */
  private JPanel PD = new JPanel();
  
  private JPanel groupPanel;
  private JPanel dividePanel;

  /**
   * Card container holding one sub-topic strip per page, keyed by the same strings the page
   * buttons use as action commands.
   */
  private JPanel topicPages;
  private CardLayout topicLayout;

  private JPanel topicProfPanel;
  private JPanel topicFoodPanel;
  private JPanel topicMealPanel;
  private JPanel topicReciPanel;
  private JPanel topicDiarPanel;
  private JPanel topicAnalPanel;
  private JPanel topicGroceryPanel;

  private JTextArea answerText;
  private JTable questTbl;
  private QATblModel qTblMdl;

  private JRadioButton profRadio;
  private JRadioButton foodRadio;
  private JRadioButton foodItemRadio;
  private JRadioButton foodSrchRadio;
  private JRadioButton mealRadio;
  private JRadioButton mealItemRadio;
  private JRadioButton mealSrchRadio;
  private JRadioButton reciRadio;
  private JRadioButton reciItemRadio;
  private JRadioButton reciSrchRadio;
  private JRadioButton diarRadio;
  private JRadioButton analRadio;
  private JRadioButton GroceryRadio;

  private JRadioButton prof1Radio;
  private JRadioButton prof2Radio;
  private JRadioButton prof3Radio;

  /**
   * Category key passed to QATblModel.setData; it selects which questions the table shows and is
   * overwritten by every page and sub-topic handler.
   */
  private String QAPage;


  private QAFrame() {
    super("QUESTIONS and ANSWERS (Q&A)");
    PD.setBackground(Utility.mfGreen); 
    BoxLayout boxLayout = new BoxLayout(PD,BoxLayout.Y_AXIS);
    PD.setLayout(boxLayout);
    
    //Profile, Food, Recipes, Meal, Diary, Analysis & Groceries Page row   
    groupPanel = new JPanel();
    groupPanel.setBackground(Color.lightGray);
    groupPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    groupPanel.setLayout(new FlowLayout());
    
    // Groups the seven page buttons so only one page can be selected at a time.
    ButtonGroup  pageBtnGrp = new ButtonGroup(); 

    profRadio = new JRadioButton("PROFILE");
    profRadio.setBackground(Color.lightGray);
    profRadio.setSelected(false);
    profRadio.setFont(Utility.medFont);
    profRadio.setActionCommand("profile");
    // The action command "profile" is also the card name, so it flips the strip; setSelected on
    // prof1Radio fires no ActionEvent, so the handler sets the key and reloads the table itself
    // and clears any answer left from the previous page.
    profRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      String arg = e.getActionCommand();
      topicLayout.show(topicPages,arg);
      QAPage = "profile";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      prof1Radio.setSelected(true);
      answerText.setText("");
    } });
    pageBtnGrp.add(profRadio);
    groupPanel.add(profRadio);

    foodRadio = new JRadioButton("FOODs");
    foodRadio.setBackground(Color.lightGray);
    foodRadio.setSelected(false);
    foodRadio.setFont(Utility.medFont);
    foodRadio.setActionCommand("food");
    foodRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      String arg = e.getActionCommand();
      topicLayout.show(topicPages,arg);
      // The key "food" is set directly here, while the Food Items sub-button, which is marked
      // selected below, uses its own key "Food".
      QAPage = "food";        
      qTblMdl.setData(Mealform5.qaList, QAPage);
      foodItemRadio.setSelected(true);
      answerText.setText("");
    } });   
    groupPanel.add(foodRadio);
    pageBtnGrp.add(foodRadio);

    reciRadio = new JRadioButton("RECIPEs");
    reciRadio.setBackground(Color.lightGray);
    reciRadio.setSelected(false);
    reciRadio.setFont(Utility.medFont);
    reciRadio.setActionCommand("recipes");
    reciRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      String arg = e.getActionCommand();
      topicLayout.show(topicPages,arg);
      QAPage = "recipes";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      reciItemRadio.setSelected(true);
      answerText.setText("");
    } });
    groupPanel.add(reciRadio);
    pageBtnGrp.add(reciRadio);

    mealRadio = new JRadioButton("MEALs");
    mealRadio.setBackground(Color.lightGray);
    mealRadio.setSelected(false);
    mealRadio.setFont(Utility.medFont);
    mealRadio.setActionCommand("meal");
    mealRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      String arg = e.getActionCommand();
      topicLayout.show(topicPages,arg);
      // The card is named "meal", but the category key stored for this page is "meals".
      QAPage = "meals";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      mealItemRadio.setSelected(true);
      answerText.setText("");
    } });
    groupPanel.add(mealRadio);
    pageBtnGrp.add(mealRadio);

    diarRadio = new JRadioButton("DIARY");
    diarRadio.setBackground(Color.lightGray);
    diarRadio.setSelected(false);
    diarRadio.setFont(Utility.medFont);
    diarRadio.setActionCommand("diary");
    // Diary, Analysis and Groceries have no sub-topic buttons, so the page key alone picks their
    // questions and no sub-button is reselected.
    diarRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      String arg = e.getActionCommand();
      topicLayout.show(topicPages,arg);
      QAPage = "diary";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });   
    pageBtnGrp.add(diarRadio);
    groupPanel.add(diarRadio);

    analRadio = new JRadioButton("ANALYSIS");
    analRadio.setBackground(Color.lightGray);
    analRadio.setSelected(false);
    analRadio.setFont(Utility.medFont);
    analRadio.setActionCommand("analysis");
    analRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      String arg = e.getActionCommand();
      topicLayout.show(topicPages,arg);
      QAPage = "analysis";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });    
    pageBtnGrp.add(analRadio);
    groupPanel.add(analRadio);

    GroceryRadio = new JRadioButton("GROCERIES");
    GroceryRadio.setBackground(Color.lightGray);
    GroceryRadio.setSelected(false);
    GroceryRadio.setFont(Utility.medFont);
    GroceryRadio.setActionCommand("groceries");
    GroceryRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      String arg = e.getActionCommand();
      topicLayout.show(topicPages,arg);
      QAPage = "groceries";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    pageBtnGrp.add(GroceryRadio);
    groupPanel.add(GroceryRadio);


    topicProfPanel = new JPanel();
    topicProfPanel.setBackground(Color.lightGray);
    topicProfPanel.setLayout(new FlowLayout());
    // Separate group per page, so each page remembers its own sub-topic choice while other pages
    // are shown.
    ButtonGroup page1BtnGrp = new ButtonGroup(); 
    
    prof1Radio = new JRadioButton("Profile Data");
    prof1Radio.setBackground(Color.lightGray);
    // Starts selected to match the initial key "profile" that the constructor loads into the table
    // further down.
    prof1Radio.setSelected(true);
    prof1Radio.setFont(Utility.medFont);
    prof1Radio.setForeground(Utility.mfGreen);
    prof1Radio.setActionCommand("prof1");
    prof1Radio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "profile";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    page1BtnGrp.add(prof1Radio);
    topicProfPanel.add(prof1Radio);

    prof2Radio = new JRadioButton("Physical Activity Level");
    prof2Radio.setBackground(Color.lightGray);
    prof2Radio.setSelected(false);
    prof2Radio.setFont(Utility.medFont);
    prof2Radio.setForeground(Utility.mfGreen);
    prof2Radio.setActionCommand("prof2");
    prof2Radio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "activity";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    page1BtnGrp.add(prof2Radio);
    topicProfPanel.add(prof2Radio);
    
    prof3Radio = new JRadioButton("Profile Calculator");
    prof3Radio.setBackground(Color.lightGray);
    prof3Radio.setSelected(false);
    prof3Radio.setFont(Utility.medFont);
    prof3Radio.setForeground(Utility.mfGreen);
    prof3Radio.setActionCommand("prof3");
    prof3Radio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "calculate";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    page1BtnGrp.add(prof3Radio);
    topicProfPanel.add(prof3Radio);       
    
    topicFoodPanel = new JPanel();
    topicFoodPanel.setBackground(Color.lightGray);
    topicFoodPanel.setLayout(new FlowLayout());
    ButtonGroup foodBtnGrp = new ButtonGroup(); 
    
    foodItemRadio = new JRadioButton("Food Items");
    foodItemRadio.setBackground(Color.lightGray);
    foodItemRadio.setSelected(false);
    foodItemRadio.setFont(Utility.medFont);
    foodItemRadio.setForeground(Utility.mfGreen);
    foodItemRadio.setActionCommand("Food");
    foodItemRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "Food";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });  
    foodBtnGrp.add(foodItemRadio);
    topicFoodPanel.add(foodItemRadio);
            
    foodSrchRadio = new JRadioButton("Search Tips");
    foodSrchRadio.setBackground(Color.lightGray);
    foodSrchRadio.setSelected(false);
    foodSrchRadio.setFont(Utility.medFont);
    foodSrchRadio.setForeground(Utility.mfGreen);
    foodSrchRadio.setActionCommand("search");
    // The Food, Recipe and Meal pages all use the same "search" key, so their Search Tips buttons
    // load the same set of entries.
    foodSrchRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "search";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    foodBtnGrp.add(foodSrchRadio);
    topicFoodPanel.add(foodSrchRadio);
    
    
    topicReciPanel = new JPanel();
    topicReciPanel.setBackground(Color.lightGray);
    topicReciPanel.setLayout(new FlowLayout());
    ButtonGroup reciBtnGrp = new ButtonGroup(); 
    
    reciItemRadio = new JRadioButton("Recipes");
    reciItemRadio.setBackground(Color.lightGray);
    reciItemRadio.setSelected(true);
    reciItemRadio.setFont(Utility.medFont);
    reciItemRadio.setForeground(Utility.mfGreen);
    reciItemRadio.setActionCommand("recipes");
    reciItemRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "recipes";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    reciBtnGrp.add(reciItemRadio);
    topicReciPanel.add(reciItemRadio);
        
    reciSrchRadio = new JRadioButton("Search Tips");
    reciSrchRadio.setBackground(Color.lightGray);
    reciSrchRadio.setSelected(false);
    reciSrchRadio.setFont(Utility.medFont);
    reciSrchRadio.setForeground(Utility.mfGreen);
    reciSrchRadio.setActionCommand("search");
    reciSrchRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "search";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    reciBtnGrp.add(reciSrchRadio);
    topicReciPanel.add(reciSrchRadio);
    
    
    topicMealPanel = new JPanel();
    topicMealPanel.setBackground(Color.lightGray);
    topicMealPanel.setLayout(new FlowLayout());
    ButtonGroup mealBtnGrp = new ButtonGroup(); 
    
    mealItemRadio = new JRadioButton("Meal Plans");
    mealItemRadio.setBackground(Color.lightGray);
    mealItemRadio.setSelected(true);
    mealItemRadio.setFont(Utility.medFont);
    mealItemRadio.setForeground(Utility.mfGreen);
    mealItemRadio.setActionCommand("meal");
    mealItemRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "meals";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    mealBtnGrp.add(mealItemRadio);
    topicMealPanel.add(mealItemRadio);
        
    mealSrchRadio = new JRadioButton("Search Tips");
    mealSrchRadio.setBackground(Color.lightGray);
    mealSrchRadio.setSelected(false);
    mealSrchRadio.setFont(Utility.medFont);
    mealSrchRadio.setForeground(Utility.mfGreen);
    mealSrchRadio.setActionCommand("search");
    mealSrchRadio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
      QAPage = "search";
      qTblMdl.setData(Mealform5.qaList, QAPage);
      answerText.setText("");
    } });
    mealBtnGrp.add(mealSrchRadio);
    topicMealPanel.add(mealSrchRadio);

    
    topicDiarPanel = new JPanel();
    topicDiarPanel.setBackground(Color.lightGray);
    topicDiarPanel.setLayout(new FlowLayout());

    // These three cards only hold an empty label, which keeps the card strip in the layout when a
    // page with no sub-topics is shown.
    JLabel diarlbl = new JLabel("");
    diarlbl.setFont(Utility.medFont);
    topicDiarPanel.add(diarlbl);


    topicAnalPanel = new JPanel();
    topicAnalPanel.setBackground(Color.lightGray);
    topicAnalPanel.setLayout(new FlowLayout());

    JLabel anallbl = new JLabel("");
    anallbl.setFont(Utility.medFont);
    topicAnalPanel.add(anallbl); 


    topicGroceryPanel = new JPanel();
    topicGroceryPanel.setBackground(Color.lightGray);
    topicGroceryPanel.setLayout(new FlowLayout());

    JLabel shplbl = new JLabel("");
    shplbl.setFont(Utility.medFont);
    topicGroceryPanel.add(shplbl); 
    
    
    // Card names must match the page buttons' action commands exactly, or topicLayout.show finds
    // no card and the strip does not change.
    topicPages = new JPanel();
    topicPages.setBackground(Color.lightGray);
    topicLayout = new CardLayout();
    topicPages.setLayout(topicLayout);	 
    topicPages.add("profile", topicProfPanel);
    topicPages.add("food", topicFoodPanel);
    topicPages.add("recipes", topicReciPanel);
    topicPages.add("meal", topicMealPanel);
    topicPages.add("diary", topicDiarPanel);
    topicPages.add("analysis", topicAnalPanel);
    topicPages.add("groceries", topicGroceryPanel);
        
    
    dividePanel = new JPanel();
    dividePanel.setBorder(BorderFactory.createRaisedBevelBorder());
    dividePanel.setBackground(Color.lightGray);
    
    JLabel divlbl = new JLabel("** VIEW ANSWER BELOW **");
    divlbl.setFont(Utility.medFont);
    dividePanel.add(divlbl);
    
    // Sized at 10 rows by 80 columns; word wrapping with no horizontal scroll bar means long
    // answers flow down and are read with the vertical bar.
    answerText = new JTextArea(10,80);
    JScrollPane scrollPane = new JScrollPane(answerText);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    answerText.setEditable(false);
    answerText.setLineWrap(true);
    answerText.setWrapStyleWord(true);
    answerText.setFont(Utility.medFont);
    answerText.setForeground(Color.black);
    answerText.setBackground(Utility.mfYellow);
    // Resetting the caret to 0 keeps the view at the top of the text; the table listeners repeat
    // this after each new answer.
    answerText.setCaretPosition(0);  
        
    Box answerBox = Box.createVerticalBox();
    answerBox.add(scrollPane);  

 
    // Initial load shows the Profile Data questions, matching prof1Radio's starting selection.
    qTblMdl = new QATblModel();
    QAPage = "profile";
    qTblMdl.setData(Mealform5.qaList, QAPage);
    
    questTbl = new JTable(qTblMdl);
    questTbl.setForeground(Utility.mfGreen);
    questTbl.setFont(Utility.medFont);
    questTbl.getTableHeader().setFont(Utility.smallFont);
    questTbl.getTableHeader().setBackground(Color.lightGray);
    // Row height comes from Mealform5.cellHt so it stays consistent with the main window's tables.
    questTbl.setRowHeight(Mealform5.cellHt);
     
    // Viewport is 70% of the main window's width and 50% of its height; for example, mf_width 1000
    // and mf_height 800 give a 700 by 400 table area.
    questTbl.setPreferredScrollableViewportSize(new Dimension((int)Math.round(Mealform5.mf_width*0.7),(int)Math.round(Mealform5.mf_height*0.50)));
    JScrollPane qPane = new JScrollPane(questTbl);


    // Both click and press update the answer: the press handler responds as soon as the row is
    // selected, and the click repeats it. A negative selected row means nothing is selected, so
    // the text is left unchanged.
    questTbl.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getSource() == questTbl){
          int selRow = questTbl.getSelectedRow();
          if (selRow < 0) return;
  		answerText.setText(String.valueOf(qTblMdl.getAnswer(selRow)));
          answerText.setCaretPosition(0);
        }          
      }    
      public void mousePressed(MouseEvent e) {
        if (e.getSource() == questTbl){
          int selRow = questTbl.getSelectedRow();
          if (selRow < 0) return;	
  		answerText.setText(String.valueOf(qTblMdl.getAnswer(selRow)));            
          answerText.setCaretPosition(0);
        }
      }
    });
        
    
    // Arrow keys move the selection only after this listener runs, so the row one step in the
    // key's direction is shown.
    questTbl.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getSource() == questTbl){
          // the selection has not moved yet, so look one row ahead in the key's direction
          int selRow = questTbl.getSelectedRow(); 
          // Example with 10 rows: row 3 selected and Down shows row 4; on row 9, Down gives 10,
          // which is above 9, so nothing changes; on row 0, Up gives -1 and returns. With no
          // selection (-1), Down shows row 0.
          if(e.getKeyCode()== KeyEvent.VK_UP) {
            selRow--;
            if(selRow < 0 || selRow > (questTbl.getRowCount()-1)) return;
    		answerText.setText(String.valueOf(qTblMdl.getAnswer(selRow)));            
            answerText.setCaretPosition(0);
          } 
          if(e.getKeyCode()== KeyEvent.VK_DOWN) {
            selRow++;
            if(selRow < 0 || selRow > (questTbl.getRowCount()-1)) return;
    		answerText.setText(String.valueOf(qTblMdl.getAnswer(selRow)));            
            answerText.setCaretPosition(0);
          }	
        }
      }
    });         
           
    // Single selection keeps getSelectedRow meaningful as the one row whose answer is displayed.
    questTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
    // Top to bottom: page buttons, sub-topic strip, question table, divider label, answer area.
    PD.add(groupPanel);
    PD.add(topicPages);
    PD.add(qPane);  
    PD.add(dividePanel);  
    PD.add(answerBox);
    getContentPane().add(PD,BorderLayout.CENTER);
    
    // Hiding instead of disposing keeps the single instance alive, so showQA can reopen it with
    // the last page, sub-topic and answer still in place.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });            
    setFont(Utility.medFont);
    setSize((int)Math.round(Mealform5.mf_width*0.93),(int)Math.round(Mealform5.mf_height*0.93));
    // Places the window near the bottom-right corner, 20 px from the right edge and 30 px from the
    // bottom; for example, on a 1920-wide screen a 930-wide frame lands at x = 970.
    setLocation(Mealform5.scrDim.width  - this.getWidth() -  20,  Mealform5.scrDim.height  - this.getHeight() -  30);
    setResizable(false);
  }

  /**
   * Returns the single shared instance after making it visible; repeated calls reuse it and never
   * build a new window.
   */
  public static QAFrame showQA() { 
    mfQA.setVisible(true);
    return mfQA;
  }

}
