/*
 * Adds step to value when enabled and resets it to zero once it reaches limit (8 + 3 with limit 10
 * gives 0); difference stores value minus limit.
 */
package jallanix;

public class WrappingCounter
{
  public int value;
  public int step;
  public int limit;
  public int difference;
  public boolean enabled;

  public int advance(int value, int step, int limit, boolean enabled)
  {
    this.value = value;
    this.step = step;
    this.limit = limit;
    this.enabled = enabled;
    if (this.enabled) {
      this.value += this.step;
      if (this.value >= this.limit) this.value = 0;
    }
    this.difference = (this.value - this.limit);
    return this.value;
  }
}
