/*
 * Formats a numeric string with exactly frac fraction digits in US style, without grouping.
 * getValue returns the formatted text, the input unchanged when it is not a number, or an empty
 * string for empty input.
 */
package utility;

import java.text.NumberFormat;
import java.util.Locale;

public class DecFormat {
	
	private NumberFormat DecFormatter;
	private String       newvalue ="";
	private Double       newdbl;
	
	public DecFormat(String value,int frac) {
		DecFormatter = NumberFormat.getNumberInstance(Locale.US);

	   DecFormatter.setMaximumFractionDigits(frac);
	   DecFormatter.setMinimumFractionDigits(frac);
	   // Higher integer digits are dropped, so 123456 with frac 0 gives "23456".
	   DecFormatter.setMaximumIntegerDigits(5);
	   DecFormatter.setMinimumIntegerDigits(1);
	   DecFormatter.setGroupingUsed(false);

	   if (value.length() > 0) {
		   try {
			   		newdbl  = Double.valueOf(value);
			   		newvalue = DecFormatter.format(newdbl);
		   			}
		   catch (NumberFormatException ne) {
			   		newvalue = value;
		   			}
	   			}
	}

	public String getValue() {
		
	   return newvalue;
	   
	}
	
}
