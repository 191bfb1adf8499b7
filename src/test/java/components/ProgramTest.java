/*
 * Checks the program as a whole: the files and pages a start creates, what closing the main window
 * writes, when the demo ends, the licence question, and the Q&A and overview windows. exits
 * installs a SecurityManager that turns System.exit into a SecurityException, runs the code on the
 * event thread and reports whether an exit was tried. It removes the manager afterwards so later
 * tests run normally. Demo state is the serialized DStatus object in dstat.mfd, whose private
 * startCnt and startDate are reached by reflection.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.junit.Test;

import utility.IndexObj;

/**
 * Start, close, demo and licence checks, Q&A and overview windows.
 */
public class ProgramTest {

	/** Runs r with System.exit turned into a SecurityException; true when r tried to exit. */
	private static boolean exits(Runnable r) {
		// Only exit is refused; checkPermission allows everything else, so the code under test
		// runs as usual.
		SecurityManager trap = new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			public void checkPermission(Permission p) {
			}
		};
		System.setSecurityManager(trap);
		try {
			TestSupport.onEdt(r);
			return false;
		} catch (Exception e) {
			// The SecurityException may arrive wrapped by onEdt or by reflection, so the cause
			// chain is walked to its root; any other root cause fails the test.
			Throwable t = e;
			while (t.getCause() != null)
				t = t.getCause();
			if (t instanceof SecurityException)
				return true;
			throw new AssertionError(e);
		} finally {
			// Removed in finally, so a failure cannot leave exit blocked for later tests.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void startCreatesTheRecordFilesTheIndexesAndEveryPage() throws Exception {
		Mealform5 mf = TestSupport.start();
		for (String f : new String[] { "profile", "uom", "category", "recipe", "mealplan", "shopping", "food" })
			assertTrue(f, new File(f + ".mfd").exists());
		assertTrue(Utility.uomIdx.contains(new IndexObj("Cup(s)", 0)));
		// every permanent unit is written on the first start, so a restart adds none
		assertEquals(38, Utility.uomIdx.size());
		assertTrue(Utility.catIdx.contains(new IndexObj("DAIRY", 0)));
		assertEquals(9, TestSupport.find(mf, JToolBar.class).getComponentCount());
		for (Class<?> page : new Class<?>[] { ProfilePanel.class, FoodPanel.class, RecipePanel.class, MealPanel.class,
				DiaryPanel.class, AnalysisPanel.class, GroceryPanel.class })
			assertNotNull(page.getName(), TestSupport.find(mf, page));
		// The sixth toolbar component is the diary button; clicking it shows the diary page and
		// hides the profile page.
		final JToggleButton diary = (JToggleButton) TestSupport.find(mf, JToolBar.class).getComponent(5);
		TestSupport.onEdt(() -> diary.doClick());
		assertTrue(TestSupport.find(mf, DiaryPanel.class).isVisible());
		assertFalse(TestSupport.find(mf, ProfilePanel.class).isVisible());
	}

	@Test
	public void closingTheWindowWritesTheDemoCountAndClosesTheRecordFiles() throws Exception {
		TestSupport.emptyFolder();
		// createAndShowGUI is private and static, so it is called by reflection with no receiver.
		Method show = Mealform5.class.getDeclaredMethod("createAndShowGUI");
		show.setAccessible(true);
		TestSupport.onEdt(() -> {
			try {
				show.invoke(null);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JFrame frame = null;
		// The main window is the showing frame whose title contains "[DEMO]"; frame stays null if
		// there is none.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().contains("[DEMO]"))
				frame = (JFrame) f;
		final JFrame main = frame;
		// Closing must try to exit; the exit is refused, so the frame is disposed by hand
		// afterwards.
		assertTrue(exits(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING))));
		main.dispose();
		// dstat.mfd holds the serialized DStatus that the close wrote.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream("dstat.mfd"));
		Object ds = in.readObject();
		in.close();
		Field cnt = ds.getClass().getDeclaredField("startCnt");
		cnt.setAccessible(true);
		assertEquals(2, cnt.getInt(ds));
		// Any call on the closed food file throws IOException, which passes; a length that is
		// returned fails the test.
		try {
			Utility.foodDB.length();
			fail("food.mfd is still open");
		} catch (IOException closed) {
		}
	}

	@Test
	public void theDemoEndsAfterTwentyStartsOrFifteenDays() throws Exception {
		// DStatus is a private nested class, built through its no-argument constructor.
		Constructor<?> make = Class.forName("components.Mealform5$DStatus").getDeclaredConstructor();
		make.setAccessible(true);
		Object ds = make.newInstance();
		Field cnt = ds.getClass().getDeclaredField("startCnt");
		cnt.setAccessible(true);
		Field start = ds.getClass().getDeclaredField("startDate");
		start.setAccessible(true);
		// Cases: 19 starts today must still run, 20 starts today ends the demo, and 2 starts begun
		// 16 days ago ends it by age.
		Object[][] cases = { { 19, new Date() }, { 20, new Date() },
				{ 2, new Date(System.currentTimeMillis() - 16L * 24 * 3600 * 1000) } };
		boolean[] expired = { false, true, true };
		for (int i = 0; i < cases.length; i++) {
			TestSupport.emptyFolder();
			cnt.setInt(ds, (Integer) cases[i][0]);
			start.set(ds, cases[i][1]);
			// Each case writes its DStatus into an emptied folder before Mealform5 reads it.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("dstat.mfd"));
			out.writeObject(ds);
			out.close();
			TestSupport.closeDialogs();
			// Cleared so that each case sees only its own messages.
			TestSupport.messages.clear();
			// Expiry shows both as an attempted exit and as the expiry message.
			assertEquals("case " + i, expired[i], exits(() -> new Mealform5()));
			assertEquals("case " + i, expired[i], String.valueOf(TestSupport.messages).contains("DEMO has expired"));
		}
	}

	@Test
	public void theLicencePathAsksForANumberAndRefusesIt() throws Exception {
		TestSupport.emptyFolder();
		TestSupport.closeDialogs();
		TestSupport.messages.clear();
		// The number typed into the licence question, then No for the question that follows.
		TestSupport.answers.add("12345");
		TestSupport.answers.add(javax.swing.JOptionPane.NO_OPTION);
		assertTrue(exits(() -> CereaCk.vgo()));
		assertTrue(TestSupport.messages.get(0).contains("License No."));
		// The refused number leaves no dlc.mfd behind.
		assertFalse(new File("dlc.mfd").exists());
	}

	@Test
	public void theQAndAWindowShowsTheAnswersOfThePickedTopic() throws Exception {
		TestSupport.start();
		final QAFrame qa = QAFrame.showQA();
		final JRadioButton diary = (JRadioButton) TestSupport.get(qa, "diarRadio");
		TestSupport.onEdt(() -> diary.doClick());
		final JTable questions = (JTable) TestSupport.get(qa, "questTbl");
		// The diary topic lists 15 questions, the first as asserted below.
		assertEquals(15, questions.getRowCount());
		assertEquals("What is a food diary?", questions.getValueAt(0, 0));
		TestSupport.onEdt(() -> {
			questions.setRowSelectionInterval(2, 2);
			// Row 2 is selected and a single click is sent to the table, as when a user picks a
			// question.
			questions.dispatchEvent(new MouseEvent(questions, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 45, 1, false));
		});
		// The answer area now shows the answer of the picked question.
		assertTrue(((JTextArea) TestSupport.get(qa, "answerText")).getText().startsWith("You can access diary entries"));
		qa.setVisible(false);
	}

	@Test
	public void theOverviewOffersPurchaseInTheDemo() throws Exception {
		TestSupport.start();
		OverviewFrame ovr = OverviewFrame.showOvr();
		TestSupport.messages.clear();
		// The button is found by its HTML label, so the text must match it exactly.
		TestSupport.click(ovr, "<html>Purchase<br>Product</html>");
		assertTrue(TestSupport.messages.get(0).contains("purchase online"));
		ovr.setVisible(false);
	}
}
