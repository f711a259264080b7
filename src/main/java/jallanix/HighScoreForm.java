/*
 * Lets the player enter a name of up to three characters for a new high score. Its only command
 * stores the name with the canvas's current score, clears the field and the score, calls the
 * canvas menu handler with action 3, and shows the menu.
 */
package jallanix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class HighScoreForm extends Form
  implements CommandListener
{
  Command saveCommand = new Command("保存", Command.OK, 1);
  TextField nameField;

  HighScoreForm()
  {
    super("恭喜! 你是第五名!");
    // Names are limited to three characters.
    this.nameField = new TextField("请输入你的名字", "", 3, TextField.ANY);
    addCommand(this.saveCommand);
    setCommandListener(this);
    append(this.nameField);
  }

  public void commandAction(Command command, Displayable displayable)
  {
    // The score is read here, before it is reset to zero below.
    MIDlet_Main.gameCanvas.scoreTable.addScore(this.nameField.getString(), MIDlet_Main.gameCanvas.score);
    this.nameField.setString("");
    MIDlet_Main.gameCanvas.score = 0;
    MIDlet_Main.gameCanvas.onMenuAction(3, "");
    Display.getDisplay(MIDlet_Main.instance).setCurrent(MIDlet_Main.gameCanvas.menu);
  }
}
