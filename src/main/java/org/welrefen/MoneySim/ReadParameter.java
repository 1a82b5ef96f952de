package org.welrefen.MoneySim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.welrefen.msgDispatch.LogMessage;
import org.welrefen.util.ExcUtil;
import org.welrefen.util.FileFunctions;
import org.welrefen.util.StringPartScanLineCol;

public class ReadParameter
{
  Map<String, SellingBehavior> idxSellingBehavior = new TreeMap<>();
  
  Map<String, BuyingBehav> idxBuyingBehavior = new TreeMap<>();
  
  final LogMessage log;
  
  StringPartScanLineCol sc;
  
  /**The next line to process in {@link #readParameter(File)}.
   * It is set by {@link #readLinesOfBlock(BufferedReader, String)} with the "==" line which ends a block.
   */
  String lineNext;
  
  //Enum: contains the type of whats read
  enum WhatRead { nothing, hourAmountPrice};
  
  String goodName = null;
  SellingBehavior.PriceOverTime[] arrayPriceOverTime;
  SellingBehavior.InitialAmountToPrice[] arrayInitialAmount2Price;
  
  
  
  
  
  /**Random number generator, used with the fixed seed = 1,
   * so the random values are the same in every simulation run.
   */
  Random random;
  
  
  /**Constructor: 
   * It initializes the random generator with the seed = 1.
   */
  public ReadParameter(LogMessage log){
    this.log = log;
    // A fixed seed makes wantToHave and the family order repeat in every run. Adding, removing or
    // reordering any nextFloat() call shifts all later values.
    this.random = new Random(1);
    this.random.setSeed(1);
  }  
  
  
  
  void readParameter(File fParam){
    BufferedReader readParam = null;
    WhatRead what = WhatRead.nothing;
    try{
      readParam = new BufferedReader(new FileReader(fParam));
      // Starts with an empty line, which matches no case, so the first pass only fetches the first
      // real line.
      lineNext = "";            //fill the "lineNext", one is necessary on start.
      String line1;
      do {
        line1 = lineNext; lineNext = null;      //use the next line
        switch(what) {
          case nothing: {
            if(line1.startsWith("==good:")) {  //new good
              // Finishes the previous good before the new name replaces goodName. At the first
              // "==good:" nothing is stored yet. Its tables are cleared, so a table missing in the
              // new good is reported and not taken from the previous one.
              prepareGood();
              arrayPriceOverTime = null; arrayInitialAmount2Price = null;
              this.goodName = line1.substring(7).trim();
            }
            else if(line1.startsWith("===PriceOverTime:")) {
              this.readPriceOverTime(readParam);
            }
            else if(line1.startsWith("===initalAmount2Price:")) {
              this.readInitialAmount2Price(readParam);
            }
            else if(line1.startsWith("==buy:")) {
              readBuyingBehav(readParam, line1.substring(6));
            }
            break; }
          default: {
            //ignore unknown
            break; }
        }
        // A block reader leaves the "==" line that ended its block in lineNext, so that line is
        // handled in the next pass rather than skipped. Only when nothing is pending is a new line
        // read. The loop ends when readLine() returns null at end of file.
        if(lineNext == null) {
          lineNext = readLine(readParam);
        }
      } while(lineNext != null);
      // The last good has no following "==good:" that would store it.
      prepareGood();  //last
      // Setting null prevents the second close below.
      readParam.close();
      readParam = null;
    } catch(Exception exc){
      CharSequence text = ExcUtil.exceptionInfo("\nUNEXPECTED program error: ", exc, 0, 10);
      log.writef(text.toString());
      if(readParam !=null) { FileFunctions.close(readParam); }
    }
    if(readParam !=null) { 
      try{ readParam.close(); }
      catch(IOException exc){}
    }
  }
  
  
  
  
  /**
   * Stores a SellingBehavior only if a good name and both tables exist. If only one table exists,
   * the missing one is logged. If neither exists, nothing happens. An equal name replaces the
   * earlier entry.
   */
  void prepareGood(){
    if(goodName != null 
        && (arrayPriceOverTime !=null || arrayInitialAmount2Price != null)) 
    { 
      //store the data in the not null variants
      if(arrayInitialAmount2Price == null){ 
        log.writef("\nFor the good '%s' the \"===initalAmount2Price:\" is missing", goodName);
      }
      else if(arrayPriceOverTime == null){ 
        log.writef("\nFor the good '%s' the \"===PriceOverTime:\" is missing", goodName);
      }
      else { 
        SellingBehavior saleBeh = new SellingBehavior(goodName, arrayInitialAmount2Price, arrayPriceOverTime);
        idxSellingBehavior.put(goodName, saleBeh);
      }
    }
  }



  private void readBuyingBehav(BufferedReader readParam, String text1) throws IOException
  {
    readLinesOfBlock(readParam, text1);
    List<BuyingBehav.PointPriceBuyingAccept> valuePairs = new LinkedList<>();
    String nameFamily = null;
    String nameGood = null;
    try {
      if(sc.scanToAnyChar(":",'\0','\0', '\0').scan(":").scanOk()){
        // The family name is the text up to ':', e.g. "fish rich family". It is the key that
        // createFamilies() looks up.
        nameFamily = sc.getLastScannedString().trim();  //this is the family
      } else{
        log.writef("\n==buy: \"EXPECTED comment :\" missing, found: %s", sc.getCurrent(20));
      }
      if(sc.scan("good").scan("=").scanIdentifier().scan(";").scanOk()){
        nameGood = sc.getLastScannedString();  //this is the good name
      } else{
        log.writef("\n==buy: \"good= ...:\" missing, found: %s", sc.getCurrent(20));
      }
      boolean syntaxError = false;
      while(  sc.scanStart().scan("$").scanFloatNumber('.',false,"'")
                           .scan("=") .scanFloatNumber('.',false,"'").scanOk())
      { float buyingAccept = (float)sc.getLastScannedFloatNumber();
        float price = (float)sc.getLastScannedFloatNumber();
        valuePairs.add(new BuyingBehav.PointPriceBuyingAccept(price, buyingAccept));
        // Each pair must end with ';'. Otherwise parsing stops, and the pairs read so far are
        // still kept.
        if(!sc.scan(";").scanOk()) { syntaxError = true; break; }
      }  
      if(syntaxError) {
        log.writef("\nSyntay error readPriceOverTimeLine, expected: \"100.0 kg = $ 1.2;\" read line:\n  %d: \"%s\"", sc.getline(), sc.getCurrent(20));
      }
    } catch(ParseException exc){
      CharSequence text = ExcUtil.exceptionInfo("\nUNEXPECTED program error: ", exc, 0, 10);
      log.writef(text.toString());
    }
    // Without pairs no entry is stored, so families asking for this name get a null
    // buyingBehavior.
    if(valuePairs.size() == 0){
      log.writef("\nUncomplete data for \"==buy ... %d: \"%s\"", sc.getline(), sc.getCurrent(20));
    } else {
      BuyingBehav.PointPriceBuyingAccept[] values = new BuyingBehav.PointPriceBuyingAccept[valuePairs.size()];
      valuePairs.toArray(values);
      BuyingBehav buyingBehav = new BuyingBehav(nameGood, nameFamily, values);
      idxBuyingBehavior.put(nameFamily, buyingBehav);
    }
    
  }



  private void readInitialAmount2Price(BufferedReader readParam) throws IOException
  {
    readLinesOfBlock(readParam, null);
    List<SellingBehavior.InitialAmountToPrice> valuePairs = new LinkedList<SellingBehavior.InitialAmountToPrice>();
    try {
      boolean syntaxError = false;
      // Expected line form: "100.0 kg = $ 1.2;". The amount is scanned before the price.
      while(  sc.scanStart().scanFloatNumber('.',false,"'").scan("kg") //amount
                           .scan("=") .scan("$").scanFloatNumber('.',false,"'").scanOk())
      { float price = (float)sc.getLastScannedFloatNumber();
        float amount = (float)sc.getLastScannedFloatNumber();
        valuePairs.add(new SellingBehavior.InitialAmountToPrice(amount, price));
        if(!sc.scan(";").scanOk()) { syntaxError = true; break; }
      }  
      if(syntaxError) {
        log.writef("\nSyntay error readPriceOverTimeLine, expected: \"100.0 kg = $ 1.2;\" read line:\n  %d: \"%s\"", sc.getline(), sc.getCurrent(20));
      }
    } catch(ParseException exc){
      CharSequence text = ExcUtil.exceptionInfo("\nUNEXPECTED program error: ", exc, 0, 10);
      log.writef(text.toString());
    }
    // On empty data the field keeps its former value.
    if(valuePairs.size() == 0){
      log.writef("\nUncomplete data for readPriceOverTimeLine:\n  %d: \"%s\"", sc.getline(), sc.getCurrent(20));
    } else {
      arrayInitialAmount2Price = new SellingBehavior.InitialAmountToPrice[valuePairs.size()];
      valuePairs.toArray(arrayInitialAmount2Price);
    }
  }




  private void readPriceOverTime(BufferedReader readParam) throws IOException
  {
    readLinesOfBlock(readParam, null);
    List<SellingBehavior.PriceOverTime> pricesOverTime = new LinkedList<SellingBehavior.PriceOverTime>();
    // Reads one line per pass until only whitespace remains. The first line that fails stops
    // reading, and the lines after it are dropped.
    while(sc.seekNoWhitespace().length() >0){  //at least one line more, can be "empty".
      SellingBehavior.PriceOverTime pricesHour = readPriceOverTimeLine(sc);
      if(pricesHour!= null){
        pricesOverTime.add(pricesHour);
      } else break;  //error, no PriceOverTime
    }
    // An empty result leaves arrayPriceOverTime unchanged.
    if(pricesOverTime.size() != 0){
      this.arrayPriceOverTime = new SellingBehavior.PriceOverTime[pricesOverTime.size()];
      pricesOverTime.toArray(arrayPriceOverTime);
    }  
  }
  
  
  
  private SellingBehavior.PriceOverTime readPriceOverTimeLine(StringPartScanLineCol sc){
    float timeOnSelling = Float.NaN;
    List<SellingBehavior.PriceAmountOnTime> pricesAmount = new LinkedList<SellingBehavior.PriceAmountOnTime>();
    try{
      // A line starts with the time and "::", e.g. "1.0::0.8:1.2;;". It is followed by ratio:price
      // pairs separated by ';' and ended by ";;".
      if(sc.scanStart().scanFloatNumber('.',false,"'").scan("::").scanOk()){
        timeOnSelling = (float)sc.getLastScannedFloatNumber();
        boolean syntaxError = false;
        while(  sc.scanStart().scanFloatNumber('.',false,"'").scan(":") .scanFloatNumber('.',false,"'").scanOk())
        { float price = (float)sc.getLastScannedFloatNumber();
          float amountRatio = (float)sc.getLastScannedFloatNumber();
          pricesAmount.add(new SellingBehavior.PriceAmountOnTime(amountRatio, price));
          // ";;" is tested before ";" because ";" would also match the first char of ";;" and
          // leave a lone ';' that fails the next pair.
          if(sc.scan(";;").scanOk()){ break; }             //;; is the end of the whole line.
          else if(!sc.scan(";").scanOk()) { syntaxError = true; break; }
        }
        if(syntaxError) {
          log.writef("\nSyntay error readPriceOverTimeLine, expected: \"0.8:1.2;\" read line:\n  %d: \"%s\"", sc.getline(), sc.getCurrent(20));
        }
      } else{
        log.writef("\nSyntay error readPriceOverTimeLine, expected: \"1.0::...\", read line:\n  %d: \"%s\"", sc.getline(), sc.getCurrent(20));
      }
    } catch(ParseException exc){
      CharSequence text = ExcUtil.exceptionInfo("\nUNEXPECTED program error: ", exc, 0, 10);
      log.writef(text.toString());
    }
    SellingBehavior.PriceAmountOnTime[] pricesAmountArray = new SellingBehavior.PriceAmountOnTime[pricesAmount.size()];
    pricesAmount.toArray(pricesAmountArray);
    if(timeOnSelling == Float.NaN || pricesAmount.size() ==0){
      log.writef("\nUncomplete data for readPriceOverTimeLine:\n  %d: \"%s\"", sc.getline(), sc.getCurrent(20));
      return null;
    } else {
      return new SellingBehavior.PriceOverTime(timeOnSelling, pricesAmountArray); 
    }
  }
  
  
  
  
 
  
  /**Reads the next line in parameter file or null on end. Lines starting with "##" and empty lines are skipped.
   * A "##" later in the line starts an end of line comment, which is cut.
   * @param readParam open reader of parameter.
   * @return trimmed line.
   * @throws IOException
   */
  private String readLine(BufferedReader readParam) throws IOException{
    String line1;
    while( (line1 = readParam.readLine()) !=null){
      // The line is trimmed first, so an indented "##" also counts as a whole-line comment (p ==
      // 0).
      line1 = line1.trim();     //cut of 1-end line comment. Write "##" to start a line end line comment 
      int p = line1.indexOf("##");
      // Example: "1 kg = $2; ## note" becomes "1 kg = $2;".
      if(p>0) { line1 = line1.substring(0, p).trim(); }
      if(p == 0 || line1.length() ==0) {
        continue; //ignore comments, ignore empty lines.
      } else {
        return line1; 
      }
    }
    return null; 
  }
  

  
  
  /**Reads the lines in the block from the document into {@link #sc}.
   * A line starting with "==" ends the block and is stored in {@link #lineNext}.
   * @param readParam
   * @param line1 text to start the block with, may be null.
   * @throws IOException may expire because {@link #readLine(BufferedReader)} is called. 
   */
  void readLinesOfBlock(BufferedReader readParam, String line1) throws IOException{
    if(line1 == null){ line1 = ""; }
    String line2;
    StringBuilder data = new StringBuilder();
    // No '\n' follows line1, so the header text runs straight into the first block line. With
    // whitespace ignored, "==buy: fish poor family:" then "good=fish;" scans as one text.
    data.append(line1);
    while( (line2 = readLine(readParam)) !=null){
      if(line2.startsWith("==")){
        lineNext = line2;
        break;
      } else {
        data.append(line2).append('\n');
      }
    }
    // sc is replaced for every block, so a block must be fully scanned before the next block is
    // read.
    sc = new StringPartScanLineCol(data.toString());  //the data of one block as one string
    sc.setIgnoreWhitespaces(true);
  }

  
  
  
  
  
  
  
  
  /**Creates the objects for the families with their initial amount of money and their fish consumption parameters.
   * @return list of all families in random order, also stored in cityData.familiesUnsorted.
   */
  List<Family> createFamilies(CityData cityData) {
    // Creates 3000 rich, 4000 normal1, 3000 normal2 and 10000 poor families, 20000 in all. Each
    // draws wantToHave in this creation order.
    List<Family> familiesCreated = new LinkedList<Family>();
    
    cityData.families = new Family[4][];
    int ixFamilies = 0;
    { Family[] families = cityData.families[0] = new Family[3000];  //rich families
      for(int ii=0; ii < families.length; ii++){
        Family person = new Family("rich", null, ixFamilies++);
        person.fish = new GoodFromMarket();
        person.fish.amountPerUse = 2.5f; //per use of fish.
        person.fish.nomPrice = 12.0f;
        person.nomQueueLengh = 3;
        person.fish.dayDiffNeed = 7;
        person.fish.wantToHave = random.nextFloat();
        // Null if no "==buy:" block used this family name.
        person.fish.buyingBehavior = idxBuyingBehavior.get("fish rich family");
        person.money = 10000;
        families[ii] = person;
        familiesCreated.add(person);
      }
    }
    //2nd group
    cityData.families[1] = new Family[4000];
    for(int ii=0; ii < cityData.families[1].length; ii++){
      Family person = new Family("normal1", null, ixFamilies++);
      person.fish = new GoodFromMarket();
      person.fish.amountPerUse = 1.5f;
      person.fish.nomPrice = 8f;
      person.nomQueueLengh = 10;
      person.fish.dayDiffNeed = 7;
      person.fish.wantToHave = random.nextFloat();
      person.fish.buyingBehavior = idxBuyingBehavior.get("fish normal family");
      person.money = 100;
      cityData.families[1][ii] = person;
      familiesCreated.add(person);
    }
    //3nd group
    cityData.families[2] = new Family[3000];
    for(int ii=0; ii < cityData.families[2].length; ii++){
      Family person = new Family("normal2", null, ixFamilies++);
      person.fish = new GoodFromMarket();
      person.fish.amountPerUse = 1.5f;
      person.fish.nomPrice = 12f;
      person.nomQueueLengh = 12;
      person.fish.dayDiffNeed = 3;
      person.fish.wantToHave = random.nextFloat();
      person.fish.buyingBehavior = idxBuyingBehavior.get("fish normal family");
      person.money = 1000;
      cityData.families[2][ii] = person;
      familiesCreated.add(person);
    }
    //4th group
    cityData.families[3] = new Family[10000];
    for(int ii=0; ii < cityData.families[3].length; ii++){
      Family person = new Family("poor", null, ixFamilies++);
      person.fish = new GoodFromMarket();
      person.fish.amountPerUse = 0.79999995f;
      person.fish.nomPrice = 4f;
      person.nomQueueLengh = 30;
      person.fish.dayDiffNeed = 7;
      person.fish.wantToHave = random.nextFloat();
      person.fish.buyingBehavior = idxBuyingBehavior.get("fish poor family");
      person.money = 100;
      cityData.families[3][ii] = person;
      familiesCreated.add(person);
    }
    
    //sort all families in a random order, create it in that list:
    List<Family>[] familyOrdered = new List[100];
    for(int ii1 = 0; ii1 < familyOrdered.length; ii1++){ familyOrdered[ii1] = new LinkedList<Family>(); }
    for(Family family: familiesCreated){ 
      // nextFloat() is below 1, so ix is 0..99. Families drawn into the same bucket keep their
      // creation order, so the mix is coarse, not a full shuffle.
      int ix = (int)(100.0f * random.nextFloat());
      familyOrdered[ix].add(family); 
    }
    familiesCreated.clear();
    for(List<Family> families: familyOrdered){  //sort all family: in list, in array of blocks ordered by random key.
      for(Family family: families){  //over all blocks
        familiesCreated.add(family);  //order in non-block order, random order 1..100.
      }
    }
    cityData.familiesUnsorted = familiesCreated;  //store it to the data container.  
    return familiesCreated;
  }

}
