package Calculator;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. The calculator canvas reaches the display, itself and the exit
 * through the static members.
 */
public class Midlet extends MIDlet {

  static Midlet midlet;
  static Display dsp;
  static Calculator displayable;

  public Midlet() {
    midlet = this;
  }

  public void startApp() {
    //GET DISPLAY
    dsp = Display.getDisplay(this);
    //CREATE CALCULATOR ONCE
    if (displayable == null) {
      displayable = new Calculator();
    }
    dsp.setCurrent(displayable);
  }

  public void pauseApp() {}

  public void destroyApp(boolean unconditional) {
    //STOP REPAINT THREAD
    displayable.thread = null;
  }

  public static void quitApp() {
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
}
