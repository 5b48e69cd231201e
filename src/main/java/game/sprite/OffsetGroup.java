package game.sprite;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Paints any number of locatable items in tandem. Before each item is painted the clip is moved to minus the group's offset, keeping the current clip width and height.
 */
public class OffsetGroup
    extends Vector {
  /** Horizontal offset.
   */
  int offsetX;
  /** Vertical offset.
   */
  int offsetY;

  /** Creates an empty group with given offset.
   */
  public OffsetGroup(int x, int y) {
    offsetX = x;
    offsetY = y;
  }

  public void paint(Graphics g) {
    Enumeration se = this.elements();
    Locatable comp;
    // Read once, so every item gets the same clip size even if an earlier item changes the clip.
    // Every element must be Locatable, or the cast throws.
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    while (se.hasMoreElements()) {
      comp = (Locatable) se.nextElement();
      g.setClip( -offsetX, -offsetY, clipWidth, clipHeight);
      comp.paint(g);
    }
  }
}
