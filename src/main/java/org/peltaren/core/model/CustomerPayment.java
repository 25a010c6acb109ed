/*
 * Room entity for one payment row of a customer, with the amount kept as whole cents and dates
 * stored through DatabaseConverters. A payment can point to a parent by parentId and collect child
 * payments in an in-memory list. That list and the balance are marked @Ignore, so they are not
 * columns and must be filled again after loading. formatAmount turns cent values into text for
 * both the amount and the balance.
 */
package org.peltaren.core.model;

import androidx.annotation.IntDef;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/*
 * CustomerPaymentTable
 */
@Entity(tableName = CustomerPayment.TABLE_NAME)
@TypeConverters(DatabaseConverters.class)
public class CustomerPayment extends BaseTable implements Identifiable {
    /**
     * Type codes stored in the type column; TYPE_UNKNOWN is not part of PaymentMarker.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;

    /**
     * Source-only retention: lint uses it to check that values given to setType or held in type
     * are one of the four listed constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_FIRST, TYPE_SECOND, TYPE_THIRD, TYPE_FOURTH})
    @interface PaymentMarker {}

    /**
     * Divides by 100.0 and prepends the default locale's currency symbol, e.g. 123456 cents in a
     * US locale gives "$1,234.56"; a default locale without a country makes Currency.getInstance
     * throw IllegalArgumentException.
     */
    public static String formatAmount(long amountCents) {
        Locale locale = Locale.getDefault();
        return String.format(locale, Currency.getInstance(locale).getSymbol()+"%1$,.2f",
                amountCents/100.0);
    }

    public static final String TABLE_NAME = "CustomerPaymentTable";

    /**
     * Starts at -1 so hasId reports false until setId stores another value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id = -1;

    @ColumnInfo(name = "amount")
    private long amountCents;
    @ColumnInfo(name = "title")
    private String title;
    @ColumnInfo(name = "notes")
    private String notes;
    @ColumnInfo(name = "date")
    private Calendar date;
    @ColumnInfo(name = "date_end")
    private Calendar dateEnd;
    @ColumnInfo(name = "type")
    private @PaymentMarker int type;
    @ColumnInfo(name = "customer_id")
    private int customerId;
    /**
     * Defaults to -1 until setParentId is called.
     */
    @ColumnInfo(name = "parent_payment_id")
    private int parentId = -1;
    @ColumnInfo(name = "is_done")
    private boolean done = false;

    /**
     * Not persisted; only set through setBalance and read by getFormattedBalance.
     */
    @Ignore
    private long balance;
    /**
     * Filled by addSubPayment in insertion order; getSubPayments hands out this same list, so
     * changes made through it change this payment.
     */
    @Ignore
    private List<CustomerPayment> subPayments = new ArrayList<>();

    public List<CustomerPayment> getSubPayments() {
        return subPayments;
    }

    public String getTitle() {
        return title;
    }

    public @PaymentMarker int getType() {
        return type;
    }

    public @androidx.annotation.StringRes int getTypeResId() {
        // Maps each of the four payment types to its display string id.
        switch (type) {
            case TYPE_FIRST:
                return AppResources.StringIds.payment_type_first;
            case TYPE_SECOND:
                return AppResources.StringIds.payment_type_second;
            case TYPE_THIRD:
                return AppResources.StringIds.payment_type_third;
            case TYPE_FOURTH:
                return AppResources.StringIds.payment_type_fourth;
        }
        return TYPE_UNKNOWN;
    }

    public boolean hasId() {
        return id != -1;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isTypeFirst() {
        // Compares against the literal 1, the value of TYPE_FIRST.
        return type == 1;
    }

    public void setAmount(long amountCents) {
        this.amountCents = amountCents;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Sets the date portion of the payment.
     *
     * @param date the date to set.
     */
    public void setDate(Calendar date) {
        this.date = date;
    }

    /**
     * Sets the ending date of a ranged payment.
     *
     * @param dateEnd the ending date for the payment range.
     */
    public void setDateEnd(Calendar dateEnd) {
        this.dateEnd = dateEnd;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(@PaymentMarker int type) {
        this.type = type;
    }

    @Override
    public long getId2() {
        return id;
    }

    /**
     * Gets the date portion of this payment.
     *
     * @return the payment date.
     */
    public Calendar getDate() {
        return date;
    }

    /**
     * Gets the ID of this payment.
     *
     * @return the payment id.
     */
    public int getId() {
        return id;
    }

    public void addSubPayment(CustomerPayment subPayment) {
        this.subPayments.add(subPayment);
    }

    public long getAmount() {
        return amountCents;
    }

    public int getCustomerId() {
        return customerId;
    }

    /**
     * Gets the end date for a ranged payment.
     *
     * @return the payment end date.
     */
    public Calendar getDateEnd() {
        return dateEnd;
    }

    /**
     * Both formatted getters go through formatAmount, so amount and balance share the same locale
     * and cents rule.
     */
    public String getFormattedAmount() {
        return formatAmount(amountCents);
    }

    public String getFormattedBalance() {
        return formatAmount(balance);
    }

    public String getNotes() {
        return notes;
    }

    public int getParentId() {
        return parentId;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public boolean alsoNotifiesRoot() {
        return true;
    }

    /** A payment without an end date keeps no dateEnd. */
    public void setHasDateEnd(boolean hasDateEnd) {
        // Passing true leaves any current dateEnd unchanged; only false clears it.
        if (!hasDateEnd) {
            setDateEnd(null);
        }
    }
}
