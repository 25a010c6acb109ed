/*
 * Each static method casts a BaseTable to EstimateTemplate and forwards it to the matching
 * EstimateTemplateDao call; a row of any other type fails the cast with ClassCastException.
 */
package org.peltaren.core.database.dao;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.EstimateTemplate;

public final class PaymentDaoBridge2 {
  @androidx.room.Delete
  public static void deletePayment(final EstimateTemplateDao _dao, final BaseTable obj) {
    _dao.deleteTemplate((EstimateTemplate) obj);
  }

  @androidx.room.Insert
  public static long insertPaymentAndGetId(final EstimateTemplateDao _dao, final BaseTable obj) {
    return _dao.insert((EstimateTemplate) obj);
  }

  @androidx.room.Update
  public static void updatePayment(final EstimateTemplateDao _dao, final BaseTable obj) {
    _dao.updateTemplate((EstimateTemplate) obj);
  }
}
