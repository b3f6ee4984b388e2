/*
 * Static helpers for the test classes, built around one frame and one Robot. Clicks, keys and
 * pointer moves are real input through Robot, while the file chooser, text fields and painting are
 * handled by direct calls on the event thread. Every step ends with idle, so the next assertion
 * sees a settled screen. Pictures are checked by turning a pixel colour back into the image
 * coordinates that the generated images encode.
 */
package imageviewer;

import static org.junit.Assert.fail;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user does, under Xvfb: the start, menus, file choosers, clicks and keys.
 * The test images encode each pixel's own x and y in its colour, so a pixel on screen tells which
 * image pixel it shows.
 */
class Driver {

	static ImageViewer frame;
	static Robot robot;

	static ImageViewer start() throws AWTException {
		robot = new Robot();
		// Main.main returns once the frame is built, and the frame is then read back from Main.
		Main.main(new String[0]);
		frame = Main.passImageViewer();
		idle();
		return frame;
	}

	/** Back to the start after a test, through the frame's own flush. */
	static void backToTheStart() throws Exception {
		if (frame.passImagePanel() != null){
			// Runs flush on the event thread and waits until it has finished.
			SwingUtilities.invokeAndWait(frame::flush);
		}
	}

	static void idle(){
		// Waits for the event queue, lets timers and repaints run for 150 ms, then waits again for
		// any events they posted.
		robot.waitForIdle();
		robot.delay(150);
		robot.waitForIdle();
	}

	static void menu(String menu, String label){
		for (int m = 0; m<frame.getMenuBar().getMenuCount(); m++){
			Menu items = frame.getMenuBar().getMenu(m);
			for (int n = 0; n<items.getItemCount(); n++){
				MenuItem item = items.getItem(n);
				if (items.getLabel().equals(menu) && item.getLabel().equals(label)){
					// Posts the item's action event straight to the queue, so no menu has to open
					// on screen; both labels must match exactly.
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
					idle();
					return;
				}
			}
		}
		fail("no menu item " + menu + " > " + label);
	}

	/** Picks the file in the open file chooser and approves it. */
	static void choose(File file) throws Exception {
		// The chooser's dialog must carry the title Open; approveSelection closes it and lets the
		// code blocked on it go on.
		JFileChooser chooser = find(window("Open"), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		idle();
	}

	static void open(File image) throws Exception {
		menu("File", "Open image file");
		choose(image);
	}

	/** The showing window with this title; fails after five seconds. */
	static Window window(String title){
		// Polls every 100 ms, 50 times; fail throws, so the null return below is never reached.
		for (int wait = 0; wait<50; wait++, robot.delay(100)){
			if (showing(title) != null){
				return showing(title);
			}
		}
		fail("no window " + title);
		return null;
	}

	static Window showing(String title){
		for (Window w : Window.getWindows()){
			// Only frames and dialogs have titles here; other windows give null and never match.
			String shown = w instanceof Frame ? ((Frame)w).getTitle() : w instanceof Dialog ? ((Dialog)w).getTitle() : null;
			if (w.isShowing() && title.equals(shown)){
				return w;
			}
		}
		return null;
	}

	/** Waits up to five seconds for the window to close. */
	static boolean gone(String title){
		for (int wait = 0; wait<50 && showing(title) != null; wait++){
			robot.delay(100);
		}
		idle();
		return showing(title) == null;
	}

	/** Types the texts into the window's text fields, in their order. */
	static void fill(Container window, String... texts) throws Exception {
		Vector<JTextField> fields = new Vector<>();
		// Looks only at direct children of the content pane, where ParaInput puts its fields; the
		// window must be a JFrame.
		for (Component c : ((JFrame)window).getContentPane().getComponents()){
			if (c instanceof JTextField){
				fields.add((JTextField)c);
			}
		}
		SwingUtilities.invokeAndWait(() -> {
			for (int n = 0; n<texts.length; n++){
				fields.get(n).setText(texts[n]);
			}
		});
	}

	static <T> T find(Container container, Class<T> type){
		for (Component c : container.getComponents()){
			// Depth-first in component order; a matching component is returned before any match
			// inside it.
			T inner = c instanceof Container ? find((Container)c, type) : null;
			if (type.isInstance(c) || inner != null){
				return type.isInstance(c) ? type.cast(c) : inner;
			}
		}
		return null;
	}

	static void press(Container container, String text){
		for (Component c : container.getComponents()){
			// Clicks every matching button in the tree, each with a real left click at its centre.
			if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())){
				click(c, c.getWidth()/2, c.getHeight()/2, InputEvent.BUTTON1_DOWN_MASK);
			}else if (c instanceof Container){
				press((Container)c, text);
			}
		}
	}

	static void move(Component c, int x, int y){
		// Turns component coordinates into screen coordinates, so the component must be showing.
		Point p = c.getLocationOnScreen();
		robot.mouseMove(p.x+x, p.y+y);
		idle();
	}

	static void click(Component c, int x, int y, int button){
		move(c, x, y);
		robot.mousePress(button);
		robot.mouseRelease(button);
		idle();
	}

	/** Button n at the foot of the left bar: the magnifier, zoom in, zoom out. */
	static JButton button(int n){return (JButton)frame.getLayeredPane().getComponent(n);}

	static void clickButton(int n){
		click(button(n), 25, 25, InputEvent.BUTTON1_DOWN_MASK);
	}

	/** Gives the frame the focus with a click on the left bar, as a user would, then types. */
	static void type(int... keys){
		// The point 100,400 lies in the left bar, below its 150-pixel-high picture of a 4000x3000
		// image.
		click(frame.getContentPane(), 100, 400, InputEvent.BUTTON1_DOWN_MASK);
		typeOnly(keys);
	}

	static void typeOnly(int... keys){
		for (int key : keys){
			robot.keyPress(key);
			robot.keyRelease(key);
			idle();
		}
	}

	/** The image pixel, x and y, that a colour of a test image stands for. */
	static int[] pixel(int rgb){
		Color c = new Color(rgb);
		// Reverses image(): red and green hold the low 8 bits of x and y, and blue's high and low
		// nibbles hold their top 4 bits. E.g. red 232, green 32, blue 0x33 give 3*256+232 = 1000
		// and 3*256+32 = 800.
		return new int[]{(c.getBlue()>>4)<<8 | c.getRed(), (c.getBlue()&15)<<8 | c.getGreen()};
	}

	/** The image pixel that the screen shows at (x, y) of the component. */
	static int[] onScreen(Component c, int x, int y){
		Point p = c.getLocationOnScreen();
		// Reads the real screen, so any window covering the component is read instead; paint
		// avoids this.
		return pixel(robot.getPixelColor(p.x+x, p.y+y).getRGB());
	}

	/** The component as it paints itself. */
	static BufferedImage paint(JComponent c) throws Exception {
		BufferedImage shot = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints on the event thread into an off-screen image, so windows on top do not matter.
		SwingUtilities.invokeAndWait(() -> c.paint(shot.getGraphics()));
		return shot;
	}

	static File image(String name, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x<width; x++){
			for (int y = 0; y<height; y++){
				// 12 bits per coordinate keep sides up to 4096 apart; 4000x3000 fits.
				image.setRGB(x, y, new Color(x&255, y&255, (x>>8)<<4 | y>>8).getRGB());
			}
		}
		File file = new File(name).getAbsoluteFile();
		ImageIO.write(image, "png", file);
		return file;
	}

	static Vector log(){return ImageViewer.passUserAction();}
	/**
	 * Assumes the list is not empty and holds Strings.
	 */
	static String lastLog(){return (String)log().lastElement();}
}
