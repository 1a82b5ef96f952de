/*
 * Command-line entry of the market simulation. It parses the options, opens a console log and a
 * file log to output/out.txt, reads the parameter file and creates 20 fish sellers plus the
 * families. It then runs nine market days. Each day gives every seller a random stock, simulates
 * the market, prints the seller totals and closes the day for each seller. Family means are
 * printed at the end.
 */
package org.welrefen.MoneySim;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.welrefen.msgDispatch.LogMessage;
import org.welrefen.msgDispatch.LogMessageStream;
import org.welrefen.util.Arguments;
import org.welrefen.util.Debugutil;
import org.welrefen.util.FileFunctions;

/**Main class of the money simulation.
 */
public  class MainMoneySim {

  /**Version of this simulation. */
  public static final String version = "2025-02-26";

  final LogMessage log, logAll;


  /**
   * The field initializers are the defaults used when an option is not given.
   */
  static class MainArgs extends Arguments {
    float amountFish = 250;
    
    long seedRandom = 1234;
    
    boolean bVersatile;

    Argument argList1[] = {
        new Arguments.Argument("-a", ":250 - middle amount of fish (kg)", new SetArgument() {
          // The value becomes the base for the random daily stock of each seller in exec().
          @Override public boolean setArgument(String arg) { amountFish = Float.parseFloat(arg); return true; }
        }),
        new Arguments.Argument("-random", ":1234 - any value for random, influences random results.", new SetArgument() {
          // Parsed as long like the field, so any long value is a seed.
          @Override public boolean setArgument(String arg) { seedRandom = Long.parseLong(arg); return true; }
        }),
        new Arguments.Argument("-versatile", " - versatile output on screen.", new SetArgument() {
          // Sends the detailed 10-minute step output to the console as well as to the file.
          @Override public boolean setArgument(String arg) { bVersatile = true; return true; }
        })
    };
    
    MainArgs() {
      super.aboutInfo = "Simulation of money " + version;
      super.helpInfo = "all arguments are optional, output is written in output/out.txt";
      for(Argument arg: argList1) { addArg(arg); } 
    }
    /**
     * Accepts every parsed combination.
     */
    @Override public boolean testConsistence(Appendable out) {
      return true; 
    }
  }
  
  
  
  FileOutputStream fsOut = null;
  final ReadParameter readParameter;
  final CityData cityData;
  final EvalAndShow evalShow;
    
  final MainArgs args;
  
 


  /**main for command line, see {@link #smain(String[], Appendable, Appendable)}. */
  public static void main(String[] sArgs) {
    try {
      // The exit code is 0 after a run, 1 when only the help was shown and 2 on argument errors.
      int nRet = smain(sArgs, System.out, System.err);
      System.exit(nRet);
    } catch(Exception exc) {
      System.err.println("Unexpected: "+ exc.getMessage());
      exc.printStackTrace(System.err);
      // Any exception that escapes smain ends the process with 255.
      System.exit(255);
    }
  }
  
  
  /**Full argument interface of the command.
   * @param sArgs command line arguments
   */
  public static int smain(String[] sArgs, Appendable out, Appendable err) {
    MainArgs mainArgs = new MainArgs();
    // Without arguments, only the help is shown and the simulation does not run, even with all
    // defaults.
    if(sArgs.length==0) {
      mainArgs.showHelp(out);
      return 1;
    } else {
      if(mainArgs.parseArgs(sArgs, err)) {
        if(mainArgs.testConsistence(err)) {
          return amain(mainArgs);
        } else { 
          return 2;
        }
      } else {
        return 2;  // in err the message is contained
      }
      
    }
  }
  
  
  /**Main routine which works with the parsed arguments.
   * @param args parsed command line arguments
   */
  public static int amain(MainArgs args) {
    MainMoneySim main = new MainMoneySim(args);
    main.exec();
    // IO errors during the market days are printed inside exec() and do not change this value.
    return 0;   // important return value, the console or editor interpret this. Errors are signaled.
  }

  

  
  MainMoneySim(MainArgs args) {
    this.args = args;
    // The path is relative to the working directory. If the file cannot be created, fsOut stays
    // null and both logs are built with a null file stream.
    File fileOut = new File("output/out.txt");
    try {
      fsOut = new FileOutputStream(fileOut);
    } catch(IOException exc) {
      System.out.println("cannot create Log/Outfile: " + fileOut.getAbsolutePath());
    }
    this.log = new LogMessageStream(System.out, fsOut, null, null, true, null);
    // When versatile, logAll is the same log. Otherwise a second log writes the step details only
    // to the file.
    if(args.bVersatile) {
      this.logAll = log;
    } else {
      this.logAll = new LogMessageStream(null, fsOut, null, null, true, null);
    }
    this.readParameter = new ReadParameter(this.log);
    this.cityData = new CityData(this.log);
    this.evalShow = new EvalAndShow(this.log);
  }
  
  
  /**
   * Closes the file only if exec() did not reach its end.
   */
  @Override protected void finalize() {
    if(fsOut !=null) {
      FileFunctions.close(fsOut);
    }
  }
  
  
  /**Reads the parameter and simulates the market days. */
  void exec() {
    File fileSellingBehav = new File("Parameter/SellingBehavior.txt");
    readParameter.readParameter(fileSellingBehav);
    // All 20 sellers share the single "fish" selling behavior from the parameter file.
    SellerOnMarket[] allSeller = new SellerOnMarket[20];
    SellingBehavior behavior = readParameter.idxSellingBehavior.get("fish");
    for(int idx = 0; idx<allSeller.length; idx++) {
      allSeller[idx] = new SellerOnMarket(idx, behavior, log);
    }
    
    //----------------------------------------
    List<Family> familiesUnsorted = readParameter.createFamilies(cityData);
    //
    //
    //----------------------------------
    this.readParameter.random.setSeed(args.seedRandom);
    
    // A single MarketDay is reused; startMarket resets its counters and queues each day.
    MarketDay marketDay = new MarketDay(log, logAll);
    // Nine days, numbered 1 to 9.
    for(int day = 1; day <10; day++) {
      for(SellerOnMarket seller: allSeller) {
        float off = readParameter.random.nextFloat();
        float base = 4.0f;
        // The stock is 4 * amountFish * off², with off in [0,1). For -a 250 and off = 0.5, that is
        // 250 kg. The mean of off² is 1/3, so the expected stock is about 333 kg.
        seller.setMarketDayStart(base * args.amountFish * off * off);
      }
      try {
        log.writef("\n======================================================================================");
        log.writef("\n  A new market day %d with a nice morning, many fishes offer on market\n\n", day);
        marketDay.startMarket(allSeller);
        marketDay.calculate(familiesUnsorted, day);
        
        // This must run before calcAfterMarketDay, since it reads the day's moneyOfDay and
        // amountStart.
        evalShow.outSellerMoney(allSeller);
        
        for(SellerOnMarket seller: allSeller) {
          seller.calcAfterMarketDay();
        }
        log.writef("\n\n");
      } catch(IOException exc) {
        // A failed write ends only the current day; the loop goes on with the next one.
        exc.printStackTrace();
      } 

    }
    evalShow.outMeanFamilySituation(cityData);
    if(fsOut != null) {
      FileFunctions.close(fsOut);
    }
    Debugutil.stop();
  }

  
}
