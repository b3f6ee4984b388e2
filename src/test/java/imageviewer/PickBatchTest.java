/*
 * Each test starts without userAction.txt, picks with a right click over the image and checks both
 * the window and the lines in the file. Batches are read from a written batch file, and each image
 * waits for the loading notice and the Ready window before picks are made.
 */
package imageviewer;

import static imageviewer.Driver.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Picking the target, the action log, and batches of images, on the frame that the start makes.
 */
public class PickBatchTest {

	static ImageViewer frame;
	static File first;
	static File second;
	static File log = new File("userAction.txt");
	/**
	 * Matches the date and time that start each logged line, with its trailing space.
	 */
	static String date = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ";
	static String chosen = "The target you've chosen";

	@BeforeClass
	public static void start() throws Exception {
		first = image("first.png", 4000, 3000);
		second = image("second.png", 1600, 1200);
		frame = Driver.start();
	}

	@Before
	public void noLogFile(){
		// Each test starts without a log file, so assertLog sees only its own lines.
		log.delete();
	}

	@After
	public void reset() throws Exception {
		backToTheStart();
	}

	/** Right click on the frame at (300, 100), over the image. */
	static Window pick(){
		// Content pane 300,100 is image panel 100,100, which at 0.125 is image pixel 800,800.
		click(frame.getContentPane(), 300, 100, InputEvent.BUTTON3_DOWN_MASK);
		return window(chosen);
	}

	static void assertLog(String... ends) throws Exception {
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals(lines.toString(), ends.length, lines.size());
		for (int n = 0; n<ends.length; n++){
			assertTrue(lines.get(n), lines.get(n).matches(date + ends[n]));
		}
	}

	static void ready(){
		// Both windows appear together; the notice closes itself within five seconds and Ready
		// closes the prompt.
		assertNotNull(showing("Image Loading"));
		assertNotNull(showing("ReadyCheck"));
		assertTrue(gone("Image Loading"));
		press(window("ReadyCheck"), "Ready");
		assertNull(showing("ReadyCheck"));
	}

	static int[] target() throws Exception {
		// The centre pixel of the 180-square target panel shows the target point.
		return pixel(paint(find(frame.passRightPanel(), TargetPanel.class)).getRGB(90, 90));
	}

	@Test
	public void pickThenTakeBackOrConfirmIntoTheLogFile() throws Exception {
		open(first);
		Window choice = pick();
		assertEquals("x 800  y 800", find((Container)choice, JLabel.class).getText());
		assertTrue(lastLog(), lastLog().matches(date + "but2 pick_target 800 800 0.125"));
		press(choice, "Cancel");
		assertNull(showing(chosen));
		// Cancel adds a line to the list but writes nothing.
		assertFalse(log.exists());

		type(KeyEvent.VK_SPACE);
		press(window(chosen), "Confirm");
		assertNull(showing(chosen));
		// The first confirm writes every line in the list so far.
		assertLog("but2 pick_target 800 800 0.125", "cancel_target", "spacebar pick_target 800 800 0", "confirm_target 0");
		// A single image has number 0, so confirm leaves it on screen.
		assertTrue(frame.passImagePanel().isShowing());

		// a second confirm adds its own lines only
		press(pick(), "Confirm");
		assertLog("but2 pick_target 800 800 0.125", "cancel_target", "spacebar pick_target 800 800 0", "confirm_target 0",
				"but2 pick_target 800 800 0.125", "confirm_target 0");
	}

	@Test
	public void batchShowsEachImageWithItsTargetThenAnEmptyFrame() throws Exception {
		File batch = new File("batch.txt");
		// A relative path and an absolute one; first.png resolves against the working directory,
		// where image() wrote it.
		Files.write(batch.toPath(), ("first.png 1000 800\n" + second.getPath() + " 300 200\n").getBytes());
		menu("File", "Open batch file");
		choose(batch);
		ready();
		// The first batch image, 4000x3000, opens at 0.125 like a single image.
		assertEquals(new Rectangle(200, 0, 500, 375), frame.passImagePanel().getBounds());
		assertEquals(800, onScreen(frame.passImagePanel(), 100, 100)[1], 8);
		assertArrayEquals(new int[]{1000, 800}, target());
		type(KeyEvent.VK_5);
		press(pick(), "Confirm");

		ready();
		// The second image, 1600x1200 at 0.125, is 200x150; panel 100,100 still lands on 800,800.
		assertEquals(new Rectangle(200, 0, 200, 150), frame.passImagePanel().getBounds());
		assertEquals(800, onScreen(frame.passImagePanel(), 100, 100)[1], 8);
		assertEquals(0.125, frame.passTimesValue(), 0);
		assertEquals(0, frame.passBufferCount());
		// The frame starts the next image with the times reset, no zoom buffer and an empty action
		// list.
		assertEquals(0, log().size());
		assertArrayEquals(new int[]{300, 200}, target());
		press(pick(), "Confirm");

		// After the last image the frame is empty.
		assertEquals(0, frame.getContentPane().getComponentCount());
		// The zoomed pick's coordinates depend on the zoom, so any numbers pass; the rest comes
		// from both confirms, the second writing all of the new list.
		assertLog("key_5_pressed zoom_in  1", "but2 pick_target \\d+ \\d+ [\\d.]+", "confirm_target 1",
				"but2 pick_target 800 800 0.125", "confirm_target 2");
	}
}
