/*
 * The target point is static, so it outlives any one bar. Set target can store it before a bar
 * exists. A new bar shows the point set last unless the three-argument constructor replaces it.
 */
package imageviewer;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * The right bar at the frame's right edge. It holds the target point, in image pixels, that the
 * target panel inside it shows.
 */
public class RightPanel extends JPanel{

	/**
	 * Keeps the target point set last, by Set target or by an earlier image.
	 */
	public RightPanel(Image image){
		setLayout(null);// the target panel places itself
		// Screen width minus 200 puts the bar flush at the right edge; the height is the screen
		// height less 60.
		setBounds((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth()-200, 0, 200, (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight()-60);
	}

	public RightPanel(Image image, int x, int y){
		this(image);
		setTarget(x, y);
	}

	public static void setTarget(int x, int y){
		targetX = x;
		targetY = y;
	}
	public static int passTargetX(){return targetX;}
	public static int passTargetY(){return targetY;}

	private static int targetX = 0;
	private static int targetY = 0;
}
