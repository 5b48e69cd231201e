/*
 * Draws one image with its top-left corner at a fixed (x, y) and reports a kind, 0 by default,
 * that a TileGrid uses for sorting.
 */
package game.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StaticSprite implements Locatable, Drawable {
	public Image image;
	protected int x;
	protected int y;
	public int kind;
	public StaticSprite( Image image , int x , int y ) {
		kind = 0;
		this.x = x;
		this.y = y;
		this.image = image;
	}
	public int getKind() {
		return kind;
	}
	
	public void paint(Graphics g) {
		g.drawImage( image , x , y , Graphics.TOP | Graphics.LEFT );
	}
}
