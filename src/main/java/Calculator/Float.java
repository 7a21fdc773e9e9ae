package Calculator;

/**
 * The calculator's own decimal number, for phones with no floating point: the value is m * 10^e,
 * with at most 17 digits in m and no trailing zeros. Every operation returns a new Float, so ZERO
 * is one shared instance that the canvas can compare by reference.
 */
public class Float {

  public static final Float ZERO = new Float();
  static final long LIM = 100000000000000000L;

  long m;
  int e;

  public Float() {}

  Float(long m, int e) {
    //CUT TO 17 DIGITS
    while (m >= LIM || m <= -LIM) {
      m /= 10;
      e++;
    }
    //REMOVE TRAILING ZEROS
    while (m != 0 && m % 10 == 0) {
      m /= 10;
      e++;
    }
    this.m = m;
    this.e = m == 0 ? 0 : e;
  }

  static long pow(int n) {
    long p = 1;
    while (n-- > 0) {
      p *= 10;
    }
    return p;
  }

  /**
   * Reads toString's text and the display's text while typing: "12." is 12 and a lone "-" is 0.
   */
  public static Float parse(String s, int radix) {
    int i = s.indexOf('E');
    int e = i < 0 ? 0 : Integer.parseInt(s.substring(i + 1));
    long m = 0;
    boolean neg = false;
    boolean point = false;
    for (int j = 0; j < (i < 0 ? s.length() : i); j++) {
      char c = s.charAt(j);
      if (c == '-') {
        neg = true;
      }
      else if (c == '.') {
        point = true;
      }
      else {
        int d = Character.digit(c, radix);
        if (d < 0) {
          throw new NumberFormatException(s);
        }
        //DIGITS PAST 17 ONLY MOVE THE POINT
        if (m < LIM / 10) {
          m = m * radix + d;
          if (point) {
            e--;
          }
        }
        else if (!point) {
          e++;
        }
      }
    }
    return new Float(neg ? -m : m, e);
  }

  public Float Neg() {
    return new Float(-m, e);
  }

  public Float Add(Float f) {
    //a GETS THE GREATER EXPONENT
    Float a = e < f.e ? f : this;
    Float b = a == this ? f : this;
    long am = a.m;
    long bm = b.m;
    int ae = a.e;
    int be = b.e;
    //ALIGN: RAISE a WHILE IT FITS, THEN CUT b
    while (ae > be && am < LIM && am > -LIM) {
      am *= 10;
      ae--;
    }
    while (be < ae) {
      bm /= 10;
      be++;
    }
    return new Float(am + bm, ae);
  }

  public Float Mul(Float f) {
    //SPLIT BOTH MANTISSAS AT 10^9: PRODUCT IS h * 10^18 + l
    long a = Math.abs(m);
    long b = Math.abs(f.m);
    long B = 1000000000L;
    long mid = (a / B) * (b % B) + (a % B) * (b / B);
    long l = (a % B) * (b % B) + mid % B * B;
    long h = (a / B) * (b / B) + mid / B + l / (B * B);
    l %= B * B;
    int e = this.e + f.e;
    //KEEP THE 17 LEADING DIGITS
    int k = 0;
    for (long p = h; p > 0; p /= 10) {
      k++;
    }
    if (k > 0) {
      l = h * pow(17 - k) + l / pow(k + 1);
      e += k + 1;
    }
    return new Float((m < 0) != (f.m < 0) ? -l : l, e);
  }

  /**
   * Long division to 17 digits. The canvas never divides by zero.
   */
  public Float Div(Float f) {
    long a = Math.abs(m);
    long b = Math.abs(f.m);
    long q = a / b;
    int e = this.e - f.e;
    for (a %= b; a != 0 && q < LIM / 10; e--) {
      a *= 10;
      q = q * 10 + a / b;
      a %= b;
    }
    return new Float((m < 0) != (f.m < 0) ? -q : q, e);
  }

  /**
   * Root of a value of 0 or more: an integer root of the mantissa, exact for squares, then one
   * Newton step.
   */
  public static Float sqrt(Float f) {
    long m = f.m;
    int e = f.e;
    if (m == 0) {
      return new Float();
    }
    //AT LEAST 17 DIGITS AND AN EVEN EXPONENT
    while (m < LIM / 10 || e % 2 != 0) {
      m *= 10;
      e--;
    }
    long x = m;
    long y = (m + 1) / 2;
    while (y < x) {
      x = y;
      y = (x + m / x) / 2;
    }
    Float r = new Float(x, e / 2);
    return r.Add(f.Div(r)).Div(new Float(2, 0));
  }

  /**
   * "0" for zero; plain decimals from 0.001 up to 1E9; else a digit, a point, the other digits (at
   * least one), "E" and the power, as "1.0E9" or "8.1E-9".
   */
  public String toString() {
    if (m == 0) {
      return "0";
    }
    String s = String.valueOf(Math.abs(m));
    int n = s.length();
    //POWER OF THE FIRST DIGIT
    int p = n + e - 1;
    StringBuffer b = new StringBuffer(m < 0 ? "-" : "");
    if (p < -3 || p > 8) {
      b.append(s.charAt(0)).append('.').append(n > 1 ? s.substring(1) : "0").append('E').append(p);
    }
    else if (e >= 0) {
      b.append(s);
      for (int i = 0; i < e; i++) {
        b.append('0');
      }
    }
    else if (p >= 0) {
      b.append(s.substring(0, p + 1)).append('.').append(s.substring(p + 1));
    }
    else {
      b.append("0.");
      for (int i = -1; i > p; i--) {
        b.append('0');
      }
      b.append(s);
    }
    return b.toString();
  }
}
