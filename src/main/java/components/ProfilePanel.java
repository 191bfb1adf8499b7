/*
 * Builds a Swing screen for keeping user profiles. Each profile is a ProfileObject stored in the
 * record file Utility.profileDB and found through the sorted name index Utility.profileIdx, which
 * the left-hand list shows through Utility.proLstModel. Picking a name reads that record into the
 * form, and the ADD, SAVE and DELETE buttons create, write back or remove records while keeping
 * the index and the list in step. The shared field editMode decides what the list and the buttons
 * do: ADD while a new profile is being typed, DONE while browsing, and DELETE during a removal.
 * Value changes in the form reach propertyChange, which compares them with the loaded profile and
 * turns on the save button's selected state as an unsaved-changes marker. The calculator button
 * derives daily calories from age, sex, activity, weight and height, then fills nutrient targets
 * from fixed tables or from a percentage split of calories.
 */
package components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import utility.DecFormat;
import utility.IndexObj;
import utility.MFTextFieldLimit;
import utility.SearchIndexObj;

/**
 * The panel is its own PropertyChangeListener: every field that holds profile data registers it
 * for the "value" property, so one propertyChange method tracks unsaved edits for all of them.
 */
@SuppressWarnings("serial")
public class ProfilePanel extends JPanel implements PropertyChangeListener {
	/**
	 * Public inner panel with an etched border that holds the whole form; the constructor fills it
	 * through getProfileDataPane and places it in the center.
	 */
	public BdPanel profilePanel = new BdPanel();
	/**
	 * Small shared margins for the text buttons and the header button.
	 */
	private Insets butInsets = new Insets(1, 8, 1, 8);
	private JButton calcBut;
	private JButton delBut;
	private JButton saveBut;
	private JButton newUserBut;

	private NumberFormat nutrientFormat; // used for textfield nutrient values
	private NumberFormat integerFormat; //      "  " " " integer values
	private NumberFormat percentDisplayFormat; // used for textfield percentage values, display
	private NumberFormat percentEditFormat; //                                          edit
	/**
	 * Holds the profile name, which is also the lookup key in Utility.profileIdx. It is editable
	 * only while editMode is ADD, so an existing profile cannot be renamed through this form.
	 */
	private JTextField nameFld;
	private JFormattedTextField ageFld;
	private JLabel bmiLabel;
	private JFormattedTextField calorieFld;
	private JFormattedTextField tFatFld;
	private JFormattedTextField sFatFld;
	private JFormattedTextField trFatFld;
	private JFormattedTextField cholFld;
	private JFormattedTextField sodiFld;
	private JFormattedTextField potFld;
	private JFormattedTextField carbFld;
	private JFormattedTextField fiberFld;
	private JFormattedTextField sugarFld;
	private JFormattedTextField protFld;
	private JFormattedTextField alchlFld;
	private JCheckBox calorieChk;
	private JCheckBox nutrientChk;
	private JCheckBox goalChk;
	private JFormattedTextField goalFld;

	/**
	 * When checked, the calculator splits calories by the three percentage fields below instead of
	 * using the fixed 30/10/60 split.
	 */
	private JCheckBox calorieSrcChk;
	/**
	 * The three percentage fields hold fractions (0.3 means 30%). The three matching *CalFld
	 * fields are disabled outputs that the calculator fills with the calories each share gives.
	 */
	private JFormattedTextField tfatCalPerc;
	private JFormattedTextField carbCalPerc;
	private JFormattedTextField protCalPerc;
	private JFormattedTextField tfatCalFld;
	private JFormattedTextField carbCalFld;
	private JFormattedTextField protCalFld;
	/**
	 * When checked together with Calorie Source, saturated fat is set to a third of the fat share
	 * whenever that share is below 30%.
	 */
	private JCheckBox adjSFatChk;
	/**
	 * The percentage total is updated when a percentage field loses focus; the calorie total is
	 * updated by sumAlloc("C") after a calculation.
	 */
	private JLabel totAllocPerc;
	private JLabel totAllocCal;

	private JRadioButton maleRadio;
	private JRadioButton femaleRadio;
	private JRadioButton vactiveRadio;
	private JRadioButton activeRadio;
	private JRadioButton sedentaryRadio;
	private JRadioButton lactiveRadio;
	private JFormattedTextField wghtFld;
	private JFormattedTextField ftFld;
	private JFormattedTextField inFld;

	// page items
	private int userRecNo;
	private int editMode; // 1=Add, 2=Chg, 3=Del, 4=Init-Chg, 5=Bypass
	/**
	 * The profile last read from or written to the file. propertyChange compares field values
	 * against it, so it must be the record shown on screen whenever editMode is not ADD.
	 */
	private ProfileObject po;
	/**
	 * Trimmed name that delete and save use for the index lookup; it is overwritten from nameFld
	 * before each use.
	 */
	private String selectedUserName = "noNameSelected";

	private JPanel eBtnPanel;
	/**
	 * Single-selection list backed by Utility.proLstModel; selecting an entry loads that profile
	 * into the form.
	 */
	private JList profileList;

	public ProfilePanel() {
		// The formats must exist before getProfileDataPane builds the formatted fields from them.
		setUpFormats();
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		profilePanel.setFont(Utility.medFont);
		getProfileDataPane(profilePanel);
		add(profilePanel, BorderLayout.CENTER);
	}

/************************************************/
	void getProfileDataPane(BdPanel dataPanel) {
		// Lays out six boxes on one outer grid: header, profile list with its buttons, personal
		// data, activity level, calculator options and nutrient values. The boxes are placed on
		// that grid at the end of this method.
		dataPanel.setLayout(new GridBagLayout());
		GridBagConstraints scr = new GridBagConstraints();
		scr.fill = GridBagConstraints.BOTH;
		scr.insets = new Insets(0, 0, 0, 0);

		// LEFT PANEL ***************************LEFT PANEL
		BorderPane PDL1 = new BorderPane(BorderFactory.createLoweredBevelBorder());
		PDL1.setLayout(new BorderLayout());
		GridBagConstraints L = new GridBagConstraints();
		L.fill = GridBagConstraints.BOTH;
		L.insets = new Insets(5, 5, 5, 5);

		profileList = new JList(Utility.proLstModel);
		profileList.setVisibleRowCount(5);
		profileList.setFont(Utility.medFont);
		profileList.setFixedCellWidth(50);
		profileList.setAlignmentX(Component.LEFT_ALIGNMENT);
		profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The form starts in browse mode, so the first selection loads a profile.
		editMode = Utility.DONE;

		profileList.addListSelectionListener(
			new ListSelectionListener() {
				// While a new profile is being added, any change of selection cancels the add: the
				// name is locked, the form cleared, the selection dropped, and nothing is loaded.
				// Otherwise it loads only on the last event of a selection gesture and only in
				// DONE mode, so the in-between events of a drag and any selection during a delete
				// are ignored.
				public void valueChanged(final ListSelectionEvent e) {
					// Turns off the unsaved marker first, because a freshly loaded record counts
					// as clean.
					saveBut.setSelected(false);
					if (editMode == Utility.ADD) {
						nameFld.setBackground(Color.lightGray);
						nameFld.setEditable(false);
						ageFld.requestFocus();
						editMode = Utility.DONE;
						clearProfile();
						// editMode is already DONE here, so the event this call raises takes the
						// load path rather than this cancel path again.
						profileList.clearSelection();
						saveBut.setSelected(false);
						return;
					}
					if (!e.getValueIsAdjusting() && (editMode == Utility.DONE)) {
						// String.valueOf turns the selected entry into text, which is trimmed
						// before it is used as the index key.
						String SelUserName = String.valueOf(profileList.getSelectedValue()).trim();
						// search returns the record's file position, or -1 when the name is not in
						// the index; on -1 the form is left as it was.
						long foundFilePtr = SearchIndexObj.search(Utility.profileIdx, SelUserName);
						if (foundFilePtr != -1) {
							try {
								Utility.profileDB.seek(foundFilePtr);
								// po is replaced before any field is set. Each setValue below
								// fires propertyChange, which compares the new value with po; with
								// the new record already in po those events find no difference and
								// leave the marker off.
								po = (ProfileObject)Utility.profileDB.readObject(); // read the object
								// The name is set first, so the later value events pass
								// propertyChange's non-empty-name check and reach the comparison
								// against po.
								nameFld.setText( String.valueOf(po.getName()) );
								ageFld.setValue( new Integer(po.getAge()) );
								wghtFld.setValue( new Integer(po.getWeight()) );
								ftFld.setValue( new Integer(po.getHeight_ft()) );
								inFld.setValue( new Integer(po.getHeight_in()) );
								// A stored sex text that is neither "Male" nor "Female" leaves
								// both radio buttons as they were.
								if ( po.getSex().compareTo("Female") == 0 ) {
									maleRadio.setSelected(false);
									femaleRadio.setSelected(true);
								}
								if ( po.getSex().compareTo("Male") == 0 ) {
									maleRadio.setSelected(true);
									femaleRadio.setSelected(false);
								}
								// Any activity text other than the three that save writes falls
								// back to Sedentary.
								if ( po.getActLevel().compareTo("lowActive") == 0 )
									lactiveRadio.setSelected(true);
								else if ( po.getActLevel().compareTo("active") == 0 )
									activeRadio.setSelected(true);
								else if ( po.getActLevel().compareTo("veryActive") == 0 )
									vactiveRadio.setSelected(true);
								else
									sedentaryRadio.setSelected(true);
								// A zero or negative stored goal weight is shown as 0.
								if ( po.getGoalWght() > 0)
									goalFld.setValue( new Integer(po.getGoalWght()) );
								else goalFld.setValue( 0 );
								calorieFld.setValue( new Integer(po.getCalories()) );
								tFatFld.setValue( new Double(po.getTFatG()) );
								sFatFld.setValue( new Double(po.getSFatG()) );
								trFatFld.setValue( new Double(po.getTrFatG()) );
								cholFld.setValue( new Double(po.getCholMg()) );
								sodiFld.setValue( new Double(po.getSodiMg()) );
								carbFld.setValue( new Double(po.getCarbG()) );
								fiberFld.setValue( new Double(po.getFiberG()) );
								sugarFld.setValue( new Double(po.getSugarG()) );
								potFld.setValue( new Double(po.getPotMg()) );
								protFld.setValue( new Double(po.getProtG()) );
								alchlFld.setValue( new Double(po.getAlchlG()) );
								// A BMI from the loaded record is shown in black, while
								// propertyChange shows a BMI recomputed after an edit in red. A
								// result of 0 or less blanks the label.
								int hbmi = po.calcBMI(); // calculate the BMI
								if ( hbmi > 0) {
									bmiLabel.setText("Body Mass Index: " + String.valueOf(hbmi));
									bmiLabel.setForeground(Color.black);
								}
								else bmiLabel.setText("");
								ageFld.requestFocus();
							} catch (Exception ioer) {
								System.out.println("ERROR GETTING OBJECT" + ioer.getMessage());
								saveBut.setSelected(false);
							}
						}
						// Clears any marker set by field events during the load. For example, a
						// stored goal weight below zero is shown as 0, which differs from po and
						// would otherwise leave the profile looking edited.
						saveBut.setSelected(false);
					}
				}
			}
		);

		// The list scrolls inside the left box, and the three action buttons sit in a one-row grid
		// under it.
		JScrollPane pane = new JScrollPane();
		pane.getViewport().add(profileList);
		PDL1.add(pane, BorderLayout.CENTER);
//------------------------- * create button panel * ---------------------------
		eBtnPanel = new JPanel();
		eBtnPanel.setLayout(new GridLayout(1, 3));

		// Each icon is looked up on the class path. If the image is missing, the button is built
		// with a null icon and shows only its text.
		URL newUrl = Utility.class.getResource("/images/new.gif");
		ImageIcon newIcon = null;
		if (newUrl != null) {
			Image img = Toolkit.getDefaultToolkit().getImage(newUrl);
			newIcon = new ImageIcon(img);
		}
		newUserBut = new JButton("ADD",newIcon);
		newUserBut.setMnemonic(KeyEvent.VK_A);
		newUserBut.setFont(Utility.slblFont);
		newUserBut.setMargin(butInsets);
		newUserBut.setToolTipText(Utility.tipFormat("Create a new USER PROFILE"));
		newUserBut.addActionListener(new NewUserListener());
		newUserBut.addKeyListener(new EnterKeyListener());
		eBtnPanel.add(newUserBut);

		URL saveUrl = Utility.class.getResource("/images/savean.gif");
		ImageIcon saveIcon = null;
		if (saveUrl != null) {
			Image img = Toolkit.getDefaultToolkit().getImage(saveUrl);
			saveIcon = new ImageIcon(img);
		}
		URL saveDUrl = Utility.class.getResource("/images/save.gif");
		ImageIcon saveDIcon = null;
		if (saveDUrl != null) {
			Image img = Toolkit.getDefaultToolkit().getImage(saveDUrl);
			saveDIcon = new ImageIcon(img);
		}
		// SAVE shows save.gif normally and savean.gif when selected. The class uses the selected
		// state as its unsaved-changes marker: it is turned on after edits and turned off after
		// loads, saves and cancels.
		saveBut = new JButton("SAVE", saveDIcon);
		saveBut.setSelectedIcon(saveIcon);
		saveBut.setFont(Utility.slblFont);
		saveBut.setMargin(butInsets);
		saveBut.setToolTipText(Utility.tipFormat("Save the current USER PROFILE"));
		saveBut.addActionListener(new SaveUserListener());
		saveBut.addKeyListener(new EnterKeyListener());
		saveBut.setSelected(false);
		saveBut.setMnemonic(KeyEvent.VK_S);
		eBtnPanel.add(saveBut);

		URL deleteUrl = Utility.class.getResource("/images/remove.gif");
		ImageIcon deleteIcon = null;
		if (deleteUrl != null) {
			Image img = Toolkit.getDefaultToolkit().getImage(deleteUrl);
			deleteIcon = new ImageIcon(img);
		}
		delBut = new JButton("DELETE",deleteIcon);
		delBut.setMnemonic(KeyEvent.VK_D);
		delBut.setFont(Utility.slblFont);
		delBut.setMargin(butInsets);
		delBut.addActionListener(new DeleteUserListener());
		delBut.addKeyListener(new EnterKeyListener());
		delBut.setToolTipText(Utility.tipFormat("Delete the current USER PROFILE"));
		eBtnPanel.add(delBut);
		PDL1.add(eBtnPanel, BorderLayout.SOUTH);

		// ***************************1st PANEL ***************************
		JPanel PD1 = new BorderPane(BorderFactory.createLoweredBevelBorder());
		// Personal data grid: row 0 holds the name, row 1 age, sex and weight, and row 2 height in
		// feet and inches plus the BMI label.
		PD1.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(4, 4, 4, 4);

		JLabel nameLabel = new BdLabel("Name", Utility.lblFont);
		c.gridx = 0; c.gridy = 0; c.gridwidth = 2; c.gridheight = 1; // *********** 1
		c.weightx = 20.0f;
		PD1.add(nameLabel, c);
		// The field's document is replaced with MFTextFieldLimit(30); the 25 sets only the display
		// width in columns.
		nameFld = new JTextField(25);
		nameFld.setDocument(new MFTextFieldLimit(30));

		// Pressing Enter in the name field turns on the unsaved marker when the name is not blank;
		// it does not save.
		nameFld.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ( (nameFld.getText() != null) && (String.valueOf(nameFld.getText()).trim().length() > 0) )
				saveBut.setSelected(true);
			}
		});
		nameFld.setFont(Utility.medFont);
		// Browse-mode look: the name is locked and gray until the ADD button unlocks it.
		nameFld.setEditable(false);
		nameFld.setBackground(Color.lightGray);
		nameFld.addPropertyChangeListener("value", this);
		c.gridx = 2; c.gridy = 0; c.gridwidth = 8; c.gridheight = 1; // *********** 2
		c.weightx = 40.0f;
		PD1.add(nameFld, c);

		JLabel ageLabel = new BdLabel("Age", Utility.lblFont);
		c.gridx = 0; c.gridy = 1; c.gridwidth = 2; c.gridheight = 1; // *********** 3
		PD1.add(ageLabel, c);
		// Age, weight, height and goal use integerFormat, so their committed values are whole
		// numbers, which propertyChange compares as longs.
		ageFld = new JFormattedTextField(integerFormat);
		ageFld.setFont(Utility.medFont);
		ageFld.addPropertyChangeListener("value", this);
		c.gridx = 2; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1; // *********** 4
		PD1.add(ageFld, c);

		ButtonGroup sex = new ButtonGroup();
		// Male starts selected here, whereas clearProfile resets the form to Female.
		maleRadio = new JRadioButton("Male",true);
		maleRadio.setFont(Utility.medFont);
		maleRadio.addActionListener(new radioListener());
		maleRadio.addKeyListener(new EnterKeyListener());
		sex.add(maleRadio);
		c.gridx = 3; c.gridy = 1; c.gridwidth = 2; c.gridheight = 1; // *********** 5
		PD1.add(maleRadio, c);
		femaleRadio = new JRadioButton("Female",false);
		femaleRadio.setFont(Utility.medFont);
		femaleRadio.addActionListener(new radioListener());
		femaleRadio.addKeyListener(new EnterKeyListener());
		sex.add(femaleRadio);
		c.gridx = 5; c.gridy = 1; c.gridwidth = 2; c.gridheight = 1; // *********** 6
		PD1.add(femaleRadio, c);

		JLabel wghtLabel = new BdLabel("Weight", Utility.lblFont);
		c.gridx = 7; c.gridy = 1; c.gridwidth = 2; c.gridheight = 1; // *********** 7
		PD1.add(wghtLabel, c);
		wghtFld = new JFormattedTextField(integerFormat);
		wghtFld.setFont(Utility.medFont);
		wghtFld.addPropertyChangeListener("value", this);
		c.gridx = 9; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1; // *********** 8
		PD1.add(wghtFld, c);

		JLabel hghtLabel = new BdLabel("Height", Utility.lblFont);
		c.gridx = 0; c.gridy = 2; c.gridwidth = 2; c.gridheight = 1; // *********** 9
		c.weightx = 40.0f;
		PD1.add(hghtLabel, c);

		ftFld = new JFormattedTextField(integerFormat);
		ftFld.setFont(Utility.medFont);
		ftFld.addPropertyChangeListener("value", this);
		JLabel ftLabel = new JLabel("Feet");
		ftLabel.setFont(Utility.smallFont);
		inFld = new JFormattedTextField(integerFormat);
		inFld.setFont(Utility.medFont);
		inFld.addPropertyChangeListener("value", this);
		JLabel inLabel = new JLabel("Inch(es)");
		inLabel.setFont(Utility.smallFont);
		// Feet and inches share one four-cell row: field, caption, field, caption.
		JPanel hgtPnl = new JPanel();
		hgtPnl.setLayout(new GridLayout(1, 4));
		hgtPnl.add(ftFld); hgtPnl.add(ftLabel);
		hgtPnl.add(inFld); hgtPnl.add(inLabel);
		c.gridx = 2; c.gridy = 2; c.gridwidth = 4; c.gridheight = 1; // *********** 10
		PD1.add(hgtPnl, c);
		// Starts as a single space so the label keeps its row height before any BMI is shown.
		bmiLabel = new JLabel(" ");
		bmiLabel.setFont(Utility.medFont);
		bmiLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		c.gridx = 6; c.gridy = 2; c.gridwidth = 4; c.gridheight = 1; // *********** 11
		PD1.add(bmiLabel, c);

		// *************************** center 1st PANEL ***************************
		JPanel PD2 = new BorderPane(BorderFactory.createLoweredBevelBorder());
		PD2.setLayout(new GridBagLayout());
		GridBagConstraints c2 = new GridBagConstraints();
		c2.fill = GridBagConstraints.BOTH;
		c2.insets = new Insets(5, 5, 5, 5);

		JLabel paLabel = new BdLabel("Physical Activity Level", Utility.medFont);
		paLabel.setHorizontalAlignment(SwingConstants.CENTER);
		c2.gridx = 0; c2.gridy = 0; c2.gridwidth = 4; c2.gridheight = 1; // *********** 1
		PD2.add(paLabel, c2);

		ButtonGroup actLevel = new ButtonGroup();
		// All four activity buttons are created selected. ButtonGroup.add deselects a selected
		// button when the group already has a selection, so only Sedentary stays selected.
		sedentaryRadio = new JRadioButton("Sedentary",true);
		sedentaryRadio.addActionListener(new radioListener());
		sedentaryRadio.setFont(Utility.medFont);
		sedentaryRadio.addKeyListener(new EnterKeyListener());
		actLevel.add(sedentaryRadio);
		c2.gridx = 0; c2.gridy = 1; c2.gridwidth = 1; c2.gridheight = 1; // *********** 2
		PD2.add(sedentaryRadio, c2);

		lactiveRadio = new JRadioButton("Low Active",true);
		lactiveRadio.addActionListener(new radioListener());
		lactiveRadio.setFont(Utility.medFont);
		lactiveRadio.addKeyListener(new EnterKeyListener());
		actLevel.add(lactiveRadio);
		c2.gridx = 1; c2.gridy = 1; c2.gridwidth = 1; c2.gridheight = 1; // *********** 3
		PD2.add(lactiveRadio, c2);

		activeRadio = new JRadioButton("Active",true);
		activeRadio.addActionListener(new radioListener());
		activeRadio.setFont(Utility.medFont);
		activeRadio.addKeyListener(new EnterKeyListener());
		actLevel.add(activeRadio);
		c2.gridx = 2; c2.gridy = 1; c2.gridwidth = 1; c2.gridheight = 1; // *********** 4
		PD2.add(activeRadio, c2);
		vactiveRadio = new JRadioButton("Very Active",true);
		vactiveRadio.addActionListener(new radioListener());
		vactiveRadio.setFont(Utility.medFont);
		vactiveRadio.addKeyListener(new EnterKeyListener());
		actLevel.add(vactiveRadio);
		c2.gridx = 3; c2.gridy = 1; c2.gridwidth = 1; c2.gridheight = 1; // *********** 5
		PD2.add(vactiveRadio, c2);

		// *************************** bottom left 1st PANEL ***************************
		JPanel PD3 = new BorderPane(BorderFactory.createLoweredBevelBorder());
		PD3.setLayout(new GridBagLayout());
		GridBagConstraints p3 = new GridBagConstraints();
		p3.fill = GridBagConstraints.BOTH;
		p3.insets = new Insets(0, 0, 0, 0);

		JPanel lowleft1_Pnl = new BorderPane(BorderFactory.createRaisedBevelBorder());
		lowleft1_Pnl.setLayout(new GridBagLayout());
		GridBagConstraints low1 = new GridBagConstraints();
		low1.fill = GridBagConstraints.BOTH;
		// Defaults: calories and nutrients are calculated, and the goal weight is not used.
		calorieChk = new JCheckBox("Calculate Estimated Calories");
		calorieChk.setFont(Utility.medFont);
		calorieChk.setSelected(true);
		calorieChk.addKeyListener(new EnterKeyListener());
		low1.gridx = 0; low1.gridy = 0; low1.gridwidth = 5; low1.gridheight = 1; // *********** 1
		lowleft1_Pnl.add(calorieChk, low1);
		goalChk = new JCheckBox("Use Goal Weight");
		goalChk.setFont(Utility.medFont);
		goalChk.addKeyListener(new EnterKeyListener());
		low1.gridx = 0; low1.gridy = 1; low1.gridwidth = 2; low1.gridheight = 1; // *********** 2
		lowleft1_Pnl.add(goalChk, low1);

		// Starts at 0 so the field always holds a value.
		goalFld = new JFormattedTextField(integerFormat);
		goalFld.setValue( 0 );
		goalFld.setColumns(5);
		goalFld.setFont(Utility.medFont);
		goalFld.addPropertyChangeListener("value", this);
		low1.gridx = 2; low1.gridy = 1; low1.gridwidth = 1; low1.gridheight = 1; // *********** 3
		lowleft1_Pnl.add(goalFld, low1);

		nutrientChk = new JCheckBox("Calculate Estimated Nutrients");
		nutrientChk.setFont(Utility.medFont);
		nutrientChk.setSelected(true);
		nutrientChk.addKeyListener(new EnterKeyListener());
		low1.gridx = 0; low1.gridy = 2; low1.gridwidth = 5; low1.gridheight = 1; // *********** 4
		lowleft1_Pnl.add(nutrientChk, low1);
		p3.gridx = 0; p3.gridy = 0; p3.gridwidth = 5; p3.gridheight = 1;// *********** 2-LL-1
		p3.weighty = 1.0;
		PD3.add(lowleft1_Pnl, p3);

		JPanel lowleft3_Pnl = new BdPanel();
		lowleft3_Pnl.setLayout(new GridBagLayout());
		GridBagConstraints low3 = new GridBagConstraints();
		low3.fill = GridBagConstraints.BOTH;
		low3.insets = new Insets(0, 0, 0, 0);
		calorieSrcChk = new JCheckBox("Calorie Source");
		calorieSrcChk.setFont(Utility.medFont);
		calorieSrcChk.addKeyListener(new EnterKeyListener());
		low3.gridx = 0; low3.gridy = 0; low3.gridwidth = 1; low3.gridheight = 1;// *********** 1
		lowleft3_Pnl.add(calorieSrcChk, low3);

		JLabel tfatLbl = new BdLabel("Total Fat", Utility.smallFont);
		tfatLbl.setHorizontalAlignment(SwingConstants.LEFT);
		low3.gridx = 1; low3.gridy = 0; low3.gridwidth = 1; low3.gridheight = 1;// *********** 2
		lowleft3_Pnl.add(tfatLbl, low3);
		// Each percentage field shows its fraction through percentDisplayFormat, so 0.3 appears as
		// 30.0% in a US-style locale. While being edited it switches to percentEditFormatter,
		// where the same value appears as 30.
		tfatCalPerc = new JFormattedTextField(new DefaultFormatterFactory(
			new NumberFormatter(percentDisplayFormat), // display format
			new NumberFormatter(percentDisplayFormat), // default format
			percentEditFormatter));                    // edit format
		tfatCalPerc.setToolTipText(Utility.tipFormat("Percentage of Calories from FAT"));
		tfatCalPerc.setFont(Utility.smallFont);
		// Leaving the field refreshes the total percentage label.
		tfatCalPerc.addFocusListener(new allocFocusListener());
		tfatCalPerc.setHorizontalAlignment(SwingConstants.RIGHT);
		low3.gridx = 2; low3.gridy = 0; low3.gridwidth = 1; low3.gridheight = 1;// *********** 3
		lowleft3_Pnl.add(tfatCalPerc, low3);
		// Disabled output: the calculator writes the rounded calories of the fat share here.
		tfatCalFld = new JFormattedTextField(integerFormat);
		tfatCalFld.setFont(Utility.smallFont);
		tfatCalFld.setHorizontalAlignment(SwingConstants.RIGHT);
		tfatCalFld.setEnabled(false);
		low3.gridx = 3; low3.gridy = 0; low3.gridwidth = 1; low3.gridheight = 1;// *********** 4
		lowleft3_Pnl.add(tfatCalFld, low3);

		JLabel carbLbl = new BdLabel("Carbs", Utility.smallFont);
		carbLbl.setHorizontalAlignment(SwingConstants.LEFT);
		low3.gridx = 1; low3.gridy = 1; low3.gridwidth = 1; low3.gridheight = 1;// *********** 5
		lowleft3_Pnl.add(carbLbl, low3);
		carbCalPerc = new JFormattedTextField(new DefaultFormatterFactory(
			new NumberFormatter(percentDisplayFormat), // display format
			new NumberFormatter(percentDisplayFormat), // default format
			percentEditFormatter));                    // edit format
		carbCalPerc.setToolTipText(Utility.tipFormat("Percentage of Calories from CARBS"));
		carbCalPerc.setFont(Utility.smallFont);
		carbCalPerc.setHorizontalAlignment(SwingConstants.RIGHT);
		carbCalPerc.addFocusListener(new allocFocusListener());
		low3.gridx = 2; low3.gridy = 1; low3.gridwidth = 1; low3.gridheight = 1;// *********** 6
		lowleft3_Pnl.add(carbCalPerc, low3);
		carbCalFld = new JFormattedTextField(integerFormat);
		carbCalFld.setFont(Utility.smallFont);
		carbCalFld.setHorizontalAlignment(SwingConstants.RIGHT);
		carbCalFld.setEnabled(false);
		low3.gridx = 3; low3.gridy = 1; low3.gridwidth = 1; low3.gridheight = 1;// *********** 7
		lowleft3_Pnl.add(carbCalFld, low3);

		JLabel protLbl = new BdLabel("Protein", Utility.smallFont);
		protLbl.setHorizontalAlignment(SwingConstants.LEFT);
		low3.gridx = 1; low3.gridy = 2; low3.gridwidth = 1; low3.gridheight = 1;// *********** 8
		lowleft3_Pnl.add(protLbl, low3);
		protCalPerc = new JFormattedTextField(new DefaultFormatterFactory(
			new NumberFormatter(percentDisplayFormat), // display format
			new NumberFormatter(percentDisplayFormat), // default format
			percentEditFormatter));                    // edit format
		protCalPerc.setToolTipText(Utility.tipFormat("Percentage of Calories from PROTEIN"));
		protCalPerc.setFont(Utility.smallFont);
		protCalPerc.setHorizontalAlignment(SwingConstants.RIGHT);
		protCalPerc.addFocusListener(new allocFocusListener());
		low3.gridx = 2; low3.gridy = 2; low3.gridwidth = 1; low3.gridheight = 1;// *********** 9
		lowleft3_Pnl.add(protCalPerc, low3);
		protCalFld = new JFormattedTextField(integerFormat);
		protCalFld.setFont(Utility.smallFont);
		protCalFld.setHorizontalAlignment(SwingConstants.RIGHT);
		protCalFld.setEnabled(false);
		low3.gridx = 3; low3.gridy = 2; low3.gridwidth = 1; low3.gridheight = 1;// *********** 10
		lowleft3_Pnl.add(protCalFld, low3);

		totAllocPerc = new JLabel(" ");
		totAllocPerc.setFont(Utility.smallFont);
		totAllocPerc.setHorizontalAlignment(SwingConstants.RIGHT);
		totAllocPerc.setHorizontalAlignment(SwingConstants.RIGHT);
		low3.gridx = 2; low3.gridy = 3; low3.gridwidth = 1; low3.gridheight = 1;// *********** 11
		low3.weightx = 1.0;
		lowleft3_Pnl.add(totAllocPerc, low3);
		totAllocCal = new JLabel(" ");
		totAllocCal.setFont(Utility.smallFont);
		totAllocCal.setHorizontalAlignment(SwingConstants.RIGHT);
		low3.gridx = 3; low3.gridy = 3; low3.gridwidth = 1; low3.gridheight = 1;// *********** 12
		low3.weightx = 1.0;
		lowleft3_Pnl.add(totAllocCal, low3);

		adjSFatChk = new JCheckBox("ADJUST \"S Fat g\"");
		adjSFatChk.setToolTipText("Adjust in Proportion to Total Fat");
		adjSFatChk.setFont(Utility.medFont);
		adjSFatChk.setHorizontalAlignment(SwingConstants.RIGHT);
		adjSFatChk.addKeyListener(new EnterKeyListener());
		low3.gridx = 1; low3.gridy = 4; low3.gridwidth = 3; low3.gridheight = 1;// *********** 13
		lowleft3_Pnl.add(adjSFatChk, low3);

		p3.gridx = 0; p3.gridy = 2; p3.gridwidth = 5; p3.gridheight = 1;// *********** 2-LL-3
		p3.weightx = 1.0;
		p3.weighty = 1.0;
		PD3.add(lowleft3_Pnl, p3);

		// *************************** RIGHT PANEL ***************************
		JPanel PD4 = new BorderPane(BorderFactory.createLoweredBevelBorder());
		PD4.setLayout(new GridBagLayout());
		GridBagConstraints c4 = new GridBagConstraints();
		c4.fill = GridBagConstraints.BOTH;
		c4.insets = new Insets(5, 5, 5, 5);
		// A button used as the title of the header box, where it is placed alone.
		JButton PrfHlpBtn = new JButton("USER PROFILE DATA");
		PrfHlpBtn.setMargin(butInsets);
		PrfHlpBtn.setFont(Utility.mlargelblFont);
		PrfHlpBtn.setHorizontalAlignment(JButton.CENTER);
		PrfHlpBtn.setForeground(Utility.mfGreen);
		PrfHlpBtn.setHorizontalTextPosition(JButton.LEFT);
		BorderPane PrfHdr = new BorderPane(BorderFactory.createLoweredBevelBorder());
		PrfHdr.setLayout(new BorderLayout());
		PrfHdr.add(PrfHlpBtn,  BorderLayout.CENTER);

		JLabel DValuesLabel = new BdLabel(" Daily Calorie Intake and Nutritional Values ", Utility.medFont);
		DValuesLabel.setHorizontalAlignment(SwingConstants.CENTER);
		c4.gridx = 0; c4.gridy = 1; c4.gridwidth = 5; c4.gridheight = 1;// *********** 1
		c4.weightx = 80.0f;
		PD4.add(DValuesLabel, c4);
		URL calcUrl = Utility.class.getResource("/images/calculat.gif");
		ImageIcon calcIcon = null;
		if (calcUrl != null) {
			Image img = Toolkit.getDefaultToolkit().getImage(calcUrl);
			calcIcon = new ImageIcon(img);
		}
		// Icon-only calculator button, also reachable with Alt+C; its listener is CalButListener.
		calcBut = new JButton(calcIcon);
		calcBut.setMnemonic(KeyEvent.VK_C);
		Insets c4Insets = new Insets(0, 0, 0, 0);
		calcBut.setMargin(c4Insets);
		calcBut.setToolTipText(Utility.tipFormat("Calculate Estimated<br>Calories and Nutrients"));
		calcBut.addActionListener(new CalButListener());
		calcBut.addKeyListener(new EnterKeyListener());
		c4.gridx = 5; c4.gridy = 1; c4.gridwidth = 1; c4.gridheight = 1;// *********** 2
		PD4.add(calcBut, c4);
		JLabel calorieLabel = new BdLabel("Calories", Utility.lblFont);
		c4.gridx = 0; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(calorieLabel, c4);
		// Calories take whole numbers; the nutrient fields below use nutrientFormat with exactly
		// one decimal.
		calorieFld = new JFormattedTextField(integerFormat);
		calorieFld.setFont(Utility.medFont);
		calorieFld.setHorizontalAlignment(SwingConstants.RIGHT);
		calorieFld.addPropertyChangeListener("value", this);
		c4.gridx = 1; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(calorieFld, c4);

		JLabel TFatLabel = new BdLabel("T Fat g", Utility.lblFont);
		c4.gridx = 2; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(TFatLabel, c4);
		tFatFld = new JFormattedTextField(nutrientFormat);
		tFatFld.setFont(Utility.medFont);
		tFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
		tFatFld.addPropertyChangeListener("value", this);
		c4.gridx = 3; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(tFatFld, c4);
		JLabel SFatLabel = new BdLabel("S Fat g", Utility.lblFont);
		c4.gridx = 4; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(SFatLabel, c4);
		sFatFld = new JFormattedTextField(nutrientFormat);
		sFatFld.setFont(Utility.medFont);
		sFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
		sFatFld.addPropertyChangeListener("value", this);
		c4.gridx = 5; c4.gridy = 2; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(sFatFld, c4);

		JLabel trFatLabel = new BdLabel("Tr Fat g", Utility.lblFont);
		c4.gridx = 0; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(trFatLabel, c4);
		trFatFld = new JFormattedTextField(nutrientFormat);
		trFatFld.setFont(Utility.medFont);
		trFatFld.setHorizontalAlignment(SwingConstants.RIGHT);
		trFatFld.addPropertyChangeListener("value", this);
		c4.gridx = 1; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(trFatFld, c4);
		JLabel cholLabel = new BdLabel("Chol mg", Utility.lblFont);
		c4.gridx = 2; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(cholLabel, c4);
		cholFld = new JFormattedTextField(nutrientFormat);
		cholFld.setFont(Utility.medFont);
		cholFld.setHorizontalAlignment(SwingConstants.RIGHT);
		cholFld.addPropertyChangeListener("value", this);
		c4.gridx = 3; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;// *********** 5
		PD4.add(cholFld, c4);
		JLabel sodiLabel = new BdLabel("Sodi mg", Utility.lblFont);
		c4.gridx = 4; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(sodiLabel, c4);
		sodiFld = new JFormattedTextField(nutrientFormat);
		sodiFld.setFont(Utility.medFont);
		sodiFld.setHorizontalAlignment(SwingConstants.RIGHT);
		sodiFld.addPropertyChangeListener("value", this);
		c4.gridx = 5; c4.gridy = 3; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(sodiFld, c4);
		JLabel potLabel = new BdLabel("Pot mg", Utility.lblFont);
		c4.gridx = 0; c4.gridy = 4; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(potLabel, c4);
		potFld = new JFormattedTextField(nutrientFormat);
		potFld.setFont(Utility.medFont);
		potFld.setHorizontalAlignment(SwingConstants.RIGHT);
		potFld.addPropertyChangeListener("value", this);
		c4.gridx = 1; c4.gridy = 4; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(potFld, c4);
		JLabel carbLabel = new BdLabel("Carb g", Utility.lblFont);
		c4.gridx = 2; c4.gridy = 4; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(carbLabel, c4);
		carbFld = new JFormattedTextField(nutrientFormat);
		carbFld.setFont(Utility.medFont);
		carbFld.setHorizontalAlignment(SwingConstants.RIGHT);
		carbFld.addPropertyChangeListener("value", this);
		c4.gridx = 3; c4.gridy = 4; c4.gridwidth = 1; c4.gridheight = 1;// *********** 5
		PD4.add(carbFld, c4);
		JLabel fiberLabel = new BdLabel("Fiber g", Utility.lblFont);
		c4.gridx = 4; c4.gridy = 4; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(fiberLabel, c4);
		fiberFld = new JFormattedTextField(nutrientFormat);
		fiberFld.setFont(Utility.medFont);
		fiberFld.setHorizontalAlignment(SwingConstants.RIGHT);
		fiberFld.addPropertyChangeListener("value", this);
		c4.gridx = 5; c4.gridy = 4; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(fiberFld, c4);
		JLabel sugarLabel = new BdLabel("Sugar g", Utility.lblFont);
		c4.gridx = 0; c4.gridy = 5; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(sugarLabel, c4);
		sugarFld = new JFormattedTextField(nutrientFormat);
		sugarFld.setFont(Utility.medFont);
		sugarFld.setHorizontalAlignment(SwingConstants.RIGHT);
		sugarFld.addPropertyChangeListener("value", this);
		c4.gridx = 1; c4.gridy = 5; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(sugarFld, c4);
		JLabel protLabel = new BdLabel("Prot g", Utility.lblFont);
		c4.gridx = 2; c4.gridy = 5; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(protLabel, c4);
		protFld = new JFormattedTextField( nutrientFormat);
		protFld.setFont(Utility.medFont);
		protFld.setHorizontalAlignment(SwingConstants.RIGHT);
		protFld.addPropertyChangeListener("value", this);
		c4.gridx = 3; c4.gridy = 5; c4.gridwidth = 1; c4.gridheight = 1;// *********** 5
		PD4.add(protFld, c4);
		JLabel alchlLabel = new BdLabel("Alcohol g", Utility.lblFont);
		c4.gridx = 4; c4.gridy = 5; c4.gridwidth = 1; c4.gridheight = 1;// *********** 3
		PD4.add(alchlLabel, c4);
		alchlFld = new JFormattedTextField(nutrientFormat);
		alchlFld.setFont(Utility.medFont);
		alchlFld.setHorizontalAlignment(SwingConstants.RIGHT);
		alchlFld.addPropertyChangeListener("value", this);
		c4.gridx = 5; c4.gridy = 5; c4.gridwidth = 1; c4.gridheight = 1;// *********** 4
		PD4.add(alchlFld, c4);


		// Outer grid: the header spans 8 columns. The list box fills columns 0–2 beside the
		// personal-data and activity boxes in columns 3–7, and the calculator-options and nutrient
		// boxes sit below them.
		scr.gridx = 0; scr.gridy = 0; scr.gridwidth = 8; scr.gridheight = 2; // *********** HEADER
		dataPanel.add(PrfHdr, scr);
		scr.gridx = 0; scr.gridy = 2; scr.gridwidth = 3; scr.gridheight = 5; // *********** LEFT
		dataPanel.add(PDL1, scr);
		scr.gridx = 3; scr.gridy = 2; scr.gridwidth = 5; scr.gridheight = 3; // *********** MIDDLE
		dataPanel.add(PD1, scr);

		scr.gridx = 3; scr.gridy = 5; scr.gridwidth = 5; scr.gridheight = 2; // ********** MIDDLE LOWER
		dataPanel.add(PD2, scr);
		// Only the bottom row carries weights. Horizontal weights of 1 and 5 give most extra width
		// to the nutrient box, and weighty 1 on the last box lets the bottom row take extra
		// height.
		scr.gridx = 0; scr.gridy = 7; scr.gridwidth = 3; scr.gridheight = 4; // *********** BOTTOM LEFT
		scr.weightx = 1.0;
		dataPanel.add(PD3, scr);
		scr.gridx = 3; scr.gridy = 7; scr.gridwidth = 5; scr.gridheight = 4; // *********** BOTTOM RIGHT
		scr.weightx = 5.0;
		scr.weighty = 1.0;
		dataPanel.add(PD4, scr);
	} // getProfileDataPane

	/**
	 * Resets every input and output to zero or blank. The name is cleared first, so the setValue
	 * calls that follow fire propertyChange with a blank name and do not turn on the unsaved
	 * marker. Sex resets to Female and activity to Sedentary; the three checkboxes are left as
	 * they are.
	 */
	private void clearProfile(){
		nameFld.setText("");
		ageFld.setValue( 0 );
		wghtFld.setValue( 0 );
		ftFld.setValue( 0 );
		inFld.setValue( 0 );
		goalFld.setValue( 0 );
		tfatCalPerc.setValue( 0.0 );
		carbCalPerc.setValue( 0.0 );
		protCalPerc.setValue( 0.0 );
		totAllocPerc.setText("0.0");
		tfatCalFld.setValue( 0.0 );
		carbCalFld.setValue( 0.0 );
		protCalFld.setValue( 0.0 );
		totAllocCal.setText("0.0");
		bmiLabel.setText("");
		maleRadio.setSelected(false);
		femaleRadio.setSelected(true);
		sedentaryRadio.setSelected(true);
		lactiveRadio.setSelected(false);
		activeRadio.setSelected(false);
		vactiveRadio.setSelected(false);
		calorieFld.setValue( 0 );
		tFatFld.setValue( 0.0 );
		sFatFld.setValue( 0.0 );
		trFatFld.setValue( 0.0 );
		cholFld.setValue( 0.0 );
		sodiFld.setValue( 0.0 );
		carbFld.setValue( 0.0 );
		fiberFld.setValue( 0.0 );
		sugarFld.setValue( 0.0 );
		potFld.setValue( 0.0 );
		protFld.setValue( 0.0 );
		alchlFld.setValue( 0.0 );
	}
	/**
	 * Tracks edits for the fields that registered this panel. Events with a null value, and events
	 * while the name is blank, are ignored. Outside ADD mode, a value equal to the matching field
	 * of po counts as no change and returns. Otherwise, a change to weight or height recomputes
	 * the BMI in red, and a change to any tracked field turns on the unsaved marker.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		Object source = e.getSource();
		Object newValue = e.getNewValue();
		String newVal = null;
		if (newValue == null) return;
		newVal = String.valueOf(newValue);

		if (nameFld.getText() == null || (nameFld.getText().trim().length() < 1)){
			// nothing to track without a profile name
		}
		else {
			// ADD mode has no loaded record to compare with, so every change counts. For example,
			// if po holds weight 170, a committed 170 returns here, while a committed 175 falls
			// through to the BMI update and the marker.
			if (editMode != Utility.ADD) {
				// Integer fields compare as longs and nutrient fields as doubles. The new value is
				// parsed from its text form, so a committed Long 170 and a stored int 170 compare
				// equal.
				if (source == ageFld){
					if ( Long.valueOf(newVal).compareTo( Long.valueOf( po.getAge() ) ) == 0 ) return;
				} else if (source == wghtFld){
					if ( Long.valueOf(newVal).compareTo( Long.valueOf( po.getWeight() ) ) == 0 ) return;
				} else if (source == ftFld){
					if ( Long.valueOf(newVal).compareTo( Long.valueOf( po.getHeight_ft() )  ) == 0 ) return;
				} else if (source == inFld){
					if ( Long.valueOf(newVal).compareTo( Long.valueOf( po.getHeight_in() ) ) == 0 ) return;
				} else if (source == calorieFld){
					if ( Long.valueOf(newVal).compareTo( Long.valueOf(po.getCalories()) ) == 0 ) return;
				} else if (source == tFatFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getTFatG()) ) == 0 ) return;
				} else if (source == sFatFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getSFatG()) ) == 0 ) return;
				} else if (source == trFatFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getTrFatG()) ) == 0 ) return;
				} else if (source == cholFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getCholMg()) ) == 0 ) return;
				} else if (source == sodiFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getSodiMg()) ) == 0 ) return;
				} else if (source == potFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getPotMg()) ) == 0 ) return;
				} else if (source == carbFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getCarbG()) ) == 0 ) return;
				} else if (source == fiberFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getFiberG()) ) == 0 ) return;
				} else if (source == sugarFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getSugarG()) ) == 0 ) return;
				} else if (source == protFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getProtG()) ) == 0 ) return;
				} else if (source == alchlFld){
					if ( Double.valueOf(newVal).compareTo( Double.valueOf(po.getAlchlG()) ) == 0 ) return;
				} else if (source == goalFld){
					if ( Long.valueOf(newVal).compareTo( Long.valueOf(po.getGoalWght()) ) == 0 ) return;
				} 
			}

			// Weight or height changes refresh the BMI from the on-screen values. A result of 0
			// means one of those values is missing or too small, and it blanks the label.
			if ( (source == wghtFld) || (source == ftFld) || (source == inFld) ){
				int hbmi = calcBMI(); // calculate the BMI
				if ( hbmi > 0) {
					bmiLabel.setText("Body Mass Index: " + String.valueOf(hbmi));
					bmiLabel.setForeground(Color.red);
				}
				else bmiLabel.setText("");
				saveBut.setSelected(true);
			}
			if ( (source == nameFld) || (source == ageFld) || (source == calorieFld) || (source == tFatFld) ||
				(source == sFatFld) || (source == trFatFld) || (source == cholFld) || (source == sodiFld) ||
				(source == potFld)  || (source == carbFld)  || (source == fiberFld) || (source == sugarFld) ||
				(source == protFld) || (source == alchlFld) || (source == goalFld) )
				saveBut.setSelected(true);
		}
	} // propertyChange
/************************************************/
	private void setUpFormats() {
		// Nutrients show exactly one decimal without grouping; for example, 1234.56 becomes
		// "1234.6".
		nutrientFormat = NumberFormat.getNumberInstance(Locale.US);
		nutrientFormat.setMinimumFractionDigits(1);
		nutrientFormat.setMaximumFractionDigits(1);
		nutrientFormat.setGroupingUsed(false);
		// Grouping is off so 2000 displays as "2000". Save parses field text with
		// Integer.parseInt, and a grouped "2,000" would fail there and be stored as 0.
		integerFormat = NumberFormat.getIntegerInstance(Locale.US);
		integerFormat.setGroupingUsed(false);
		// The percent display uses the default locale, multiplies by 100 and shows at least one
		// decimal.
		percentDisplayFormat = NumberFormat.getPercentInstance();
		percentDisplayFormat.setMinimumFractionDigits(1);
		percentEditFormat = NumberFormat.getNumberInstance();
	}

	/**
	 * Edit-time formatter for the percentage fields: the stored value is a fraction, but the user
	 * edits whole percentages. valueToString scales 0.25 up to 25 and passes it through
	 * Utility.mfDbld(…, 3). stringToValue reads the text with Utility.mfDbl and scales it back
	 * down, so typing 30 stores 0.3. A null number passes through unchanged in both directions.
	 */
	NumberFormatter percentEditFormatter = new NumberFormatter(percentEditFormat) {
		public String valueToString(Object o) throws ParseException {
			Number number = (Number) o;
			if (number != null) {
				double d = number.doubleValue() * 100.0; double m = Utility.mfDbld(d, 3);
				number = new Double(m);
			}
			return super.valueToString(number);
		}

		public Object stringToValue(String s) throws ParseException {
			Number number = Utility.mfDbl(s);
			if (number != null) {
				double d = number.doubleValue() / 100.0; double m = Utility.mfDbld(d, 3);
				number = new Double(m);
			}
			return number;
		}
	};

/************************************************/
	class NewUserListener implements ActionListener{
		/**
		 * Refuses to start a new profile when five or more already exist (a size of 5 is greater
		 * than 4). Otherwise the selection is cleared while editMode is still not ADD, so the
		 * selection handler does not read the change as a cancelled add. ADD mode then unlocks the
		 * name, and clearProfile blanks the form.
		 */
		public void actionPerformed(ActionEvent e) {
			long userCnt = Utility.profileIdx.size();
			if (userCnt > 4){
				String msg = "This version of Mealformation is limited to 5 Users";
				JOptionPane.showMessageDialog(nameFld, msg, "WARNING: Maximum Users", JOptionPane.ERROR_MESSAGE);
				return;
			}
			profileList.clearSelection();
			editMode = Utility.ADD;
			nameFld.setBackground(Color.white);
			nameFld.setEditable(true);
			nameFld.requestFocus();
			clearProfile();
		}
	} // end of NewUserListener
/************************************************/
	class radioListener implements ActionListener{
		/**
		 * Any sex or activity click marks the profile unsaved once a name exists; no comparison
		 * with the stored record is made.
		 */
		public void actionPerformed(ActionEvent ae) {
			if ( (nameFld.getText() != null) && (nameFld.getText().trim().length() > 0) )
			saveBut.setSelected(true);
		}
	}
/************************************************/
	class DeleteUserListener implements ActionListener{
		/**
		 * With a named profile outside ADD mode, this asks for confirmation and then removes the
		 * record and its index entry. In any other case, such as ADD mode or a blank name, the
		 * button acts as cancel: it locks the name, returns to browse mode and clears the form.
		 */
		public void actionPerformed(ActionEvent e) {
			if ( (editMode != Utility.ADD) && (nameFld.getText() != null) && (!nameFld.getText().trim().equals("")) ) {
				String delName = "WARNING: If you delete this profile, you will lose all of the related food diary entries. \n\nDo you really want to delete " + nameFld.getText() + "?";
				int n = JOptionPane.showConfirmDialog(nameFld, delName, "Deleting User Profile", JOptionPane.YES_NO_OPTION);
				// Declining keeps the profile on screen and only returns to browse mode.
				if (n != JOptionPane.YES_OPTION){ // User chose not to delete
					editMode = Utility.DONE;
					saveBut.setSelected(false);
					return;
				}
				// DELETE mode stops the selection handler from loading a record while the list is
				// being changed.
				editMode = Utility.DELETE;
				selectedUserName = nameFld.getText().trim();
				long foundFilePtr = SearchIndexObj.search(Utility.profileIdx, selectedUserName);
				if (foundFilePtr != -1) {
					try {
						Utility.profileDB.seek(foundFilePtr);
						// The file record is removed first, then the matching index entry.
						Utility.profileDB.delete();
						for (Iterator it = Utility.profileIdx.iterator();it.hasNext(); ) {
							IndexObj iObj = (IndexObj)it.next();
							String k = iObj.getKeyValue().trim(); // remove the spaces
							// Index keys are compared trimmed and without regard to case.
							if ( k.equalsIgnoreCase(selectedUserName.trim()) ) { // found it
								it.remove();
								// The loop must stop right after this sort, because the list it
								// iterates has just been shortened and reordered. changeList is
								// then given the new index size and an empty name.
								Collections.sort(Utility.profileIdx);
								Utility.proLstModel.changeList(Utility.profileIdx.size(),"");
								clearProfile();
								profileList.clearSelection();
								break;
							}
						}
					} catch (IOException ioe) {}
					// Reached after a found record whether or not the file delete threw an
					// IOException, which is ignored.
					editMode = Utility.DONE;
					saveBut.setSelected(false);
				}
				return;
			}
			nameFld.setBackground(Color.lightGray);
			nameFld.setEditable(false);
			ageFld.requestFocus();
			editMode = Utility.DONE;
			saveBut.setSelected(false);
			clearProfile();
			profileList.clearSelection();
		}
	} // end of DeleteUserListener

/************************************************/
	class SaveUserListener implements ActionListener{
		/**
		 * Builds a ProfileObject from the form and writes it: as a new record in ADD mode, or over
		 * the stored record of the same name otherwise. A blank name, a duplicate name or the
		 * five-profile cap stops the save with a message. A failed write shows its error and
		 * leaves the mode unchanged so the user can try again.
		 */
		public void actionPerformed(ActionEvent e) {
			saveBut.setSelected(false);
			String nm = nameFld.getText().trim();
			if ( (nm == null) || (nm.equals("")) ) {
				nameFld.setBackground(Color.lightGray);
				nameFld.setEditable(false);
				editMode = Utility.DONE;
				saveBut.setSelected(false);
				JOptionPane.showMessageDialog(nameFld, "ERROR... You cannot save a profile without a name....\nRefer to Q&A->PERSONAL PROFILE \nto learn how to Create a new Profile \nor to Retrieve an existing Profile");
				return;
			}
			// Outside ADD mode with an empty index there is no record to update, so the save ends
			// quietly.
			if ( Utility.profileIdx.isEmpty() && editMode != Utility.ADD ){
				editMode = Utility.DONE;
				saveBut.setSelected(false);
				return;
			}
			// When editing, the stored record is read first so the new object starts from it, and
			// the form then overwrites its fields. If the name is not found or the read fails, the
			// fresh empty object is used.
			po = new ProfileObject();
			if (editMode != Utility.ADD){
				selectedUserName = nameFld.getText().trim();
				long foundFilePtr = SearchIndexObj.search(Utility.profileIdx, selectedUserName);
				if (foundFilePtr != -1) {
					try {
						Utility.profileDB.seek(foundFilePtr);
						po = (ProfileObject)Utility.profileDB.readObject(); // read the object
					} catch (Exception ioer) {}
				}
			}
			po.setName( nameFld.getText().trim() );
			// Prefixing "0" turns empty text into 0 and leaves digits intact: "" becomes "0", and
			// "42" becomes "042", which is 42. Text that still fails to parse, such as "-5"
			// becoming "0-5", stores 0.
			try { po.setAge( Integer.parseInt("0" + ageFld.getText()) );
			} catch (NumberFormatException nfe){ po.setAge( 0 ); }
			try { po.setWeight( Integer.parseInt("0" + wghtFld.getText()) );
			} catch (NumberFormatException nfe){ po.setWeight( 0 ); }
			try { po.setHeight_ft( Integer.parseInt("0" + ftFld.getText()) );
			} catch (NumberFormatException nfe){ po.setHeight_ft( 0 ); }
			try { po.setHeight_in( Integer.parseInt("0" + inFld.getText()) );
			} catch (NumberFormatException nfe){ po.setHeight_in( 0 ); }
			// Anything other than Male is saved as Female.
			if (maleRadio.isSelected()) po.setSex("Male");
			else po.setSex("Female");

			// The loader matches these same four texts.
			if (lactiveRadio.isSelected()) po.setActLevel("lowActive");
			else if (activeRadio.isSelected()) po.setActLevel("active");
			else if (vactiveRadio.isSelected()) po.setActLevel("veryActive");
			else po.setActLevel("Sedentary");

			try { po.setGoalWght( Integer.parseInt("0" + goalFld.getText()) );
			} catch (NumberFormatException nfe){ po.setGoalWght( 0 ); }
			try { po.setCalories(Integer.parseInt("0" + calorieFld.getText()) );
			} catch (NumberFormatException nfe){ po.setCalories( 0 ); }
			// Nutrient values are read from the displayed text through Utility.mfDbl.
			po.setTFatG( Utility.mfDbl(tFatFld.getText()) );
			po.setSFatG( Utility.mfDbl(sFatFld.getText()) );
			po.setTrFatG( Utility.mfDbl(trFatFld.getText()) );
			po.setCholMg( Utility.mfDbl(cholFld.getText()) );
			po.setSodiMg( Utility.mfDbl(sodiFld.getText()) );
			po.setCarbG( Utility.mfDbl(carbFld.getText()) );
			po.setFiberG( Utility.mfDbl(fiberFld.getText()) );
			po.setSugarG( Utility.mfDbl(sugarFld.getText()) );
			po.setPotMg( Utility.mfDbl(potFld.getText()) );
			po.setProtG( Utility.mfDbl(protFld.getText()) );
			po.setAlchlG(Utility.mfDbl( alchlFld.getText()) );

			// The count is taken before the sort. The duplicate check runs first, and the cap is
			// checked only once the name is known to be new.
			if ( editMode == Utility.ADD ) {
				long userCnt = Utility.profileIdx.size();

			// sort the index before checking for duplicates
				Collections.sort(Utility.profileIdx);
			// check for possible duplicate entry
				if (Utility.profileIdx.indexOf(new IndexObj(po.getName(), 2))!=-1) {
					String msg = "This profile name already exists; in order to save this record you must alter the name";
					JOptionPane.showMessageDialog(nameFld, msg, "WARNING: Duplicates are not Allowed", JOptionPane.ERROR_MESSAGE);
					saveBut.setSelected(false);
					return;
				}
				if (userCnt > 4){	// escape BEFORE rewrite of database
					String msg = "This version of Mealformation is limited to 5 Users";
					JOptionPane.showMessageDialog(nameFld, msg, "WARNING: Maximum Users", JOptionPane.ERROR_MESSAGE);
					saveBut.setSelected(false);
					return;
				}
				userCnt++; // increment record count
				try {
					// writeObject returns the file position of the new record, which becomes the
					// new index entry's pointer; the index is then re-sorted and the list
					// refreshed through changeList.
					long fp = Utility.profileDB.writeObject(po);
					Utility.profileIdx.add(new IndexObj(po.getName(), fp));
					Collections.sort(Utility.profileIdx);
					Utility.proLstModel.changeList(Utility.profileIdx.size(),"");
				} catch (IOException ioe) {
					System.out.println("ERROR: " + ioe.getMessage() );
					ioe.printStackTrace(); // debug
					JOptionPane.showMessageDialog(nameFld, "The profile was not saved: " + ioe.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
					// Returning here keeps ADD mode and the editable name, so the same entry can
					// be saved again.
					return;
				}
			} else {
				selectedUserName = nameFld.getText().trim();
				// The name field is locked outside ADD mode, so this finds the record that was
				// loaded. If the name is not in the index, nothing is written and the form still
				// returns to browse mode below.
				long foundFilePtr = SearchIndexObj.search(Utility.profileIdx, selectedUserName);
				if (foundFilePtr != -1) {
					try {
						// updateObject returns the record's file position after the update. The
						// index entry found by name and old pointer is set to that position, so
						// later lookups read the updated record.
						long nfp = Utility.profileDB.updateObject(po,foundFilePtr);
						int m = Utility.profileIdx.indexOf(new IndexObj(selectedUserName, foundFilePtr));
						if (m != -1) {
							((IndexObj)Utility.profileIdx.get(m)).setFilePtr(nfp);
						}
						Collections.sort(Utility.profileIdx);
						// Unlike the add and delete paths, changeList here is given the saved name
						// rather than an empty one.
						Utility.proLstModel.changeList(Utility.profileIdx.size(),selectedUserName);
					} catch (IOException ioe) {
						JOptionPane.showMessageDialog(nameFld, "The profile was not saved: " + ioe.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
			// Every path that completes a save ends in browse mode with the name locked and the
			// unsaved marker off; a failed write has returned above with its message.
			nameFld.setBackground(Color.lightGray);
			nameFld.setEditable(false);
			editMode = Utility.DONE;
			saveBut.setSelected(false);
		}
	} // saveUserListener
/************************************************/
	class EnterKeyListener extends KeyAdapter {
		/**
		 * Ctrl+Enter on any component that registered this listener clicks that component, as if
		 * the user had activated it; after the click the unsaved marker is turned on. Plain Enter
		 * is left to the component.
		 */
		public void keyPressed(KeyEvent e) {
			if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_ENTER) {
				if (e.getSource() == calcBut) calcBut.doClick();
				if (e.getSource() == delBut) delBut.doClick();
				if (e.getSource() == saveBut) saveBut.doClick();
				if (e.getSource() == newUserBut) newUserBut.doClick();

				if (e.getSource() == femaleRadio) femaleRadio.doClick();
				if (e.getSource() == maleRadio) maleRadio.doClick();
				if (e.getSource() == sedentaryRadio) sedentaryRadio.doClick();
				if (e.getSource() == lactiveRadio) lactiveRadio.doClick();
				if (e.getSource() == activeRadio) activeRadio.doClick();
				if (e.getSource() == vactiveRadio) vactiveRadio.doClick();

				if (e.getSource() == calorieChk) calorieChk.doClick();
				if (e.getSource() == nutrientChk) nutrientChk.doClick();
				if (e.getSource() == calorieSrcChk) calorieSrcChk.doClick();
				if (e.getSource() == adjSFatChk) adjSFatChk.doClick();
				if (e.getSource() == goalChk) goalChk.doClick();
				saveBut.setSelected(true);
			}
		}
	}
/************************************************/
	class CalButListener implements ActionListener{
		/**
		 * Validates age, weight and height, then fills calories and nutrient targets. With
		 * "Calculate Estimated Calories" checked, calories come from an energy formula; otherwise
		 * the calories field must already hold a positive value. With "Calculate Estimated
		 * Nutrients" unchecked, it stops after calories. Each failed check shows a message and
		 * returns without changing later fields.
		 */
		public void actionPerformed(ActionEvent e) {
			int hldage = 0;
			int hprot = 0;
			int hcalories = 0;
			int hint = 0;
			double hlddbl = 0.0;
			double eer = 0.0; // estimated energy requirement
			double pa = 0.0;
			double hwght = 0.0;
			double kgwt = 0.0;
			double hghtin = 0.0;
			double hghtft = 0.0;
			double hghtmt = 0.0;
			double SFatpercent = 0.0;
			double TFatpercent = 0.0;

			String nm = nameFld.getText().trim();
			if ( (nm == null) || (nm.equals("")) ) {
				JOptionPane.showMessageDialog(nameFld, "PLEASE ENTER A NAME...\nRefer to Q&A->PERSONAL PROFILE \nto learn how to Create a new Profile \nor to Retrieve an existing Profile");
				return;
			}
			// Age must be non-blank, parse to at least 1, and be at least 4. An unparseable age
			// stays 0 and gets the "Please Enter Age" message.
			String age = ageFld.getText().trim();
			if ( age.compareTo("") == 0 ) {
				JOptionPane.showMessageDialog(nameFld, "Please Enter Age");
				return;
			}
			try {hldage = Integer.parseInt(age.trim() );} catch (NumberFormatException ne){}
			if ( hldage < 1 ) {
				JOptionPane.showMessageDialog(nameFld, "Please Enter Age");
				return;
			}
			// Ages 1 to 3 are turned away here, so the 3–8 band below starts at 4 in practice.
			if ( hldage < 4 ){
				JOptionPane.showMessageDialog(nameFld, "Mealformation calculator requires user to be at least 4 years of Age");
				return;
			}
			String wght;
			// With Use Goal Weight checked, the goal field replaces the current weight in the
			// formula.
			if (goalChk.isSelected()) {
				wght = goalFld.getText().trim();
				if ( wght.compareTo("") == 0 ) {
					JOptionPane.showMessageDialog(nameFld, "Please Enter Goal Weight or clear that Checkbox");
					return;
				}
			} else {
				wght = wghtFld.getText().trim();
				if ( wght.compareTo("") == 0 ) {
					JOptionPane.showMessageDialog(nameFld, "Please Enter Weight");
					return;
				}
			}

			// Feet and inches must both be non-blank even when calories are not calculated.
			String ft = ftFld.getText().trim();
			if ( ft.compareTo("") == 0 ) {
				JOptionPane.showMessageDialog(nameFld, "Please Enter Height(feet)");
				return;
			}
			String in = inFld.getText().trim();
			if ( in.compareTo("") == 0 ) {
				JOptionPane.showMessageDialog(nameFld, "Please Enter Height(inches)");
				return;
			}

			if (calorieChk.isSelected())
			{
				// An unparseable feet value stays 0 and is rejected; inches that fail to parse
				// stay 0 and are allowed.
				try { hghtft = Double.valueOf(ft);} catch (NumberFormatException ne){}
				if ( hghtft < 1 ) {
					JOptionPane.showMessageDialog(nameFld, "Please Enter Your Height(feet)");
					return;
				}
				try { hghtin = Double.valueOf(in);} catch (NumberFormatException ne){}
				// Total inches divided by 39.37 gives meters: 5 ft 10 in is 70 / 39.37 = 1.778 m.
				hghtmt = ((hghtft * 12.0) + hghtin)/39.37; // convert in to meters
				// Over 10 feet only warns and the calculation goes on; over 11 inches stops it.
				if (hghtft > 10) {
					JOptionPane.showMessageDialog(nameFld, "Height(feet) may be in error, please verify");
				}
				if (hghtin > 11) {
					JOptionPane.showMessageDialog(nameFld, "Height(inches) cannot be greater than 11");
					return;
				}
				try { hwght = Double.valueOf(wght);} catch (NumberFormatException ne){}
				if ( hwght < 1 ) {
					JOptionPane.showMessageDialog(nameFld, "Please Enter Your Weight");
					return;
				}
				// Pounds to kilograms: 170 / 2.2 = 77.27 kg.
				kgwt = hwght/2.2;

				// The age bands 3–8, 9–18 and 19 and up each use their own constants. pa stays 1.0
				// for Sedentary and rises with the selected activity level, in different steps for
				// each sex. If neither sex button is selected, the calculation stops with a
				// message.
				if ( (hldage >= 3) && (hldage <= 8) ) {
					pa = 1.0;
					if (maleRadio.isSelected()){
						if (lactiveRadio.isSelected()) pa = 1.13;
						else if (activeRadio.isSelected()) pa = 1.26;
						else if (vactiveRadio.isSelected()) pa = 1.42;
						// For ages 3–8 the child equation adds 20 at the end.
						eer = 88.5 - (61.9 * hldage) + pa * ((26.7 * kgwt)+ (903.0 * hghtmt)) + 20;
					} else if (femaleRadio.isSelected()){
						if (lactiveRadio.isSelected()) pa = 1.16;
						else if (activeRadio.isSelected()) pa = 1.31;
						else if (vactiveRadio.isSelected()) pa = 1.56;
						eer = 135.3 - (30.8 * hldage) + pa * ((10.0 * kgwt)+ (934.0 * hghtmt)) + 20;
					} else {
						JOptionPane.showMessageDialog(maleRadio, "Please identify Male or Female");
						return;
					}
				}
				if ( (hldage >= 9) && (hldage <= 18) ){
					pa = 1.0;
					if (maleRadio.isSelected()){
						if (lactiveRadio.isSelected()) pa = 1.13;
						else if (activeRadio.isSelected()) pa = 1.26;
						else if (vactiveRadio.isSelected()) pa = 1.42;
						// Ages 9–18 use the same pa steps and equation terms as 3–8 but add 25
						// instead of 20.
						eer = 88.5 - (61.9 * hldage) + pa * ((26.7 * kgwt)+ (903.0 * hghtmt)) + 25;
					} else if (femaleRadio.isSelected()){
						if (lactiveRadio.isSelected()) pa = 1.16;
						else if (activeRadio.isSelected()) pa = 1.31;
						else if (vactiveRadio.isSelected()) pa = 1.56;
						eer = 135.3 - (30.8 * hldage) + pa * ((10.0 * kgwt)+ (934.0 * hghtmt)) + 25;
					} else {
						JOptionPane.showMessageDialog(maleRadio, "Please identify Male or Female");
						return;
					}
				}
				// Adults 19 and over use separate equations with no added constant. Women's pa
				// steps are 1.12, 1.27 and 1.45, against men's 1.11, 1.25 and 1.48.
				if (hldage >= 19) {
					pa = 1.0;
					if (maleRadio.isSelected()){
						if (lactiveRadio.isSelected()) pa = 1.11;
						else if (activeRadio.isSelected()) pa = 1.25;
						else if (vactiveRadio.isSelected()) pa = 1.48;
						// Example: a male aged 30, 170 lb, 5 ft 10 in, Active (pa 1.25) gives 662
						// − 285.9 + 1.25 × (15.91 × 77.27 + 539.6 × 1.778) = 662 − 285.9 + 1.25 ×
						// 2188.8 ≈ 3112 calories.
						eer = 662 - (9.53 * hldage) + pa * ((15.91 * kgwt)+ (539.6 * hghtmt));
					} else if (femaleRadio.isSelected()){
						if (lactiveRadio.isSelected()) pa = 1.12;
						else if (activeRadio.isSelected()) pa = 1.27;
						else if (vactiveRadio.isSelected()) pa = 1.45;
						eer = 354 - (6.91 * hldage) + pa * ((9.36 * kgwt)+ (726.0 * hghtmt));
					} else {
						JOptionPane.showMessageDialog(maleRadio, "Please identify Male or Female");
						return;
					}
				}
				// The rounded estimate replaces the calories field, and that setValue also reaches
				// propertyChange.
				hcalories = (int)Math.round(eer);
				calorieFld.setValue( new Integer(hcalories) ); // populate field with calculated value
			}
			// Without the calorie calculation the typed calories are used. Text that fails to
			// parse leaves 0 and is rejected.
			if (!calorieChk.isSelected())
			{
				String cal = calorieFld.getText().trim();
				try {hcalories = Integer.parseInt(cal.trim() );} catch (NumberFormatException ne){}
				if ( hcalories < 1 ) {
					JOptionPane.showMessageDialog(nameFld, "You must enter a value in the calories field or select the Calculate Calories checkbox");
					return;
				}
			}
			if (!nutrientChk.isSelected()) return;

			// FIBER
			hint = 0;
			// Fiber target in grams comes from a sex and age table: a 30-year-old male gets 38 and
			// a 60-year-old female 21. With neither sex selected it is 0.
			if ((maleRadio.isSelected() ))
			{
				if ((hldage >= 4) && (hldage <= 8)) hint = 25;
				else if ((hldage >= 9) && (hldage <= 13)) hint = 31;
				else if ((hldage >= 14) && (hldage <= 18)) hint = 38;
				else if ((hldage >= 19) && (hldage <= 50)) hint = 38;
				else if (hldage >= 51) hint = 30;
			}
			else if (femaleRadio.isSelected())
			{
				if ((hldage >= 4) && (hldage <= 8)) hint = 25;
				else if ((hldage >= 9) && (hldage <= 13)) hint = 26;
				else if ((hldage >= 14) && (hldage <= 18)) hint = 26;
				else if ((hldage >= 19) && (hldage <= 50)) hint = 25;
				else if (hldage >= 51) hint = 21;
			}
			// The fiber field uses nutrientFormat, so 38 is shown as 38.0.
			fiberFld.setValue(  new Integer(hint) );

			// Calorie Source branch: each percentage is read from the field text, cut at the "%"
			// sign ("30.0%" becomes "30.0") and turned into a fraction. Fat grams are calories ×
			// fraction / 9; carb and protein grams divide by 4 instead. Each calorie output gets
			// calories × fraction, rounded. With 2000 calories, 30% fat gives 66.7 g and 600 cal,
			// 50% carbs give 250 g, and 20% protein gives 100 g.
			if (calorieSrcChk.isSelected()) {
				String adjTFat = String.valueOf(tfatCalPerc.getText().trim()); // get calories from total fat percentage string
				if (adjTFat.trim().length() > 0) {
					int idxPerc = adjTFat.indexOf("%");
					if (idxPerc > -1)
					adjTFat = adjTFat.substring(0, idxPerc);
				}
				else
				adjTFat = "0";
				// A blank or zero fat percentage sets fat to zero and warns rather than stopping;
				// carbs and protein below behave the same way.
				if (Utility.mfDbl(adjTFat) == 0 ) {
					TFatpercent = 0;
					tFatFld.setValue( 0.0 );
					tfatCalFld.setValue( 0 );
					JOptionPane.showMessageDialog(tfatCalFld, "WARNING... The \"Calorie Source\" box is marked,\n however there is no percentage allocation for \"Total Fat\".\nThe value set for \"T Fat g\"  will be zero.");
				} else {
					TFatpercent = Utility.mfDbl(adjTFat) / 100.0;
					hlddbl = ((double)hcalories * TFatpercent)/9.0;
					tFatFld.setValue( new Double(hlddbl) );
					hint = (int)Math.round((double)hcalories * TFatpercent);
					tfatCalFld.setValue( new Integer(hint) );
				}

				// With the adjust box checked and a fat share above 0 and below 30%, saturated fat
				// is a third of that share: 24% fat gives 8%, and 2000 × 0.08 / 9 = 17.8 g.
				// Otherwise it is 10% of calories, which is 22.2 g at 2000.
				if (adjSFatChk.isSelected() && (TFatpercent < 0.3) && (TFatpercent > 0)) {
					SFatpercent = TFatpercent/3.0;
					hlddbl = (((double)hcalories * SFatpercent))/9.0;
				} else {
					hlddbl = (((double)hcalories * 0.1))/9.0;
				}
				sFatFld.setValue( new Double(hlddbl) );

				String adjcarb = String.valueOf(carbCalPerc.getText().trim()); // get calories from carbohydrates percentage string
				if (adjcarb.trim().length() > 0) {
					int idxPerc = adjcarb.indexOf("%");
					if (idxPerc > -1)
					adjcarb = adjcarb.substring(0, idxPerc);
				}
				else
				adjcarb = "0";

				if (Utility.mfDbl(adjcarb) == 0 ) {
					carbFld.setValue( 0.0 );
					carbCalFld.setValue( 0 );
					JOptionPane.showMessageDialog(carbCalFld, "WARNING... The \"Calorie Source\" box is marked,\n however there is no percentage allocation for  \"Carbohydrates\".\nThe value set for \"Carb g\" will be zero.");
				} else {
					double TCarbPercent = Utility.mfDbl(adjcarb) / 100.0;
					hlddbl = ((double)hcalories * TCarbPercent)/4.0;
					carbFld.setValue( new Double(hlddbl) );
					hint = (int)Math.round((double)hcalories * TCarbPercent);
					carbCalFld.setValue( new Integer(hint) );
				}

				String adjprot = String.valueOf(protCalPerc.getText().trim());// get calories from protein percentage string
				if (adjprot.trim().length() > 0) {
					int idxPerc = adjprot.indexOf("%");
					if (idxPerc > -1)
					adjprot = adjprot.substring(0, idxPerc);
				}
				else
				adjprot = "0";

				if (Utility.mfDbl(adjprot) == 0 ) {
					protFld.setValue( 0.0 );
					protCalFld.setValue( 0 );
					JOptionPane.showMessageDialog(protCalFld, "WARNING... The \"Calorie Source\" box is marked,\nhowever there is no percentage allocation for \"Protein\".\nThe value set for \"Prot g\" will be zero.");
				} else {
					double TProtPercent = Utility.mfDbl(adjprot) / 100.0;
					hlddbl = ((double)hcalories * TProtPercent)/4.0;
					protFld.setValue( new Double(hlddbl) );
					hint = (int)Math.round((double)hcalories * TProtPercent);
					protCalFld.setValue( new Integer(hint) );
				}
				// Refreshes the total-calories label from the three calorie outputs just written.
				sumAlloc("C"); // ensure total allocation field reflects changes
			} else if ( !calorieSrcChk.isSelected() ) {
				// Default split without Calorie Source: 30% fat, 10% saturated fat and 60% carbs
				// of calories, so 2000 calories give 66.7 g, 22.2 g and 300 g.
				hlddbl = ((double)hcalories * 0.3)/9.0;
				tFatFld.setValue( new Double(hlddbl) );
				hlddbl = ((double)hcalories * 0.1)/9.0;
				sFatFld.setValue( new Double(hlddbl) );
				hlddbl = ((double)hcalories * 0.6)/4.0;
				carbFld.setValue( new Double(hlddbl) );

				// PROTEIN
				if (maleRadio.isSelected())
				{
					// Protein grams come from a sex and age table, not from calories: 56 for a
					// male 19 or older, 46 for a female 14 or older.
					if ((hldage >= 4) && (hldage <= 8)){
						hprot = 19;
					} else if ((hldage >= 9) && (hldage <= 13)){
						hprot = 34;
					} else if ((hldage >= 14) && (hldage <= 18)){
						hprot = 52;
					} else if (hldage >= 19){
						hprot = 56;
					}
				} else if (femaleRadio.isSelected())
				{
					if ((hldage >= 4) && (hldage <= 8)){
						hprot = 19;
					} else if ((hldage >= 9) && (hldage <= 13)){
						hprot = 34;
					} else if ((hldage >= 14)&& (hldage <= 18)){
						hprot = 46;
					} else if (hldage >= 19){
						hprot = 46;
					}
				}
				protFld.setValue( new Double(hprot) );
				// The calorie outputs and their total are zeroed because no percentage split was
				// used.
				protCalFld.setValue( 0.0 );
				carbCalFld.setValue( 0.0 );
				tfatCalFld.setValue( 0.0);
				totAllocCal.setText("0.0");
			}
			// Cholesterol, sodium and potassium are fixed at 300, 2400 and 3500 in both branches.
			// Trans fat, sugar and alcohol are not set by the calculator.
			cholFld.setValue( 300.0);
			sodiFld.setValue( 2400.0);
			potFld.setValue( 3500.0 );
			if ( (nameFld.getText() != null) && (nameFld.getText().trim().length() > 0) )
			saveBut.setSelected(true);
		}
	}

	/**
	 * Computes BMI from the on-screen height and weight, rounded to a whole number. It returns 0
	 * when feet is below 1, inches is negative or weight is below 1; text that fails to parse
	 * counts as 0, so an empty feet or weight field also gives 0. Example: 5 ft 10 in and 170 lb
	 * give 77.27 / 1.778² = 24.4, returned as 24.
	 */
	int calcBMI() {
		double hft = 0;
		double hin = 0;
		double hghtmt = 0;
		double hwght = 0;
		double kgwt = 0;
		double bmi = 0;
		try { hft = Double.valueOf(ftFld.getText().trim());} catch (NumberFormatException ne){}
		if ( hft < 1 ) return 0;

		try { hin = Double.valueOf(inFld.getText().trim());} catch (NumberFormatException ne){}
		if ( hin < 0 ) return 0;

		try { hwght = Double.valueOf(wghtFld.getText().trim());} catch (NumberFormatException ne){}
		if ( hwght < 1 ) return 0;

		hghtmt = ((hft * 12.0) + hin)/39.37; // convert in to meters
		kgwt = hwght/2.2; // convert lb to kg
		bmi = kgwt/(Math.pow(hghtmt,2));
		return (int)Math.round(bmi);
	}

/************************************************/
	class allocFocusListener implements FocusListener {
		public void focusGained(FocusEvent evt) {}
		/**
		 * When any percentage field loses focus, the three percentages are summed and shown with a
		 * "%" sign, so 30, 50 and 20 show "100.0%". A total of zero or less shows "0.0%".
		 */
		public void focusLost(FocusEvent evt) {
			double sa = sumAlloc("P");
			if (sa > 0) {
				totAllocPerc.setText( String.valueOf(sa) + "%" );
			} else
			totAllocPerc.setText("0.0%");
		}
	} //allocFocusListener

	/**
	 * Type "C" sums the three calorie outputs, writes the rounded total to totAllocCal and returns
	 * the unrounded sum. Any other type sums the three percentage fields as whole percentages and
	 * returns the total without touching a label. Unparseable text counts as 0 in both cases.
	 */
	double sumAlloc(String type) {
		double value = 0.0;
		double tPerc = 0.0;
		double tCal = 0.0;

		if (type.equals("C")) {
			value = 0.0;
			try { value = Double.valueOf(tfatCalFld.getText().trim());} catch (NumberFormatException ne){}
			tCal += value;
			value = 0.0;
			try { value = Double.valueOf(carbCalFld.getText().trim());} catch (NumberFormatException ne){}
			tCal += value;
			value = 0.0;
			try { value = Double.valueOf(protCalFld.getText().trim());} catch (NumberFormatException ne){}
			tCal += value;
			value = 0.0;
			int hint = (int)Math.round(tCal);
			totAllocCal.setText( String.valueOf(hint) + " " );
			return tCal;

		} else {
			String pStr = String.valueOf(tfatCalPerc.getText().trim());
			if (pStr.trim().length() > 0) {
				int idxPerc = pStr.indexOf("%");
				// The displayed text ends in "%", so everything from that sign on is dropped
				// before parsing; a blank field counts as "0".
				if (idxPerc > -1)
				pStr = pStr.substring(0, idxPerc);
			}
			else
			pStr = "0";
			double pvar;
			if (Utility.mfDbl(pStr) == 0)
			pvar = 0.0;
			else
			pvar = Utility.mfDbl(pStr);
			tPerc += pvar;

			pStr = String.valueOf(carbCalPerc.getText().trim());
			if (pStr.trim().length() > 0) {
				int idxPerc = pStr.indexOf("%");
				if (idxPerc > -1)
				pStr = pStr.substring(0, idxPerc);
			}
			else
			pStr = "0";
			if (Utility.mfDbl(pStr) == 0)
			pvar = 0.0;
			else
			pvar = Utility.mfDbl(pStr);
			tPerc += pvar;

			pStr = String.valueOf(protCalPerc.getText().trim());
			if (pStr.trim().length() > 0) {
				int idxPerc = pStr.indexOf("%");
				if (idxPerc > -1)
				pStr = pStr.substring(0, idxPerc);
			}
			else
			pStr = "0";
			if (Utility.mfDbl(pStr) == 0)
			pvar = 0.0;
			else
			pvar = Utility.mfDbl(pStr);
			tPerc += pvar;
			// DecFormat reduces the total to one decimal before it is returned.
			DecFormat df = new DecFormat( String.valueOf(tPerc),1);
			return Double.parseDouble( df.getValue() );
		}
	} // end of sumAlloc(String type)
/************************************************/
	class BdLabel extends JLabel {
		/**
		 * Caption label with an etched border and the given font.
		 */
		BdLabel(String t, Font f) {
			super(t);
			setBorder(BorderFactory.createEtchedBorder());
			setFont(f);
		}
	}
/************************************************/
	class BdPanel extends JPanel {
		/**
		 * Panel with an etched border.
		 */
		BdPanel() {
			setBorder(BorderFactory.createEtchedBorder());
		}
	}
	class BorderPane extends JPanel {
		/**
		 * Panel with the border supplied by the caller.
		 */
		BorderPane(Border b) {
			setBorder(b);
		}
	}
/************************************************/
} // end of ProfilePanel
