/*
 * Draws the whole image shrunk to the 200-pixel bar and, on every paint, frames in red the part of
 * the image that is in view between the bars. The frame comes from the frame's current offset and
 * times.
 */
package imageviewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * The left bar: the whole image at the bar's width, with a rectangle round the part of the image
 * that the frame shows between the two bars.
 */
public class LeftPanel extends JPanel{

	public LeftPanel(Image image){
		this.image = image;
		setBounds(0, 0, 200, screenHeight);
	}

	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		// Bar pixels per image pixel, e.g. 200/4000 = 0.05; the height keeps the aspect, 3000*0.05
		// = 150.
		double scale = 200.0/image.getWidth(this);
		int height = (int)(image.getHeight(this)*scale);
		g.drawImage(image, 0, 0, 200, height, this);

		// screen pixels over times are image pixels, and those times scale are bar pixels
		double times = iv.passTimesValue();
		// E.g. panel at (200,0), times 0.125, 1280x964 area: x 0, y 0, width 880*8*0.05 = 352,
		// height 964*8*0.05 = 385.
		Rectangle view = new Rectangle((int)((200-iv.passImagePanelX())/times*scale), (int)(-iv.passImagePanelY()/times*scale),
				(int)((screenWidth-400)/times*scale), (int)(screenHeight/times*scale));
		// Clipping keeps the frame on the picture when the view is larger than the image:
		// (0,0,352,385) becomes (0,0,200,150).
		view = view.intersection(new Rectangle(0, 0, 200, height));
		g.setColor(Color.red);
		// Drawing at width-1 and height-1 keeps the right and bottom edges inside the clipped
		// area.
		g.drawRect(view.x, view.y, view.width-1, view.height-1);
	}

	private Image image;
	private ImageViewer iv = new ImageViewer();
	private int screenWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	private int screenHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()-60;
}
