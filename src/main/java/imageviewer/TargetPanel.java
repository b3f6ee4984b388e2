/*
 * Reads the target from RightPanel's static point on each paint, so a repaint is enough to show a
 * new target.
 */
package imageviewer;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * The target picture in the right bar: the image round the target point at full size, one image
 * pixel to one screen pixel. It joins the right bar itself.
 */
public class TargetPanel extends JPanel{

	public TargetPanel(Image image){
		this.image = image;
		setBounds(10, 10, 180, 180);
		// The frame's right bar must already exist when this panel is built.
		new ImageViewer().passRightPanel().add(this);
	}

	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		// Centres a source square of the panel's size on the target: 1000,800 with 180 pixels
		// copies image pixels 910 to 1090 and 710 to 890.
		int x = RightPanel.passTargetX()-getWidth()/2;
		int y = RightPanel.passTargetY()-getHeight()/2;
		g.drawImage(image, 0, 0, getWidth(), getHeight(), x, y, x+getWidth(), y+getHeight(), this);
	}

	private Image image;
}
