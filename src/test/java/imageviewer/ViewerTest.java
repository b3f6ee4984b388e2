/*
 * Each test opens an image when it needs one, on the frame made once for the class, and returns to
 * the start afterwards. Positions are checked through panel bounds and through decoded screen or
 * painted pixels. Exit is caught by a security manager so the test run survives. Key zoom is
 * followed through the frame's buffer count, times and action log.
 */
package imageviewer;

import static imageviewer.Driver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import java.util.Arrays;
import java.util.Vector;


import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start, opening and closing an image, exit and zoom, on the frame that the start makes. The
 * zoom figures are those of the README's 1280x1024 screen.
 */
public class ViewerTest {

	static ImageViewer frame;
	static File image;
	/**
	 * Frame, bar and zoom figures all follow from this size.
	 */
	static Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

	@BeforeClass
	public static void start() throws Exception {
		image = image("viewer.png", 4000, 3000);
		frame = Driver.start();
	}

	@After
	public void reset() throws Exception {
		backToTheStart();
	}

	static String labels(int menu){
		String labels = "";
		for (int n = 0; n<frame.getMenuBar().getMenu(menu).getItemCount(); n++){
			labels += frame.getMenuBar().getMenu(menu).getItem(n).getLabel() + ",";
		}
		return labels;
	}

	@Test
	public void startShowsTheScreenSizedFrameWithMenusAndButtons(){
		// The frame fills the screen width, with a height 60 less than the screen's.
		assertEquals(new Dimension(screen.width, screen.height-60), frame.getSize());
		assertEquals("File", frame.getMenuBar().getMenu(0).getLabel());
		// "-" marks a menu separator.
		assertEquals("Open image file,Close image file,-,Open batch file,-,Exit,", labels(0));
		assertEquals("Tool", frame.getMenuBar().getMenu(1).getLabel());
		assertEquals("Set target,Open Mag lens,Close Mag lens,Set lens property,", labels(1));
		for (int n = 0; n<3; n++){
			assertTrue(button(n).isShowing());
		}
	}

	@Test
	public void ctrlOShowsTheImageAtOneEighthWithBothBars() throws Exception {
		// With no keys, type only clicks the left bar to give the frame focus before Ctrl+O.
		type();
		robot.keyPress(KeyEvent.VK_CONTROL);
		robot.keyPress(KeyEvent.VK_O);
		robot.keyRelease(KeyEvent.VK_O);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		choose(image);

		ImagePanel panel = frame.passImagePanel();
		// 4000x3000 at 0.125 is 500x375, placed right of the 200-pixel left bar.
		assertEquals(new Rectangle(200, 0, 500, 375), panel.getBounds());
		// Panel centre 250,187 over 0.125 is image pixel 2000,1496; 8 allows for scaling.
		int[] shown = onScreen(panel, 250, 187);
		assertEquals(2000, shown[0], 8);
		assertEquals(1496, shown[1], 8);

		LeftPanel left = find(frame.getContentPane(), LeftPanel.class);
		assertEquals(new Rectangle(0, 0, 200, screen.height-60), left.getBounds());
		// the whole image is in view: the rectangle runs round the whole 200x150 picture
		assertEquals(Color.red.getRGB(), paint(left).getRGB(100, 149));
		assertEquals(screen.width-200, frame.passRightPanel().getX());
		assertTrue(find(frame.passRightPanel(), TargetPanel.class).isShowing());
		// the buttons stay above the left bar while the bars are repainted on each mouse move
		move(panel, 100, 100);
		move(panel, 120, 100);
		for (int n = 0; n<3; n++){
			Point at = button(n).getLocationOnScreen();
			// Compares the screen with the button's own painting, so a bar painted over a button
			// shows a different colour.
			assertEquals(paint(button(n)).getRGB(25, 25), robot.getPixelColor(at.x+25, at.y+25).getRGB());
		}
	}

	@Test
	public void closeTakesAwayTheImageAndBothBars() throws Exception {
		open(image);
		menu("File", "Close image file");
		assertEquals(0, frame.getContentPane().getComponentCount());
		// The right bar itself stays, without its target panel.
		assertEquals(0, frame.passRightPanel().getComponentCount());
	}

	@Test
	public void exitCtrlXAndClosingTheWindowEndTheProgram(){
		Vector<Integer> exits = new Vector<>();
		// checkExit records the status and throws, so System.exit fails and the test run
		// continues; checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager(){
			public void checkPermission(Permission permission){}
			public void checkExit(int status){
				exits.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			menu("File", "Exit");
			type();
			robot.keyPress(KeyEvent.VK_CONTROL);
			robot.keyPress(KeyEvent.VK_X);
			robot.keyRelease(KeyEvent.VK_X);
			robot.keyRelease(KeyEvent.VK_CONTROL);
			idle();
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			idle();
		} finally {
			// Restored in finally so later tests run without the manager.
			System.setSecurityManager(null);
		}
		// One exit with status 0 each for Exit, Ctrl+X and closing the window.
		assertEquals(Arrays.asList(0, 0, 0), exits);
	}

	@Test
	public void zoomButtonsKeepTheCentre() throws Exception {
		open(image);
		clickButton(1);
		assertEquals(0.25, frame.passTimesValue(), 0);
		// The panel centre, 450,187, stays put: 1000 wide around 450 starts at -50, 750 high
		// around 187.5 starts at -187.
		assertEquals(new Rectangle(-50, -187, 1000, 750), frame.passImagePanel().getBounds());
		clickButton(2);
		assertEquals(0.125, frame.passTimesValue(), 0);
		assertEquals(new Rectangle(200, 0, 500, 375), frame.passImagePanel().getBounds());
	}

	@Test
	public void zoomStopsAtOneAndWhereTheFrameIsTwiceTheImage() throws Exception {
		open(image);
		// 1280 / 500 is not under 2
		clickButton(2);
		assertEquals(0.125, frame.passTimesValue(), 0);
		// 0.25, 0.5, 1.0, then the fourth press stays at 1.0.
		for (int n = 0; n<4; n++){
			clickButton(1);
		}
		assertEquals(1.0, frame.passTimesValue(), 0);
		// At 1.0 the panel is the image's own size.
		assertEquals(new Dimension(4000, 3000), frame.passImagePanel().getSize());
	}

	@Test
	public void keysZoomTwoLevelsIntoTilesAndZeroStepsBack() throws Exception {
		open(image);
		// a clicked button leaves the keys to the frame; at 1/8 zoom out changes nothing
		clickButton(2);
		Component panel = frame.passImagePanel();
		String date = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ";

		// 5 zooms in one level; the buffer count and a log line record it.
		typeOnly(KeyEvent.VK_5);
		assertEquals(1, frame.passBufferCount());
		assertTrue(lastLog(), lastLog().matches(date + "key_5_pressed zoom_in  1"));
		double times = frame.passTimesValue();
		Point at = panel.getLocation();
		// Kept to check that 0 later restores this offset exactly.
		assertEquals(new Point(-frame.getWidth()+425, -frame.getHeight()+100), at);

		typeOnly(KeyEvent.VK_3);
		assertEquals(2, frame.passBufferCount());
		// 3 zooms a further 2.8 times and fills a second buffer level; another 3 does not add a
		// third.
		assertEquals(times*2.8, frame.passTimesValue(), 1e-9);
		typeOnly(KeyEvent.VK_3);
		assertEquals(2, frame.passBufferCount());

		// Each 0 steps back one level, first to the times and offset saved after 5.
		typeOnly(KeyEvent.VK_0);
		assertTrue(lastLog(), lastLog().matches(date + "key_0_pressed zoom_out  1"));
		assertEquals(times, frame.passTimesValue(), 0);
		assertEquals(at, panel.getLocation());
		typeOnly(KeyEvent.VK_0);
		// The second 0 returns to the opening view at 0.125, placed at 200,0.
		assertEquals(0.125, frame.passTimesValue(), 0);
		assertEquals(new Point(200, 0), panel.getLocation());
		int logged = log().size();
		// With nothing left to step back, 0 neither changes the buffer nor logs.
		typeOnly(KeyEvent.VK_0);
		assertEquals(0, frame.passBufferCount());
		assertEquals(logged, log().size());
	}
}
