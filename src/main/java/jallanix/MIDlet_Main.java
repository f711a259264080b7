/*
 * Entry point: the constructor stores itself, the game canvas and the name form in statics that
 * other classes reach, then shows the canvas. exitApp ends the application and clears instance.
 */
package jallanix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDlet_Main extends MIDlet
{
  public void startApp() {}

  public MIDlet_Main()
  {
    instance = this;
    gameCanvas = new BattleCanvas(this);
    nameForm = new HighScoreForm();
    Display.getDisplay(this).setCurrent(gameCanvas);
  }

  public static void exitApp()
  {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }

  public static MIDlet_Main instance = null;
  public static BattleCanvas gameCanvas;
  public static HighScoreForm nameForm;
}
