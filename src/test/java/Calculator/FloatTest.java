/*
 * Checks the calculator's decimal number type directly, with no host: its three text forms,
 * parsing its own text back, arithmetic and square root. Every value is built by f, which parses
 * base-10 text.
 */
package Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FloatTest {

  static Float f(String s) {
    return Float.parse(s, 10);
  }

  @Test
  public void toStringHasThreeForms() {
    // A zero result prints as 0 with no sign, and so does negated ZERO.
    assertEquals("0", f("5").Add(f("-5")).toString());
    assertEquals("0", Float.ZERO.Neg().toString());
    String[] plain = {"127", "-5", "0.5", "123456789.5", "0.001", "1000"};
    for (String s : plain) {
      assertEquals(s, f(s).toString());
    }
    // 1E9 and above, and values below 0.001, print in exponent form; 123456789 squared keeps all
    // 17 digits of its mantissa.
    assertEquals("1.0E9", f("1000000000").toString());
    assertEquals("9.0E-4", f("0.0009").toString());
    assertEquals("8.1E-9", f("0.0000000081").toString());
    assertEquals("1.5241578750190521E16", f("123456789").Mul(f("123456789")).toString());
  }

  @Test
  public void parseReadsItsOwnTextAndTypedText() {
    String[] own = {"-1.5241578E16", "8.1E-9", "-0.25", "3.1428571"};
    for (String s : own) {
      assertEquals(s, f(s).toString());
    }
    assertEquals("12", f("12.").toString());
    // A trailing point is ignored, and a lone minus sign parses as zero.
    assertEquals("0", f("-").toString());
    // ONLY ZERO ITSELF IS THE SHARED INSTANCE
    assertNotSame(Float.ZERO, f("0"));
  }

  @Test
  public void arithmeticIsDecimalToFifteenDigits() {
    assertEquals("0.3", f("0.1").Add(f("0.2")).toString());
    // 1E-20 lies past the fifteen digits kept beside 5, so the sum stays 5.
    assertEquals("5", f("5").Add(f("1E-20")).toString());
    assertEquals("-3.5", f("7").Div(f("-2")).toString());
    Float third = f("1").Div(f("3"));
    assertEquals("0.33333333333333333", third.toString());
    // Only fifteen digits are compared, since the product's later digits are not exact.
    assertTrue(third.Mul(third).toString().startsWith("0.111111111111111"));
    assertEquals("8.1000000737100006E-9", f("1").Div(f("123456789")).toString());
  }

  @Test
  public void sqrtIsExactForSquares() {
    assertEquals("0.5", Float.sqrt(f("0.25")).toString());
    assertEquals("123456789", Float.sqrt(f("1.5241578750190521E16")).toString());
    assertTrue(Float.sqrt(f("2")).toString().startsWith("1.41421356237309"));
    assertEquals("0", Float.sqrt(Float.ZERO).toString());
  }
}
