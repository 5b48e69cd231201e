/*
 * Checks AnimatedSprite on a 10 x 10 TileGrid of 16-pixel cells: which grid cells hold it, how it
 * paints its frame, its one-cell slide in each direction, and its blink and animation calls. setUp
 * builds a 224 x 64 sheet of 14 x 2 cells, each 16 x 32 and coloured by its place, and an overlay
 * with a green marker. The test itself is the sprite's listener: onEvent records each event code
 * and awaitEvents blocks until enough codes have come.
 */
package game.sprite;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** An AnimatedSprite on a TileGrid, its moves, its blink and its animation control. */
public class AnimatedSpriteTest implements SpriteListener {
	TileGrid grid = new TileGrid();
	AnimatedSprite sprite;
	StringBuffer events = new StringBuffer();

	/**
	 * Synchronized, with notifyAll, because awaitEvents waits on this same monitor and must wake
	 * as soon as a timer thread reports.
	 */
	public synchronized void onEvent(int event, Object source) {
		events.append(event);
		notifyAll();
	}

	synchronized void awaitEvents(String expected) throws InterruptedException {
		// Waits at most 50 times 100 ms; wait releases the monitor so onEvent can append
		// meanwhile, and the assertion then shows whatever codes did arrive.
		for (int i = 0; i < 50 && events.length() < expected.length(); i++) wait(100);
		assertEquals(expected, events.toString());
	}

	@Before
	public void setUp() throws Exception {
		// Image.createImage and getGraphics need the running emulator.
		Emulator.start();
		grid.setSize(10, 10);
		grid.setTileSize(16, 16);
		// Sheet cell c, r of 16 x 32 is coloured 0x100 * c + r, the overlay's marker 0x00ff00.
		Image sheet = Image.createImage(224, 64);
		Graphics g = sheet.getGraphics();
		for (int c = 0; c < 14; c++) {
			for (int r = 0; r < 2; r++) {
				// A pixel's colour names its cell: 0x301 is column 3, row 1.
				g.setColor(0x100 * c + r);
				g.fillRect(c * 16, r * 32, 16, 32);
			}
		}
		Image overlay = Image.createImage(86, 32);
		g = overlay.getGraphics();
		g.setColor(0x00ff00);
		g.fillRect(76, 22, 10, 10);
		sprite = new AnimatedSprite(sheet, overlay);
		sprite.grid = grid;
		sprite.listener = this;
		// Column 2, row 3; grid.cells is indexed row first, so the sprite lands in cells[3][2].
		sprite.setPosition(2, 0, 3, 0, 3);
	}

	@Test
	public void keepsTheGridCellsAndPaintsItsFrame() {
		assertSame(sprite, grid.cells[3][2].elementAt(0));
		// advance drops an emptied cell's list to null and adds the sprite to the new cell's list.
		sprite.advance(4, 0, 5, 0, 3);
		assertNull(grid.cells[3][2]);
		assertEquals(1, grid.cells[5][4].size());

		Image image = Image.createImage(20, 40);
		Graphics g = image.getGraphics();
		g.translate(2, 20);
		sprite.paint(g); // no animator yet: animation frame 0
		assertEquals(0, Emulator.pixel(image, 15, 5));
		sprite.frame = 8;
		sprite.setAnimator(new Animator());
		sprite.animator.frame = 1;
		// Bits 1, 4 and 32 are set and 32 is cleared again, leaving 1 and 4, under which paint
		// adds the overlay marker and the white and red cross box.
		sprite.setFlag((byte) (1 | 4 | 32), true);
		sprite.setFlag((byte) 32, false);
		image = Image.createImage(20, 40);
		g = image.getGraphics();
		g.translate(2, 20);
		sprite.paint(g);
		assertEquals(0x301, Emulator.pixel(image, 15, 5)); // frame 8 with animation frame 1: sheet cell 3, 1
		assertEquals(0x00ff00, Emulator.pixel(image, 5, 8)); // the overlay marker over its top left
		assertEquals(0xffffff, Emulator.pixel(image, 5, 31)); // the cross box
		assertEquals(0xff0000, Emulator.pixel(image, 2, 30));

		// Bits 1 and 4 are not state bits; after setFlag(48) both 16 and 32 are.
		assertEquals(0, sprite.getStateBits());
		AnimatedSprite other = new AnimatedSprite(null, null);
		other.setFlag((byte) 16, true);
		assertFalse(sprite.hasSameStateBits(other));
		// No direction difference while the sprite has no state bits; once it has 48 against the
		// other's 16 there is.
		assertFalse(sprite.hasOtherDirection(other));
		sprite.setFlag((byte) 48, true);
		assertEquals(48, sprite.getStateBits());
		assertTrue(sprite.hasOtherDirection(other));
	}

	@Test
	public void slidesIntoTheNextCellInEachDirection() throws Exception {
		// Only the first two entries of each row are checked: the column and row right after
		// startMove in directions 0 to 3, which go round a square from 2, 3 back to 2, 3.
		int[][] moves = {{3, 3, -16, 0}, {3, 2, 0, 16}, {2, 2, 16, 0}, {2, 3, 0, -16}};
		sprite.setAnimator(new Animator(2, 10));
		for (int direction = 0; direction < 4; direction++) {
			events.setLength(0);
			// startMove moves the sprite's column, row and grid cell at once, before the slide
			// plays; event 0 reports its arrival.
			sprite.startMove(direction, 6);
			assertEquals(moves[direction][0], sprite.column);
			assertEquals(moves[direction][1], sprite.row);
			assertEquals(1, grid.cells[sprite.row][sprite.column].size());
			awaitEvents("0");
			assertEquals(0, sprite.offsetX);
			assertEquals(0, sprite.offsetY);
			// Arrival leaves the offsets at 0 and the animator's play mode at 0.
			assertEquals(0, sprite.animator.playMode);
		}
		assertSame(sprite, grid.cells[3][2].elementAt(0));
	}

	@Test
	public void blinksAndControlsItsAnimation() throws Exception {
		sprite.startAnimation(7, 2);
		Animator first = sprite.animator;
		assertEquals(7, sprite.animationId);
		assertNotNull(first.timer);
		// A second startAnimation reuses the sprite's animator and only updates its frame count.
		sprite.startAnimation(8, 1);
		assertSame(first, sprite.animator);
		assertEquals(1, first.frameCount);

		sprite.setAnimator(new Animator(2, 10));
		// setAnimator stops the animator it replaces, so that animator's timer is null.
		assertNull(first.timer);
		sprite.playAnimation(10, 3);
		// Event 3 comes after the last of the three blinks, which leaves blinkOn false.
		awaitEvents("3");
		assertEquals(3, sprite.blinkCount);
		assertFalse(sprite.blinkOn);
		sprite.clearAnimation();
		assertNull(sprite.animator.timer);
		events.setLength(0);
		// clearAnimation stops the animator's timer, but a blink started afterwards still runs and
		// ends with event 3.
		sprite.playAnimation(10, 1); // after clearAnimation
		awaitEvents("3");
	}
}
