/*
 * Holds one calendar entry, mapped field by field to Room columns, with the Calendar start and end
 * values stored through the converter class named in the class's TypeConverters annotation.
 * Besides plain accessors it derives two display values: a fixed label for the numeric type, and a
 * customer label that prefers the name over the mail value. No method checks that end follows
 * start or that type is in range, and callers may set fields independently and in any order.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.TypeConverters;

import org.peltaren.core.database.DatabaseConverters;

import java.util.Calendar;

/**
 * Room cannot store Calendar by itself, so the two date columns depend on the converter class
 * listed here.
 */
@TypeConverters({DatabaseConverters.class})
public class CalendarEvent3 {
  @ColumnInfo(name = "_id")
  private int id;
  @ColumnInfo(name = "start")
  private Calendar start;
  @ColumnInfo(name = "end")
  private Calendar end;
  @ColumnInfo(name = "title")
  private String title;
  @ColumnInfo(name = "notes")
  private String notes;
  @ColumnInfo(name = "type")
  private int type;
  @ColumnInfo(name = "customer_id")
  private int customerId;
  @ColumnInfo(name = "customer_name")
  private String customerName;
  @ColumnInfo(name = "address")
  private String address;
  @ColumnInfo(name = "customer_mail")
  private String customerMail;
  @ColumnInfo(name = "is_done")
  private boolean done;
  @ColumnInfo(name = "priority")
  private int priority;
  @ColumnInfo(name = "notify_before")
  private int notifyBefore;
  @ColumnInfo(name = "notify_unit")
  private int notifyUnit;

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setStart(Calendar start) {
    this.start = start;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getAddress() {
    return address;
  }

  // Maps type codes 1, 2 and 3 to fixed English labels; every other value, including the 0 a new
  // object starts with, yields "Other".
  public String getTypeName() {
    switch (type) {
      case 1:
        return "Meeting";
      case 2:
        return "E-mail";
      case 3:
        return "Call";
      default:
        return "Other";
    }
  }

  // Falls back to customerMail when customerName is null or empty, so a row with an empty name
  // shows its mail value; if the name is empty the result is whatever customerMail holds, null
  // included.
  public String getCustomerLabel() {
    return TextUtils.isEmpty(customerName) ? customerMail : customerName;
  }

  public int getCustomerId() {
    return customerId;
  }

  public String getCustomerMail() {
    return customerMail;
  }

  public String getCustomerName() {
    return customerName;
  }

  public Calendar getEnd() {
    return end;
  }

  public int getId() {
    return id;
  }

  public String getNotes() {
    return notes;
  }

  public int getNotifyBefore() {
    return notifyBefore;
  }

  public int getNotifyUnit() {
    return notifyUnit;
  }

  public int getPriority() {
    return priority;
  }

  public Calendar getStart() {
    return start;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public boolean isDone() {
    return done;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setCustomerId(int customerId) {
    this.customerId = customerId;
  }

  public void setCustomerMail(String customerMail) {
    this.customerMail = customerMail;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public void setDone(boolean done) {
    this.done = done;
  }

  public void setEnd(Calendar end) {
    this.end = end;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public void setNotifyBefore(int notifyBefore) {
    this.notifyBefore = notifyBefore;
  }

  public void setNotifyUnit(int notifyUnit) {
    this.notifyUnit = notifyUnit;
  }
}
