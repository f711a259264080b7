package app.game;

/**
 * Told by MenuCanvas which item was chosen: the item's index and label, or -1 and null on back.
 */
public interface MenuListener {

	public void onMenuAction(int targetMenu, String result);
}
