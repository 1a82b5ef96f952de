/*
 * Checks appendIntPict: digits, blanks for leading zeros, blanked separators, and digits that do
 * not fit, plus StringFormatter chaining.
 */
package org.welrefen.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringFunctions_CTest {

  private static String pict(long value, String picture) {
    StringBuilder buffer = new StringBuilder();
    StringFunctions_C.appendIntPict(buffer, value, picture);
    return buffer.toString();
  }

  @Test public void pictureDigitsBlanksAndSeparators() {
    assertEquals("| $12'345", pict(12345, "| $22'221"));
    assertEquals("| $   500", pict(500, "| $22'221"));
    assertEquals(" 0.05", pict(5, "21.11"));
    assertEquals("08", pict(8, "11"));
    assertEquals("123", pict(123, "11"));
    // "2221" with 11 gives "  11" after the two leading blanks, then ':' at column 6, and pos(9)
    // adds two blanks.
    assertEquals("    11:  ", new StringFormatter().add("  ").addint(11, "2221").add(':').pos(9).getContent());
  }
}
