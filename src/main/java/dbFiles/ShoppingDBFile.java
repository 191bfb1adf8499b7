package dbFiles;

import components.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

/**
 * Random access record file with the same layout as RecipeDBFile: a 16-byte header (record count,
 * head of free list), then records made of a 17-byte header and serialized data.
 */
public class ShoppingDBFile
{
	private static final long DEL_LIST_END = -1;
		// Sentinel indicating end of deleted list

	private static final byte IS_DELETED = 0;
	/**
	 * Every stored flag must equal one of these two values; readObject treats anything other than
	 * IS_ACTIVE as deleted.
	 */
	private static final byte IS_ACTIVE = (byte) 0xFF;
		// Flags to indicate status of record

	private RandomAccessFile DBFile; // Database file
	private String fileName; // Name of the database file
	private long firstDel; // Pointer to first deleted record
	/**
	 * Active records of this file; each open ShoppingDBFile keeps its own, as in its own header.
	 */
	private long recordCount; // Number of valid records in file
	private long readPtr; // Retrieval pointer of last
	// readObject() call

	/**
	 * Constructor for the object.
	 * Opens the database file.  If the file does not exist,
	 * creates a new empty one.
	 * Initializes the record count and deleted list pointer in
	 * the file header for new files.
	 * Reads the deleted list pointer from the file header
	 * for existing files.
	 *
	 * @param name			The name of the file to be opened
	 * @exception 			IOException In case of IO problems
	 * 						with the file
	 **/
	public ShoppingDBFile(String name) throws IOException
	{
		fileName = name;
		DBFile = new RandomAccessFile(name, "rw");
		checkFile();
	}

	public ShoppingDBFile(File file) throws IOException
	{
		// The file's path is kept in fileName, so backup and pack later reopen this same file.
		fileName = file.getPath();
		DBFile = new RandomAccessFile(file, "rw");
		checkFile();
	}

	/**
	 * Must run with the file pointer at 0. A new file gets count 0 and an empty free list, which
	 * leaves the pointer at 16, where the first record goes.
	 */
	private void checkFile() throws IOException
	{
		// Initialize file header for new file
		if (DBFile.length() == 0)
		{
			recordCount = 0;
			DBFile.writeLong(recordCount);

			DBFile.writeLong(DEL_LIST_END);
			firstDel = DEL_LIST_END;
		}

		// Read file header for existing file
		else
		{
			recordCount = DBFile.readLong();
			firstDel = DBFile.readLong();

		}
	}

	/**
	 * Writes a new record to the database file.
	 * If there is a previuously deleted record that is at least as long as
	 * the current record (obtained from serializing the object),
	 * that records space will be used to save the object in the
	 * database file. Otherwise, the new object is added at the end of
	 * the file.
	 *
	 * @param obj			The object to be saved to the file
	 * @return				Pointer to the position in which
	 *						the object is written.
	 * @exception			IOException In case of IO
	 * 						problems with the file
	 **/
	public long writeObject(Object obj) throws IOException
	{
		if (Utility.DEBUG)
			System.out.println("the value of firstDel before writing object is " + firstDel);

		// First determine how many bytes are needed to save
		// the object
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Serializing into memory first gives the exact byte length needed to choose a free block.
		ObjectOutputStream ostrm = new ObjectOutputStream(bytes);
		ostrm.writeObject(obj);
		ostrm.flush();

		int datalen = bytes.size();
		int reclen = datalen; // to be possibly changed below


		if (Utility.DEBUG)
			System.out.println("WO - preliminary reclen based on datalen " + reclen);



		long pos; // where will the file be written?

		// Try to find a block of free space in the deleted records
		// list
		if (firstDel != DEL_LIST_END) // if NOT empty then
		{

			long prev = DEL_LIST_END;
			pos = firstDel;

			// First-fit walk of the free list: prev trails pos so the chosen block can be
			// unlinked.
			while (true)
			{
				// Read in the deleted record information
				DBFile.seek(pos);
				byte deleted = DBFile.readByte();
				DBFile.readInt(); // skip the deleted record's data length
                // Allocated space, not data length, decides whether the new record fits in this
                // block.
                reclen = DBFile.readInt();
				long next = DBFile.readLong();



				if (Utility.DEBUG)
				{
					System.out.println("WO - the value of next deleted record is " + next);
					System.out.println("the value of the new reclen is " + reclen);
				}

				if (deleted == IS_ACTIVE)
				{
					// Every block reachable from firstDel must carry the deleted flag.
					throw new IOException("corrupt delete list");
				}

				// Is deleted record big enough?
				// Potential problem - we always allocate the entire
				// deleted block to our record, even if we only
				// need a small part of it. In this case, we lose the
				// remaining space.  To fix this: modify the delete list
				// so it can handle records of variable length.
				if (reclen >= datalen)
				{

					// Replace deleted record in the delete list:
					// head case of delete list
					if (prev == DEL_LIST_END)
					{
						// Unlinking the head updates both the cached firstDel and the header long
						// at offset 8.
						firstDel = next;
						DBFile.seek(0);
						DBFile.readLong(); // skip recordCount

						// Write new head of the delete list
						DBFile.writeLong(firstDel);

						if (Utility.DEBUG)
							System.out.println("the value of firstDel after writing object is " + firstDel);
					}

					// other cases of deleted list
					else
					{
						// Save pointer from previous entry to
						// next entry in delete list
						DBFile.seek(prev + 1 + 4 + 4);
						// Offset 9 in a record (flag 1 + two ints 4 + 4) holds its next-free
						// pointer; a block at 16 has it at 25.
						DBFile.writeLong(next);

					}

					DBFile.seek(pos);
					break;

				}

				// Could not find space, move to next entry in list
				else
				{
					prev = pos;


					// No more records
					if (next == DEL_LIST_END)
					{
						// No block fits, so the record is appended and the free list is left
						// unchanged.
						pos = DBFile.length(); // write to the end of file
						DBFile.seek(pos);
						break;  // exit the while loop
					}

					pos = next; // back to the top of specified loop
				}

			} // while
		} // if not empty list



		else
		{
			// No deleted records. Place record at end of file
			pos = DBFile.length();
			DBFile.seek(pos);
		}

		// Write the record length
		// Let's write the reclen to make it as big as necessary
		if (reclen < datalen)
			reclen = datalen;

		if (Utility.DEBUG)
		{
			System.out.println(" file pointer before writing IS_ACTIVE " + DBFile.getFilePointer());

			System.out.println(" datalen = " + datalen);
			System.out.println(" reclen = " + reclen);

		}

		// A reused block keeps its larger allocated length, so the gap after the data stays
		// reserved.
		DBFile.writeByte(IS_ACTIVE);
		DBFile.writeInt(datalen);
		DBFile.writeInt(reclen);
		DBFile.writeLong(DEL_LIST_END); // next deleted record ptr

		// Write the object
		DBFile.write(bytes.toByteArray());



		// update the header
		recordCount++;
		// The file pointer is restored after the header write, so it ends just past the new
		// record.
		long fp = DBFile.getFilePointer();
		DBFile.seek(0);
		DBFile.writeLong(recordCount);
		DBFile.seek(fp);

		if (Utility.DEBUG)
		{
			System.out.println("value of firstDel after writing record  " + firstDel);
			System.out.println("the file was written to position  " + pos);
		}


		// Offset of the flag byte; seek() to it before readObject() or delete(), or pass it to
		// updateObject().
		return pos;
	}

	/**
	 * Reads a object from the file at the current position.
	 * This position must match one at which a valid record is stored,
	 * i.e. as returned by another call to writeObject(Object) or obtained
	 * by calling getFilePointer() after another call
	 * to readObject() has returned.
	 *
	 * @return				The object read from the file.
	 * @exception			IOException In case of IO problems
	 * 								with the file
	 * @exception			ClassNotFoundException Thrown when the class
	 *						of the object read from the file is not
	 *						known.
	 **/
	public Object readObject() throws IOException, ClassNotFoundException
	{
		// Skips deleted records from the current pointer until an active one is found; reaching
		// the file end throws EOFException.
		int n;


		while (true)
		{
			// Read record header
			byte deleted = DBFile.readByte();

			if (Utility.DEBUG)
			{
				System.out.println("readObject() pointer -->" + (DBFile.getFilePointer() - 1));
				System.out.println("readObject() is deleted = " + deleted);
			}

			// skip the deleted records
			// Do not return deleted record
			if (deleted == IS_ACTIVE)
				break;
			else
			{
				DBFile.skipBytes(4); // Already know it is deleted
				n = DBFile.readInt(); // Get deleted record length
                // 8 for the next pointer plus the whole allocated block, so the pointer lands on
                // the next record.
                DBFile.skipBytes(n + 8); // Skip record data
			}
		}
		// Minus 1 because the flag byte has already been read.
		readPtr = DBFile.getFilePointer() - 1; // Save retrieval ptr
		int datalen = DBFile.readInt();
		int reclen = DBFile.readInt();
		DBFile.skipBytes(8);

		// Read the data in the record
		byte[] data = new byte[datalen];
		DBFile.readFully(data);

		// Skip any empty space at the end of the record
		int diff = reclen - datalen;

		// Skipping the slack leaves the pointer on the next record for sequential reads.
		if (diff > 0)
			DBFile.skipBytes(diff);

		// Set up streams for deserialization
		ByteArrayInputStream bytes = new ByteArrayInputStream(data);
		ObjectInputStream istrm = new ObjectInputStream(bytes);

		return istrm.readObject();
	}


	/**
	 * Returns the position of the record returned by the last
	 * readObject() call.<br>
	 * This value is set when readObject() is called, and points to the
	 * delete flag at the start of the record that is returned.
	 *
	 * @return				A long containing the location of the
	 *						record just retrieved by the LAST readObject()
	 *						operation.
	 **/
	public long getReadPtr()
	{
		return readPtr;
	}

	/**
	 * Replaces an object in the file located at "pos" by
	 * deleting the previous record and writing the new one.
	 * Works by calling delete(), and then writeObject().
	 *
	 * @param obj				The new version of the object
	 * @param pos				Position in the file where the object
	 *							to be replaced is located.
	 * @return					The new position where the object has been
	 *							written. Note that delete() marks the object
	 *							as deleted and is therefore not recoverable.
	 * @exception				IOException In case of IO
	 * 							problems with the file
	 **/
	public long updateObject(Object obj, long pos) throws IOException
	{

		if (Utility.DEBUG)
			System.out.println("call delete()");

		// Deleting first pushes the old block onto the free list head, so writeObject may reuse it
		// if the new data fits.
		seek(pos);
		delete();

		if (Utility.DEBUG)
			System.out.println("call writeObject()");


		long ptr = writeObject(obj);
		return ptr;
	}

	/**
	 * Deletes the record at the current file position.
	 * 1. Deleted record is marked as deleted in the file.<br>
	 * 2. Deleted record is added to the list of deleted entries
	 *    (If it does not already appear in that list).<br>
	 * 3. Updates the head of the delete list.<br>
	 * 4. Update the number of records saved in the file header.<br>
	 * as required.<br>
	 *
	 * @exception			IOException In case of IO
	 * 						problems with the file
	 **/
	public void delete() throws IOException
	{
		// Read record status
		long pos = DBFile.getFilePointer();
		// The current pointer must be at a record's flag byte.
		byte deleted = DBFile.readByte();

		// Deleted record -- do nothing
		if (deleted == IS_DELETED)
			return;

		// Mark record as deleted
		DBFile.seek(pos);
		DBFile.writeByte(IS_DELETED);

		// Both length fields are kept so the block's allocated size is available for reuse.
		DBFile.skipBytes(8); // Skip length fields

		// Connect record into head of deleted list
		DBFile.writeLong(firstDel);

		if (Utility.DEBUG)
			System.out.println("delete() --> set the deleted list pointer is " + firstDel);



		// Pushed onto the head, so the most recently deleted block is tried first.
		firstDel = pos;

		// Update record count in header
		recordCount--;
		DBFile.seek(0);
		DBFile.writeLong(recordCount);

		// Update deleted list ptr in header
		DBFile.writeLong(firstDel);
		DBFile.seek(pos);   // back on the deleted record, so a sequential read goes on after it

		if (Utility.DEBUG)
			System.out.println("delete() --> set the value of firstDel is " + firstDel);



	}


	// set the file Ptr at 16 => point to the first record
	public void firstRecord() throws IOException{
		DBFile.seek(16);

	}

	/**
	 * Moves from a record's flag byte to the next record without deserializing, active or deleted;
	 * e.g. allocated length 100 advances 17 + 100 bytes.
	 */
	public void skipRecord() throws IOException{
		// skip delete flag and data length
		DBFile.skipBytes(5);

		// read the reclen (allocated space) of current record
		int reclen = DBFile.readInt();

		DBFile.skipBytes(8+reclen);

		return;

	}


	/**
	 * Byte-by-byte copy of the file at fileName to bakUpName.
	 */
	public void createBackup(String bakUpName) throws IOException
	{
		File inputFile = new File(fileName);
		File outputFile = new File(bakUpName);

		FileInputStream in = new FileInputStream(inputFile);
		FileOutputStream out = new FileOutputStream(outputFile);

		int c;

		while ((c = in.read()) != -1)
			out.write(c);

		in.close();
		out.close();


	}


	/**
	 * Copies the current file to saveName, closes it, renames the backup onto fileName, then
	 * reopens it and rereads the header. A failed rename throws an IOException.
	 */
	public void useBackup(String bakUpName, String saveName) throws IOException
	{
		File inputFile = new File(fileName);
		File outputFile = new File(saveName);

		FileInputStream in = new FileInputStream(inputFile);
		FileOutputStream out = new FileOutputStream(outputFile);

		int c;

		while ((c = in.read()) != -1)
			out.write(c);

		in.close();
		out.close();

		DBFile.close();
		inputFile.delete(); // saved as saveName above
		File bkName = new File(bakUpName);
		if (!bkName.renameTo(new File(fileName)))
			throw new IOException("cannot rename " + bakUpName + " to " + fileName);


		DBFile = new RandomAccessFile(fileName, "rw");
		checkFile();

	}

	/**
	 * Opening a FileOutputStream truncates the file, so checkFile writes a fresh header.
	 */
	public void emptyFile(String name) throws IOException
	{
		DBFile.close();
		File dmgFile = new File(name);

		FileOutputStream out = new FileOutputStream(dmgFile);
		out.close();

		fileName = name;
		DBFile = new RandomAccessFile(name, "rw");
		checkFile();

	}


	/**
	 * Pack the file to purge deleted
	 * records.
	 *
	 * @exception		IOException IO Problems with
	 *					the file.
	 **/
	public void packFile() throws IOException, Throwable
	{
		// Active records are copied to a temporary file with no slack and an empty free list.
		// Positions returned earlier become invalid afterwards.
		String tfname = "TMP" + System.currentTimeMillis();
		File tempFile = new File(tfname);

		RandomAccessFile newFile = new RandomAccessFile(tempFile, "rw");

		newFile.writeLong(recordCount);
		newFile.writeLong(DEL_LIST_END);
		long rCnt = 0;

		DBFile.seek(16);

		// Copy active records to the temp file until the end of the file is reached
		try
		{
			// The loop ends only when a read throws EOFException at the end of the file.
			while (true)
			{
				// read the deleted flag from the file
				byte deleted = DBFile.readByte();


				int dataLen = DBFile.readInt();
				int recLen = DBFile.readInt();


				if (deleted == IS_DELETED)
				{
					DBFile.skipBytes(8 + recLen); // skip only data from file
					continue;
				}
				else
					DBFile.skipBytes(8);

				//read  data from the file
				byte[] data = new byte[dataLen];
				DBFile.readFully(data);

				//skip space at the end of the record
				int diff = recLen - dataLen;

				if (diff > 0)
					DBFile.skipBytes(diff);

				// wrtie data to temp file

				newFile.writeByte(IS_ACTIVE);
				newFile.writeInt(dataLen);
				// Allocated length equals data length, so packed records keep no slack.
				newFile.writeInt(dataLen);
				newFile.writeLong(DEL_LIST_END);
				newFile.write(data);

				rCnt++;

			} // while

		} // try

		catch (EOFException eof)
		{

			newFile.seek(0);
			// The header count is replaced with the number of records actually copied.
			newFile.writeLong(rCnt);

			recordCount = rCnt;
			DBFile.close();

			File toDel = new File(fileName);
			toDel.delete();
			newFile.close();

			// The old file is closed and deleted first so the temporary file can take its name; if
			// it cannot, the temporary file is kept, as the only copy.
			if (!tempFile.renameTo(new File(fileName)))
				throw new IOException("packed records kept in " + tfname);

			File delTempFile = new File(tfname);
			delTempFile.delete();

			DBFile = new RandomAccessFile(fileName, "rw");
			// Rereads the header: firstDel becomes the end marker and the count becomes the packed
			// total.
			checkFile();

			return;

		} // catch

		catch (Throwable ex)
		{
			throw ex;
		}

	}




	/**
	 * Gets a file descriptor for the file.
	 *
	 * @return 			File descriptor for the database file
	 **/
	public final FileDescriptor getFD() throws IOException
	{
		return DBFile.getFD();
	}

	/**
	 * Gets the current position within the file.
	 *
	 * @return 			Current file position
	 **/
	public long getFilePointer() throws IOException
	{
		return DBFile.getFilePointer();
	}

	/**
	 * Sets the file pointer to the specified position.
	 *
	 * @param pos		The desired file position.
	 * @exception		IOException IO Problems with
	 *					the file.
	 **/
	public void seek(long pos) throws IOException
	{
		DBFile.seek(pos);
	}

	/**
	 * Gets the length of the file.
	 *
	 * @return 			Length of the database file
	 **/
	public long length() throws IOException
	{
		return DBFile.length();
	}

	/**
	 * Gets the number of records
	 *
	 * @return 			Number of records in the file
	 **/
	public long getRecordCount()
	{
		return recordCount;
	}

	/**
	 * Closes the file.
	 **/
	public void close() throws IOException
	{
		DBFile.close();
	}

	/**
	 * Closes the file if the object is collected without close().
	 */
	protected void finalize() throws Throwable
	{
		if (DBFile != null)
			DBFile.close();
	}

	/**
	 * Implementations are called with a record's former offset and its object when that record
	 * moves within the file.
	 */
	public static interface ObjectDBCallBack{
		// this will be called if some record is moved within the file
		public void compactNotify(long oldPosition, Object newRecord);
	};


}
