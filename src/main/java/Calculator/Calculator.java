package Calculator;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Drives a 127x127 calculator skin. The run thread repaints every 80 ms, and key handlers only set
 * state and flags. paint then redraws just the clipped area those flags describe.
 */
public class Calculator extends FullCanvas implements Runnable, CommandListener {

  // ============================  CLASS Calculator INITIALIZATION  ==========================================
  int keynum;
  /**
   * Index of the button selected by arrow navigation, 13 to 24 while a selection is active and 0
   * when digits take over.
   */
  int spkey = 0;
  int page;
  int oldpage = 0;
  int x;
  int y;
  int h;
  int w;
  /**
   * Which operand digits go to: 1 writes fa, 2 writes fb. Any arrow switches to 2.
   */
  int arg = 1;
  int col = 2;
  int row = 1;
  int cx;
  int cy;

  String out = "0";
  String oper = "";
  String lastoper = "+";
  String type;
  String a;
  String b;
  String sum;
  Image bkgr;
  Image img;
  Image bck;
  Image memo;
  Image memoc;
  Image curimg;
  Image curbck;
  Image splash;
  List lmenu;
  long time;
  long spl;
  Thread thread;

  Float farg;
  Float mem = Float.ZERO;
  Float fa;
  Float fb = Float.ZERO;
  Float fsum;
  Float oldfsum = new Float();

  int dig;

  /**
   * Button offsets from the skin origin (cx, cy), indexed by keynum. 0-9 are digits, 10 is '*', 11
   * is '#', 12 is the right soft key, 13-24 are the three navigation columns of four, and 25-27
   * are the wide buttons. btx and bty must stay the same length and order.
   */
  int[] btx = {47, 28, 47, 66, 28, 47, 66, 28, 47, 66, 28, 66, 106, 5, 5, 5, 5,
      86, 86, 86, 86, 106, 106, 106, 106, 29, 61, 93};
  int[] bty = {109, 61, 61, 61, 78, 78, 78, 93, 93, 93, 109, 109, 109, 61, 78,
      93,
      109, 61, 78, 93, 109, 61, 78, 93, 109, 43, 43, 43};
  int[] bbtx = {29, 61, 93};
  int[] bbty = {43, 43, 43};

  boolean sign;
  boolean point;
  boolean syskey;
  boolean keydown;
  boolean keyup;
  boolean start = true;
  boolean rsl;
  boolean keyact;
  boolean result;
  boolean actchoise;
  boolean menu;
  boolean first = true;

  Font fn;

  String oldstr = "";
  String str = "";
  String sstr = "";

  /**
   * Image load failures are swallowed and leave the fields null. Until the splash ends, paint
   * touches only bkgr and splash.
   */
  public Calculator() {
    try {
      //CREATE SKINS
      img = Image.createImage("/Calculator/Main.png");
      bck = Image.createImage("/Calculator/Back.png");
      memo = Image.createImage("/Calculator/memo.png");
      memoc = Image.createImage("/Calculator/memoC.png");
      splash = Image.createImage("/Calculator/0.png");
      bkgr = Image.createImage("/Calculator/bkgr.png");
    }
    catch (Exception e) {}
    //GET START SPLASH TIME BEFORE THE THREAD READS IT
    spl = System.currentTimeMillis();
//CREATE THREAD
    thread = new Thread(this);
    //START TREAD
    thread.start();
    //INIT BACKGROUND IMAGES FOR PAINT
    curimg = img;
    curbck = bck;
    //INIT FLOAT VALUES
    fa = Float.ZERO;
    fb = Float.ZERO;
    farg = Float.ZERO;
    fsum = Float.ZERO;
  }

  private void jbInit() throws Exception {
    addCommand(new Command("Exit", Command.EXIT, 1));
  }


  /**
   * In MIDP the implicit List's select command has type SCREEN, so choosing a menu item arrives in
   * the SCREEN branch. Back on the Help or About form arrives as BACK.
   */
  public void commandAction(Command command, Displayable components) {
//BACK function
    if (command.getCommandType() == Command.BACK) {
      Midlet.dsp.setCurrent(lmenu);
    }
//SCREEN function
    if (command.getCommandType() == Command.SCREEN) {
//HELP
      if (lmenu.getString(lmenu.getSelectedIndex()).equals("Help")) {
        Form frm = new Form("Help");

        frm.append(
            "Controls:\nThe numeric keys of the mobile phone are shortcuts to the numeric keys of the calculator. To select a neccessary  operation or memory function keys, use the arrow keys (left, right, up and down) to navigate through the buttons. Rigth soft button used as “=” key, and also shows  Menu, if was pressed more than 1 seconds.Left soft button used as BackSpace key.Soft button with green tube  used as “C” key.");
        frm.addCommand(new Command("Back", Command.BACK, 1));
        frm.setCommandListener(this);

        Midlet.dsp.setCurrent(frm);
      }
//ABOUT
      if (lmenu.getString(lmenu.getSelectedIndex()).equals("About")) {

        Form frm = new Form("About MobiCalc");
        frm.append("Version 1.10 EXAMPLESOFT(C)\n All rights reserved ");

        frm.addCommand(new Command("Back", Command.BACK, 1));
        frm.setCommandListener(this);

        Midlet.dsp.setCurrent(frm);
      }
//EXIT
      if (lmenu.getString(lmenu.getSelectedIndex()).equals("Exit")) {
        Midlet.quitApp();
      }
//RETURN
      if (lmenu.getString(lmenu.getSelectedIndex()).equals("Return")) {
        // start makes the next paint draw the whole skin once, because the canvas is shown again
        // after the menu.
        Midlet.dsp.setCurrent(Midlet.displayable);
        start = true;
      }
    }
  }

//-------------------------------- TREAD RUN FUNCTION -------------------------
  public void run() {
    //GET CURRENT THREAD
    Thread current = Thread.currentThread();
    // The loop ends once the thread field no longer refers to this thread.
    while (current == thread) {
      //CHECK FOR START SPLASH TIME
      if (first) {
        // The splash lasts about 2000 ms from spl. keyPressed and keyReleased ignore input until
        // then.
        if (System.currentTimeMillis() - spl > 2000) {
          first = false;
        }
      }
      //CHECK FOR MENU OPENED
      if (menu) {
        // menu is set by the right soft key and cleared in keyReleased. The menu opens only if the
        // key is still held after 1000 ms, checked every 80 ms. A new List is built each time.
        if (System.currentTimeMillis() - time > 1000) {
          //MENU OPENING
          lmenu = new List("MobiCalc menu", List.IMPLICIT);
          Midlet.dsp.setCurrent(lmenu);
          lmenu.setCommandListener(this);
          menu = false;
          //FILL MENU ITEMS
          lmenu.append("Return", null);
          lmenu.append("Help", null);
          lmenu.append("About", null);
          lmenu.append("Exit", null);
        }
      }
      //RE-PAINT SCREEN
      repaint();
      //SLEEP THREAD for some time
      try {
        Thread.sleep(80);
      }
      catch (Exception e) {}
    }
  }

  //------------------------------- KEY PRESSED FUNCTION ------------------------

  protected void keyPressed(int keyCode) {
    //EXIT IF PAINT IN PROCESS
    if (keyact) {
      // paint sets keyact for its whole run, so state is not changed in the middle of a frame.
      return;
    }
    //EXIT IF START SPLASH
    if (first) {
      return;
    };
    // The negative codes are device keys: -1 to -4 are arrows and -6 and -7 are the soft keys.
    keynum = keyCode;
    //IF PRESSED - 0 to 9 AND #
    if ( (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_POUND) {
      //CHECK FOR FINISHED EXPRESSION  AND IF NO ACTION PRESSED
      if (result && !actchoise) {
        //CLEAR VALUES FOR NEXT EXPRESSION
        arg = 1;
        fa = Float.ZERO;
        out = fa.toString();
        result = false;
      }
      //CHECK FOR ACTION PRESSED IN NAVIGATION
      if (actchoise) {
        //DISABLE ACTION PRESSED
        actchoise = false;
        // This is a reference check. It is true only when fb was assigned after the last reset,
        // and then the pending lastoper is applied before the new operand starts.
        if (fb != Float.ZERO) {
          //DO LAST EXPRESSION RESULTS
          result(false);
        }
      }
      //MEMORIZE LAST OPERATION
      lastoper = oper;
      //IS IT "#'' key pressed
      if (keyCode == KEY_POUND) {
        //SERCH FOR FLOAT POINT ENABLED
        if (out.indexOf(".") == -1) {
          //ENABLE FLOAT POINT
          point = true;
        }
        // '#' adds no digit. paint appends the point once, on the next frame.
        return;
      }
      //GET ONLY NUMBER FROM "0' to "9' keys
      keynum = keyCode - KEY_NUM0;
      // Typing a digit drops the navigation selection, so the next arrow press starts again from
      // the first button of a column.
      col = 2;
      spkey = 0;
      // This is also a reference check, so only a second operand that is still the shared ZERO
      // clears the display, and farg, which still holds the first operand.
      if (arg == 2 && fb == Float.ZERO) {
        out = "";
        farg = Float.ZERO;
      }
      //IF MAIN STRING IS ZERO - CLEAR IT
      if (out.equals("0")) {
        out = "";
      }
      //DON'T ADD MORE THEN 8 SYMBOL
      if (farg.toString().length() < 9) {
        //ADD NEW KEY PRESS TO STRING
        out += String.valueOf(keyCode - KEY_NUM0);
        //GET ARGUMENT AS FLOAT
        farg = Float.parse(out, 10);
      }
      // The length limit above tests farg before the new digit is added. With 8 characters one
      // more is accepted, giving 9. A refused digit leaves farg, fa and fb as they were.
      result = false;
      if (arg == 1) {
        fa = farg;
      }
      if (arg == 2) {
        fb = farg;
      }

    }
    //IF "*' KEY PRESSED - NEGATIVE NUMBER
    if (keyCode == KEY_STAR) {
      // Index 10 selects the '*' button for the press effect.
      keynum = 10;
      //NEGATE ARGUMENT
      farg = farg.Neg();
      out = farg.toString();
      if (arg == 1) {
        fa = farg;
      }
      if (arg == 2) {
        fb = farg;
      }
      // When a result is showing, '*' negates the result and makes it the first operand.
      if (result) {
        fsum = fsum.Neg();
        fa = fsum;
      }
    }
    //ANY KEY EXCEPT CLEAR KEYS
    if (keyCode != -10 && keyCode != -5) {
      //IF RIGHT SOFT BUTTON PRESSED - RESULTS, OR MENU IF HELD
      if (keyCode == -7) {
        // The press computes the result now. A long hold also opens the menu through the run loop.
        menu = true;
        time = System.currentTimeMillis();
        col = 2;
        spkey = 0;
        result(true);
      }
      //IF LEFT SOFT BUTTON PRESSED - BACKSPACE
      if (keyCode == -6) {
        // Backspace uses wide button 25, so the size is set here and not by the 17x13 path below.
        keynum = 25;
        x = btx[keynum];
        y = bty[keynum];
        w = 30;
        h = 14;
        keydown = true;
        // While an operator is being chosen, backspace does not edit. Control then falls through
        // to the press-effect code.
        if (!out.equals("0") && !actchoise) {
          //REMOVE LAST SYMBOL
          out = out.substring(0, out.length() - 1);
          if (out.length() == 0) {
            out = "0";
          }
          //REFRESH STRINGS IN CALCULATOR
          farg = Float.parse(out, 10);
          if (arg == 1) {
            fa = farg;
          }
          if (arg == 2) {
            fb = farg;
          }
          // Returning here skips the generic press effect, which would replace x and y.
          return;
        }
      }
      //IF RIGHT ARROW KEY PRESSED
      if (keyCode == -4) {
        arg = 2;
        //MOVE TO NEXT COLUMN
        col++;
        //IF END
        if (col > 3) {
          //GO TO FIRST COLUMN
          col = 1;
        }
        //MOVE TO THIS BUTTON (4 buttons in each column)
        spkey += 4;
        //IF END
        if (spkey > 24) {
          //GO TO FIRST COLUMN
          spkey -= 12;
        }
        //SHOW NEW PRESSED BUTTON
        setAction();
      }
      //IF LEFT ARROW KEY PRESSED
      if (keyCode == -3) {
        arg = 2;
        //MOVE TO PREVIOUS COLUMN
        col--;
        //IF END
        if (col < 1) {
          //GO TO LAST COLUMN
          col = 3;
        }
        //MOVE TO THIS BUTTON (4 buttons in each column)
        spkey -= 4;
        //IF END
        if (spkey < 13) {
          //GO TO LAST COLUMN
          spkey += 12;
        }
        //SHOW NEW PRESSED BUTTON
        setAction();
      }
      //IF DOWN ARROW KEY PRESSED
      if (keyCode == -2) {
        // Choosing an operator means the following digits form the second operand.
        arg = 2;
        //MOVE TO NEXT BUTTON IN COLUMN
        spkey += 1;
        //SHOW NEW PRESSED BUTTON
        setAction();
      }
      //IF UP ARROW KEY PRESSED
      if (keyCode == -1) {
        arg = 2;
        //MOVE TO PREVIOUS BUTTON IN COLUMN
        spkey -= 1;
        //SHOW NEW PRESSED BUTTON
        setAction();
      }
      //--------------- SHOW BUTTON PRESSED EFECT ---------------
      keydown = true;
      // Maps the right soft key to button 12. A navigation selection, when active, takes priority.
      if (keynum == -7) {
        keynum = 12;
      }
      if (spkey != 0) {
        keynum = spkey;
      }
      // Skips indexes outside the first 24 entries, and skips frames where the whole skin is being
      // redrawn.
      if (!syskey && keynum >= 0 && keynum < 24) {
        x = btx[keynum];
        y = bty[keynum];
        w = 17;
        h = 13;
      }
      repaint();
      return;
    }
    //-------------- ALL RESET ------------------------
    fa = Float.ZERO;
    // Only -10 and -5 reach this point. Both clear every operand, the display and the operators.
    fb = Float.ZERO;
    farg = Float.ZERO;
    fsum = Float.ZERO;
    arg = 1;
    out = "0";
    oper = "";
    lastoper = "";

    //--------------- SHOW BUTTON PRESSED EFECT ---------------

    keynum = 27;
    // Clear uses wide button 27, so it gets the 30x14 size.
    x = btx[keynum];
    y = bty[keynum];
    w = 30;
    h = 14;
    keydown = true;
  }

  /**
   * Maps the released key to its button the same way keyPressed does, so the keyup frame restores
   * that area.
   */
  protected void keyReleased(int keyCode) {
    //EXIT IF OPENING START SPLASH
    if (first) {
      return;
    };
    //EXIT IF PAINT IN PROCESS
    if (keyact) {
      return;
    };
    // Releasing any key cancels the pending menu, so a short right soft press only gives the
    // result.
    menu = false;
    keynum = keyCode;
    if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
      keynum = keyCode - KEY_NUM0;
      w = 17;
      h = 13;
    }
    keyup = true;
    if (keyCode == KEY_STAR) {
      keynum = 10;
    }
    if (keyCode == KEY_POUND) {
      keynum = 11;
    }
    if (keynum == -7) {
      keynum = 12;
    }
    if (spkey != 0) {
      keynum = spkey;
    }
    if (!syskey && keynum >= 0 && keynum < 24) {
      x = btx[keynum];
      y = bty[keynum];
      w = 17;
      h = 13;
    }
  }

  //-------------------------------- PAINT --------------------------------------------
  protected void paint(Graphics g) {
    //PAINTING IN PROCESS
    keyact = true;
    //START SPLASH PAINT
    if (first) {
      //CALCULATOR DRAWING POINT
      cx = (getWidth() - 127) / 2;
      // Centers the 127x127 skin. Example: on a 176x208 screen, cx = 24 and cy = 40.
      cy = (getHeight() - 127) / 2;

      g.drawImage(bkgr, 0, 0, 0);
      g.drawImage(splash, cx, cy, 0);
      // keyact is left set during the splash. The first full paint clears it.
      return;
    }
    //IF CALCULATOR STARTING - DRAW CALCULATOR SKIN
    if (start) {
      // The full skin is drawn only once. Later frames repaint only clipped parts.
      //DRAW BACKGROUND OVER THE MENU LEFT ON SCREEN
      g.drawImage(bkgr, 0, 0, 0);
      g.drawImage(img, cx, cy, 0);
      start = false;
      //DETECTING PHONE TYPE
      type = System.getProperty("microedition.platform");

    }
    //IF VERY BIG STRING
    if (type.length() > 10) {
      //AND Nokia 6230 CALCULATION SCREEN TOO BIG
      if (type.substring(5, 9).equals("6230")) {
        // Characters 5 to 8 of the platform name are compared with a model string. The length
        // check above keeps substring(5, 9) in range.
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, 16));
      }
    }
    //GET CURRENT FONT
    fn = g.getFont();
    //IF NEW SKIN - PAINT ONLY IT
    if (syskey) {
      keyup = false;
      keydown = false;
      //SET IMAGE CLIPPING
      g.setClip(cx, cy, 127, 127);
      //DRAW IMAGE
      g.drawImage(curimg, cx, cy, 0);
      syskey = false;
    }
    //IF BUTTON PRESSED - PAINT ONLY IT
    if (keydown) {
      //SET CLIPPING
      g.setClip(cx + x, cy + y, w, h);
      //DRAW IT
      g.drawImage(curbck, cx, cy, 0);
      // curbck is drawn at the skin origin but clipped to the button, so only that button shows
      // pressed.
      keydown = false;
    }
    //IF BUTTON RELEASED - PAINT ONLY MAIN PART
    if (keyup) {
      //SET CLIPPING
      g.setClip(cx + 5, cy + 30, 127, 127);
      //DRAW IT
      g.drawImage(curimg, cx, cy, 0);
      // Restores the unpressed skin below the display line, from offset (5, 30).
      keyup = false;
    }
    //IF EXPRESSION RESULTS
    if (result) {
      //SHOW RESULTS
      out = fsum.toString();
    }
    //IF TOO LONG VALUE
    if (out.length() > 13) {
      // This check runs before the point is appended, so a display of 13 characters can still get
      // a point.
      out = "Too long value";
    }
    //IF FLOAT POINT ENABLED
    if (point) {
      //ADD POINT
      out += ".";
      // The point is added to the text only. Float.parse sees it with the next digit.
      point = false;
    }
    //ERASE CALCULATION DISPLAY
    g.fillRect(cx + 5, cy + 21, 117,
               (g.getFont().getHeight() - 1));
    // The display is filled first with the color left from the previous frame, then with white.
    g.setColor(255, 255, 255);
    g.fillRect(cx + 5, cy + 21, 117,
               (g.getFont().getHeight() - 1));
    // The number is right aligned so that it ends near x offset 121.
    g.setColor(0, 0, 0);
    //DRAW CALCULATION NUMBER (RIGHT SHIFT, from last position)
    g.drawString(out, cx + 120 - fn.stringWidth(out) + 1, cy + 21, 0);
    //REMEMBER LAST RESULTS
    oldfsum = fsum;
    g.setColor(255, 255, 255);
    g.fillRect(cx + 6, cy + 21,
               fn.stringWidth(oper),
               (g.getFont().getHeight() - 1));
    // The operator label is limited to 50 pixels, so it cannot run into the number.
    g.setClip(cx + 6, cy + 21, 50,
              (g.getFont().getHeight() - 2));
    // SETTING COLOR FOR OPERATION
    g.setColor(130, 130, 130);
    if (oper.equals("ERR")) {
      g.setColor(255, 0, 0);
    }
    g.drawString(oper, cx + 6, cy + 21, 0);
    //IF NUMBER IN MEMORY - ENABLE MEMORY IMAGE
    if (!mem.toString().equals(Float.ZERO.toString())) {
      //CLIPPING IMAGE
      g.setClip(cx + 7, cy + 43, 21, 57);
      //DRAW IT
      g.drawImage(memo, cx + 7, cy + 43, 0);
    }
    else {
      //DRAW EMPTY IMAGE
      g.setClip(cx + 7, cy + 43, 21, 57);
      // memoc is drawn at the skin origin, so its own memory area lines up with the clip.
      g.drawImage(memoc, cx, cy, 0);
    }
    keyact = false;

  }

  //-------------------------- Set Soft buttons on Navigation -----------------------
  public void setAction() {
//IF NO BUTTON SELECTED - SELECT FIRST BUTTON IN COLUMN
    if (spkey <= 8 && col == 1) {
      // Coming from spkey 0, the first step of a column lands at 8 or below, and the selection
      // moves to that column's first button.
      spkey = 13;
    }
    if (spkey < 8 && col == 2) {
      spkey = 17;
    }
    if (spkey < 8 && col == 3) {
      spkey = 21;
    }
    actchoise = true;
    if (col == 1) {
      // With no operator chosen, columns 1 and 3 always start at their first button.
      if (oper.equals("")) {
        spkey = 13;
      }
      if (spkey > 16) {
        spkey = 13;
      }
      if (spkey < 13) {
        spkey = 16;
      }
      if (spkey == 13) {
        oper = "M+";
      }
      if (spkey == 14) {
        oper = "MR";
      }
      if (spkey == 15) {
        oper = "MS";
      }
      if (spkey == 16) {
        oper = "MC";
      }
    }
    if (col == 2) {
      // Each column wraps within its four indexes. For example, down from 20 goes to 17.
      if (spkey > 20) {
        spkey = 17;
      }
      if (spkey < 17) {
        spkey = 20;
      }
      if (spkey == 17) {
        oper = "+";
      }
      if (spkey == 18) {
        oper = "-";
      }
      if (spkey == 19) {
        oper = "*";
      }
      if (spkey == 20) {
        oper = "/";
      }
    }
    if (col == 3) {
      if (oper.equals("")) {
        spkey = 21;
      }
      if (spkey > 23) {
        spkey = 21;
      }
      if (spkey < 21) {
        spkey = 23;
      }
      if (spkey == 21) {
        oper = "sqr";
      }
      if (spkey == 22) {
        oper = "%";
      }
      if (spkey == 23) {
        oper = "1/x";
      }
    }
  }

//------------------------------- EXPRESSION RESULTS ------------------------
  public void result(boolean directly) {
    // This local shadows the field. Error and reset writes use this.oper.
    String oper = this.oper;
//IF NOT DIRECTLY - USE LAST OPERATION
    if (directly == false) {
      // directly is false for a chained operator started by a digit, and then the operator chosen
      // earlier is applied.
      oper = this.lastoper;
    }
//IF + ACTION
    if (oper.equals("+")) {
      fsum = fa.Add(fb);
    }
//IF - ACTION
    if (oper.equals("-")) {
      fsum = fa.Add(fb.Neg());
    }
//IF * ACTION
    if (oper.equals("*")) {
      fsum = fa.Mul(fb);
    }
//IF / ACTION
    if (oper.equals("/")) {
      //IF ZERO DEVISION - ERROR
      if (fb.toString().equals("0")) {
        //SHOW ERROR
        this.oper = "ERR";
        // Errors return before fa and fb change, so the operands stay as entered.
        return;
      }
      fsum = fa.Div(fb);
    }
//IF SQR ACTION
    if (oper.equals("sqr")) {
      //CHECK FOR NEGATIVE ROOT IF SO - SHOW ERROR
      if (fa.toString().charAt(0) == '-') {
        this.oper = "ERR";
        return;
      }
      fsum = Float.sqrt(fa);
    }
//IF 1/X ACTION
    if (oper.equals("1/x")) {
      if (fa.toString().equals("0")) {
        this.oper = "ERR";
        return;
      }
      fsum = Float.parse("1", 10).Div(fa);
    }
//IF % ACTION
    if (oper.equals("%")) {
      // Percent rewrites fb as fa/100*fb. Example: 200 + 10 % sets fb to 20, and = then gives 220.
      farg = fa.Div(Float.parse("100", 10)).Mul(fb);
      fb = farg;
      out = farg.toString();
      //IF OPERATION - THEN RESULTING ACTION
      if (lastoper.equals("+") || lastoper.equals("-") ||
          lastoper.equals("*") || lastoper.equals("/")) {
        // The pending arithmetic operator is restored, so the next '=' applies it to the new fb.
        this.oper = lastoper;
      }
      else {
        this.oper = "";
      }
      return;
    }
//IF MEMORY ADD
    if (oper.equals("M+")) {
      // Memory ops read the displayed text, not fa or fb.
      mem = mem.Add(Float.parse(out, 10));
      this.oper = "";
      return;
    }
//IF MEMORY STORE
    if (oper.equals("MS")) {
      mem = Float.ZERO;
      mem = mem.Add(Float.parse(out, 10));
      this.oper = "";
      return;
    }
//IF MEMORY CLEAR
    if (oper.equals("MC")) {
      mem = Float.ZERO;
      this.oper = "";
      return;
    }
//IF MEMORY RECALL - STORE mem to arg
    if (oper.equals("MR")) {
      // Recall starts a new expression with memory as the first operand.
      arg = 1;
      farg = mem;
      fa = mem;
      fb = Float.ZERO;
      out = mem.toString();
      this.oper = "";
      result = false;
      col = 2;
      spkey = 0;
      actchoise = false;
      arg = 1;
      return;
    }
//IF NO ACTION - RESULT IS THE NUMBER ITSELF
    if (oper.equals("")) {
      fsum = fa;
    }
    //CHECK FOR LONG STRING AND CUT IT
    fsum = checkResult(fsum);
    //SAVE RESULTS
    fa = fsum;
    //CLEAR SECOND ARGUMENT
    fb = Float.ZERO;
    //MEMORIZE LAST OPERATION
    lastoper = oper;
    //IF DIRECT RESULTS - CLEAR ACTION
    if (directly) {
      // After arithmetic, fsum becomes fa, so the next operator chains onto the result.
      this.oper = "";
    }
    //GO TO FRIST NAVIGATION ID
    spkey = 0;
    col = 2;
    //CLEAR FIRST ARGUMENT
    farg = Float.ZERO;
    //CLEAR STRING FOR RESULTS
    out = "0";
    //CALCULATION FINISHED - RESULTS IN SCREEN
    result = true;
  }
  //------------------------------- CHECK RESULTS FOR LONG STRING -------------------
  public Float checkResult(Float res) {
    // Shortens a result whose text is longer than 9 characters by cutting digits, not by rounding.
    // Example: "3.14159265" becomes "3.1415926". A long integer part only loses its fraction.
    //GET NUMBER AS STRING
    String stres = res.toString();
    //IF NUMBER LONGER THEN 9 SYMBOLS
    if (stres.length() > 9) {
      //RECREATE NUMBER OUTPUT
      for (int i = 0; i < stres.length(); i++) {
        //SEARCH FOR FLOAT POINT
        if (stres.charAt(i) == '.') {
          //IF NOT EXPONENTIAL AND LONG MANTISSA
          if (stres.indexOf("E") == -1 &&
              (stres.substring(0, i + 1).length() > 9)) {
            //REDUCE NUMBER LENGTH
            stres = stres.substring(0, i);
            //RENEW NUMBER, INTEGER PART KEPT WHOLE
            return Float.parse(stres, 10);
          }
          //IF EXPONENTIAL AND LONG MANTISSA - LEAVE IT
          if (stres.indexOf("E") > -1 &&
              (stres.substring(0, i + 4).length() > 9)) {
            //RETURN THE SAME NUMBER
            return res;
          }
          String exp = "";
          int end;
          //IF NOT EXPONENTIAL
          if (stres.indexOf("E") == -1) {
            //CALCULATE END LENGTH
            end = stres.length() - 1;
          }
          else {
            // With an exponent, the "E" and the power are kept as the suffix and only the part
            // before them is cut.
            end = stres.indexOf("E") - 1;
            //GET EXPONENTIAL DATA
            exp = stres.substring(end + 1, stres.length());
          }
          //CUT MANTISSA
          while (stres.length() > 9) {
            // Drops one trailing character per pass until 9 characters remain. The exponent suffix
            // may then make the text longer than 9.
            stres = stres.substring(0, end);
            end--;
          }
          //RECREATE EXPONENTIAL
          if (!exp.equals("")) {
            stres += exp;
          }
          //RENEW NUMBER
          return Float.parse(stres, 10);
        }

      }
      return res;
    }
    else {
      return res;
    }

  }
}
