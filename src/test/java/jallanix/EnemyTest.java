/*
 * Checks Enemy with no canvas: each test sets fields directly, then calls update or checkHit and
 * reads positions, kind, behavior and health back. unit() builds one through configure with a last
 * argument of 0.
 */
package jallanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnemyTest {

	private static Enemy unit(int kind, int behavior, int x, int y) {
		Enemy e = new Enemy();
		e.configure(kind, behavior, x, y, 0);
		return e;
	}

	@Test
	public void kindsFallBackToTheirOwnBehaviour() {
		// configure keeps some behaviours as given and replaces others by one tied to the kind:
		// behaviour 7 on kind 1 becomes 1, and behaviour 1 on kind 2 becomes 4.
		assertEquals(1, unit(1, 7, 40, 0).behavior);
		assertEquals(3, unit(1, 3, 40, 0).behavior);
		assertEquals(4, unit(2, 1, 40, 0).behavior);
		assertEquals(-1, unit(9, -1, 88, -100).behavior);
	}

	@Test
	public void aPatrolDescendsThenVeersAwayFromItsHalfAndLeaves() {
		Enemy e = unit(1, 1, 60, 100);
		e.update();
		assertEquals(60, e.posX);
		// The first step moves the unit 4 down with no sideways move.
		assertEquals(104, e.posY);
		for (int i = 0; i < 7; i++) {
			e.update();
		}
		// By the eighth update it has turned left of x 60 and is in phase 2.
		assertTrue(e.posX < 60);
		assertEquals(2, e.phase);
		for (int i = 0; i < 40 && e.kind != 0; i++) {
			e.update();
		}
		assertEquals(0, e.kind);
		// Leaving clears kind to 0, while initialKind keeps the kind the unit started with.
		assertEquals(1, e.initialKind);
	}

	@Test
	public void aClimberFromTheRightLeavesOverTheTop() {
		Enemy e = unit(2, 5, 180, 60);
		e.update();
		// From x 180 the first step is 3 to the left, with no vertical move.
		assertEquals(177, e.posX);
		assertEquals(60, e.posY);
		int lowest = e.posY;
		for (int i = 0; i < 60 && e.kind != 0; i++) {
			lowest = Math.max(lowest, e.posY);
			e.update();
		}
		assertEquals(0, e.kind);
		// posY never rises above 60 before the unit leaves, so it only climbs.
		assertEquals(60, lowest);
	}

	@Test
	public void aStunnedUnitDriftsOffItsNearSideAndAPausedOneHolds() {
		Enemy e = unit(3, 7, 150, 50);
		e.stunTimer = 1;
		e.update();
		// With stunTimer set, the unit moves 2 to the right and not at all vertically.
		assertEquals(152, e.posX);
		assertEquals(50, e.posY);
		for (int i = 0; i < 20 && e.kind != 0; i++) {
			e.update();
		}
		assertEquals(0, e.kind);

		Enemy held = unit(3, 7, 50, 50);
		held.paused = true;
		held.update();
		assertEquals(50, held.posY);
	}

	@Test
	public void aDeadUnitIsMovedFarBelowTheField() {
		Enemy e = unit(3, 7, 50, 50);
		e.health = -1;
		e.update();
		// Health below zero makes update put posY at 624.
		assertEquals(624, e.posY);
	}

	@Test
	public void hitsDamageByOverlapAndTheInvinciblePlayerTakesNone() {
		Enemy e = unit(3, 7, 50, 50);
		assertTrue(e.checkHit(55, 60, 4, 18, 3));
		// Health drops by the last argument: 3 here, leaving 7.
		assertEquals(7, e.health);
		assertFalse(e.checkHit(80, 50, 4, 18, 3));
		assertEquals(7, e.health);

		Enemy player = unit(-1, 1, 44, 170);
		player.hitCounter = -2;
		assertTrue(player.checkHit(44, 168, 5, 5, 4));
		// At hitCounter -2 the hit is still reported but health stays 15.
		assertEquals(15, player.health);
		player.hitCounter = -1;
		assertTrue(player.checkHit(44, 168, 5, 5, 4));
		// At -1 the same hit takes 4, leaving 11.
		assertEquals(11, player.health);
	}

	@Test
	public void wideUnitsAreHitBelowTheirMiddleOnlyNearTheirCentreColumn() {
		Enemy e = unit(4, 8, 60, 60);
		// Below the unit's middle, a shot 10 to the side misses while one 2 to the side hits.
		assertFalse(e.checkHit(70, 70, 4, 18, 1));
		assertTrue(e.checkHit(62, 70, 4, 18, 1));
		assertTrue(e.checkHit(70, 55, 4, 18, 1));
		// Two hits of 1 each leave 16.
		assertEquals(16, e.health);
	}
}
