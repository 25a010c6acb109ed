/*
 * Holds the SQL column names used by the database code as String constants. Because ColumnNames is
 * an annotation type, each member is implicitly public static final and a compile-time constant,
 * so it can be used in annotation attributes and switch labels. Every value is its constant's name
 * in lower case. BaseRepository reads UNDERSCORE_ID for id normalization and for its update-by-id
 * fallback. ProductShapeCompanyTable writes its column names as literals, so renaming a value here
 * does not change that table's SQL.
 */
package org.peltaren.core.database;

public @interface ColumnNames {
    String SAVED_NAME = "saved_name";

    String LOCAL_SPEC_LINK = "local_spec_link";
    String SPEC_LINK = "spec_link";
    /**
     * This is the primary-key column. normalizeIds rewrites a -1 here to 0, insertItems updates
     * rows by it, and insertItems does not log an insert error whose message mentions it.
     */
    String UNDERSCORE_ID = "_id";
    String IS_BEFORE = "is_before";
    String IS_AFTER = "is_after";
    String APP_NOTES = "app_notes";

    String FIRST_NAME = "first_name";
    String LAST_NAME = "last_name";
    String FULL_NAME = "full_name";
    /**
     * ProductShapeCompanyTable projects CompanyTable.company_name as a literal, not through this
     * constant.
     */
    String COMPANY_NAME = "company_name";
    String JOB_NUMBER = "job_number";
    String PROFILE_FAMILY = "profile_family";
    String EMAIL = "email";
    String PHONE = "phone";
    String INSURANCE = "insurance";
    String CLAIM_NUMBER = "claim_number";
    String CLAIM_PHONE = "claim_phone";
    String ADJUSTOR_NAME = "adjustor_name";
    String ADJUSTOR_PHONE = "adjustor_phone";
    String ADJUSTOR_EMAIL = "adjustor_email";
    String BILLING_ADDRESS = "billing_address";
    String BILLING_CITY = "billing_city";
    String BILLING_STATE = "billing_state";
    String BILLING_COUNTRY = "billing_country";
    String BILLING_ZIP_CODE = "billing_zip_code";

    String TITLE = "title";
    String HTML = "html";
    String REPORT_NAME = "report_name";
    String DESCRIPTION = "description";
    String PDF_PATH = "pdf_path";
    String PELTAREN_SKU = "peltaren_sku";
    String STREET_ADDRESS = "street_address";
    String SECOND_STREET_ADDRESS = "second_street_address";
    String CITY = "city";
    String STATE = "state";
    String ZIP_CODE = "zip_code";
    String COUNTRY_NAME = "country_name";
    String COUNTRY_CODE = "country_code";
    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";
    String IS_CURRENT_LOCATION = "is_current_location";
    String IMAGE_PATH = "image_path";
    String DIAGRAM_URL = "diagram_url";
    String SAVED_DATE = "saved_date";
    String LETTER = "letter";
    String DOC_TYPE = "doc_type";

    /**
     * Same text as the literal join key that ProductShapeCompanyTable uses between ProductTable
     * and CompanyTable.
     */
    String COMPANY_ID = "company_id";
    String REPLACE_ID = "replace_id";
    String TEMPLATE_ID = "template_id";
    String FAMILY = "family";
    String WARRANTY = "warranty";
    String NEW_PRICES = "new_prices";
    String COVERAGE = "coverage";
    String COVERAGE_UNIT = "coverage_unit";
    String UNIT_OF_MEASURE = "unit_of_measure";
    String CATEGORY = "category";
    String OPTIONAL_PRODUCT_ID = "optional_product_id";
    String MAIN_PRODUCT_ID = "main_product_id";
    String GOOD_PRICE_PER_SQ = "good_price_per_sq";
    String BETTER_PRICE_PER_SQ = "better_price_per_sq";
    String BEST_PRICE_PER_SQ = "best_price_per_sq";
    String GOOD_FIXED_PRICE = "good_fixed_price";
    String BETTER_FIXED_PRICE = "better_fixed_price";
    String BEST_FIXED_PRICE = "best_fixed_price";
    String WORK_STATUS = "work_status";

    String IMAGE = "image";
    /**
     * Same text as the ShapeTable.shape_name literal in ProductShapeCompanyTable's projection.
     */
    String SHAPE_NAME = "shape_name";

    /**
     * buildBaseSelection filters on is_hidden=0 for products, shapes and companies, each written
     * as a literal.
     */
    String IS_HIDDEN = "is_hidden";
    String VISIBILITY = "visibility";
    String HAS_ICON = "has_icon";

    String RELATED_IDS = "related_ids";

    String LOCAL_IMG = "local_img";

    String PRODUCT_ID = "product_id";
    String DATE = "date";

    String CRITERIAS = "criterias";
    String TILES_FILE = "tiles_file";
    String DATE_END = "date_end";
    String COUNTRY_ID = "country_id";
    String STATE_ID = "state_id";
    String REGION_ID = "region_id";
    String OPTIONS_IDS = "options_ids";
    /**
     * Offline selections in ProductShapeCompanyTable require CompanyTable.is_downloaded=1, written
     * as a literal.
     */
    String IS_DOWNLOADED = "is_downloaded";
    String LOCAL_PDF = "local_pdf";

    String SLOT = "slot";
    String FORMULA = "formula";
    String PRODUCT_NAME = "product_name";
    String PART_TYPE = "part_type";
    String ESTIMATE_GROUP = "estimate_group";
    String LOST_REASON = "lost_reason";
    String ESTIMATE_DESCRIPTION = "estimate_description";
    String PARENT_SUBCATEGORY_ID = "parent_subcategory_id";
    String PARENT_PART_ID = "parent_part_id";
    String SUBCATEGORY_NAME = "subcategory_name";
    String TARGET_TYPE = "target_type";
    String TARGET_ID = "target_id";
    String SUBCATEGORY_ID = "subcategory_id";
    String PAGE_LINK = "page_link";
    String IS_FIXED = "is_fixed";
    String IS_SELECTED = "is_selected";
    String CURRENCY_EXCHANGE = "currency_exchange";
    String CURRENCY_ID = "currency_id";
    String NOTES = "notes";
    String GOOD = "good";
    String BETTER = "better";
    String BEST = "best";
    String ORIGINAL_SQ = "original_sq";
    String TOTAL_SQ = "total_sq";
    String ORIGINAL_WASTE = "original_waste";
    String PRICE_FROM_ADMIN = "price_from_admin";
    String ESTIMATE_PART_ID = "estimate_part_id";

    String TIMESTAMP = "timestamp";
    String CAMERA_POSITION = "camera_position";
    String DESIGN_CENTER_DATA = "design_center_data";
    String DESIGN_CENTER_ID = "design_center_id";
    String SECTIONS_SAVE_PATH = "sections_save_path";
    String SECTIONS_IMAGE_PATH = "sections_image_path";
    String SECTION_ID = "section_id";
    String PHOTO_ID = "photo_id";
    String FRONT_PHOTO = "front_photo";
    String DRAWING_ID = "drawing_id";

    String SAVE_PATH = "save_path";
    String PARENT_PAYMENT_ID = "parent_payment_id";
    String AMOUNT = "amount";
    String NEW_APPROVAL = "new_approval";
    String ORDER_ID = "order_id";
    String STATE_NAME = "state_name";
    String DISTRIBUTOR_ID = "distributor_id";
    String EMAIL_BODY = "email_body";

    /**
     * ProductShapeCompanyTable projects ProductTable.name as a literal.
     */
    String NAME = "name";
    String LOGO = "logo";

    String PAYMENT_STATUS = "payment_status";
    String UPDATED_AT = "updated_at";
    String LAST_SYNC = "last_sync";
    String SENT_DATE = "sent_date";
    String CREATED_AT = "created_at";

    String SERVER_URL = "server_url";
    String IS_CUSTOM = "is_custom";
    String CODE = "code";
    String CAN_MOVE = "can_move";
    String CAN_HIDE = "can_hide";
    String SERVER_COVERAGE = "server_coverage";
    String SERVER_COVERAGE_UNIT = "server_coverage_unit";


    String ESTIMATES_COUNT = "estimates_count";
    String IS_LOST = "is_lost";
    String TECH_INFO_ID = "tech_info_id";
    String TECH_INFO_COUNT = "tech_info_count";
    String PROPERTY_PHOTOS_COUNT = "property_photos_count";
    String SIMULATOR_PHOTOS_COUNT = "simulator_photos_count";
    String TASKS_COUNT = "tasks_count";
    String CONTRACTS_COUNT = "contracts_count";
    String PAYMENTS_COUNT = "payments_count";
    String SAMPLE_ORDER_COUNT = "sample_order_count";
    String DESIGN_CENTER_COUNT = "design_center_count";
    String CHOSEN_PRODUCTS_COUNT = "chosen_products_count";
    String NOTIFICATIONS_COUNT = "notifications_count";
    String MEASUREMENTS_COUNT = "measurements_count";
    String MATERIALS_COUNT = "materials_count";
    String TEXT = "text";
    String MESSAGE = "message";

    String DISTANCE_SQUARE = "distance_square";
    String DATA = "data";
    String GOOGLE_CALENDAR_ID = "google_calendar_id";
    String DESCRIPTION_CATEGORY = "description_category";
    String START = "start";
    String END = "end";
    String IS_EMPTY = "is_empty";
    String JOB_OWNER = "job_owner";
    String GOOGLE_SYNCED = "google_synced";
    String MATERIAL_LIST_ID = "material_list_id";
    String CUSTOMER_ID = "customer_id";
    /**
     * The company type that ProductShapeCompanyTable projects, binds through its ? placeholder and
     * groups by is written there as the literal "type".
     */
    String TYPE = "type";

    String MEASURE_ID = "measure_id";
    String INSPECTION_ID = "inspection_id";


    String ESTIMATE_ID = "estimate_id";
    String SORT_ORDER = "sort_order";
    String IS_AUTOSAVE = "is_autosave";
    String IS_DONE = "is_done";
    String RATE_CHECK_DATE = "rate_check_date";
    String IS_PAYED = "is_payed";
    String IS_FROZEN = "is_frozen";
    String SUBTYPE_ID = "subtype_id";

    String ADDRESS = "address";
    String PRICE = "price";

    String BRAND_TYPE = "brand_type";
    String SPECIAL_TYPE = "special_type";
    String MANUFACTURER = "manufacturer";
    String SERVER_ID = "server_id";
}
