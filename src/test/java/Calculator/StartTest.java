package Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

  @Test
  public void startShowsSplashThenCalculatorWithZero() throws Exception {
    Calculator c = Host.start();
    assertSame(c, Midlet.dsp.getCurrent());
    assertEquals("0", c.out);
    // THE SKIN (Main.png) REPLACED THE SPLASH (0.png)
    assertEquals(0xc8c8c8, Host.pixel(2, 2));
    // AND STANDS CENTRED, WHERE THE SPLASH WAS
    assertEquals(0x141414, Host.pixel(-10, -10));
  }
}
