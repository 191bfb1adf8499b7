package dbFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

/**
 * The seven record files on their own, in the test working folder: two open at once, one outside
 * the working folder, a backup restored, and a pack whose rename fails.
 */
public class RecordFileTest {

	private static final Class<?>[] ALL = { CategoryDBFile.class, FoodDBFile.class, UomDBFile.class,
			MealDBFile.class, ProfileDBFile.class, RecipeDBFile.class, ShoppingDBFile.class };

	/** The file f after removing what an earlier run left there. */
	private static File fresh(File f) {
		f.delete();
		return f;
	}

	/** A record file of class c on f, as new c(f) opens it. */
	private static Object open(Class<?> c, File f) throws Exception {
		return c.getConstructor(File.class).newInstance(f);
	}

	/** Calls db's public method of this name; what it throws is thrown as is. */
	private static Object call(Object db, String name, Object... args) throws Exception {
		// Takes the first public method that getMethods lists with this name and argument count.
		for (Method m : db.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				try {
					return m.invoke(db, args);
				} catch (InvocationTargetException e) {
					// The method's own exception is rethrown, so tests can catch IOException.
					throw (Exception) e.getCause();
				}
		throw new AssertionError("no method " + name);
	}

	/** The record count of f as a new c(f) reads it from the header, the file closed again. */
	private static Object reopenedCount(Class<?> c, File f) throws Exception {
		Object again = open(c, f);
		Object count = call(again, "getRecordCount");
		call(again, "close");
		return count;
	}

	@Test
	public void twoOpenFilesOfOneKindKeepTheirOwnCounts() throws Exception {
		for (Class<?> c : new Class<?>[] { CategoryDBFile.class, FoodDBFile.class, UomDBFile.class,
				MealDBFile.class, ProfileDBFile.class, RecipeDBFile.class }) {
			File first = fresh(new File("first.mfd"));
			Object a = open(c, first);
			call(a, "writeObject", "Apple");
			// Opening a second file of the same class between two writes to a must not change a's
			// count, which should stay 2.
			Object b = open(c, fresh(new File("second.mfd")));
			call(a, "writeObject", "Bread");
			call(a, "close");
			call(b, "close");
			assertEquals(c.getSimpleName(), 2L, reopenedCount(c, first));
		}
	}

	@Test
	public void aFileOutsideTheWorkingFolderIsPackedInPlace() throws Exception {
		File dir = new File("elsewhere");
		dir.mkdir();
		for (Class<?> c : ALL) {
			File f = fresh(new File(dir, "packed.mfd"));
			Object db = open(c, f);
			call(db, "writeObject", "Apple");
			call(db, "writeObject", "Bread");
			call(db, "firstRecord");
			call(db, "delete");
			call(db, "packFile");
			call(db, "writeObject", "Cake");
			call(db, "close");
			// Apple is deleted and packed away and Cake is added, so Bread and Cake remain: 2.
			assertEquals(c.getSimpleName(), 2L, reopenedCount(c, f));
		}
	}

	@Test
	public void useBackupClosesTheFileAndFailsWhenNoBackupIsLeft() throws Exception {
		for (Class<?> c : ALL) {
			Object db = open(c, fresh(new File("live.mfd")));
			call(db, "writeObject", "Apple");
			call(db, "createBackup", "live.bak");
			call(db, "writeObject", "Bread");
			// The private DBFile field is read to check that the old handle is closed.
			Field f = c.getDeclaredField("DBFile");
			f.setAccessible(true);
			RandomAccessFile old = (RandomAccessFile) f.get(db);
			call(db, "useBackup", "live.bak", "live.dmg");
			assertFalse(c.getSimpleName() + " left its old file open", old.getFD().valid());
			// The backup was taken when only Apple was written, so the restored file holds 1
			// record.
			assertEquals(c.getSimpleName(), 1L, call(db, "getRecordCount"));
			// the backup took the file's name, so a second restore has none
			try {
				call(db, "useBackup", "live.bak", "live.dmg");
				fail(c.getSimpleName() + " restored a backup that is not there");
			} catch (IOException expected) {
			}
			// then, as at start, the file is emptied
			call(db, "emptyFile", "live.mfd");
			call(db, "close");
		}
	}

	@Test
	public void aPackWhoseRenameFailsKeepsThePackedRecords() throws Exception {
		// a record file on another file system than the working folder, so the packed temporary
		// file made in the working folder cannot be renamed onto it
		File dir = new File("/dev/shm");
		// Skips where /dev/shm is absent or shares a file store with the working folder, since the
		// rename would then succeed.
		Assume.assumeTrue(dir.isDirectory() && !Files.getFileStore(dir.toPath())
				.equals(Files.getFileStore(new File(".").getAbsoluteFile().toPath())));
		for (Class<?> c : ALL) {
			Object db = open(c, fresh(new File(dir, "mealform-pack-test.mfd")));
			call(db, "writeObject", "Apple");
			try {
				call(db, "packFile");
				fail(c.getSimpleName() + " reported a pack that was not done");
			} catch (IOException expected) {
			}
			// The failed pack leaves its temporary file, named starting with TMP, in the working
			// folder, holding the one record.
			File[] kept = new File(".").listFiles((d, n) -> n.startsWith("TMP"));
			assertEquals(c.getSimpleName(), 1, kept.length);
			assertEquals(c.getSimpleName(), 1L, reopenedCount(c, kept[0]));
			kept[0].delete();
			// Both files are removed so the next class starts with no TMP file and a fresh record
			// file.
			new File(dir, "mealform-pack-test.mfd").delete();
		}
	}
}
