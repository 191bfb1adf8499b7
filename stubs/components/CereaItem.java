package components;

import java.io.InputStream;

import javax.crypto.SecretKey;

/**
 * STAND-IN for the licence-number reader that CereaCk calls. The real reader and its data are not
 * part of this source tree; this one reads and decodes nothing and refuses every number, so the
 * licence check stays in force (only the demo runs).
 */
public class CereaItem {

    public CereaItem(SecretKey key) {
    }

    /**
     * Always refuses: 1 would mean a valid licence number.
     */
    public int readObj(InputStream in, String licNo) {
        return 0;
    }
}
