/*
 * Modal date picker that shows one month as a grid of day buttons. Clicking a day stores the date
 * as month number, day and year joined by slashes, with no zero padding, in Utility.selectedValue
 * and hldDate (read back through getDate), then disposes the dialog. The month and year combos
 * share one DateSelect listener, which rebuilds the grid through UpdCalendar. The constructor
 * selects the current month and year and draws that month. The year list starts at 2006 and runs
 * to the year of the system clock.
 */
package utility;

import components.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MFCalendar extends JDialog implements ActionListener
{

   /**
    * Zero-based month as returned by Calendar.MONTH.
    */
   int calmonth;
   int calyear;
   /**
    * Loop counter for UpdCalendar's leading blanks, kept as a field.
    */
   int i;
   int day;
   int ndays = 0;
   /**
    * Day count of the month last drawn, set by UpdCalendar.
    */
   int Lastday = 28;
   /**
    * Cells in the grid: 35 for five rows or 42 for six.
    */
   int btncnt;
   /**
    * One-based number of the next cell, counted up as leading blanks and days are added.
    */
   int btnnum;
   JComboBox tmonth;
   JComboBox tyear;
   JPanel DayPanel, DOWPanel, BPanel, TPanel;
   DateSelect Dsel;
   /**
    * Null until a day is clicked, so closing the window leaves getDate returning null.
    */
   String hldDate;

   public MFCalendar(JDialog parent)
   {
      // Modal, so the caller blocks until a day is clicked or the window is closed.
      super(parent, "MEALFORMATION", true);

      Container cPane = getContentPane();
      cPane.setLayout(new BorderLayout(0, 10));

      //Top Panel
      TPanel = new JPanel();
      TPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 0));

      // Bottom Panel Days
      BPanel = new JPanel();
      BPanel.setLayout(new BorderLayout());

      JLabel monthlbl = new JLabel("MONTH");
      monthlbl.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
      tmonth = new JComboBox();
      tmonth.setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
      tmonth.addItem("January");
      tmonth.addItem("February");
      tmonth.addItem("March");
      tmonth.addItem("April");
      tmonth.addItem("May");
      tmonth.addItem("June");
      tmonth.addItem("July");
      tmonth.addItem("August");
      tmonth.addItem("September");
      tmonth.addItem("October");
      tmonth.addItem("November");
      tmonth.addItem("December");

      JLabel yearlbl = new JLabel("  YEAR");
      yearlbl.setFont(new Font("Dialog", Font.PLAIN, 10));
      tyear = new JComboBox();
      tyear.setFont(new Font("Dialog", Font.PLAIN, 10));
      tyear.addItem("2006");
      tyear.addItem("2007");
      tyear.addItem("2008");
      tyear.addItem("2009");
      tyear.addItem("2010");
      tyear.addItem("2011");
      tyear.addItem("2012");
      tyear.addItem("2013");
      tyear.addItem("2014");
      tyear.addItem("2015");
      tyear.addItem("2016");
      tyear.addItem("2017");
      tyear.addItem("2018");
      tyear.addItem("2019");
      tyear.addItem("2020");
      // Adds each year after 2020 up to the current one; nothing is added while the clock year is
      // 2020 or earlier.
      for (int y = 2021; y <= new GregorianCalendar().get(Calendar.YEAR); y++)
         tyear.addItem(String.valueOf(y));

      // One listener serves both combos, and each selection change rebuilds the grid from both
      // current values.
      Dsel = new DateSelect();
      //Add ItemListener
      tmonth.addItemListener(Dsel);
      tyear.addItemListener(Dsel);

      TPanel.add(monthlbl);
      TPanel.add(tmonth);
      TPanel.add(yearlbl);
      TPanel.add(tyear);

      // Week-day headers start on Sunday, matching Calendar.DAY_OF_WEEK where SUNDAY is 1. These
      // buttons get no listener.
      DOWPanel = new JPanel();
      DOWPanel.setLayout(new GridLayout(1, 7));
      JButton sunB = new JButton("S");
      sunB.setFont(new Font("Dialog", Font.PLAIN, 10));
      sunB.setPreferredSize(new Dimension(20, 20));
      sunB.setMargin(new Insets(0, 0, 0, 0));
      DOWPanel.add(sunB);
      JButton monB = new JButton("M");
      monB.setFont(new Font("Dialog", Font.PLAIN, 10));
      monB.setPreferredSize(new Dimension(20, 20));
      monB.setMargin(new Insets(0, 0, 0, 0));
      DOWPanel.add(monB);
      JButton tueB = new JButton("T");
      tueB.setFont(new Font("Dialog", Font.PLAIN, 10));
      tueB.setPreferredSize(new Dimension(20, 20));
      tueB.setMargin(new Insets(0, 0, 0, 0));
      DOWPanel.add(tueB);
      JButton wedB = new JButton("W");
      wedB.setFont(new Font("Dialog", Font.PLAIN, 10));
      wedB.setPreferredSize(new Dimension(20, 20));
      wedB.setMargin(new Insets(0, 0, 0, 0));
      DOWPanel.add(wedB);
      JButton thuB = new JButton("T");
      thuB.setFont(new Font("Dialog", Font.PLAIN, 10));
      thuB.setPreferredSize(new Dimension(20, 20));
      thuB.setMargin(new Insets(0, 0, 0, 0));
      DOWPanel.add(thuB);
      JButton friB = new JButton("F");
      friB.setFont(new Font("Dialog", Font.PLAIN, 10));
      friB.setPreferredSize(new Dimension(20, 20));
      friB.setMargin(new Insets(0, 0, 0, 0));
      DOWPanel.add(friB);
      JButton satB = new JButton("S");
      satB.setFont(new Font("Dialog", Font.PLAIN, 10));
      satB.setPreferredSize(new Dimension(20, 20));
      satB.setMargin(new Insets(0, 0, 0, 0));
      DOWPanel.add(satB);

      DayPanel = new JPanel();
      DayPanel.setLayout(new GridLayout(6, 7));
      // Placeholder blanks; UpdCalendar removes them all and draws the real month.
      for (int m = 0; m < 6 * 7; m++)
      {
         DayPanel.add(new wButton(""));
      }
      BPanel.add(DOWPanel, BorderLayout.NORTH);
      BPanel.add(DayPanel, BorderLayout.CENTER);

      cPane.add(TPanel, BorderLayout.NORTH);
      cPane.add(BPanel, BorderLayout.CENTER);

      BPanel.validate();
      pack();

      //
      // Initialize Calendar objects
      //
      Date today = new Date();
      Calendar cal = new GregorianCalendar();
      cal.setTime(today);
      // Calendar months are zero-based, hence the +1 passed to getMonth and UpdCalendar.
      calmonth = cal.get(Calendar.MONTH);
      calyear = cal.get(Calendar.YEAR);
      today = cal.getTime();
      String tmpMon = getMonth(calmonth + 1);
      // Setting a combo triggers DateSelect only when the selection actually changes, so these
      // calls may or may not redraw. The explicit UpdCalendar below guarantees the current month
      // is drawn.
      tmonth.setSelectedItem(tmpMon);
      // The year list runs to the current year, so the year box shows the year of the grid.
      tyear.setSelectedItem(String.valueOf(calyear));
      UpdCalendar(calmonth + 1, calyear);

      addWindowListener(
         new WindowAdapter()
         {

            // Disposes without setting hldDate or Utility.selectedValue.
            public void windowClosing(WindowEvent e)
            {
               ((Window) e.getSource()).dispose();
            }
         });

      Point msgloc = new Point(30, 30);
      setLocation(msgloc);
      // Fixed size of 350 by 250 that replaces the size chosen by pack above.
      setSize(350, 250);

   }

   class wButton extends JButton
   {

      //Button with predefined characteristic
      public wButton(String text)
      {
         // Grid cell button: 20 by 20, red text on white, no margin.
         super(text);
         setPreferredSize(new Dimension(20, 20));
         setBackground(Color.white);
         setForeground(Color.red); //Foreground color = red
         setFont(new java.awt.Font("Dialog", Font.PLAIN, 10));
         setMargin(new Insets(0, 0, 0, 0));
      }
   }

   public void actionPerformed(ActionEvent e)
   {
      // A JButton's action command defaults to its text, which is the day number; only day buttons
      // get this listener.
      String BtnValue = e.getActionCommand();
      String m = (String) tmonth.getSelectedItem();
      // The month name is turned back into its number 1 to 12 for the stored string.
      int im = getMonth(m);
      String y = (String) tyear.getSelectedItem();
      Utility.selectedValue = hldDate = String.valueOf(im) + "/" + BtnValue + "/" + y;
      dispose();
   }

   //
   // Update Calendar
   //
   private void UpdCalendar(int nmonth, int nyear)
   {
      //
      // Remove Day Buttons
      //
      DayPanel.removeAll();

      //
      // Initialize Calendar
      //
      Calendar FirstDate = Calendar.getInstance();
      // Day 1 of the requested month; nmonth is one-based, so 1 is subtracted for Calendar's
      // zero-based month.
      FirstDate.set(nyear, nmonth - 1, 1);

      switch (nmonth)
      {
         case 1:
         case 3:
         case 5:
         case 7:
         case 8:
         case 10:
         case 12:
            Lastday = 31;
            break;
         case 2:
            // Gregorian rule: divisible by 4, except century years, which must be divisible by
            // 400. A year such as 1900 gets 28 days, while 2000 gets 29.
            if ((nyear % 4 == 0 && nyear % 100 != 0) || nyear % 400 == 0)
               Lastday = 29;
            else
               Lastday = 28;
            break;
         case 4:
         case 6:
         case 9:
         case 11:
            Lastday = 30;
      }

      /*
      * Six rows are needed when a 31-day month starts on week day 5 or later,
      * or a 30-day month starts on week day 6 or later; otherwise five rows
      */
      if (Lastday > 30 && FirstDate.get(Calendar.DAY_OF_WEEK) > 4 || Lastday > 29 && FirstDate.get(Calendar.DAY_OF_WEEK) > 5)
      {
         // Example: a 31-day month starting on Saturday (7) needs 6 leading blanks plus 31 days,
         // which is 37 cells, more than 35, so six rows.
         btncnt = 42;
      }
      else
      {
         btncnt = 35;
      }
      // Cell counting starts at 1, so after the blanks and days btnnum is one past the last filled
      // cell.
      btnnum = 1;

      //
      // *set number of buttons
      //
      int rowcnt = (int) (btncnt / 7.0);
      DayPanel.setLayout(new GridLayout(rowcnt, 7));

      //
      // *add empty buttons at beginning of month
      //
      int dayOne = FirstDate.get(Calendar.DAY_OF_WEEK);
      // Sunday is 1, so dayOne - 1 blanks are added; a Wednesday start (4) gives 3 blanks.
      for (i = 1; i < dayOne; i++)
      {
         DayPanel.add(new wButton(""));
         btnnum++;
      }

      //
      // *add Day Buttons
      //
      for (day = 1; day <= Lastday; day++)
      {
         wButton DayBtn = new wButton(String.valueOf(day));
         // Only real days get the listener, so the blank cells do nothing when clicked.
         DayBtn.addActionListener(this);
         DayPanel.add(DayBtn);
         btnnum++;
      }

      //
      // *add empty buttons at end of month
      //
      for (int eB = btnnum; eB <= btncnt; eB++)
      {
         DayPanel.add(new wButton(""));
      }

      // DayPanel is added again and the panel revalidated so the rebuilt buttons are laid out.
      BPanel.add(DayPanel, BorderLayout.CENTER);
      BPanel.validate();
   } // End of updcalendar

   //
   // ItemListener class:
   // Update Calendar when selecting a month or year
   //
   class DateSelect implements java.awt.event.ItemListener
   {

      public void itemStateChanged(ItemEvent e)
      {
         // A combo change fires DESELECTED for the old item and SELECTED for the new one; acting
         // only on SELECTED rebuilds the grid once per change.
         if (e.getStateChange() == ItemEvent.SELECTED)
         {
            String m = (String) tmonth.getSelectedItem();
            String y = (String) tyear.getSelectedItem();
            int mn = getMonth(m);
            // Year items are always numeric strings, so parsing succeeds.
            int yr = Integer.valueOf(y);
            UpdCalendar(mn, yr);
         }
      }
   }

   public String getDate()
   {
      return hldDate;
   }

   /**
    * Returns 1 to 12 for an exact, case-sensitive match of the trimmed name, or 0 when nothing
    * matches.
    */
   private int getMonth(String mon)
   {
      int val = 0;
      String[] months =
      {
         "January", "February", "March", "April", "May", "June",
         "July", "August", "September", "October", "November", "December"
      };
      for (int i = 0; i < months.length; i++)
      {
         if (months[i].equals(mon.trim()))
         {
            val = i + 1;
         }
      }
      return val;
   }
   
   private String getMonth(int mon)
   {
      String[] months =
      {
         "January", "February", "March", "April", "May", "June",
         "July", "August", "September", "October", "November", "December"
      };
      // mon must be 1 to 12; any other value throws ArrayIndexOutOfBoundsException.
      return months[mon-1];
   }
}
