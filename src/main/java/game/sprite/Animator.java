package game.sprite;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**The Animator class represents single dimension, multi-frame sprites.
*/
public class Animator implements Locatable, Drawable {
	/** An array of animation frames.
	 */
	protected Image frames[];
	/** Index of current animation frame.
	 */
	protected int frame=0;
	int frameCount; // frames count
	
	/** Additional paintable attribute: for each frame, the position it is painted at instead of x and y.
	 */
	int frameOffsets[][]; //the position values for each frame.
	
	/** Paintable attribute: the X-axis coordinate of Drawable at the time of painting.
	*/
	public int x;
	/** Paintable attribute: the Y-axis coordinate of Drawable at the time of painting.
	*/
	public int y;
	/** A timer that works to forward the animations during a loop.
	 */
	Timer timer;
	/** If this is set to true then the animator isn't updating animation frames.
	 */
	boolean paused;
	/** Paintable attribute: a bitmap flag for the anchor's position at the time
	of painting.
	Bit 2 moves the image left by its width, otherwise bit 4 by half its width;
	bit 0x20 moves it up by its height, otherwise bit 0x40 by half its height.
	*/
	public int anchor;
	
	/** Paintable attribute: The visibility of the image. This is simple and self-explanatory, if you set the image to invisible then it cannot be drawn.
	*/
	public boolean visible;
	public SpriteListener listener;
	public int playMode;
	
	/** Constructor with specific animation frame count and loop speed. Starts the animation at once,
	notifying the listener on every frame.
	@param speed The time in milliseconds in between each frame.
	@see #start(int, int)
	 */
	public Animator(int frameCount, int speed) {
		// frames is not set here, so paint draws nothing until it is filled.
		kind = 0; //default kind (in relation to z-axis)
		visible=true;
		setFrameCount(frameCount);
		start(speed, 1);
	}

	/** Constructor.
	Creates a visible animator with no frames and no timer.
	*/
	public Animator() {
		kind = 0; //default kind
		visible=true;
	}
	
	/** Returns the current Image to be drawn.
	<p>Returns null if the animator has no frames.
	*/
	public Image getImage() {
		if (frames==null) return null;
		return frames[frame];
	}
	
	/** Return the current frame.
	*/
	public int getFrame() {
		return frame;
	}

	public int kind;
	/** Returns this sprite's Drawable.kind state.
	@see Drawable
	*/
	public int getKind() {
		return kind;
	}

	/** Advances the animator to the next frame of animation.
	 */
	public void nextFrame() {
		// A paused animator keeps its frame, while the timer keeps calling this each period.
		if (paused) return;
		// On wrap the listener gets frame 0: in mode 2 here, and in mode 1 through the every-frame
		// notice below. frame never holds frameCount, even for a moment, as paint reads it.
		if (frame+1>=frameCount) {
			frame=0;
			if (playMode==2) { //notify when the animation wraps
				// Called from the Timer's background thread, so listeners run off the UI thread.
				if (listener!=null) listener.onEvent(frame, this);
			}
		} else frame++;
		if (playMode==1) { //notify on every frame
			if (listener!=null) listener.onEvent(frame, this);
		}
    	
	}
	

	public void paint(Graphics g) {
		Image image;
		int x=this.x;
		int y=this.y;
		
		if (visible) {
			image=getImage();

			if (image==null) return; //no image, no show

			// Offsets replace x and y outright rather than adding to them. The anchor still
			// applies on top.
			if (frameOffsets!=null) {
				x=frameOffsets[frame][0];
				y=frameOffsets[frame][1];
			} //has frame offsets
			
			//paint anchor checks and setup...
			if ((anchor&2)==2) {
				x-=image.getWidth();
			} else if ((anchor&4)==4) {
				x-=image.getWidth()/2;
			}
			if ((anchor&0x20)==0x20) {
				y-=image.getHeight();
			} else if ((anchor&0x40)==0x40) {
				y-=image.getHeight()/2;
			}

			g.drawImage(image, x, y, Graphics.TOP|Graphics.LEFT);
		} //visible
		
	} //paint

	/** Halts the animation.
	*/
	public void pause() {
		paused=true;
	}
	
	/**
	 * frameCount must not exceed the length of frames, since nextFrame counts up to it and
	 * getImage indexes frames with frame.
	 */
	public void setFrameCount(int frameCount) {
		this.frameCount=frameCount;
		this.frame=0; //reset the frame
	}
	
	
	/** Resumes the animation.
	*/
	public void resume() {
		paused=false;
	}


	/** Starts the animation.
	@param speed The time in milliseconds in between each frame.
	@param playMode 1 notifies the listener on every frame, 2 when the animation wraps.
	*/
	public void start(int speed, int playMode) {
		this.playMode=playMode;
		paused=false;
		// Each call makes a new Timer. A timer from an earlier start is cancelled first.
		if (timer!=null) timer.cancel();
		timer=new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
		 		nextFrame();
		 	} 
		};
		// speed must be positive, because Timer.schedule rejects a zero or negative period. The
		// first frame change comes after one period.
		timer.schedule(task, speed, speed); //start timer, execute every speed milliseconds
	}

	/** Stops the animation.
	*/
	public void stop() {
		// Does nothing on an animator with no timer: never started, or stopped already.
		if (timer!=null) timer.cancel();
		timer=null;
	}

	


} //Animator
