/*
 * Plays hero 1 and opens the in-game menu with the left soft key. It moves the mark down six items
 * and presses FIRE through the emulator's display, then polls for up to five seconds. The test
 * passes once both the emulator's MIDlet context and MIDlet_Main.instance are null.
 */
package jallanix;

import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it has a phone of its own. */
public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		BattleCanvas g = Phone.play(1);
		MIDlet_Main midlet = MIDlet_Main.instance;
		g.keyPressed(-6);
		Phone.settle();
		for (int i = 0; i < 6; i++) {
			Phone.phoneKey(g.getKeyCode(Canvas.DOWN));
		}
		// Sent through the emulator's display, so the current screen, the menu, receives FIRE.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(g.getKeyCode(Canvas.FIRE));
		long end = System.currentTimeMillis() + 5000;
		while (MIDletBridge.getMIDletContext(midlet) != null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertNull(MIDletBridge.getMIDletContext(midlet));
		assertNull(MIDlet_Main.instance);
	}
}
