package utility;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class MFJComboBox extends JComboBox { 
    
    int charCnt;
    String hTxt;
    String content;
    int cnt;
    
    boolean restart=false;
    
    public MFJComboBox(Vector items,int ch){
        super(items);
        charCnt=ch;
        setKeySelectionManager(new MFKeySelectionManager());
        content="";
    }

    public MFJComboBox(ComboBoxModel items,int ch){
        super(items);
        charCnt=ch;
        setKeySelectionManager(new MFKeySelectionManager());
        content="";
    }
    
    // this implements the change in the selection
    class MFKeySelectionManager implements KeySelectionManager {
        public int selectionForKey(char aKey, ComboBoxModel aModel) {
            int idx=-1;
            
            // Enter clears the typed prefix and selects nothing.
            if(aKey=='\n'){
                content="";
                return -1;
            }
            // Keystrokes build up a prefix; when the longer prefix matches nothing, the search
            // starts again from this key alone (see below), so a new search needs no Enter.
            if(content.length()>0){
                content=content+String.valueOf(aKey);
            }else{
                content=String.valueOf(aKey);
            }
            try{
              for (int i=0;i<aModel.getSize();i++) { 
                  String mStr=aModel.getElementAt(i).toString();
                  // The match is a case-insensitive prefix; the first matching item is picked.
                  if (mStr.toUpperCase().startsWith(content.toUpperCase())) {
                      idx=i;
                      break;
                  } 
              }
            }catch(Exception ie){
                System.out.println("error happened");
                idx=-1;
            }
            if(idx==-1 && content.length()>1){
                content="";
                return selectionForKey(aKey, aModel);
            }
            return idx;
        }
    }


}
