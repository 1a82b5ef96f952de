package org.welrefen.util;

import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.Deque;

/**Scans a text in a chain of calls.
 * A chain begins with {@link #scanStart()} or after {@link #scanOk()}. Either the whole chain matches
 * and the position advances, or {@link #scanOk()} returns false and the position goes back to the
 * begin of the chain. Example: <code>sc.scanStart().scan("$").scanFloatNumber('.', false, "'").scanOk()</code>
 */
public class StringPartScanLineCol {

  private final String text;

  /**Current position in {@link #text}. */
  private int pos;

  /**Position and number of stored float numbers on begin of the current chain. */
  private int posChainStart, nrFloatChainStart;

  /**false after any failed scan of the current chain. */
  private boolean bOk = true;

  private boolean bIgnoreWhitespaces;

  private String lastString;

  /**Scanned numbers, the last one on top. */
  private final Deque<Double> floatNumbers = new ArrayDeque<>();

  public StringPartScanLineCol(String text) {
    this.text = text;
  }

  /**@param bIgnore true: white spaces and newlines before each scanned item are skipped. */
  public void setIgnoreWhitespaces(boolean bIgnore) {
    this.bIgnoreWhitespaces = bIgnore;
  }

  /**Begins a new chain on the current position. */
  public StringPartScanLineCol scanStart() {
    posChainStart = pos;
    // Saved so that scanOk can drop the numbers pushed by a failed chain.
    nrFloatChainStart = floatNumbers.size();
    bOk = true;
    return this;
  }

  /**Ends the chain.
   * @return true if all scans of the chain have matched, else the position is set back. */
  public boolean scanOk() {
    boolean bRet = bOk;
    if(!bOk) {
      pos = posChainStart;
      // Pops from the top, so only numbers of this chain are removed; older ones stay.
      while(floatNumbers.size() > nrFloatChainStart) { floatNumbers.pop(); }
    }
    // The next chain starts at the current position without an explicit scanStart().
    scanStart();
    return bRet;
  }

  /**Scans the given text. */
  public StringPartScanLineCol scan(String expected) {
    if(beginItem()) {
      // On a mismatch pos stays; scanOk sets it back to the chain begin anyway.
      if(text.startsWith(expected, pos)) { pos += expected.length(); }
      else { bOk = false; }
    }
    return this;
  }

  /**Scans up to, not including, the first of the given chars, which must follow.
   * A part from quotationStart to quotationEnd is scanned as a whole, escapeChar in it escapes the next char.
   * '\0' for the quotation and escape chars: none.
   */
  public StringPartScanLineCol scanToAnyChar(String chars, char quotationStart, char quotationEnd, char escapeChar) {
    if(beginItem()) {
      int pos1 = pos;
      boolean bQuotation = false;
      // Inside a quotation the stop chars do not end the scan.
      while(pos1 < text.length() && (bQuotation || chars.indexOf(text.charAt(pos1)) < 0)) {
        char cc = text.charAt(pos1++);
        // The escaped char is skipped, so an escaped quotationEnd does not end the quotation.
        if(bQuotation && cc == escapeChar && escapeChar != '\0') { pos1 +=1; }
        else if(bQuotation ? cc == quotationEnd : (cc == quotationStart && cc != '\0')) { bQuotation = !bQuotation; }
      }
      // Fails if no stop char follows up to the text end; the stop char itself is not consumed.
      if(pos1 < text.length()) {
        lastString = text.substring(pos, pos1);
        pos = pos1;
      } else {
        bOk = false;
      }
    }
    return this;
  }

  /**Scans a Java identifier. */
  public StringPartScanLineCol scanIdentifier() {
    if(beginItem()) {
      int pos1 = pos;
      if(pos1 < text.length() && Character.isJavaIdentifierStart(text.charAt(pos1))) {
        // The empty body only advances pos1 over the identifier chars.
        while(++pos1 < text.length() && Character.isJavaIdentifierPart(text.charAt(pos1))) { }
        lastString = text.substring(pos, pos1);
        pos = pos1;
      } else {
        bOk = false;
      }
    }
    return this;
  }

  /**Scans a number, stored for {@link #getLastScannedFloatNumber()}.
   * @param fractionalSeparator separates the fractional part, e.g. '.'
   * @param bSignAllowed true: a leading '-' is accepted.
   * @param separatorChars chars between digits which are skipped, e.g. "'" for "10'000".
   */
  public StringPartScanLineCol scanFloatNumber(char fractionalSeparator, boolean bSignAllowed, String separatorChars) {
    if(beginItem()) {
      StringBuilder number = new StringBuilder();
      int pos1 = pos;
      // Only '-' is accepted as sign.
      if(bSignAllowed && text.startsWith("-", pos1)) { number.append(text.charAt(pos1++)); }
      int nrDigits = 0;
      boolean bFraction = false;
      while(pos1 < text.length()) {
        char cc = text.charAt(pos1);
        if(Character.isDigit(cc)) { number.append(cc); nrDigits +=1; }
        else if(cc == fractionalSeparator && !bFraction) { number.append('.'); bFraction = true; }
        else if(!(separatorChars.indexOf(cc) >= 0 && nrDigits > 0
                  && pos1 +1 < text.length() && Character.isDigit(text.charAt(pos1 +1)))) {
          break;
        }
        pos1 +=1;
      }
      // At least one digit is needed; a lone "-" or separator fails and pos stays.
      if(nrDigits > 0) {
        floatNumbers.push(Double.parseDouble(number.toString()));
        pos = pos1;
      } else {
        bOk = false;
      }
    }
    return this;
  }

  /**Skips white spaces and newlines.
   * @return this, its {@link #length()} is the number of chars left to scan. */
  public StringPartScanLineCol seekNoWhitespace() {
    // Moves pos even after a failed scan of the chain, unlike the scan methods.
    while(pos < text.length() && Character.isWhitespace(text.charAt(pos))) { pos +=1; }
    return this;
  }

  /**@return the number of chars left to scan. */
  public int length() {
    return text.length() - pos;
  }

  /**@return the text of the last {@link #scanToAnyChar(String, char, char, char)} or {@link #scanIdentifier()}. */
  public String getLastScannedString() {
    return lastString;
  }

  /**Returns and removes the last stored number; called again it returns the number before.
   * @throws ParseException if no number is stored. */
  public double getLastScannedFloatNumber() throws ParseException {
    // The error offset is the current position.
    if(floatNumbers.isEmpty()) { throw new ParseException("no scanned float number", pos); }
    return floatNumbers.pop();
  }

  /**@return up to nrofChars chars from the current position. */
  public String getCurrent(int nrofChars) {
    // Clipped at the text end.
    return text.substring(pos, Math.min(text.length(), pos + nrofChars));
  }

  /**@return the line of the current position in the text, 1 is the first line. */
  public int getline() {
    // Counts the newlines before pos, so each call takes time proportional to pos.
    return 1 + (int)text.substring(0, pos).chars().filter(cc -> cc == '\n').count();
  }

  /**Prepares the scan of the next item. @return false if the chain has failed already. */
  private boolean beginItem() {
    // Whitespace is skipped before each item and is set back with the position if the chain fails.
    if(bOk && bIgnoreWhitespaces) { seekNoWhitespace(); }
    return bOk;
  }
}
