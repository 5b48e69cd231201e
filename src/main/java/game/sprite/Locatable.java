package game.sprite;

import javax.microedition.lcdui.Graphics;

/** Represents objects that can be painted to the screen, images or not, for instance color filters or overlays.
*/
public interface Locatable {
	/**Paints the object under the specified graphics object.
	@param g graphics object
	*/
	void paint(Graphics g);
}
