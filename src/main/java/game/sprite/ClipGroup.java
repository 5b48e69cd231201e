package game.sprite;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Paints any number of OffsetGroups, resetting the clip to (0, 0, width, height) before each one.
* @see OffsetGroup
*/

public class ClipGroup extends Vector {
	int width;
	int height;
	
	/** Creates an empty group with given clipping width and height.
	*/
	public ClipGroup(int width, int height) {
		this.width=width;
		this.height=height;
	}
	
	public void paint(Graphics g) {
		Enumeration se=this.elements();
		OffsetGroup sg;
		while (se.hasMoreElements()) {
			sg = (OffsetGroup) se.nextElement();
			// Reset before every group because OffsetGroup.paint takes its clip size from the
			// current clip, which the previous group's items may have changed.
			g.setClip(0,0,width,height);
			sg.paint(g);
		}
	}
}
