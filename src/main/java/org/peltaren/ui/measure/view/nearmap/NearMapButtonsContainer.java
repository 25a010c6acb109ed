/*
 * Places one TileOverlayView button over each survey tile visible on a Google map and shows a
 * popup list for choosing which survey capture a tile uses. The NearmapSurveyController, set with
 * setNearMapManager, calls back through onTilesReady and onSurveySelected, and both of these run
 * refreshButtons. refreshButtons builds the buttons on an io thread; showButtons then adds them on
 * the main thread, rotated to match the map bearing. Tapping a button makes it activeTile and
 * opens the popup. Picking a row calls confirmSurvey, which applies that survey to the button.
 * pendingSelection holds the tiles chosen for one survey, and callers read the per-survey result
 * through getChosenSurveys and the count and state queries.
 */
package org.peltaren.ui.measure.view.nearmap;

import androidx.annotation.NonNull;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaria.utils.ErrorLogger;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import functions.DateFormatter;

import org.peltaren.core.R;
import org.peltaren.core.model.CaptureRecord;
import org.peltaren.core.model.SurveyGroup;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController;
import org.peltaren.ui.measure.utils.nearmap.TileMath;
import org.peltaren.util.view.BaseItemAdapter;

/**
 * Lint's InflateParams check is suppressed because the popup layout is inflated with a null root.
 */
@SuppressLint("InflateParams")
public class NearMapButtonsContainer extends FrameLayout
        implements NearmapSurveyController.SurveyControllerCallback,
        TileOverlayView.TileOverlayCallback {

    private ButtonsListener listener;

    /**
     * The button whose popup is open. clearViews leaves it in place and buildButtons skips its
     * tile, so the survey being picked survives a rebuild.
     */
    private TileOverlayView activeTile = null;

    /**
     * Holds the async button builds so that onStart can cancel any that have not finished.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private NearmapSurveyController surveyController;
    private GoogleMap googleMap;

    private RecyclerView recyclerView;
    private PopupWindow popup;
    private ButtonsAdapter adapter;
    /**
     * A survey together with every tile chosen for it through onSurveySelected. It is replaced
     * when a different survey is chosen and emptied by clearPendingSelection.
     */
    private Pair<CaptureRecord, ArrayList<MapTile>> pendingSelection;
    /**
     * Set by hide. While it is true, showButtons drops finished builds instead of adding them.
     */
    private boolean hidden = false;

    public NearMapButtonsContainer(Context context) {
        this(context, null);
    }

    public NearMapButtonsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearMapButtonsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NearMapButtonsContainer(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The popup, and the adapter with it, is created in the constructor, so setDateFormatter
        // and setSurveys can rely on a non-null adapter.
        initPopup();
        // Animates buttons as they are added and removed during rebuilds.
        setLayoutTransition(new LayoutTransition());
    }

    private void initPopup() {
        popup = new PopupWindow(getContext());
        popup.setBackgroundDrawable(null);
        popup.setWidth(getResources().getDimensionPixelSize(R.dimen.survey_popup_size));
        popup.setHeight(getResources().getDimensionPixelSize(R.dimen.survey_popup_size));
        popup.setAnimationStyle(R.style.SurveyPopupAnimation);

        ViewGroup popupLayout = (ViewGroup)LayoutInflater.from(getContext()).inflate(
                R.layout.survey_popup, null, false);
        recyclerView = popupLayout.findViewById(R.id.survey_list);
        setupRecycler();

        popup.setContentView(popupLayout);
    }

    /**
     * Runs on an io thread from refreshButtons and only builds views; attaching them is left to
     * showButtons on the main thread. It returns an empty list when the controller has no tiles.
     */
    private List<TileOverlayView> buildButtons(int zoom, Rect tilesBounds, LayoutInflater inflater,
                                               Projection projection) throws Exception {

        List<TileOverlayView> holders = new ArrayList<>();
        CaptureRecord survey = surveyController.getSelectedSurvey();
        List<MapTile> allTiles = surveyController.getSelectedTiles();

        if (allTiles == null) return holders;

        List<MapTile> visibleTiles = collectTiles(zoom, tilesBounds, survey);

        for (MapTile mapTile: visibleTiles) {
            // The active button is still a child, since clearViews keeps it, so building its tile
            // again would put a duplicate on top of it.
            if (activeTile != null && activeTile.getTileKey().equals(mapTile)) continue;

            // Collects the zoom-21 tiles that lie inside this tile; filterSubTiles returns an
            // empty list when the overlay zoom is already 21.
            List<MapTile> subTiles = filterSubTiles(mapTile, allTiles, zoom);
            TileOverlayView holder = createHolder(inflater, mapTile, subTiles, survey, projection);
            holders.add(holder);
        }

        return holders;
    }

    private void showButtons(List<TileOverlayView> buttons) throws Exception {
        if (googleMap == null || hidden) return;

        clearViews();
        float mapRotation = googleMap.getCameraPosition().bearing;

        for (TileOverlayView button : buttons) {
            if (button.isTileReady()) {
                button.finishTile();
            }
            addView(button);
            // The frame turns against the map bearing and the content is counter-rotated. At
            // bearing 30 the button gets 330° and tile_content gets −330°, so the frame lines up
            // with the rotated map while its content stays upright on screen.
            button.setRotation(360 - mapRotation);
            button.findViewById(R.id.tile_content).setRotation(-button.getRotation());
        }

        if (listener != null) {
            listener.onButtonsShown();
        }
    }

    /**
     * Projects the tile's corner at (x, y), the point at (x + 1, y) and its middle at (x + .5, y +
     * .5) to screen pixels. The side length is the pixel distance between the first two points, so
     * it stays correct when the map is rotated. For example, (100, 200) and (356, 200) give a
     * 256-pixel square centred on the projected middle.
     */
    private void placeHolder(TileOverlayView holder, Projection projection) {
        MapTile mapTile = holder.getTileKey();

        Point topLeft = projection.toScreenLocation(TileMath.tileToLatLng(
                mapTile.getTileX(),
                mapTile.getTileY(),
                mapTile.getZoom()
        ));

        Point rightCenter = projection.toScreenLocation(TileMath.tileToLatLng(
                mapTile.getTileX() + 1,
                mapTile.getTileY(),
                mapTile.getZoom()
        ));

        Point center = projection.toScreenLocation(TileMath.tileToLatLng(
                mapTile.getTileX() + .5,
                mapTile.getTileY() + .5,
                mapTile.getZoom()
        ));

        int size = (int) Math.round(MeasureUtils2.distance(topLeft.x, topLeft.y, rightCenter.x, rightCenter.y));

        holder.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        holder.setCenter(center);
    }

    /**
     * Records a choice made on a button. It uses the button's sub-tiles when it has any, otherwise
     * the button's own tile. These go into pendingSelection and to the controller, and the
     * listener hears which survey was chosen.
     */
    @Override
    public void onSurveySelected(TileOverlayView button, CaptureRecord chosen) {
        List<MapTile> mTiles = new ArrayList<>();
        if (button.getSubTiles() != null && !button.getSubTiles().isEmpty()) {
            mTiles.addAll(button.getSubTiles());
        } else {
            mTiles.add(button.getTileKey());
        }

        // Choosing a different survey starts a fresh list, so pendingSelection only ever holds
        // tiles for one survey.
        if (pendingSelection == null || !pendingSelection.first.equals(chosen)) {
            pendingSelection = new Pair<>(chosen, new ArrayList<>());
        }

        pendingSelection.second.addAll(mTiles);

        for (MapTile mapTile: mTiles) {
            surveyController.selectSurvey(mapTile, chosen);
        }

        if (listener != null) {
            listener.onSurveyChosen(chosen);
        }
    }

    /**
     * Runs when a popup row is tapped. It resolves the active tile's key for the chosen survey,
     * collects that survey's tiles lying inside the tile's zoom-21 rect, applies the result to the
     * button, and then releases it as active.
     */
    private void confirmSurvey(CaptureRecord chosen) {
        if (activeTile == null) return;

        MapTile mTile = surveyController.findTileKey(activeTile.getTileKey(), chosen);
        List<MapTile> mSubTiles = new ArrayList<>();
        Rect tileRect = TileMath.getTileRect(mTile, 21.0F);

        for (MapTile subTile: surveyController.getTilesForSurvey(chosen)) {
            // Rect.contains counts left and top but excludes right and bottom. For a rect of (8,
            // 4, 12, 8), the tile (11, 7) is inside but (12, 7) is not.
            if (tileRect.contains(subTile.getTileX(), subTile.getTileY())) {
                mSubTiles.add(subTile);
            }
        }

        activeTile.applySurvey(chosen, mTile, mSubTiles);
        activeTile = null;
    }

    private void clearViews() {
        if (activeTile == null) {
            removeAllViews();
        } else {
            // The index only advances past the active tile. After removeViewAt, the next child
            // moves down into slot i, so incrementing there would skip it.
            for (int i = 0; i < getChildCount(); ) {
                TileOverlayView overlayView = (TileOverlayView) getChildAt(i);
                if (overlayView == activeTile) {
                    i++;
                    continue;
                }

                removeViewAt(i);
            }
        }
    }

    private void refreshButtons() {
        if (googleMap == null || surveyController == null) return;
        // Nothing is built while the camera moves or before a survey is selected. onTilesReady and
        // onSurveySelected call back in later to build then.
        if (surveyController.getSelectedSurvey() == null || surveyController.isCameraMoving()) return;

        Projection projection = googleMap.getProjection();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The zoom is truncated, so 18.7 builds buttons for zoom-18 tiles.
        int overlayZoom = (int) surveyController.getZoom();
        Rect tilesBounds = surveyController.getVisibleRect(overlayZoom);

        // Unless the survey popup is open for it, the active button is dropped before the async
        // build, so when showButtons calls clearViews all children are replaced.
        if (!popup.isShowing()) {
            activeTile = null;
        }
        // The projection and inflater are captured on the main thread before the build switches to
        // io. Results come back on the main thread to showButtons, and any exception, including
        // those from buildButtons, is passed to ErrorLogger.
        disposables.add(Observable.fromCallable(() -> buildButtons(overlayZoom, tilesBounds, inflater,
                projection))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showButtons, ErrorLogger::log));
    }

    @Override
    public void onTileSelected(TileOverlayView button, MapTile mapTile) {
        // The list is cleared before the new tile's surveys arrive, then onTileDismissed is called
        // to position and show the popup for this button.
        adapter.clearItems();
        activeTile = button;
        button.setPreviewActivated(true);
        List<CaptureRecord> mSurveys = surveyController.getSurveysForTile(mapTile);
        adapter.setItems(mSurveys);
        onTileDismissed();
    }

    @Override
    public void onTilesReady() {
        refreshButtons();
    }

    /**
     * Positions the popup at the active button's tile_anchor on screen and shows it. It returns
     * without doing anything when no tile is active.
     */
    @Override
    public void onTileDismissed() {
        if (activeTile == null) return;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        int[] location = new int[2];
        int width = getMeasuredWidth();

        View imageView = activeTile.findViewById(R.id.tile_anchor);
        imageView.getLocationOnScreen(location);
        float left = location[0];
        float top = location[1];
        // The arrow's start margin begins at 10% of the popup width. If the popup would reach past
        // the container's right edge, the margin grows by the overflow, capped at 70%. With a
        // popup 300 wide, a container 1080 wide and left at 900, right is 1200, so the margin is
        // min(30 + 120, 210) = 150.
        float extra = popup.getWidth() * 0.1f;
        float right = left + popup.getWidth();

        if (right > width) {
            extra = Math.min(extra + Math.abs(width - right), popup.getWidth() * 0.7f);
        }

        View contentView = popup.getContentView();
        View popupContent = contentView.findViewById(R.id.popup_arrow);
        RelativeLayout.LayoutParams popupLP = (RelativeLayout.LayoutParams) popupContent.getLayoutParams();
        RelativeLayout.LayoutParams recyclerLP = (RelativeLayout.LayoutParams) popup.getContentView()
                .findViewById(R.id.survey_list).getLayoutParams();

        // The anchor's top inside this container, minus the popup height; a positive value means
        // the popup fits above the tile.
        float popTop = Math.round((activeTile.getY() + imageView.getY()) - popup.getHeight());

        // Show the popup above the tile when it fits, otherwise below it with the arrow flipped
        if (popTop > 0) {
            popupLP.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            popupLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            recyclerLP.removeRule(RelativeLayout.BELOW);
            recyclerLP.addRule(RelativeLayout.ABOVE, R.id.popup_arrow);
            popupContent.setScaleY(1f);
            top = Math.round(top - popup.getHeight());
        } else {
            popupLP.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            popupLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            recyclerLP.removeRule(RelativeLayout.ABOVE);
            recyclerLP.addRule(RelativeLayout.BELOW, R.id.popup_arrow);
            // A scaleY of −1 mirrors the arrow so it points up at the tile from below.
            popupContent.setScaleY(-1f);
            top = Math.round(top + imageView.getMeasuredHeight());
        }

        popupLP.setMarginStart(Math.round(extra));
        popupContent.setLayoutParams(popupLP);

        // Gravity 0 uses left and top as the popup's top-left position.
        popup.showAtLocation(this, 0, (int) left, (int) top);
    }

    public void setListener(ButtonsListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the adapter's default formatter, which shows a two-digit month and a two-digit year
     * separated by a slash.
     */
    public void setDateFormatter(DateFormatter<Calendar, String> formatter) {
        adapter.dateFormatter = formatter;
    }

    @Override
    public void onPreviewHidden() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onMapAttached(GoogleMap map) {
        this.googleMap = map;
    }

    @Override
    public void onSurveySelected(CaptureRecord survey) {
        refreshButtons();
    }

    private void setupRecycler() {
        adapter = new ButtonsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    static class ButtonsAdapter extends
            BaseItemAdapter<CaptureRecord, ButtonsAdapter.SurveyViewHolder> {

        private DateFormatter<Calendar, String> dateFormatter = c -> formatDate(c);

        private NearMapButtonsContainer container;

        ButtonsAdapter(NearMapButtonsContainer container) {
            this.container = container;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_survey_date;
        }

        @Override
        public SurveyViewHolder createViewHolder(@NonNull View view) {
            return new SurveyViewHolder(view, this);
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull SurveyViewHolder viewHolder, int position) {
            CaptureRecord survey = getItem(position);
            viewHolder.bind(survey);
        }

        @Override
        public void setItems(List<CaptureRecord> surveys) {
            // Sorts the caller's list in place, newest capture first, with null records or null
            // dates pushed to the end.
            Collections.sort(surveys, (s1, s2) -> compareSurveys(s1, s2));
            super.setItems(surveys);
        }

        static class SurveyViewHolder extends RecyclerView.ViewHolder {

            private ButtonsAdapter adapter;
            private NearMapButtonsContainer container;
            private CheckBox checkBox;
            private TextView title;

            SurveyViewHolder(@androidx.annotation.NonNull View itemView, ButtonsAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                this.container = adapter.container;
                checkBox = itemView.findViewById(R.id.survey_check);
                title = itemView.findViewById(R.id.survey_date);
                itemView.setOnClickListener(this::onItemClick);
                checkBox.setOnClickListener(this::onCheckClick);
            }

            private void onItemClick(View v) {
                select();
            }

            private void onCheckClick(View v) {
                select();
            }

            private void bind(CaptureRecord survey) {
                // Only the survey already chosen on the active button shows as checked, and its
                // title is marked selected.
                boolean selected = survey != null && container.activeTile != null &&
                        survey.equals(container.activeTile.getChosenSurvey());
                checkBox.setChecked(selected);

                if (survey != null && adapter.dateFormatter != null) {
                    String date = adapter.dateFormatter.apply(survey.getCaptureDate());
                    title.setText(date);
                }

                title.setSelected(selected);
            }

            void select() {
                CaptureRecord mItem = adapter.getItem(getAdapterPosition());
                adapter.container.confirmSurvey(mItem);
            }
        }

        /**
         * Nulls are tested before dates are compared. Comparing s2 against s1 reverses the order,
         * so later captures come first.
         */
        private static int compareSurveys(CaptureRecord s1, CaptureRecord s2) {
            if (s1 == null || s1.getCaptureDate() == null) return 1;
            if (s2 == null || s2.getCaptureDate() == null) return -1;
            return Long.compare(s2.getCaptureDate().getTimeInMillis(),
                    s1.getCaptureDate().getTimeInMillis());
        }

        private static String formatDate(Calendar date) {
            return String.format(Locale.ENGLISH, "%1$tm/%1$ty", date);
        }
    }

    /**
     * Groups the tile keys of ready buttons by the id of each button's chosen survey. Only each
     * button's own key is recorded, not its sub-tiles, and a fresh MapTile is built for each. The
     * controller's overlay name becomes the group id.
     */
    public SurveyGroup getChosenSurveys() {
        HashMap<String, List<MapTile>> surveys = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            TileOverlayView holder = (TileOverlayView) getChildAt(i);
            if (holder.isTileReady()) {
                CaptureRecord survey = holder.getChosenSurvey();
                MapTile mapTile = holder.getTileKey();
                List<MapTile> mTiles = surveys.get(survey.getId());

                if (mTiles == null) {
                    mTiles = new ArrayList<>();
                    surveys.put(survey.getId(), mTiles);
                }

                mTiles.add(MapTile.create(mapTile.getTileX(), mapTile.getTileY(),
                        mapTile.getZoom()));
            }
        }

        SurveyGroup mapping = new SurveyGroup();
        mapping.setSurveys(surveys);
        mapping.setGroupId(surveyController.getOverlayName());

        return mapping;
    }

    /**
     * A ready button counts its sub-tiles, or 1 when it has none. For example, one ready button
     * with 4 sub-tiles plus one with none gives 5.
     */
    public int getChosenTilesCount() {
        int tilesCount = 0;

        for (int i = 0; i < getChildCount(); i++) {
            TileOverlayView tile = (TileOverlayView) getChildAt(i);
            if (tile.isTileReady()) {
                if (tile.getSubTiles().isEmpty()) {
                    tilesCount++;
                } else {
                    tilesCount += tile.getSubTiles().size();
                }
            }
        }

        return tilesCount;
    }

    public boolean hasChosen() {
        for (int i = 0; i < getChildCount(); i++) {
            TileOverlayView overlay = (TileOverlayView) getChildAt(i);
            if (overlay.isTileReady()) {
                return true;
            }
        }

        return false;
    }

    /**
     * With no children, the loop never runs and this returns true.
     */
    public boolean allChosen() {
        for (int i = 0; i < getChildCount(); i++) {
            TileOverlayView overlay = (TileOverlayView) getChildAt(i);
            if (!overlay.isTileReady()) {
                return false;
            }
        }

        return true;
    }

    /**
     * While the popup is open, any touch on the container closes it, deactivates the active button
     * and is consumed, so the buttons underneath do not react to it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popup.isShowing()) {
            if (activeTile != null) {
                activeTile.setPreviewActivated(false);
                activeTile = null;
            }
            popup.dismiss();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void clearPendingSelection() {
        this.pendingSelection = null;
    }

    /**
     * Removes all buttons and disposes pending builds so that stale results cannot be added later.
     */
    @Override
    public void onStart() {
        removeAllViews();
        disposables.clear();
    }

    @Override
    public void onStop() {

    }

    /**
     * Registers this container as the controller's callback. Until this is called, refreshButtons
     * returns without building anything.
     */
    public void setNearMapManager(NearmapSurveyController surveyController) {
        this.surveyController = surveyController;
        surveyController.setCallback(this);
    }

    @Override
    public void onReset() {
        activeTile = null;
        if (popup.isShowing()) {
            popup.dismiss();
        }
        removeAllViews();
        // With no map, refreshButtons and showButtons do nothing until onMapAttached supplies one
        // again.
        googleMap = null;
    }

    /** Whether a survey was chosen for some tile (= {@link #hasChosen()}). */
    public boolean isSurveySelected() {
        return hasChosen();
    }

    /** Whether the chosen surveys hold tiles to show (some tile is chosen). */
    public boolean getSelection() {
        return getChosenTilesCount() > 0;
    }

    /** Shows the tile buttons again (= {@link #show()}). */
    public void showButtons() {
        show();
    }

    /** Hides the tile buttons and the popup (= {@link #hide()}). */
    public void hideButtons() {
        hide();
    }

    /** The surveys the popup offers for the active tile, newest first. */
    public void setSurveys(List<CaptureRecord> surveys) {
        adapter.setItems(surveys != null ? new ArrayList<>(surveys) : new ArrayList<>());
    }

    /** Forgets the chosen surveys and removes the buttons (= {@link #onReset()}). */
    public void reset() {
        // The pending choice is dropped before the views are cleared.
        clearPendingSelection();
        onReset();
    }

    /** Clears the survey chosen but not yet shown. */
    public void clearSelection() {
        clearPendingSelection();
    }

    /** Rebuilds the buttons so chosen tiles show their state. */
    public void refreshChosen() {
        if (!hidden) {
            refreshButtons();
        }
    }

    /** Whether the buttons are on screen. */
    public boolean isNearMapExpanded() {
        return !hidden && getChildCount() > 0;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Children left GONE by hide are not made visible directly; the rebuild replaces them.
     */
    public void show() {
        hidden = false;
        refreshButtons();
    }

    public void hide() {
        hidden = true;
        if (popup.isShowing()) {
            popup.dismiss();
        }

        // Hidden buttons stay attached, so getChosenSurveys, hasChosen and the counts still see
        // them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(GONE);
        }
    }

    /**
     * Returns an empty list at zoom 21, because a zoom-21 tile has no zoom-21 tiles inside it.
     */
    private List<MapTile> filterSubTiles(MapTile tile, List<MapTile> allTiles, float zoom) {

        List<MapTile> subTiles = new ArrayList<>();

        if (zoom != 21.0F) {
            Rect bounds = TileMath.getTileRect(tile, 21.0F);
            for (MapTile subTile: allTiles) {
                if (bounds.contains(subTile.getTileX(), subTile.getTileY())) {
                    subTiles.add(subTile);
                }
            }
        }

        return subTiles;
    }

    private List<MapTile> collectTiles(int zoom, Rect tilesBounds, CaptureRecord survey) {
        List<MapTile> visibleTiles = new ArrayList<>();

        // The visible rect is widened by one tile. x runs inclusively from left − 1 to right + 1,
        // while y runs from top − 1 up to and including bottom. For bounds (10, 20, 12, 22), that
        // means x from 9 to 13 and y from 19 to 22.
        for (int x = tilesBounds.left - 1; x <= tilesBounds.right + 1; x++) {
            for (int y = tilesBounds.top - 1; y < tilesBounds.bottom + 1; y++) {
                MapTile mapTile = MapTile.create(x, y, zoom);

                if (surveyController.hasTileAvailable(mapTile)) {
                    // The generic key is swapped for the controller's key for this survey, and
                    // that swapped key is what the button shows.
                    mapTile = surveyController.findTileKey(mapTile, survey);
                    visibleTiles.add(mapTile);
                }
            }
        }

        return visibleTiles;
    }

    /**
     * True only when survey is the pending one and the pending list holds the tile itself, or
     * every one of its sub-tiles when it has any.
     */
    private boolean isSelected(MapTile mapTile, List<MapTile> subTiles, CaptureRecord survey) {
        boolean selected = pendingSelection != null && survey.equals(pendingSelection.first);
        if (selected) {
            if (subTiles == null || subTiles.isEmpty()) {
                return pendingSelection.second.contains(mapTile);
            } else {
                for (MapTile subTile: subTiles) {
                    if (!pendingSelection.second.contains(subTile)) {
                        return false;
                    }
                }
            }
        }

        return selected;
    }

    private TileOverlayView createHolder(LayoutInflater inflater, MapTile mapTile,
                                         List<MapTile> subTiles, CaptureRecord survey,
                                         Projection projection) {

        TileOverlayView tileView = new TileOverlayView(getContext(), inflater);
        tileView.showTileFor(mapTile, subTiles, survey, surveyController, surveyController.getTileLoader());
        placeHolder(tileView, projection);
        tileView.setCallback(this);
        // Previews are allowed only while the controller reports its surveys are not ready yet.
        tileView.setCanShowPreview(!surveyController.isSurveysReady());
        tileView.setGoogleMap(googleMap);
        // The cached tile is loaded when the tile was already picked for the pending survey, or
        // when surveys are ready and the view reports all its tiles loaded.
        if (isSelected(mapTile, subTiles, survey) ||
                surveyController.isSurveysReady() && tileView.allTilesLoaded()) {
            tileView.loadTileFromCache();
        }
        return tileView;
    }

    /** Same as {@link ButtonsListener}. */
    public interface Listener extends ButtonsListener {
        /** A survey was picked in the survey chooser to be shown on the tiles. */
        default void onSurveyPreviewed(CaptureRecord survey) {
        }
    }

    /**
     * onSurveyChosen fires after each pick on a button, and onButtonsShown after each batch of
     * buttons is added.
     */
    public interface ButtonsListener {
        void onSurveyChosen(CaptureRecord survey);
        void onButtonsShown();
    }
}
