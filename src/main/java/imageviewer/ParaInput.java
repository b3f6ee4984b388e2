/*
 * A two-field form that its subclasses reuse: they pass their own labels through the protected
 * constructor and override apply, while actionPerformed keeps the parse-or-beep handling for all
 * of them.
 */
package imageviewer;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The Set target window: the target's x and y in image pixels become the right bar's target point.
 * A field that is not a number beeps and changes nothing.
 */
public class ParaInput extends JFrame implements ActionListener{

	public ParaInput(String name){
		this(name, "Target x", "Target y");
	}

	protected ParaInput(String name, String firstLabel, String secondLabel){
		super(name);
		// Three rows of two cells: label and field, label and field, then the Set button and one
		// empty cell.
		setLayout(new GridLayout(3, 2));
		add(new JLabel(firstLabel));
		add(first);
		add(new JLabel(secondLabel));
		add(second);
		add(set);
		set.addActionListener(this);
	}

	public void actionPerformed(ActionEvent event){
		try {
			apply(first.getText().trim(), second.getText().trim());
			// Reached only when apply returns, so a bad value leaves the window open for another
			// try.
			dispose();
		} catch (NumberFormatException e){
			Toolkit.getDefaultToolkit().beep();
		}
	}

	protected void apply(String x, String y){
		// Both numbers are parsed before setTarget runs, so a blank or bad field changes neither
		// coordinate.
		RightPanel.setTarget(Integer.parseInt(x), Integer.parseInt(y));
		if (iv.passRightPanel() != null){// set before an image is open, it waits for the next
			iv.passRightPanel().repaint();
		}
	}

	private ImageViewer iv = new ImageViewer();
	private JTextField first = new JTextField();
	private JTextField second = new JTextField();
	private JButton set = new JButton("Set");
}
