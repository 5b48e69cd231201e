package game.sprite;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** YG started by the emulator, its SpriteRenderer played with keys, and destroyed. */
public class YGTest {
	static void waitFor(Object expected, java.util.concurrent.Callable<Object> value) throws Exception {
		for (int i = 0; i < 400 && !expected.equals(value.call()); i++) Thread.sleep(25);
		assertEquals(expected, value.call());
	}

	@Test
	public void startShowsTheMapUnitsCursorAndVersion() throws Exception {
		YG yg = Emulator.start();
		SpriteRenderer screen = yg.screen;
		assertSame(screen, Display.getDisplay(yg).getCurrent());
		Image image = Image.createImage(176, 176);
		screen.paint(image.getGraphics());
		assertEquals(0, Emulator.pixel(image, 10, 10)); // left of the map, seen centred on column 2
		assertEquals(0x3a8a3a, Emulator.pixel(image, 50, 34)); // tile 0 at column 0, row 0
		assertEquals(0x808070, Emulator.pixel(image, 66, 34)); // tile 1 at column 1, row 0
		assertEquals(0x3060ff, Emulator.pixel(image, 88, 70) | 0x3060ff); // the active unit in the centre, in either shade
		String ring = ""; // the cursor ring's right point, at x 98 to 101 as it pulses
		for (int x = 98; x < 102; x++) ring += Integer.toHexString(Emulator.pixel(image, x, 90)) + " ";
		assertTrue(ring, ring.indexOf("ff0000") >= 0);
		assertEquals(0xe03030, Emulator.pixel(image, 136, 85) | 0xe03030); // the second unit at column 5, row 4, in either shade
		assertEquals(0xfda43a, Emulator.pixel(image, 16, 96)); // the callout's box below the unit
		assertEquals(yg.version, screen.label.text);
		assertEquals(1, screen.label.mode);

		yg.startApp();
		assertSame(screen, Display.getDisplay(yg).getCurrent());
	}

	@Test
	public void arrowKeysSlideTheActiveUnitAndFireBlinksIt() throws Exception {
		final SpriteRenderer screen = new SpriteRenderer(Emulator.start());
		final AnimatedSprite unit = screen.active;
		screen.keyPressed(screen.getKeyCode(Canvas.RIGHT));
		screen.keyPressed(screen.getKeyCode(Canvas.DOWN)); // ignored while the move runs
		assertEquals(3, unit.column);
		assertEquals(3, unit.row);
		assertEquals(-16, screen.getOffsetX());
		assertEquals(2, screen.grid.cursorX);
		waitFor(new Integer(3), new java.util.concurrent.Callable<Object>() {
			public Object call() {
				return new Integer(screen.grid.cursorX);
			}
		});
		assertEquals(0, screen.getOffsetX());
		assertEquals(3, screen.getColumn());

		unit.advance(0, 0, 0, 0, 3);
		screen.keyPressed(screen.getKeyCode(Canvas.LEFT)); // off the map
		screen.keyPressed(screen.getKeyCode(Canvas.UP));
		assertEquals(0, unit.column);
		assertEquals(0, unit.row);
		assertFalse(screen.busy);

		screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
		assertTrue(screen.busy);
		waitFor(Boolean.TRUE, new java.util.concurrent.Callable<Object>() {
			public Object call() {
				return Boolean.valueOf(unit.blinkOn);
			}
		});
		waitFor(Boolean.FALSE, new java.util.concurrent.Callable<Object>() {
			public Object call() {
				return Boolean.valueOf(screen.busy);
			}
		});
		assertEquals(2, unit.blinkCount);
	}

	@Test
	public void destroyPutsTheUnitsBackAndStopsThem() throws Exception {
		YG yg = Emulator.start();
		SpriteRenderer screen = yg.screen;
		screen.units[1].advance(9, 0, 9, 0, 3);
		yg.destroyApp(true);
		for (int i = 0; i < screen.units.length; i++) {
			assertEquals(SpriteRenderer.START_CELLS[i][0], screen.units[i].column);
			assertEquals(SpriteRenderer.START_CELLS[i][1], screen.units[i].row);
			assertNull(screen.units[i].animator.timer);
		}
		assertNull(screen.grid.cells[9][9]);
		assertEquals(1, screen.grid.cells[4][5].size());
	}
}
