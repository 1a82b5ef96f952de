package org.welrefen.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**Base class for command line arguments.
 * An option whose help text starts with ':' takes a value after a colon, e.g. "-a:300",
 * any other option is a flag, e.g. "-versatile".
 */
public abstract class Arguments {

  /**Sets the value of an argument. */
  public interface SetArgument {
    /**@param val the text after the colon, or "" for a flag.
     * @return false if the value is not accepted. */
    boolean setArgument(String val);
  }

  /**One option with its help text and its setter. */
  public static class Argument {
    final String option, help;
    final SetArgument set;

    public Argument(String option, String help, SetArgument set) {
      this.option = option;
      this.help = help;
      this.set = set;
    }
  }

  /**First line of the help. */
  protected String aboutInfo;

  /**Second line of the help. */
  protected String helpInfo;

  private final List<Argument> argList = new ArrayList<>();

  public void addArg(Argument arg) {
    argList.add(arg);
  }

  /**Writes aboutInfo, helpInfo and one line per option. */
  public void showHelp(Appendable out) {
    // A null aboutInfo or helpInfo is written as "null".
    write(out, aboutInfo + "\n" + helpInfo + "\n");
    for(Argument arg: argList) {
      // The help text follows the option directly, so it must begin with its own separator, e.g.
      // ":250 - ...".
      write(out, arg.option + arg.help + "\n");
    }
  }

  /**Sets all arguments.
   * @param err an unknown argument, a not accepted or not parseable value is reported here.
   * @return false on any error.
   */
  public boolean parseArgs(String[] args, Appendable err) {
    for(String arg: args) {
      int posColon = arg.indexOf(':');
      // Split at the first colon only: "-a:1:2" gives option "-a" and value "1:2"; without a colon
      // the value is "".
      String option = posColon < 0 ? arg : arg.substring(0, posColon);
      String value = posColon < 0 ? "" : arg.substring(posColon + 1);
      Argument argDef = null;
      for(Argument arg1: argList) {
        // No break: if an option is added twice, the last added one is used.
        if(arg1.option.equals(option)) { argDef = arg1; }
      }
      String error = null;
      if(argDef == null) {
        error = "unknown argument: ";
      } else {
        try {
          if(!argDef.set.setArgument(value)) { error = "argument not accepted: "; }
        } catch(NumberFormatException exc) {
          error = "cannot parse the value of argument: ";
        }
      }
      if(error != null) {
        write(err, error + arg + "\n");
        // Parsing stops at the first fault; arguments before it stay set, those after it are not
        // set.
        return false;
      }
    }
    return true;
  }

  /**Checks the arguments together after {@link #parseArgs(String[], Appendable)}.
   * @param err errors are reported here.
   * @return false on an error.
   */
  public abstract boolean testConsistence(Appendable err);

  private static void write(Appendable out, String text) {
    try {
      out.append(text);
    } catch(IOException exc) {
      throw new UncheckedIOException(exc);
    }
  }
}
