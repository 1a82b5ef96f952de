package org.welrefen.util;

/**Helpers for exceptions. */
public class ExcUtil {

  /**Returns a readable text of an exception.
   * @param header text on start
   * @param exc the exception
   * @param firstLevel first level of the stack trace to show, 0 is where the exception was thrown
   * @param nrLevels number of stack trace levels to show
   * @return header, type and message of the exception, then one line per stack trace level.
   */
  public static CharSequence exceptionInfo(String header, Throwable exc, int firstLevel, int nrLevels) {
    StringBuilder u = new StringBuilder(header);
    // A null message is appended as "null".
    u.append(exc.getClass().getName()).append(": ").append(exc.getMessage());
    StackTraceElement[] stack = exc.getStackTrace();
    // Stops at the end of the stack, so a large nrLevels or firstLevel gives fewer lines, not an
    // exception.
    for(int ix = firstLevel; ix < stack.length && ix < firstLevel + nrLevels; ix++) {
      u.append("\n  at ").append(stack[ix]);
    }
    return u;
  }
}
