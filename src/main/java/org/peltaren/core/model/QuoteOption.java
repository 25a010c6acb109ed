/*
 * Records a customer's answer to a quote: the chosen tier name and the approved services and
 * products, with the tier also available as a number.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

public class QuoteOption {

  @com.google.gson.annotations.SerializedName("chosen_variant")
  private String chosenVariant;
  @com.google.gson.annotations.SerializedName("approved")
  private ServicesAndProducts approved;

  /**
   * Case-insensitive: "BEST" gives 2 and "Better" gives 1, while "good", any unknown name, and
   * null or empty text all give 0.
   */
  public int getRank() {
    if (TextUtils.isEmpty(chosenVariant)) {
      return 0;
    }

    switch (chosenVariant.toLowerCase()) {
      case "better":
        return 1;
      case "best":
        return 2;
      case "good":
        return 0;
      default:
        return 0;
    }
  }

  public ServicesAndProducts getApproved() {
    return approved;
  }

  public String getChosenVariant() {
    return chosenVariant;
  }

  /**
   * Pending only when no tier is chosen and nothing is approved; either one on its own ends the
   * pending state.
   */
  public boolean isPending() {
    return TextUtils.isEmpty(chosenVariant) && (approved == null || approved.isEmpty());
  }

  public void setApproved(ServicesAndProducts approved) {
    this.approved = approved;
  }

  public void setChosenVariant(String chosenVariant) {
    this.chosenVariant = chosenVariant;
  }

  /** The chosen tier as a price mode (0 good, 1 better, 2 best): same as getRank(). */
  public int getPriceMode() {
    return getRank();
  }

  /** The approved services and products. */
  public ServicesAndProducts getItems() {
    return approved;
  }
}
