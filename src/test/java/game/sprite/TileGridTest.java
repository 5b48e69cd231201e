package game.sprite;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** A TileGrid's tiles through a Viewport, and its objects in order. */
public class TileGridTest {
	TileGrid grid = new TileGrid();
	int flags, column, row, offsetX, offsetY;
	StringBuffer log = new StringBuffer();

	/** Records the order and the place it is painted at. */
	class Probe implements Locatable, Drawable {
		String name;
		int kind;

		Probe(String name, int kind) {
			this.name = name;
			this.kind = kind;
		}

		public int getKind() {
			return kind;
		}

		public void paint(Graphics g) {
			log.append(name + "@" + g.getTranslateX() + "," + g.getTranslateY() + " ");
		}
	}

	class GridProbe extends Probe implements GridLocated {
		GridProbe(String name) {
			super(name, 0);
		}

		public int getColumn() {
			return 4;
		}

		public int getRow() {
			return 5;
		}
	}

	@Before
	public void setUp() throws Exception {
		Emulator.start();
		grid.setSize(10, 10);
		grid.setTileSize(4, 4);
		grid.tiles = new Tile[100];
		for (int id = 0; id < 100; id++) {
			Image image = Image.createImage(4, 4);
			Graphics g = image.getGraphics();
			g.setColor(0x800000 + id);
			g.fillRect(0, 0, 4, 4);
			grid.tiles[id] = new Tile(image);
			grid.setTile(id % 10, id / 10, id);
		}
		grid.viewport = new Viewport() {
			public int getFlags() {
				return flags;
			}

			public int getOffsetX() {
				return offsetX;
			}

			public int getOffsetY() {
				return offsetY;
			}

			public int getColumn() {
				return column;
			}

			public int getRow() {
				return row;
			}
		};
	}

	/** The id of the tile painted at x, y of a 12 x 12 image whose clip is the 8 x 8 square at 2, 2. */
	int[] paint(int... points) {
		Image image = Image.createImage(12, 12);
		Graphics g = image.getGraphics();
		g.setClip(2, 2, 8, 8);
		grid.paint(g);
		int[] ids = new int[points.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = Emulator.pixel(image, points[2 * i], points[2 * i + 1]) - 0x800000;
		}
		return ids;
	}

	@Test
	public void paintsTheTilesSeenThroughTheViewport() {
		column = 2;
		row = 3;
		offsetX = 1;
		// from the cell plus the offset: the clip's corner shows x 9, y 12, tile 2, 3
		assertArrayEquals(new int[] {32, 33, 42, 0xffffff - 0x800000}, paint(2, 2, 5, 2, 2, 6, 1, 1));
		flags = 2 | 8; // ending at the cell plus the offset: x 12, y 15 at the clip's far corner
		assertArrayEquals(new int[] {33, 32, 21}, paint(9, 9, 8, 9, 2, 2));
		flags = 0x10 | 0x20; // centred: x 11, y 14 at the clip's centre
		assertArrayEquals(new int[] {32, 21}, paint(6, 6, 2, 2));
		grid.tiles[5].bits = 7;
		grid.setTile(2, 3, 5);
		grid.setTile(2, 3, -1); // not painted, its bits kept
		assertEquals(0xffffff - 0x800000, paint(6, 6)[0]);
		assertEquals(7, grid.tileBits[3][2]);
	}

	@Test
	public void paintsObjectsByKindRowAndColumn() {
		grid.setSize(10, 10);
		grid.tiles = new Tile[1];
		Probe kind1 = new Probe("kind1", 1);
		grid.addObject(kind1, 0, 0);
		grid.addObject("skipped", 1, 1);
		grid.addObject(new Probe("row1col1", 0), 1, 1);
		grid.addObject(new Probe("row1col0", 0), 0, 1);
		grid.addObject(new Probe("row0", 0), 1, 0);
		grid.addObject(new GridProbe("grid"), 1, 1);
		Probe removed = new Probe("removed", 0);
		grid.addObject(removed, 1, 1);
		grid.removeObject(removed, 1, 1);
		paint();
		assertEquals("row0@6,2 row1col0@2,6 row1col1@6,6 grid@18,22 kind1@2,2 ", log.toString());
		grid.removeObject(kind1, 0, 0);
		assertNull(grid.cells[0][0]);
		grid.removeObject(kind1, 0, 0); // a cell with no list: nothing happens
	}

	@Test
	public void paintsTheCursorRingOnItsCellAsKindTwo() {
		// The ring's outer ellipse spans the cursor cell's x - 2 to x + 18, its left point at y + 10.
		grid.setSize(20, 20);
		grid.setTileSize(16, 16);
		grid.tiles = new Tile[1];
		flags = 0x10 | 0x20;
		column = 2;
		row = 3;
		grid.cursorX = 2;
		grid.cursorY = 3;
		grid.cursorVisible = true;
		Image cover = Image.createImage(2, 2);
		grid.addObject(new StaticSprite(cover, -2, 9), 2, 3); // kind 0, under the ring
		StaticSprite over = new StaticSprite(cover, 18, 9);
		over.kind = 3;
		grid.addObject(over, 2, 3);
		Image image = Image.createImage(176, 176);
		grid.paint(image.getGraphics());
		assertEquals(0xff0000, Emulator.pixel(image, 78, 90));
		assertEquals(0xffffff, Emulator.pixel(image, 98, 90) & Emulator.pixel(image, 99, 90));
	}
}
