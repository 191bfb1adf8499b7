package components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import utility.FoodIndexObj;

/**
 * Starts the program's main panel in the test working folder (target/test-work, set by surefire)
 * and answers the modal dialogs it opens, so no test waits on one.
 */
final class TestSupport {

	/** Texts of the option-pane messages that were answered, oldest first. */
	static final List<String> messages = new ArrayList<String>();

	/**
	 * Answers for the next dialogs, in order: an Integer is the option pressed (e.g.
	 * JOptionPane.YES_OPTION) or, where the dialog lists its own options, the option object;
	 * any other value is the input chosen. For a dialog without an option pane a String
	 * presses the button with that text and any other value is the choice of a search screen
	 * (Utility.selectedObject). With none left a dialog is
	 * closed, which cancels it.
	 */
	static final LinkedList<Object> answers = new LinkedList<Object>();

	/**
	 * One timer serves the whole run, and closeDialogs starts it only once.
	 */
	private static Timer closer;

	private TestSupport() {
	}

	/** Removes the record files, their backups and the demo status from the working folder. */
	static void emptyFolder() {
		// listFiles gives null when the folder cannot be listed, and the loop then does nothing.
		File[] files = new File(System.getProperty("user.dir")).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String n = files[i].getName();
			if (n.endsWith(".mfd") || n.endsWith(".bak") || n.endsWith(".dmg") || n.endsWith(".old")
					|| n.endsWith(".htm"))
				files[i].delete();
		}
	}

	/** Empties the folder, then builds Mealform5 on the event thread as main does. */
	static Mealform5 start() throws Exception {
		emptyFolder();
		return restart();
	}

	/** Builds Mealform5 again on the record files already in the folder. */
	static Mealform5 restart() throws Exception {
		closeDialogs();
		// profileDB is null only before the first start. Otherwise all seven files are closed, so
		// the new Mealform5 does not open them while the old handles are still open.
		if (Utility.profileDB != null) {
			Utility.profileDB.close();
			Utility.foodDB.close();
			Utility.uomDB.close();
			Utility.shopDB.close();
			Utility.catDB.close();
			Utility.recipeDB.close();
			Utility.mealDB.close();
		}
		final Mealform5[] mf = new Mealform5[1];
		// The panel is built on the event thread, and the call waits until it is done. The array
		// carries the result out of the Runnable.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				mf[0] = new Mealform5();
			}
		});
		return mf[0];
	}

	/** Stores a vegetable food as the food page's SAVE does, and indexes it. */
	static FoodIndexObj food(String descr, String servSize, String uom, int calories, double carbG)
			throws Exception {
		FoodObject fo = new FoodObject();
		fo.setDescr(descr);
		fo.setServSize(servSize);
		fo.setUom(uom);
		fo.setfdGroup("1100");
		fo.setCalories(calories);
		fo.setCarbG(carbG);
		// writeObject gives the record's file pointer, which the index stores.
		FoodIndexObj idx = new FoodIndexObj(descr, uom, "1100", Utility.foodDB.writeObject(fo));
		Utility.foodIdx.add(idx);
		return idx;
	}

	/** The first component of the given class under root. */
	static <T> T find(Container root, Class<T> c) {
		// Depth first in component order, so the first match wins.
		for (Component child : root.getComponents()) {
			if (c.isInstance(child))
				return c.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, c);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Presses the button with this text under root, on the event thread. */
	static void click(Container root, String text) throws Exception {
		for (final JButton b : buttons(root))
			if (text.equals(b.getText())) {
				onEdt(() -> b.doClick());
				return;
			}
		throw new AssertionError("no button " + text);
	}

	/** A private field of one of the program's objects. */
	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static List<JButton> buttons(Container root) {
		List<JButton> found = new ArrayList<JButton>();
		for (Component child : root.getComponents()) {
			if (child instanceof JButton)
				found.add((JButton) child);
			if (child instanceof Container)
				found.addAll(buttons((Container) child));
		}
		return found;
	}

	/** Runs r on the event thread and waits for it, as a user's action runs. */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Starts answering every modal dialog that shows, from the event thread. */
	static synchronized void closeDialogs() {
		if (closer != null)
			return;
		// The timer fires on the event thread every 50 ms. A modal dialog keeps dispatching
		// events, so it runs even while doClick is blocked inside the dialog.
		closer = new Timer(50, e -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal())
					continue;
				JOptionPane pane = find((JDialog) w, JOptionPane.class);
				// One answer is taken for each modal dialog seen on a tick. A String that matches
				// no button is dropped, and the dialog stays open for the next answer.
				Object answer = answers.poll();
				if (pane != null)
					messages.add(String.valueOf(pane.getMessage()));
				if (pane == null && answer instanceof String) {
					// a button of the dialog, e.g. a day of the calendar
					for (JButton b : buttons((JDialog) w))
						if (answer.equals(b.getText()))
							b.doClick();
				} else if (pane == null && answer != null) {
					// a search screen: its choice, as picking a row and pressing Select sets it
					Utility.selectedObject = answer;
					w.dispose();
				} else if (answer == null) {
					w.dispose();
				} else if (answer instanceof Integer || pane.getOptions() != null) {
					pane.setValue(answer);
				} else {
					// An input dialog needs both the value and an OK to give that value back.
					pane.setInputValue(answer);
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		closer.start();
	}
}
