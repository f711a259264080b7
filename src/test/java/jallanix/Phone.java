package jallanix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless launcher, the way the program is
 * joined, and drives the game canvas with its own key handlers and frames. The canvas is kept off
 * the display while a test paints it, so the emulator's own paints do not race the test.
 */
public final class Phone {

	public static BattleCanvas game;

	public static Form elsewhere;

	public static Image screen;

	private Phone() {
	}

	/** Starts the phone on the MIDlet and waits for its splash, then takes the canvas over. */
	public static synchronized BattleCanvas start() throws Exception {
		if (game == null) {
			System.setProperty("java.awt.headless", "true");
			Thread boot = new Thread(new Runnable() {
				public void run() {
					Headless.main(new String[] { "--rms", "memory", "--resizableDevice", "176", "208",
							"--appclassloader", "system", "jallanix.MIDlet_Main" });
				}
			});
			boot.setDaemon(true);
			boot.start();
			long end = System.currentTimeMillis() + 20000;
			while ((MIDlet_Main.gameCanvas == null || MIDlet_Main.gameCanvas.gameState != -2)
					&& System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			game = MIDlet_Main.gameCanvas;
			elsewhere = new Form("test");
			screen = Image.createImage(176, 208);
			takeOver();
		}
		return game;
	}

	/** Ends the game thread and shows another screen, so only the test paints the canvas. */
	public static void takeOver() throws Exception {
		Thread running = game.gameThread;
		game.gameThread = new Thread();
		running.join(10000);
		show(elsewhere);
	}

	public static void show(Displayable d) throws Exception {
		Display.getDisplay(MIDlet_Main.instance).setCurrent(d);
		settle();
	}

	public static Displayable current() {
		return Display.getDisplay(MIDlet_Main.instance).getCurrent();
	}

	/**
	 * Waits until the emulator's event queue has handled what was put on it before, and what that
	 * put on it in turn (a change of screen takes a few rounds).
	 */
	public static void settle() throws Exception {
		for (int round = 0; round < 4; round++) {
			final Object done = new Object();
			final boolean[] ran = new boolean[1];
			synchronized (done) {
				Display.getDisplay(MIDlet_Main.instance).callSerially(new Runnable() {
					public void run() {
						synchronized (done) {
							ran[0] = true;
							done.notifyAll();
						}
					}
				});
				while (!ran[0]) {
					done.wait(5000);
				}
			}
		}
	}

	/** A key on the phone's keypad, delivered to whatever screen is current. */
	public static void phoneKey(int keyCode) throws Exception {
		MIDletBridge.getMIDletAccess(MIDlet_Main.instance).getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess(MIDlet_Main.instance).getDisplayAccess().keyReleased(keyCode);
		settle();
	}

	public static void frames(int n) {
		Graphics g = screen.getGraphics();
		for (int i = 0; i < n; i++) {
			game.paint(g);
		}
	}

	public static void press(int action) {
		game.keyPressed(game.getKeyCode(action));
	}

	public static void release(int action) {
		game.keyReleased(game.getKeyCode(action));
	}

	public static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** A fresh game through the menu's restart, with the given hero, on the first stage frame. */
	public static BattleCanvas play(int hero) throws Exception {
		start();
		show(elsewhere);
		game.restartGame();
		while (game.heroIndex != hero) {
			press(Canvas.RIGHT);
		}
		press(Canvas.FIRE);
		press(Canvas.FIRE);
		frames(1);
		return game;
	}

	/** Paints until the plane has come in and its entry invincibility is over. */
	public static BattleCanvas flying(int hero) throws Exception {
		play(hero);
		while (game.invincible) {
			frames(1);
		}
		return game;
	}
}
