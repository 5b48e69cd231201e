/*
 * Checks the view classes by painting onto a white 176 x 176 canvas and reading pixels back. setUp
 * makes red, a 40 x 40 red image with one blue pixel at its top-left, so a blue pixel marks
 * exactly where an image's corner landed.
 */
package game.sprite;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Callout, ClippedView, OffsetGroup, ClipGroup, StaticSprite, Tile and SpriteRenderer.drawRegion. */
public class ViewsTest {
	Image red;
	Image canvas;
	Graphics g;

	@Before
	public void setUp() throws Exception {
		Emulator.start();
		red = Image.createImage(40, 40);
		Graphics r = red.getGraphics();
		r.setColor(0xff0000);
		r.fillRect(0, 0, 40, 40);
		r.setColor(0x0000ff);
		r.fillRect(0, 0, 1, 1);
		canvas = Image.createImage(176, 176);
		g = canvas.getGraphics();
	}

	int at(int x, int y) {
		return Emulator.pixel(canvas, x, y);
	}

	@Test
	public void calloutBoxAndTailFollowThePoint() {
		Callout callout = new Callout(100, 100);
		callout.paint(g);
		assertEquals(0xfda43a, at(16, 28)); // the box above, from y 87 down
		assertEquals(0xfda43a, at(100, 88)); // the tail's tip
		assertTrue(at(96, 84) != 0xffffff && at(104, 84) == 0xffffff); // leaning left, from x 87 on
		canvas = Image.createImage(176, 176);
		// Here the box is drawn below the point and the tail leans right instead of left.
		callout.setPosition(40, 50);
		callout.paint(canvas.getGraphics());
		assertEquals(0xfda43a, at(16, 74)); // the box below
		assertEquals(0xfda43a, at(40, 62));
		assertTrue(at(44, 66) != 0xffffff && at(36, 66) == 0xffffff);
	}

	@Test
	public void groupsClipAndMoveTheirItems() {
		ClippedView view = new ClippedView(10, 10, 20, 20);
		view.child = new StaticSprite(red, 0, 0);
		// The view's own 10, 10, 20 x 20 box is cut further by this clip, which ends at x 25.
		g.setClip(0, 0, 25, 176);
		view.paint(g);
		assertEquals(0x0000ff, at(10, 10)); // the child's corner at the view's
		assertEquals(0xff0000, at(24, 29));
		assertEquals(0xffffff, at(25, 10)); // the current clip still holds
		assertEquals(0xffffff, at(10, 30));

		canvas = Image.createImage(176, 176);
		g = canvas.getGraphics();
		OffsetGroup narrowed = new OffsetGroup(0, 0);
		narrowed.addElement(new ClippedView(0, 0, 5, 5)); // leaves the clip 5 x 5
		OffsetGroup moved = new OffsetGroup(5, 5);
		moved.addElement(new StaticSprite(red, 0, 0));
		ClipGroup group = new ClipGroup(30, 30);
		group.addElement(narrowed);
		// narrowed paints first and leaves a 5 x 5 clip; ClipGroup resets the clip before each
		// element, so moved still shows red out to 24, 24.
		group.addElement(moved);
		group.paint(g);
		assertEquals(0xff0000, at(24, 24)); // clip reset to 30 x 30, then moved by -5, -5
		assertEquals(0xffffff, at(25, 25));
	}

	@Test
	public void spritesTilesAndRegionsDrawAtTheirPlace() {
		new StaticSprite(red, 3, 4).paint(g);
		assertEquals(0x0000ff, at(3, 4));
		assertEquals(0xffffff, at(2, 4));
		g.translate(50, 50);
		// A Tile paints at 0, 0, so its corner lands at the current translation.
		new Tile(red).paint(g);
		assertEquals(0x0000ff, at(50, 50));

		// In translated coordinates this clip covers the whole canvas, so only drawRegion's own
		// clip limits what it draws.
		g.setClip(-50, -50, 176, 176);
		// At 70, 2 plus the translation of 50, 50 the region starts at 120, 52, and being 5 x 5
		// its last pixel is 124, 56.
		SpriteRenderer.drawRegion(g, red, 70, 2, 0, 0, 5, 5);
		assertEquals(0x0000ff, at(120, 52));
		assertEquals(0xff0000, at(124, 56));
		assertEquals(0xffffff, at(125, 56));
		// drawRegion restores the clip it was given.
		assertEquals(-50, g.getClipX());
		assertEquals(176, g.getClipWidth());
		SpriteRenderer.drawRegion(g, red, 70, 20, 1, 0, 5, 5);
		// Source x 1 shifts the image one pixel left, so the blue corner falls outside the region
		// and 120, 70 shows red.
		assertEquals(0xff0000, at(120, 70));
	}
}
