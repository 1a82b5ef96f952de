package org.welrefen.msgDispatch;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**Writes each log text to all given outputs which are not null.
 * Each text is written as a whole, so some instances can write into the same stream.
 */
public class LogMessageStream implements LogMessage {

  final OutputStream out1, out2;

  final Appendable out3, out4;

  final boolean bFlush;

  final Charset encoding;

  /**
   * @param out1 output stream or null
   * @param out2 output stream or null
   * @param out3 further output or null
   * @param out4 further output or null
   * @param bFlush true: the streams are flushed after each text.
   * @param encoding for the streams, null: the default encoding.
   */
  public LogMessageStream(OutputStream out1, OutputStream out2, Appendable out3, Appendable out4
      , boolean bFlush, Charset encoding) {
    this.out1 = out1;
    this.out2 = out2;
    this.out3 = out3;
    this.out4 = out4;
    this.bFlush = bFlush;
    // A null encoding falls back to the platform default charset, so the streams always get bytes.
    this.encoding = encoding == null ? Charset.defaultCharset() : encoding;
  }

  @Override public void writef(String format, Object... args) {
    String text = String.format(format, args);
    // Encoded once, so both streams get the same bytes, each in one write.
    byte[] bytes = text.getBytes(encoding);
    try {
      for(OutputStream out: new OutputStream[] { out1, out2 }) {
        if(out != null) {
          out.write(bytes);
          if(bFlush) { out.flush(); }
        }
      }
      for(Appendable out: new Appendable[] { out3, out4 }) {
        if(out != null) { out.append(text); }
      }
    } catch(IOException exc) {
      // writef declares no checked exception; a failing output also skips all outputs after it.
      throw new UncheckedIOException(exc);
    }
  }
}
