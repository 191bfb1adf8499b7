/*
 * A list that turns a double-click, or releasing Enter, on a single selected item into an action
 * event whose command string is that item's toString; the mouse and key listeners added in the
 * constructor both call the one stored listener.
 */
package utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

public class MFJList extends JList {
    /**
     * Holds at most one listener; addActionListener replaces any earlier one, and while it is null
     * both handlers return at once.
     */
    private ActionListener al;
    
    public MFJList(){
        super();
        
        this.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent me){
                if (al==null) return;
              
                Object ob[]=MFJList.this.getSelectedValues();
                // Nothing fires when zero or several items are selected, so the command always
                // names exactly one item.
                if (ob.length!=1) return;
              
                if (me.getClickCount()==2){
                    al.actionPerformed(new ActionEvent(MFJList.this,ActionEvent.ACTION_PERFORMED,ob[0].toString()));
                    me.consume();
                }
            }
        });
        this.addKeyListener(new KeyAdapter(){
            public void keyReleased(KeyEvent ke){
                if (al==null) return;

                Object ob[]=MFJList.this.getSelectedValues();
                if (ob.length!=1) return;

                if (ke.getKeyCode()==KeyEvent.VK_ENTER){
                    al.actionPerformed(new ActionEvent(MFJList.this,ActionEvent.ACTION_PERFORMED,ob[0].toString()));
                    ke.consume();
                }
            }
        });
        setSelectedIndex(0);
    }

    public void addActionListener(ActionListener al){
        this.al=al;
    }
}
