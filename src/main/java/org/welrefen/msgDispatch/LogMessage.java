package org.welrefen.msgDispatch;

/**Output of log texts. */
public interface LogMessage {

  /**Writes a text formatted like {@link String#format(String, Object...)}. */
  void writef(String format, Object... args);
}
