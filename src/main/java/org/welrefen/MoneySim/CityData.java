package org.welrefen.MoneySim;

import java.util.List;

import org.welrefen.msgDispatch.LogMessage;

public class CityData {
  
  final LogMessage log;
  
  // Note: These data will be setup or changed in the steps before start market simulation. Don't change them during simulation!
  /** Instances of all families on market.
   * They are split in main classes of parameter sets. */
  Family[][] families;
  
  /**Instances for all families in one list. */
  List<Family> familiesUnsorted;

  
  /**
   * The family arrays stay null until they are set up before the market simulation runs.
   */
  public CityData(LogMessage log) {
    this.log = log;
  }
  

}
