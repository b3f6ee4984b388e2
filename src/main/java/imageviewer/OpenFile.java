/*
 * The dialog runs and blocks inside the constructor, so passImageFile has its answer once
 * construction returns; after a cancel that answer is null.
 */
package imageviewer;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Asks for an image file in a modal file chooser and loads the image fully, so that its width
 * and height can be read at once. Cancel leaves no image.
 */
public class OpenFile extends JFileChooser{

	public OpenFile(String title){
		super(System.getProperty("user.dir"));
		setDialogTitle(title);
		if (showOpenDialog(null) == APPROVE_OPTION){
			image = new ImageIcon(getSelectedFile().getPath()).getImage();
		}
	}

	public Image passImageFile(){return image;}

	private Image image;
}
