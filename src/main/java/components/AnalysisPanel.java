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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

import models.AnalysisTotalModel;

import utility.DateField;
import utility.IndexObj;
import utility.MFCalendar;
import utility.MFGraph;

/**
 * The Food Diary Analysis display: the daily average of a profile's diary items over a date range
 * of 1 to 30 days, compared with the profile's targets, and a day by day chart of one nutrient.
 */
public class AnalysisPanel extends JPanel {

    public BdPanel anPanel;
    private JComboBox profileCombo;
    private DateField beginDateFld;
    private JSlider daysSlider;
    private JLabel daysLbl;
    private AnalysisTotalModel anTotModel;
    private JTable anTotTable;
    private MFGraph anGraph;
    private JLabel graphLbl;
    private Dimension btnSize;
    private SimpleDateFormat dateFmt = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    /**
     * Shared by reference with anTotModel: row 0 the daily average, row 1 the profile's targets,
     * row 2 the average less the targets. Column order follows the model; calories (0) are whole
     * numbers.
     */
    private String[][] anTotals = new String[3][12];
    /** Day totals of the range: dayTotals[day][nutrient], day 0 being the begin date. */
    double[][] dayTotals = new double[30][12];
    /** Daily average over the days of the range that have entries. */
    double[] avgTotals = new double[12];
    /** The selected profile's targets, in the same column order. */
    double[] targets = new double[12];
    /** Number of days in the range that have diary entries. */
    int activeDays;
    /** The column charted last (-1 for none) and the points passed to the graph, before scaling. */
    int chartCol = -1;
    double[][] chartPoints = new double[0][2];

    public AnalysisPanel() {
        super();

        //constructor initializes the panels and the controls on those panels.
        btnSize = new Dimension((int)Math.round((Mealform5.scrnX * 190)),(int)Math.round((Mealform5.scrnX * 30)));
        anPanel = new BdPanel();
        this.setLayout(new BorderLayout());
        this.setBackground(Color.lightGray);
        anPanel.setFont(Utility.medFont);
        // getAnalysisPane creates profileCombo, daysSlider and the table model, so it must run
        // before the listener below and the first recompute use them.
        this.getAnalysisPane(anPanel);
        this.add(anPanel, BorderLayout.CENTER);

        // diary items are added on the diary page, so the figures are rebuilt each time the page
        // is shown
        this.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent e) {
                // with no profile chosen yet the first one is taken, so the page shows figures
                if (profileCombo.getSelectedItem() == null && profileCombo.getItemCount() > 0) {
                    profileCombo.setSelectedIndex(0);
                }
                recompute();
            }
        });
        // The first figures are computed before the page is ever shown; with no profile selected
        // they are all zero.
        recompute();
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

    void getAnalysisPane(BdPanel panel) {
        panel.setLayout(new GridBagLayout());
        GridBagConstraints scr = new GridBagConstraints();
        scr.fill = GridBagConstraints.BOTH;
        scr.insets = new Insets(0, 0, 0, 0);

        // add the header label, border
        JButton anHelpBtn = new JButton("FOOD DIARY ANALYSIS");
        anHelpBtn.setFont(Utility.mlargelblFont);
        anHelpBtn.setForeground(Utility.mfGreen);
        anHelpBtn.setHorizontalTextPosition(SwingConstants.LEFT);
        BorderPane anHdr = new BorderPane(BorderFactory.createLoweredBevelBorder());
        anHdr.setLayout(new BorderLayout());
        anHdr.add(anHelpBtn, BorderLayout.PAGE_START);

        // top panel with profile, begin date and number of days
        BorderPane anTopPanel = new BorderPane(BorderFactory.createRaisedBevelBorder());
        anTopPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        BdLabel profileLbl = new BdLabel(" PROFILE ", Utility.slblFont);
        profileCombo = new JComboBox(Utility.proAnalysisModel);
        profileCombo.setFont(Utility.medFont);
        // Sizes scale with Mealform5.scrnX; at 1.0 this combo is 120 by 25 pixels.
        profileCombo.setPreferredSize(new Dimension((int)Math.round((Mealform5.scrnX * 120)),(int)Math.round((Mealform5.scrnX * 25))));
        profileCombo.setToolTipText(Utility.tipFormat("Select the profile<br>to analyze"));
        profileCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Choosing another profile rebuilds every figure for the same range.
                recompute();
            }
        });

        BdLabel dateLbl = new BdLabel(" BEGIN DATE ", Utility.slblFont);
        beginDateFld = new DateField(8);
        beginDateFld.setFont(Utility.medFont);
        // the default range of 30 days ends today
        beginDateFld.setText(dateFmt.format(DiaryPanel.addDays(new Date(), -29)));
        beginDateFld.setToolTipText(Utility.tipFormat("Edit the begin date (MM/DD/YYYY)<br>then press [Enter]"));
        beginDateFld.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // text that is not a date is replaced from the calendar, as DateField does
                Date d = parseBeginDate();
                // A valid date is written back as MM/dd/yyyy. dateFmt parses leniently, so
                // 13/01/2010 shows as 01/01/2011. When the calendar is closed, the bad text stays
                // and recompute shows only the targets.
                if (d == null) {
                    pickDate();
                } else {
                    beginDateFld.setText(dateFmt.format(d));
                }
                recompute();
            }
        });

        // back and forward arrows move the begin date by one day
        BasicArrowButton backBtn = new BasicArrowButton(SwingConstants.WEST);
        backBtn.setToolTipText(Utility.tipFormat("Previous day"));
        backBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveDate(-1);
            }
        });
        BasicArrowButton fwdBtn = new BasicArrowButton(SwingConstants.EAST);
        fwdBtn.setToolTipText(Utility.tipFormat("Next day"));
        fwdBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                moveDate(1);
            }
        });

        // The image is looked up from the classpath root. A missing file gives a null URL and the
        // text button below.
        URL calUrl = Mealform5.class.getResource("/images/calendar.gif");
        ImageIcon calIcon = null;
        if (calUrl != null) {
            java.awt.Image img = java.awt.Toolkit.getDefaultToolkit().getImage(calUrl);
            calIcon = new ImageIcon(img);
        }
        // without its image the button shows a text
        JButton calBtn = (calIcon != null) ? new JButton(calIcon) : new JButton("Calendar");
        calBtn.setFont(Utility.smallFont);
        calBtn.setMargin(new Insets(1, 4, 1, 4));
        calBtn.setToolTipText(Utility.tipFormat("Select the begin date<br>from a calendar"));
        calBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // recompute also runs when the calendar was closed without a day, which only
                // repeats the current figures.
                pickDate();
                recompute();
            }
        });

        BdLabel daysTitle = new BdLabel(" Selected/Active ", Utility.slblFont);
        // The upper bound of 30 matches the 30 rows of dayTotals and of active in recompute. A
        // longer range needs both arrays grown.
        daysSlider = new JSlider(1, 30, 30);
        daysSlider.setPreferredSize(new Dimension((int)Math.round((Mealform5.scrnX * 120)),(int)Math.round((Mealform5.scrnX * 25))));
        daysSlider.setToolTipText(Utility.tipFormat("Number of days<br>in the date range"));
        daysSlider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                // recompute once the knob is released, not on every step of a drag
                if (!daysSlider.getValueIsAdjusting()) {
                    recompute();
                }
            }
        });
        // selected days / days with entries
        daysLbl = new JLabel("30/0");
        daysLbl.setFont(Utility.medFont);
        daysLbl.setPreferredSize(new Dimension((int)Math.round((Mealform5.scrnX * 45)),(int)Math.round((Mealform5.scrnX * 25))));

        anTopPanel.add(profileLbl);
        anTopPanel.add(profileCombo);
        anTopPanel.add(dateLbl);
        anTopPanel.add(backBtn);
        anTopPanel.add(beginDateFld);
        anTopPanel.add(fwdBtn);
        anTopPanel.add(calBtn);
        anTopPanel.add(daysTitle);
        anTopPanel.add(daysSlider);
        anTopPanel.add(daysLbl);

        // daily average table; a click on a column (cell or header) charts that nutrient
        anTotModel = new AnalysisTotalModel();
        // Every cell holds "0" until the first recompute fills the array.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 12; c++) {
                anTotals[r][c] = "0";
            }
        }
        // The model shares this array, so recompute fills it in place and never reassigns it.
        anTotModel.setData(anTotals);
        anTotTable = new JTable(anTotModel);
        anTotTable.setForeground(Utility.mfGreen);
        anTotTable.setFont(Utility.medFont);
        anTotTable.getTableHeader().setFont(Utility.smallFont);
        anTotTable.getTableHeader().setForeground(Utility.mfGreen);
        // Columns cannot be dragged, so view and model indexes stay equal. The clicks still
        // convert them.
        anTotTable.getTableHeader().setReorderingAllowed(false);
        anTotTable.setRowHeight(Mealform5.cellHt);
        anTotTable.setToolTipText(Utility.tipFormat("Click a Nutrient column<br>to chart it"));
        anTotTable.setPreferredScrollableViewportSize(new Dimension((int)Math.round((Mealform5.scrnX * 600)),Mealform5.cellHt * 3));
        anTotTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // columnAtPoint gives -1 for a click right of the last column.
                int col = anTotTable.columnAtPoint(e.getPoint());
                if (col >= 0) {
                    chartColumn(anTotTable.convertColumnIndexToModel(col));
                }
            }
        });
        anTotTable.getTableHeader().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // The header lies over the table's columns at the same x, so the table's
                // columnAtPoint also maps header clicks.
                int col = anTotTable.columnAtPoint(e.getPoint());
                if (col >= 0) {
                    chartColumn(anTotTable.convertColumnIndexToModel(col));
                }
            }
        });
        JScrollPane totPane = new JScrollPane(anTotTable);
        // the row names sit in the row header, level with the three rows
        JPanel rowNames = new JPanel();
        rowNames.setLayout(new GridLayout(3, 1));
        String[] names = {" Daily Average", " Profile", " Over/Under"};
        for (int r = 0; r < 3; r++) {
            JLabel rowLbl = new JLabel(names[r]);
            rowLbl.setFont(Utility.smallFont);
            rowNames.add(rowLbl);
        }
        // The panel is three table rows high, so each name lines up with its row.
        rowNames.setPreferredSize(new Dimension((int)Math.round((Mealform5.scrnX * 90)),anTotTable.getRowHeight() * 3));
        totPane.setRowHeaderView(rowNames);

        BorderPane anTotPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
        anTotPanel.setLayout(new BorderLayout());
        BdLabel avgLbl = new BdLabel(" DAILY AVERAGE ", Utility.slblFont);
        anTotPanel.add(avgLbl, BorderLayout.PAGE_START);
        anTotPanel.add(totPane, BorderLayout.CENTER);

        // chart of the selected nutrient, named in the label above it
        BorderPane anGraphPanel = new BorderPane(BorderFactory.createLoweredBevelBorder());
        anGraphPanel.setLayout(new BorderLayout());
        anGraphPanel.setBackground(Color.white);
        graphLbl = new JLabel(" Click a Nutrient column to chart it");
        graphLbl.setFont(Utility.lblFont);
        graphLbl.setForeground(Utility.mfGreen);
        anGraph = new MFGraph();
        // MFGraph sets only its size; the layout needs a preferred size
        anGraph.setPreferredSize(new Dimension((int)Math.round((Mealform5.scrnX * 750)),(int)Math.round((Mealform5.scrnX * 160))));
        anGraphPanel.add(graphLbl, BorderLayout.PAGE_START);
        anGraphPanel.add(anGraph, BorderLayout.CENTER);

        // lower right button: calories from carbohydrate, fat and protein
        JPanel anBtnPanel = new JPanel();
        anBtnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton cfpBtn = new JButton("Carbs, Fat & Protein");
        cfpBtn.setFont(Utility.slblFont);
        cfpBtn.setPreferredSize(btnSize);
        cfpBtn.setToolTipText(Utility.tipFormat("Calories from carbohydrate,<br>fat and protein in the daily average"));
        cfpBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(cfpBtn, carbFatProtText(), "CARBS, FAT & PROTEIN", JOptionPane.INFORMATION_MESSAGE);
            }
        });
        anBtnPanel.add(cfpBtn);

        //build the display with header, top panel, averages, chart and button
        scr.gridx = 0;
        scr.gridy = 0;
        scr.gridwidth = 10;
        scr.gridheight = 1;
        scr.weightx = 10;
        panel.add(anHdr, scr);
        scr.gridy = 1;
        panel.add(anTopPanel, scr);
        scr.gridy = 2;
        panel.add(anTotPanel, scr);
        scr.gridy = 3;
        // Only the chart row takes extra height. The button row sets weighty back to 0.
        scr.weighty = 10;
        panel.add(anGraphPanel, scr);
        scr.gridy = 4;
        scr.weighty = 0;
        panel.add(anBtnPanel, scr);
    }

    /**
     * Rebuilds the day totals, the daily average, the targets and the difference for the selected
     * profile over [begin date, begin date + days - 1], then charts the last charted column again.
     */
    void recompute() {
        // days is 1 to 30, the slider's range, so the day indexes below never pass 29.
        int days = daysSlider.getValue();
        // Fresh arrays make days beyond a shortened range read zero, and with no profile the
        // targets stay zero.
        dayTotals = new double[30][12];
        avgTotals = new double[12];
        targets = new double[12];
        boolean[] active = new boolean[30];
        activeDays = 0;

        // A null profile, whether none is selected or it cannot be read, leaves every figure at
        // zero.
        ProfileObject po = readProfile();
        Date begin = parseBeginDate();
        if (po != null) {
            targets = DiaryPanel.targetValues(po);
            if (begin != null) {
                LocalDate first = DiaryPanel.toDay(begin);
                for (Iterator it = po.getDiaryList(); it.hasNext(); ) {
                    DiaryItem di = (DiaryItem) it.next();
                    // Items without a date cannot be placed on a day and are skipped.
                    if (di == null || di.getDiaryDt() == null) {
                        continue;
                    }
                    // items are placed by calendar day, whatever their time of day
                    long d = ChronoUnit.DAYS.between(first, DiaryPanel.toDay(di.getDiaryDt()));
                    // Only days 0 to days-1 count. With a begin date of 03/01 and 7 days, 03/07 is
                    // day 6 and 03/08 is left out.
                    if (d < 0 || d >= days) {
                        continue;
                    }
                    double[] v = DiaryPanel.itemValues(di);
                    for (int c = 0; c < 12; c++) {
                        dayTotals[(int) d][c] += v[c];
                    }
                    // A day counts as active when it has any item, even one whose values are all
                    // zero.
                    active[(int) d] = true;
                }
            }
        }
        for (int d = 0; d < days; d++) {
            if (active[d]) {
                activeDays++;
            }
        }
        // the average is taken over the days with entries only
        for (int c = 0; c < 12; c++) {
            double sum = 0;
            for (int d = 0; d < days; d++) {
                sum += dayTotals[d][c];
            }
            // No active day gives 0 instead of a division by zero. Example: 20000 calories over 10
            // active days of a 30-day range average 2000.
            avgTotals[c] = (activeDays > 0) ? sum / activeDays : 0;
        }
        // calories are whole numbers in all three rows
        avgTotals[0] = Math.round(avgTotals[0]);
        // Row 0 calories were rounded above. Rows 1 and 2 are cast to long, which drops the
        // fraction: a target of 1800.6 shows as 1800, and 2000 - 1800.6 as 199.
        for (int c = 0; c < 12; c++) {
            anTotals[0][c] = (c == 0) ? String.valueOf((long) avgTotals[c]) : String.valueOf(avgTotals[c]);
            anTotals[1][c] = (c == 0) ? String.valueOf((long) targets[c]) : String.valueOf(targets[c]);
            anTotals[2][c] = (c == 0) ? String.valueOf((long) (avgTotals[c] - targets[c])) : String.valueOf(avgTotals[c] - targets[c]);
        }
        // setChange comes after all three rows are written, so the table repaints a complete set.
        anTotModel.setChange();
        daysLbl.setText(days + "/" + activeDays);

        // The charted nutrient is drawn again for the new range. Before any column is clicked the
        // graph is reset.
        if (chartCol >= 0) {
            chartColumn(chartCol);
        } else {
            anGraph.resetInitGraph();
        }
    }

    /**
     * Charts one nutrient column: a bar for each day of the range with that day's total, and the
     * profile's target as the line.
     */
    void chartColumn(int col) {
        // Only the 12 model columns can be charted.
        if (col < 0 || col > 11) {
            return;
        }
        chartCol = col;
        int days = daysSlider.getValue();
        double[][] pnts = new double[days][2];
        // high starts at 0, so days with negative totals never raise it.
        double high = 0;
        for (int i = 0; i < days; i++) {
            // x runs from 1 to days, and x = 1 is the begin date.
            pnts[i][0] = i + 1;
            pnts[i][1] = dayTotals[i][col];
            if (pnts[i][1] > high) {
                high = pnts[i][1];
            }
        }
        // MFGraph rescales the array it is given, so a copy is kept of the day totals
        chartPoints = new double[days][];
        for (int i = 0; i < days; i++) {
            chartPoints[i] = pnts[i].clone();
        }
        graphLbl.setText(" " + anTotModel.getColumnName(col) + " - daily totals from " + beginDateFld.getText() + " (red line: profile)");
        // MFGraph divides by the larger of the high value and the target, so it must not be 0
        anGraph.graphupdate(null, pnts, days, targets[col], Math.max(high, 1));
    }

    /**
     * Calories from carbohydrate, fat and protein in the daily average (4, 9 and 4 per gram) and
     * each one's share of their sum in percent: {carb, fat, prot, carb %, fat %, prot %}.
     */
    double[] carbFatProt() {
        // The positions follow DiaryPanel.itemValues: fat at 1, carbohydrate at 6, protein at 10.
        // Example: 250 g carbohydrate, 70 g fat and 100 g protein give 1000, 630 and 400 calories,
        // or 49%, 31% and 20%.
        double carbCal = avgTotals[6] * 4.0;
        double fatCal = avgTotals[1] * 9.0;
        double protCal = avgTotals[10] * 4.0;
        double sum = carbCal + fatCal + protCal;
        // With no calories from the three nutrients, the shares stay 0 instead of dividing by
        // zero.
        if (sum <= 0) {
            return new double[] {carbCal, fatCal, protCal, 0, 0, 0};
        }
        return new double[] {carbCal, fatCal, protCal, carbCal / sum * 100, fatCal / sum * 100, protCal / sum * 100};
    }

    String carbFatProtText() {
        double[] v = carbFatProt();
        // Each share is rounded on its own, so the three can total 99 or 101.
        return "<html><body>Daily average from " + beginDateFld.getText() + " over " + daysSlider.getValue()
                + " days (" + activeDays + " with entries)<br><br>"
                + "Carbohydrates: " + Math.round(v[0]) + " calories (" + Math.round(v[3]) + "%)<br>"
                + "Fat: " + Math.round(v[1]) + " calories (" + Math.round(v[4]) + "%)<br>"
                + "Protein: " + Math.round(v[2]) + " calories (" + Math.round(v[5]) + "%)</body></html>";
    }

    /** The selected profile read from the profile file, or null. */
    private ProfileObject readProfile() {
        // profileCombo is built on this model, so this is the combo's selection. Anything but an
        // IndexObj, null included, means no profile.
        Object sel = Utility.proAnalysisModel.getSelectedItem();
        if (!(sel instanceof IndexObj)) {
            return null;
        }
        return DiaryPanel.readProfile(((IndexObj) sel).getKeyValue());
    }

    /** The begin date typed in the field, or null when it is not a date. */
    private Date parseBeginDate() {
        try {
            return dateFmt.parse(beginDateFld.getText().trim());
        } catch (ParseException pe) {
            return null;
        }
    }

    /** Moves the begin date by the given number of days and recomputes. */
    private void moveDate(int n) {
        Date d = parseBeginDate();
        // Text that is not a date makes the move start from today, so Next gives tomorrow.
        if (d == null) {
            d = new Date();
        }
        beginDateFld.setText(dateFmt.format(DiaryPanel.addDays(d, n)));
        recompute();
    }

    /** Sets the begin date from the calendar; a closed calendar leaves the field as it was. */
    private void pickDate() {
        JOptionPane calendarPane = new JOptionPane();
        JDialog calendarDialog = calendarPane.createDialog(this, "");
        MFCalendar cal = new MFCalendar(calendarDialog);
        cal.setVisible(true);
        String s = cal.getDate();
        // null means the calendar was closed without a day.
        if (s == null) {
            return;
        }
        try {
            // The calendar text may have a one-digit month and day, so "3/7/2010" becomes
            // "03/07/2010". Text that does not parse leaves the field as it was.
            beginDateFld.setText(dateFmt.format(new SimpleDateFormat("M/d/yyyy", Locale.US).parse(s)));
        } catch (ParseException pe) {
        }
    }
}
