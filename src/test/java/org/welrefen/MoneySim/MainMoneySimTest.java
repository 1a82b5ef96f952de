/*
 * Tests the command line entry point MainMoneySim.smain by its return codes and its output. The
 * first test expects code 1 and the help text for no arguments, and code 2 with the faulty
 * argument in err for an unknown option or an unparsable value. The second test runs a simulation
 * through run, which captures System.out. It checks that the console and output/out.txt both hold
 * nine market days and the family means, and that " Searching:" lines appear on the console only
 * with -versatile.
 */
package org.welrefen.MoneySim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class MainMoneySimTest {

  @Test public void argumentsShowHelpAndRefuseFaults() {
    StringBuilder out = new StringBuilder(), err = new StringBuilder();
    // out and err are reused by all three calls, so the later checks look for the text with
    // contains.
    assertEquals(1, MainMoneySim.smain(new String[0], out, err));
    assertTrue(out.toString().startsWith("Simulation of money "));
    assertTrue(out.toString().contains("\n-a:250 - middle amount of fish (kg)\n"));
    assertTrue(out.toString().contains("\n-versatile - versatile output on screen.\n"));
    assertEquals(2, MainMoneySim.smain(new String[] {"-x"}, out, err));
    assertTrue(err.toString().contains("unknown argument: -x"));
    // A value that is not a number for -a is expected to be refused with code 2, and the report
    // quotes the whole argument.
    assertEquals(2, MainMoneySim.smain(new String[] {"-a:abc"}, out, err));
    assertTrue(err.toString().contains("-a:abc"));
  }

  /**Runs the program, returns what it has written on the console. */
  private static String run(String... args) {
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    // The previous System.out is restored in finally, so a failing assertion does not leave the
    // console redirected for later tests.
    PrintStream sysOut = System.out;
    System.setOut(new PrintStream(console, true));
    try {
      assertEquals(0, MainMoneySim.smain(args, new StringBuilder(), new StringBuilder()));
    } finally {
      System.setOut(sysOut);
    }
    return console.toString();
  }

  @Test public void runWritesNineDaysAndFamilyMeans() throws Exception {
    String console = run("-a:250", "-random:3000000000");
    // The file is read relative to the working directory and holds the output of the run just
    // before.
    String file = Files.readString(Path.of("output/out.txt"));
    for(String text: new String[] {console, file}) {
      // Splitting on a marker that does not end the text gives one more piece than there are
      // markers, so 10 pieces mean 9 days.
      assertEquals(10, text.split("A new market day").length);
      assertEquals(10, text.split("price mean=").length);
      for(String group: new String[] {"rich", "normal1", "normal2", "poor"}) {
        assertTrue(text.contains("\nFamily " + group + " : wantToHaveFisch="));
      }
      assertFalse(text.contains("NaN"));
    }
    assertTrue(file.contains(" Searching:"));
    assertFalse(console.contains(" Searching:"));
    assertTrue(run("-versatile").contains(" Searching:"));
  }
}
