/*
 * Builds the application's main window: a panel with a toolbar of page buttons above a CardLayout
 * holding seven feature panels, plus a static entry point that shows it on the Swing event thread.
 * The constructor first enforces the demo limits using a serialized start record read from a file
 * in the working directory. It then sets the shared static sizing values, fills the static
 * question-and-answer list and builds indexes through Utility, and only after that creates the
 * toolbar and pages. Toolbar buttons send their action commands to actionPerformed, which shows
 * the card whose name equals the command or opens the overview or Q&A window. On window close the
 * start record is written back and the Utility databases are closed before the JVM exits.
 */
package components;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The panel is both the frame's content and the one ActionListener for every toolbar button, so
 * each button's action command must be one of the strings tested in actionPerformed or pressing it
 * does nothing.
 */
public class Mealform5 extends JPanel implements ActionListener {
	/**
	 * Each page panel field is created once in the constructor and added to pages under a fixed
	 * card name; those card names must match the toolbar action commands for the buttons to switch
	 * pages.
	 */
	private ProfilePanel ProfilePage;
	private FoodPanel FoodPage;
	private MealPanel MealPage;
	private RecipePanel RecipePage;
	private DiaryPanel DiaryPage;
	private AnalysisPanel AnalysisPage;
	private GroceryPanel GroceryPage;

	/**
	 * Card container for the page panels; layout holds the CardLayout set on it, and
	 * layout.show(pages, name) is the only shown call that changes which page is visible.
	 */
	private JPanel pages;
	private CardLayout layout;

	/**
	 * Raw list of QAObject entries built by fillQAList; it is static, so it can be read without a
	 * panel instance. The constructor assigns a fresh list before each fill, so building the panel
	 * a second time replaces the entries instead of duplicating them.
	 */
	protected static List qaList;

	/**
	 * Working directory of the JVM, captured at class load; the demo record file is opened by a
	 * bare relative name, so it resolves against this same directory.
	 */
	protected static String mfPath = System.getProperty("user.dir");
	/**
	 * Operating system name from the standard os.name system property, captured once when the
	 * class loads.
	 */
	protected static String opSys = System.getProperty("os.name");

	/**
	 * Screen size from the default Toolkit, assigned in the constructor; being public and static,
	 * it holds the value from the most recent construction.
	 */
	public static Dimension scrDim;
	/**
	 * Page width and height, copied by the constructor from its 750 by 525 defaults before any
	 * page panel is created, so the values are in place while the panels are built.
	 */
	protected static int mf_width;
	protected static int mf_height;
	/**
	 * Scale factor for toolbar button sizes; with the value 1 set in the constructor, Math.round(1
	 * * 80) and Math.round(1 * 30) give buttons of 80 by 30 pixels.
	 */
	public static double scrnX;
	/**
	 * Row height, set to 20 in the constructor before the page panels are created.
	 */
	public static int cellHt;

	/**
	 * Demo start record shared by checkDemoStatus, which loads or creates it, and the
	 * window-closing handler, which serializes it back to disk; it stays null when the demo flag
	 * is off, and the handler only writes it when the flag is on.
	 */
	private static DStatus ds = null;
	/**
	 * Demo flag; it is not final, so its value when the constructor and createAndShowGUI run
	 * decides whether the start limits are checked, whether the frame title marks the demo, and
	 * whether the start record is saved on close.
	 */
	protected static boolean MFDEMO = true;
	protected static final boolean MFEXTEND = false;
	protected static final boolean MFPREVIEW = false;

	protected static String licenseNo = "";
	protected static final String version = "5.0.1.0";
	protected static final String VolumeRef = "Vol.1a";

	/**
	 * Order matters here: the demo check runs first so an expired demo exits before any index or
	 * panel is built, and the static sizes and Q&A list are set before the page panels are
	 * constructed.
	 */
	public Mealform5() {
		// BorderLayout lets the toolbar sit at PAGE_START while the card container fills CENTER
		// and takes all remaining space.
		super(new BorderLayout());

		SplashScreen splash;
		// getSplashScreen returns null when the JVM was started without a splash image, so the
		// null branch only logs a line and startup carries on.
		splash =SplashScreen.getSplashScreen();
		if (splash == null) {
			System.out.println("SplashScreen.getSplashScreen() returned null");
		} else
		{
			// The graphics context is only requested to check that drawing on the splash is
			// possible; nothing is drawn and the object is not kept.
			Graphics2D g = splash.createGraphics();
			if (g == null) {
				System.out.println("g is null");
			}
		}

		//---------------------------------------------------
		// demo restrictions

		if (MFDEMO) {
			// checkDemoStatus calls System.exit once the limits are passed, so in that case
			// nothing after this line runs and no window is built.
			checkDemoStatus();
		}

		// INITIALIZE
		if (!MFDEMO) {
			// Called only when the demo flag is off, and before any sizing values or panels are
			// set up.
			CereaCk.vgo();
		}

		// sets the screen dimensions
		scrDim = Toolkit.getDefaultToolkit().getScreenSize();

		// sets the screen resolution factor
		scrnX = 1;

		// set the panel width and height
		int def_width = 750;
		int def_height = 525;
		// The defaults are copied into the shared static fields on every construction, so any
		// earlier change to mf_width or mf_height is reset to 750 by 525 here.
		mf_width = def_width;
		mf_height = def_height;
		cellHt = 20;

		// Q&A entries
		qaList = new ArrayList();
		// fillQAList appends to qaList, so the list must be assigned on the line above first;
		// filling a null list would throw NullPointerException.
		fillQAList();

		// build indexes
		Utility.buildIndex();

		// The screen size is read a second time here, after the index build, so scrDim holds the
		// value current at that point.
		scrDim = Toolkit.getDefaultToolkit().getScreenSize();

		//====================================================
		//  *** TOOLBAR with BUTTONS ****
		//---------------------------------------------------
		// Create the toolbar.
		JToolBar toolBar = new JToolBar();
		// addButtons registers this panel as the listener on every button it creates, so the
		// buttons work as soon as the toolbar is shown.
		addButtons(toolBar);
		// A non-floatable toolbar cannot be dragged out of the window, so it stays in the
		// PAGE_START slot of the BorderLayout.
		toolBar.setFloatable(false);

		//====================================================
		//  *** CONTENT PANELS ****
		pages = new JPanel();
		// CardLayout shows one child at a time, selected by the name it was added under.
		layout = new CardLayout();
		pages.setLayout(layout);

		//---------------------------------------------------
		//  ** add components to the border layout **
		add(toolBar, BorderLayout.PAGE_START);

		// The page panels are constructed only after the sizes, the Q&A list and the indexes above
		// are in place.
		ProfilePage = new ProfilePanel();
		FoodPage = new FoodPanel();
		MealPage = new MealPanel();
		RecipePage = new RecipePanel();
		DiaryPage = new DiaryPanel();
		AnalysisPage = new AnalysisPanel();
		GroceryPage = new GroceryPanel();

		// add panels to CardLayout
		pages.add("Profile", ProfilePage);
		// Card names are the keys layout.show looks up. The first card added, Profile, is the one
		// shown at startup, which matches the Profile toggle button that addButtons creates
		// already selected.
		pages.add("Foods", FoodPage);
		pages.add("Meals", MealPage);
		pages.add("Recipes", RecipePage);
		pages.add("FoodDiary", DiaryPage);
		pages.add("Analysis", AnalysisPage);
		pages.add("Groceries", GroceryPage);

		// Added last, so the card container fills the CENTER area below the toolbar.
		add(pages, BorderLayout.CENTER);
	}

	// Listens to the toolbar
	public void actionPerformed(ActionEvent e) {
		// The command is compared with every known name in turn; since the names all differ, at
		// most one branch runs, and an unknown command does nothing.
		String cmd = e.getActionCommand();
		// Determine which action to perform based on the
		// Action command currently set on the source button.
		if (cmd.equals("AboutMealformation")) {
			// The overview window is also opened once at startup from main.
			OverviewFrame.showOvr();
		}
		// The seven page commands pass the command string itself to layout.show; for example
		// "Meals" shows the card added as "Meals". This only works because each page button's
		// command equals a card name added in the constructor.
		if (cmd.equals("Profile"))	layout.show(pages, cmd);
		if (cmd.equals("Foods"))	layout.show(pages, cmd);
		if (cmd.equals("Recipes"))	layout.show(pages, cmd);
		if (cmd.equals("Meals"))	layout.show(pages, cmd);
		if (cmd.equals("FoodDiary"))	layout.show(pages, cmd);
		if (cmd.equals("Analysis"))	layout.show(pages, cmd);
		if (cmd.equals("Groceries"))	layout.show(pages, cmd);

		// Q&A opens its own window instead of switching a card, so the current page stays visible.
		if (cmd.equals("Q&A"))     QAFrame.showQA();
	} // end of actionPerformed method

	// ***************************************************************
	//  CREATE and SHOW the GUI
	// Create the GUI and show it.  For thread safety,
	// this method should be invoked from the
	// event dispatch thread.
	private static void createAndShowGUI() {
		//Ask for window decorations provided by the look and feel.
		JFrame.setDefaultLookAndFeelDecorated(true);

		// Create and set up the window.
		JFrame mFrame = new JFrame("MEALFORMATION 5.0.1B - Menu Management Complete");
		// Must run on the event dispatch thread; main schedules it through invokeLater.
		// setDefaultLookAndFeelDecorated only affects frames created after the call, so it comes
		// before new JFrame. EXIT_ON_CLOSE is set too, but the windowClosing listener below runs
		// before the default close operation and calls System.exit itself, so saving and closing
		// happen first.
		mFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// closes databases before exit

		mFrame.addWindowListener(new WindowAdapter() {
				// Runs when the user closes the window; it is the only shown place where the start
				// record is saved and the databases are closed.
				public void windowClosing(WindowEvent e) {
					try {
						// The record is written only in demo mode; ds was loaded or created by
						// checkDemoStatus during construction, so the saved count already includes
						// this launch.
						if (MFDEMO) {
							// Relative file name, resolved against the working directory, the same
							// file checkDemoStatus reads at the next launch.
							ObjectOutputStream s = new ObjectOutputStream(new FileOutputStream("dstat.mfd"));
							s.writeObject(ds);
							s.close();
						}
						// The databases are closed one after another inside one try block, so an
						// exception at any earlier step skips every later close; the empty catch
						// then lets the exit go ahead anyway.
						Utility.profileDB.close();
						Utility.foodDB.close();
						Utility.uomDB.close();
						Utility.shopDB.close();
						Utility.catDB.close();
						Utility.recipeDB.close();
						Utility.mealDB.close();
					} catch (Exception ioe) { }
					// The JVM exits whether or not saving and closing succeeded.
					System.exit(0);
				}
		});

		// Add content to the window.
		mFrame.add(new Mealform5());
		//Display the window
		if (MFDEMO) {
			// In demo mode the title set in the JFrame constructor is replaced with one that marks
			// the demo.
			mFrame.setTitle("MEALFORMATION 5.0.1[DEMO] - Menu Management Complete");
		}
		// pack sizes the frame from its contents first, so setLocationRelativeTo(null) can center
		// it on the screen using the final size.
		mFrame.pack();
		mFrame.setLocationRelativeTo(null);
		// The frame keeps the packed size; the page panels are laid out for that fixed size.
		mFrame.setResizable(false);
		mFrame.setVisible(true);
	} // end of createAndShowGUI method

	/**
	 * Builds the toolbar left to right: an overview button, seven page toggle buttons, then a Q&A
	 * button. Only the toggle buttons join the ButtonGroup, so selecting one page button deselects
	 * the previous one. The overview and Q&A buttons open windows and never change which page is
	 * selected.
	 */
	protected void addButtons(JToolBar toolbar) {
		// The group holds only the page toggle buttons, so one page button at a time shows as
		// selected.
		ButtonGroup group = new ButtonGroup();
		
		// add About button
		JButton OverviewBtn = new JButton();
		// This command is tested in actionPerformed to open the overview window.
		OverviewBtn.setActionCommand("AboutMealformation");
		OverviewBtn.setToolTipText(getBtnTip("About Mealformation"));
		OverviewBtn.addActionListener(this);
		OverviewBtn.setSelected(true);

		// Looked up on the classpath from its root. When the image is missing, the button falls
		// back to bold HTML text and logs the missing path to standard error.
		String imgLocation = "/images/fruitBtn.gif";
        URL imageURL = Mealform5.class.getResource(imgLocation);
			if (imageURL != null) {
				OverviewBtn.setIcon(new ImageIcon(imageURL, "Overview"));
			} else {
				OverviewBtn.setText("<html><b>OVERVIEW</b></html>");
				System.err.println("Resource not found: " + imgLocation);
			}
			// The size scales with scrnX; at the value 1 set in the constructor this is 80 by 30
			// pixels.
			OverviewBtn.setSize(new Dimension((int) Math.round(scrnX * 80), (int) Math.round(scrnX * 30)));
			// Zero margins let the icon or text use the whole button area.
			OverviewBtn.setMargin(new Insets(0,0,0,0));
 			OverviewBtn.setFont(Utility.lblFont);
			toolbar.add(OverviewBtn);
			// add Profile button
			JToggleButton toggleBtn = makeMenuButton(null,
					"Profile",
					"<html>Add, Change & Delete...<br>User Profile Data</html>",
					"<html><b>PROFILE</b></html>",
					true);
			// Only the Profile button is created with selectState true, matching the Profile card
			// that the CardLayout shows first.
			group.add(toggleBtn);
			toolbar.add(toggleBtn);
			// add Foods button
			toggleBtn = makeMenuButton(null,
					"Foods",
					"<html>Add, Change & Delete...<br>Food Database Entries</html>",
					"<html><b>FOODs</b></html>", false);
			// The same variable is reused for each new button, and each one is added to the group
			// and the toolbar before the variable is reassigned.
			group.add(toggleBtn);
			toolbar.add(toggleBtn);
			// add Recipes button
			toggleBtn = makeMenuButton(null,
					"Recipes",
					"<html>Create your personal...<br>Recipe Database</html>",
					"<html><b>RECIPEs</b></html>", false);
			group.add(toggleBtn);
			toolbar.add(toggleBtn);
			// add Meals button
			toggleBtn = makeMenuButton(null,
					"Meals",
					"<html>Create your personal...<br>Meal Plan Database</html>",
					"<html><b>MEALs</b></html>", false);
			group.add(toggleBtn);
			toolbar.add(toggleBtn);
			// add FoodDiary button
			toggleBtn = makeMenuButton(null,
					"FoodDiary",
					"<html>Monitor your food consumption...<br>with a daily food diary</html>",
					"<html><b>DIARY</b></html>", false);
			group.add(toggleBtn);
			toolbar.add(toggleBtn);
			// add Analysis button
			toggleBtn = makeMenuButton(null,
					"Analysis",
					"<html>Analyze your intakes vs. your profile...<br>over a 30-day period</html>",
					"<html><b>ANALYSIS</b></html>", false);
			group.add(toggleBtn);
			toolbar.add(toggleBtn);
			// add Groceries button
			toggleBtn = makeMenuButton(null,
					"Groceries",
					"<html>Create and maintain...<br>a Perpetual Grocery list</html>",
					"<html><b>GROCERIES</b></html>", false);
			group.add(toggleBtn);
			toolbar.add(toggleBtn);
			// A plain JButton with HTML text, kept outside the group, so pressing it leaves the
			// selected page button unchanged.
			JButton qaBtn = new JButton("<html><b>Q&A</b></html>");
			qaBtn.setBackground(Color.white);
			qaBtn.setForeground(new Color(47,79,79));
			qaBtn.setSize(new Dimension((int) Math.round(scrnX * 80), (int) Math.round(scrnX * 30)));
			qaBtn.setFont(Utility.lblFont);
			qaBtn.addActionListener(this);
			// This command is tested in actionPerformed to open the Q&A window.
			qaBtn.setActionCommand("Q&A");
			// The tip text contains a br tag, which survives because getBtnTip inserts it
			// unchanged into HTML.
			qaBtn.setToolTipText(getBtnTip("Search for Answers...<br>to common Questions"));
			toolbar.add(qaBtn);
	} // end of addButtons method

	/**
	 * Creates one page toggle button wired to this panel, whose action command is also the card
	 * name actionPerformed shows. With a non-null imageName such as "diary", it loads
	 * "/images/diary.gif" and uses altText as the icon description, falling back to altText as the
	 * label when the resource is missing. With null, which every shown call passes, altText
	 * becomes the label directly.
	 */
	protected JToggleButton makeMenuButton(String imageName,
			String actionCommand,
			String toolTipText,
			String altText,
			boolean selectState) {
			JToggleButton toggleBtn = new JToggleButton();
			toggleBtn.setActionCommand(actionCommand);
			// The tooltip text is wrapped by getBtnTip, so tips share the same HTML styling.
			toggleBtn.setToolTipText(getBtnTip(toolTipText));
			toggleBtn.addActionListener(this);
			// The selected state is set before the caller adds the button to the ButtonGroup.
			toggleBtn.setSelected(selectState);
			if (imageName != null) {
				String imgLocation = "/images/" + imageName + ".gif";
				URL imageURL = Mealform5.class.getResource(imgLocation);
				if (imageURL != null) {
					toggleBtn.setIcon(new ImageIcon(imageURL, altText));
				} else {
					toggleBtn.setText(altText);
					System.err.println("Resource not found: " + imgLocation);
				}
			} else {
				toggleBtn.setText(altText);
			}
			toggleBtn.setBackground(Color.white);
			toggleBtn.setForeground(new Color(47,79,79));
			toggleBtn.setSize(new Dimension((int) Math.round(scrnX * 80), (int) Math.round(scrnX * 30)));
			toggleBtn.setFont(Utility.lblFont);
			return toggleBtn;
	} // end of makeMenuButton method

	/**
	 * Wraps the given text in an HTML body with a white background and centered, small red text,
	 * so Swing renders the tooltip as HTML; the text is inserted as is, so its own tags, such as
	 * br line breaks, are kept.
	 */
	private String getBtnTip(String str) {
		return "<html><body bgcolor = white><center><font size =\"-2\" face " +
			   "=\"Verdana, Arial, Helvetica, Sans\" color = red> " + str + "</font></center>" +
			   "</body></html>";
	} // end of getBtnTip method

	/**
	 * Loads the start record or creates one, counts this launch, and ends the program once either
	 * the launch count or the 15-day window has been passed. Any failure to open or read the file,
	 * including a missing file on the first launch or a class change that breaks deserialization,
	 * falls to the catch and starts a new record dated now.
	 */
	private void checkDemoStatus() {
		try {
			ObjectInputStream s = new ObjectInputStream(new FileInputStream("dstat.mfd"));
			// The file holds one serialized DStatus written by the window-closing handler; the
			// cast fails with an exception, caught below, if it holds anything else.
			ds = (DStatus) s.readObject();
			s.close();
		} catch (Exception e) {
			ds = new DStatus();
		}
		Date today = new Date();
		// The count is raised before the check, so this launch is included. A new record starts at
		// 1 and becomes 2 here, so when every launch saves its record on close, launch n checks n
		// plus 1 against 20: the 19th launch has count 20 and continues, and the 20th has 21 and
		// exits.
		ds.incrementCnt();
		Calendar endCalendar = new GregorianCalendar();
		// The end is the stored start time plus 15 days; Calendar.add carries into the next year,
		// so a start on day 360 of a 365-day year ends at the same time of day on day 10 of the
		// next year.
		endCalendar.setTime(ds.getStartDate());
		// the demo ends 15 days after the first start or after 20 starts
		endCalendar.add(Calendar.DAY_OF_YEAR, 15);
		// The Date made here is replaced on the next line by the calendar result.
		Date endDate = new Date();
		endDate = endCalendar.getTime();
		// Either limit alone ends the program; Date.after is strict, so a launch at exactly the
		// end instant still passes.
		if (ds.getStartCnt() > 20 || today.after(endDate)) {
			String demoMsg = "<html><body>The DEMO has expired... <br>purchase software online " +
					"at http://www.demo-vendor.example...</body></html>";
			// The dialog offers one EXIT option and has a null parent, so it appears before the
			// main frame is shown; however the dialog is dismissed, the next line exits.
			Object[] options = { "EXIT" };
			JOptionPane.showOptionDialog(null,
					demoMsg,
					"DEMO RESTRICTION",
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE,						
					null,
					options,
					options[0]);
			// Exiting here does not fire the window-closing handler, so the raised count from this
			// launch is not written back to the file.
			System.exit(0);
		}
	}

	// ******************************************************************
	// ******************************************************************
	//  INNER CLASSES

	private static class DStatus implements Serializable {
		/**
		 * Number of launches counted so far; checkDemoStatus compares it with the limit of 20.
		 */
		private int startCnt;
		/**
		 * Time of the first launch for this record, kept across launches through serialization and
		 * used as the base of the 15-day window.
		 */
		private Date startDate;
		private boolean demoEnd;

		/**
		 * Runs only when a new record is made; deserialization restores the fields without calling
		 * it, because the nearest non-serializable superclass is Object. On a new instance the
		 * fields still hold their defaults, null and 0, so both checks pass and the record starts
		 * with the current time and a count of 1.
		 */
		private DStatus() {
			if (startDate == null) {
				startDate = new Date();
			}
			if (startCnt < 1) {
				startCnt = 1;
			}
		}

		private void setDemoEnd(boolean de) {
			demoEnd = de;
		}

		/**
		 * Adds one launch; checkDemoStatus calls it once per construction, before the limit check.
		 */
		private void incrementCnt() {
			startCnt++;
		}

		private int getStartCnt() {
			return startCnt;
		}

		/**
		 * Returns the stored Date object itself, which checkDemoStatus only reads through
		 * Calendar.setTime.
		 */
		private Date getStartDate() {
			return startDate;
		}
	} // end of DStatus class

	// ***************************************************************
	//  *** MAIN DRIVER ****

	public static void main(String[] args) {
		// Schedule a job for the event dispatch thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			// Runs on the event dispatch thread: the main window is built and shown first, then
			// the overview window opens over it.
			public void run() {
				createAndShowGUI();
				OverviewFrame.showOvr();
			}
		});

		// selects all text when a text field gains focus
		KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// Registered from the main thread while the GUI is built later on the event thread. The
		// listener fires on every change of the permanent focus owner anywhere in the application,
		// not only inside this panel.
		focusManager.addPropertyChangeListener("permanentFocusOwner", new PropertyChangeListener() {
				public void propertyChange(final PropertyChangeEvent e) {
					// Only text fields are affected; when focus moves to any other component, or
					// to none, the new value fails the instanceof test and nothing happens.
					if (e.getNewValue() instanceof JTextField) {
						// selectAll is deferred to a later event so it runs after the focus
						// change, and any mouse press that caused it, have been handled; otherwise
						// the press could place the caret and clear the selection.
						SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// e is declared final so this inner Runnable can read it when
									// it runs later.
									JTextField textField = (JTextField) e.getNewValue();
									textField.selectAll();
								}
						});
					}
				}
			});
	} // end of main method

	// ***************************************************************
	private void fillQAList() {
		// Each row holds category, question and answer, in that index order. Rows are grouped by
		// category in the order profile, calculate, activity, food, recipes, meals, search, diary,
		// analysis, groceries, and qaList keeps that order. Answers may contain newline escapes
		// that mark paragraph breaks.
		String qa[][] = {

			{"profile",		"What is the purpose of the" +
							" personal profile?",

							"The personal profile establishes target calorie and nutritional " +
							"intake values based on an individual's age, gender, weight, " +
							"and activity level. These target values provide a basis for " +
							"comparison in the daily food diary."},

			{"profile",		"Why should I create a personal profile?",

							"In Mealformation, a profile must be established for each person " +
							"wishing to maintain a food diary."},

			{"profile",		"How can I create a personal profile?",

							"From the \"USER PROFILE DATA\" panel, click the <Add> button. " +
							"The name field will then change from gray to white, making " +
							"the field available for data entry. Enter the name, age, " +
							"sex and weight. Select a physical activity level, then click " +
							"the <Calculator> button to generate nutritional target values. " +
							"When you are done click the <Save> button to preserve the data. " +
							"When the profile is saved the name will appear in the list box " +
							"that is on the top left-side of the profile panel."},

			{"profile",		"Is there a limit on the number of profiles that I can maintain?",

							"In the Mealformation basic version you can maintain up to five " +
							"(5) profiles."},

			{"profile",		"I misspelled a profile name... can I change it?",

									"If the profile has not been saved, the name can be changed. " +
									"However, if the name field is gray, this means that the record " +
									"has been saved and the name cannot be changed. In that case " +
									"you should delete the record and add a new " +
									"profile with the correct name. WARNING: When you delete a profile all of the food diary " +
									"entries attached to the deleted profile will also be deleted."},

			{"profile",		"How can I retrieve a personal profile record?",

									"When a personal profile record is saved, the name will appear in " +
									"the list box that is on the top left-side of the profile panel. " +
									"If you click on a name in the list, the related profile data " +
									"will be retrieved and displayed on screen."},

			{"profile",		"When should I Use Goal Weight?",

							"If you are trying to lose or gain weight, it might be better " +
							"to use your goal weight to calculate profile values. You can " +
							"accomplish this by marking the \"Use Goal Weight\" checkbox, " +
							"entering a goal weight value and then clicking the <Calculator> " +
							"button."},

			{"profile",		"What is the purpose of the \"Calorie Source\" checkbox?",

							"When you mark the \"Calorie Source\" checkbox, you can specify " +
							"the allocation of calories between carbohydrates, protein and fat. " +
							"After entering the percentages, click the <Calculator> button. " +
							"NOTE: The Calorie Source total may vary from calories shown in " +
							"the nutritional values section due to mathematical rounding."},

			{"profile",		"What is the purpose of the \"ADJUST S Fat g\" checkbox?",

							"When you mark the \"ADJUST S Fat g\" checkbox and click the " +
							"<Calculator> button, saturated fat grams will be adjusted " +
							"relative to the total fat percentage. However this will " +
							"only be done, in cases where the calorie source for T Fat g " +
							"is set below 30%."},

			{"profile",		"Why does the <Save> button flash?",

							"The <Save> button flashes to remind you that there are changes " +
							"to the current record that have not yet been stored. It will stop " +
							"flashing when clicked."},

			{"profile",		"How can I delete a personal profile?",

							"Select the name from the list that is on the top left-side of " +
							"the screen. When the profile data appears on screen, you then " +
							"click the <Delete> button. The personal profile data and all " +
							"of the related food diary entries will be permanently deleted " +
							"from the system."},

			{"profile",		"How can I make changes to a personal profile?",

							"Select a name from the list that is on the top left-side of the " +
							"screen. The profile data will be retrieved and displayed. You " +
							"can make changes to any field with the exception of the profile " +
							"name. Remember to click the <Save> button when you are done."},

			{"profile",		"How are estimated calories calculated?",

							"Each calorie is a unit of energy. The calculation attempts to " +
							"estimate energy requirements based on age, gender, weight, height, " +
							"and activity level"},

			{"profile",		"What are daily reference values?",

							"Daily Reference Values are a set of dietary measurements of total " +
							"fat, saturated fat, cholesterol, carbohydrates, protein, fiber, " +
							"sodium, and potassium. These values can be used as a general " +
							"guide to a healthy diet."},

			{"calculate",	"What does the Calculator button do?",

							"The calculator estimates nutritional requirements based on age, sex, " +
							"weight, height and activity level. Be sure to mark the \"Calculate " +
							"Estimated Calories\" checkbox and the \"Calculate Estimated " +
							"Nutrients\" checkbox; before clicking the <Calculator> button."},

			{"calculate",	"Can the calculated values be changed?",

							"Yes... Feel free to adjust the calculated values. In fact you can " +
							"skip the calculation process entirely and enter values directly into " +
							"the fields."},

			{"calculate",	"How can I do a basic estimation of calories and nutrients?",

							"To do a basic estimation of calories and nutrients, enter values for " +
							"age, sex, weight, height and activity level; then mark the \"Calculate " +
							"Estimated Calories\" checkbox and the \"Calculate Estimated " +
							"Nutrients\" checkbox; and click the <Calculator> button."},

			{"calculate",	"Can the calculator allocate calories between fat, protein and carbohydrates?",

							"Yes. Mark the \"Calorie Source\" checkbox and enter the percentage of " +
							"calories to be allocated to fat, carbohydrates and protein; then click " +
							"the <Calculator> button. NOTE: The Calorie Source total may vary " +
							"from calories shown in the nutritional values section due to " +
							"mathematical rounding."},

			{"calculate",	"How many calories are in each gram of: fat, protein and carbohydrate?",

							"There are 4 calories in each gram of carbohydrate, 4 calories " +
							"in each gram of protein and 9 calories in each gram of fat. " +
							"In addition, there are 7 calories in each gram of alcohol. The " +
							"number of calories in a food item that has 27 grams of carbohydrates, " +
							"5 grams of protein and 3 gram of fat is calculated as follows: " +
							"(*) 27g carbohydrates x 4 = 108 calories; (*) 5g protein x 4 " +
							"= 20 calories; (*) 3g fat x 9 = 27 calories; " +
							"(*) TOTAL CALORIES = 155;\n\nNOTE: Calculated " +
							"calories may vary from calories shown on the food label due to " +
							"mathematical rounding."},

			{"calculate",	"How can I maintain the ratio of \"T Fat g\" to \"S Fat g\" when " +
							"I allocate calorie source?",

							"If you mark the \"ADJUST S Fat g\" checkbox, saturated fat grams " +
							"will be adjusted relative to the total fat percentage. However " +
							"this will only be done, in cases where the calorie source for " +
							"T Fat g is set below 30%."},

			{"calculate",	"How can I calculate estimated calories?",

							"Make sure that values are entered for age, sex, weight, height " +
							"and activity level; then mark the \"Calculate Estimated Calories\" " +
							"checkbox and click the <Calculator> button."},

			{"calculate",	"How can I calculate estimated nutrients?",

							"Make sure that values are entered for age, sex, weight, height " +
							"and activity level; then mark the \"Calculate Estimated Nutrients\" " +
							"checkbox and click the <Calculator> button."},

			{"activity",		"Why is the \"Physical Activity Level\" required?",

							"The Profile calculator uses age, gender, weight, height and physical " +
							"activity level to estimate the daily calorie requirement."},

			{"activity",		"What is the definition of the SEDENTARY activity level?",

							"Sedentary means a lifestyle that includes only the physical activity " +
							"of independent living."},

			{"activity",		"What is the definition of the LOW ACTIVE activity level?",

									"Low Active means a lifestyle that includes physical activity " +
									"equivalent to walking 1.5 to 3 miles per day at 3 to 4 miles per hour, " +
									"in addition to the activities of independent living."},

			{"activity",		"What is the definition of the ACTIVE activity level?",

									"Active means a lifestyle that includes physical activity " +
									"equivalent to walking more than 3 to 10 miles per day at 3 to " +
									"4 miles per hour, in addition to the activities of independent living."},

			{"activity",		"What is the definition of the VERY ACTIVE activity level?",

									"Very Active means a lifestyle that includes physical activity " +
									"equivalent to walking more than 10 miles per day at 3 to 4 miles " +
									"per hour, in addition to the activities of independent living."},

			{"food",		"How can I add a food item to the database?",

							"From the \"FOODs\" panel, click the <Add> button. The description " +
							"field will then change from gray to white, making the field available " +
							"for data entry. Enter a new food description; complete " +
							"all of the screen fields, then click the <Save> button."},

			{"food",		"Where can I get information about reading a food label?",

							"For more information about food labels, visit our website at " +
							"www.demo-vendor.example."},

			{"food",		"I misspelled a food item description... can I change it?",

							"If the food item has not been saved, the description can be changed. " +
							"However, if the description field is gray, " +
							"this means that the record has been saved and the description " +
							"cannot be changed. In that case you should delete the record " +
							"and add a food item with the correct description. WARNING: Recipes, Meal Plans and Food Diaries " +
							"that contain this food item will need to be changed to include " +
							"the corrected description"},

			{"food",		"Where does the \"Suggested Serving\" information come from?",

							"The suggested serving information is provided on the Nutrition Facts " +
							"label that is found on most processed foods. The suggested serving " +
							"information consists of a quantity and a unit of measure."},

			{"food",		"Can I enter the \"Suggested Serving\" quantity as a fraction?",

							"Yes... The suggested serving quantity can be entered as a decimal or " +
							"as a fraction. When entering a mixed number leave one space between " +
							"the whole number and the fraction (i.e. 1 1/2)."},

			{"food",		"Can I add a \"Suggested Serving\" unit of measure (UOM) description?",

							"Yes... If necessary, you can add a suggested serving UOM description " +
							"by clicking the plus <+> button, which is on the right-side " +
							"of the UOM drop down list. The edit field will turn from gray to white " +
							"allowing data entry. When you are done click the plus <+> button again " +
							"to complete your entry."},

			{"food",		"Can I delete a \"Suggested Serving\" unit of measure (UOM) description?",

							"Yes, as long as it is not a permanent UOM... Select the UOM description " +
							"from the drop-down list; then click the minus <-> button that " +
							"is on the right-side of the UOM drop down list."},

			{"food",		"What is the \"Unit(s)\" unit of measure?",

							"\"Unit(s)\" is a special unit of measure (UOM) that is applicable " +
							"to items that would most appropriately be displayed without any " +
							"UOM description, such as an egg. Since the Mealformation database " +
							"uses Unit(s) as the UOM for Egg(s), an egg will be included in " +
							"a meal, a recipe or a food diary as \"1 egg\" or \"2 eggs\" " +
							"vs. \"1 unit egg\" or \"2 unit eggs\"."},

			{"food",		"How is the food description affected by the \"Units\" unit of measure? ",

							"When a food item's UOM is Unit(s), you should always append (s) or " +
							"(es) to the noun in the food description to indicate the proper plural, " +
							"such as Bagel(s) or Tomato(es).\n\nEXAMPLE: A food description entered as " +
							"\"Whole Wheat Bagel(s)\" with \"Unit(s)\" selected as the UOM, will appear " +
							"in a meal plan, recipe or food diary as… 1 Whole Wheat Bagel or " +
							"… 2 Whole Wheat Bagels… notice the singular vs. plural automatic adjustment."},

			{"food",		"Where can I see an example of a food item with a \"Unit(s)\" unit of measure?",

							"To see an example of how food descriptions are affected by the " +
							"\"Unit(s)\" UOM, search the food database for \"whole egg\". The " +
							"result list should contain \"Fried Egg(s) - Large, whole\" as well " +
							"as \"Whole Egg Omelet(s) - Large\". Notice that in both cases the " +
							"noun has \"(s)\" appended. This will ensure the proper plural or " +
							"singular format when these items are added to a meal plan, a recipe " +
							"or a food diary."},

			{"food",		"What is the \"Adjusted Serving\"?",

							"If the serving size listed on the food label does not reflect " +
							"the amount that you normally consume in one serving, you can " +
							"enter a number in the adjusted serving field that does. However, " +
							"it is not necessary to enter an adjusted value since the actual " +
							"quantity can be edited at the point of use."},

			{"food",		"How can I get nutritional information for restaurant menu items?",

							"Many of the larger restaurant organizations have the nutritional " +
							"content for their menu items posted on their company web site. " +
							"If you do not find it there you should send email using their " +
							"\"Contact Us\" option to request the nutritional facts for their " +
							"restaurant menu items."},

			{"food",		"How can I edit a food item?",

							"Click the <Search> button to locate the food item in the database. " +
							"Once the record is retrieved and displayed on screen (see Search Tips), " +
							"you can make changes directly to each field. Remember " +
							"to click the <Save> button when you are done."},

			{"food",		"How can I delete a food item from the database?",

							"Use the <Search> button to retrieve the record from the database " +
							"(see Search Tips). When the item that you want to delete is on screen, " +
							"click the <Delete> button. The food item will be permanently deleted " +
							"from the system."},

			{"recipes",		"How can I create a new recipe?",

							"From the \"RECIPEs\" panel, click the <Add> button; the description " +
							"field will then change from gray to white, making the field available " +
							"for data entry. Enter a new recipe description along with " +
							"the total servings, the ingredients, and the instructions. " +
							"Click the <Save> button when you are done."},

			{"recipes",		"I misspelled a recipe description... can I change it?",

							"If the recipe has not been saved, the description can be changed. " +
							"However, if the description field is gray, this means that the recipe " +
							"has been saved and the description cannot be changed.\n\nIn this case, " +
							"you should create a new recipe with the correct description. Then " +
							"use the copy ingredients and copy instructions functions explained below " +
							"to populate the new recipe. You should then delete the recipe with " +
							"the misspelled description. WARNING: Meal Plans and Food Diaries that contain this " +
							"Recipe will need to be changed to " +
							"include the corrected description"},

			{"recipes",		"How can I add ingredients to a recipe?",

							"The \"RECIPEs\" panel has three pages: Ingredients, Instructions and " +
							"Nutritional Values. Each page can be accessed by clicking the tab " +
							"with the corresponding label. To add ingredients, click the INGREDIENTS " +
							"tab. On the lower right-hand side of the screen, you should see " +
							"the <AddFood> button, the <AddRecipe> button and the <CloneIngreds> button. " +
							"You may use one or all of these buttons to add ingredients to " +
							"your recipe."},

			{"recipes",		"How can I add a food item to the recipe?",

							"From the INGREDIENTS page, click the <AddFood> button to bring up " +
							"a search window. Locate and select the food item that you " +
							"would like added to the recipe (see Search Tips). When " +
							"the search window closes, the selected food item will appear " +
							"in the ingredient list. Adjustments can be made to the Units " +
							"and the UOM as needed."},

			{"recipes",		"Can I enter \"Recipe Units\" as a fraction?",

							"Yes... The \"Recipe Units\" value can be entered as a decimal or " +
							"as a fraction. When entering a mixed number leave one space between " +
							"the whole number and the fraction (i.e. 1 1/2)."},

			{"recipes",		"How can I add recipe instructions?",

							"The \"RECIPEs\" panel has three pages: Ingredients, Instructions and " +
							"Nutritional Values. Each page can be accessed by clicking the tab " +
							"with the corresponding label. To edit recipe instructions, " +
							"click the INSTRUCTIONS tab. From the instructions page, " +
							"write a narrative in the text area, providing detailed directions " +
							"for recipe preparation. The recipe must be saved whenever " +
							"there is a change to the Instructions or to the number of Servings."},

			{"recipes",		"How can I copy ingredients from another recipe?",

							"1.) Start by creating or selecting a destination recipe. Ingredients " +
							"will be added to this recipe.\n" +
							"2.) From the INGREDIENTS page, click the <CloneIngreds> button " +
							"to bring up a search window. Select the source recipe that " +
							"you would like to copy from.\n" +
							"3.) All of the ingredients that are in the source recipe will be " +
							"copied to the destination recipe."},

			{"recipes",		"How can I copy the instructions from another recipe?",

							"1.) Start by selecting the source recipe that you would like to copy from. " +
							"Go to the instructions page and use your mouse to highlight " +
							"the desired text. Press the [Ctrl][C] key combination " +
							"to copy text to the clipboard.\n" +
							"2.) Click the <Search> button to select a destination recipe. " +
							"When the destination recipe appears on screen, go to the instructions " +
							"page, position your cursor in the text area and then press the " +
							"[Ctrl][V] key combination to paste the text.\n" +
							"3.) After the instruction appears, you'll need to enter the number " +
							"of \"Servings\" and click the <Save> button."},

			{"recipes",		"Can I use my pie crust recipe as an ingredient in my apple pie recipe?",

							"Yes, but you must first create the pie crust recipe. Then as you are " +
							"adding ingredients to the apple pie recipe, click the <AddRecipe> button " +
							"that is on the INGREDIENTS page; to bring up a search window. " +
							"Locate and select the pie crust recipe that was previously " +
							"created (see Search Tips). When the search window closes, " +
							"the selected recipe will appear in the ingredient list. " +
							"Adjustments can be made to the Units to reflect the " +
							"portion of the pie crust recipe that will be used in the apple " +
							"pie recipe. If the pie crust recipe makes one pie crust " +
							"then the value in the Units field should be set to \"1\". " +
							"If the pie crust recipe makes two pie crusts then the value " +
							"in the Units field should be set to \"1/2\"."},

			{"recipes",		"Can I shortcut the creation of a new recipe by using an existing recipe?",

							"Yes... For example, if you want to create a blueberry pancake " +
							"recipe and you already have a basic pancake recipe you could avoid " +
							"duplicate data entry of similar ingredients. Start by creating " +
							"the blueberry pancake recipe description; then copy the ingredients " +
							"and instructions from the basic pancake recipe. For detailed " +
							"explanations see the copy ingredients and copy instructions Q&A's above; " +
							"note that the blueberry pancake recipe is the destination recipe."},

			{"recipes",		"How can I see the nutritional values for my recipe?",

							"The recipe panel has three pages: Ingredients, Instructions and " +
							"Nutritional values. Each page can be accessed by clicking the " +
							"tab with the corresponding label. To view the nutritional values "+
							"for a recipe, click the Nutritional Values tab. The values for " +
							"the total recipe and the values for each serving will be displayed " +
							"on screen."},

			{"recipes",		"How can I delete a single recipe ingredient?",

							"From the INGREDIENTS page, click on the ingredient description " +
							"to highlight the line item that you want to delete; then press " +
							"the [Ctrl][Delete] key combination to remove it from the " +
							"ingredient list."},

			{"recipes",		"How can I edit a recipe?",

							"Click the <Search> button that is on the top of the \"RECIPEs\" " +
							"panel to retrieve the record. You can then edit the Ingredients, " +
							"the Instructions and the number of Servings."},

			{"recipes",		"How can I delete an entire recipe?",

							"Use the <Search> button that is on the top of the screen to retrieve " +
							"the record. When the recipe that you want to delete is on screen, " +
							"click the <Delete> button. The recipe will be permanently deleted " +
							"from the system."},

			{"recipes",		"Can I edit recipes with a word processor?",

							"EXTENDED VERSION ONLY: Click the <Export> button to create a recipe " +
							"document. The document file name will be the recipe name with " +
							"the \".htm\" extension. It can be opened in Macintosh AppleWorks " +
							"or Microsoft Word. \n\nIn AppleWorks you will need to set the Document " +
							"Type to \"All Types\" and the File Format to \"HTML\" in order to get " +
							"the correct format. Once the recipe document is opened " +
							"it can be edited and saved in a different format."},

			{"recipes",		"What is recipe Export?",

							"EXTENDED VERSION ONLY: The <Export> button that is on the top of the " +
							"recipe screen can be used to create a Recipe Document file or a " +
							"Portable Cookbook.\n\n" +
							"The recipe document file is a single recipe in \"HTML\" format, that " +
							"can be opened with Microsoft Word and saved in a different format.\n\n" +
							"The portable cookbook is one or more recipes that are packaged " +
							"in a file that can be imported into Mealformation by another user."},

			{"recipes",		"What is recipe Import?",

							"The <Import> button that is on the top of the recipe screen " +
							"allows the user to import a portable cookbook from another " +
							"Mealformation user."},

			{"meals",		"What is a meal plan?",

							"A meal plan is a combination of food items and recipes that are generally " +
							"consumed together as a meal. For example if you have Homemade Pancakes, " +
							"Maple Syrup, Strawberries, and Orange Juice as a frequent breakfast " +
							"combination, you should create a meal plan for these items. This means " +
							"that you can use a single meal plan to add three food items and a recipe to " +
							"your food diary."},

			{"meals",		"How can I create a meal plan?",

							"From the \"MEAL PLANs\" panel, click the <Add> button. The description " +
							"field will change from gray to white, making the field available for " +
							"data entry. Enter a new meal plan description and click the <Save> button. " +
							"You can then add the food items and recipes that compose this meal plan."},

			{"meals",		"I misspelled a meal plan description... can I change it?",

							"If the meal plan has not been saved, the description can be changed. " +
							"However, if the description field is gray, this means that the meal " +
							"plan has been saved and the description cannot be changed." +
							"In that case, you should create a new meal plan with the correct " +
							"description; use the <ImportDetail> button to transfer all of the " +
							"food items and recipes to the new meal plan; then delete the meal plan " +
							"with the misspelled description."},

			{"meals",		"How can I add items to the meal plan?",

							"On the right-hand side of COMPOSITION Detail, you should see " +
							"the <AddFood> button, the <AddRecipe> button, and the <ImportDetail> " +
							"button. You may use one or all of these buttons to add items to " +
							"your meal plan."},

			{"meals",		"How can I copy the content list from another meal plan?",

							"Start by creating or selecting a destination meal plan. Go to " +
							"the composition page, click the <ImportDetail> button and select " +
							"the source meal plan. All of the foods and recipes that are in the " +
							"source meal plan will be added to the destination meal plan."},

			{"meals",		"How can I add a food item to the meal plan?",

							"From the COMPOSITION Detail page, click the <AddFood> button to " +
							"bring up a search window. Locate and select the food item that " +
							"you would like to add to the meal plan (see Search Tips). " +
							"When the search screen closes, the selected food item will appear " +
							"in the content list. Adjustments can be made to the Units and " +
							"the UOM as needed."},

			{"meals",		"How can I add a recipe serving to the meal plan?",

							"From the COMPOSITION Detail page, click the <<AddRecipe> button to " +
							"bring up a search screen. Locate and select the recipe that you " +
							"would like to add to the meal plan (see Search Tips). " +
							"When the search screen closes, the selected recipe will " +
							"appear in the content list. Adjustments can be made to the Units " +
							"to reflect the portion of the recipe that you plan to eat."},

			{"meals",		"Can I enter \"Meal Units\" as a fraction?",

							"Yes... The \"Meal Units\" value can be entered as a decimal or " +
							"as a fraction. When entering a mixed number leave one space between " +
							"the whole number and the fraction (i.e. 1 1/2)."},

			{"meals",		"How can I edit a meal plan?",

							"Click the <Search> button that is on the top of the Meal Plan screen " +
							"to retrieve the record. Food Items and/or Recipes can then be " +
							"added or deleted."},


			{"meals",		"How can I delete a single item from a meal plan?",

							"From the COMPOSITION Detail page, click on the Item Description " +
							"to highlight the line item that you want to delete; then press " +
							"the [Ctrl][Delete] key combination to remove it from the content list."},

			{"meals",		"How can I delete a meal plan?",

							"Click the <Search> button that is on the top of the Meal Plan " +
							"screen to retrieve the record; then click " +
							"the <DELETE> button. The meal plan will be permanently deleted " +
							"from the system."},

			{"search",		"How does the search window work?",

							"Mealformation utilizes a standard search window to locate food " +
							"items, recipes and meal plans throughout the program. While the " +
							"content will vary depending upon the database being searched, " +
							"the format will be consistent.\n\n" +
							"For every search you will need to select a search option, " +
							"enter a search description then execute the search. As a result, " +
							"you will have access to a list of items to choose from. When you " +
							"double-click on your selection, the search window will close, and " +
							"the item will be retrieved to screen."},

			{"search",		"What are the search options?",

							"The search window has a drop down list with four (4) options:\n" +
							"Contains - show all items that contain the search description;\n" +
							"Starts With - show all items that starts with the search description;\n" +
							"Ends With - show all items that ends with the search description;\n" +
							"Exact Match - show the item that is an exact match."},

			{"search",		"Can I use a search description with more than one word?",

							"Yes, in fact you will get a better result list, if you use all " +
							"of the words that you know to be in the description.\n\n" +
							"For example if you are looking for Toasted Blueberry Muffins and " +
							"you enter the search description as \"muffins\", you will receive a " +
							"list of all of the muffins in that particular database. However, " +
							"if you enter the search description as \"blueberry muffins\", you " +
							"will receive a shorter more relevant list.\n\n" +
							"Please note that the words in the search description can be in " +
							"any order."},

			{"search",		"Can I use abbreviated words in the search description?",

							"Yes, you could use one or more partial words. This is useful if " +
							"you are not certain of the correct spelling of a word. For " +
							"example if you are looking for uncooked broccoli that is chopped, " +
							"you could enter the search description as \"chop broc\". \n\n" +
							"Please note that the words in the search description can be in " +
							"any order. Also note that while words can be shortened they can " +
							"not be misspelled..e.g. \"brc\" will not retrieve broccoli."},

			{"search",		"I've entered a search description, what should I do next?",

							"You should click the <START> button or press the [Enter] key to " +
							"execute the search. Wait a moment for the result list. If the " +
							"list does not appear, change the search description and try again."},

			{"search",		"How can I select an item from the result list?",

							"There are three ways to select an item from the result list:\n" +
							"(1) double-click the item; or\n" +
							"(2) highlight the item with your mouse, then press the [Enter] key; or\n" +
							"(3) highlight the item with your mouse, and then click the [X] that is " +
							"in the upper right-hand portion of the search window."},

			{"search",		"Is it necessary to enter a search description?",

							"If you are searching for Recipes or Meals you can click the <START> " +
							"button without entering a search description and the entire list " +
							"will be displayed. This will work, as long as those databases have " +
							"a limited number of items. As the databases grow, you may need to " +
							"use a search description to display a result list. \n\n" +
							"If you are searching for a Food Item you will always need to " +
							"enter a search description."},

			{"search",		"How can I optimize my search?",

							"1.) When you enter a search description always use the shortest " +
							"string that represents the singular and plural form. If " +
							"you are searching for \"eggs\", you should use \"egg\"; and if " +
							"you are searching for strawberries you should use \"strawberr\".\n" +
							"2.) Use all of the words that you know to be in the description " +
							"that you are seeking.\n" +
							"3.) Use shortened words when in doubt about spelling.\n" +
							"4.) Use a space between compound words such as \"low fat\"; " +
							"avoid hyphens."},

			{"diary",		"What is a food diary?",

							"The food diary provides a summary of daily food consumption for " +
							"a specific individual on a specific day. It can be used to " +
							"record the history of meals that have been eaten or as a " +
							"planning tool for future meals.\n\n" +

							"The \"FOOD DIARY\" panel has two pages: Food Consumption and " +
							"Nutritional Values. Each page can be accessed by clicking " +
							"the tab with the corresponding label. From the FOOD CONSUMPTION " +
							"page you add food items, recipes and meal plans; then click to " +
							"the NUTRITIONAL VALUES page to see the summary."},

			{"diary",		"How can I create a food diary?",

							"From the \"FOOD DIARY\" panel, select a profile name from the " +
							"drop down list, set the menu date then press the [Enter] key. " +
							"From the FOOD CONSUMPTION page, add the food items, recipes and " +
							"meal plans that reflect your total food consumption for the day."},

			{"diary",		"How can I access different food diary dates?",

							"You can access diary entries for any date by selecting a profile " +
							"name and setting the date. In the case of an unrecorded menu date, " +
							"the content list will be empty; otherwise the existing diary " +
							"entries will be displayed in the content list. " +
							"Food diary entries can be added or deleted for any date."},

			{"diary",		"How can I access the food diary for a different user?",

							"You can access diary entries for any user by selecting a profile " +
							"name and setting the date. In the case of an unrecorded menu date, " +
							"the content list will be empty otherwise existing diary " +
							"entries will be displayed in the content list. Food diary " +
							"entries can then be added or deleted."},

			{"diary",		"How can I change the Food Diary date?",

							"There are three ways to set the date: \n" +
							"1.) Click inside the date field and edit the month, day and/or " +
							"year; then press the [Enter] key to register the change; or\n" +
							"2.) Use the forward and backward arrows that surround the date " +
							"field; or\n" +
							"3.) Click the <calendar icon> button that is on the right-side " +
							"of the date field, then select a date from the calendar."},

			{"diary",		"How can I add individual food items to the diary?",

							"From the FOOD CONSUMPTION page, click the <AddFood> button to " +
							"bring up a search window. Select the food item that you would " +
							"like to include. When the search screen closes, the selected " +
							"food item will appear in the Food Consumption list. " +
							"Adjustments can be made to the Meal time, Units and UOM."},

			{"diary",		"How can I add a recipe serving to the diary?",

							"From the FOOD CONSUMPTION page, click the <AddRecipe> button " +
							"to bring up a search window. Select the recipe that you would " +
							"like to include. When the search screen closes, the selected " +
							"recipe will appear in the content list. Adjustments can be made " +
							"to the Meal Time and Units to reflect the recipe portion."},

			{"diary",		"How can I add a meal plan to the diary?",

							"From the FOOD CONSUMPTION page, click the <AddMealPlan> button to " +
							"bring up a search screen. Select the meal plan that you would " +
							"like to include. When the search screen closes, you will be " +
							"given an option to select a meal time or to cancel. If you " +
							"select a meal time, the individual items from the selected " +
							"meal plan will be added to the Food Consumption list."},

			{"diary",		"How can I delete a single item from the food diary?",

							"From the FOOD CONSUMPTION page, click on the Item Description " +
							"to highlight the line item that you want to delete; then press " +
							"the [Ctrl][Delete] key combination to remove it from the list."},

			{"diary",		"How can I review food diary summary data?",

							"From the Nutritional Values page, you can review the daily " +
							"totals along with the Over/Under calculations that appear on " +
							"the bottom of the screen. These calculations take the difference " +
							"between the daily menu totals and the profile target values."},

			{"diary",		"What is the purpose of displaying some of the \"Over/Under\" values in red type?",

							"The Over/Under values that appear in red type, indicate areas of " +
							"deficiencies or excesses that may represent a problem. While these " +
							"values clearly warrant attention, certain other problems will not " +
							"be identified, such as taking in too few calories which could be harmful."},

			{"diary",		"Can I enter \"Diary Units\" as a fraction?",

							"Yes... The \"Diary Units\" value can be entered as a decimal or " +
							"as a fraction. When entering a mixed number leave one space between " +
							"the whole number and the fraction (i.e. 1 1/2)."},

			{"diary",		"How can I delete a single food diary entry?",

							"From the FOOD CONSUMPTION page use your mouse to highlight the single " +
							"item that you want to delete. Press the [Ctrl][Delete] key " +
							"combination to remove the item from the list."},

			{"diary",		"How can I purge old food diary entries?",

							"Click the <trash-can icon> button that is on the right-side " +
							"of the Food Diary date field. When the PURGE FOOD DIARIES screen " +
							"appears, select a \"days old\" count from the drop down list " +
							"and click the <OK> button."},

			{"diary",		"How can I print a food diary?",

							"Click the <printer icon> button that is on the right-side " +
							"of the Food Diary date field."},

			{"analysis",		"What is the purpose of the analysis panel?",

									"The analysis panel summarizes food diary activity over a user " +
									"specified period of time. It provides a daily average " +
									"and a 30-day comparison chart for each nutrient."},

			{"analysis",		"How can I analyze my daily activity?",

									"Select a user name from the drop-down list then set the analysis " +
									"date range. The daily average will appear in the middle portion of " +
									"the screen. Click on any row within a Nutrient column to chart " +
									"the selected activity."},

			{"analysis",		"How can I choose the analysis date range?",

									"Set the begin date for the date range. Use the <Selected/Active> " +
									"slider to choose the number of days in the date range."},

			{"analysis",		"Can I analyze calories from fat, protein & carbohydrates?",

									"Yes. Select a user name from the drop-down list then set the " +
									"analysis date range. The daily averages will appear in the " +
									"middle portion of the screen. Click the <Carbs, Fat & Protein> " +
									"button that is on the lower right-side of the analysis screen."},

			{"analysis",		"How can I set the begin date?",

									"There are three ways to set the begin date: \n" +
									"1.) Click inside the begin date field and edit the month, day " +
									"and/or year; then press the [Enter] key to register the change; or \n" +
									"2.) Use the forward and backward arrows that surround the date " +
									"field; or\n" +
									"3.) Click the <calendar icon> button that is on the right-side of " +
									"the date field, then select a date from the calendar."},

			{"groceries",		"How does the grocery list work?",

									"Mealformation allows you to maintain a perpetual grocery list to " +
									"reflect all of the items that you purchase. The grocery list to " +
									"be printed is created by selecting items from the perpetual list " +
									"and then clicking the <Print> button."},

			{"groceries",		"How can I add FOOD items to the perpetual list?",

									"Click the <Other Food Items> button. This will bring up the " +
									"\"Search Food Item Database\" window. You can then locate " +
									"and select the food item that you would like to add to the " +
									"perpetual list."},

			{"groceries",		"How can I add a new grocery list CATEGORY?",

									"Yes, Click the <Add Category> button. This will bring up an input " +
									"screen. Enter the Category description that you would like to add " +
									"to the list and click <OK>."},

			{"groceries",		"How can I make sure that the items for a particular recipe are in the grocery list?",

									"Click the <Recipe Specific Foods> button; then locate and select " +
									"a recipe."},

			{"groceries",		"Can I add NON-FOOD items to the grocery list?",

									"Yes. Click the <Non-Food Items> button. This will bring up an input " +
									"screen. Enter the Grocery Item description that you would like " +
									"to add to the list and click <OK>."},

			{"groceries",		"How can I DELETE an item from the perpetual grocery list?",

									"Use your mouse to highlight the item that you want to delete; " +
									"then press the [Ctrl][Delete] key combination to remove " +
									"the item from the master list."}

		};
		// Rows are copied in array order, and index 0 of each row becomes the first QAObject
		// constructor argument; a row with fewer than three strings would throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < qa.length; i++) {
			// Each call appends, so the caller must have assigned a new list beforehand for the
			// entries to appear only once.
			qaList.add(new QAObject(qa[i][0], qa[i][1], qa[i][2]));
		}
	} // end of fillQAList method

} // end of Mealform5 class
