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
 * Record file of serialized objects. Header: 8-byte record count, 8-byte head of the deleted list.
 * Each record: 1-byte flag, int data length, int record length, 8-byte next-deleted pointer, then
 * data padded to the record length. The header takes 16 bytes and the fixed record part 17.
 */
public class CategoryDBFile { 
 
    private static final long DEL_LIST_END = -1L;
    /**
     * -1 marks a live record and 0 a deleted one; code reading records relies only on these two
     * values.
     */
    private static final byte IS_DELETED = 0;	// in DB
    private static final byte IS_ACTIVE = -1;	// in DB 
 
    private RandomAccessFile DBFile;
    private String fileName;
    
    /*
     * file header: record count followed by the head of the deleted list
     */
 
    private long firstDel;		    // first record in deleted list
    /**
     * Active records of this file; each instance keeps its own, as in its own header.
     */
    private long recordCount;
    private long readPtr;           // position of the last record read by readObject()
    
    public interface ObjectDBCallBack {
        public void compactNotify(long oldIndexPtr, Object obj);
    }

    public CategoryDBFile(String name) throws IOException {
        fileName = name;
        DBFile = new RandomAccessFile(name, "rw");
        checkFile();
    }

    public CategoryDBFile(File file) throws IOException {
        fileName = file.getPath();
        DBFile = new RandomAccessFile(file, "rw");
        checkFile();
    }
    
    /**
     * An empty file gets a new header; otherwise the header is read from offset 0, which assumes
     * the file pointer is still at the start.
     */
    private void checkFile() throws IOException {
        // if the file is empty we write the record count and
        // the deleted pointer list; if not, just read them
        if (DBFile.length() == 0) {
            recordCount = 0L;
            DBFile.writeLong(recordCount);
            DBFile.writeLong(DEL_LIST_END);
            firstDel = DEL_LIST_END;
        } else {
            recordCount = DBFile.readLong();
            firstDel = DBFile.readLong();
        }
    }
    

  /*
   * NB in a  random access variable length file,
   * overwrite ONLY if the old record LENGTH is >= new
   * record LENGTH. We save the old length as a "record"
   * length in case later we use the same record space
   * for another, shorter, object.
   */
 
  /** store a serialized object in the DB
   *
   * @param obj the object
   * @return the record offset
   */
    public long writeObject(Object obj) throws IOException {
        /*
         * do this here to save time in the record
         * locating loop
         */
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream ostrm = new ObjectOutputStream(bytes);
        
        ostrm.writeObject(obj);
        ostrm.flush();
        int datalen = bytes.size();
        int reclen = datalen;
 
        long pos;
        
        // First fit: walk the deleted list and reuse the first slot whose record length can hold
        // the new data; if none fits, append.
        if (firstDel != DEL_LIST_END) { // we have deleted records
            long prev = DEL_LIST_END;;
            pos = firstDel; // scan from start of del list
            while(true) {
                DBFile.seek(pos); // get next del record
                byte deleted = DBFile.readByte(); // check sig
                DBFile.readInt(); //skip datalen
                // reclen now holds the slot's capacity. It is kept when the slot is reused, so the
                // padding stays with the slot.
                reclen = DBFile.readInt(); // get rec len
                long next = DBFile.readLong(); // get nxt ptr
              
                // A live record on the deleted list means the chain is broken; stop before
                // overwriting live data.
                if (deleted == IS_ACTIVE)
                    throw new IOException("corrupt delete list");

                if (reclen >= datalen) { // found adequate space
                    if (prev == DEL_LIST_END) {
                        /*
                         * we change the start of the delete list
                         */
                        firstDel = next;
                        // The head is at offset 8, after the record count.
                        DBFile.seek(0);
                        DBFile.readLong(); // skip rec cnt
                        DBFile.writeLong(firstDel);
                        
                    } else {
                        /*
                         * we change the middle of the delete list
                         */
                        DBFile.seek(prev+1+4+4); // next pointer of the previous del record
                        DBFile.writeLong(next);
                    
                    }
                    
                    DBFile.seek(pos); // overwrite the del rec
                    break;
                }
                
                prev = pos;
                if (next == DEL_LIST_END) { // if none found append
                    // Nothing fit, so append. reclen still holds the last slot's length, which may
                    // be too small; it is raised to datalen below.
                    pos = DBFile.length();
                    DBFile.seek(pos);
                    break;
                }
                
                pos = next; // NB next del record
            }
              // end of scanning the delete list
        } else { // no del records
            pos = DBFile.length();
            DBFile.seek(pos);
            
        }
        
        /******************************************************************
         * got the record now write at pos
         *****************************************************************/
        if (reclen < datalen)
            reclen = datalen;
        
        DBFile.writeByte(IS_ACTIVE);
        DBFile.writeInt(datalen);
        DBFile.writeInt(reclen);
        // A live record never points into the deleted list.
        DBFile.writeLong(DEL_LIST_END);
        DBFile.write(bytes.toByteArray());
        
        recordCount++;
        
        // Rewrites the count, then returns to the end of the new record so a following sequential
        // read stays in place.
        long fp = DBFile.getFilePointer();
        DBFile.seek(0);
        DBFile.writeLong(recordCount);
        DBFile.seek(fp);

        return pos;
    } // writeObject()
    

  /** read the next record as an Object
   * if the current record is "deleted", this method automatically
   * skips it and reads the next record
   *
   *
   * @return Object retrieved
   */
    public Object readObject() throws IOException, ClassNotFoundException {
        // Reads from the current file pointer, skipping deleted records, until a live one is
        // found. At end of file readByte throws EOFException, which is how callers detect the end.
        do {
           byte deleted = DBFile.readByte();
            if ( deleted == IS_ACTIVE ) { // not deleted
               // readByte has already moved past the flag, so subtract 1 to get the record's start
               // offset.
               readPtr = DBFile.getFilePointer() -1;
                int datalen = DBFile.readInt();
                int reclen = DBFile.readInt();
                DBFile.skipBytes(8);  //skip next pointer
  
                byte[] data = new byte[datalen];
                DBFile.readFully(data);
  /*************************************************************************
   * consume the possible extra bytes before the
   * next record if it is a variable length file
   * we need to do this if we call packFile() which
   * consolidates the unused space in the file
   *************************************************************************/        
                int diff = reclen - datalen;
                if (diff > 0) {
                    // Skips the slack left when a shorter object reused a larger slot, so the
                    // pointer lands on the next record.
                    DBFile.skipBytes(diff);
                }

                ByteArrayInputStream bytes = new ByteArrayInputStream(data);
                ObjectInputStream istrm = new ObjectInputStream(bytes);
                return istrm.readObject();

            }
           
            DBFile.skipBytes(4); // skip the datalen
            int n = DBFile.readInt(); // get the reclen
            // Deleted record: skip the next pointer (8) and reclen bytes of data. Example: reclen
            // 120 skips 128 bytes after the length field.
            DBFile.skipBytes(n + 8); // skp to next DBR

             
        } while (true);
    }

    /** getReadPtr gets the pointer position of the last read object
     *
     * @return pointer of the last object read
     */
    public long getReadPtr() {
        return readPtr;
    }


  /*
   * the update method is inefficient as we are writing
   * the record twice: the old record is deleted first and
   * the new one is then written.
   * if the new record for storage is smaller or of the same
   * size .writeObject() reuses the freed space in place
   */
    /**
     * updateObject updates a serialized object in the DB
     *
     * @param obj the object to be updated
     * @param pos the datum's record pointer in the DB
     * @return the new record pointer of the object
     */
    public long updateObject(Object obj, long pos) throws IOException {
        long ptr;

        // pos must be a record start such as a value from getReadPtr. The returned pointer may
        // differ from pos, so callers must store the new value.
        seek(pos);
        delete();
        ptr = writeObject(obj);
        return ptr;
    } //updateObject

 
/** delete() the current record
 *
 * @throws IOException if IO error occurs
 */
    public void delete() throws IOException {
        // Deletes the record at the current file pointer, which must be a record start. Deleting
        // an already-deleted record changes nothing.
        long pos = DBFile.getFilePointer();
        byte deleted = DBFile.readByte();
        if (deleted == IS_DELETED) return;
        
        DBFile.seek(pos);
        DBFile.writeByte(IS_DELETED);
        // Skips datalen and reclen (4 + 4) to reach the next pointer.
        DBFile.skipBytes(8);
        // Pushes this record onto the front of the deleted list.
        DBFile.writeLong(firstDel);
        
        firstDel = pos; // deleted record becomes the head of the del list
        
        recordCount--;
        
        DBFile.seek(0);
        DBFile.writeLong(recordCount);
        DBFile.writeLong(firstDel);
        DBFile.seek(pos);   // back on the deleted record, so a sequential read goes on after it
    }
 
/** firstRecord() moves the file pointer to the start of the first record
 * 
 * @throws IOException
 */
    public void firstRecord() throws IOException {
        // 16 is the header size: record count plus deleted-list head.
        DBFile.seek(16);
    }
  
/** skipRecord() skips a record
 * 
 * @throws IOException if an IO error occurs
 */
    public void skipRecord() throws IOException {
        // Skips flag (1) and datalen (4); deleted records are skipped too.
        DBFile.skipBytes(5); // skip delete and datalen;
        int reclen = DBFile.readInt(); //get reclen
        DBFile.skipBytes(8 + reclen); //skip next pointer and record data
    }

  // auxiliary methods
/** createBackup() creates a backup file bakUpName
 * 
 * @param bakUpName backup file name
 * @throws IOException if an IO error occurs
 */
    public void createBackup(String bakUpName) throws IOException {
        File inputFile = new File(fileName);
        File outputFile = new File(bakUpName);
        FileInputStream in = new FileInputStream(inputFile);
        FileOutputStream out = new FileOutputStream(outputFile);
        int c;
        // Copies byte by byte with no buffer.
        while((c = in.read()) != -1)
            out.write(c);
        in.close();
        out.close();
    }

/** useBackup uses bakUpName as backup file to restore a saveName file
 * 
 * @param bakUpName is the SOURCE backup file
 * @param saveName is the destination file to be restored
 * @throws IOException if an IO error occurs
 */
    public void useBackup(String bakUpName, String saveName) throws IOException {
        // Copies the live file (not bakUpName) to saveName. Then the live file is closed and
        // bakUpName takes its name and is reopened; a failed rename throws.
        File inputFile = new File(fileName);
        File outputFile = new File(saveName);
        FileInputStream in = new FileInputStream(inputFile);
        FileOutputStream out = new FileOutputStream(outputFile);
        int c;
        while((c = in.read()) != -1)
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

/** emptyFile() truncates an existing DBFile
 * 
 * @param name name of file
 * @throws IOException if an IO error occurs
 */
    public void emptyFile(String name) throws IOException {
        DBFile.close();
        File dmgFile = new File(name);
        // Opening a FileOutputStream without append truncates the file to zero bytes, so checkFile
        // then writes a new header.
        FileOutputStream out = new FileOutputStream(dmgFile);
        out.close();
        
        fileName = name;
        DBFile = new RandomAccessFile(name, "rw");
        checkFile();
    }
  
/** packFile() packs file through a temp file removing all deleted records
 * 
 * @throws IOException if IO error occurs
 * @throws Throwable if any Throwable occurs
 */
    public void packFile() throws IOException, Throwable {
        // The temp name uses the current time in milliseconds, in the working directory.
        String tfname = "TMPCat" + System.currentTimeMillis();
        File tempFile = new File(tfname);
        RandomAccessFile newFile = 
            new RandomAccessFile(tempFile, "rw");
        
        // The count written here is replaced by rCnt once the copy finishes.
        newFile.writeLong(recordCount);
        newFile.writeLong(DEL_LIST_END);
        long rCnt = 0L;
        DBFile.seek(16); // start of first rec

        try {
            while (true) {
                byte deleted = DBFile.readByte();
                int dataLen = DBFile.readInt();
                int recLen = DBFile.readInt();

                // Deleted records are dropped; their flag and lengths are read the same way as for
                // live ones.
                if (deleted == IS_DELETED) {
                    DBFile.skipBytes(8 + recLen);
                    continue;
                }
                
                DBFile.skipBytes(8); // skip dlptr

                byte[] data = new byte[dataLen];
                DBFile.readFully(data);

/*************************************************************************
 * consume the possible extra bytes before the
 * next record when we have variable length
 * records
 *************************************************************************/      
               int diff = recLen - dataLen;
              if (diff > 0) {
                   DBFile.skipBytes(diff);
               }

                newFile.writeByte(IS_ACTIVE);
                newFile.writeInt(dataLen);
                // After packing, record length equals data length, so no slack is kept.
                newFile.writeInt(dataLen);
                newFile.writeLong(DEL_LIST_END);
                newFile.write(data);
                
                rCnt++;
            }
        } catch (EOFException eof) {
            // successful eof processing
            newFile.seek(0);
            newFile.writeLong(rCnt);
            recordCount = rCnt;
            DBFile.close();
            File toDel = new File(fileName);
            toDel.delete();
            newFile.close();
            // The temp file takes the original name; if it cannot, it is kept, as the only copy.
            if (!tempFile.renameTo(new File(fileName)))
                throw new IOException("packed records kept in " + tfname);
            File delTempFile = new File(tfname);
            delTempFile.delete();
            DBFile = new RandomAccessFile(fileName, "rw");
            // Reopened at offset 0, so checkFile reads the new header and firstDel becomes -1.
            checkFile();
                    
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

    public long getRecordCount() {
        return recordCount;
    }

    public void close() throws IOException {
        DBFile.close();
    }

    @Override
    protected void finalize() throws Throwable {
        if (DBFile != null)
            DBFile.close();
    }

} // CategoryDBFile
