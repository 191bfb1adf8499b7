/*
 * A modal search dialog for picking one meal from the shared index in Utility.mealMsIdx, filtered
 * by description text and optionally by rating. Pressing Enter in the text field, clicking START,
 * switching a rating radio or changing the rating combo all run SearchListener. SearchListener
 * rebuilds searchList from the index and loads it into mealList. When mealList fires an action or
 * the window is closed, the selected Index2Obj is stored in the static Utility.selectedObject and
 * the dialog disposes itself, so callers read that field after the modal dialog returns.
 * findAllWords supports the "Contains" mode with a word-by-word fallback match.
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

public class LocateMealScr extends JDialog {

	/**
	 * Lets the anonymous listeners below dispose this dialog, since inside them "this" refers to
	 * the listener object.
	 */
	private JDialog theParent = this;
	/**
	 * Holds the current search results. The same Vector is emptied and refilled on every search
	 * and is passed to mealList, so the list shows only Index2Obj entries.
	 */
	private Vector searchList = new Vector<>(30, 5);
	private JTextField searchDescrFld;
	private MFJList mealList;
	private JComboBox searchCombo;
	private JTextField helpText;
	private JRadioButton ratingsAllRadio;
	private JRadioButton ratingsSpecRadio;
	private JComboBox ratingsCombo;
	/**
	 * Stays null when no rating filter applies. Otherwise it holds the text of the chosen
	 * ratingsCombo item, which is compared case-insensitively with each entry's getKeyValue2().
	 */
	private String selRating;

	public LocateMealScr(javax.swing.JDialog parent, String title) {
		// Passing true makes the dialog modal, so showing it blocks the caller until one of the
		// listeners below calls dispose().
		super(parent, title, true);

		Container cPane = getContentPane();
		BoxLayout boxLayout = new BoxLayout(cPane, javax.swing.BoxLayout.Y_AXIS);
		cPane.setLayout(boxLayout);

		BorderPane selDescPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
		BorderPane listPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
		BorderPane helpPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());

		// panel 1 - Search Description:
		// -------------------------------
		BoxLayout bLayout = new BoxLayout(selDescPanel, javax.swing.BoxLayout.X_AXIS);
		selDescPanel.setLayout(bLayout);

		searchCombo = new JComboBox();
		searchCombo.setFont(Utility.medFont);
		// add searchCombo values
		searchCombo.addItem("Contains");
		searchCombo.addItem("Starts With");
		searchCombo.addItem("Ends With");
		searchCombo.addItem("Exact Match");
		selDescPanel.add(searchCombo);

		searchDescrFld = new JTextField(35);
		searchDescrFld.setDocument(new MFTextFieldLimit(50));
		searchDescrFld.setFont(Utility.medFont);
		// The dialog is not visible yet at this point, so windowOpened repeats this focus request
		// once the window appears.
		searchDescrFld.requestFocus();
		searchDescrFld.addActionListener(new SearchListener());
		selDescPanel.add(searchDescrFld);

		// start button
		URL showUrl = Mealform5.class.getResource("/images/show.gif");
		javax.swing.ImageIcon showIcon = null;
		// If the image resource is not found, showIcon stays null and the START button shows only
		// its text.
		if (showUrl != null) {
			Image img = Toolkit.getDefaultToolkit().getImage(showUrl);
			showIcon = new ImageIcon(img);
		}
		JButton startButton = new JButton("START", showIcon);
		startButton.setFont(Utility.smallFont);
		startButton.setForeground(Color.darkGray);
		// Sizes are scaled by Mealform5.scrnX; for example, a scrnX of 1.5 gives a 150 x 45
		// button.
		startButton.setPreferredSize(
				new Dimension((int) Math.round(Mealform5.scrnX * 100.0), (int) Math.round(Mealform5.scrnX * 30.0)));
		startButton.addActionListener(new SearchListener());
		selDescPanel.add(startButton);

		// Ratings criteria:
		// -----------------------------------
		JPanel ratingsPanel = new JPanel();
		ratingsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		JLabel ratingsLbl = new JLabel("RATING CRITERIA:");
		ratingsPanel.add(ratingsLbl);

		// The group makes "All" and "Specific" mutually exclusive, and "All" starts selected.
		ButtonGroup rgrp = new javax.swing.ButtonGroup();

		ratingsAllRadio = new JRadioButton("All");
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
		ratingsCombo.setEditable(false);
		// Changes here are ignored while "All" is selected, because SearchListener returns early
		// in that case.
		ratingsCombo.addActionListener(new SearchListener());
		ratingsCombo.setPreferredSize(
				new Dimension((int) Math.round(Mealform5.scrnX * 120.0), (int) Math.round(Mealform5.scrnX * 25.0)));
		ratingsPanel.add(ratingsCombo);

		JPanel topPanel = new JPanel();
		// Stacks the search row above the ratings row in two cells of equal height.
		topPanel.setLayout(new GridLayout(2, 1));
		topPanel.add(selDescPanel);
		topPanel.add(ratingsPanel);

		// panel 3 - help message:
		// -----------------------
		String htxt = "... see SEARCH TIPs in FAQ ....";
		helpText = new JTextField(htxt);
		helpText.setFont(Utility.medFont);
		helpText.setEditable(false);
		helpText.setBackground(Color.lightGray);
		helpPanel.setLayout(new BorderLayout());
		helpPanel.add(helpText);

		// panel 2 - search list:
		// ----------------------
		listPanel.setLayout(new BorderLayout());
		listPanel.setPreferredSize(
				new Dimension((int) Math.round(Mealform5.scrnX * 350.0), (int) Math.round(Mealform5.scrnX * 200.0)));
		mealList = new MFJList();
		mealList.setFont(Utility.medFont);
		mealList.setVisibleRowCount(7);
		mealList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mealList.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent act) {
				// Utility.selectedObject is set only when a row is selected and results exist;
				// otherwise it keeps its earlier value. The dialog closes in either case.
				if (mealList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0) {
					Utility.selectedObject = (Index2Obj) mealList.getSelectedValue();
				}
				theParent.dispose();
			}
		});
		JScrollPane pane = new JScrollPane();
		pane.getViewport().add(mealList);
		listPanel.add(pane, BorderLayout.CENTER);

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowOpened(WindowEvent e) {

				searchDescrFld.requestFocus();
			}

			// Closing the window keeps the current selection, the same way the list action does,
			// instead of discarding it.
			public void windowClosing(WindowEvent e) {
				if (mealList.getSelectedIndex() > -1 && searchList != null && searchList.size() > 0) {
					Utility.selectedObject = (Index2Obj) mealList.getSelectedValue();
				}
				theParent.dispose();
			}
		});

		// add panels to contentPane container
		cPane.add(topPanel);
		cPane.add(listPanel);
		cPane.add(helpPanel);

		pack();
		// Centres the dialog on screen; for example, a 1920-wide screen and a 600-wide dialog give
		// x = 660.
		setLocation((Mealform5.scrDim.width - getWidth()) / 2, (Mealform5.scrDim.height - getHeight()) / 2);
		setResizable(false);
	}

	class bdLabel extends JLabel {

		bdLabel(String t, Font f) {
			super(t);
			setBorder(BorderFactory.createEtchedBorder());
			setFont(f);
		}
	}

	class bdPanel extends JPanel {

		bdPanel() {
			super();
			setBorder(BorderFactory.createEtchedBorder());
		}
	}

	/**
	 * A plain panel with the supplied border, used to frame the three content sections.
	 */
	class BorderPane extends JPanel {

		BorderPane(Border b) {
			setBorder(b);
		}
	}

	/**
	 * A separate instance is attached to each of the five sources; the source of the event decides
	 * the early exits below.
	 */
	private class SearchListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			String searchStr = searchDescrFld.getText().trim();
			if (e.getSource() == ratingsCombo && ratingsAllRadio.isSelected()) {
				return; // combo selection will do nothing unless SPECIFIC radio selected
			} else if ((e.getSource() == ratingsAllRadio || e.getSource() == ratingsSpecRadio)
					&& (searchStr == null || searchStr.trim().length() < 1)
					&& Utility.mealMsIdx.size() > 200) {
				return; // must enter some search text first when large # of active results
			}

			// Reset on every run so that a rating chosen earlier does not stay in force after
			// "All" is selected.
			selRating = null;
			if (ratingsSpecRadio.isSelected() && ratingsCombo.getSelectedIndex() > -1) {
				// set specific selection
				selRating = ratingsCombo.getSelectedItem().toString();
			}

			// With more than 200 index entries a blank search is refused, so the list-all branch
			// only runs for smaller indexes.
			if (Utility.mealMsIdx.size() > 200 && searchStr.trim().length() < 1) {
				String emsg = "due to the large number of records in the Meal Plan database "
						+ "you must enter a search description ";
				JOptionPane.showMessageDialog(searchDescrFld, emsg, "ERROR", JOptionPane.ERROR_MESSAGE);
				searchDescrFld.requestFocus();
				return;
			}
			// blank search text lists all records, otherwise match on the record description
			searchList.removeAllElements();

			// The search text goes through the same Utility.removeSpace call as each description,
			// and both sides are uppercased. Matching is therefore case-insensitive and compares
			// values in the same normalised form.
			String flatSearchStr = Utility.removeSpace(searchStr.trim());
			if (searchStr != null && !searchStr.trim().equals("")) {
				if (((String) searchCombo.getSelectedItem()).equals("Contains")) {
					// "Contains" accepts an entry if its normalised description contains the
					// normalised text, or if findAllWords finds every word. For example, "chicken
					// rice" matches "Rice with Chicken" through the word check.
					for (int m = 0; m < Utility.mealMsIdx.size(); m++) {
						// Entries that are not Index2Obj are skipped, so the casts in the list
						// listeners always hold.
						if (Utility.mealMsIdx.get(m) instanceof Index2Obj) {
							Index2Obj iObj = (Index2Obj) Utility.mealMsIdx.get(m);
							if ((selRating == null
									|| iObj.getKeyValue2().equalsIgnoreCase(selRating))
									&& (Utility.removeSpace(iObj.getKeyValue1().toUpperCase())
											.indexOf(flatSearchStr.toUpperCase()) != -1
											|| findAllWords(iObj.getKeyValue1(), searchStr))) {
								searchList.addElement(iObj);
							}
						}
					}
				} else if (((String) searchCombo.getSelectedItem()).equals("Starts With")) {
					// "Starts With" and "Ends With" have no word-by-word fallback; only the whole
					// normalised text is tested.
					for (int m = 0; m < Utility.mealMsIdx.size(); m++) {
						if (Utility.mealMsIdx.get(m) instanceof Index2Obj) {
							Index2Obj iObj = (Index2Obj) Utility.mealMsIdx.get(m);
							if ((selRating == null
									|| iObj.getKeyValue2().equalsIgnoreCase(selRating))
									&& Utility.removeSpace(iObj.getKeyValue1().toUpperCase())
											.startsWith(flatSearchStr.toUpperCase())) {
								searchList.addElement(iObj);
							}
						}
					}
				} else if (((String) searchCombo.getSelectedItem()).equals("Ends With")) {
					for (int m = 0; m < Utility.mealMsIdx.size(); m++) {
						if (Utility.mealMsIdx.get(m) instanceof Index2Obj) {
							Index2Obj iObj = (Index2Obj) Utility.mealMsIdx.get(m);
							if ((selRating == null
									|| iObj.getKeyValue2().equalsIgnoreCase(selRating))
									&& Utility.removeSpace(iObj.getKeyValue1().toUpperCase())
											.endsWith(flatSearchStr.toUpperCase())) {
								searchList.addElement(iObj);
							}
						}
					}
				} else if (((String) searchCombo.getSelectedItem()).equals("Exact Match")) {
					// "Exact Match" requires the whole normalised description to equal the
					// normalised text, ignoring case.
					for (int m = 0; m < Utility.mealMsIdx.size(); m++) {
						if (Utility.mealMsIdx.get(m) instanceof Index2Obj) {
							Index2Obj iObj = (Index2Obj) Utility.mealMsIdx.get(m);
							if ((selRating == null
									|| iObj.getKeyValue2().equalsIgnoreCase(selRating))
									&& Utility.removeSpace(iObj.getKeyValue1().toUpperCase())
											.equals(flatSearchStr.toUpperCase())) {
								searchList.addElement(iObj);
							}
						}
					}
				}
			} else {
				// A blank search lists every entry that passes the rating filter.
				for (int m = 0; m < Utility.mealMsIdx.size(); m++) { // list all
					if (Utility.mealMsIdx.get(m) instanceof Index2Obj) {
						Index2Obj iObj = (Index2Obj) Utility.mealMsIdx.get(m);
						if (selRating == null
								|| iObj.getKeyValue2().equalsIgnoreCase(selRating)) {
							searchList.addElement(iObj);
						}
					}
				}
			}
			// Replaces the list contents with the rebuilt results; selections made before the
			// search do not carry over.
			mealList.setListData(searchList);
		}
	}

	/**
	 * Splits the search text on whitespace and returns true only if every token appears somewhere
	 * in descr, ignoring case. Word order is ignored and partial words count, so "chick" matches
	 * "Chicken". A blank or null description or search text returns false.
	 */
	private boolean findAllWords(String descr, String searchStr) {
		if (descr == null || descr.trim().length() < 1) {
			return false;
		}
		if (searchStr == null || searchStr.trim().length() < 1) {
			return false;
		}
		StringTokenizer st = new StringTokenizer(searchStr.trim());
		while (st.hasMoreTokens()) {
			if (descr.toUpperCase().indexOf(st.nextToken().toUpperCase()) == -1) {
				return false;
			}
		}
		return true;
	}
}
