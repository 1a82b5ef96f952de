package org.welrefen.MoneySim;

public class BuyingBehav {
  
  public final String good;
  
  public final String comment;
  
  /** The buyingSccept must be given for several points. Between the points it is calculated linearly. */
  public final PointPriceBuyingAccept[] buyingAccept;
  
  public BuyingBehav(String good, String comment, PointPriceBuyingAccept[] buyingAccept) {
    this.good = good;
    this.comment = comment;
    this.buyingAccept = buyingAccept;
  }
  
  @Override
  public String toString() {
    StringBuilder u = new StringBuilder();
    u.append(this.comment).append(": ").append(this.good);
    // Only price and buyingAccept of each point are listed; a null or empty buyingAccept array
    // throws or lists nothing.
    for(PointPriceBuyingAccept buyingDef: this.buyingAccept) {
      u.append(" $").append(buyingDef.price).append("=").append(buyingDef.buyingAccept).append("; ");
    }
    return u.toString();
  }

  
  /** This class contains a point to describe the buying behaviour for {@link #price} and {@link #buyingAccept}. */
  static class PointPriceBuyingAccept {
    final float price;
    final float buyingAccept; 

    /**
     * Points are taken as given; no ordering of the prices is checked here.
     */
    public PointPriceBuyingAccept(float price, float buyingAccept) {
      this.price = price;
      this.buyingAccept = buyingAccept;
    }
  }

}
