/*
 * Starts the headless emulator with YG once per test run and hands back the running midlet, and
 * reads single pixels for the tests' colour checks.
 */
package game.sprite;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts YG in MicroEmulator's headless device once, as org.microemu.app.Headless does, so that Font and Image work. */
class Emulator {
	static YG midlet;

	/**
	 * Synchronized, so concurrent callers start the emulator once; it then polls up to 100 times
	 * 50 ms, first for a current YG midlet and then for its Display to have a current screen.
	 */
	static synchronized YG start() throws InterruptedException {
		if (midlet == null) {
			Headless.main(new String[] {"--appclassloader", "system", "game.sprite.YG"});
			for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof YG); i++) Thread.sleep(50);
			midlet = (YG) MIDletBridge.getCurrentMIDlet();
			for (int i = 0; i < 100 && Display.getDisplay(midlet).getCurrent() == null; i++) Thread.sleep(50);
		}
		return midlet;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so results compare with plain 0xRRGGBB colours.
		return rgb[0] & 0xffffff;
	}
}
