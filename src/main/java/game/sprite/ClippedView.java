package game.sprite;

import javax.microedition.lcdui.Graphics;

/** Represents clipping regions.
Paints its child clipped to the given rectangle, translated to the corner of the clipped area.
*/

public class ClippedView implements Locatable {
	public int x;
	public int y;
	public int width;
	public int height;
	public Locatable child;
 	public ClippedView(int x, int y, int width, int height) {
 		this.x=x;
 		this.y=y;
 		this.width=width;
 		this.height=height;
 	}
	
	public void paint(Graphics g) {
		if (child==null) return;
		
		int clipX=g.getClipX();
		int clipY=g.getClipY();
		int clipWidth=g.getClipWidth();
		int clipHeight=g.getClipHeight();
		
		// Paints only where the current clip and this view overlap. Example: view x 10, width 50
		// and a clip from 0 to 176 give clipX 10 and width 50.
		int clipX2=x+width;
		int clipFinalX=clipX+clipWidth;
		int clipY2=y+height;
		int clipFinalY=clipY+clipHeight;
		
		if (clipX<x) clipX=x;
		if (clipY<y) clipY=y;
		
		int clipNewWidth= (clipX2<clipFinalX ? clipX2-clipX : clipFinalX-clipX ); 
		int clipNewHeight=clipY2<clipFinalY ? clipY2-clipY : clipFinalY-clipY;
		
		if (clipNewWidth<1||clipNewHeight<1) return; // no width, no good, no clip
		
		// The child paints from its own 0, 0 at the overlap's corner. The clip stays narrowed
		// after this returns.
		g.translate(clipX,clipY);
		g.setClip(0,0,clipNewWidth,clipNewHeight);
		child.paint(g);
		g.translate(-clipX,-clipY);
	}
}
