/*
 * Stores serialized Java objects as variable-length records in one random-access file and reuses
 * the space of deleted records. A 16-byte header holds the active-record count and the offset of
 * the first deleted record. Each record is a flag byte, a data length int, a slot length int, a
 * next-deleted pointer long, and then the slot bytes. writeObject returns a record's start offset;
 * callers pass it to seek before delete, or to updateObject, while readObject walks forward from
 * the current pointer. recordCount and firstDel are kept in step with the header, and packFile
 * rebuilds the file without freed records, which moves record offsets.
 */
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

public class UomDBFile  {

    private static final long DEL_LIST_END   = -1; // next delete pointer, end of delete list

    /**
     * First byte of a record: 0 marks a freed slot on the delete list and -1 marks a live record.
     */
    private static final byte IS_DELETED    =  0;
    private static final byte IS_ACTIVE     = -1;

    private RandomAccessFile  DBFile;
    private String fileName;
    /**
     * File offset of the first freed record, or DEL_LIST_END when none; it matches header bytes 8
     * to 15.
     */
    private long firstDel;
    /**
     * Active records of this file; each instance keeps its own, as in its own header.
     */
    private long recordCount;
    /**
     * Start offset of the record most recently returned by readObject.
     */
    private long readPtr;

    /**
     * Opens the file, or creates it if absent; after checkFile the pointer sits at offset 16, on
     * the first record.
     */
    public UomDBFile(String name) throws IOException {

        fileName = name;  
        DBFile =  new RandomAccessFile(name,"rw");
        checkFile();

    }

    public UomDBFile(File file) throws IOException {

        fileName = file.getPath();  
        DBFile =  new RandomAccessFile(file,"rw");
        checkFile();
    
    }

    /**
     * Reads the header from the current pointer, or writes one into an empty file, so it must run
     * right after opening while the pointer is 0; either way it leaves the pointer at 16.
     */
    private void checkFile() throws IOException {

        // first 8 bytes contain a long (64bits) record count of file
        // second 8 bytes contain a long  the first delete record or -1 if no deletes,

        if (DBFile.length() == 0) {

            recordCount = 0;
            DBFile.writeLong(recordCount);
            DBFile.writeLong(DEL_LIST_END);
            firstDel =  DEL_LIST_END;

        } else {

            recordCount = DBFile.readLong();
            firstDel    = DBFile.readLong();

        }

    }
    
    /**
     * Serializes obj and stores it first-fit: it walks the delete list for the first slot at least
     * as long as the data, unlinks that slot and writes there, and otherwise appends at end of
     * file. It returns the record's start offset. Example: the list holds slots of 40 and 120
     * bytes and the object serializes to 100 bytes; the 40-byte slot is passed over and the
     * 120-byte slot is reused with datalen 100 and reclen 120, leaving 20 bytes unused.
     */
    public long writeObject(Object obj) throws IOException {
   
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream ostrm = new ObjectOutputStream(bytes);
        ostrm.writeObject(obj);
        ostrm.flush();
        
        int datalen = bytes.size();
        int reclen  = datalen;
        long pos;
        
        if (firstDel != DEL_LIST_END ) {  

            long prev = DEL_LIST_END;
            long next;
            byte deleted;

            pos = firstDel;

            while (true) {

                DBFile.seek(pos);
                deleted  = DBFile.readByte();
                // The freed record's old data length is skipped; only the slot length decides
                // whether the object fits.
                DBFile.readInt();
                reclen   = DBFile.readInt();
                next     = DBFile.readLong();
                
                if (deleted == IS_ACTIVE) {
                    throw new IOException("corrupt delete list");
                }
                
                if (reclen >= datalen) {

                    // The chosen slot is the list head, so the header pointer at offset 8 moves on
                    // to its successor.
                    if (prev == DEL_LIST_END ) {

                        firstDel = next;
                        DBFile.seek(0);
                        DBFile.readLong();  
                        DBFile.writeLong(firstDel);

                    } else {

                        // prev+9 is the next-deleted field of the previous freed record, which is
                        // made to bypass the chosen slot.
                        DBFile.seek(prev+1+4+4);  // Skip delete tag and old record + reclength
                        DBFile.writeLong(next);

                    }

                    DBFile.seek(pos);
                    break;
                }

                prev = pos;

                if (next != DEL_LIST_END) {
                    pos = next;
                } else {
                    // No freed slot is big enough, so the record is appended and the delete list
                    // stays unchanged.
                    pos = DBFile.length();
                    DBFile.seek(pos);
                    break;
                }
            }
        } else {
            
            pos = DBFile.length();
            DBFile.seek(pos);
       
        }
        

        // After a list search that found no fit, reclen still holds the last slot's too-small size;
        // the slot must be at least datalen.
        if (reclen < datalen ) {
            reclen = datalen; 
        }

        DBFile.writeByte(IS_ACTIVE);
        DBFile.writeInt(datalen);
        DBFile.writeInt(reclen);
        // A live record's next pointer is not followed, so it holds the end marker.
        DBFile.writeLong(DEL_LIST_END);
        DBFile.write(bytes.toByteArray());

        recordCount++;
        // Restores the pointer to just past the new record so sequential reads can continue.
        long fp = DBFile.getFilePointer();
        DBFile.seek(0);
        DBFile.writeLong(recordCount);
        DBFile.seek(fp);

        return pos;
    }

    /**
     * Returns the next live object at or after the current pointer and skips freed records by
     * their slot length. The pointer must sit on a record boundary, for instance after
     * firstRecord. At end of file readByte throws EOFException, and that is how a caller sees the
     * end.
     */
    public Object readObject() throws  IOException , ClassNotFoundException {
        
        while (true) {
            
            byte deleted = DBFile.readByte();
            if (deleted == IS_ACTIVE) {
            
                readPtr = DBFile.getFilePointer() - 1;
                int datalen  = DBFile.readInt();
                int reclen   = DBFile.readInt();
                DBFile.skipBytes(8);
                byte [] data = new byte[datalen];
                DBFile.readFully(data);
                // Skips the unused tail of a reused slot; for example reclen 120 and datalen 100
                // skip 20 bytes, so the pointer lands on the next record.
                int diff = reclen-datalen;
                if (diff > 0) {
                    DBFile.skipBytes(diff);
                }    
                ByteArrayInputStream bytes = new ByteArrayInputStream(data);
                ObjectInputStream istrm = new ObjectInputStream(bytes);
                return istrm.readObject();
                
            } else {

                // For a freed record, skips its data length, reads its slot length, then skips the
                // 8-byte pointer and the whole slot.
                DBFile.skipBytes(4);
                int n = DBFile.readInt();
                DBFile.skipBytes(n+8);

            }

        }

    }

    public long getReadPtr() {

        return readPtr;

    }

    /**
     * Frees the record at pos and writes obj again. delete puts that slot at the head of the
     * delete list, so an object that still fits lands at the same offset. A larger object goes
     * elsewhere, and the caller gets the new offset.
     */
    public long updateObject(Object obj,long pos) throws  IOException {

        seek(pos);
        delete();
        long ptr = writeObject(obj);        // if required means caller updates reference in Index
        return ptr;  
    }
    
    /**
     * Frees the record starting at the current pointer, which must be a record start. A record
     * already freed is left alone, so the count is never decremented twice for it. The slot is
     * pushed onto the front of the delete list.
     */
    public void delete()    throws  IOException {
        
        long pos = DBFile.getFilePointer(); // position of record to delete

        byte deleted = DBFile.readByte();  //delete flag
        
        if (deleted == IS_DELETED) {

            return;

        }

        DBFile.seek(pos);
        DBFile.writeByte(IS_DELETED);                

        DBFile.skipBytes(8);              // skip over own datalen and reclen

        DBFile.writeLong(firstDel);       // write old first deleted
        firstDel = pos;                   // new first deleted

        recordCount--;

        DBFile.seek(0);
        DBFile.writeLong(recordCount);
        DBFile.writeLong(firstDel); 
        DBFile.seek(pos);   // back on the deleted record, so a sequential read goes on after it

    }
    
    /**
     * Skips the 16-byte header so that readObject or skipRecord start at the first record.
     */
    public void firstRecord() throws IOException {   

        DBFile.seek(16); 
        
    }
    
    /**
     * Advances past the record at the current pointer, live or freed: 17 header bytes plus reclen
     * in all.
     */
    public void skipRecord() throws IOException {         
    
        DBFile.skipBytes(5);               // skip over delete flag and datalen
        
        int reclen = DBFile.readInt();
        DBFile.skipBytes(8+reclen);        // Skip over record space

    }

    /**
     * Copies the file at fileName byte by byte to bakUpName while the record file stays open.
     */
    public void createBackup(String bakUpName) throws IOException {
        
        File inputFile   = new File(fileName);
        File outputFile  = new File(bakUpName);
        int c;
        
        FileInputStream in = new FileInputStream(inputFile);
        FileOutputStream out = new FileOutputStream(outputFile);
        
        while ((c = in.read()) != -1) 
        out.write(c);
        
        in.close();
        out.close();

   }

   /**
    * Saves the current file as saveName, then replaces it with the backup and reopens it. Throws
    * an IOException when the backup cannot take the file's name.
    */
   public void useBackup(String bakUpName, String saveName) throws IOException {
        
        File inputFile  = new File(fileName);   // current file
        File outputFile = new File(saveName);
        int c;
        
        FileInputStream in = new FileInputStream(inputFile);
        FileOutputStream out = new FileOutputStream(outputFile);
        
        while ((c = in.read()) != -1) 
        out.write(c);
        
        in.close();
        out.close();                            // copy of current file created
        
        // Closes the open handle before the file under it is deleted and replaced.
        DBFile.close();
        inputFile.delete();                     // saved as saveName above
        File bkName = new File(bakUpName);      // existing backup file
        if (!bkName.renameTo(new File(fileName)))    // backup file now current file
            throw new IOException("cannot rename " + bakUpName + " to " + fileName);
        DBFile =  new RandomAccessFile(fileName,"rw");
        // Reloads recordCount and firstDel from the backup's header.
        checkFile();

   }

   /**
    * Truncates the file called name to zero length, makes it the current file, and writes a fresh
    * header with zero records and an empty delete list.
    */
   public void emptyFile(String name) throws IOException {  // Clear file

        DBFile.close();
        File dmgFile = new File(name);
        FileOutputStream out = new FileOutputStream(dmgFile);  // clear file
        out.close();  
        fileName = name;  
        DBFile =  new RandomAccessFile(name,"rw");
        checkFile();

   }
   
    /**
     * Rewrites every live record into a temporary file in the working directory, with each slot
     * shrunk to its data length. It then puts that file in place of the current one and reopens it
     * with an empty delete list. Records get new offsets, so offsets kept from writeObject no
     * longer point at them.
     */
    public void packFile() throws IOException, Throwable {
        
        
        String tfname = "TMPUOM"+System.currentTimeMillis();
        File tempFile = new File(tfname);
        RandomAccessFile newFile =  new RandomAccessFile(tempFile,"rw");
        newFile.writeLong(recordCount);
        newFile.writeLong(DEL_LIST_END);
        long rCnt = 0;

        // Reading stops when readByte meets end of file, so the EOFException handler is the normal
        // way the method completes.
        DBFile.seek(16);
        
        try {

            while(true)
            {
            
                byte deleted = DBFile.readByte();
                int dataLen  = DBFile.readInt();
                int recLen   = DBFile.readInt();

                if (deleted == IS_DELETED ) {

                    DBFile.skipBytes(8+recLen);
                    continue;

                }

                DBFile.skipBytes(8);
                byte [] data = new byte[dataLen];
                DBFile.readFully(data);
                int diff = recLen-dataLen;
                if (diff > 0 ) {
                    DBFile.skipBytes(diff);
                }

                newFile.writeByte(IS_ACTIVE);
                newFile.writeInt(dataLen);
                // Slot length is set equal to data length, which drops the unused tail of reused
                // slots.
                newFile.writeInt(dataLen);
                newFile.writeLong(DEL_LIST_END);
                newFile.write(data);
                rCnt++;

            }
        }   catch (EOFException eof) {

            newFile.seek(0);
            // Replaces the provisional count written at the start with the number of records
            // actually copied.
            newFile.writeLong(rCnt);
            recordCount = rCnt;
            DBFile.close();
            File toDel =  new File(fileName);
            toDel.delete();
            newFile.close();
            if (!tempFile.renameTo(new File(fileName)))  // the temp file keeps the only copy
                throw new IOException("packed records kept in " + tfname);
            File delTempFile =  new File(tfname);
            delTempFile.delete();
            DBFile =  new RandomAccessFile(fileName,"rw");
            checkFile();
   
            return;
 
        }

   }

    public final FileDescriptor getFD() throws IOException {
        return DBFile.getFD();
    }

    public long getFilePointer() throws IOException {
        return DBFile.getFilePointer();
    }

    public void seek( long pos) throws IOException {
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

    protected void finalize() throws Throwable {
        
        if ( DBFile != null) {
            DBFile.close();
        }

    }

    /**
     * Callback type that receives a record position and its object.
     */
    public static interface ObjectDBCallBack {

        public void compactNotify(long position, Object object);

    }

}
