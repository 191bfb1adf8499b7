package components;

import javax.swing.JPanel;

public class DiaryPanel extends JPanel {
}
