package components;

import javax.swing.JPanel;

public class AnalysisPanel extends JPanel {
}
