/*
 * Each test opens a 4000x3000 image into the frame made once for the class and returns to the
 * start afterwards. Lens checks combine its bounds, which follow the pointer, with the image x it
 * paints. Target checks paint the target panel and decode its pixels.
 */
package imageviewer;

import static imageviewer.Driver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The magnifier lens, Set lens property, and setting the target, on the frame that the start makes.
 */
public class LensTargetTest {

	static ImageViewer frame;
	static File image;

	@BeforeClass
	public static void start() throws Exception {
		// At 0.125 this image is 500x375, so a pointer at 200,150 lies over image pixel 1600,1200.
		image = image("lens.png", 4000, 3000);
		frame = Driver.start();
	}

	@After
	public void reset() throws Exception {
		backToTheStart();
	}

	/**
	 * The lens is found inside the image panel, where resetLocation adds it.
	 */
	static Lens lens(){return find(frame.passImagePanel(), Lens.class);}

	/** The image x that the lens shows at (x, y) of itself. */
	static int lensShows(int x, int y) throws Exception {
		// Decodes the lens's own painting, so the pointer above it does not matter.
		return pixel(paint(lens()).getRGB(x, y))[0];
	}

	@Test
	public void magnifierButtonOpensThenFullScaleThenCloses() throws Exception {
		open(image);
		move(frame.passImagePanel(), 200, 150);
		clickButton(0);
		// A 256 side centred on 200,150 starts at 72,22.
		assertEquals(new Rectangle(72, 22, 256, 256), lens().getBounds());
		// the lens follows the pointer, also while the pointer is over it
		move(frame.passImagePanel(), 220, 160);
		assertEquals(new Rectangle(92, 32, 256, 256), lens().getBounds());
		// at 0.25, 64 lens pixels left of the centre are 256 image pixels left of 220*8
		assertEquals(1760-256, lensShows(64, 128), 4);
		// While the lens is open the zoom button leaves the times at 0.125.
		clickButton(1);
		assertEquals(0.125, frame.passTimesValue(), 0);

		// The second press keeps the side and changes the scale to 1.0.
		clickButton(0);
		assertEquals(256, lens().getWidth());
		// At 1.0, half the source is 128: lens pixel 64 shows 1760-128+64.
		assertEquals(1760-64, lensShows(64, 128), 4);

		clickButton(0);
		// The third press sets the side to 0.
		assertEquals(0, lens().getWidth());
		clickButton(1);
		// With the lens closed, zoom works again.
		assertEquals(0.25, frame.passTimesValue(), 0);
	}

	@Test
	public void toolMenuOpensAndClosesTheLens() throws Exception {
		open(image);
		move(frame.passImagePanel(), 200, 150);
		menu("Tool", "Open Mag lens");
		assertEquals(256, lens().getWidth());
		clickButton(1);
		assertEquals(0.125, frame.passTimesValue(), 0);
		menu("Tool", "Close Mag lens");
		// Closing from the menu also lets the zoom button work again.
		assertEquals(0, lens().getWidth());
		clickButton(1);
		assertEquals(0.25, frame.passTimesValue(), 0);
	}

	@Test
	public void setLensPropertyChangesTheLensAtOnce() throws Exception {
		open(image);
		move(frame.passImagePanel(), 200, 150);
		clickButton(0);
		menu("Tool", "Set lens property");
		Window input = window("Set lens property");
		// abc fails to parse, so the window stays open and the lens keeps its side.
		fill(input, "abc", "0.5");
		press(input, "Set");
		assertEquals(256, lens().getWidth());
		assertNotNull(showing("Set lens property"));

		fill(input, "128", "0.5");
		press(input, "Set");
		// Side 128 centred on 200,150 starts at 136,86.
		assertEquals(new Rectangle(136, 86, 128, 128), lens().getBounds());
		// Pointer x 1600, half source 128/0.5/2 = 128: lens pixel 32 shows 1600-128+32*2 = 1536.
		assertEquals(1600-64, lensShows(32, 64), 4);
	}

	@Test
	public void setTargetAndTheSKeyShowTheImageRoundThePoint() throws Exception {
		// set before the image is open, the point holds for it
		menu("Tool", "Set target");
		Window input = window("Set target");
		fill(input, "1000", "800");
		press(input, "Set");
		open(image);
		JComponent target = find(frame.passRightPanel(), TargetPanel.class);
		// Pixel 90,90 of the 180-square panel shows the target; pixel 0,0 is 90 pixels up and left
		// of it.
		assertArrayEquals(new int[]{1000, 800}, pixel(paint(target).getRGB(90, 90)));
		assertArrayEquals(new int[]{1000-90, 800-90}, pixel(paint(target).getRGB(0, 0)));

		type(KeyEvent.VK_S);
		input = window("Select target");
		// A blank y fails to parse, so the earlier point stays.
		fill(input, "300", "");
		press(input, "Set");
		assertArrayEquals(new int[]{1000, 800}, pixel(paint(target).getRGB(90, 90)));
		fill(input, "300", "200");
		press(input, "Set");
		assertArrayEquals(new int[]{300, 200}, pixel(paint(target).getRGB(90, 90)));
	}
}
