/*
 * Converts a Company to and from a database row. toValues flattens the model into a ContentValues
 * keyed by column name, turning calendars into text through DatabaseConverters and booleans into 1
 * or 0. fromCursor builds a fresh Company from the cursor's current row by walking every column
 * the cursor exposes. The class keeps no fields, so one instance can map any number of rows. A
 * written row reads back only if both methods use the same column names, and the caller must move
 * the cursor to a row before calling fromCursor.
 */
package app.data.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import org.peltaren.core.database.DatabaseConverters;
import org.peltaren.core.model.Company;

public class CompanyMapper implements EntityMapper<Company> {
    /**
     * Writes _id alongside the data columns, so the id held in the model travels with the row
     * instead of being left for the table to assign.
     */
    @Override
    public ContentValues toValues(Company model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.getId());
        values.put("company_name", model.getName());
        values.put("company_address", model.getAddress());
        // City and zip go through the ...OrEmpty getters, while fromCursor hands the stored text
        // straight to setCity and setZip, so whatever these getters substitute is what a later
        // read returns.
        values.put("company_city", model.getCityOrEmpty());
        values.put("company_state", model.getState());
        values.put("company_zip", model.getZipOrEmpty());
        values.put("company_type", model.getType());
        values.put("company_group", model.getGroup());
        values.put("company_status", model.getStatus());
        values.put("company_telephone", model.getTelephone());
        values.put("company_email", model.getEmail());
        values.put("company_website", model.getWebsite());
        values.put("company_facebook", model.getFacebook());
        values.put("company_google_plus", model.getGooglePlus());
        values.put("company_description", model.getDescription());
        values.put("company_logo_url", model.getLogoUrl());
        // Timestamps are stored as text made by DatabaseConverters.calendarToString and parsed
        // back in fromCursor with stringToCalendar, so dates round-trip only while both sides use
        // this converter pair.
        values.put("created_at", DatabaseConverters.calendarToString(model.getCreatedAt()));
        values.put("updated_at", DatabaseConverters.calendarToString(model.getUpdatedAt()));
        values.put("version_timestamp", model.getVersionTimestamp());
        // Each boolean flag is stored as the integer 1 for true and 0 for false, the encoding
        // fromCursor expects when it compares against 1.
        values.put("company_measurement_check", model.isMeasurementCheck() ? 1 : 0);
        values.put("company_measurement", model.getMeasurement());
        values.put("company_simulator_check", model.isSimulatorCheck() ? 1 : 0);
        values.put("company_simulator", model.getSimulator());
        values.put("company_custom_version_check", model.isCustomVersionCheck() ? 1 : 0);
        values.put("company_custom_version", model.getCustomVersion());
        values.put("company_owner_app_check", model.isOwnerAppCheck() ? 1 : 0);
        values.put("company_owner_app", model.getOwnerApp());
        values.put("company_catalogs_check", model.isCataloguesCheck() ? 1 : 0);
        values.put("company_material_check", model.isMaterialCheck() ? 1 : 0);
        values.put("company_manufacturer_id", model.getManufacturerId());
        values.put("company_scheme", model.getScheme());
        values.put("company_number_users", model.getNumberOfUsers());
        values.put("company_folder_logo_url", model.getFolderLogoUrl());
        values.put("company_welcome_page_url", model.getWelcomePageUrl());
        values.put("company_distributor_id", model.getDistributorId());
        // Two similar columns hold different values: company_number_users takes getNumberOfUsers,
        // while number_of_users takes getRegisteredUsers, and fromCursor sends each back to its
        // own matching setter.
        values.put("number_of_users", model.getRegisteredUsers());
        values.put("company_manufacturers_ids", model.getPreferredManufacturers());
        values.put("is_hidden", model.isHidden() ? 1 : 0);
        values.put("is_downloaded", model.isDownloaded() ? 1 : 0);
        values.put("sort_order", model.getSortOrder());
        values.put("local_logo_url", model.getLocalLogoUrl());
        values.put("local_folder_logo_url", model.getLocalFolderLogoUrl());
        values.put("local_welcome_url", model.getLocalWelcomeUrl());
        values.put("show_in_estimator", model.isShowInEstimator() ? 1 : 0);
        // The column named plainly "type" takes the integer type code, separate from company_type,
        // which stores the text from getType.
        values.put("type", model.getTypeCode());
        return values;
    }

    @Override
    public Company fromCursor(Cursor cursor) {
        // Starts from a default-constructed Company, so any mapped column missing from the cursor
        // leaves that field at whatever the constructor sets.
        Company company = new Company();

        // Loops over the cursor's own columns rather than fixed indices, so a query that projects
        // only some columns still maps, and unrecognised column names fall through the switch
        // without effect. Example: a cursor with only _id and company_name yields a Company with
        // just those two fields set.
        int count = cursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            String column = cursor.getColumnName(i);
            switch (column) {
                case "company_name": {
                    company.setName(cursor.getString(i));
                    break;
                }
                case "company_address": {
                    company.setAddress(cursor.getString(i));
                    break;
                }
                case "company_city": {
                    company.setCity(cursor.getString(i));
                    break;
                }
                case "company_state": {
                    company.setState(cursor.getString(i));
                    break;
                }
                case "company_zip": {
                    company.setZip(cursor.getString(i));
                    break;
                }
                case "company_type": {
                    company.setType(cursor.getString(i));
                    break;
                }
                case "company_group": {
                    company.setGroup(cursor.getString(i));
                    break;
                }
                case "company_status": {
                    company.setStatus(cursor.getString(i));
                    break;
                }
                case "company_telephone": {
                    company.setTelephone(cursor.getString(i));
                    break;
                }
                case "company_email": {
                    company.setEmail(cursor.getString(i));
                    break;
                }
                case "company_website": {
                    company.setWebsite(cursor.getString(i));
                    break;
                }
                case "company_facebook": {
                    company.setFacebook(cursor.getString(i));
                    break;
                }
                case "company_google_plus": {
                    company.setGooglePlus(cursor.getString(i));
                    break;
                }
                case "company_description": {
                    company.setDescription(cursor.getString(i));
                    break;
                }
                case "company_logo_url": {
                    company.setLogoUrl(cursor.getString(i));
                    break;
                }
                case "created_at": {
                    company.setCreatedAt(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                }
                case "updated_at": {
                    company.setUpdatedAt(DatabaseConverters.stringToCalendar(cursor.getString(i)));
                    break;
                }
                case "version_timestamp": {
                    company.setVersionTimestamp(cursor.getString(i));
                    break;
                }
                // The id is read with getLong, matching the _id written from getId in toValues.
                case "_id": {
                    company.setId(cursor.getLong(i));
                    break;
                }
                case "company_measurement_check": {
                    // Flag columns compare against 1, so a stored 1 gives true while 0 or any
                    // other number, such as 2 or -1, gives false.
                    company.setMeasurementCheck(cursor.getInt(i) == 1);
                    break;
                }
                case "company_measurement": {
                    company.setMeasurement(cursor.getInt(i));
                    break;
                }
                case "company_simulator_check": {
                    company.setSimulatorCheck(cursor.getInt(i) == 1);
                    break;
                }
                case "company_simulator": {
                    company.setSimulator(cursor.getInt(i));
                    break;
                }
                case "company_custom_version_check": {
                    // The custom version flag is written from isCustomVersionCheck but restored
                    // through setCustomVersionActive; the company_custom_version_check column
                    // drives both.
                    company.setCustomVersionActive(cursor.getInt(i) == 1);
                    break;
                }
                case "company_custom_version": {
                    company.setCustomVersion(cursor.getInt(i));
                    break;
                }
                case "company_owner_app_check": {
                    company.setOwnerAppCheck(cursor.getInt(i) == 1);
                    break;
                }
                case "company_owner_app": {
                    company.setOwnerApp(cursor.getInt(i));
                    break;
                }
                case "company_catalogs_check": {
                    company.setCataloguesCheck(cursor.getInt(i) == 1);
                    break;
                }
                case "company_material_check": {
                    company.setMaterialCheck(cursor.getInt(i) == 1);
                    break;
                }
                case "company_manufacturer_id": {
                    company.setManufacturerId(cursor.getInt(i));
                    break;
                }
                case "company_scheme": {
                    company.setScheme(cursor.getString(i));
                    break;
                }
                case "company_number_users": {
                    company.setNumberOfUsers(cursor.getInt(i));
                    break;
                }
                case "company_folder_logo_url": {
                    company.setFolderLogoUrl(cursor.getString(i));
                    break;
                }
                case "company_welcome_page_url": {
                    company.setWelcomePageUrl(cursor.getString(i));
                    break;
                }
                case "company_distributor_id": {
                    company.setDistributorId(cursor.getInt(i));
                    break;
                }
                case "number_of_users": {
                    company.setRegisteredUsers(cursor.getInt(i));
                    break;
                }
                // The preferred manufacturers are stored and read back as a single string, in
                // whatever form the model packs them.
                case "company_manufacturers_ids": {
                    company.setPreferredManufacturers(cursor.getString(i));
                    break;
                }
                case "is_hidden": {
                    company.setHidden(cursor.getInt(i) == 1);
                    break;
                }
                case "is_downloaded": {
                    company.setDownloaded(cursor.getInt(i) == 1);
                    break;
                }
                case "local_logo_url": {
                    company.setLocalLogoUrl(cursor.getString(i));
                    break;
                }
                case "local_folder_logo_url": {
                    company.setLocalFolderLogoUrl(cursor.getString(i));
                    break;
                }
                case "local_welcome_url": {
                    company.setLocalWelcomeUrl(cursor.getString(i));
                    break;
                }
                case "sort_order": {
                    company.setSortOrder(cursor.getInt(i));
                    break;
                }
                case "type": {
                    company.setTypeCode(cursor.getInt(i));
                    break;
                }
            }
        }

        return company;
    }
}
