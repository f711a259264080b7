/*
 * Checks the menu canvas by calling its key handler directly and reading back its painted pixels
 * rather than its fields. Each test starts the shared phone and builds a twenty-item menu whose
 * listener records every report in told as "index:label". The list tests find the highlight bar by
 * its colour, move the mark with DOWN and UP, and confirm the marked item by picking it with FIRE.
 * The text tests compare whole screens before and after a key. Tests that expect the menu to leave
 * first make it current, then settle and check that the screen given to its constructor is shown.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import jallanix.MIDlet_Main;
import jallanix.Phone;

/** The menu screen: a scrolling list and a scrolling text page. */
public class MenuCanvasTest {

	/**
	 * Each report lands here as "index:label", so a back reads "-1:null".
	 */
	private final List<String> told = new ArrayList<String>();

	private MenuCanvas menu;

	private Image screen;

	@Before
	public void menu() throws Exception {
		Phone.start();
		screen = Image.createImage(176, 208);
		String[] items = new String[20];
		for (int i = 0; i < items.length; i++) {
			items[i] = "item" + i;
		}
		// The two trailing codes are the ones the tests press as select (-6) and back (-7).
		menu = new MenuCanvas(MIDlet_Main.instance, Phone.elsewhere, (index, label) -> told.add(index + ":" + label),
				items, -6, -7);
	}

	private void key(int action) {
		// Goes through getKeyCode so the press uses whatever code the canvas maps to the game
		// action.
		menu.keyPressed(menu.getKeyCode(action));
	}

	private int[] shown() {
		menu.paint(screen.getGraphics());
		int[] rgb = new int[176 * 208];
		screen.getRGB(rgb, 0, 176, 0, 0, 176, 208);
		return rgb;
	}

	private int bar() {
		int[] rgb = shown();
		for (int y = 0; y < 208; y++) {
			// Only column 0 is read, one pixel per row; the first row in the bar colour is its
			// top, and -1 means no bar was painted.
			if ((rgb[y * 176] & 0xFFFFFF) == 0x073F3F) {
				return y;
			}
		}
		return -1;
	}

	private String picked() {
		// The report is removed, so told is empty again between checks.
		key(Canvas.FIRE);
		return told.remove(told.size() - 1);
	}

	@Test
	public void downAndUpWrapAndTheWindowFollowsTheMark() {
		int top = bar();
		key(Canvas.DOWN);
		// The distance between two marked rows gives the row height, used to count visible rows.
		int step = bar() - top;
		assertTrue(step > 0);
		int downs = 1;
		int last;
		// Stops on the first DOWN that leaves the bar in place: last is the bottom row, and that
		// press scrolled the window instead.
		do {
			last = bar();
			key(Canvas.DOWN);
			downs++;
		} while (bar() > last);
		// the mark reached the window's last row and the window scrolled under it
		assertEquals(downs + ":item" + downs, picked());
		// For example, top 20, step 16 and last 116 give 96 / 16 + 1 = 7 rows.
		int visible = (last - top) / step + 1;
		// The press that failed to move the bar was press number visible, so both counts match.
		assertEquals(downs, visible);
		// back up to the window's top row, then one more scrolls the window back
		for (int i = 0; i < visible - 1; i++) {
			key(Canvas.UP);
		}
		assertEquals(top, bar());
		key(Canvas.UP);
		// At the top row UP scrolls the window back by one, and the bar keeps its row.
		assertEquals(top, bar());
		assertEquals("0:item0", picked());

		// from the first item UP wraps to the last, with the window at the bottom
		key(Canvas.UP);
		// UP from item 0 wraps to item 19 and shows it on the bottom row.
		assertEquals("19:item19", picked());
		assertEquals(last, bar());
		key(Canvas.DOWN);
		assertEquals("0:item0", picked());
		assertEquals(top, bar());
	}

	@Test
	public void theSelectKeyPicksAndTheBackKeyLeaves() throws Exception {
		Phone.show(menu);
		key(Canvas.DOWN);
		menu.keyPressed(-6);
		assertEquals(Arrays.asList("1:item1"), told);
		menu.keyPressed(-7);
		assertEquals("-1:null", told.get(1));
		// The change of screen goes through the emulator's event queue, so settle waits before
		// reading it.
		Phone.settle();
		assertSame(Phone.elsewhere, Phone.current());
	}

	@Test
	public void textScrollsOnlyWithinItsLines() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			text.append("line ").append(i).append('_');
		}
		menu.showText("text", text.toString());
		int[] first = shown();
		key(Canvas.UP);
		// UP on the first page changes no pixel, so the page does not scroll above its start.
		assertArrayEquals(first, shown());
		key(Canvas.DOWN);
		assertFalse(Arrays.equals(first, shown()));
		int downs = 1;
		int[] before;
		do {
			before = shown();
			key(Canvas.DOWN);
			downs++;
		} while (!Arrays.equals(before, shown()) && downs < 100);
		// Scrolling ends somewhere between 11 and 29 presses: not at once and not never.
		assertTrue(downs > 10 && downs < 30);

		menu.showText("short", "a_b");
		int[] shortText = shown();
		key(Canvas.DOWN);
		// A text too short to scroll ignores DOWN.
		assertArrayEquals(shortText, shown());
	}

	@Test
	public void fromTextTheBackKeyReturnsToTheListAndTheSelectKeyLeaves() throws Exception {
		int[] list = shown();
		menu.showText("text", "some_words");
		assertFalse(Arrays.equals(list, shown()));
		menu.keyPressed(-7);
		// Back from the text repaints the list exactly and reports nothing.
		assertArrayEquals(list, shown());
		assertTrue(told.isEmpty());

		Phone.show(menu);
		menu.showText("text", "some_words");
		menu.keyPressed(-6);
		// The select key on a text page reports a back and leaves the menu.
		assertEquals(Arrays.asList("-1:null"), told);
		Phone.settle();
		assertSame(Phone.elsewhere, Phone.current());
		assertArrayEquals(list, shown());
	}
}
