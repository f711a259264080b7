/*
 * Checks TileSheet against a painted sheet: a 40 by 12 black image whose region from x 10 holds
 * six solid 8 by 6 frames, each in its own colour. create must refuse a region outside the image
 * or one that is not a whole number of frames. drawAnchored must copy exactly one frame to the
 * point its anchor names. Results are checked by reading single pixels back from a target image.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import jallanix.Phone;

/** Cutting a region of an image into frames and drawing one frame at a time. */
public class TileSheetTest {

	/**
	 * Frame n's colour, counted along the top row first, then the second row.
	 */
	private static final int[] COLOURS = { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF };

	private static Image sheet;

	/** An image whose region from x 10 holds a 3 by 2 grid of 8 by 6 frames, one colour each. */
	@BeforeClass
	public static void sheet() throws Exception {
		Phone.start();
		sheet = Image.createImage(40, 12);
		Graphics g = sheet.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 40, 12);
		for (int i = 0; i < 6; i++) {
			g.setColor(COLOURS[i]);
			// Frame i sits at column i % 3 and row i / 3; for i = 4 that fills x 18 to 25 and y 6
			// to 11.
			g.fillRect(10 + i % 3 * 8, i / 3 * 6, 8, 6);
		}
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha so pixels compare with plain RGB constants.
		return rgb[0] & 0xFFFFFF;
	}

	private static void rejected(int x, int y, int width, int height, int frameWidth, int frameHeight) {
		try {
			TileSheet.create(sheet, x, y, width, height, frameWidth, frameHeight);
		} catch (IllegalArgumentException expected) {
			return;
		}
		// Reached only when create returned normally.
		throw new AssertionError("accepted");
	}

	@Test
	public void createRejectsARegionOutsideTheImageOrNotWholeFrames() {
		// 20 + 24 runs to 44, past the image's width of 40.
		rejected(20, 0, 24, 12, 8, 6);
		// 2 + 12 runs to 14, past the height of 12.
		rejected(10, 2, 24, 12, 8, 6);
		rejected(-1, 0, 24, 12, 8, 6);
		// 24 is not a multiple of 7.
		rejected(10, 0, 24, 12, 7, 6);
		// 12 is not a multiple of 5.
		rejected(10, 0, 24, 12, 8, 5);
		assertEquals(6, TileSheet.create(sheet, 10, 0, 24, 12, 8, 6).getFrameCount());
	}

	@Test
	public void frameNDrawsFromItsRowAndColumnOnly() {
		TileSheet tiles = TileSheet.create(sheet, 10, 0, 24, 12, 8, 6);
		Image target = Image.createImage(30, 30);
		Graphics g = target.getGraphics();
		for (int n = 0; n < 6; n++) {
			g.setClip(0, 0, 30, 30);
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, 30, 30);
			tiles.drawAnchored(g, n, 5, 5, Graphics.TOP | Graphics.LEFT);
			assertEquals(COLOURS[n], pixel(target, 5, 5));
			// Drawn from (5, 5), the frame covers x 5 to 12 and y 5 to 10, so x 13 and y 11 stay
			// white.
			assertEquals(COLOURS[n], pixel(target, 12, 10));
			assertEquals(0xFFFFFF, pixel(target, 13, 5));
			assertEquals(0xFFFFFF, pixel(target, 5, 11));
		}
	}

	@Test
	public void anchorsPlaceTheFrameAroundThePoint() {
		TileSheet tiles = TileSheet.create(sheet, 10, 0, 24, 12, 8, 6);
		Image target = Image.createImage(30, 30);
		Graphics g = target.getGraphics();
		// Centred on (15, 15), the 8 by 6 frame covers x 11 to 18 and y 12 to 17.
		tiles.drawAnchored(g, 4, 15, 15, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(COLOURS[4], pixel(target, 11, 12));
		assertEquals(COLOURS[4], pixel(target, 18, 17));
		// A new mutable image starts white, so white here means the frame stops at x 11 and x 18.
		assertEquals(0xFFFFFF, pixel(target, 10, 15));
		assertEquals(0xFFFFFF, pixel(target, 19, 15));
		g.setClip(0, 0, 30, 30);
		// Anchored bottom right at (29, 29), frame 2 covers x 21 to 28 and y 23 to 28.
		tiles.drawAnchored(g, 2, 29, 29, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(COLOURS[2], pixel(target, 21, 23));
		assertEquals(COLOURS[2], pixel(target, 28, 28));
		assertEquals(0xFFFFFF, pixel(target, 20, 28));
	}
}
