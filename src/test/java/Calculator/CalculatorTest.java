/*
 * Drives the calculator through the host's key path and checks its display text (out), selected
 * operation (oper), operands (fa, fb) and memory after each key sequence. Host.start returns one
 * shared calculator for all tests, and the @Before method clears it with SELECT, so each test
 * relies on SELECT resetting every field it reads. Keys go through keys and type, which sync after
 * each press, so a field is read only after the event thread has handled the key.
 */
package Calculator;

import static Calculator.Host.BACK;
import static Calculator.Host.DOWN;
import static Calculator.Host.EQ;
import static Calculator.Host.LEFT;
import static Calculator.Host.RIGHT;
import static Calculator.Host.SELECT;
import static Calculator.Host.SEND;
import static Calculator.Host.STAR;
import static Calculator.Host.UP;
import static Calculator.Host.keys;
import static Calculator.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

/** The calculator's functions, keys handed in through the host, each from a cleared calculator. */
public class CalculatorTest {

  Calculator c;

  @Before
  public void clear() throws Exception {
    c = Host.start();
    // SELECT resets out, oper, fa and fb, as selectAndSendKeysClearEverything checks, so state
    // left by an earlier test does not carry over.
    keys(SELECT);
  }

  @Test
  public void typingAppendsAtMostNineDigitsAndAPoint() throws Exception {
    // The leading 0 is replaced by 1, and the tenth digit is dropped once nine are shown.
    type("0123456789");
    assertEquals("123456789", c.out);
    // A NINE DIGIT FIRST OPERAND DOES NOT LIMIT THE SECOND
    keys(DOWN);
    type("1");
    assertEquals("1", c.out);
    keys(SELECT);
    type("12.5");
    assertEquals("12.5", c.out);
    // With no operation selected, the typed text is held in fa as well.
    assertEquals("12.5", c.fa.toString());
  }

  @Test
  public void backspaceRemovesLastCharacterDownToZero() throws Exception {
    type("12.5");
    keys(BACK, BACK);
    assertEquals("12", c.out);
    keys(BACK, BACK);
    assertEquals("0", c.out);
    // Removing the last digit shows 0 rather than an empty display, and fa follows it.
    assertEquals("0", c.fa.toString());
  }

  @Test
  public void starNegatesTypedNumberAndResult() throws Exception {
    type("5");
    keys(STAR);
    assertEquals("-5", c.out);
    keys(DOWN);
    type("3");
    keys(EQ);
    // -5 + 3 gives -2, and STAR then negates the result in place.
    assertEquals("-2", c.out);
    keys(STAR);
    assertEquals("2", c.out);
  }

  @Test
  public void arrowsWalkThreeColumnsOfOperations() throws Exception {
    // A COLUMN WRAPS, AND LEFT AND RIGHT KEEP THE ROW
    String[] seen = {"+", "-", "*", "/", "+", "/", "sqr", "%", "MR", "%", "-"};
    // Entry i of seen is the operation after key i: four DOWNs run + - * / and the fifth wraps to
    // +, while MR, % and - are reached from one another by LEFT, so they share a row.
    int[] ks = {DOWN, DOWN, DOWN, DOWN, DOWN, UP, RIGHT, DOWN, RIGHT, LEFT, LEFT};
    for (int i = 0; i < ks.length; i++) {
      keys(ks[i]);
      // The key index in the message shows which step failed.
      assertEquals("after key " + i, seen[i], c.oper);
    }
  }

  @Test
  public void arithmeticChainsAndResultIsNextOperand() throws Exception {
    // WITH NO OPERATION, = SHOWS THE NUMBER
    type("7");
    keys(EQ);
    assertEquals("7", c.out);
    // 5 + 3, THEN * AND A DIGIT APPLIES THE PENDING +
    type("5");
    keys(DOWN);
    type("3");
    // Three DOWNs move from + to *, and typing 2 folds 5 + 3 into fa as 8.
    keys(DOWN, DOWN, DOWN);
    type("2");
    assertEquals("8", c.fa.toString());
    keys(EQ);
    assertEquals("16", c.out);
    // After =, the selection starts again from none, so four DOWNs reach / and 16 / 64 gives 0.25,
    // then 0.25 - 1 gives -0.75.
    keys(DOWN, DOWN, DOWN, DOWN);
    type("64");
    keys(EQ);
    assertEquals("0.25", c.out);
    keys(DOWN, DOWN);
    type("1");
    keys(EQ);
    assertEquals("-0.75", c.out);
    // + REACHED WITH LEFT AND RIGHT ONLY
    keys(SELECT);
    type("5");
    // RIGHT selects sqr, and LEFT from sqr lands on + in the first column.
    keys(RIGHT, LEFT);
    type("3");
    keys(EQ);
    assertEquals("8", c.out);
  }

  @Test
  public void errorsShowErrAndKeepOperands() throws Exception {
    type("5");
    keys(DOWN, DOWN, DOWN, DOWN);
    type("0");
    keys(EQ);
    assertEquals("ERR", c.oper);
    // The failed 5 / 0 leaves fa at 5 and the display on the divisor.
    assertEquals("5", c.fa.toString());
    assertEquals("0", c.out);
    // ROOT OF A NEGATIVE
    keys(SELECT);
    type("4");
    // STAR makes -4, RIGHT selects sqr, and = fails with -4 still shown.
    keys(STAR, RIGHT, EQ);
    assertEquals("ERR", c.oper);
    assertEquals("-4", c.out);
    // 1/x OF 0
    keys(SELECT);
    type("0");
    keys(RIGHT, DOWN, DOWN, EQ);
    assertEquals("ERR", c.oper);
  }

  @Test
  public void squareRootAndReciprocal() throws Exception {
    type("16");
    keys(RIGHT, EQ);
    assertEquals("4", c.out);
    keys(RIGHT, DOWN, DOWN);
    assertEquals("1/x", c.oper);
    keys(EQ);
    assertEquals("0.25", c.out);
  }

  @Test
  public void percentMakesSecondOperandAPartOfFirst() throws Exception {
    type("200");
    keys(DOWN);
    type("10");
    keys(RIGHT, DOWN);
    assertEquals("%", c.oper);
    keys(EQ);
    // 10 % of 200 gives 20, and the pending + comes back, so the next = adds: 200 + 20 = 220.
    assertEquals("20", c.out);
    assertEquals("+", c.oper);
    keys(EQ);
    assertEquals("220", c.out);
  }

  @Test
  public void memoryAddStoreRecallClearAndMark() throws Exception {
    // (10, 50) is the memory mark; it turns green while memory holds 8 and is back to its first
    // colour after MC.
    int mark = Host.pixel(10, 50);
    type("5");
    keys(LEFT, EQ);
    keys(SELECT);
    type("3");
    keys(LEFT, EQ);
    assertEquals("8", c.mem.toString());
    assertEquals(0x009600, Host.pixel(10, 50));
    keys(SELECT);
    type("1");
    keys(LEFT, DOWN);
    assertEquals("MR", c.oper);
    keys(EQ);
    assertEquals("8", c.out);
    assertEquals("8", c.fa.toString());
    keys(SELECT);
    type("2");
    // This store replaces memory with 2 rather than adding to it.
    keys(LEFT, DOWN, DOWN, EQ);
    assertEquals("2", c.mem.toString());
    type("0");
    keys(LEFT, DOWN, DOWN, DOWN);
    assertEquals("MC", c.oper);
    keys(EQ);
    assertEquals("0", c.mem.toString());
    assertEquals(mark, Host.pixel(10, 50));
  }

  @Test
  public void longResultsAreCutKeepingTheExponent() throws Exception {
    type("22");
    keys(DOWN, DOWN, DOWN, DOWN);
    type("7");
    keys(EQ);
    // 22 / 7 is cut to nine characters, 3.1428571.
    assertEquals("3.1428571", c.out);
    keys(SELECT);
    type("123456");
    keys(DOWN, DOWN, DOWN);
    type("12345");
    keys(EQ);
    // 1524064320 has its mantissa cut to 1.5240643 while E9 is kept.
    assertEquals("1.5240643E9", c.out);
    keys(SELECT);
    type("0.5");
    keys(DOWN, DOWN);
    type("123456789");
    keys(EQ);
    // 0.5 - 123456789 = -123456788.5, cut to -123456788.
    assertEquals("-123456788", c.out);
    // PERCENT IS NOT CUT, AND OVER 13 CHARACTERS THE DISPLAY GIVES UP
    keys(SELECT);
    type("99999999");
    keys(DOWN);
    type("99999999");
    keys(RIGHT, DOWN, EQ);
    assertEquals("Too long value", c.out);
  }

  @Test
  public void selectAndSendKeysClearEverything() throws Exception {
    int[] clear = {SELECT, SEND};
    for (int k : clear) {
      type("5");
      keys(DOWN);
      type("3");
      keys(k);
      assertEquals("0", c.out);
      assertEquals("", c.oper);
      // Both operands go back to the shared Float.ZERO instance, not a freshly parsed zero.
      assertSame(Float.ZERO, c.fa);
      assertSame(Float.ZERO, c.fb);
    }
  }

  @Test
  public void pressedKeyShowsBackImageUntilReleased() throws Exception {
    // BUTTON 1 IS AT (28, 61) OF THE SKIN
    Host.sync(() -> c.keyPressed('1'));
    assertEquals(0x787878, Host.pixel(30, 63));
    Host.sync(() -> c.keyReleased('1'));
    assertEquals(0xc8c8c8, Host.pixel(30, 63));
  }
}
