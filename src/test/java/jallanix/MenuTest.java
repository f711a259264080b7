package jallanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.game.MenuCanvas;

/** The menu opened from play, with the phone's keys going to whatever screen is current. */
public class MenuTest {

	private static final int LEFT_SOFT = -6;

	private static final int RIGHT_SOFT = -7;

	private static int key(int action) {
		return Phone.game.getKeyCode(action);
	}

	/** What the phone shows now. */
	private static int[] shown() throws Exception {
		Phone.settle();
		Image image = Image.createImage(176, 208);
		MIDletBridge.getMIDletAccess(MIDlet_Main.instance).getDisplayAccess().paint(image.getGraphics());
		int[] rgb = new int[176 * 208];
		image.getRGB(rgb, 0, 176, 0, 0, 176, 208);
		return rgb;
	}

	/** The row of the list's highlight bar. */
	private static int bar() throws Exception {
		int[] rgb = shown();
		for (int y = 0; y < 208; y++) {
			if ((rgb[y * 176] & 0xFFFFFF) == 0x073F3F) {
				return y;
			}
		}
		return -1;
	}

	/** The label the menu holds for an item, as nothing in the game reads it back. */
	private static String label(int item) throws Exception {
		Field items = MenuCanvas.class.getDeclaredField("items");
		items.setAccessible(true);
		return ((String[]) items.get(Phone.game.menu))[item];
	}

	/** Opens the menu from play, with the mark on the first item wherever an earlier visit left it. */
	private static BattleCanvas openMenu(int hero) throws Exception {
		BattleCanvas g = Phone.play(hero);
		Phone.frames(80);
		g.keyPressed(LEFT_SOFT);
		Phone.settle();
		assertTrue(g.menuOpen);
		assertSame(g.menu, Phone.current());
		int y;
		do {
			y = bar();
			Phone.phoneKey(key(Canvas.UP));
		} while (bar() < y);
		Phone.phoneKey(key(Canvas.DOWN));
		return g;
	}

	/** Moves the mark from the first item to the given one and picks it with FIRE. */
	private static void pick(int item) throws Exception {
		for (int i = 0; i < item; i++) {
			Phone.phoneKey(key(Canvas.DOWN));
		}
		Phone.phoneKey(key(Canvas.FIRE));
	}

	@Test
	public void resumeAndTheRightSoftKeyReturnToTheGame() throws Exception {
		BattleCanvas g = openMenu(1);
		Phone.phoneKey(key(Canvas.FIRE));
		assertSame(g, Phone.current());
		assertFalse(g.menuOpen);
		g.keyPressed(RIGHT_SOFT);
		Phone.settle();
		Phone.phoneKey(key(Canvas.DOWN));
		Phone.phoneKey(RIGHT_SOFT);
		assertSame(g, Phone.current());
		assertFalse(g.menuOpen);
		assertEquals(1, g.gameState);
	}

	@Test
	public void restartGoesBackToHeroSelectWithAFreshGame() throws Exception {
		BattleCanvas g = openMenu(2);
		Phone.phoneKey(RIGHT_SOFT);
		Phone.show(Phone.elsewhere);
		while (g.invincible) {
			Phone.frames(1);
		}
		// hero 2's bomb round is still on when the menu restarts the game
		Phone.press(Canvas.FIRE);
		Phone.frames(1);
		g.score = 5000;
		g.keyPressed(LEFT_SOFT);
		Phone.settle();
		pick(2);
		assertEquals("声音：关", label(2));
		Phone.phoneKey(key(Canvas.UP));
		Phone.phoneKey(key(Canvas.FIRE));
		assertSame(g, Phone.current());
		assertEquals("声音：开", label(2));
		Phone.show(Phone.elsewhere);
		assertEquals(-1, g.gameState);
		assertEquals(0, g.score);
		assertEquals(3, g.lives);
		assertEquals(3, g.bombStock);
		assertEquals(1, g.stage);
		Phone.press(Canvas.RIGHT);
		assertEquals(3, g.heroIndex);
		Phone.press(Canvas.FIRE);
		Phone.press(Canvas.FIRE);
		Phone.frames(20);
		assertEquals(20, g.frameTick);
		assertFalse(g.timeFrozen);
	}

	@Test
	public void soundItemTogglesItsLabel() throws Exception {
		openMenu(1);
		String on = label(2);
		pick(2);
		assertFalse(on.equals(label(2)));
		Phone.phoneKey(LEFT_SOFT);
		assertEquals(on, label(2));
	}

	@Test
	public void textItemsShowTheirTextAndTheSoftKeysLeaveIt() throws Exception {
		BattleCanvas g = openMenu(1);
		int[] list = shown();
		int[] last = list;
		for (int item = 3; item <= 5; item++) {
			pick(item);
			int[] text = shown();
			assertFalse(Arrays.equals(list, text));
			assertFalse(Arrays.equals(last, text));
			last = text;
			// right soft: back to the list, left soft: back to the game
			Phone.phoneKey(RIGHT_SOFT);
			assertSame(g.menu, Phone.current());
			for (int i = 0; i < item; i++) {
				Phone.phoneKey(key(Canvas.UP));
			}
			assertArrayEquals(list, shown());
		}
		pick(4);
		Phone.phoneKey(LEFT_SOFT);
		assertSame(g, Phone.current());
		assertFalse(g.menuOpen);
	}

	@Test
	public void highScoresTextListsTheTable() throws Exception {
		BattleCanvas g = openMenu(1);
		pick(3);
		int[] before = shown();
		g.scoreTable.addScore("XYZ", 1000);
		Phone.phoneKey(RIGHT_SOFT);
		Phone.phoneKey(key(Canvas.FIRE));
		assertFalse(Arrays.equals(before, shown()));
		Phone.phoneKey(RIGHT_SOFT);
	}
}
