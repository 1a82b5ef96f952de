/*
 * Runs one market day with 20 fish sellers and the families built from the parameter file, and
 * checks that money and fish balance between sellers and families. A further call checks that 96
 * families are all either shoppers or not on the market. The second test checks that the start
 * price of a seller follows the amount-to-price table, clamped at both ends and interpolated
 * between them. All log texts are discarded.
 */
package org.welrefen.MoneySim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.welrefen.msgDispatch.LogMessage;

public class MarketDayTest {

  /**
   * Log that discards every text, so the tests check only the state of the objects.
   */
  final LogMessage log = (format, args) -> { };

  @Test public void sellersTakeWhatFamiliesPay() throws Exception {
    ReadParameter readParameter = new ReadParameter(log);
    readParameter.readParameter(new File("Parameter/SellingBehavior.txt"));
    SellerOnMarket[] allSeller = new SellerOnMarket[20];
    for(int idx = 0; idx < allSeller.length; idx++) {
      allSeller[idx] = new SellerOnMarket(idx, readParameter.idxSellingBehavior.get("fish"), log);
    }
    CityData cityData = new CityData(log);
    List<Family> families = readParameter.createFamilies(cityData);
    // A fixed seed makes the amounts of the sellers the same on each run.
    readParameter.random.setSeed(1234);
    for(SellerOnMarket seller: allSeller) {
      float off = readParameter.random.nextFloat();
      // Squaring off weights the amounts toward small values within 0 to 1000, e.g. off=0.5 gives
      // 250 kg.
      seller.setMarketDayStart(4.0f * 250 * off * off);
    }
    MarketDay marketDay = new MarketDay(log, log);
    marketDay.startMarket(allSeller);
    marketDay.calculate(families, 1);
    double moneySellers = 0, fishSold = 0, moneyPaid = 0, fishConsumed = 0;
    for(SellerOnMarket seller: allSeller) {
      moneySellers += seller.moneyOfDay;
      fishSold += seller.amountStart - seller.amount;
    }
    // These are the start money values per family group that the test expects, so their
    // differences to family.money are the payments.
    float[] moneyStart = {10000, 100, 1000, 100};
    for(int group = 0; group < 4; group++) {
      for(Family family: cityData.families[group]) {
        moneyPaid += moneyStart[group] - family.money;
        fishConsumed += family.fish.amountConsumed;
      }
    }
    assertTrue(moneySellers > 1000 && fishSold > 100);
    // Every unit of money that the families paid must have reached a seller, within 0.5 for float
    // rounding.
    assertEquals(moneySellers, moneyPaid, 0.5);
    assertEquals(fishSold, fishConsumed, 0.5);
    // 96 families: each 10-minute step brings 96/48 = 2 of them, so all come within the day.
    marketDay.startMarket(allSeller);
    marketDay.calculate(families.subList(0, 96), 2);
    assertEquals(96, marketDay.ctShopper + marketDay.ctNotOnMarket);
  }

  @Test public void startPriceFollowsAmountTable() {
    SellingBehavior.InitialAmountToPrice[] table = {
        new SellingBehavior.InitialAmountToPrice(100, 9), new SellingBehavior.InitialAmountToPrice(300, 6) };
    SellerOnMarket seller = new SellerOnMarket(0, new SellingBehavior("fish", table, null), log);
    // The pairs are amount and expected price. 50 lies below 100 and gives 9, 500 lies above 300
    // and gives 6. 200 lies halfway, so 9 + (6-9)*0.5 = 7.5, and 250 gives 9 - 3*0.75 = 6.75.
    float[][] amountPrice = { {50, 9}, {100, 9}, {200, 7.5f}, {250, 6.75f}, {500, 6} };
    for(float[] pair: amountPrice) {
      seller.setMarketDayStart(pair[0]);
      assertEquals(pair[1], seller.price, 0.001f);
      assertEquals(pair[1], seller.priceStart, 0.001f);
    }
  }
}
