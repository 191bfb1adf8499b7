package components;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import utility.UomConversion;

    /******************************************************************************
     * UomTblEditor
     *    creates a button in a table cell that when clicked by the mouse
     *    will pop up a dialog that allows the user to select a particular UOM
     *****************************************************************************/
    public class UomTblEditor extends AbstractCellEditor
    implements TableCellEditor, ActionListener {
    String currentUom;
    JButton button;
    JFrame uomFrame;
    JOptionPane uomPane;
    private JDialog uomDialog;
    ImageIcon icon;
    protected static final String EDIT = "edit";
    
       /**
        * The frame is only an owner for the input dialog; closing it hides it rather than
        * disposing it, so the same frame can be reused.
        */
       public UomTblEditor() {
        button = new JButton();
        button.setActionCommand(EDIT);
        button.addActionListener(this);
        button.setBorderPainted(false);
        currentUom = "";
        this.uomFrame = new JFrame();
        this.uomFrame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                 uomFrame.setVisible(false);
            }
        });
        icon = null;
         
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the button's own "edit" command opens the dialog; any other action is ignored.
        if (EDIT.equals(e.getActionCommand())) {
            //The user has clicked the cell, so
            //bring up the dialog.
            button.setText(currentUom);
            this.uomPane = new JOptionPane();
            // showInputDialog returns null when the user cancels, so the cell value may become
            // null. The choices come from the UOMs allowed for the current one.
            currentUom = (String)JOptionPane.showInputDialog(uomFrame, "Select UOM",
                  "UOM Dialog", JOptionPane.PLAIN_MESSAGE, null,
                  UomConversion.getItemUoms(currentUom), "");
            //Make the renderer reappear.
            fireEditingStopped();
         }
    }

    //Returns the UOM chosen in the dialog.
    @Override
    public Object getCellEditorValue() {
        return currentUom;
    }

    //Implement the one method defined by TableCellEditor.
    @Override
    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {
        // Keeps the cell's value so the dialog can offer UOMs for it; a non-String value throws
        // ClassCastException.
        currentUom = (String)value;
        return button;
    }
 }
