package org.welrefen.MoneySim;

public class MCalc {

  public static float getInterpolation(ValuePair[] values, float in){
    int idx = binarySearch(values, in);
    // Below the first x, or above it for descending tables, the first y is held constant; no
    // extrapolation.
    if(idx < 0) {
      return values[0].y;
    } else if(idx < values.length-1) {
      int idxP1 = idx + 1;
      // Linear between neighbours: for points (0,10) and (10,20), in=4 gives 10/10*4+10 = 14. Two
      // equal x values divide by zero.
      float out = (values[idxP1].y - values[idx].y) / (values[idxP1].x - values[idx].x) * (in - values[idx].x);
      return out + values[idx].y;
    } else {
      // Beyond the last point the last y is returned unchanged.
      return values[idx].y;
    }
  }

  
  public static float round2(float value) {
    // For value 1.234 this gives (int)123.9 = 123, then 1.23. The half-up adding only holds for
    // positive values, because the int cast truncates toward zero.
    return ((int)(100*value+0.5f)) / 100f;
  }

  
  
  private static int binarySearch(ValuePair[] values, float in) {
    int from = 0, to = values.length; // note: include from, exclude to, see bsearch
    // is ascending or descending?
    boolean ascending = values[0].x < values[values.length-1].x;
    /**Check whether in is less then (ascending) or higher (descending) then the first entry.
     * If it is, return -1.
     */
    if(ascending ? in < values[0].x : in > values[0].x) {
      return -1;
    } else if(ascending ? in > values[values.length-1].x : in < values[values.length-1].x) {
      return values.length-1;  // in is greater then the last, return the last index.
    }
    /** @java2c=nonNegativeType values.length, inArrayRange. */
    while(from +1 < to) {  // the matah algorithm stops if the area size istoo small!
      /** @java2c=nonNegativeType. */
      int idx = (from + to) >> 1;  // from, to are from 0…values.length, mean value too
      // idx is never negative here, since from and to are at least 0.
      if(idx <0) {
        from = -1;
      } else {
        float valueIdx = values[idx].x;
        /** less (descending) then -> below, because from and to are included/excluded around idx. */
        if(ascending ? valueIdx <= in : valueIdx >= in) {
          from =idx;
        } else {
          to = idx;
        }
      }
    }
    return from; 
  }


  public static class ValuePair {
    float x, y;
    public ValuePair(float x, float y){
      this.x = x;
      this.y = y;
    }
  }
 
}
