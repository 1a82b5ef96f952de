package org.welrefen.MoneySim;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.welrefen.msgDispatch.LogMessage;
import org.welrefen.util.Debugutil;
import org.welrefen.util.StringFormatter;
import org.welrefen.util.StringFunctions_C;

/**This class contains capabilities to simulate one market day,
 * to start it and make the necessary steps before simulation from a specified other instances.
 * After them the market day can be calculated.
 *
 */
public class MarketDay {

  final LogMessage log, logAll;
  
  /**Fix data obtained from {@link #startMarket(SellerOnMarket[])} */
  SellerOnMarket[] allSeller;
  
  /**debug: total number of shopper. */
  int ctShopper = 0;
  
  /**debug: total number of shopped families. */
  int ctShopped = 0;
  
  /**debug: total number of families which don't want to shop. */
  int ctNotOnMarket = 0;
  
  float timeOfday = 0;
  
  /**A list of families which want to shop, but have not found a free place near a seller */
  List<Family> listShopperWaiting = new LinkedList<Family>();
  
  /**A list of families which want to shop , have not found a free place,  new entry or not waiting. */
  List<Family> listShopperSearching = new LinkedList<Family>();
  
  public MarketDay(LogMessage log, LogMessage logAll) {
    this.log = log;
    this.logAll = logAll;
  }
  
  
  /**
   * Must be called before calculate each day to reset the counters and the shopper lists.
   */
  public void startMarket(SellerOnMarket[] allSeller) {
    ctShopper = 0;
    ctShopped = 0;
    ctNotOnMarket = 0;
    timeOfday = 0;
    listShopperWaiting.clear();
    listShopperSearching.clear();
    this.allSeller = allSeller;
  }
  
  
  public void calculate(List<Family> familiesUnsorted, int day) throws IOException {
    int nrOfFamilies = familiesUnsorted.size();
    // For example, 20 sellers and 1000 families give 8*20/1000*60 = 9.6 minutes.
    float minutesPerFamily = 8.0f * this.allSeller.length / nrOfFamilies * 60f; 
    //----------------------------------
    Iterator<Family> itFamily = familiesUnsorted.iterator();
    while(this.timeOfday < 8) {  //8 hour open
      // 1/6 hour is 10 minutes; rounded to whole steps, so that float sums give 48 steps ending at 8.0.
      this.timeOfday = Math.round(6 * this.timeOfday + 1) / 6.0f; // 10 minutes step
      int hour = (int) timeOfday;
      int min = (int)(60*(timeOfday - hour));
      // Integer division: fewer than 48 families bring nobody, and the rest of the division may never
      // reaches the market.
      addShopperSearching(nrOfFamilies/48, itFamily);  // 48 steps of 10 minutes per day
      shopperLooksforSellers();
      outputSituationShopperSellerBefore10minStep(hour, min);
      shopperSellerTransaction();
      outputSituationShopperSellerAfter10minStep();
      for(SellerOnMarket seller: this.allSeller) {
        seller.calcNewPrice(timeOfday);
      }

    }
    for(Family family: familiesUnsorted) {   // update want to have
      // wantToHave grows by 1/dayDiffNeed each day whether or not the family bought. A dayDiffNeed
      // of 0 gives infinity.
      family.fish.wantToHave += 1.0f / family.fish.dayDiffNeed;
    }
    log.writef("\nsum families=%d, sum shopper=%d, sum shopped=%d sumNotShopped=%d"
            , familiesUnsorted.size()
            , this.ctShopper, this.ctShopped, this.ctNotOnMarket);
    Debugutil.stop();
  }


  /**The families in front of stalls go to the first place there.
   * Note: {@link #ctShopper} will be incremented.
   * @param nbrToTake
   * @param itFamily
   */
  void addShopperSearching(int nbrToTake, Iterator<Family> itFamily) {
    while(nbrToTake-- >0 && itFamily.hasNext()){ //a part of families in front of stalls
      Family family = itFamily.next();
      // Families below 0.5 are counted as not on the market and are not offered again that day.
      if(family.fish.wantToHave >= 0.5f) {
        this.listShopperSearching.add(family);
        ctShopper +=1;
      } else {
        this.ctNotOnMarket +=1;
      }
    }
    
  }
  

  /**Check if waiting family are near a seller or search to
   * 
   */
  void shopperLooksforSellers() {
    for(Family family: listShopperSearching) {
      /** Start search a Shop for family.<br>
       * First look for the best shop.
       * Note: if there's a queue, the shop has not the nominal price.
       */
      int idxBest = -1;
      float scoreBest = 999;
      for(int idxSeller = 0; idxSeller < this.allSeller.length; idxSeller++) {
        SellerOnMarket seller = this.allSeller[idxSeller];
        float needSum = family.fish.nomPrice * family.fish.wantToHave;
        // Integer division in the queue part: it adds 0 until the queue reaches nomQueueLengh. A
        // nomQueueLengh of 0 throws ArithmeticException. A wantToHave of 0 makes the price part
        // infinite.
        float score = (seller.price / needSum) 
                    + seller.listShopperWaiting.size() / family.nomQueueLengh;
        if(score < scoreBest && seller.amount > family.fish.amountPerUse) {
          idxBest = idxSeller;
          scoreBest = score;
        }
      }
      // scoreBest < 1.5 implies that a seller was found, so idxBest is valid here.
      if(scoreBest < 1.5f) {
        this.allSeller[idxBest].listShopperWaiting.add(family);
      } else {
        this.listShopperWaiting.add(family);
      }
    } //for families, search its seller
    // The shoppers without a seller become the searching list for the next step;
    // listShopperWaiting is used here only as a temporary list.
    this.listShopperSearching.clear();
    this.listShopperSearching.addAll(this.listShopperWaiting);
    this.listShopperWaiting.clear();

  }
  
  
  
  
  void outputSituationShopperSellerBefore10minStep(int hour, int min) throws IOException {
    StringFormatter u = new StringFormatter();
    u.addint(hour, "11").add(':').addint(min, "11").add(" Searching:").addint(this.listShopperSearching.size(), "22221").add(" Shopping|");
    StringBuilder priceOut = new StringBuilder("                      price: ");
    StringBuilder amountOut = new StringBuilder("                     amount: ");
    for(SellerOnMarket seller : this.allSeller) {
      int ct = seller.listShopperWaiting.size();
      int sCs = 0, sCm = 0, sCl =0; 
      for(Family family: seller.listShopperWaiting) {
        // Short queue tolerance is counted in the last column and long tolerance in the first.
        if(family.nomQueueLengh < 5) {
          sCl += 1;
        }
        else if(family.nomQueueLengh > 15) {
          sCs += 1;
        } else {
          sCm += 1;
        }
      }
      if(ct > 0) {
        if(sCs > 0) {
          u.addint(sCs, "11/");
        } else {
          u.add("  /");
        }
        if(sCm > 0) {
          u.addint(sCm, "11/");
        } else {
          u.add("  /");
        }
        if(sCl > 0) {
          u.addint(sCl, "11|");
        } else {
          u.add("  |");
        }
      }
      else {
       u.add("        |"); 
      }
      StringFunctions_C.appendIntPict(amountOut, (long)seller.amount, " |2221 kg");
      priceOut.append(" | $");
      StringFunctions_C.appendIntPict(priceOut, (long)(100*seller.price), "21.11");
    }
    logAll.writef("\n%s", amountOut);
    logAll.writef("\n%s", priceOut);
    logAll.writef("\n%s", u.getContent());

  }
  
  
  void shopperSellerTransaction() {
    for(SellerOnMarket seller : this.allSeller) {
      int nbrWaitingBefore = seller.listShopperWaiting.size();
      List<Family> listShopperToSearching = seller.processShopper(this.timeOfday);
      // Shopped families are those no longer in the seller's queue and not sent back to searching.
      int nbrHasShopped = nbrWaitingBefore - listShopperToSearching.size() - seller.listShopperWaiting.size();
      assert(nbrHasShopped >= 0); 
      this.listShopperSearching.addAll(listShopperToSearching);
      this.ctShopped += nbrHasShopped;
    } //for seller, transaction between seller and customer
  }

  
  
  void outputSituationShopperSellerAfter10minStep() {
    StringFormatter u = new StringFormatter();
    u.add(" Queue After 10 min ").pos(30);
    boolean anyShopper = false;
    for(SellerOnMarket seller : this.allSeller) {  //second only, queue after transaction
      int ct = seller.listShopperWaiting.size();
      if(ct>0) {
        u.addint(ct, "    11   ");
      } else {
        u.add("         "); 
      }
      // The line is logged only if at least one queue is non-empty.
      anyShopper |= ct > 0;
    }
    if(anyShopper) {
      logAll.writef("\n%s", u.getContent());
    }
  }
}
