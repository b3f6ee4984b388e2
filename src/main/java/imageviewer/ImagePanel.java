/*
 * Shows the image at the frame's zoom: resetSize takes the panel's size from the image and the
 * frame's times, and paintComponent stretches the image over that size, so the two always agree.
 */
package imageviewer;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * The image, drawn at the frame's times and placed at the frame's offset. The zoom code sizes it
 * with resetSize and moves it with setLocation.
 */
public class ImagePanel extends JPanel{

	public ImagePanel(Image image){
		this.image = image;
		// image must be set before this call because resetSize reads its width; iv already has its
		// value from the field initializer.
		setStartValue();
	}

	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		// Scales the whole image into the panel's current bounds, so after a zoom only the size
		// has to change.
		g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}

	/**
	 * Sizes the panel to the image times the current times.
	 */
	public void resetSize(){
		// Truncates, e.g. 4000x3000 at 0.125 gives 500x375.
		setSize((int)(image.getWidth(this)*iv.passTimesValue()), (int)(image.getHeight(this)*iv.passTimesValue()));
	}

	public int passImageWidth(){return getWidth();}
	public int passImageHeight(){return getHeight();}

	/**
	 * Puts the panel back to its start size and offset, read from the frame after flush.
	 */
	public void setStartValue(){
		resetSize();
		setLocation(iv.passImagePanelX(), iv.passImagePanelY());
	}

	private Image image;
	private ImageViewer iv = new ImageViewer();
}
