package org.welrefen.util;

/**Helpers for debugging. */
public class Debugutil {

  /**Does nothing; a place to set a breakpoint. */
  public static void stop() {
  }
}
