package Calculator;

import static Calculator.Host.DOWN;
import static Calculator.Host.EQ;
import static Calculator.Host.SELECT;
import static Calculator.Host.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

  static String title() {
    return Midlet.dsp.getCurrent().getTitle();
  }

  /** Holds the right soft key over a second, then moves to the menu item at index i. */
  static void menu(int i) throws Exception {
    Host.display().keyPressed(EQ);
    for (int t = 0; t < 60 && !(Midlet.dsp.getCurrent() instanceof List); t++) {
      Thread.sleep(50);
    }
    Host.sync();
    assertEquals("MobiCalc menu", title());
    assertEquals(4, ((List) Midlet.dsp.getCurrent()).size());
    for (int k = 0; k < i; k++) {
      Host.keys(DOWN);
    }
  }

  @Test
  public void menuOpensHelpAboutReturnAndExit() throws Exception {
    Calculator c = Host.start();
    // A SHORT PRESS IS ONLY "="
    Host.keys(EQ);
    assertSame(c, Midlet.dsp.getCurrent());

    menu(1);
    Host.keys(SELECT);
    assertEquals("Help", title());
    Host.command("Back");
    assertEquals("MobiCalc menu", title());
    Host.keys(DOWN, SELECT);
    assertEquals("About MobiCalc", title());
    Host.command("Back");
    assertEquals("MobiCalc menu", title());
    // RETURN: THE WHOLE SKIN IS DRAWN AGAIN
    Host.screen().getGraphics().fillRect(0, 0, c.getWidth(), c.getHeight());
    Host.keys(UP, UP, SELECT);
    assertSame(c, Midlet.dsp.getCurrent());
    assertEquals(0xc8c8c8, Host.pixel(2, 2));
    assertEquals(0x141414, Host.pixel(-10, -10));

    // EXIT: THE HOST NO LONGER RUNS THE MIDLET
    menu(3);
    Host.display().keyPressed(SELECT);
    for (int t = 0; t < 100 && MIDletBridge.getCurrentMIDlet() == Midlet.midlet; t++) {
      Thread.sleep(20);
    }
    assertNotSame(Midlet.midlet, MIDletBridge.getCurrentMIDlet());
  }
}
