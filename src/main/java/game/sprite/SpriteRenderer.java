package game.sprite;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The program's screen: a tile map seen through a viewport centred on the active unit, two units on it, the cursor
ring and a callout with the version text. The arrow keys slide the active unit one cell, FIRE makes it blink.
*/
public class SpriteRenderer extends Canvas implements Viewport, SpriteListener {
	static final int MAP_SIZE = 20;
	static final int TILE_SIZE = 16;
	static final int MOVE_SPEED = 8; // pixels per animator tick
	static final int BLINK_INTERVAL = 1000; // the units' animator period, so a blink keeps their pace
	static final int BLINKS = 2;
	/** Game actions in the order of AnimatedSprite's directions 0 right, 1 up, 2 left, 3 down. */
	static final int[] ACTIONS = {RIGHT, UP, LEFT, DOWN};
	static final int[] STEP_X = {1, 0, -1, 0};
	static final int[] STEP_Y = {0, -1, 0, 1};
	static final int[][] START_CELLS = {{2, 3}, {5, 4}};

	YG midlet;
	TileGrid grid;
	AnimatedSprite[] units;
	AnimatedSprite active;
	TextLabel label;
	ClipGroup screen;
	/** True while the active unit slides or blinks; its arrival (event 0) or its last blink (event 3) clears it. */
	boolean busy;

	public SpriteRenderer(YG midlet) {
		this.midlet = midlet;
		int width = getWidth();
		int height = getHeight();
		Image sheet = load("/unit.png");
		Image overlay = load("/overlay.png");

		grid = new TileGrid();
		grid.setSize(MAP_SIZE, MAP_SIZE);
		grid.setTileSize(TILE_SIZE, TILE_SIZE);
		grid.tiles = new Tile[] {new Tile(load("/grass.png")), new Tile(load("/stone.png"))};
		for (int y = 0; y < MAP_SIZE; y++) {
			for (int x = 0; x < MAP_SIZE; x++) {
				grid.setTile(x, y, (x + y) % 2);
			}
		}
		grid.viewport = this;

		units = new AnimatedSprite[START_CELLS.length];
		for (int i = 0; i < units.length; i++) {
			units[i] = new AnimatedSprite(sheet, overlay);
			units[i].grid = grid;
			units[i].listener = this;
			units[i].frame = 7 * i; // one sheet row each
			units[i].setPosition(START_CELLS[i][0], 0, START_CELLS[i][1], 0, 3);
			units[i].startAnimation(0, 2);
		}
		active = units[0];
		grid.cursorX = active.column;
		grid.cursorY = active.row;
		grid.cursorVisible = true;

		// The view is centred on the active unit, so the callout points at its head in the screen's centre.
		Callout callout = new Callout(width / 2, height / 2 - TILE_SIZE);
		label = new TextLabel(20, height / 2 + 10, 136, 44);
		ClippedView view = new ClippedView(0, 0, width, height);
		view.child = grid;
		OffsetGroup map = new OffsetGroup(0, 0);
		map.addElement(view);
		OffsetGroup talk = new OffsetGroup(0, 0);
		talk.addElement(callout);
		talk.addElement(label);
		screen = new ClipGroup(width, height);
		screen.addElement(map);
		screen.addElement(talk);

		// The animators and the label tick on timers of their own and never repaint.
		new Timer().schedule(new TimerTask() {
			public void run() {
				repaint();
			}
		}, 100, 100);
	}

	static Image load(String name) {
		try {
			return Image.createImage(name);
		} catch (IOException e) {
			throw new RuntimeException(name + ": " + e);
		}
	}

	/** Draws the width x height region at srcX, srcY of image with its top-left corner at x, y, leaving the clip as it was.
	*/
	public static void drawRegion(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(x, y, width, height);
		g.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	protected void showNotify() {
		label.show(midlet.version, 100, 1, 0xffffff, 1);
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		screen.paint(g);
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (busy) return;
		if (action == FIRE) {
			busy = true;
			active.playAnimation(BLINK_INTERVAL, BLINKS);
			return;
		}
		for (int direction = 0; direction < ACTIONS.length; direction++) {
			int column = active.column + STEP_X[direction];
			int row = active.row + STEP_Y[direction];
			if (action == ACTIONS[direction] && column >= 0 && column < grid.cols && row >= 0 && row < grid.rows) {
				busy = true;
				active.startMove(direction, MOVE_SPEED);
			}
		}
	}

	public void onEvent(int event, Object source) {
		if (event == 0) {
			AnimatedSprite unit = (AnimatedSprite) source;
			grid.cursorX = unit.column;
			grid.cursorY = unit.row;
		}
		busy = false;
	}

	/** Puts every unit back on its start cell with its animation stopped. */
	public void restartUnits() {
		for (int i = 0; i < units.length; i++) {
			units[i].clearAnimation();
			units[i].advance(START_CELLS[i][0], 0, START_CELLS[i][1], 0, 3);
		}
	}

	public int getFlags() {
		return 0x10 | 0x20;
	}

	public int getOffsetX() {
		return active.offsetX;
	}

	public int getOffsetY() {
		return active.offsetY;
	}

	public int getColumn() {
		return active.column;
	}

	public int getRow() {
		return active.row;
	}
}
