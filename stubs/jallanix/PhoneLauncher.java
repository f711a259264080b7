/*
 * Host-side launcher, not part of the game: starts MicroEmulator's Swing phone on the MIDlet with
 * the 176x208 screen the game is drawn for. paint() asks for the next repaint itself, so the
 * emulator's paint rate is capped at 20 frames a second, the pace the game's timings assume.
 */
package jallanix;

import org.microemu.app.Main;
import org.microemu.device.ui.EventDispatcher;

public class PhoneLauncher {

	public static void main(String[] args) {
		EventDispatcher.maxFps = 20;
		Main.main(new String[] { "--appclassloader", "system", "--resizableDevice", "176", "208",
				"jallanix.MIDlet_Main" });
	}
}
