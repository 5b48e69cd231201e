/*
 * Starts the application: builds one SpriteRenderer around this MIDlet at construction, shows it
 * on the display in startApp, and calls its restartUnits when the application is destroyed.
 */
package game.sprite;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class YG extends MIDlet implements CommandListener{
	String version; //version string
	SpriteRenderer screen;
		
	public YG() {
		screen = new SpriteRenderer(this);
		version  = "This is a version 1.1.";		
	}

	/**
	 * Receives commands from the display and takes no action on them.
	 */
	public void commandAction(Command command, Displayable displayable) {
		
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		screen.restartUnits();
	}

	protected void pauseApp() {
		
	}

	protected void startApp() throws MIDletStateChangeException {
		Display.getDisplay(this).setCurrent(screen);
	}
	
	
}
