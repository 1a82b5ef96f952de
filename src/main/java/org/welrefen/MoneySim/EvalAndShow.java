/*
 * Summarizes one market day per seller and the family state per parameter class after the run,
 * writing through the shared log. Seller totals are summed in one pass and then turned into means
 * per seller and per kilogram sold. Family values are summed per class in one pass and divided by
 * the class size in a second.
 */
package org.welrefen.MoneySim;

import java.io.IOException;

import org.welrefen.msgDispatch.LogMessage;
import org.welrefen.util.StringFunctions_C;

class EvalAndShow {
  
  final LogMessage log;
  
  public EvalAndShow(LogMessage log) {
    this.log = log;
  }
  
  /**
   * Both rows get one column per seller in array order. The "catch" sum is the start stock and the
   * "rest" sum is the leftover. Float division by zero does not throw: if nothing was sold, the
   * price mean prints as Infinity or NaN.
   */
  void outSellerMoney(SellerOnMarket[] allSeller) throws IOException {
    StringBuilder moneyToday = new StringBuilder("        Seller - money today: ");
    StringBuilder amountToday = new StringBuilder(" Seller - amount-start today: ");
    float sumFishStart = 0, sumFishEnd = 0, sumMoney = 0;
    for(SellerOnMarket seller: allSeller) {
      StringFunctions_C.appendIntPict(moneyToday, (long)seller.moneyOfDay, "| $22'221");
      StringFunctions_C.appendIntPict(amountToday, (long)seller.amountStart, "| 2221 kg");
      sumFishStart += seller.amountStart;
      sumFishEnd += seller.amount;
      sumMoney += seller.moneyOfDay;
    }
    log.writef("\n\n---------------------------------------------\n%s\n%s"
      , amountToday, moneyToday); 
    // Sold amount. With stock 300 kg at start and 100 kg left, 200 kg were sold.
    float amountCaught = sumFishStart - sumFishEnd;
    float mean = amountCaught / allSeller.length; 
    float priceMean = sumMoney / amountCaught;
    float moneyMean = sumMoney / allSeller.length;
    log.writef("\n  amount catch=%5.0f kg, rest=%5.0f kg, mean = %4.1f kg, money.mean = $%5.2f, price mean=$%2.2f"
    , sumFishStart, sumFishEnd, mean, moneyMean, priceMean);

  }
 
  
  
  /**
   * Each class in data.families must hold at least one family, because its label is taken from the
   * first entry.
   */
  void outMeanFamilySituation(CityData data) {
    float[] wantToHaveMean = new float[data.families.length];
    float[] amountConMean = new float[data.families.length];
    float[] moneyMean = new float[data.families.length];
    for(int idx1C = 0; idx1C < data.families.length; idx1C ++) {
      for(Family family : data.families[idx1C]) {
        wantToHaveMean[idx1C] += family.fish.wantToHave;
        amountConMean[idx1C] += family.fish.amountConsumed;
        moneyMean[idx1C] += family.money;
      }
    }
    // The sums are divided only after all classes are summed, so each output line is a per-family
    // mean.
    for(int idx1C = 0; idx1C < data.families.length; idx1C ++) {
      float nrOfFam = data.families[idx1C].length;
      log.writef("\nFamily %s : wantToHaveFisch=%1.2f, amountConsumed=%2.1f,  money=$%4.2f"
          , data.families[idx1C][0].comment
          , wantToHaveMean[idx1C] / nrOfFam
          , amountConMean[idx1C] / nrOfFam
          , moneyMean[idx1C] / nrOfFam
          );
    }
    
  }
}
