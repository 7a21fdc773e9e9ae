package Calculator;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet in MicroEmulator with no window, as the host does, and hands keys to the
 * current screen through the host's own key path.
 */
class Host {

  // KEY CODES
  static final int STAR = Canvas.KEY_STAR;
  static final int HASH = Canvas.KEY_POUND;
  static final int UP = -1;
  static final int DOWN = -2;
  static final int LEFT = -3;
  static final int RIGHT = -4;
  static final int SELECT = -5;
  static final int BACK = -6;
  static final int EQ = -7;
  static final int SEND = -10;

  static Calculator c;

  /** Starts the host once and waits until the splash is over. */
  static Calculator start() throws Exception {
    if (c == null) {
      System.setProperty("java.awt.headless", "true");
      new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
          "Calculator.Midlet"})).start();
      while (Midlet.displayable == null) {
        Thread.sleep(20);
      }
      c = Midlet.displayable;
      while (c.first) {
        Thread.sleep(20);
      }
      sync();
    }
    return c;
  }

  /** The host's screen. */
  static Image screen() {
    return ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess(Midlet.midlet).getDisplayAccess();
  }

  /**
   * Waits until the host has handled every event given so far, then paints the canvas on the
   * host's screen once more, when it is shown, as the host's next frame would.
   */
  static void sync() throws Exception {
    sync(() -> {});
  }

  /** Runs r on the host's event thread, then paints as sync does. */
  static void sync(Runnable r) throws Exception {
    // A screen change that the events make is one more event, handled in the second round.
    CountDownLatch done = new CountDownLatch(2);
    Midlet.dsp.callSerially(() -> {
      r.run();
      Midlet.dsp.callSerially(() -> {
        if (Midlet.dsp.getCurrent() == c) {
          c.paint(screen().getGraphics());
        }
        done.countDown();
      });
      done.countDown();
    });
    done.await(5, TimeUnit.SECONDS);
  }

  /** Presses and releases each key in turn. */
  static void keys(int... codes) throws Exception {
    for (int k : codes) {
      display().keyPressed(k);
      display().keyReleased(k);
      sync();
    }
  }

  /** Types digits, and '#' for a '.'. */
  static void type(String s) throws Exception {
    for (char ch : s.toCharArray()) {
      keys(ch == '.' ? HASH : ch);
    }
  }

  /** The colour on the host's screen at (x, y) of the skin. */
  static int pixel(int x, int y) {
    int[] rgb = new int[1];
    screen().getRGB(rgb, 0, 1, c.cx + x, c.cy + y, 1, 1);
    return rgb[0] & 0xffffff;
  }

  /** Fires the command of the current screen that has this label, as the host does. */
  static void command(String label) throws Exception {
    Vector v = display().getCurrentUI().getCommandsUI();
    for (int i = 0; i < v.size(); i++) {
      Command cmd = ((CommandUI) v.elementAt(i)).getCommand();
      if (cmd.getLabel().equals(label)) {
        display().commandAction(cmd, display().getCurrent());
      }
    }
    sync();
  }
}
