/*
 * Holds one event row together with customer columns, with getters and setters and no logic beyond
 * choosing a display name. getTitle and getDescription read different fields, and several getters
 * are second names for the same field, so a write through one name shows through the other.
 */
package org.peltaren.core.model;

import java.util.Calendar;

/**
 * A calendar event joined with the name, email and calendar id of its customer, as the event queries return it.
 */
public class CalendarEvent2 {

    private long id;
    private Calendar createdAt;
    private Calendar date;
    private Calendar dateEnd;
    private String title;
    /**
     * Boxed, so it can hold null, and passing a null into an int unboxes it and throws
     * NullPointerException; targetId is boxed the same way.
     */
    private Integer customerId;
    private Long targetId;
    private int type;
    private String data;
    private String googleCalendarId;
    private String firstName;
    private String lastName;
    private String email;
    private boolean googleSynced;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the stored Calendar itself, not a copy, so changing it changes this event; the same
     * holds for the other Calendar getters.
     */
    public Calendar getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Calendar createdAt) {
        this.createdAt = createdAt;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public Calendar getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Calendar dateEnd) {
        this.dateEnd = dateEnd;
    }

    /**
     * The customer's name the calendar is named after (the last name, else the first name).
     */
    public String getTitle() {
        // An empty last name counts as missing: lastName "" with firstName set returns firstName,
        // and with both null the result is null.
        return lastName != null && !lastName.isEmpty() ? lastName : firstName;
    }

    /**
     * The event's own title.
     */
    public String getDescription() {
        return title;
    }

    /**
     * Sets the field that getDescription returns, not the name getTitle builds, so setTitle
     * followed by getTitle does not give back the same text.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGoogleCalendarId() {
        return googleCalendarId;
    }

    public void setGoogleCalendarId(String googleCalendarId) {
        this.googleCalendarId = googleCalendarId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isGoogleSynced() {
        return googleSynced;
    }

    public void setGoogleSynced(boolean googleSynced) {
        this.googleSynced = googleSynced;
    }

    /**
     * getLocalId, getStartCalendar, getEndCalendar and getEventType return the same fields as
     * getId, getDate, getDateEnd and getType, and have no setters of their own, so values are set
     * through the originals.
     */
    public long getLocalId() {
        return id;
    }

    public Calendar getStartCalendar() {
        return date;
    }

    public Calendar getEndCalendar() {
        return dateEnd;
    }

    public int getEventType() {
        return type;
    }
}
