/*
 * Makes sure a license number is on record before the program goes on, keeping the number in a
 * serialized record in the working-directory file dlc.mfd. The static vgo call runs doCk on the
 * single instance. doCk loads the record, and if the number is blank it loads a bundled key and
 * checks up to five typed entries through CereaItem. A match is stored in the record, copied into
 * Mealform5.licenseNo and written back to the file; with no match the process exits.
 */
package components;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

import javax.crypto.SecretKey;
import javax.swing.JOptionPane;

          class CereaCk {

    /**
     * Created eagerly when the class loads; the constructor is private, so vgo is the only way in.
     */
    private static CereaCk cck = new CereaCk();

    private CereaCk() {
    }

    private void doCk() {
        CereaObj reg = null;
        boolean lcFound = false;

        // Any read failure, including a missing or unreadable file, lands in the catch and gives a
        // fresh record with an empty number, which then triggers the prompt below.
        try {
            ObjectInputStream regIn = new ObjectInputStream(new FileInputStream("dlc.mfd"));
            reg = (CereaObj) regIn.readObject();
            regIn.close();
        } catch (Exception ex) {
            reg = new CereaObj();
        }

        // Published before the check, so a number already saved in the file is visible to the rest
        // of the program without prompting.
        Mealform5.licenseNo = reg.getLicNo();

        if ((Mealform5.licenseNo == null) || (Mealform5.licenseNo.trim().length() < 1)) {
            InputStream in = null;
            SecretKey key = null;
            try {
                URL keyUrl = this.getClass().getResource("/components/rkey.mfd");
                ObjectInputStream keyIn = new ObjectInputStream(keyUrl.openStream());
                // If the key cannot be loaded, key stays null and is still passed to CereaItem.
                key = (SecretKey)keyIn.readObject();
                keyIn.close();
            } catch (Exception ex) {
                System.out.println("KEY FILE ERROR");
            }
            CereaItem reader = new CereaItem(key);
            try {
                URL vUrl = this.getClass().getResource("/components/vdt1a.mfd");
                int i = 0;
                int result = -1;
                JOptionPane job = new JOptionPane();
                // Each pass reopens the bundled resource, because readObj consumes the stream it
                // is given.
                while (i < 5) {
                    i++;
                    in = vUrl.openStream();
                    String licNo = job.showInputDialog(null, "Please Enter License No.", "REGISTRATION", JOptionPane.INFORMATION_MESSAGE);
                    if (licNo != null && licNo.length() > 0)
                        result = reader.readObj(in, licNo);
                        // Only the readObj call depends on the input check above. A cancelled or
                        // empty entry leaves result at -1, so it falls into the failure branch and
                        // uses up one of the five tries.
                        if (result == 1){
                            reg.setLicNo(licNo);
                            lcFound = true;
                            // Setting i to 5 is how the loop is ended on success.
                            i = 5;
                        } else {
                            if (i < 5){
                              int answer = job.showConfirmDialog(null,"Would you like to Try Again?", "INVALID SERIAL NUMBER", JOptionPane.YES_NO_OPTION);
                              // In JOptionPane, 1 is NO_OPTION, so answering No ends the loop;
                              // closing the dialog returns -1 and allows another try.
                              if ( answer == 1) i = 5;
                            }
                            else
                              job.showMessageDialog(null,"PLEASE CONTACT... Support@vendor.example", "INVALID SERIAL NUMBER", JOptionPane.ERROR_MESSAGE);
                        }
                     if (in != null)//always close
                        in.close();
                }
          }
            catch (FileNotFoundException fnfe) {
                System.err.println("File not Found: ");
            }
            catch (IOException ioe2) {
                ioe2.printStackTrace();
            }
            finally {
                try {
                    if (in != null)
                        in.close();
                }
                catch (IOException ioe) {
                }
             }
             // Reached on failure, cancellation or an I/O error; without a match the process ends
             // here and nothing is saved.
             if (!lcFound) System.exit(0);

            Mealform5.licenseNo = reg.getLicNo();
            try {
                // Saving the record means that on the next start the number is read from the file
                // and the prompt is skipped.
                ObjectOutputStream regOut = new ObjectOutputStream(
                                                     new FileOutputStream("dlc.mfd"));
                regOut.writeObject(reg);
                regOut.close();
            } catch (IOException ex) {
                System.out.println("could not write LICENSE FILE");
            }
        }
    }


    /**
     * Entry point for other classes in the package; it runs the whole check synchronously on the
     * calling thread.
     */
    protected static void vgo() {
        cck.doCk();
    }

   private static class CereaObj  implements Serializable {

        private String instID = "";
        private String licNo = "";

        private CereaObj() {
        }

        private String getInstID() {
            return instID;
        }

        private void setInstID(String id) {
            instID = id;
        }

        private String getLicNo() {
            return licNo;
        }

        private void setLicNo(String no) {
            licNo = no;
        }
    }
}
