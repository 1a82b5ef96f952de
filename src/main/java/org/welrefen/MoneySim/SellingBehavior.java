/*
 * Holds the selling parameters of one good as built by ReadParameter: a table from the starting
 * stock to the opening price, and time-ordered sections, each mapping the remaining stock ratio to
 * a price value.
 */
package org.welrefen.MoneySim;

public class SellingBehavior
{
  String nameGood;
  
  InitialAmountToPrice[] initialAmountToPrice;
  
  PriceOverTime[] priceOverTime;
  
  public SellingBehavior(String nameGood, InitialAmountToPrice[] initialAmountToPrice, PriceOverTime[] priceOverTime){
    this.nameGood = nameGood;
    this.initialAmountToPrice = initialAmountToPrice;
    this.priceOverTime = priceOverTime;
  }
  
  
  static class InitialAmountToPrice extends MCalc.ValuePair
  {
    public InitialAmountToPrice(float amount, float price) {
      super(amount, price);
    }

    @Override
    public String toString(){
      return "" + this.x + " kg = $" + this.y;
    }
  }
  

  
  /**
   * x is the remaining stock as a fraction of the start stock, printed as a percentage: 0.8 and
   * 1.2 give "80.0% : 1.2".
   */
  static class PriceAmountOnTime extends MCalc.ValuePair
  {
    public PriceAmountOnTime(float amountRatio, float price){
      super(amountRatio, price);
    }


    @Override
    public String toString(){
      return "" + (100*this.x) + "% : " + this.y;
    }
  }

  
  
  
  static class PriceOverTime
  {
    float timeOnSelling;
    
    PriceAmountOnTime[] price4Amount;
    
    public PriceOverTime(float timeOnSelling, PriceAmountOnTime[] price4Amount){
      this.price4Amount = price4Amount;
      this.timeOnSelling = timeOnSelling;
    }

    
    /**
     * Prints the section as "1.0h :: " followed by each pair with "; " and a closing ";;".
     */
    @Override
    public String toString(){
      StringBuilder buffer = new StringBuilder();
      buffer.append(this.timeOnSelling).append("h :: ");
      for(PriceAmountOnTime pair: this.price4Amount){
        buffer.append(pair).append("; ");
      }
      buffer.append(";;");
      return buffer.toString();
    }
  }

}
