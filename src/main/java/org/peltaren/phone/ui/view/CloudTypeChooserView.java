/*
 * Shows a chooser overlay of type buttons: camera, gallery, google, google folder, dropbox, one
 * drive and excel. The buttons are arranged by a ConstraintSet built from three boolean flags,
 * which are set from XML attributes or the public setters. Each tap is logged to analytics and
 * checked against the permission helper, then toggled through selectCloudType; the resulting
 * selectedIndex goes to the CloudTypeListener. When permissions are missing, the tapped type waits
 * in pendingIndex until the host forwards onRequestPermissionsResult. A separate unbind section
 * shows a sign-out button for each signed-in cloud service and is refreshed after layout changes,
 * after sign-outs and whenever the view becomes visible.
 */
package org.peltaren.phone.ui.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.peltaren.core.util.PermissionHelper;
import org.peltaren.phone.R;
import org.peltaren.phone.R2;
import org.peltaren.ui.common.view.ImageTextButtonView;
import org.peltaren.util.Analytics;
import org.peltaren.util.cloud.DropboxManager;
import org.peltaren.util.cloud.GoogleDriveUtil;
import org.peltaren.util.cloud.OneDriveStorage;

@SuppressLint("NonConstantResourceId")
public class CloudTypeChooserView extends ConstraintLayout {

    /**
     * Defaults to requesting camera and storage-write access under PERMISSION_REQUEST_CODE. That
     * constant is static, so it is initialized before this instance initializer runs even though
     * it is declared further down. The host may replace the helper, and every type tap, cloud ones
     * included, is gated on it.
     */
    private PermissionHelper permissionHelper =
        new PermissionHelper(PERMISSION_REQUEST_CODE,
            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});

    private CloudTypeListener callback;

    /**
     * The annotation only lets lint check that ints passed around here are one of these values; at
     * runtime they are plain ints. NONE (-1) means no selection and is also what an unknown view
     * id maps to.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CloudType {
        int CAMERA = 0;
        int GALLERY = 1;
        int GOOGLE = 2;
        int GOOGLE_FOLDER = 3;
        int DROPBOX = 4;
        int ONE_DRIVE = 5;
        int EXCEL = 6;

        int NONE = -1;
    }

    /**
     * onCloudTypeSelected can receive NONE when a tap has just deselected the current type.
     */
    public interface CloudTypeListener {
        void onCloudTypeSelected(@CloudType int cloudType);

        void onCancel();
    }

    private static final int PERMISSION_REQUEST_CODE = 4590;

    /**
     * Layout flags read by applyLayoutConstraints. When picking the arrangement, camera wins over
     * excel, which wins over the google folder. showGoogleFolder is set only through its setter,
     * never from XML.
     */
    private boolean showExcel = false;
    private boolean showCamera = false;
    private boolean showGoogleFolder = false;

    private String trackingScreen;
    private String trackingCategory;

    @BindView(R.id.vctc_container)
    ConstraintLayout dialogContainer;

    @BindView(R.id.vctc_camera)
    View cameraView;
    @BindView(R.id.vctc_gallery)
    View galleryView;
    @BindView(R.id.vctc_google)
    View googleView;
    @BindView(R.id.vctc_google_folder)
    View googleFolderView;
    @BindView(R.id.vctc_dropbox)
    View dropboxView;
    @BindView(R.id.vctc_one_drive)
    View oneDriveView;
    @BindView(R.id.vctc_excel)
    View excelView;

    @BindView(R.id.vctc_title)
    TextView titleView;

    @CloudType
    private int selectedIndex = CloudType.NONE;

    /**
     * Type tapped while permissions were missing. It is selected once access is granted.
     */
    @CloudType
    private int pendingIndex = CloudType.NONE;

    // region #################################### INITIALIZATION ###################################
    public CloudTypeChooserView(Context context) {
        this(context, null);
    }

    public CloudTypeChooserView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CloudTypeChooserView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        initView(attributeSet);
    }

    /**
     * Order matters: the layout must be inflated and bound before readAttributes writes into
     * titleView, and the flags must be read before applyLayoutConstraints uses them.
     */
    private void initView(AttributeSet attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cloud_type_chooser, this, true);
        ButterKnife.bind(this);

        readAttributes(attributeSet);
        applyLayoutConstraints();

        // A clickable view consumes the touches it receives, so taps on the dimmed background do
        // not reach views beneath the overlay.
        setClickable(true);
        setFocusable(true);

        setBackgroundColor(getResources().getColor(R.color.black_secondary_text));
    }

    /**
     * Rebuilds the button rows from the flags, then refreshes the unbind section. Example:
     * showCamera false and showExcel true gives two rows of two (google/dropbox, then one
     * drive/excel), with camera, gallery and google folder set to GONE.
     */
    private void applyLayoutConstraints() {
        // Apply the layout.
        final ConstraintSet set = new ConstraintSet();
        // Cloning starts from the container's current constraints, so any connection not rewritten
        // below keeps its value from the layout XML or from a previous call.
        set.clone(dialogContainer);

        // By default the unbind section goes below the one drive button.
        set.connect(R.id.vctc_unbind_divider, ConstraintSet.TOP, R.id.vctc_one_drive, ConstraintSet.BOTTOM);

        // Three rows of two: camera/gallery below the message, google/dropbox below camera, one
        // drive/excel below dropbox. Excel's visibility still follows showExcel further down, not
        // this branch.
        if (showCamera) {
            // Horizontal chains for each row.
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, new int[]{R.id.vctc_camera, R.id.vctc_gallery}, null,
                ConstraintSet.CHAIN_SPREAD);
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, new int[]{R.id.vctc_google, R.id.vctc_dropbox}, null,
                ConstraintSet.CHAIN_SPREAD);
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, new int[]{R.id.vctc_one_drive, R.id.vctc_excel},
                null, ConstraintSet.CHAIN_SPREAD);

            // second row buttons
            set.connect(R.id.vctc_camera, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_gallery, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);

            // third row buttons
            set.connect(R.id.vctc_google, ConstraintSet.TOP, R.id.vctc_camera, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_dropbox, ConstraintSet.TOP, R.id.vctc_camera, ConstraintSet.BOTTOM);

            // fourth row buttons
            set.connect(R.id.vctc_one_drive, ConstraintSet.TOP, R.id.vctc_dropbox, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_excel, ConstraintSet.TOP, R.id.vctc_dropbox, ConstraintSet.BOTTOM);

        } else if (showExcel) {
            // Horizontal chains for each row.
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, new int[]{R.id.vctc_google, R.id.vctc_dropbox}, null,
                ConstraintSet.CHAIN_SPREAD);
            // The first row hangs from the message and the second from dropbox.
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, new int[]{R.id.vctc_one_drive, R.id.vctc_excel},
                null, ConstraintSet.CHAIN_SPREAD);

            // second row buttons
            set.connect(R.id.vctc_google, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_dropbox, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);

            // third row buttons
            set.connect(R.id.vctc_one_drive, ConstraintSet.TOP, R.id.vctc_dropbox, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_excel, ConstraintSet.TOP, R.id.vctc_dropbox, ConstraintSet.BOTTOM);

        } else if (showGoogleFolder) {
            // Horizontal chain for the buttons row.
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                new int[]{R.id.vctc_google, R.id.vctc_dropbox, R.id.vctc_one_drive}, null, ConstraintSet.CHAIN_SPREAD);
            // Overrides the default connection made above, so the unbind section starts below the
            // google folder button instead of the one drive row.
            set.connect(R.id.vctc_unbind_divider, ConstraintSet.TOP, R.id.vctc_google_folder, ConstraintSet.BOTTOM);

            set.connect(R.id.vctc_google, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_dropbox, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_one_drive, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);

        } else {
            // Only google, dropbox, and one drive buttons
            set.createHorizontalChain(ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                new int[]{R.id.vctc_google, R.id.vctc_dropbox, R.id.vctc_one_drive}, null, ConstraintSet.CHAIN_SPREAD);
            // One row of three, spread across the parent directly below the message.
            set.connect(R.id.vctc_google, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_dropbox, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);
            set.connect(R.id.vctc_one_drive, ConstraintSet.TOP, R.id.vctc_message, ConstraintSet.BOTTOM);
        }

        // Visibilities are set independently of the branch taken. For example, showCamera and
        // showGoogleFolder both true uses the camera arrangement, shows the google folder button,
        // and keeps the divider below one drive.
        set.setVisibility(R.id.vctc_camera, showCamera ? View.VISIBLE : View.GONE);
        set.setVisibility(R.id.vctc_gallery, showCamera ? View.VISIBLE : View.GONE);
        set.setVisibility(R.id.vctc_excel, showExcel ? View.VISIBLE : View.GONE);
        set.setVisibility(R.id.vctc_google_folder, showGoogleFolder ? View.VISIBLE : View.GONE);

        set.applyTo(dialogContainer);

        updateUnbindVisibility();
    }

    /**
     * Each attribute overrides its field only when present in XML. A null attribute set, from the
     * one-argument constructor, keeps every default and the layout's own title. By index, 2 goes
     * to showExcel, 1 to showCamera and 0 to the title.
     */
    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet == null) return;

        final TypedArray attr = getContext().obtainStyledAttributes(attributeSet, R.styleable.CloudTypeChooserView);

        if (attr.hasValue(2)) {
            showExcel = attr.getBoolean(2, false);
        }

        if (attr.hasValue(1)) {
            showCamera = attr.getBoolean(1, false);
        }

        if (attr.hasValue(0)) {
            final String title = attr.getString(0);

            titleView.setText(title);
        }

        // The TypedArray is recycled so the framework can reuse it.
        attr.recycle();
    }
    // endregion

    // region #################################### HELPERS #################################

    private void updateUnbindVisibility() {
        // Sign-in state is read fresh from each service singleton on every call, so sign-outs done
        // elsewhere show up the next time this runs.
        final boolean hasGdrive = GoogleDriveUtil.getInstance().isSignedIn();
        final boolean hasOneDrive = OneDriveStorage.getInstance().isSignedIn();
        final boolean hasDropbox = DropboxManager.getInstance().isSignedIn();

        final ConstraintSet set = new ConstraintSet();
        set.clone(dialogContainer);

        set.setVisibility(R.id.vctc_unbind_google, hasGdrive ? View.VISIBLE : View.GONE);
        set.setVisibility(R.id.vctc_unbind_one_drive, hasOneDrive ? View.VISIBLE : View.GONE);
        set.setVisibility(R.id.vctc_unbind_dropbox, hasDropbox ? View.VISIBLE : View.GONE);

        // The buttons divider attaches below the first visible unbind button, checked in the order
        // google, dropbox, one drive. For example, with only dropbox and one drive signed in, it
        // attaches below the dropbox button. With none signed in, the header, background and
        // divider are hidden too.
        if (hasGdrive || hasDropbox || hasOneDrive) {
            // Attach the buttons divider below the first visible unbind button.
            if (hasGdrive) {
                set.connect(R.id.vctc_buttons_divider, ConstraintSet.TOP,
                    R.id.vctc_unbind_google, ConstraintSet.BOTTOM);
            } else if (hasDropbox) {
                set.connect(R.id.vctc_buttons_divider, ConstraintSet.TOP,
                    R.id.vctc_unbind_dropbox, ConstraintSet.BOTTOM);

            } else {
                set.connect(R.id.vctc_buttons_divider, ConstraintSet.TOP,
                    R.id.vctc_unbind_one_drive, ConstraintSet.BOTTOM);
            }

            set.setVisibility(R.id.vctc_unbind_background, View.VISIBLE);
            set.setVisibility(R.id.vctc_unbind_divider, View.VISIBLE);
            set.setVisibility(R.id.vctc_title_unbind, View.VISIBLE);

        } else {
            set.setVisibility(R.id.vctc_unbind_background, View.GONE);
            set.setVisibility(R.id.vctc_unbind_divider, View.GONE);
            set.setVisibility(R.id.vctc_title_unbind, View.GONE);
        }

        set.applyTo(dialogContainer);
    }

    /**
     * Toggles the selection and keeps button activation in step with it. From NONE, tapping GOOGLE
     * (2) sets 2 and activates googleView; tapping GOOGLE again sets NONE and deactivates it.
     * Tapping DROPBOX while GOOGLE is selected deactivates googleView, activates dropboxView and
     * sets 4. A NONE index has no view, so nothing is activated for it.
     */
    private void selectCloudType(@CloudType int index) {
        boolean selected = true;

        if (selectedIndex == CloudType.NONE) {
            selectedIndex = index;

        } else if (selectedIndex == index) {
            selectedIndex = CloudType.NONE;
            selected = false;

        } else {
            // view with selected index need to be deselected.
            final View prevView = getCloudTypeView(selectedIndex);

            if (prevView != null) {
                prevView.setActivated(false);
            }

            selectedIndex = index;
        }

        final View newView = getCloudTypeView(index);
        if (newView != null) {
            newView.setActivated(selected);
        }
    }

    /**
     * Any id other than the seven type buttons maps to NONE.
     */
    @CloudType
    private int getCloudTypeId(View view) {
        int index;

        switch (view.getId()) {
            case R.id.vctc_camera:
                index = CloudType.CAMERA;
                break;

            case R.id.vctc_gallery:
                index = CloudType.GALLERY;
                break;

            case R.id.vctc_google:
                index = CloudType.GOOGLE;
                break;

            case R.id.vctc_google_folder:
                index = CloudType.GOOGLE_FOLDER;
                break;

            case R.id.vctc_dropbox:
                index = CloudType.DROPBOX;
                break;

            case R.id.vctc_one_drive:
                index = CloudType.ONE_DRIVE;
                break;

            case R.id.vctc_excel:
                index = CloudType.EXCEL;
                break;

            default:
                index = CloudType.NONE;
        }

        return index;
    }

    /**
     * The reverse of getCloudTypeId. It returns null for NONE or any unknown value, and callers
     * check for null before touching the view.
     */
    @Nullable
    private View getCloudTypeView(@CloudType int index) {
        View view;

        switch (index) {
            case CloudType.CAMERA:
                view = cameraView;
                break;

            case CloudType.GALLERY:
                view = galleryView;
                break;

            case CloudType.GOOGLE:
                view = googleView;
                break;

            case CloudType.GOOGLE_FOLDER:
                view = googleFolderView;
                break;

            case CloudType.DROPBOX:
                view = dropboxView;
                break;

            case CloudType.ONE_DRIVE:
                view = oneDriveView;
                break;

            case CloudType.EXCEL:
                view = excelView;
                break;

            default:
                view = null;
        }

        return view;
    }
    // endregion

    // region ################################# VIEW OVERRIDES #####################################

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Refreshes the unbind buttons each time the view is shown, so sign-in changes made while
        // it was hidden are picked up.
        if (visibility == VISIBLE) {
            updateUnbindVisibility();
        }
    }

    // endregion

    // region ################################# ACTIONS ############################################
    @OnClick(R.id.vctc_action_cancel)
    void onCancelClicked() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @OnClick({R.id.vctc_camera, R.id.vctc_gallery, R.id.vctc_google, R.id.vctc_google_folder,
        R.id.vctc_dropbox, R.id.vctc_one_drive, R.id.vctc_excel})
    void onCloudTypeClicked(ImageTextButtonView view) {
        // The button's label is logged before the permission check, so a tap is logged even when
        // it only leads to a permission request.
        final int index = getCloudTypeId(view);

        Analytics.getInstance().logEvent(trackingCategory, trackingScreen, view.getText());

        // The callback receives selectedIndex after the toggle, so re-tapping the selected type
        // reports NONE.
        if (permissionHelper.hasPermissions()) {
            selectCloudType(index);

            if (callback != null) {
                callback.onCloudTypeSelected(selectedIndex);
            }

        } else {
            // Without permission, the index is held as pending without toggling or activating a
            // button. onRequestPermissionsResult selects and reports it once access is granted.
            pendingIndex = index;

            permissionHelper.requestPendingPermissions();
        }
    }

    /**
     * Signs out of the service whose unbind button was tapped; any id other than the dropbox and
     * one drive buttons falls to the google case. The analytics category gets " Unlink" appended,
     * and the section is refreshed so the tapped button disappears.
     */
    @OnClick({R.id.vctc_unbind_google, R.id.vctc_unbind_dropbox, R.id.vctc_unbind_one_drive})
    void onUnbindClicked(View view) {
        String cloudName;
        switch (view.getId()) {
            case R.id.vctc_unbind_dropbox:
                DropboxManager.getInstance().signOut();
                cloudName = "DropBox";
                break;

            case R.id.vctc_unbind_one_drive:
                OneDriveStorage.getInstance().signOut();
                cloudName = "OneDrive";
                break;

            default: //Google
                GoogleDriveUtil.getInstance().signOut();
                cloudName = "Google Drive";
                break;
        }

        Analytics.getInstance().logEvent(trackingCategory + " Unlink", trackingScreen, cloudName);

        updateUnbindVisibility();
    }


    // endregion

    // region ################################### PUBLIC API #######################################

    public void setTrackingInfo(String screen, String category) {
        this.trackingScreen = screen;
        this.trackingCategory = category;
    }

    /** True while a cloud type is chosen. */
    public boolean isActive() {
        return selectedIndex != CloudType.NONE;
    }

    /**
     * Clears the stored selection and deactivates all seven type buttons; pendingIndex is left
     * unchanged.
     */
    void clearSelection() {
        selectedIndex = CloudType.NONE;

        cameraView.setActivated(false);
        galleryView.setActivated(false);
        dropboxView.setActivated(false);
        googleView.setActivated(false);
        googleFolderView.setActivated(false);
        oneDriveView.setActivated(false);
        excelView.setActivated(false);
    }

    public void setCallback(CloudTypeListener callback) {
        this.callback = callback;
    }

    /**
     * Taps and forwarded permission results both use whichever helper is current when they arrive.
     */
    public void setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    /**
     * Sets whether the camera section is visible or not.
     */
    public void setShowCamera(boolean visible) {
        // Each show setter rebuilds the whole layout immediately.
        showCamera = visible;

        applyLayoutConstraints();
    }

    /**
     * Sets whether the excel section is visible or not.
     */
    public void setShowExcel(boolean visible) {
        // Because camera wins over excel, calling this with true while the camera layout is active
        // changes only the excel button's visibility.
        showExcel = visible;

        applyLayoutConstraints();
    }

    /**
     * Sets whether the google folder section is visible or not.
     */
    public void setShowGoogleFolder(boolean visible) {
        showGoogleFolder = visible;

        applyLayoutConstraints();
    }

    /**
     * Sets the title of the view.
     */
    public void setTitle(@StringRes int stringRes) {
        titleView.setText(stringRes);
    }
    // endregion

    // region #################################### GETTERS #########################################

    /* package */ boolean getShowCamera() {
        return showCamera;
    }

    /* package */ boolean getShowExcel() {
        return showExcel;
    }

    // endregion

    // region ################################## PERMISSIONS #######################################

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The host must forward the permission result here. The helper is updated first so that
        // hasPermissions reflects the new grants.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionHelper.hasPermissions()) {
            // A pending type goes through the same toggle as a tap, so if it equals the current
            // selection it deselects it. Clearing pendingIndex stops a later grant from replaying
            // it.
            if (pendingIndex != CloudType.NONE) {
                selectCloudType(pendingIndex);
                pendingIndex = CloudType.NONE;
            }

            // Runs even when nothing was pending, so after a grant the listener may receive NONE
            // or an earlier selection.
            if (callback != null) {
                callback.onCloudTypeSelected(selectedIndex);
            }
        }
    }
    // endregion
}
