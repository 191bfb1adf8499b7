/*
 * Text field for a decimal number or a fraction such as "1 3/4". Typed keys other than digits,
 * '/', '.', space and control characters are discarded. When focus leaves, getDbl turns the text
 * into a double and marks fraction input. Decimal input is then rewritten with trailing zeros
 * trimmed, fraction input is left as typed, and the one registered ActionListener is notified.
 */
package utility;

import components.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class DecFracField_AE extends JTextField implements FocusListener {
	
	
    private 	int             fldStatus;
	private 	String 			fldType;
	private	ActionListener	al;
	
	
	public DecFracField_AE() {
		addFocusListener(this);
		addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent evt) {
					char ch = evt.getKeyChar();

					// Only typed keys are filtered; text placed through setText or the document is
					// accepted as given.
					if ('0' <= ch && ch <= '9' || ch == '/'|| ch == '.' || ch == ' ' ||
						    Character.isISOControl(ch) ) { return; }

					evt.consume();
				}
			});
		// fldStatus is DONE after a normal leave and FLD_ERROR after a number format error.
		fldStatus = Utility.DONE;
		fldType   = "NONE";
		setHorizontalAlignment(LEFT);
	}

	protected Document createDefaultModel() {
		return new MFTextDocument();
}
	
	static class MFTextDocument extends PlainDocument {

		public void insertString(int offs, String str, AttributeSet attr)
				throws BadLocationException {

			    if (str == null) {return;}

				super.insertString(offs,new String(str), attr);
		}
	}

	public void focusGained( FocusEvent e ) {

		selectAll();
	}

	public void focusLost(  FocusEvent fe )
	{
	  fldType = "NONE";
      fldStatus = Utility.DONE;
	  selectAll();

	  // Deal with null return
	  if  (getSelectedText()==null) { return; }

	  String newstr = getText().trim();
	  if  ( (newstr==null) || (newstr.equals("")) ) { return; }

	  try {

		  		   double m = getDbl();

		  		  Double newdbl = new Double(m);

		   		   NumberFormat  Decimal2Formatter = NumberFormat.getNumberInstance(Locale.US);
			   	       	  // At least two fraction digits are written, and by the NumberFormat
			   	       	  // default at most three; dbltrim then strips trailing zeros, so 2.5
			   	       	  // becomes "2.50" and then "2.5", and 1.23456 becomes "1.235".
			   	       	  Decimal2Formatter.setMinimumFractionDigits(2);
	           	       	  Decimal2Formatter.setMinimumIntegerDigits(1);
	           	       	  Decimal2Formatter.setMaximumIntegerDigits(5);
	           	       	  Decimal2Formatter.setGroupingUsed(false);

	           	   String hStr=Decimal2Formatter.format(newdbl) ;
	           	   	      newstr = DecFracField_AE.dbltrim(hStr);

	           	   // fldType was reset above and only getDbl sets it to FRACTION, so fraction text
	           	   // stays as typed.
	           	   if (! (fldType.equals("FRACTION")) ) {setText(newstr);}

	         }
	  catch (NumberFormatException nfe) {
		  	System.out.println("Error on number format - DecFracField");
		  	fldStatus = Utility.FLD_ERROR;
	      }
	  
	  if (al == null) {
	      return;
	      }

	  al.actionPerformed(
		new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "" ) );
	}

	public void addActionListener(ActionListener al)
	{
	  // Only one listener is kept; a later call replaces the earlier one.
	  this.al = al;
	}

	/**
	 * Returns -1 for empty text, for more than one '/', or for text that parses neither as a
	 * fraction nor as a decimal.
	 */
	public double getDbl() {

		   int i = 0;
		   int n = 0;
		   int d = 0;
		   int p = 0;
		   double w = 0;double db;
		   String s = "0";
		   String whole      = "0";
		   String numerator  = "0";
		   String denominator= "0";

		   String ns = this.getText().trim();
		  if ( (ns==null) || (ns.equals("")) ) { return -1; }
		  if (ns.indexOf("/")!=ns.lastIndexOf("/")) { return -1; }

		   if (ns.indexOf("/") != -1) {
	           try {
		             i = ns.indexOf("/");
		             s = ns.substring(0,i);
		             numerator = s;

				     if (s.indexOf(" ") != -1) {
			            p = ns.indexOf(" ");
			            whole = s.substring(0,p);
			            numerator = s.substring(p+1,s.length());
				     }
				     w = Double.parseDouble(whole);
				     n = Integer.parseInt(numerator);
				     denominator = ns.substring(i+1,ns.length());
				     d = Integer.parseInt(denominator);

				     			   // For "1 3/4" the whole part is "1", the numerator "3" and the
				     			   // denominator "4", so the result is 1.75; "3/4" without a space
				     			   // gives 0.75.
				     			   db = w + ( (double) n/ (double) d);

								   fldType = "FRACTION";
				     		return db;
			   }
			   catch (NumberFormatException nfe) {}
	   }

	   //it must be a decimal number
	   try {
	        return Double.parseDouble(ns);
	        }
	   catch (NumberFormatException nfe) {
	   		return -1;
	   }

	}

	protected static String dbltrim(String s) {
		//Trim trailing '0''s after a decimal point

		String str = s;

		// Stops at the first non-zero digit or after removing the point, so "12.00" becomes "12";
		// text without a point is returned unchanged.
		while (str.indexOf(".") != -1) {
			if (str.endsWith(".")) {
				str=str.substring(0,str.length()-1);
				break;
			}
			if (str.endsWith("0")) {
				str = str.substring(0,str.length()-1);
			}
			else {
				break;
			}
		}// end of while
		return str;
	}
	
    public int getFldStatus() { return fldStatus; }
	public void setFldStatus(int fldStat) { fldStatus = fldStat; }

}
