/*
 * Checks the five-entry high-score table in the phone's record store, read by rank 0 to 4 through
 * getScore and getName. Each test opens a store under its own name, so it starts from the defaults
 * and sees no other test's entries.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import jallanix.Phone;

/** The high-score table in the phone's record store. */
public class ScoreStoreTest {

	@BeforeClass
	public static void phone() throws Exception {
		Phone.start();
	}

	private static int[] scores(ScoreStore s) {
		int[] all = new int[5];
		for (int i = 0; i < 5; i++) {
			all[i] = s.getScore(i);
		}
		return all;
	}

	@Test
	public void anEmptyStoreHoldsTheDefaultsHighestFirst() {
		ScoreStore s = new ScoreStore("defaults");
		// Scores 100 down to 20 fill an empty store, named "1" to "5".
		assertArrayEquals(new int[] { 100, 80, 60, 40, 20 }, scores(s));
		assertEquals("1", s.getTopName());
		assertEquals("5", s.getLowestName());
	}

	@Test
	public void aScoreGoesInAheadOfTheFirstLowerOneAndTheLastDrops() {
		ScoreStore s = new ScoreStore("order");
		s.addScore("AAA", 70);
		// 70 goes ahead of 60, the first lower score, and 20 falls off the end.
		assertArrayEquals(new int[] { 100, 80, 70, 60, 40 }, scores(s));
		assertEquals("AAA", s.getName(2));
		s.addScore("TOP", 500);
		assertEquals("TOP", s.getTopName());
		assertEquals(500, s.getTopScore());
		s.addScore("END", 65);
		// 65 lands after 70 and ahead of 60, which drops out.
		assertArrayEquals(new int[] { 500, 100, 80, 70, 65 }, scores(s));
		assertEquals("END", s.getLowestName());
	}

	@Test
	public void aTieKeepsTheOlderEntryAhead() {
		ScoreStore s = new ScoreStore("tie");
		s.addScore("NEW", 80);
		assertEquals("2", s.getName(1));
		// Equal to the 80 already held, the new entry goes after it, at rank 2.
		assertEquals("NEW", s.getName(2));
		assertEquals(80, s.getScore(2));
	}

	@Test
	public void aScoreBeatingNoneIsNotKept() {
		ScoreStore s = new ScoreStore("none");
		s.addScore("LOW", 20);
		// 20 only ties the last entry and 5 beats none, so neither is kept.
		s.addScore("LOW", 5);
		assertArrayEquals(new int[] { 100, 80, 60, 40, 20 }, scores(s));
		assertEquals("5", s.getLowestName());
	}

	@Test
	public void theTableSurvivesReopeningTheStore() {
		new ScoreStore("kept").addScore("ABC", 90);
		// Opening the same name again reads back what the first object stored.
		ScoreStore again = new ScoreStore("kept");
		assertEquals("ABC", again.getName(1));
		assertArrayEquals(new int[] { 100, 90, 80, 60, 40 }, scores(again));
		again.formatLines();
		// formatLines fills lines per rank; rank 1 reads the name, three spaces, then the score.
		assertEquals("ABC   90", again.lines[1]);
	}
}
