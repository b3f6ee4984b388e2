/*
 * A notice window that closes itself: a one-shot Swing timer disposes it two seconds after it is
 * constructed.
 */
package imageviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Says that the image is loading and closes itself after a short pause.
 */
public class LoadMessage extends JFrame implements ActionListener{

	public LoadMessage(String name){
		super(name);
		add(new JLabel("The image is loading, please wait.", JLabel.CENTER));
		Timer timer = new Timer(2000, this);
		// Without this line the timer would fire every 2000 ms and call dispose again each time.
		timer.setRepeats(false);
		timer.start();
	}

	public void actionPerformed(ActionEvent event){
		dispose();
	}
}
