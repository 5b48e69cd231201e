/*
 * Checks TextLabel's four modes by painting it into a white 176 x 208 image and measuring the ink.
 * setUp gives each test a label in the box at 10, 10 sized 100 x 60, with the test as its
 * listener, and records the default font's line height. ink returns the bounding box of all
 * non-white pixels and a count of one colour, from which alignment, shadow, scrolling and fading
 * are read.
 */
package game.sprite;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** TextLabel's modes, driven tick by tick (its own timer is set too slow to fire). */
public class TextLabelTest implements SpriteListener {
	TextLabel label;
	int height;
	/**
	 * Volatile because the label's own timer thread appends here in the mode one test while the
	 * test thread reads it.
	 */
	volatile String events = "";

	public void onEvent(int event, Object source) {
		events += event;
	}

	@Before
	public void setUp() throws Exception {
		Emulator.start();
		height = Font.getDefaultFont().getHeight();
		label = new TextLabel(10, 10, 100, 60);
		label.listener = this;
	}

	Image paint() {
		Image image = Image.createImage(176, 208);
		label.paint(image.getGraphics());
		return image;
	}

	/** The left, right, top and bottom edges of what is not white, and the pixels of the given colour. */
	static int[] ink(Image image, int color) {
		// Starts at 999 and -1 so the first inked pixel sets every edge; the fifth entry counts
		// the pixels of the given colour.
		int[] box = {999, -1, 999, -1, 0};
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int pixel = Emulator.pixel(image, x, y);
				if (pixel != 0xffffff) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.max(box[1], x);
					box[2] = Math.min(box[2], y);
					box[3] = Math.max(box[3], y);
				}
				if (pixel == color) box[4]++;
			}
		}
		return box;
	}

	@Test
	public void modeZeroAlignsOneLineWithItsShadow() {
		label.show("Hi", 100000, 1, 0xff0000, 0);
		// The text is red, so a count of black pixels is 0 without a shadow and above 0 once the
		// black shadow is on.
		int[] left = ink(paint(), 0);
		label.align = 1;
		int[] centre = ink(paint(), 0);
		label.align = 2;
		label.setShadow(true, 0x000000);
		int[] right = ink(paint(), 0);
		assertTrue(left[0] >= 10 && left[0] < 13);
		// Centred in the box from x 10 to 110, the ink's middle is x 60, within 2 pixels.
		assertEquals(60, (centre[0] + centre[1]) / 2, 2);
		assertTrue(right[1] <= 111 && right[1] > 106);
		// Vertically centred: its top is 10 + (60 - height) / 2, within 3 pixels.
		assertEquals(10 + (60 - height) / 2, centre[2], 3);
		assertEquals(0, left[4]);
		assertTrue(right[4] > 0);
	}

	@Test
	public void modeOneTypesALetterAtATimeAndScrolls() throws Exception {
		// The box holds exactly two lines, so a third forces a scroll.
		label.boxHeight = height * 2;
		label.show("ab\ncd\nef", 100000, 1, 0xff0000, 1);
		int first = ink(paint(), 0)[1];
		label.tick();
		assertTrue(ink(paint(), 0)[1] > first);
		label.tick();
		label.tick();
		int[] two = ink(paint(), 0); // "ab" above "cd"
		assertTrue(two[3] - two[2] > height);
		label.tick();
		// When a third line starts, the text scrolls up one line to stay in the box; firstLine
		// counts the lines scrolled off.
		assertTrue(ink(paint(), 0)[3] < 10 + height * 2); // "cd" above "e", in the box
		assertEquals(1, label.firstLine);
		label.tick();
		label.tick();
		label.tick(); // past the last line
		assertEquals(1, label.firstLine);
		assertEquals("", events);
		label.tick();
		// The listener hears event 0 only on the tick after the text is fully shown.
		assertEquals("0", events);

		label.show("a long text that wraps", 100000, 1, 0, 1);
		assertTrue(label.lines.length > 1);
		assertTrue(Font.getDefaultFont().stringWidth(label.lines[0]) >= 100);
		label.show("\nab", 100000, 1, 0, 1);
		// A text starting with an empty line paints without failing.
		paint(); // an empty line

		events = "";
		label.show("ab", 10, 1, 0, 1);
		// The first show's timer stops, so exactly one event 0 comes even after the extra 100 ms.
		label.show("ab", 10, 1, 0, 1); // the first show's timer stops
		for (int i = 0; i < 50 && events.isEmpty(); i++) Thread.sleep(20);
		Thread.sleep(100);
		assertEquals("0", events);
	}

	@Test
	public void modeTwoScrollsUpAndFades() {
		// In mode two the text rises 10 pixels a tick from the box's bottom at y 70, so its top
		// reaches 40 after three ticks and 10 after six, fading to no red on the way.
		label.show("Hi", 100000, 10, 0xff0000, 2);
		for (int i = 0; i < 3; i++) label.tick(); // its top at the box's centre
		int[] centre = ink(paint(), 0xff0000);
		assertEquals(40, centre[2], 3);
		assertTrue(centre[4] > 0);
		for (int i = 0; i < 3; i++) label.tick(); // its top at the box's top: faded out
		int[] top = ink(paint(), 0xff0000);
		assertEquals(0, top[4]);
		assertEquals(10, top[2], 3);
		while (label.progress < height + 60) label.tick();
		// Event 0 comes once progress passes the line height plus the box height.
		assertEquals("0", events);
	}

	@Test
	public void modeThreeShowsAPageAtATime() {
		// One pixel short of three lines, so a page shows only two lines.
		label.boxHeight = height * 3 - 1;
		label.show("a\nb\nc\nd", 100000, 1, 0, 3);
		// Mode three starts no timer; pages turn only through scrollLines.
		assertNull(label.timer);
		int[] page = ink(paint(), 0);
		assertTrue(page[3] - page[2] < 2 * height);
		// scrollLines turns to the next page and reports true; at the last page it reports false.
		assertTrue(label.scrollLines());
		assertEquals(2, label.firstLine);
		paint();
		assertFalse(label.scrollLines());
	}
}
