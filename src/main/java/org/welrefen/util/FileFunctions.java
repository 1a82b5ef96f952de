package org.welrefen.util;

import java.io.Closeable;
import java.io.IOException;

/**Helpers for files. */
public class FileFunctions {

  /**Closes, an IOException on closing is ignored. */
  public static void close(Closeable file) {
    try {
      // A null argument throws a NullPointerException, which is not caught here.
      file.close();
    } catch(IOException exc) {
      //ignore, nothing to do after close
    }
  }
}
