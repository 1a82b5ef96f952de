/*
 * Simulates one seller of a good through a market day. setMarketDayStart must run first, setting
 * the stock and the opening price from the table in par. processShopper then serves queued
 * families, calcNewPrice adjusts the price between rounds, and calcAfterMarketDay adds the day's
 * takings to moneySum.
 */
package org.welrefen.MoneySim;

import java.util.LinkedList;
import java.util.List;

import org.welrefen.msgDispatch.LogMessage;

public class SellerOnMarket
{
  final int nr;
  
  final LogMessage log;
  
  /**Amount on start of the market day and the current amount. */
  float amountStart, amount;
  
  /**
   * Ratio amount/amountStart at the previous calcNewPrice, reset to 1.0 at day start; its change
   * gives the selling speed.
   */
  float amountRelatLastPriceCalc;
  
  /**Price on start of the market day and the current price.*/ 
  float priceStart, price;

  /**Money summed over all market days and the money of the current day. */
  float moneySum, moneyOfDay;
  
  List<Family> listShopperWaiting = new LinkedList<Family>();
  
  float time, timeLastPriceCalc;
  
  /**
   * Current section in par.priceOverTime; calcNewPrice takes its price table from the following
   * section.
   */
  int ixCurrPriceOverTime;
  
  SellingBehavior par;
  
  public SellerOnMarket(int nr, SellingBehavior par, LogMessage log){
    this.nr = nr;
    this.par = par;
    this.log = log;
  }
  
  
  public void setMarketDayStart(float amountStart){
    this.amountStart = amount = amountStart;
    this.amountRelatLastPriceCalc = 1.0f;
    this.price = this.priceStart = MCalc.round2(MCalc.getInterpolation(par.initialAmountToPrice, amount));
    this.time = 0.0f;
    this.timeLastPriceCalc = 0.0f;
    this.ixCurrPriceOverTime = 0;
  }
  
  
  public List<Family> processShopper(float timeLimit){
    int countSold = 0;
    List<Family> shopperLeft = new LinkedList<Family>();
    // Stops on an empty queue or once time reaches timeLimit; a shopper whose amountPerUse exceeds
    // the stock is returned and the next is tried. A sale of 2.25 advances time by
    // sqrt(2.25)*0.5/60 = 0.0125.
    while(listShopperWaiting.size() >0 && time < timeLimit){
      Family family = listShopperWaiting.remove(0); //the first waiting shopper
      float amountPerUse = family.fish.amountPerUse;
      if(amount >= amountPerUse){
        countSold +=1;
        amount = amount - amountPerUse;
        float cost = amountPerUse * price;
        moneyOfDay = moneyOfDay + cost;
        family.fish.amountConsumed += amountPerUse;
        family.money = family.money - cost;
        family.fish.wantToHave -= amountPerUse / family.fish.amountPerUse;
        time += (float)Math.sqrt(amountPerUse) * 0.5f / 60.0f;  //selling duration, depends on the amount
      } else {
        shopperLeft.add(family); //not enough amount, the shopper is returned.
      }
    }
    return shopperLeft;
  }
  
  
  public void calcNewPrice(float timeOfDay){
    // Moves at most one section per call, and only while ixCurrPriceOverTime+1 stays a valid
    // index.
    if(ixCurrPriceOverTime < par.priceOverTime.length-2 && timeOfDay > par.priceOverTime[ixCurrPriceOverTime+1].timeOnSelling){
      ixCurrPriceOverTime +=1;
    }
    SellingBehavior.PriceAmountOnTime[] array = par.priceOverTime[ixCurrPriceOverTime+1].price4Amount;
    float amountRatio = amount / amountStart;
    float timeInSection = timeOfDay - par.priceOverTime[ixCurrPriceOverTime].timeOnSelling;
    // Ratio 0.5, last 0.6 and timeInSection 0.5 forecast 0.5 - 0.1*6*0.5 = 0.2; a table value of
    // 1.3 then scales price by 1.05.
    float amountPrognose = amountRatio + (amountRatio - amountRelatLastPriceCalc) * 6 * (1-timeInSection);
    float price1 = MCalc.getInterpolation(array, amountPrognose);
    float changeRatio = 1 + (price1-1) / 6;
    price *= changeRatio;
    amountRelatLastPriceCalc = amountRatio;
  }
  
  
  public void calcAfterMarketDay(){
    this.moneySum += this.moneyOfDay;
    this.moneyOfDay = 0;
  }
  
}
