/*
 * Checks Projectile's motion by driving it directly and reading its public fields afterwards. The
 * path helper covers aimed shots, stepped with updatePosition. launchBomb with moveBomb covers
 * each hero's bomb, and launch with updateLaunch covers rising shots.
 */
package jallanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProjectileTest {

	/**
	 * Aims a fresh projectile from one point at another and calls updatePosition the given number
	 * of times, so each assertion sees the position after exactly that many moves. The fifth
	 * initTrajectory argument is fixed at 1.
	 */
	private static Projectile path(int fromX, int fromY, int toX, int toY, int speed, int steps) {
		Projectile p = new Projectile();
		p.initTrajectory(fromX, fromY, toX, toY, 1, speed);
		for (int i = 0; i < steps; i++) {
			p.updatePosition();
		}
		return p;
	}

	@Test
	public void straightPathsStepWholePixelsAndArriveOnTheirAxis() {
		// A 30-pixel drop at speed 5 is at y 15 after one step and finished after six, because 6 ×
		// 5 = 30.
		Projectile down = path(10, 10, 10, 40, 5, 1);
		assertEquals(10, down.posX);
		assertEquals(15, down.posY);
		assertFalse(down.finished);
		down = path(10, 10, 10, 40, 5, 6);
		assertTrue(down.finished);

		// 40 pixels leftward at speed 10: three steps reach x 70, and the fourth lands on 60 and
		// finishes.
		Projectile left = path(100, 50, 60, 50, 10, 3);
		assertEquals(70, left.posX);
		assertFalse(left.finished);
		left.updatePosition();
		assertTrue(left.finished);
	}

	@Test
	public void diagonalPathsSplitTheSpeedBySquareRootShares() {
		Projectile p = path(0, 0, 30, 40, 4, 1);
		assertEquals(2, p.posX);
		assertEquals(3, p.posY);
		// The same 30:40 shape run toward smaller coordinates loses 3 on both axes, not 2 and 3.
		p = path(100, 100, 70, 60, 4, 1);
		assertEquals(97, p.posX);
		assertEquals(97, p.posY);
		// a 1:3 path: 100 per mille along X is about 30 per cent of the speed
		p = path(0, 0, 10, 30, 10, 1);
		assertEquals(3, p.posX);
		assertEquals(9, p.posY);
	}

	@Test
	public void aSteepPathWhoseSideShareRoundsToZeroStillMovesTowardItsTarget() {
		// Going 2 across and 100 down at speed 8 gives a sideways share under a pixel per step,
		// yet ten steps must still have moved x past 50.
		Projectile p = path(50, 0, 52, 100, 8, 10);
		assertTrue(p.posX > 50);
	}

	@Test
	public void leavingTheFieldStopsTheShot() {
		// After two steps from y 200 the state is still 1, and after the third it is 0. A further
		// update leaves posY unchanged.
		Projectile p = path(10, 200, 10, 400, 10, 2);
		assertEquals(1, p.state);
		p.updatePosition();
		assertEquals(0, p.state);
		int y = p.posY;
		p.updatePosition();
		assertEquals(y, p.posY);
	}

	@Test
	public void heroOneBombsSlideToTheirSideAndRise() {
		Projectile p = new Projectile();
		// For hero 1, the first moveBomb changes x by -6 and y by -6. Each of the next two changes
		// x by -3 and y by -6.
		p.launchBomb(50, 40, 100, 1);
		assertEquals(4, p.state);
		p.moveBomb();
		assertEquals(44, p.posX);
		assertEquals(94, p.posY);
		p.moveBomb();
		p.moveBomb();
		assertEquals(38, p.posX);
		assertEquals(82, p.posY);
	}

	@Test
	public void heroTwoBombsDipThenRise() {
		Projectile p = new Projectile();
		// For hero 2, y goes 104, 108, then 104 again while x stays at 50.
		p.launchBomb(50, 50, 100, 2);
		assertEquals(5, p.state);
		p.moveBomb();
		assertEquals(104, p.posY);
		p.moveBomb();
		assertEquals(108, p.posY);
		p.moveBomb();
		assertEquals(104, p.posY);
		assertEquals(50, p.posX);
	}

	@Test
	public void heroThreeBombsEndOnTheirCountdown() {
		Projectile p = new Projectile();
		// For hero 3, eighteen moveBomb calls leave it running. The nineteenth finishes it and
		// resets frameIndex to 0.
		p.launchBomb(50, 50, 200, 3);
		assertEquals(6, p.state);
		for (int i = 0; i < 18; i++) {
			p.moveBomb();
		}
		assertFalse(p.finished);
		p.moveBomb();
		assertTrue(p.finished);
		assertEquals(0, p.frameIndex);
	}

	@Test
	public void bombsMoveOnlyWhileTheyHaveLifetime() {
		Projectile p = new Projectile();
		p.launchBomb(50, 50, 100, 1);
		// With lifetime at 0, moveBomb leaves the bomb where it is and only counts lifetime down
		// to -1.
		p.lifetime = 0;
		p.moveBomb();
		assertEquals(100, p.posY);
		assertEquals(-1, p.lifetime);
	}

	@Test
	public void launchedShotsRiseThenParkAboveTheScreen() {
		Projectile shot = new Projectile();
		// shotY drops 12 per update: 30, 18, 6, -6. The fourth update sets it to -300 while x
		// stays at 80.
		shot.launch(1, 80, 30, 6);
		shot.updateLaunch();
		assertEquals(18, shot.shotY);
		shot.updateLaunch();
		shot.updateLaunch();
		assertEquals(-6, shot.shotY);
		shot.updateLaunch();
		assertEquals(-300, shot.shotY);
		assertEquals(80, shot.shotX);

		Projectile spread = new Projectile();
		// Type 2 puts two shots 2 pixels either side of x, and they rise at the same rate.
		spread.launch(2, 80, 30, 6);
		spread.updateLaunch();
		assertEquals(78, spread.leftShotX);
		assertEquals(82, spread.rightShotX);
		assertEquals(18, spread.shotY);
	}
}
