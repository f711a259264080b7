/*
 * When enabled, advance adds the step and gives 0 once the sum reaches the limit, and difference
 * is result minus limit. When disabled it returns the value.
 */
package jallanix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WrappingCounterTest {

	@Test
	public void stepsOnlyWhenEnabledAndWrapsToZeroAtTheLimit() {
		WrappingCounter c = new WrappingCounter();
		assertEquals(7, c.advance(5, 2, 10, true));
		assertEquals(-3, c.difference);
		assertEquals(0, c.advance(8, 3, 10, true));
		assertEquals(-10, c.difference);
		assertEquals(0, c.advance(7, 3, 10, true));
		assertEquals(5, c.advance(5, 2, 10, false));
	}
}
