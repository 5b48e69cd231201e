package game.sprite;

import javax.microedition.lcdui.Image;

/** A map tile: TileGrid paints it with the cell's corner translated to 0, 0, and setTile copies its bits into the cell.
*/
public class Tile extends StaticSprite {
	public byte bits;

	public Tile(Image image) {
		super(image, 0, 0);
	}
}
