package org.welrefen.util;

/**Functions to convert numbers to strings. */
public class StringFunctions_C {

  /**Appends a value formatted by a picture.
   * <ul>
   * <li>'1' is always a digit.
   * <li>'2' is a digit, or a blank where it would be a leading zero.
   * <li>Any other char is copied, but it is a blank if the next digit place left of it is a blank.
   * </ul>
   * Digits which does not fit in the picture are written on the first digit place.
   * Example: "| $22'221" with 12345 gives "| $12'345", with 500 "| $   500".
   */
  public static void appendIntPict(StringBuilder buffer, long value, String picture) {
    // Digit places are the '1' and '2' chars: "| $22'221" has 5.
    int nrPlaces = picture.replaceAll("[^12]", "").length();
    String digits = Long.toString(value);
    if(digits.length() < nrPlaces) {
      // Zero padded to one digit per place: 500 becomes "00500".
      digits = "0".repeat(nrPlaces - digits.length()) + digits;
    }
    // Always at least 1; 123 in "11" gives 2, so the first place shows "12".
    int nrFirst = digits.length() - nrPlaces + 1;   //the first place gets the digits which does not fit.
    int ixDigit = 0;
    boolean shown = false, blank = false;
    for(char cc: picture.toCharArray()) {
      if(cc == '1' || cc == '2') {
        int nr = ixDigit == 0 ? nrFirst : 1;
        String digit = digits.substring(ixDigit, ixDigit + nr);
        ixDigit += nr;
        // Once a digit is shown, later '2' places show zeros; blank stays set for the following
        // non-digit chars.
        blank = cc == '2' && !shown && digit.equals("0");
        shown |= !blank;
        buffer.append(blank ? " " : digit);
      } else {
        buffer.append(blank ? ' ' : cc);
      }
    }
  }
}
