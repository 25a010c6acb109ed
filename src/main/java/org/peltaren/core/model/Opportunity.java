/*
 * Models one business record exchanged as JSON, with fields for identity, product, amount, dates,
 * document and image paths, and a nested list of sub-payments. One int type field is shared by
 * three numbering schemes (event, payment and task codes). Each scheme has a setter that
 * translates into TypeCode and a getter that translates back, while the title doubles as a status
 * label with its own pair of converters. String getters return an empty string for null, and the
 * sub-payment list is created on first access, so readers need not null-check them.
 */
package org.peltaren.core.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Opportunity {

  @com.google.gson.annotations.SerializedName(FieldNames.EXT_ID)
  private String externalId;
  @com.google.gson.annotations.SerializedName(FieldNames.CLASS)
  private String entityClass;
  @com.google.gson.annotations.SerializedName(FieldNames.PRODUCT_EXT_ID)
  private long productId;
  @com.google.gson.annotations.SerializedName(FieldNames.AMOUNT)
  private int amount;
  @com.google.gson.annotations.SerializedName(FieldNames.START)
  private Calendar start;
  @com.google.gson.annotations.SerializedName(FieldNames.END)
  private Calendar end;
  @com.google.gson.annotations.SerializedName(FieldNames.TYPE)
  private int type;
  @com.google.gson.annotations.SerializedName(FieldNames.TITLE)
  private String title;
  @com.google.gson.annotations.SerializedName(FieldNames.PDF_ID)
  private String pdfId;
  @com.google.gson.annotations.SerializedName(FieldNames.HTML)
  private String html;
  @com.google.gson.annotations.SerializedName(FieldNames.PDF)
  private String pdf;
  @com.google.gson.annotations.SerializedName(FieldNames.NOTES)
  private String notes;
  /**
   * Nested records of this same class, serialized recursively under the subpayments key.
   */
  @com.google.gson.annotations.SerializedName(FieldNames.SUBPAYMENTS)
  private List<Opportunity> subPayments;
  @com.google.gson.annotations.SerializedName(FieldNames.IMAGE)
  private String imagePath;
  @com.google.gson.annotations.SerializedName(FieldNames.NAME)
  private String name;
  @com.google.gson.annotations.SerializedName(FieldNames.AMAZON_URL)
  private String amazonUrl;
  @com.google.gson.annotations.SerializedName(FieldNames.TEMP)
  private String tempFilePath;
  @com.google.gson.annotations.SerializedName(FieldNames.DATE)
  private Calendar date;
  @com.google.gson.annotations.SerializedName(FieldNames.SIM_IMAGE)
  private String simImage;
  /**
   * Transient, so Gson skips it in both directions; it stays -1 until setLocalId is called.
   */
  private transient int localId = -1;

  public void setAmazonUrl(String amazonUrl) {
    this.amazonUrl = amazonUrl;
  }

  public void setAmount(int number) {
    this.amount = number;
  }

  public void setDate(Calendar dateOrdered) {
    this.date = dateOrdered;
  }

  public void setEnd(Calendar end) {
    this.end = end;
  }

  /**
   * All three overloads store the id as decimal text, so setExternalId(42) and setExternalId("42")
   * leave the same state.
   */
  public void setExternalId(int number) {
    this.externalId = String.valueOf(number);
  }

  public void setExternalId(long number) {
    this.externalId = String.valueOf(number);
  }

  public void setExternalId(String number) {
    this.externalId = number;
  }

  public void setEntityClass(String entityClass) {
    this.entityClass = entityClass;
  }

  /**
   * Event codes 0 to 12 each map to a distinct TypeCode, and getTypeCode maps them back; for
   * example, 4 becomes ONE and ONE returns 4. Any other code leaves the current type unchanged.
   */
  public void setTypeFromEvent(int apptype) {
    switch (apptype) {
      case 0:
        this.type = TypeCode.THIRTEEN;
        break;
      case 1:
        this.type = TypeCode.NINE;
        break;
      case 2:
        this.type = TypeCode.FOUR;
        break;
      case 3:
        this.type = TypeCode.EIGHT;
        break;
      case 4:
        this.type = TypeCode.ONE;
        break;
      case 5:
        this.type = TypeCode.TWO;
        break;
      case 6:
        this.type = TypeCode.SIX;
        break;
      case 7:
        this.type = TypeCode.ELEVEN;
        break;
      case 8:
        this.type = TypeCode.THREE;
        break;
      case 9:
        this.type = TypeCode.FIVE;
        break;
      case 10:
        this.type = TypeCode.SEVEN;
        break;
      case 11:
        this.type = TypeCode.TEN;
        break;
      case 12:
        this.type = TypeCode.FOURTEEN;
        break;
      default:
        break;
    }
  }

  public void setTempFilePath(String temp) {
    this.tempFilePath = temp;
  }

  public void setHtml(String html) {
    this.html = html;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public void setLocalId(int recordId) {
    this.localId = recordId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  /**
   * Payment codes 1 to 4 become TypeCode ZERO to THREE in order, and other codes leave type as it
   * was. Because the same field serves events and tasks, payment code 2 (ONE) reads back from
   * getTypeCode as 4.
   */
  public void setTypeFromPayment(int paytype) {
    switch (paytype) {
      case 1:
        type = TypeCode.ZERO;
        break;
      case 2:
        type = TypeCode.ONE;
        break;
      case 3:
        type = TypeCode.TWO;
        break;
      case 4:
        type = TypeCode.THREE;
        break;
      default:
        break;
    }
  }

  public void setPdfPath(String pdfPath) {
    this.pdf = pdfPath;
  }

  public void setPdfId(String pdfId) {
    this.pdfId = pdfId;
  }

  public void setProductId(long productNumber) {
    this.productId = productNumber;
  }

  public void setSimImage(String imagePath) {
    this.simImage = imagePath;
  }

  public void setStart(Calendar date) {
    this.start = date;
  }

  public void setSubPayments(List<Opportunity> subList) {
    this.subPayments = subList;
  }

  /**
   * Task codes run in a different order from payment codes: 1 gives TWO, 2 gives ONE, 3 gives ZERO
   * and 4 gives THREE. getTaskType reverses this, and unknown codes leave type unchanged.
   */
  public void setTypeFromTask(int plugin) {
    switch (plugin) {
      case 1:
        this.type = TypeCode.TWO;
        break;
      case 2:
        this.type = TypeCode.ONE;
        break;
      case 3:
        this.type = TypeCode.ZERO;
        break;
      case 4:
        this.type = TypeCode.THREE;
        break;
      default:
        break;
    }
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Status codes 0, 2, 3, 4 and 5 set a fixed English title, while 1 and any other value leave the
   * title as it was. getStatusCode depends on these exact strings.
   */
  public void setTitleFromStatus(int status) {
    switch (status) {
      case 0:
        this.title = "Lead";
        break;
      case 2:
        this.title = "Estimate";
        break;
      case 3:
        this.title = "Sold";
        break;
      case 4:
        this.title = "In Progress";
        break;
      case 5:
        this.title = "Done";
        break;
      default:
        break;
    }
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Creates the list on first use, so sub-payments can be added to a freshly parsed object whose
   * JSON had no subpayments key.
   */
  public void addSubPayment(Opportunity subEntity) {
    if (subPayments == null) {
      subPayments = new ArrayList<>();
    }
    subPayments.add(subEntity);
  }

  public String getAmazonUrl() {
    return amazonUrl == null ? "" : amazonUrl;
  }

  public int getAmount() {
    return amount;
  }

  public Calendar getDate() {
    return date;
  }

  public Calendar getEnd() {
    return end;
  }

  public String getExternalId() {
    return externalId == null ? "" : externalId;
  }

  /**
   * Parses the stored id as an int. Null, empty or non-numeric text gives 0, and so does text
   * outside the int range: setExternalId(3000000000L) stores "3000000000", which fails to parse,
   * so the result is 0.
   */
  public int getExternalIdNumber() {
    int result = 0;
    if (!TextUtils.isEmpty(externalId)) {
      try {
        result = Integer.valueOf(externalId);
      } catch (NumberFormatException nfe) {
        // not a number, falls back to 0
      }
    }
    return result;
  }

  @SuppressLint("WrongConstant")
  public String getEntityClass() {
    return entityClass == null ? "" : entityClass;
  }

  /**
   * Inverse of setTypeFromEvent for its thirteen mapped codes; TypeCode ZERO and TWELVE, and any
   * value outside the table, return -1.
   */
  public int getTypeCode() {
    switch (type) {
      case TypeCode.ONE:
        return 4;
      case TypeCode.TWO:
        return 5;
      case TypeCode.THREE:
        return 8;
      case TypeCode.FOUR:
        return 2;
      case TypeCode.FIVE:
        return 9;
      case TypeCode.SIX:
        return 6;
      case TypeCode.SEVEN:
        return 10;
      case TypeCode.EIGHT:
        return 3;
      case TypeCode.NINE:
        return 1;
      case TypeCode.TEN:
        return 11;
      case TypeCode.ELEVEN:
        return 7;
      case TypeCode.THIRTEEN:
        return 0;
      case TypeCode.FOURTEEN:
        return 12;
      default:
        return -1;
    }
  }

  public String getTempFilePath() {
    return tempFilePath == null ? "" : tempFilePath;
  }

  public String getHtml() {
    return html == null ? "" : html;
  }

  public String getImagePath() {
    return imagePath == null ? "" : imagePath;
  }

  public int getLocalId() {
    return localId;
  }

  public String getName() {
    return name == null ? "" : name;
  }

  public String getNotes() {
    return notes == null ? "" : notes;
  }

  /**
   * Reverses setTypeFromPayment for ZERO, TWO and THREE. ONE and every other type fall to the
   * default 2, so a type set from an event, such as THIRTEEN, reads as payment type 2.
   */
  public int getPaymentType() {
    switch (type) {
      case TypeCode.ZERO:
        return 1;
      case TypeCode.TWO:
        return 3;
      case TypeCode.THREE:
        return 4;
      default:
        return 2;
    }
  }

  public String getPdfPath() {
    return pdf == null ? "" : pdf;
  }

  public String getPdfId() {
    return pdfId == null ? "" : pdfId;
  }

  public long getProductId() {
    return productId;
  }

  public String getSimImage() {
    return simImage == null ? "" : simImage;
  }

  public Calendar getStart() {
    return start;
  }

  /**
   * Stores any newly created list in the field, so the returned list is the object's own and
   * additions made through it persist.
   */
  public List<Opportunity> getSubPayments() {
    if (subPayments == null) {
      subPayments = new ArrayList<>();
    }
    return subPayments;
  }

  /**
   * Reverses setTypeFromTask for ONE, TWO and THREE; ZERO and any other type return 3, which is
   * also what setTypeFromTask(3) maps back to.
   */
  public int getTaskType() {
    switch (type) {
      case TypeCode.ONE:
        return 2;
      case TypeCode.TWO:
        return 1;
      case TypeCode.THREE:
        return 4;
      default:
        return 3;
    }
  }

  public String getTitle() {
    return title == null ? "" : title;
  }

  public int getType() {
    return type;
  }

  /**
   * Reads the raw title field, so the title must be non-null here, because a switch on a null
   * String throws NullPointerException. Titles other than the five status labels, including any
   * set through setTitle, give -1.
   */
  public int getStatusCode() {
    switch (title) {
      case "Done":
        return 5;
      case "Estimate":
        return 2;
      case "In Progress":
        return 4;
      case "Lead":
        return 0;
      case "Sold":
        return 3;
      default:
        return -1;
    }
  }

  /**
   * Compile-time JSON key names for the SerializedName annotations above; changing a value changes
   * the key that is read and written.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface FieldNames {
    String CLASS = "class";
    String EXT_ID = "extID";
    String IMAGE = "image";
    String NAME = "name";
    String TEMP = "temp";
    String DATE = "date";
    String PDF = "pdf";
    String AMOUNT = "amount";
    String TITLE = "title";
    String START = "start";
    String END = "end";
    String PRODUCT_EXT_ID = "productExtID";
    String PDF_ID = "pdfID";
    String HTML = "html";
    String NOTES = "notes";
    String TYPE = "type";
    String SUBPAYMENTS = "subpayments";
    String SIM_IMAGE = "sim_image";
    String AMAZON_URL = "amazonURL";
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface PaymentTypeCode {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
  }

  /**
   * Internal values stored in the type field; the event, payment and task setters and getters
   * translate to and from them.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface TypeCode {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
    int FOUR = 4;
    int FIVE = 5;
    int SIX = 6;
    int SEVEN = 7;
    int EIGHT = 8;
    int NINE = 9;
    int TEN = 10;
    int ELEVEN = 11;
    int TWELVE = 12;
    int THIRTEEN = 13;
    int FOURTEEN = 14;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface TaskTypeCode {
    int ZERO = 0;
    int ONE = 1;
    int TWO = 2;
    int THREE = 3;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface EntityType {
    String MEASURE = "Measure";
    String SAMPLE = "Sample";
    String ORDER = "Order";
    String EVENT = "Event";
    String TASK = "Task";
    String ESTIMATION = "Estimation";
    String INSPECTION = "Inspection";
    String APPOINTMENT = "Appointment";
    String TECHNICAL = "Technical";
    String PROP_PHOTO = "PropPhoto";
    String SIM_PHOTO = "SimPhoto";
    String CONTRACT = "Contract";
    String PAYMENT = "Payment";
    String PRODUCT = "Product";
  }
}
