/*
 * Plain model for a property report with Room column mappings: a customer id, name, date, address
 * fields and a PDF path. getFullAddress joins the non-empty address fields and caches the result.
 * getSummary builds a short status line from state, city and whether a PDF path is set.
 */
package org.peltaren.core.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.DatabaseConverters;

/**
 * This class is the data model for a property report
 */
@TypeConverters(DatabaseConverters.class)
public class PropertyReport {

	@ColumnInfo(name = "_id")
	private long id;
	@ColumnInfo(name = "customer_id")
	private int customerId;
	@ColumnInfo(name = "name")
	private String name;
	@ColumnInfo(name = "date")
	private Calendar date;
	@ColumnInfo(name = "street_address")
	private String streetAddress;
	@ColumnInfo(name = "city")
	private String city;
	@ColumnInfo(name = "state")
	private String state;
	@ColumnInfo(name = "country_name")
	private String countryName;
	@ColumnInfo(name = "zip_code")
	private String zipCode;
	@ColumnInfo(name = "pdf_path")
	private String pdfPath;

	/**
	 * Ignored by Room; holds the joined address that getFullAddress builds on first demand.
	 */
	@Ignore
	private String fullAddress;

	public PropertyReport() {
	}

	public String getCity() {
		return city;
	}

	public String getCountryName() {
		return countryName;
	}

	public int getCustomerId() {
		return customerId;
	}

	public Calendar getDate() {
		return date;
	}

	public String getFullAddress() {
		// Once a non-empty address is cached, later setter calls do not change what is returned;
		// if every part is empty the join gives an empty string, so it is rebuilt on each call.
		if (TextUtils.isEmpty(fullAddress)) {
			List<String> stringList = new ArrayList<>();
			if (!TextUtils.isEmpty(streetAddress)) {
				stringList.add(streetAddress);
			}
			if (!TextUtils.isEmpty(city)) {
				stringList.add(city);
			}
			if (!TextUtils.isEmpty(state)) {
				stringList.add(state);
			}
			if (!TextUtils.isEmpty(countryName)) {
				stringList.add(countryName);
			}
			if (!TextUtils.isEmpty(zipCode)) {
				stringList.add(zipCode);
			}

			// Parts keep the order street, city, state, country, zip; with only city C and zip Z
			// set the result is "C, Z".
			fullAddress = TextUtils.join(", ", stringList);
		}
		return fullAddress;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPdfPath() {
		return pdfPath;
	}

	public String getState() {
		return state;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public String getSummary() {
		// With state S set, city empty and no PDF path, the result is "State: S;No Report
		// Generated".
		String summary = "";
		if (!TextUtils.isEmpty(state)) {
			summary += "State: " + state + ";";
		}
		if (!TextUtils.isEmpty(city)) {
			summary += "City: " + city + ";";
		}

		summary += TextUtils.isEmpty(pdfPath) ? "No Report Generated" : "Has Report";

		return summary;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPdfPath(String pdfPath) {
		this.pdfPath = pdfPath;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
