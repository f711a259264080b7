/*
 * Drives stages through Phone: play or flying starts a fresh game with a chosen hero, frames
 * paints the canvas one frame at a time, and press and release send its keys. This makes frameTick
 * the test's clock. Tests move frameTick forward or set fields such as score, lives and
 * bossUnit.health to reach a moment quickly, then read the game's state back. Two helpers stand in
 * for the stage script: shoot aims enemy bullets at the plane, and pickUp drops an item on it.
 */
package jallanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The jobs of a stage in play, driven by the canvas's own keys and frames. */
public class PlayTest {

	private static void frameUntil(BattleCanvas g, int tick) {
		// Ends only once frameTick reaches tick; frames painted while time is frozen leave it
		// unchanged.
		while (g.frameTick < tick) {
			Phone.frames(1);
		}
	}

	/** Puts n bullets of the first kind on the plane, as the stage script fires them. */
	private static void shoot(BattleCanvas g, int n) {
		for (int i = 0; i < n; i++) {
			// Each bullet starts 2 pixels above the plane and heads straight down through it, so
			// it hits on the next frame.
			g.enemyBullets[i].initTrajectory(g.player.posX, g.player.posY - 2, g.player.posX, g.player.posY + 100, 1, 1);
		}
		Phone.frames(1);
	}

	/** Drops a pickup of the given item type on the plane, as the script does for a dead carrier. */
	private static void pickUp(BattleCanvas g, int itemType) {
		g.dropPending = true;
		// The item is placed on the plane itself, and the asserts right after show it is collected
		// within this call, without a frame.
		g.updateDropItem(Phone.screen.getGraphics(), g.player.posX, g.player.posY, 0, itemType, g.frameTick);
	}

	@Test
	public void planeEntersFromBelowThenArrowsMoveItWithinTheScreen() throws Exception {
		BattleCanvas g = Phone.play(1);
		// A new plane starts below the screen's bottom edge.
		assertTrue(g.player.posY > g.screenHeight);
		Phone.frames(80);
		assertEquals(44, g.player.posX);
		assertTrue(g.arrived && g.controlEnabled);
		// After 80 frames it has arrived at x 44, about five sixths of the way down (within 3).
		assertEquals(g.screenHeight * 5 / 6, g.player.posY, 3);
		int x = g.player.posX;
		Phone.press(Canvas.LEFT);
		Phone.frames(3);
		// LEFT moves the plane 4 per frame: 3 frames, 12 pixels.
		assertEquals(x - 12, g.player.posX);
		Phone.release(Canvas.LEFT);
		Phone.frames(3);
		// Releasing LEFT stops the move at once.
		assertEquals(x - 12, g.player.posX);
		Phone.press(Canvas.UP);
		Phone.frames(100);
		// UP held for 100 frames stops at y 20, and LEFT stops at x 5 below.
		assertEquals(20, g.player.posY);
		Phone.release(Canvas.UP);
		Phone.press(Canvas.LEFT);
		Phone.frames(20);
		assertEquals(5, g.player.posX);
	}

	@Test
	public void shotsRiseAndAKillScoresTheUnitsPoints() throws Exception {
		BattleCanvas g = Phone.play(1);
		Phone.frames(80);
		// The slot at shotCursor is the one the next frame fires.
		Projectile shot = g.playerShots[g.shotCursor];
		Phone.frames(1);
		int y = shot.shotY;
		assertTrue(y > 0 && y < g.player.posY);
		Phone.frames(2);
		// Shots rise 12 per frame: 2 frames, 24 pixels.
		assertEquals(y - 24, shot.shotY);
		// The shot is painted at its own point in 0xFAE63C.
		assertEquals(0xFAE63C, Phone.pixel(shot.shotX, shot.shotY));

		g.loadEnemySprite(3);
		Enemy unit = g.units[39];
		// Slot 39 becomes a kind 3 unit straight above the plane at y 40, in the path of its
		// shots.
		unit.configure(3, 7, g.player.posX, 40, 0);
		Phone.frames(12);
		assertTrue(unit.health < 10);
		// Damage alone scores nothing; points come with the kill.
		assertEquals(0, g.score);
		for (int i = 0; i < 40 && unit.kind != 0; i++) {
			Phone.frames(1);
		}
		assertEquals(0, unit.kind);
		// Killing a kind 3 unit scores 350.
		assertEquals(350, g.score);
	}

	@Test
	public void theScriptSpawnsWavesThatMoveAndFire() throws Exception {
		BattleCanvas g = Phone.play(1);
		// out of the waves' way, so its own shots leave them alive
		frameUntil(g, 150);
		Phone.press(Canvas.RIGHT);
		// Waves come on 16-frame beats; one frame past beat 12 the first three slots hold kind 1.
		frameUntil(g, 12 * 16 + 1);
		for (int i = 0; i < 3; i++) {
			assertEquals(1, g.units[i].kind);
		}
		int y = g.units[0].posY;
		Phone.frames(5);
		assertTrue(g.units[0].posY > y);
		frameUntil(g, 24 * 16);
		// By beat 24, slot 28 holds kind 5 and bullets 0 to 4 are in flight in state 1.
		assertEquals(5, g.units[28].kind);
		for (int i = 0; i < 5; i++) {
			assertEquals(1, g.enemyBullets[i].state);
		}
		int by = g.enemyBullets[3].posY;
		Phone.frames(2);
		assertTrue(g.enemyBullets[3].posY > by);
	}

	@Test
	public void bulletsCostHealthUnlessInvincibleAndDeathsCostLives() throws Exception {
		BattleCanvas g = Phone.play(1);
		Phone.frames(110);
		assertTrue(g.invincible);
		shoot(g, 1);
		// During entry invincibility a bullet costs nothing: health stays 15.
		assertEquals(15, g.player.health);
		while (g.invincible) {
			Phone.frames(1);
		}
		shoot(g, 1);
		// Once invincibility ends, one bullet costs 4.
		assertEquals(11, g.player.health);

		// Three more take 12 from 11: a life is lost, health resets to 15, and the plane goes back
		// below the screen without control.
		shoot(g, 3);
		assertEquals(2, g.lives);
		assertEquals(15, g.player.health);
		assertFalse(g.controlEnabled);
		assertTrue(g.player.posY > g.screenHeight);

		g.lives = 1;
		while (g.invincible) {
			Phone.frames(1);
		}
		shoot(g, 4);
		// With one life left, the fatal hit sets gameState 3.
		assertEquals(3, g.gameState);
	}

	@Test
	public void aSixthDeathStillLetsThePlaneComeBack() throws Exception {
		BattleCanvas g = Phone.play(1);
		g.lives = 9;
		for (int death = 0; death < 6; death++) {
			// Each round waits for invincibility to end, capped at 300 frames so a plane that
			// never returns cannot hang the test.
			for (int i = 0; i < 300 && g.invincible; i++) {
				Phone.frames(1);
			}
			shoot(g, 4);
		}
		// Nine lives less six deaths leave 3.
		assertEquals(3, g.lives);
		int tick = g.frameTick;
		for (int i = 0; i < 300 && g.invincible; i++) {
			Phone.frames(1);
		}
		// The last return still took over 100 frames and ends on screen with control.
		assertTrue(g.frameTick > tick + 100);
		assertTrue(g.controlEnabled && g.player.posY < g.screenHeight);
	}

	@Test
	public void aRamCostsHealthAndKillsASmallUnit() throws Exception {
		BattleCanvas g = Phone.flying(1);
		// a clear sky, as on a stage's second frame, but for the one unit that rams
		for (int i = 0; i < 40; i++) {
			// Kind 0 in all 40 slots clears the sky.
			g.units[i].configure(0, 0, -10, -10, 0);
		}
		int score = g.score;
		g.loadEnemySprite(1);
		Enemy unit = g.units[39];
		// Kind 1 placed 4 above the plane overlaps it on the next frame.
		unit.configure(1, 2, g.player.posX, g.player.posY - 4, 0);
		Phone.frames(1);
		assertEquals(0, unit.kind);
		// The ram takes a whole life: 3 become 2.
		assertEquals(2, g.lives);
		assertEquals("a ram kill scores nothing", score, g.score);
	}

	@Test
	public void powerPickupsRaisePowerToFourThenScore() throws Exception {
		BattleCanvas g = Phone.play(1);
		Phone.frames(80);
		assertEquals(1, g.powerLevel);
		for (int level = 2; level <= 4; level++) {
			// Item type 7 raises power by one per pickup, from 1 to 4.
			pickUp(g, 7);
			assertEquals(level, g.powerLevel);
		}
		pickUp(g, 7);
		assertEquals(4, g.powerLevel);
		// At power 4 a further type 7 scores 30000 instead; score was 0 before.
		assertEquals(30000, g.score);
		pickUp(g, 8);
		// Type 8 adds one bomb, 3 to 4.
		assertEquals(4, g.bombStock);
	}

	@Test
	public void powerTwoLaunchesTheMainBombAndThreeTheSideBombs() throws Exception {
		BattleCanvas g = Phone.play(1);
		Phone.frames(80);
		Phone.frames(5);
		// At power 1 the main bomb has no lifetime, so it is not flying.
		assertTrue(g.bombBullet.lifetime <= 0);
		pickUp(g, 7);
		Phone.frames(1);
		// At power 2 the main bomb launches in state 4 and then rises.
		assertEquals(4, g.bombBullet.state);
		assertTrue(g.bombBullet.lifetime > 0);
		assertTrue(g.sideBombL.lifetime <= 0);
		int y = g.bombBullet.posY;
		Phone.frames(2);
		assertTrue(g.bombBullet.posY < y);

		pickUp(g, 7);
		// At power 3 the side bombs appear within 60 frames and then move apart, left and right.
		for (int i = 0; i < 60 && g.sideBombL.lifetime <= 0; i++) {
			Phone.frames(1);
		}
		assertTrue(g.sideBombL.lifetime > 0 && g.sideBombR.lifetime > 0);
		int left = g.sideBombL.posX;
		int right = g.sideBombR.posX;
		Phone.frames(2);
		assertTrue(g.sideBombL.posX < left && g.sideBombR.posX > right);
	}

	@Test
	public void heroOneBombSendsFiveEscortsThatFire() throws Exception {
		BattleCanvas g = Phone.flying(1);
		Phone.press(Canvas.FIRE);
		Phone.frames(1);
		// FIRE spends a bomb, 3 to 2, and fills the five escort slots with kind 11.
		assertEquals(2, g.bombStock);
		for (int i = 0; i < 5; i++) {
			assertEquals(11, g.insuranceUnits[i].kind);
		}
		Phone.frames(12);
		// After 12 frames the first shot is at mid-screen, above the middle escort.
		assertTrue(g.spriteRowC[0].shotX == g.screenWidth / 2);
		assertTrue(g.spriteRowC[0].shotY < g.insuranceUnits[2].posY - 10);
	}

	@Test
	public void heroTwoBombLaysACarpetOfBombs() throws Exception {
		BattleCanvas g = Phone.play(2);
		Phone.frames(80);
		Phone.press(Canvas.FIRE);
		assertEquals("refused while invincible", 3, g.bombStock);
		while (g.invincible) {
			Phone.frames(1);
		}
		Phone.press(Canvas.FIRE);
		Phone.frames(3);
		assertEquals(2, g.bombStock);
		for (int i = 0; i < 9; i++) {
			assertEquals(5, g.spriteRowA[i].state);
			// Nine bombs at tenths of the screen width; bomb 4 sits at 5 * width / 10, mid-screen.
			assertEquals((i + 1) * g.screenWidth / 10, g.spriteRowA[i].posX);
		}
		int y = g.spriteRowA[4].posY;
		Phone.frames(2);
		assertTrue(g.spriteRowA[4].posY < y);
	}

	@Test
	public void heroThreeBombStopsTime() throws Exception {
		BattleCanvas g = Phone.flying(3);
		Phone.press(Canvas.FIRE);
		Phone.frames(1);
		assertEquals(2, g.bombStock);
		assertTrue(g.timeFrozen);
		int tick = g.frameTick;
		Phone.frames(20);
		// While frozen, frameTick stays put and units are paused.
		assertEquals(tick, g.frameTick);
		assertTrue(g.units[0].paused);
		Phone.frames(150);
		// Within 150 more frames the freeze ends and the clock runs again.
		assertFalse(g.timeFrozen);
		assertTrue(g.frameTick > tick);
	}

	/** Brings the boss one shot short of its retreat mark; the plane flies in under it and fires. */
	private static void retreat(BattleCanvas g, int mark) {
		g.bossUnit.health = mark + 1;
		g.player.posX = g.bossUnit.posX;
		// The plane's shots take the boss past its mark, turning phaseTimer from positive to
		// negative within 30 frames.
		for (int i = 0; i < 30 && g.phaseTimer > 0; i++) {
			Phone.frames(1);
		}
		assertTrue(g.phaseTimer < 0);
		// Health stays above mark - 10, so the boss stopped taking damage shortly after passing
		// its mark.
		assertTrue(g.bossUnit.health > mark - 10);
	}

	/** Destroys the boss and paints while the plane flies off. */
	private static void destroyBoss(BattleCanvas g) {
		g.bossUnit.health = 0;
		// Paints up to 400 frames while play (gameState 1) lasts, covering the plane's fly-off.
		for (int i = 0; i < 400 && g.gameState == 1; i++) {
			Phone.frames(1);
		}
	}

	@Test
	public void bossRetreatsAtItsMarkAndItsDeathLeadsToTheNextStageThenTheWin() throws Exception {
		BattleCanvas g = Phone.play(1);
		// on to the stage's last wave, the boss follows
		g.frameTick = 112 * 16 - 1;
		frameUntil(g, 1984 + 140);
		// 140 frames past tick 1984 the boss has settled a third of the way down with phaseTimer
		// 2.
		assertEquals(2, g.phaseTimer);
		assertEquals(g.screenHeight / 3, g.bossUnit.posY, 3);
		frameUntil(g, 1984 + 160);
		retreat(g, 800);
		int y = g.bossUnit.posY;
		Phone.frames(10);
		// After its retreat at 800 the stage 1 boss rises.
		assertTrue(g.bossUnit.posY < y);

		destroyBoss(g);
		assertEquals(0, g.gameState);
		// Its death ends play with gameState 0 and moves on to stage 2.
		assertEquals(2, g.stage);

		Phone.press(Canvas.FIRE);
		Phone.frames(1);
		assertEquals(1, g.gameState);
		// FIRE starts stage 2, whose boss has 2400 health.
		assertEquals(2400, g.bossUnit.health);
		g.frameTick = 3136 - 161;
		frameUntil(g, 3136 + 140);
		assertEquals(2, g.phaseTimer);
		frameUntil(g, 3136 + 160);
		// The stage 2 boss retreats at 960.
		retreat(g, 960);
		// the escorts come while the boss is away, the first ten frames after it leaves
		while (g.phaseTimer > -40) {
			Phone.frames(1);
		}
		// bossWaveTick records the tick at which phaseTimer reached -40.
		assertEquals(g.frameTick, g.bossWaveTick);
		Phone.frames(10);
		// Ten frames later slot 20 holds an escort of kind 6.
		assertEquals(6, g.units[20].kind);
		destroyBoss(g);
		// The stage 2 boss's death sets gameState 2, the win.
		assertEquals(2, g.gameState);
	}

	@Test
	public void aBossPastItsMarkWhileItDescendsComesBackIntoTheScreen() throws Exception {
		BattleCanvas g = Phone.play(1);
		g.frameTick = 112 * 16 - 1;
		frameUntil(g, 1984 + 60);
		// Health below the 800 mark while the boss is still descending.
		g.bossUnit.health = 799;
		frameUntil(g, 1984 + 60 + 400);
		// It still settles a third of the way down, within 4.
		assertEquals(g.screenHeight / 3, g.bossUnit.posY, 4);
	}

	@Test
	public void stageTwoBigUnitFansOnItsBeat() throws Exception {
		BattleCanvas g = Phone.start();
		Phone.show(Phone.elsewhere);
		g.restartGame();
		Phone.press(Canvas.RIGHT);
		Phone.press(Canvas.FIRE);
		// as the first boss's fly-off leaves it
		g.stage = 2;
		Phone.press(Canvas.FIRE);
		Phone.frames(1);
		g.frameTick = 140 * 16 - 1;
		frameUntil(g, 147 * 16 - 90);
		// Slot 30 holds kind 7, and bullets 14 to 22, nine of them, are in state 2.
		assertEquals(7, g.units[30].kind);
		for (int i = 14; i < 23; i++) {
			assertEquals(2, g.enemyBullets[i].state);
		}
	}

	@Test
	public void everyHundredThousandPointsGiveALife() throws Exception {
		BattleCanvas g = Phone.play(1);
		g.score = 99999;
		Phone.frames(1);
		// 99999 is one point short and gives no life.
		assertEquals(3, g.lives);
		g.score = 100000;
		Phone.frames(2);
		// 100000 adds a life within two frames, and 200000 adds another.
		assertEquals(4, g.lives);
		g.score = 200000;
		Phone.frames(1);
		assertEquals(5, g.lives);
	}

	@Test
	public void keyNineGivesFiveBombsAndLivesAndFullPower() throws Exception {
		BattleCanvas g = Phone.play(1);
		// Key 9 acts within the key handler itself: bombs and lives become 5 and power 4 without a
		// frame.
		g.keyPressed(Canvas.KEY_NUM9);
		assertEquals(5, g.bombStock);
		assertEquals(5, g.lives);
		assertEquals(4, g.powerLevel);
	}
}
