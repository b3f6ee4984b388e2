/*
 * A prompt window with one button whose only effect is to close it; nothing here blocks or
 * notifies anyone.
 */
package imageviewer;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Covers the frame while a batch image is shown until the user is ready.
 */
public class ReadyCheck extends JFrame implements ActionListener{

	public ReadyCheck(String name){
		super(name);
		// GridBagLayout with default constraints centres the label and the button side by side.
		setLayout(new GridBagLayout());
		add(new JLabel("Are you ready to search for the target?  "));
		add(ready);
		ready.addActionListener(this);
	}

	public void actionPerformed(ActionEvent event){
		dispose();
	}

	private JButton ready = new JButton("Ready");
}
