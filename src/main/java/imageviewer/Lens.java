/*
 * Every Lens shares side, scale and the instance on screen. Because of this, setLensPara called
 * through any instance resizes and moves the lens that is shown. resetLocation adds that lens to
 * the image panel the first time it is placed.
 */
package imageviewer;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * The magnifier. It lies in the image panel, centred on the pointer, and draws the part of the
 * image under the pointer at its scale: 1.0 draws the image's own pixels. Its side and scale are
 * shared, so a new Lens() can change the lens on screen. It has no mouse listener, so the image
 * panel keeps getting the mouse events over it.
 */
public class Lens extends JPanel{

	public Lens(){

	}

	/**
	 * The lens of a new image, hidden until the magnifier is opened.
	 */
	public Lens(Image image){
		this.image = image;
		// Resets the shared side, so resetLocation gives the lens zero bounds until it is opened.
		side = 0;
		lensOnScreen = this;
	}

	/**
	 * Takes the frame's lens width and factor.
	 */
	public void resetLensPara(){
		setLensPara(iv.passLensWidth(), iv.passLensMFactor());
	}

	public void setLensPara(int width, double factor){
		side = width;
		scale = factor;
		// Acts on lensOnScreen and not on this object, so a throwaway Lens still reaches the lens
		// that is shown.
		lensOnScreen.resetLocation();
	}

	public void resetLocation(){
		if (getParent() == null){
			iv.passImagePanel().add(this);
		}
		setBounds(iv.passMouseX()-side/2, iv.passMouseY()-side/2, side, side);
		repaint();
	}

	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		// Pointer position over times gives the image pixel under it, e.g. 220/0.125 = 1760.
		int x = (int)(iv.passMouseX()/iv.passTimesValue());
		int y = (int)(iv.passMouseY()/iv.passTimesValue());
		// Half the source square in image pixels: side 256 at scale 0.25 gives 512, so 1024 image
		// pixels fill 256 lens pixels.
		int half = (int)(side/scale/2);
		g.drawImage(image, 0, 0, side, side, x-half, y-half, x+half, y+half, this);
		g.drawRect(0, 0, side-1, side-1);
	}

	private Image image;
	private ImageViewer iv = new ImageViewer();
	private static Lens lensOnScreen;
	private static int side = 0;
	private static double scale = 1.0;
}
