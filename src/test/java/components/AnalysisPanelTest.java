/*
 * Drives the analysis page of a freshly started Mealform5 through TestSupport. Each test writes
 * profiles holding DiaryItems to Utility.profileDB and indexes them the way the program does. It
 * then picks a profile, a begin day and a range length as a user would, and reads the page's table
 * as text: row 0 is the average per day that has entries, row 1 is the profile target and row 2 is
 * their difference. Chart tests also read chartCol and chartPoints, and read private MFGraph
 * fields through reflection. Every date comes from one fixed base day, so results never depend on
 * today's date.
 */
package components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.Before;
import org.junit.Test;

import utility.DateField;
import utility.IndexObj;
import utility.MFGraph;
import utility.SearchIndexObj;

/** The analysis page as Mealform5 builds it, on profiles and diary items written to the file. */
public class AnalysisPanelTest {

    private Mealform5 mf;
    private AnalysisPanel ap;
    private JTable table;

    @Before
    public void setUp() throws Exception {
        // A new program is started for each test; the first AnalysisPanel found and its first
        // JTable are kept for the test.
        mf = TestSupport.start();
        ap = TestSupport.find(mf, AnalysisPanel.class);
        table = TestSupport.find(ap, JTable.class);
    }

    /** Midnight of day n counted from 03/01/2024, plus the given hours. */
    private static Date day(int n, int hours) {
        Calendar c = new GregorianCalendar(2024, Calendar.MARCH, 1);
        c.add(Calendar.DAY_OF_MONTH, n);
        // Hours are added after the day, so day(2, 23) still falls late on day 2 rather than
        // moving into the next day.
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c.getTime();
    }

    /**
     * Nutrients not set here stay at DiaryItem's defaults, and each item is stamped at midnight of
     * its day.
     */
    private static DiaryItem item(int day, int cal, double tfat, double carb, double prot) {
        DiaryItem di = new DiaryItem();
        di.setDiaryDt(day(day, 0));
        di.setCalories(cal);
        di.setTFatG(tfat);
        di.setCarbG(carb);
        di.setProtG(prot);
        return di;
    }

    /** Writes a profile with targets (2000 cal, 60 g fat, 250 g carb, 50 g protein) as ProfilePanel does. */
    private static void addProfile(String name, DiaryItem... items) throws Exception {
        ProfileObject po = new ProfileObject();
        po.setName(name);
        po.setCalories(2000);
        po.setTFatG(60);
        po.setCarbG(250);
        po.setProtG(50);
        for (DiaryItem di : items)
            po.addDiary(di);
        // writeObject returns the record's file pointer, and the index entry stores it. Sorting
        // keeps profileIdx in name order, and changeList makes the profile lists redraw.
        long fp = Utility.profileDB.writeObject(po);
        Utility.profileIdx.add(new IndexObj(name, fp));
        Collections.sort(Utility.profileIdx);
        Utility.proLstModel.changeList(Utility.profileIdx.size(), "");
    }

    /** Sets profile, begin date (typed, then Enter) and days as a user does. */
    private void select(String name, int beginDay, int days) throws Exception {
        TestSupport.onEdt(() -> {
            TestSupport.find(ap, JComboBox.class).setSelectedItem(new IndexObj(name, 0));
            DateField fld = TestSupport.find(ap, DateField.class);
            // The date is typed in the field's MM/dd/yyyy form with Locale.US, and postActionEvent
            // acts like pressing Enter, so the range is read before the slider sets its length.
            fld.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day(beginDay, 0)));
            fld.postActionEvent();
            TestSupport.find(ap, JSlider.class).setValue(days);
        });
    }

    private String cell(int row, int col) {
        // Cells are compared as text, so an int average reads "1200" and a double reads "17.5".
        return String.valueOf(table.getModel().getValueAt(row, col));
    }

    private static AbstractButton button(Container root, String text, int nth) {
        for (Component c : root.getComponents()) {
            // Because of the short-circuit, nth-- runs only on a button whose text matches, so nth
            // counts matches among the buttons searched, and 0 returns the first.
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && nth-- == 0)
                return (AbstractButton) c;
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text, nth);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** The arrow button beside the begin date. */
    private BasicArrowButton arrow(int direction) {
        // The arrows are looked up among the DateField's siblings by direction; the test uses EAST
        // to move the begin day one day later and WEST to move it one day earlier.
        for (Component c : TestSupport.find(ap, DateField.class).getParent().getComponents())
            if (c instanceof BasicArrowButton && ((BasicArrowButton) c).getDirection() == direction)
                return (BasicArrowButton) c;
        return null;
    }

    private static Object graphField(MFGraph g, String name) throws Exception {
        // setAccessible lets the test read a private MFGraph field that has no getter.
        Field f = MFGraph.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(g);
    }

    @Test
    public void profileDateSliderAndArrowsChangeTheRange() throws Exception {
        // A 30-day range from day 0 covers days 0 to 29, so Ann's average is (1000 + 2000 + 3000)
        // / 3 = 2000.
        addProfile("Ann", item(0, 1000, 0, 0, 0), item(5, 2000, 0, 0, 0), item(10, 3000, 0, 0, 0),
                item(30, 4000, 0, 0, 0));   // the day after a 30-day range
        addProfile("Bob", item(0, 500, 0, 0, 0));
        select("Ann", 0, 30);
        assertEquals("2000", cell(0, 0));
        // Six days cover days 0 to 5, so only two days have entries: (1000 + 2000) / 2 = 1500.
        TestSupport.onEdt(() -> TestSupport.find(ap, JSlider.class).setValue(6));
        assertEquals("1500", cell(0, 0));
        TestSupport.onEdt(() -> arrow(SwingConstants.EAST).doClick());
        assertEquals("2000", cell(0, 0));      // days 1..6: only day 5
        TestSupport.onEdt(() -> { arrow(SwingConstants.WEST).doClick(); arrow(SwingConstants.WEST).doClick(); });
        assertEquals("1000", cell(0, 0));      // days -1..4: only day 0
        // Choosing another profile recomputes the table, and Bob's single 500-calorie day is the
        // whole average.
        select("Bob", 0, 30);
        assertEquals("500", cell(0, 0));
    }

    @Test
    public void averagesOverDaysWithEntriesTargetsAndDifference() throws Exception {
        addProfile("Ann", item(0, 1000, 10, 100, 0), item(0, 500, 5, 50, 0), item(2, 900, 20, 150, 30));
        select("Ann", 0, 3);
        // two days with entries of three: (1500 + 900) / 2
        assertEquals("1200", cell(0, 0));
        // Only days that have entries count: fat is (15 + 20) / 2 = 17.5 in column 1, carbs are
        // (150 + 150) / 2 = 150.0 in column 6, and protein is (0 + 30) / 2 = 15.0 in column 10.
        assertEquals("17.5", cell(0, 1));
        assertEquals("150.0", cell(0, 6));
        assertEquals("15.0", cell(0, 10));
        assertEquals("2000", cell(1, 0));
        assertEquals("60.0", cell(1, 1));
        // The difference row is average minus target: 1200 - 2000 = -800, 17.5 - 60 = -42.5, and
        // 15 - 50 = -35.
        assertEquals("-800", cell(2, 0));
        assertEquals("-42.5", cell(2, 1));
        assertEquals("-35.0", cell(2, 10));
    }

    @Test
    public void columnClickChartsDayTotalsAndEmptyRangeChartsZeros() throws Exception {
        addProfile("Ann", item(0, 1000, 10, 100, 0), item(0, 500, 5, 50, 0), item(2, 900, 20, 150, 30));
        select("Ann", 0, 3);
        TestSupport.onEdt(() -> {
            // The table is given a size and laid out so getCellRect returns real coordinates. The
            // click then lands inside column 6 of the target row, as a user's click would.
            table.setSize(1200, 60);
            table.doLayout();
            Rectangle r = table.getCellRect(1, 6, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 2, r.y + 2, 1, false));
        });
        assertEquals(6, ap.chartCol);
        // The chart holds one point per day of the range, numbered from 1, with that day's total:
        // 100 + 50 on day 0, nothing on day 1, and 150 on day 2.
        assertArrayEquals(new double[][] {{1, 150}, {2, 0}, {3, 150}}, ap.chartPoints);
        MFGraph graph = TestSupport.find(ap, MFGraph.class);
        // profileValue carries Ann's carbohydrate target, and maxcnt carries the three days of the
        // range.
        assertEquals(250.0, (Double) graphField(graph, "profileValue"), 0);
        assertEquals(3, graphField(graph, "maxcnt"));

        // a range with no entries, charting a nutrient whose target is 0 too
        select("Ann", 100, 30);
        assertEquals("0", cell(0, 0));
        assertEquals("0.0", cell(0, 6));
        // Charting with nothing to plot must still give 30 zero points and no NaN in MFGraph's
        // chart array, and painting it must not throw.
        TestSupport.onEdt(() -> ap.chartColumn(11));
        assertEquals(30, ap.chartPoints.length);
        for (double[] p : ap.chartPoints)
            assertEquals(0, p[1], 0);
        for (double[] p : (double[][]) graphField(graph, "mchart"))
            assertFalse(Double.isNaN(p[1]));
        BufferedImage img = new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB);
        TestSupport.onEdt(() -> graph.paint(img.getGraphics()));
    }

    @Test
    public void theChartDrawsEachBarAndTheTargetLineOnItsScale() throws Exception {
        addProfile("Ann", item(0, 300, 0, 0, 0));
        select("Ann", 0, 30);
        TestSupport.onEdt(() -> ap.chartColumn(0));
        MFGraph graph = TestSupport.find(ap, MFGraph.class);
        BufferedImage img = new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB);
        TestSupport.onEdt(() -> graph.paint(img.getGraphics()));
        // chartBottom is read after the paint call, and each row is counted upward from it.
        int bottom = (Integer) graphField(graph, "chartBottom");
        // the bar of day 1 covers x 94 to 96; 300 of the 2000 target is 15 rows above the base, and the
        // target line is 100 rows above it, where the scale puts 100 percent
        assertEquals(0x0000ff, img.getRGB(96, bottom - 14) & 0xffffff);
        assertEquals(0xffffff, img.getRGB(96, bottom - 17) & 0xffffff);
        assertEquals(0xff0000, img.getRGB(300, bottom - 100) & 0xffffff);
    }

    @Test
    public void carbsFatProteinCaloriesAndSharesFromTheAverage() throws Exception {
        addProfile("Ann", item(0, 1000, 10, 100, 0), item(0, 500, 5, 50, 0), item(2, 900, 20, 150, 30));
        select("Ann", 0, 3);
        // average 150 g carb, 17.5 g fat, 15 g protein: 600 + 157.5 + 60 = 817.5 calories
        double[] v = ap.carbFatProt();
        // Calories come at 4 per gram of carbs and protein and 9 per gram of fat: 150 * 4 = 600,
        // 17.5 * 9 = 157.5, 15 * 4 = 60. Shares are percent of 817.5, so dividing by 8.175 gives
        // 600 / 8.175 = 73.4.
        assertArrayEquals(new double[] {600, 157.5, 60, 600 / 8.175, 157.5 / 8.175, 60 / 8.175}, v, 1e-9);
        // TestSupport.messages collects the texts of shown dialogs; clearing it makes index 0 the
        // message from this click.
        TestSupport.messages.clear();
        TestSupport.onEdt(() -> button(ap, "Carbs, Fat & Protein", 0).doClick());
        String msg = TestSupport.messages.get(0);
        // Calories and percents are shown rounded: 157.5 becomes 158, 73.4 becomes 73, 19.3
        // becomes 19 and 7.3 becomes 7.
        assertTrue(msg, msg.contains("Carbohydrates: 600 calories (73%)"));
        assertTrue(msg, msg.contains("Fat: 158 calories (19%)"));
        assertTrue(msg, msg.contains("Protein: 60 calories (7%)"));
    }

    @Test
    public void itemsOutsideTheRangeOrOfAnotherProfileAreNotCounted() throws Exception {
        DiaryItem late = item(2, 300, 0, 0, 0);
        late.setDiaryDt(day(2, 23));           // late evening still counts on day 2
        // With a three-day range from day 0, Ann's items on day -1 and day 3 lie outside it, and
        // Bob's item belongs to another profile, so the average is (100 + 300) / 2 = 200.
        addProfile("Ann", item(-1, 5000, 0, 0, 0), item(0, 100, 0, 0, 0), late, item(3, 7000, 0, 0, 0));
        addProfile("Bob", item(1, 9000, 0, 0, 0));
        select("Ann", 0, 3);
        assertEquals("200", cell(0, 0));
        TestSupport.onEdt(() -> ap.chartColumn(0));
        assertArrayEquals(new double[][] {{1, 100}, {2, 0}, {3, 300}}, ap.chartPoints);
    }

    @Test
    public void showingThePageReadsItemsAddedMeanwhile() throws Exception {
        addProfile("Ann", item(0, 1000, 0, 0, 0));
        select("Ann", 0, 30);
        // Another page is shown first, so that choosing Analysis again later shows the page anew.
        TestSupport.onEdt(() -> mf.actionPerformed(new ActionEvent(mf, 0, "Profile")));
        // a diary item added elsewhere, written back as the diary page does
        long fp = SearchIndexObj.search(Utility.profileIdx, "Ann");
        Utility.profileDB.seek(fp);
        ProfileObject po = (ProfileObject) Utility.profileDB.readObject();
        po.addDiary(item(1, 2000, 0, 0, 0));
        // updateObject returns the pointer the record now has, and the index entry is pointed
        // there so later reads find the new diary.
        long nfp = Utility.profileDB.updateObject(po, fp);
        ((IndexObj) Utility.profileIdx.get(Utility.profileIdx.indexOf(new IndexObj("Ann", fp)))).setFilePtr(nfp);
        // The table still shows the old average, because the new item has not been read yet.
        assertEquals("1000", cell(0, 0));
        TestSupport.onEdt(() -> mf.actionPerformed(new ActionEvent(mf, 0, "Analysis")));
        TestSupport.onEdt(() -> { });          // the shown event is queued behind the click
        // Once the page is shown again, it reads the stored record: (1000 + 2000) / 2 = 1500.
        assertEquals("1500", cell(0, 0));
    }
}
