/*
 * Holds no logic and no mutable state: every member is a public static final int taken from a
 * field of org.peltaren.core.R, and it sits in a nested holder that cannot be instantiated.
 * Several resource kinds are split across more than one holder, so one holder's name does not show
 * every constant of its kind. Some constants are named differently from their resource, and some
 * resources can be reached through two or three constants, which then hold the same value. Nothing
 * here needs calls or set-up in any order.
 */
package org.peltaren.core;

/**
 * Resource ids of the core module by kind; each constant is the id of the resource of that name.
 */
public final class AppResources {

    /**
     * Private, like every nested holder's constructor, so the class serves only as a namespace and
     * its members are reached statically.
     */
    private AppResources() {
    }

    /**
     * Animation resource ids from R.anim. Resources in the anim folder are read with
     * AnimationUtils.loadAnimation; the animator inflater used for the animator folder does not
     * read them.
     */
    public static final class AnimationIds {
        private AnimationIds() {
        }

        /**
         * ROTATE is the upper-case form of the resource name rotate and is the only constant in
         * this holder.
         */
        public static final int ROTATE = org.peltaren.core.R.anim.rotate;
    }

    /**
     * Attribute ids from R.attr. They are attribute ids, not styleable indices: to read a
     * TypedArray you need the position each attribute has in the array given to
     * obtainStyledAttributes, not these numbers.
     */
    public static final class Attr {
        private Attr() {
        }

        public static final int activeFontFamily = org.peltaren.core.R.attr.activeFontFamily;
        public static final int background = org.peltaren.core.R.attr.background;
        public static final int eventAction = org.peltaren.core.R.attr.eventAction;
        public static final int eventCategory = org.peltaren.core.R.attr.eventCategory;
        public static final int eventLabel = org.peltaren.core.R.attr.eventLabel;
        /**
         * fontFamily and activeFontFamily are two separate attributes of the core module, each
         * with its own id.
         */
        public static final int fontFamily = org.peltaren.core.R.attr.fontFamily;
        public static final int imageMargin = org.peltaren.core.R.attr.imageMargin;
        public static final int imageScale = org.peltaren.core.R.attr.imageScale;
        public static final int imageSrc = org.peltaren.core.R.attr.imageSrc;
        public static final int imageTint = org.peltaren.core.R.attr.imageTint;
        public static final int imageTintMode = org.peltaren.core.R.attr.imageTintMode;
        public static final int squareImage = org.peltaren.core.R.attr.squareImage;
        /**
         * text, textColor, textSize and background share names with framework attributes, but they
         * point at the core module's own R.attr entries, not android.R.attr, and so hold different
         * ids from the framework ones.
         */
        public static final int text = org.peltaren.core.R.attr.text;
        public static final int textColor = org.peltaren.core.R.attr.textColor;
        public static final int textPosition = org.peltaren.core.R.attr.textPosition;
        public static final int textSize = org.peltaren.core.R.attr.textSize;
    }

    /**
     * A second holder of R.attr ids, apart from Attr. firstText, secondText and thirdText appear
     * only here, so code that reads them together with Attr's attributes must refer to both
     * holders.
     */
    public static final class Attrs {
        private Attrs() {
        }

        public static final int firstText = org.peltaren.core.R.attr.firstText;
        public static final int secondText = org.peltaren.core.R.attr.secondText;
        public static final int thirdText = org.peltaren.core.R.attr.thirdText;
    }

    /**
     * Colour resource ids. They are ids, not colours: ContextCompat.getColor or Resources.getColor
     * turns one into the ARGB int. Passing the id itself to a Paint or a view sets a meaningless
     * colour.
     */
    public static final class ColorIds {
        private ColorIds() {
        }

        /**
         * The seven upper-case *_COLOR constants are aliases of label_* constants below.
         * EAVE_COLOR and label_eave both hold R.color.label_eave, and flashing, hip, rake, ridge,
         * step flashing and valley are paired the same way, so either name gives the same colour.
         */
        public static final int EAVE_COLOR = org.peltaren.core.R.color.label_eave;
        /**
         * FILL_BACKGROUND, GRID_BACKGROUND and GRID_LINE have no lower-case alias; their resources
         * are fill_background, grid_background and grid_line.
         */
        public static final int FILL_BACKGROUND = org.peltaren.core.R.color.fill_background;
        public static final int FLASHING_COLOR = org.peltaren.core.R.color.label_flashing;
        public static final int GRID_BACKGROUND = org.peltaren.core.R.color.grid_background;
        public static final int GRID_LINE = org.peltaren.core.R.color.grid_line;
        public static final int HIP_COLOR = org.peltaren.core.R.color.label_hip;
        public static final int RAKE_COLOR = org.peltaren.core.R.color.label_rake;
        public static final int RIDGE_COLOR = org.peltaren.core.R.color.label_ridge;
        public static final int STEP_FLASHING_COLOR = org.peltaren.core.R.color.label_step_flashing;
        public static final int VALLEY_COLOR = org.peltaren.core.R.color.label_valley;
        public static final int label_eave = org.peltaren.core.R.color.label_eave;
        public static final int label_flashing = org.peltaren.core.R.color.label_flashing;
        public static final int label_hip = org.peltaren.core.R.color.label_hip;
        /**
         * label_parapet has no upper-case alias. It is a different resource from parapet_color,
         * parapet_fill_color and parapet_line_color, each of which points at its own colour entry.
         */
        public static final int label_parapet = org.peltaren.core.R.color.label_parapet;
        public static final int label_rake = org.peltaren.core.R.color.label_rake;
        public static final int label_ridge = org.peltaren.core.R.color.label_ridge;
        public static final int label_step_flashing = org.peltaren.core.R.color.label_step_flashing;
        public static final int label_valley = org.peltaren.core.R.color.label_valley;
        public static final int parapet_color = org.peltaren.core.R.color.parapet_color;
        public static final int parapet_fill_color = org.peltaren.core.R.color.parapet_fill_color;
        public static final int parapet_line_color = org.peltaren.core.R.color.parapet_line_color;
        /**
         * pitch_fill, pitch_line and pitch_text are single colour ids. PITCH_COLORS and
         * ALT_PITCH_COLORS are array ids and live in ColorResources.
         */
        public static final int pitch_fill = org.peltaren.core.R.color.pitch_fill;
        public static final int pitch_line = org.peltaren.core.R.color.pitch_line;
        public static final int pitch_text = org.peltaren.core.R.color.pitch_text;
        /**
         * The three report_* colours are separate resources from the label and pitch colours
         * above, so changing one leaves the others as they are.
         */
        public static final int report_accent_color = org.peltaren.core.R.color.report_accent_color;
        public static final int report_line_color = org.peltaren.core.R.color.report_line_color;
        public static final int report_text_color = org.peltaren.core.R.color.report_text_color;
    }

    /**
     * Despite the holder's name, every constant here is an R.array id, not an R.color id. Read
     * them with the Resources array getters that match the items (getIntArray, getStringArray or
     * obtainTypedArray); getColor does not take them.
     */
    public static final class ColorResources {
        private ColorResources() {
        }

        /**
         * ALT_PITCH_COLORS and PITCH_COLORS are two distinct arrays with their own ids; picking
         * one does not pick the other.
         */
        public static final int ALT_PITCH_COLORS = org.peltaren.core.R.array.alt_pitch_colors;
        public static final int PITCH_COLORS = org.peltaren.core.R.array.pitch_colors;
        /**
         * default_products, payment_titles, roof_part_titles and template_categories are array ids
         * as well, kept next to the two pitch arrays but with no colour meaning implied by this
         * holder.
         */
        public static final int default_products = org.peltaren.core.R.array.default_products;
        public static final int payment_titles = org.peltaren.core.R.array.payment_titles;
        public static final int roof_part_titles = org.peltaren.core.R.array.roof_part_titles;
        public static final int template_categories = org.peltaren.core.R.array.template_categories;
    }

    /**
     * Dimension resource ids. getDimension returns float pixels, getDimensionPixelOffset truncates
     * to whole pixels, and getDimensionPixelSize rounds, giving at least one pixel for a non-zero
     * size. All three scale dp and sp values for the device.
     */
    public static final class DimenIds {
        private DimenIds() {
        }

        /**
         * STATUS_BAR_HEIGHT reads the module's own dimen named status_bar_height, a fixed resource
         * value. It is not the height the system reports through window insets at run time.
         */
        public static final int STATUS_BAR_HEIGHT = org.peltaren.core.R.dimen.status_bar_height;
        public static final int report_font_size = org.peltaren.core.R.dimen.report_font_size;
        /**
         * The report_* dimensions are independent values; a layout that mixes, for example,
         * report_padding and report_margin_size changes only where the matching constant is used.
         */
        public static final int report_grid_spacing = org.peltaren.core.R.dimen.report_grid_spacing;
        public static final int report_label_padding = org.peltaren.core.R.dimen.report_label_padding;
        public static final int report_label_size = org.peltaren.core.R.dimen.report_label_size;
        public static final int report_line_width = org.peltaren.core.R.dimen.report_line_width;
        public static final int report_margin_size = org.peltaren.core.R.dimen.report_margin_size;
        public static final int report_padding = org.peltaren.core.R.dimen.report_padding;
        public static final int report_title_size = org.peltaren.core.R.dimen.report_title_size;
        /**
         * sectionSpacing keeps the camel-case name its dimen resource is declared with; unlike the
         * upper-case constants, it is not a converted name.
         */
        public static final int sectionSpacing = org.peltaren.core.R.dimen.sectionSpacing;
        public static final int v2 = org.peltaren.core.R.dimen.v2;
    }

    /**
     * Drawable ids. MAP_MARKER differs in name from its drawable, ic_map_marker, so a search by
     * either name finds only one side.
     */
    public static final class DrawableIds {
        private DrawableIds() {
        }

        public static final int MAP_MARKER = org.peltaren.core.R.drawable.ic_map_marker;
    }

    /**
     * A second holder of R.drawable ids, apart from DrawableIds. ic_notification appears only here
     * and keeps its resource name as it is.
     */
    public static final class Drawables {
        private Drawables() {
        }

        public static final int ic_notification = org.peltaren.core.R.drawable.ic_notification;
    }

    /**
     * Font resource ids, loaded with ResourcesCompat.getFont, which returns a Typeface and throws
     * Resources.NotFoundException when the id does not exist.
     */
    public static final class FontIds {
        private FontIds() {
        }

        /**
         * report_font holds R.font.montserrat_regular. The constant name and the font resource
         * name differ, so to change the font used through it, point this constant at another
         * R.font entry.
         */
        public static final int report_font = org.peltaren.core.R.font.montserrat_regular;
    }

    /**
     * View ids from R.id, used with findViewById. contentCoordinator, mapView and rootCoordinator
     * are camel-case forms of snake_case resource names (content_coordinator, map_view,
     * root_coordinator); the rest keep their resource names.
     */
    public static final class Id {
        private Id() {
        }

        public static final int contentCoordinator = org.peltaren.core.R.id.content_coordinator;
        public static final int mapView = org.peltaren.core.R.id.map_view;
        public static final int rootCoordinator = org.peltaren.core.R.id.root_coordinator;
        /**
         * findViewById with any of these ids returns null when the layout inflated into that view
         * tree does not contain the id. An id from this holder says nothing about which layout
         * declares it.
         */
        public static final int survey_date = org.peltaren.core.R.id.survey_date;
        public static final int survey_list = org.peltaren.core.R.id.survey_list;
        public static final int survey_month = org.peltaren.core.R.id.survey_month;
        public static final int survey_progress = org.peltaren.core.R.id.survey_progress;
        /**
         * The tile_* ids appear only in this holder, not in IdIds or Ids.
         */
        public static final int tile_badge = org.peltaren.core.R.id.tile_badge;
        public static final int tile_content = org.peltaren.core.R.id.tile_content;
        public static final int tile_count_progress = org.peltaren.core.R.id.tile_count_progress;
        public static final int tile_loading = org.peltaren.core.R.id.tile_loading;
        public static final int tile_missing_count = org.peltaren.core.R.id.tile_missing_count;
        public static final int tile_preview = org.peltaren.core.R.id.tile_preview;
        public static final int tile_survey_date = org.peltaren.core.R.id.tile_survey_date;
    }

    /**
     * A second holder of R.id view ids; every constant name here matches its resource name
     * exactly.
     */
    public static final class IdIds {
        private IdIds() {
        }

        public static final int clusters_grid = org.peltaren.core.R.id.clusters_grid;
        public static final int content_start = org.peltaren.core.R.id.content_start;
        public static final int pitch_high_text = org.peltaren.core.R.id.pitch_high_text;
        public static final int pitch_legend_bar = org.peltaren.core.R.id.pitch_legend_bar;
        public static final int pitch_legend_title = org.peltaren.core.R.id.pitch_legend_title;
        public static final int pitch_low_text = org.peltaren.core.R.id.pitch_low_text;
        public static final int polygons_view = org.peltaren.core.R.id.polygons_view;
        /**
         * The ten summary_* ids are separate views with their own ids, so each field needs its own
         * lookup.
         */
        public static final int summary_eaves = org.peltaren.core.R.id.summary_eaves;
        public static final int summary_facets = org.peltaren.core.R.id.summary_facets;
        public static final int summary_header = org.peltaren.core.R.id.summary_header;
        public static final int summary_hips = org.peltaren.core.R.id.summary_hips;
        public static final int summary_perimeter = org.peltaren.core.R.id.summary_perimeter;
        public static final int summary_pitch = org.peltaren.core.R.id.summary_pitch;
        public static final int summary_rakes = org.peltaren.core.R.id.summary_rakes;
        public static final int summary_ridges = org.peltaren.core.R.id.summary_ridges;
        public static final int summary_total_area = org.peltaren.core.R.id.summary_total_area;
        public static final int summary_valleys = org.peltaren.core.R.id.summary_valleys;
    }

    /**
     * A third holder of R.id view ids. It mixes camel-case resource names such as addressTitle
     * with snake_case ones such as flat_area, each matching its resource name as declared.
     */
    public static final class Ids {
        private Ids() {
        }

        /**
         * Many ids come in Title and Value pairs, such as addressTitle and addressValue. Each half
         * is its own view, so filling a value does not touch its title.
         */
        public static final int addressTitle = org.peltaren.core.R.id.addressTitle;
        public static final int addressValue = org.peltaren.core.R.id.addressValue;
        public static final int areas_section = org.peltaren.core.R.id.areas_section;
        public static final int companyLogo = org.peltaren.core.R.id.companyLogo;
        public static final int conditionTitle = org.peltaren.core.R.id.conditionTitle;
        public static final int conditionValue = org.peltaren.core.R.id.conditionValue;
        public static final int content_layout = org.peltaren.core.R.id.content_layout;
        public static final int customerName = org.peltaren.core.R.id.customerName;
        public static final int dateText = org.peltaren.core.R.id.dateText;
        public static final int flat_area = org.peltaren.core.R.id.flat_area;
        public static final int frontPhoto = org.peltaren.core.R.id.frontPhoto;
        public static final int historyTitle = org.peltaren.core.R.id.historyTitle;
        public static final int historyValue = org.peltaren.core.R.id.historyValue;
        public static final int ice_water_area = org.peltaren.core.R.id.ice_water_area;
        public static final int inspectorCompanyTitle = org.peltaren.core.R.id.inspectorCompanyTitle;
        public static final int inspectorCompanyValue = org.peltaren.core.R.id.inspectorCompanyValue;
        public static final int inspectorNameTitle = org.peltaren.core.R.id.inspectorNameTitle;
        public static final int inspectorNameValue = org.peltaren.core.R.id.inspectorNameValue;
        public static final int lastRepairTitle = org.peltaren.core.R.id.lastRepairTitle;
        public static final int lastRepairValue = org.peltaren.core.R.id.lastRepairValue;
        public static final int low_slope_area = org.peltaren.core.R.id.low_slope_area;
        public static final int notesContainer = org.peltaren.core.R.id.notesContainer;
        public static final int otherTitle = org.peltaren.core.R.id.otherTitle;
        public static final int otherValue = org.peltaren.core.R.id.otherValue;
        public static final int parapets_area = org.peltaren.core.R.id.parapets_area;
        public static final int parapets_heading = org.peltaren.core.R.id.parapets_heading;
        public static final int parapets_table = org.peltaren.core.R.id.parapets_table;
        public static final int polygons_image = org.peltaren.core.R.id.polygons_image;
        public static final int recommendationsTitle = org.peltaren.core.R.id.recommendationsTitle;
        public static final int recommendationsValue = org.peltaren.core.R.id.recommendationsValue;
        public static final int roofAgeTitle = org.peltaren.core.R.id.roofAgeTitle;
        public static final int roofAgeValue = org.peltaren.core.R.id.roofAgeValue;
        public static final int roofMaterialTitle = org.peltaren.core.R.id.roofMaterialTitle;
        public static final int roofMaterialValue = org.peltaren.core.R.id.roofMaterialValue;
        public static final int roofingLogo = org.peltaren.core.R.id.roofingLogo;
        public static final int scopeTitle = org.peltaren.core.R.id.scopeTitle;
        public static final int scopeValue = org.peltaren.core.R.id.scopeValue;
        /**
         * sectionImage, sectionSubtitle and sectionTitle are views inside one section row;
         * sectionsLabel and sectionsList are different ids despite the similar names.
         */
        public static final int sectionImage = org.peltaren.core.R.id.sectionImage;
        public static final int sectionSubtitle = org.peltaren.core.R.id.sectionSubtitle;
        public static final int sectionTitle = org.peltaren.core.R.id.sectionTitle;
        public static final int sectionsLabel = org.peltaren.core.R.id.sectionsLabel;
        public static final int sectionsList = org.peltaren.core.R.id.sectionsList;
        public static final int slope_areas_table = org.peltaren.core.R.id.slope_areas_table;
        public static final int sloped_area = org.peltaren.core.R.id.sloped_area;
        public static final int slopes_heading = org.peltaren.core.R.id.slopes_heading;
        public static final int storiesTitle = org.peltaren.core.R.id.storiesTitle;
        public static final int storiesValue = org.peltaren.core.R.id.storiesValue;
        public static final int timeText = org.peltaren.core.R.id.timeText;
        public static final int two_stories_area = org.peltaren.core.R.id.two_stories_area;
        public static final int workmanshipTitle = org.peltaren.core.R.id.workmanshipTitle;
        public static final int workmanshipValue = org.peltaren.core.R.id.workmanshipValue;
    }

    /**
     * Integer resource ids, read with Resources.getInteger. auth_client_version is the only one.
     */
    public static final class IntegerIds {
        private IntegerIds() {
        }

        public static final int auth_client_version = org.peltaren.core.R.integer.auth_client_version;
    }

    /**
     * Layout ids for LayoutInflater.inflate. fragmentBaseMap is the camel-case form of
     * R.layout.fragment_base_map; the other constants keep their resource names.
     */
    public static final class Layout {
        private Layout() {
        }

        public static final int fragmentBaseMap = org.peltaren.core.R.layout.fragment_base_map;
        public static final int item_survey_month = org.peltaren.core.R.layout.item_survey_month;
        public static final int view_near_map_survey_chooser = org.peltaren.core.R.layout.view_near_map_survey_chooser;
        public static final int view_tile_overlay = org.peltaren.core.R.layout.view_tile_overlay;
    }

    /**
     * Another holder of R.layout ids, apart from Layout, Layouts and the lower-case layout holder.
     */
    public static final class LayoutIds {
        private LayoutIds() {
        }

        public static final int page_cluster_grid = org.peltaren.core.R.layout.page_cluster_grid;
        public static final int page_pitch = org.peltaren.core.R.layout.page_pitch;
        /**
         * page_roof_area is in both LayoutIds and Layouts and holds R.layout.page_roof_area in
         * both, so the two constants are equal and inflate the same layout.
         */
        public static final int page_roof_area = org.peltaren.core.R.layout.page_roof_area;
    }

    /**
     * A third holder of R.layout ids. inspectionPage and sectionItem are camel-case forms of
     * inspection_page and section_item; item_report_row keeps its resource name.
     */
    public static final class Layouts {
        private Layouts() {
        }

        public static final int inspectionPage = org.peltaren.core.R.layout.inspection_page;
        public static final int item_report_row = org.peltaren.core.R.layout.item_report_row;
        public static final int page_roof_area = org.peltaren.core.R.layout.page_roof_area;
        public static final int sectionItem = org.peltaren.core.R.layout.section_item;
    }

    /**
     * Raw resource ids, opened with Resources.openRawResource, which returns an InputStream over
     * the packaged bytes. The caller must close the stream.
     */
    public static final class RawIds {
        private RawIds() {
        }

        /**
         * IMPORT_CLIENT_XLSX is the upper-case form of the raw resource name import_client_xlsx.
         */
        public static final int IMPORT_CLIENT_XLSX = org.peltaren.core.R.raw.import_client_xlsx;
    }

    /**
     * String resource ids, read with getString, or with getString(id, args) for those that take
     * format arguments. EXTRAS_COUNT and NOTES_COUNT are R.string ids too, not R.plurals, so
     * getQuantityString does not apply to them.
     */
    public static final class StringIds {
        private StringIds() {
        }

        /**
         * Each upper-case constant is the upper-case form of its resource name (ADDED_MEASURE is
         * R.string.added_measure). The camel-case and snake_case constants after them match their
         * resource names, except locationDisabledMessage, locationDisabledTitle and
         * openLocationSettings, whose resources are snake_case.
         */
        public static final int ADDED_MEASURE = org.peltaren.core.R.string.added_measure;
        public static final int BAD_REQUEST = org.peltaren.core.R.string.bad_request;
        public static final int BUTTON_OK = org.peltaren.core.R.string.button_ok;
        public static final int BUTTON_UPDATE = org.peltaren.core.R.string.button_update;
        public static final int CONTRACT_NAME_FORMAT = org.peltaren.core.R.string.contract_name_format;
        public static final int CUSTOMER_PRODUCT_ADD_EVENT = org.peltaren.core.R.string.customer_product_add_event;
        public static final int CUSTOMER_PRODUCT_REMOVE_EVENT = org.peltaren.core.R.string.customer_product_remove_event;
        public static final int DOWNLOAD_REQUESTED_FILE_ERROR = org.peltaren.core.R.string.download_requested_file_error;
        public static final int EMAIL = org.peltaren.core.R.string.email;
        public static final int ERROR_CONNECTING_TO_FILE = org.peltaren.core.R.string.error_connecting_to_file;
        public static final int EXTRAS_COUNT = org.peltaren.core.R.string.extras_count;
        public static final int FILE_BITMAP_COMPRESS_ERROR = org.peltaren.core.R.string.file_bitmap_compress_error;
        public static final int FILE_BITMAP_IS_NULL = org.peltaren.core.R.string.file_bitmap_is_null;
        public static final int FILE_CONTENT_URI_IS_NULL = org.peltaren.core.R.string.file_content_uri_is_null;
        public static final int FILE_REF_IS_EMPTY = org.peltaren.core.R.string.file_ref_is_empty;
        public static final int FILE_URI_IS_UNKNOWN = org.peltaren.core.R.string.file_uri_is_unknown;
        public static final int FILE_URI_PATH_ERROR_READ = org.peltaren.core.R.string.file_uri_path_error_read;
        public static final int FILE_URI_PATH_IS_EMPTY = org.peltaren.core.R.string.file_uri_path_is_empty;
        public static final int IMPORT_SUBJECT = org.peltaren.core.R.string.import_subject;
        public static final int IMPORT_TEXT = org.peltaren.core.R.string.import_text;
        public static final int INTERNAL_SERVER_ERROR = org.peltaren.core.R.string.internal_server_error;
        public static final int INVALID_PRODUCT_ID = org.peltaren.core.R.string.invalid_product_id;
        public static final int MAGAZINE_FILE_NAME = org.peltaren.core.R.string.magazine_file_name;
        public static final int NOTES_COUNT = org.peltaren.core.R.string.notes_count;
        public static final int NO_CLOUD_SYNC_DEVICE = org.peltaren.core.R.string.no_cloud_sync_device;
        public static final int NO_INTERNET_CONNECTION = org.peltaren.core.R.string.no_internet_connection;
        public static final int PAYMENT = org.peltaren.core.R.string.payment;
        public static final int SHARE_CHOOSER_TITLE = org.peltaren.core.R.string.share_chooser_title;
        public static final int TABLET_ONLY_MESSAGE = org.peltaren.core.R.string.tablet_only_message;
        public static final int TABLET_ONLY_TITLE = org.peltaren.core.R.string.tablet_only_title;
        public static final int UNKNOWN_ERROR_FROM_SERVER = org.peltaren.core.R.string.unknown_error_from_server;
        public static final int UPDATE_MESSAGE_REMINDER = org.peltaren.core.R.string.update_message_reminder;
        public static final int UPDATE_MESSAGE_REQUIRED = org.peltaren.core.R.string.update_message_required;
        public static final int UPDATE_MESSAGE_TODAY = org.peltaren.core.R.string.update_message_today;
        public static final int UPDATE_TITLE = org.peltaren.core.R.string.update_title;
        public static final int accessNotActivatedMessage = org.peltaren.core.R.string.accessNotActivatedMessage;
        public static final int accessNotAllowedMessage = org.peltaren.core.R.string.accessNotAllowedMessage;
        public static final int app_name = org.peltaren.core.R.string.app_name;
        public static final int area_type_area_format = org.peltaren.core.R.string.area_type_area_format;
        public static final int auth_client_id = org.peltaren.core.R.string.auth_client_id;
        public static final int auth_client_secret = org.peltaren.core.R.string.auth_client_secret;
        public static final int base_url = org.peltaren.core.R.string.base_url;
        public static final int cancel = org.peltaren.core.R.string.cancel;
        public static final int cap = org.peltaren.core.R.string.cap;
        /**
         * The fourteen catalog* constants are separate string ids; nothing in this holder maps a
         * catalogue value to one of them.
         */
        public static final int catalogBuildingMaterials = org.peltaren.core.R.string.catalogBuildingMaterials;
        public static final int catalogCoatingSealing = org.peltaren.core.R.string.catalogCoatingSealing;
        public static final int catalogExteriorWallSystems = org.peltaren.core.R.string.catalogExteriorWallSystems;
        public static final int catalogGutter = org.peltaren.core.R.string.catalogGutter;
        public static final int catalogInsulation = org.peltaren.core.R.string.catalogInsulation;
        public static final int catalogLining = org.peltaren.core.R.string.catalogLining;
        public static final int catalogMembrane = org.peltaren.core.R.string.catalogMembrane;
        public static final int catalogPvcDedicated = org.peltaren.core.R.string.catalogPvcDedicated;
        public static final int catalogResidential = org.peltaren.core.R.string.catalogResidential;
        public static final int catalogResidentialGutter = org.peltaren.core.R.string.catalogResidentialGutter;
        public static final int catalogRoofList = org.peltaren.core.R.string.catalogRoofList;
        public static final int catalogRoofShingle = org.peltaren.core.R.string.catalogRoofShingle;
        public static final int catalogSlotted = org.peltaren.core.R.string.catalogSlotted;
        public static final int catalogUndefined = org.peltaren.core.R.string.catalogUndefined;
        public static final int chosen_product_text = org.peltaren.core.R.string.chosen_product_text;
        public static final int contractor_text = org.peltaren.core.R.string.contractor_text;
        public static final int customerNameFormat = org.peltaren.core.R.string.customerNameFormat;
        public static final int defaultAddress = org.peltaren.core.R.string.defaultAddress;
        public static final int delivery_text = org.peltaren.core.R.string.delivery_text;
        public static final int dialogPositiveButton = org.peltaren.core.R.string.dialogPositiveButton;
        public static final int drip_edge = org.peltaren.core.R.string.drip_edge;
        public static final int drive_root = org.peltaren.core.R.string.drive_root;
        public static final int eave = org.peltaren.core.R.string.eave;
        public static final int errorDialogTitle = org.peltaren.core.R.string.errorDialogTitle;
        public static final int fixed_payment_title = org.peltaren.core.R.string.fixed_payment_title;
        public static final int flashing = org.peltaren.core.R.string.flashing;
        public static final int frontPhotoTitle = org.peltaren.core.R.string.frontPhotoTitle;
        public static final int gutter = org.peltaren.core.R.string.gutter;
        public static final int gutter_top = org.peltaren.core.R.string.gutter_top;
        public static final int hip = org.peltaren.core.R.string.hip;
        public static final int ice_and_water = org.peltaren.core.R.string.ice_and_water;
        public static final int ice_water = org.peltaren.core.R.string.ice_water;
        public static final int inspectionEventTitle = org.peltaren.core.R.string.inspectionEventTitle;
        public static final int inspectionEventTitleFormat = org.peltaren.core.R.string.inspectionEventTitleFormat;
        public static final int item_row_format = org.peltaren.core.R.string.item_row_format;
        public static final int job_info_text = org.peltaren.core.R.string.job_info_text;
        /**
         * label_eave through label_valley share names with the label_* colours in ColorIds but are
         * R.string ids with different values. There is a label_parapet colour but no label_parapet
         * string, only parapet.
         */
        public static final int label_eave = org.peltaren.core.R.string.label_eave;
        public static final int label_flashing = org.peltaren.core.R.string.label_flashing;
        public static final int label_hip = org.peltaren.core.R.string.label_hip;
        public static final int label_rake = org.peltaren.core.R.string.label_rake;
        public static final int label_ridge = org.peltaren.core.R.string.label_ridge;
        public static final int label_step_flashing = org.peltaren.core.R.string.label_step_flashing;
        public static final int label_valley = org.peltaren.core.R.string.label_valley;
        public static final int length_meters = org.peltaren.core.R.string.length_meters;
        public static final int length_meters_rounded = org.peltaren.core.R.string.length_meters_rounded;
        public static final int locationDisabledMessage = org.peltaren.core.R.string.location_disabled_message;
        public static final int locationDisabledTitle = org.peltaren.core.R.string.location_disabled_title;
        public static final int measure_report_pitch_detailed_title = org.peltaren.core.R.string.measure_report_pitch_detailed_title;
        public static final int measure_report_pitch_title = org.peltaren.core.R.string.measure_report_pitch_title;
        public static final int measure_report_roof_area_detailed_title = org.peltaren.core.R.string.measure_report_roof_area_detailed_title;
        public static final int measure_report_roof_area_title = org.peltaren.core.R.string.measure_report_roof_area_title;
        public static final int measurementTitle = org.peltaren.core.R.string.measurementTitle;
        public static final int noDownloadAccessMessage = org.peltaren.core.R.string.noDownloadAccessMessage;
        public static final int noSubscriptionMessage = org.peltaren.core.R.string.noSubscriptionMessage;
        public static final int noSyncAccessMessage = org.peltaren.core.R.string.noSyncAccessMessage;
        public static final int noTrialAccessMessage = org.peltaren.core.R.string.noTrialAccessMessage;
        public static final int no_app_found = org.peltaren.core.R.string.no_app_found;
        public static final int none = org.peltaren.core.R.string.none;
        public static final int not_enough_memory = org.peltaren.core.R.string.not_enough_memory;
        public static final int openLocationSettings = org.peltaren.core.R.string.open_location_settings;
        public static final int parapet = org.peltaren.core.R.string.parapet;
        /**
         * payment_type_first to payment_type_fourth are listed alphabetically (first, fourth,
         * second, third), not in payment order.
         */
        public static final int payment_type_first = org.peltaren.core.R.string.payment_type_first;
        public static final int payment_type_fourth = org.peltaren.core.R.string.payment_type_fourth;
        public static final int payment_type_second = org.peltaren.core.R.string.payment_type_second;
        public static final int payment_type_third = org.peltaren.core.R.string.payment_type_third;
        public static final int pdf_area_format = org.peltaren.core.R.string.pdf_area_format;
        public static final int pdf_parapet_format = org.peltaren.core.R.string.pdf_parapet_format;
        public static final int pdf_parapets_count_format = org.peltaren.core.R.string.pdf_parapets_count_format;
        public static final int pdf_slopes_count_format = org.peltaren.core.R.string.pdf_slopes_count_format;
        /**
         * The eight permissionRationale* strings are separate ids, one per name;
         * permissionRationaleDefault is a separate entry and is not chosen automatically for any
         * other.
         */
        public static final int permissionRationaleAccounts = org.peltaren.core.R.string.permissionRationaleAccounts;
        public static final int permissionRationaleCamera = org.peltaren.core.R.string.permissionRationaleCamera;
        public static final int permissionRationaleContacts = org.peltaren.core.R.string.permissionRationaleContacts;
        public static final int permissionRationaleDefault = org.peltaren.core.R.string.permissionRationaleDefault;
        public static final int permissionRationaleLocation = org.peltaren.core.R.string.permissionRationaleLocation;
        public static final int permissionRationaleNotifications = org.peltaren.core.R.string.permissionRationaleNotifications;
        public static final int permissionRationalePhoneState = org.peltaren.core.R.string.permissionRationalePhoneState;
        public static final int permissionRationaleStorage = org.peltaren.core.R.string.permissionRationaleStorage;
        public static final int photosText = org.peltaren.core.R.string.photosText;
        /**
         * profit_type_0_title to profit_type_8_title are nine separate ids. A numeric type from 0
         * to 8 must be mapped to one of them explicitly, for example through an array of these
         * constants, not by arithmetic on the ids.
         */
        public static final int profit_type_0_title = org.peltaren.core.R.string.profit_type_0_title;
        public static final int profit_type_1_title = org.peltaren.core.R.string.profit_type_1_title;
        public static final int profit_type_2_title = org.peltaren.core.R.string.profit_type_2_title;
        public static final int profit_type_3_title = org.peltaren.core.R.string.profit_type_3_title;
        public static final int profit_type_4_title = org.peltaren.core.R.string.profit_type_4_title;
        public static final int profit_type_5_title = org.peltaren.core.R.string.profit_type_5_title;
        public static final int profit_type_6_title = org.peltaren.core.R.string.profit_type_6_title;
        public static final int profit_type_7_title = org.peltaren.core.R.string.profit_type_7_title;
        public static final int profit_type_8_title = org.peltaren.core.R.string.profit_type_8_title;
        public static final int rake = org.peltaren.core.R.string.rake;
        public static final int report_roof_area_title = org.peltaren.core.R.string.report_roof_area_title;
        public static final int ridge = org.peltaren.core.R.string.ridge;
        public static final int ridge_vent = org.peltaren.core.R.string.ridge_vent;
        public static final int roof_area_detailed_title = org.peltaren.core.R.string.roof_area_detailed_title;
        public static final int s3_url = org.peltaren.core.R.string.s3_url;
        public static final int sectionLetterNumber = org.peltaren.core.R.string.sectionLetterNumber;
        public static final int sectionPhotoTitle = org.peltaren.core.R.string.sectionPhotoTitle;
        public static final int sectionTitleFormat = org.peltaren.core.R.string.sectionTitleFormat;
        public static final int shareLogEntry = org.peltaren.core.R.string.shareLogEntry;
        public static final int shared_with_me = org.peltaren.core.R.string.shared_with_me;
        public static final int simulatedPhotosText = org.peltaren.core.R.string.simulatedPhotosText;
        public static final int snackbar_action = org.peltaren.core.R.string.snackbar_action;
        public static final int split_term_title = org.peltaren.core.R.string.split_term_title;
        public static final int starter = org.peltaren.core.R.string.starter;
        public static final int step_flashing = org.peltaren.core.R.string.step_flashing;
        public static final int subcategory_url_format = org.peltaren.core.R.string.subcategory_url_format;
        public static final int support_subject = org.peltaren.core.R.string.support_subject;
        public static final int support_url = org.peltaren.core.R.string.support_url;
        public static final int task_notifications_channel = org.peltaren.core.R.string.task_notifications_channel;
        /**
         * The four task_type_* strings each have their own id; the type names after the prefix are
         * the resource names as declared.
         */
        public static final int task_type_adjuster = org.peltaren.core.R.string.task_type_adjuster;
        public static final int task_type_claim_appointment = org.peltaren.core.R.string.task_type_claim_appointment;
        public static final int task_type_job_inspection = org.peltaren.core.R.string.task_type_job_inspection;
        public static final int task_type_note = org.peltaren.core.R.string.task_type_note;
        public static final int tile_load_error = org.peltaren.core.R.string.tile_load_error;
        public static final int valley = org.peltaren.core.R.string.valley;
    }

    /**
     * Style resource ids. Style.alertDialogTheme, StyleIds.AlertDialogTheme and
     * StyleIds.alertDialogStyle all hold R.style.Roofing_Dialog, so changing that style changes
     * what all three apply.
     */
    public static final class Style {
        private Style() {
        }

        public static final int alertDialogTheme = org.peltaren.core.R.style.Roofing_Dialog;
    }

    public static final class StyleIds {
        private StyleIds() {
        }

        /**
         * Any of these can be passed as the theme to AlertDialog.Builder(context, themeResId);
         * they differ only in name and holder.
         */
        public static final int AlertDialogTheme = org.peltaren.core.R.style.Roofing_Dialog;
        public static final int alertDialogStyle = org.peltaren.core.R.style.Roofing_Dialog;
    }

    /**
     * A lower-case holder named like R's own nested class. AppResources.layout.spinner_item and
     * org.peltaren.core.R.layout.spinner_item hold the same id, but the two layout classes are
     * different types.
     */
    public static final class layout {
        private layout() {
        }

        public static final int spinner_item = org.peltaren.core.R.layout.spinner_item;
    }

    /**
     * Lower-case holder of R.string ids, apart from StringIds. estimate_summary and the eight
     * waste_* strings are only here, so StringIds has none of them.
     */
    public static final class string {
        private string() {
        }

        public static final int estimate_summary = org.peltaren.core.R.string.estimate_summary;
        /**
         * waste_all and the per-line waste_* strings are separate ids; waste_total_area is its own
         * entry, not derived from the others.
         */
        public static final int waste_all = org.peltaren.core.R.string.waste_all;
        public static final int waste_eave = org.peltaren.core.R.string.waste_eave;
        public static final int waste_flashing = org.peltaren.core.R.string.waste_flashing;
        public static final int waste_hip = org.peltaren.core.R.string.waste_hip;
        public static final int waste_rake = org.peltaren.core.R.string.waste_rake;
        public static final int waste_ridge = org.peltaren.core.R.string.waste_ridge;
        public static final int waste_total_area = org.peltaren.core.R.string.waste_total_area;
        public static final int waste_valley = org.peltaren.core.R.string.waste_valley;
    }
}
