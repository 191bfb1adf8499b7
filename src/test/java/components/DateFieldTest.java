package components;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import utility.DateField;

/**
 * The date fields of the diary and analysis pages: text that is not a date opens the calendar,
 * and the day picked there fills the field.
 */
public class DateFieldTest {

	@Test
	public void aDayPickedInTheCalendarFillsTheFieldWithTheCurrentYear() throws Exception {
		TestSupport.closeDialogs();
		final DateField date = new DateField(10);
		date.setText("tomorrow");
		// Queued so the calendar picks day 15.
		TestSupport.answers.add("15");
		// Called directly with null, so focusLost must not use its event.
		TestSupport.onEdt(() -> date.focusLost(null));
		Calendar now = new GregorianCalendar();
		// Calendar months are zero-based, hence the + 1; the month is not zero-padded.
		assertEquals((now.get(Calendar.MONTH) + 1) + "/15/" + now.get(Calendar.YEAR), date.getText());
	}
}
