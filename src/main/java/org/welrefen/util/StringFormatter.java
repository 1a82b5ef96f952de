package org.welrefen.util;

/**Builds a line of text with columns. Each add returns this, so that calls can be chained. */
public class StringFormatter {

  private final StringBuilder buffer = new StringBuilder();

  public StringFormatter add(String text) {
    buffer.append(text);
    return this;
  }

  public StringFormatter add(char cc) {
    buffer.append(cc);
    return this;
  }

  /**Adds the value formatted with the picture, see {@link StringFunctions_C#appendIntPict(StringBuilder, long, String)}. */
  public StringFormatter addint(int value, String picture) {
    StringFunctions_C.appendIntPict(buffer, value, picture);
    return this;
  }

  /**Fills with blanks up to the column. */
  public StringFormatter pos(int column) {
    // Never shortens: if the text already reaches the column nothing is added. Columns count from
    // 0, so pos(9) gives length 9.
    while(buffer.length() < column) {
      buffer.append(' ');
    }
    return this;
  }

  public String getContent() {
    return buffer.toString();
  }
}
