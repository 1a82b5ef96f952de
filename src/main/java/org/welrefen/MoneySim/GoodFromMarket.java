package org.welrefen.MoneySim;

/** This class contains the building parameter and a runtime instance for one good of kind from the market.
 * For example: fish 
 * It is used building parameter of the family meaningful.
 */
public class GoodFromMarket {
  String name;
  
  /** The buyingSccept must be given for several points. Between the points it is calculated linearly. */
  BuyingBehav buyingBehavior;
  
  /**
   * Used with wantToHave to get the sum a family expects to spend when it scores sellers.
   */
  float nomPrice;

  /** How much  this good is consumed per use.<br>
   * It is used as nominal value for the parameter in file. 
   */
  float amountPerUse;
  
  /** How much days is this good used. */
  int dayDiffNeed;
  
  // The following values are runtime information and will be changed if running.

  /** On begin of the market day the family decides how much food is want to buy.<br>
   * At a rate of 1.0 the nominal need per day are consumed.<br>
   * If this rate is higher than the wanted rate, some of money expected for food should not be used.
   */
  float wantToHave;
  
  /**
   * Runtime value, read by the evaluation to average the consumption per family group.
   */
  float amountConsumed;
}
