package utility;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that keeps the text of a field to a fixed number of characters.
 */
public class MFTextFieldLimit extends PlainDocument {

	private int limit;

	/**
	 * The limit counts characters; 0 or less refuses every insert.
	 */
	public MFTextFieldLimit(int limit) {
		super();
		this.limit = limit;
	}

	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {
		if (str == null) return;
		// Only the part of str that still fits is inserted, so pasted text is cut at the limit.
		int room = limit - getLength();
		if (room <= 0) return;
		// For example, limit 10 with 7 characters present: pasting "abcdef" inserts "abc".
		// Removals are never limited.
		if (str.length() > room) str = str.substring(0, room);
		super.insertString(offset, str, attr);
	}
}
