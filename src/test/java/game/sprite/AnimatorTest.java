/*
 * Checks Animator by itself: its timer-driven frame advance and listener calls, pause, resume and
 * stop, and where paint puts a frame for each anchor and frame offset. The test is the listener;
 * onEvent appends each reported frame and notifies, and await waits on the same monitor for a
 * given count, for about five seconds at most.
 */
package game.sprite;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Animator's timer, its listener, pause, resume, stop and paint. */
public class AnimatorTest implements SpriteListener {
	StringBuffer frames = new StringBuffer();

	public synchronized void onEvent(int event, Object source) {
		frames.append(event);
		notifyAll();
	}

	synchronized String await(int count) throws InterruptedException {
		for (int i = 0; i < 50 && frames.length() < count; i++) wait(100);
		// If fewer than count frames came, substring throws and the test fails.
		return frames.substring(0, count);
	}

	@Test
	public void advancesAndNotifiesOnItsTimer() throws Exception {
		Animator animator = new Animator(3, 10);
		animator.listener = this;
		// A three-frame animator starts at frame 0, so it reports 1, 2, then wraps to 0 and goes
		// on with 1.
		assertEquals("1201", await(4)); // a new animator notifies every frame
		animator.stop();
		assertNull(animator.timer);

		frames.setLength(0);
		animator.start(5, 2);
		animator.start(5, 2); // the first start's timer stops
		assertEquals("00", await(2)); // mode 2: each wrap only
		animator.pause();
		Thread.sleep(20); // a tick under way when it paused ends
		int frame = animator.getFrame();
		Thread.sleep(50);
		// While paused, the frame does not change.
		assertEquals(frame, animator.getFrame());
		animator.resume();
		Thread.sleep(50);
		animator.stop();
		assertTrue(frames.length() > 2);
		Thread.sleep(20); // a tick under way when it stopped ends
		int heard = frames.length();
		Thread.sleep(50);
		// After stop, no further frames reach the listener.
		assertEquals(heard, frames.length());
	}

	@Test
	public void paintsItsFrameByAnchorAndOffsets() throws Exception {
		Emulator.start();
		Animator animator = new Animator();
		animator.frames = new Image[] {Image.createImage(4, 6), Image.createImage(4, 6)};
		Graphics g = animator.frames[1].getGraphics();
		g.setColor(0xff0000);
		g.fillRect(0, 0, 4, 6);
		animator.setFrameCount(2);
		// nextFrame makes frame 1, the red image, the current frame.
		animator.nextFrame();
		animator.x = 10;
		animator.y = 10;
		// Each case is an anchor and the pixel expected at the frame's top-left corner; x and y
		// are 10. With 2 | 0x20 the 4 x 6 frame moves back by its full width and height to 6, 4;
		// with 4 | 0x40 by half of them to 8, 7; with 0 it stays at 10, 10.
		int[][] cases = {{2 | 0x20, 6, 4}, {4 | 0x40, 8, 7}, {0, 10, 10}};
		for (int i = 0; i < cases.length; i++) {
			Image image = Image.createImage(20, 20);
			animator.anchor = cases[i][0];
			animator.paint(image.getGraphics());
			assertEquals(0xff0000, Emulator.pixel(image, cases[i][1], cases[i][2]));
			// The pixel up and left of that corner stays white, so the frame begins exactly there.
			assertEquals(0xffffff, Emulator.pixel(image, cases[i][1] - 1, cases[i][2] - 1));
		}
		// Frame 1's offset pair 1, 2 puts red at 1, 2.
		animator.frameOffsets = new int[][] {{0, 0}, {1, 2}};
		Image image = Image.createImage(20, 20);
		animator.paint(image.getGraphics());
		assertEquals(0xff0000, Emulator.pixel(image, 1, 2));
		animator.visible = false;
		image = Image.createImage(20, 20);
		animator.paint(image.getGraphics());
		assertEquals(0xffffff, Emulator.pixel(image, 1, 2));
	}
}
