package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * STAND-IN for the Nokia UI API's FullCanvas, which no package registry serves. It is a MIDP 2.0
 * Canvas that puts itself in full-screen mode, so the soft keys arrive as key codes -6 and -7.
 */
public abstract class FullCanvas extends Canvas {

  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
