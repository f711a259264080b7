/*
 * Drives the game canvas through the screens around play, using Phone to start it, press keys,
 * step frames, read pixels and see which displayable is current. Most tests jump straight to a
 * screen by setting gameState or other public fields. They then check the next state, scroll
 * offsets, stored scores and pixel colours. The gameOver helper reaches the game-over screen the
 * way play does, by losing the last life.
 */
package jallanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The screens around play: loading, splash, hero select, title, game over, win, name form. */
public class ScreensTest {

	/**
	 * The colour expected in the middle of the 176x208 screen while the first loading image is
	 * shown.
	 */
	private static final int CMCC = 0x283C8C;

	/**
	 * The colour expected at the same point while the second loading image is shown.
	 */
	private static final int MBOX = 0x3CC850;

	/**
	 * Polls every 10 ms until the state changes or 10 seconds pass. A stuck state then fails the
	 * assertion that follows instead of hanging the test.
	 */
	private static void waitWhile(BattleCanvas g, int state) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (g.gameState == state && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
	}

	@Test
	public void startShowsBothLoadingImagesThenTheSplash() throws Exception {
		BattleCanvas g = Phone.start();
		// the MIDlet's start as the phone joins it: the canvas is shown and starts its thread
		g.gameThread = null;
		// Starting from the first loading state means the two waits below measure how long each
		// loading image stays up.
		g.gameState = g.stateCmcc;
		long start = System.currentTimeMillis();
		Phone.show(g);
		waitWhile(g, g.stateCmcc);
		long cmcc = System.currentTimeMillis() - start;
		waitWhile(g, g.stateMbox);
		assertEquals(-2, g.gameState);
		// the next paint, the splash's, comes only after the second image's time
		int painted = g.frameTick;
		long end = System.currentTimeMillis() + 10000;
		while (g.frameTick == painted && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		long mbox = System.currentTimeMillis() - start - cmcc;
		// The first image should last about 2500 ms and the second about 2600 ms, each within 400
		// ms.
		assertEquals(2500, cmcc, 400);
		assertEquals(2600, mbox, 400);
		// After takeOver the test steps frames itself with Phone.frames, so colours are checked
		// one painted frame at a time.
		Phone.takeOver();

		g.gameState = g.stateCmcc;
		Phone.frames(1);
		assertEquals(CMCC, Phone.pixel(88, 104));
		g.gameState = g.stateMbox;
		Phone.frames(1);
		assertEquals(MBOX, Phone.pixel(88, 104));
		// A corner pixel stays white behind the second image.
		assertEquals(0xFFFFFF, Phone.pixel(5, 5));
	}

	@Test
	public void anyKeyLeavesTheSplashForHeroSelectWithHeroOne() throws Exception {
		BattleCanvas g = Phone.start();
		// where the start leaves the phone
		g.gameState = -2;
		// Any key leaves the splash, here KEY_NUM3: state -2 becomes -1 with hero 1 chosen.
		g.keyPressed(Canvas.KEY_NUM3);
		assertEquals(-1, g.gameState);
		assertEquals(1, g.heroIndex);
		// past the bar wipe
		Phone.frames(10);
		// hero 1's portrait is lit, hero 2's is not
		assertEquals(0x3CC8DC, Phone.pixel(g.screenWidth / 5, g.screenHeight / 3));
		assertEquals(0x808080, Phone.pixel(g.screenWidth / 2, g.screenHeight / 3));
	}

	@Test
	public void heroSelectWrapsBothWaysAndFireGoesToTheTitle() throws Exception {
		BattleCanvas g = Phone.start();
		g.restartGame();
		g.heroIndex = 1;
		// LEFT from hero 1 wraps round to 3, and RIGHT from 3 wraps back to 1.
		Phone.press(Canvas.LEFT);
		assertEquals(3, g.heroIndex);
		Phone.press(Canvas.RIGHT);
		assertEquals(1, g.heroIndex);
		Phone.press(Canvas.RIGHT);
		assertEquals(2, g.heroIndex);
		Phone.frames(10);
		// Hero 2's portrait sits at half the width, and it is now the one lit.
		assertEquals(0x3CC8DC, Phone.pixel(g.screenWidth / 2, g.screenHeight / 3));
		Phone.press(Canvas.FIRE);
		assertEquals(0, g.gameState);
	}

	@Test
	public void titleScrollsItsStripesAndTextThenFireStartsTheStage() throws Exception {
		BattleCanvas g = Phone.start();
		g.restartGame();
		Phone.press(Canvas.RIGHT);
		Phone.press(Canvas.FIRE);
		Phone.frames(1);
		// Within three frames the stripes have moved while the text offset is still 0. Later the
		// text scrolls at 4 per frame, which is 20 over five frames.
		int stripes = g.stripeOffset;
		Phone.frames(3);
		assertNotEquals(stripes, g.stripeOffset);
		assertEquals(0, g.overScroll);
		Phone.frames(10);
		int text = g.overScroll;
		assertTrue(text > 0);
		Phone.frames(5);
		assertEquals(text + 20, g.overScroll);
		Phone.press(Canvas.FIRE);
		assertEquals(1, g.gameState);
		Phone.frames(1);
		// frameTick restarts with the stage, so one frame after FIRE it reads 1.
		assertEquals(1, g.frameTick);
		assertEquals(1, g.stage);
	}

	/** Loses the last life to bullets, as play does. */
	private static BattleCanvas gameOver(int score) throws Exception {
		BattleCanvas g = Phone.flying(1);
		g.lives = 1;
		g.score = score;
		for (int i = 0; i < 4; i++) {
			// All four enemy bullets start 2 pixels above the player and head straight down
			// through it at speed 1. With one life left, the next frame ends the game in state 3.
			g.enemyBullets[i].initTrajectory(g.player.posX, g.player.posY - 2, g.player.posX, g.player.posY + 100, 1, 1);
		}
		Phone.frames(1);
		assertEquals(3, g.gameState);
		return g;
	}

	@Test
	public void gameOverAndWinScreensScrollTheirImageAndTextAfterTheFade() throws Exception {
		BattleCanvas g = gameOver(0);
		// The text stays put for the first 49 frames after game over and has moved 8 by frame 51.
		Phone.frames(49);
		assertEquals(0, g.overScroll);
		Phone.frames(2);
		assertEquals(8, g.overScroll);
		assertEquals(0x808080, Phone.pixel(50, g.screenHeight / 2));
		Phone.frames(200);
		// the scrolling image stops where it belongs: over.png at x 113..172 from y 84
		assertEquals(0x808080, Phone.pixel(143, 100));

		// The same scroll timing is checked for state 2, entered with splashTimer at 208, which
		// shows a different colour.
		g.gameState = 2;
		g.splashTimer = 208;
		g.overScroll = 0;
		Phone.frames(52);
		assertEquals(8, g.overScroll);
		assertEquals(0x3CC8DC, Phone.pixel(50, g.screenHeight / 2));
	}

	@Test
	public void aKeyAfterGameOverOpensTheNameFormForAHighScoreAndSaveStoresIt() throws Exception {
		// A score of 90 earns a place in the table. Saving stores it first, pushes the old 80 down
		// to second, returns to the menu, clears the score and empties the name field.
		BattleCanvas g = gameOver(90);
		Phone.press(Canvas.FIRE);
		HighScoreForm form = MIDlet_Main.nameForm;
		Phone.settle();
		assertSame(form, Phone.current());
		form.nameField.setString("ABC");
		form.commandAction(form.saveCommand, form);
		Phone.settle();
		assertSame(g.menu, Phone.current());
		assertEquals(0, g.score);
		assertEquals("ABC", g.scoreTable.getName(1));
		assertEquals(90, g.scoreTable.getScore(1));
		assertEquals(80, g.scoreTable.getScore(2));
		assertEquals("", form.nameField.getString());
	}

	@Test
	public void aKeyAfterGameOverOpensTheMenuWhenTheScoreBeatsNone() throws Exception {
		// A score of 20 earns no place in the table, so the key goes straight to the open menu and
		// the name form is never shown.
		BattleCanvas g = gameOver(20);
		Phone.press(Canvas.FIRE);
		Phone.settle();
		assertSame(g.menu, Phone.current());
		assertTrue(g.menuOpen);
		assertFalse(MIDlet_Main.nameForm.isShown());
	}
}
