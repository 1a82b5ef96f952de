package org.welrefen.MoneySim;

public class Family {
  /** The commentary of the parameter combination */
  final String comment;
  
  /** The base information was read from this comment, counted separately. */
  final String comment2;
  
  /** The number of families from this parameter set. */
  final int nr;
  float money;
  GoodFromMarket fish;
  GoodFromMarket potato;
  GoodFromMarket rent;
  int nomQueueLengh;
  
  /**
   * The money and goods fields are left unset here and must be filled before the family is used on
   * the market.
   */
  Family(String comment, String comment2, int nr) {
    this.comment = comment;
    this.comment2 = comment2;
    this.nr = nr;
  }
}
