/*
 * Text field for dates in the US MM/dd/yyyy form. When focus leaves, the text is parsed, a year
 * below 1 is replaced by 1900, and the date is written back in the same pattern. If parsing fails,
 * the text is selected, an MFCalendar is built with a dialog created for this field and shown, and
 * the string its getDate returns then replaces the text. The formatter, locale, pattern and last
 * parsed date are static, so every DateField shares them and each new instance resets them.
 */
package utility;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class DateField extends JTextField implements
		FocusListener {

	static  String           fldtxt       = "";
	static SimpleDateFormat dateformatter;
	static Locale usa;
	static String datepattern;
	static  Date            thisDate;
	
	public DateField(int cols) {
		super(cols);
		usa          = new Locale("en","US");
		datepattern  = "MM/dd/yyyy";
		dateformatter= new SimpleDateFormat(datepattern,usa); 
		thisDate       = new Date();
		setEditable(true);
		setEnabled(true);
		addFocusListener(this);
		setHorizontalAlignment(LEFT);
		
	}

	protected Document createDefaultModel() {
		return new DateDocument();
	}

	public class DateDocument extends PlainDocument {
		private int length = 10;
		private String dateCharacters = "0123456789/";

		public void insertString(int offset, String str, AttributeSet attr)
				throws BadLocationException {

            if (str == null) {return;}
            
			String textBefore = super.getText(0,offset);
			String newstr = textBefore+str;
			
			// Removing the prefix and reinserting it together with str at offset 0 gives the same
			// text as a plain insert at offset: with "12/" in the field and offset 3, inserting
			// "05" yields "12/05".
			remove(0,offset);
			
			super.insertString(0,new String(newstr), attr);
			
		}
	}

	public void focusGained( FocusEvent e ) {
	}

	public void focusLost( FocusEvent e ) {
		
	   	String newstr  = getText();

		try {
		   	thisDate = dateformatter.parse(newstr);
		  	Calendar cDate = new GregorianCalendar();
		   	cDate.setTime(thisDate);
		   	int yr = cDate.get(Calendar.YEAR);
		   	if (yr < 1) {
		      	yr=1900;
		      	cDate.set(Calendar.YEAR,yr);
		   	}
		   thisDate = cDate.getTime();
		   newstr = dateformatter.format(thisDate);
		   if (newstr.length() > 0) {
			   setText(newstr);
		   		}
  	} catch (ParseException pe) {
		
		selectAll();
		JOptionPane calendarPane = new JOptionPane();
		JDialog calendarDialog = calendarPane.createDialog(this,"");
		
		MFCalendar cal           = new MFCalendar(calendarDialog);
		
		cal.setVisible(true);
		String caldate = cal.getDate();
		
		setText(caldate);
		
	  	}
	}
	
	public void setToday() {
		
	 Date today = new Date();
	 String newDay = dateformatter.format(today);
	 setText(newDay);
	
	 	
	}
}
