package dbFiles;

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
 * File layout: a 16-byte header (record count as a long, then the offset of the first deleted
 * record as a long), followed by records. Each record has a 17-byte header: a status byte, data
 * length (int), slot length (int) and next-deleted pointer (long). After that come slot-length
 * bytes, of which the first data-length hold the serialized object.
 */
public class ProfileDBFile {
   // Indicates the end of the deleted list
   private static final long DEL_LIST_END = -1;

   // Status byte value indicating the object record is deleted
   private static final byte IS_DELETED = 0;

   // Status byte value indicating the object record is active
   private static final byte IS_ACTIVE = -1;
   
   // The file that contains the objects
   private RandomAccessFile DBFile;
   
   // The name of the database file
   private String fileName;
   
   // The current position of the first deleted object
   private long firstDel;
   
   // The current number of records in the database
   private long recordCount;
   
   /**
    * Offset of the status byte of the record most recently returned by readObject. Callers can
    * pass it to updateObject.
    */
   private long readPtr;
   
   // The constructors memorize the name of the file and open it
   public ProfileDBFile(String name) throws IOException {
      fileName = name;
      // Mode "rw" creates the file if it does not exist. The new file then has length zero, so
      // checkFile writes a fresh header.
      DBFile = new RandomAccessFile(name, "rw");
      checkFile();
   }
   
   public ProfileDBFile(File file) throws IOException {
      // The path is kept, so later reopen, backup and pack operations use this same file.
      fileName = file.getPath();
      DBFile = new RandomAccessFile(file, "rw");
      checkFile();
   }
   
   // Helper method: checkFile - initialise if file empty, get recordCount
   // and first deleted record if already exists in the file
   private void checkFile() throws IOException {
      if (DBFile.length() == 0) {
         // If it is an empty file, write record count
         recordCount = 0;
         DBFile.writeLong(recordCount);
         // And make the first deleted record null (delete-list end)
         DBFile.writeLong(DEL_LIST_END);
         firstDel = DEL_LIST_END;
      } else {
         // Read recordCount
         recordCount = DBFile.readLong();
         
         // Read first delete record
         firstDel = DBFile.readLong();
      }  
   }

   // Insert the specified object at an appropriate place on the file.
   // Return the position of the object record.
   public long writeObject(Object obj) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream ostrm = new ObjectOutputStream(bytes);
      
      ostrm.writeObject(obj);
      ostrm.flush();
      // The serialized size includes the ObjectOutputStream stream header. readObject builds a new
      // ObjectInputStream for each record and depends on that header.
      int datalen = bytes.size();
      
      // Default: append to end of file
      int reclen = datalen;
      
      long pos;
      
      // First-fit search of the deleted list for a slot whose length is at least datalen. A reused
      // slot keeps its original slot length.
      if (firstDel != DEL_LIST_END) { // delete list is not empty
         long prev = DEL_LIST_END;
         pos = firstDel;
         while (true) {
            // seek for this position
            DBFile.seek(pos);
            
            // read header data
            byte deleted = DBFile.readByte();
            DBFile.readInt(); // don't care about data length
            reclen = DBFile.readInt();
            long next = DBFile.readLong();
            
            // If the this record contains data
            if (deleted == IS_ACTIVE) {
               // Every node on the deleted list must have status IS_DELETED.
               throw new IOException("corrupt delete list");
            } else if (reclen >= datalen) {
                  // Found a place to insert
                  if (prev == DEL_LIST_END) {
                     // If this record is first in the list, make next item
                     // to be the first in the list
                     firstDel = next;
                     // Skips past the count long so that only the firstDel long at offset 8 is
                     // overwritten.
                     DBFile.seek(0);
                     DBFile.readLong(); // recordCount
                     DBFile.writeLong(firstDel);
                  } else {
                     // Skip to the next pointer of the previous record
                     DBFile.seek(prev + 1 + 4 + 4);
                     // Write previous->nextPos
                     DBFile.writeLong(next);
                  }
                  DBFile.seek(pos);
                  break;
            } else {
                  prev = pos;
                  // No slot was big enough. The list stays unchanged and the record is appended.
                  // The check below raises reclen to datalen.
                  if (next == DEL_LIST_END) {
                     pos = DBFile.length();
                     DBFile.seek(pos);
                     break;
                  } else {
                     pos = next;
                  }
            }
         }
      } else {
         // delete list is empty
         pos = DBFile.length();
         DBFile.seek(pos);
      }
       
      if (reclen < datalen) {
         reclen = datalen;
      }  
      // Write the data and update the on-disk record count
      DBFile.writeByte(IS_ACTIVE);
      DBFile.writeInt(datalen);
      DBFile.writeInt(reclen);
      // Active records have no next-deleted pointer. delete fills in this field.
      DBFile.writeLong(DEL_LIST_END); // Deleted ptr
      DBFile.write(bytes.toByteArray());

      // The count is rewritten after every insert. The pointer is restored to just after the new
      // record.
      recordCount++;
      long fp = DBFile.getFilePointer();
      DBFile.seek(0);
      DBFile.writeLong(recordCount);
      DBFile.seek(fp);
      
      return pos;
   }
   
   // Read and return the next object in the file
   public Object readObject() throws IOException, ClassNotFoundException {
      // Reads sequentially, skipping deleted records. At end of file, readByte throws
      // EOFException.
      while (true) {
         byte deleted = DBFile.readByte();
         if (deleted == IS_ACTIVE) {
            // Save position in case of update and read record length
            readPtr = DBFile.getFilePointer() - 1;
            int datalen = DBFile.readInt();
            int reclen = DBFile.readInt();
            DBFile.skipBytes(8); // skipBytes deleted pointer
            
            byte[] data = new byte[datalen];
            // Read data from file
            DBFile.readFully(data);
            
            // skipBytes remaining bytes in record
            int diff = reclen-datalen;
            // Skips slack in a reused slot. For example, datalen 100 in a slot of 120 leaves 20
            // bytes.
            if (diff > 0) {
               DBFile.skipBytes(diff);
            }
            
            // Un-pickle the object
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            ObjectInputStream istrm = new ObjectInputStream(bytes);
            return istrm.readObject();
         } else {
            // skipBytes over deleted object. Record length is 4 bytes ahead of
            // current position
            DBFile.skipBytes(4);
            int n = DBFile.readInt();
            DBFile.skipBytes(n+8);
         }
      }
   }
   
   public long getReadPtr() {
      return readPtr;
   }
   
   // Overwrite the object record at the specified position with
   // a different object.
   // Return the position of the new object, which may or may not be
   // the same as the position of the old one
   public long updateObject(Object obj, long pos) throws IOException {
   
      // First delete object and then write object
      seek(pos);
      // delete pushes the slot onto the list head, so writeObject reuses it if the new object
      // fits, otherwise it appends and returns a new position.
      delete();
      long ptr = writeObject(obj);
      
      return ptr;
   }
   
   // Delete the object at the current file position
   public void delete() throws IOException {
      // The pointer must be at a record's status byte. Any other offset corrupts the file.
      long pos = DBFile.getFilePointer();
      
      // mark as deleted, put on deleted list
      byte deleted = DBFile.readByte();
      
      // if the record is already deleted, return with no effect
      if(deleted == IS_DELETED) return;
      
      DBFile.seek(pos);
      DBFile.writeByte(IS_DELETED);
      // Skips the two length ints to reach the next-deleted pointer. The old head is linked in, so
      // deletion pushes onto the front.
      DBFile.skipBytes(8); // IntInt
      DBFile.writeLong(firstDel);
      
      firstDel = pos;
      
      recordCount--;
      // Writes both header longs: the count at 0 and the list head at 8.
      DBFile.seek(0);
      DBFile.writeLong(recordCount);
      DBFile.writeLong(firstDel);
      DBFile.seek(pos);   // back on the deleted record, so a sequential read goes on after it
   }
   
   // Seek the first record in database
   public void firstRecord() throws IOException {
      // 16 is the header size, so this is the first record.
      DBFile.seek(16);
   }
   
   // Skip over the record at the current position
   // Requires DBFile to be seek-ed to the start of a record
   public void skipRecord() throws IOException {
      // Skips the status byte and the data-length int (1 + 4).
      DBFile.skipBytes(5);
      int reclen = DBFile.readInt();
      DBFile.skipBytes(8 + reclen);
   }
   
   public void createBackup(String bakUpName) throws IOException {
      // Create the input and output files
      File inputFile = new File(fileName);
      File outputFile = new File(bakUpName);
      FileInputStream in = new FileInputStream(inputFile);
      FileOutputStream out = new FileOutputStream(outputFile);
      
      // Do the copying
      int c;
      while((c = in.read()) != -1) {
         out.write(c);
      }
      in.close();
      out.close();
   }
   
   /**
    * The open DBFile is closed before it is replaced. A failed rename throws an IOException.
    */
   public void useBackup(String bakUpName, String saveName) throws IOException {
      // Create the input and output files
      File inputFile = new File(fileName);
      File outputFile = new File(saveName);
      FileInputStream in = new FileInputStream(inputFile);
      FileOutputStream out = new FileOutputStream(outputFile);
      
      // Do the copying (backup)
      int c;
      while((c = in.read()) != -1) {
         out.write(c);
      }
      in.close();
      out.close();
      
      // Rename backup to original name
      DBFile.close();
      inputFile.delete(); // saved as saveName above
      File bkName = new File(bakUpName);
      if (!bkName.renameTo(new File(fileName)))
         throw new IOException("cannot rename " + bakUpName + " to " + fileName);
      
      DBFile = new RandomAccessFile(fileName, "rw");
      checkFile();
   }
   
   public void emptyFile(String name) throws IOException {
      DBFile.close();
      // Create/Empty new file
      File dmgFile = new File(name);
      // Truncates the file to zero length, so checkFile writes a fresh header.
      FileOutputStream out = new FileOutputStream(dmgFile);
      out.close();
      
      fileName = name;
      DBFile = new RandomAccessFile(name, "rw");
      checkFile();
   }
   
   /**
    * Copies only active records with slot length equal to data length and an empty deleted list.
    * Positions from before the pack are no longer valid.
    */
   public void packFile() throws IOException, Throwable {
      // Create a temp file to reconstruct database file
      String tfname = "TMP" + System.currentTimeMillis();
      File tempFile = new File(tfname);
      RandomAccessFile newFile = new RandomAccessFile(tempFile, "rw");
      
      
      // Update recordCount
      newFile.writeLong(recordCount);
      newFile.writeLong(DEL_LIST_END);
      long rCnt = 0;
      
      // Skip to the first record
      DBFile.seek(16);
      try{
         // Loop ends only when a read throws EOFException at end of file.
         while (true) {
            // Read header data
            byte deleted = DBFile.readByte();
            int dataLen = DBFile.readInt();
            int recLen = DBFile.readInt();
            
            // If this record is deleted, skip over
            if (deleted == IS_DELETED) {
               DBFile.skipBytes(8+recLen);
               continue;
            }
            
            DBFile.skipBytes(8); // skipBytes deleted pointer
            
            byte[] data = new byte[dataLen];
            // Read data from file
            DBFile.readFully(data);
            // skipBytes remaining bytes in record
            int diff = recLen-dataLen;
            if (diff > 0) {
               DBFile.skipBytes(diff);
            }
            
            // Write data to file
            newFile.writeByte(IS_ACTIVE);
            newFile.writeInt(dataLen);
            // Writes dataLen as the slot length too, which drops slack from reused slots.
            newFile.writeInt(dataLen);
            newFile.writeLong(DEL_LIST_END); // Deleted ptr
            newFile.write(data);
            rCnt++;
         }
      } catch (EOFException eof) {
         // Update recordCount (helper)
         newFile.seek(0);
         newFile.writeLong(rCnt);
         
         recordCount = rCnt;
         
         // Close old, delete old, close temp, rename temp
         DBFile.close();
         // If the rename fails, the temp file holds the only copy of the data, so it is kept and
         // an IOException thrown.
         File toDel = new File(fileName);
         toDel.delete();
         newFile.close();
         if (!tempFile.renameTo(new File(fileName)))
            throw new IOException("packed records kept in " + tfname);
         File delTempFile = new File(tfname);
         delTempFile.delete();
         
         // Create new DBFile from the temp file
         DBFile = new RandomAccessFile(fileName, "rw");
         checkFile();
         
         // Pack complete
         return;
      } catch (Throwable ex) {
         throw ex;
      }
   }

   public final FileDescriptor getFD() throws IOException {
      return DBFile.getFD();
   }

   public long getFilePointer() throws IOException {
      return DBFile.getFilePointer();
   }

   public void seek(long pos) throws IOException {
      DBFile.seek(pos);
   }

   public long length() throws IOException {
      return DBFile.length();
   }
   
   // Returns the number of records in the file
   public long getRecordCount() {
      return recordCount;
   }

   // Close the file
   public void close() throws IOException {
      DBFile.close();
   }

   protected void finalize() throws Throwable {
      if(DBFile !=null)
         DBFile.close();
   }
   
   public interface ObjectDBCallBack {
      void compactNotify(long position, Object record);
   }
}
