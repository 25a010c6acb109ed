package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Objects;

import org.peltaren.core.database.BaseTable;
import org.peltaren.core.database.DatabaseConverters;

@Entity(tableName = Task.tableName)
@TypeConverters(DatabaseConverters.class)
public class Task extends BaseTable implements Parcelable, Identifiable {
    public static final String tableName = "TaskTable";

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    /**
     * An int id that stays 0 until Room assigns one on insert; getId2 widens it to long.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    private int id;

    @ColumnInfo(name = "created_at")
    private Calendar createdAt;

    @ColumnInfo(name = "updated_at")
    private Calendar updatedAt;

    /** Start date */
    @ColumnInfo(name = "start")
    private Calendar start;

    /** End date */
    @ColumnInfo(name = "end")
    private Calendar end;

    @ColumnInfo(name = "notes")
    private String notes;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "priority")
    private int priority;

    @ColumnInfo(name = "address")
    private String address;

    /**
     * Plain int with no foreign key declared here, so Room does not check it against any customer
     * table.
     */
    @ColumnInfo(name = "customer_id")
    private int customerId;

    /**
     * Room stores the flag as an integer 0 or 1.
     */
    @ColumnInfo(name = "is_done")
    private boolean done;

    @ColumnInfo(name = "notify_before")
    private int notifyBefore;

    @ColumnInfo(name = "notify_unit")
    private int notifyUnit;

    /**
     * SOURCE retention means the annotation is gone after compiling, and its int constants are
     * inlined wherever they are used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskType {
        int MEETING = 1;
        int EMAIL = 2;
        int CALL = 3;
        int OTHER = 4;
    }

    /**
     * Codes for notifyUnit; neither the setter nor the Parcel code checks the stored value against
     * them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotifyUnit {
        int MINUTES = 0;
        int HOURS = 1;
        int DAYS = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
        int LOW = 0;
        int MEDIUM = 1;
        int HIGH = 2;
    }

    /**
     * Leaves every field at 0, false or null, and type 0 matches no TaskType constant.
     */
    public Task() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected Task(Parcel in) {
        id = in.readInt();
        // readSerializable returns null for a null written by writeSerializable, so missing dates
        // survive the trip.
        createdAt = (Calendar) in.readSerializable();
        updatedAt = (Calendar) in.readSerializable();
        start = (Calendar) in.readSerializable();
        end = (Calendar) in.readSerializable();
        notes = in.readString();
        title = in.readString();
        type = in.readInt();
        customerId = in.readInt();
        // Any nonzero byte reads as done, while writeToParcel writes only 1 or 0.
        done = in.readByte() != 0;
        address = in.readString();
        priority = in.readInt();
        notifyBefore = in.readInt();
        notifyUnit = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    public boolean isDone() {
        return done;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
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

    public void setUpdatedAt(Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public long getId2() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // instanceof is false for null, so equals(null) is false; title, dates and the other
        // fields are ignored.
        if(obj instanceof Task) {
            // Unsaved tasks all have id 0, so they are equal to each other.
            result = (Objects.equals(((Task) obj).getId(), this.id));
        }
        return result;
    }

    @Override
    public boolean alsoNotifiesRoot() {
        // True for every task, with no condition.
        return true;
    }

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Hashes only id to stay consistent with equals.
        return Objects.hash(id);
    }

    public String getTypeName() {
        // MEETING, EMAIL and CALL get their own labels; OTHER, 0 and any unknown code all fall to
        // "Other", so a new Task() reports "Other".
        switch (type) {
            case TaskType.MEETING: {
                return "Meeting";
            }
            case TaskType.EMAIL: {
                return "E-mail";
            }
            case TaskType.CALL: {
                return "Call";
            }
            default:
                return "Other";
        }
    }

    public Calendar getCreatedAt() {
        return createdAt;
    }

    public int getCustomerId() {
        return customerId;
    }

    public Calendar getEnd() {
        return end;
    }

    public String getNotes() {
        return notes;
    }

    @Override
    public String getTableName() {
        return Task.tableName;
    }

    public int getNotifyBefore() {
        return notifyBefore;
    }

    public int getNotifyUnit() {
        return notifyUnit;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is not declaration order: customerId and done come before address and
        // priority.
        dest.writeInt(id);
        // writeSerializable carries the whole Calendar object and accepts null.
        dest.writeSerializable(createdAt);
        dest.writeSerializable(updatedAt);
        dest.writeSerializable(start);
        dest.writeSerializable(end);
        dest.writeString(notes);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(customerId);
        dest.writeByte((byte) (done ? 1 : 0));
        dest.writeString(address);
        dest.writeInt(priority);
        dest.writeInt(notifyBefore);
        dest.writeInt(notifyUnit);
    }

    public int getPriority() {
        return priority;
    }

    public Calendar getStart() {
        return start;
    }
}
