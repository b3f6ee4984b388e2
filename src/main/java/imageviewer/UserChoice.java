/*
 * Each press copies the frame's action list before adding its own line. Writing is incremental:
 * lastWritten holds the last line written, matched by identity, so each confirm appends only the
 * lines after it.
 */
package imageviewer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The window that shows a picked target, to confirm or take back. Each press adds its line to this
 * class's action list, which the frame adopts through checkVector. Confirm appends the lines not
 * yet written to userAction.txt and, in a batch, moves the start's frame on to the next image.
 */
public class UserChoice extends JFrame implements ActionListener{

	public UserChoice(){

	}

	public UserChoice(String name){
		super(name);
		ImageViewer iv = new ImageViewer();
		setLayout(new GridLayout(3, 1));
		// Pointer position over times, e.g. 100 at 0.125 shows 800.
		add(new JLabel("x " + (int)(iv.passMouseX()/iv.passTimesValue()) + "  y " + (int)(iv.passMouseY()/iv.passTimesValue()), JLabel.CENTER));
		add(confirm);
		add(cancel);
		confirm.addActionListener(this);
		cancel.addActionListener(this);
	}

	public void actionPerformed(ActionEvent event){
		ImageViewer iv = Main.passImageViewer();
		userAction = new Vector(ImageViewer.passUserAction());
		dispose();
		if (event.getSource().equals(cancel)){
			userAction.addElement(ImageViewer.getDate() + " cancel_target");
			return;
		}
		userAction.addElement(ImageViewer.getDate() + " confirm_target " + iv.passCurrentImageNumber());
		iv.checkVector();
		// the lines after the one written last, when it is still in the list; else all of them
		int line = 0;
		for (int n = 0; n<userAction.size(); n++){
			if (userAction.get(n) == lastWritten){
				line = n+1;
			}
		}
		try (PrintWriter out = new PrintWriter(new FileWriter("userAction.txt", true))){
			for (; line<userAction.size(); line++){
				out.println(userAction.get(line));
			}
			// Moved only after printing; if the file cannot be opened, the same lines are tried
			// again at the next confirm.
			lastWritten = userAction.lastElement();
		} catch (IOException e){
			e.printStackTrace();
		}
		// in a batch: the next image, or an empty frame after the last
		int next = iv.passCurrentImageNumber();
		// Number 0 leaves the frame as it is. In a batch, number n of the image just confirmed is
		// also the index of the next path: after image 1 of two, path 1 is shown; after image 2,
		// path 2 is null and the frame stays empty.
		if (next>0){
			iv.flush();
			if (next<500 && new OpenBatchFile().passFilePath()[next] != null){
				iv.displayBatchImage();
			}
		}
	}

	public Vector passUserAction(){return userAction;}

	private JButton confirm = new JButton("Confirm");
	private JButton cancel = new JButton("Cancel");
	private static Vector userAction = new Vector();
	private static Object lastWritten;
}
