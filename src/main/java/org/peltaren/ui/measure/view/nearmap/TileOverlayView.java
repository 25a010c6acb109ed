/*
 * Draws a badge over a Google map for one map tile and the survey chosen for it, and puts that
 * survey's imagery on the map through a NearMapTileOverlay. showTileFor sets up the tile, its
 * sub-tiles and a fresh overlay session, then refreshes the badge. applySurvey fetches the image
 * through the TileLoader into previewTarget, and onTileBitmap attaches it to the map. Tapping the
 * root or badge runs startTileLoad, which fills the session from the cache on an IO thread, then
 * on the main thread marks the tile purchased and reports the survey through TileOverlayCallback.
 * Detaching clears the session, map, loader and pending work.
 */
package org.peltaren.ui.measure.view.nearmap;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.Toasts;
import com.google.android.gms.maps.GoogleMap;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.CaptureRecord;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.ui.measure.utils.nearmap.NearMapTileOverlay;
import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController;
import org.peltaren.ui.measure.utils.nearmap.TileLoader;

public class TileOverlayView extends ConstraintLayout {
	/**
	 * Time between attaching a new image while the view is hidden and showing the view again.
	 */
	private static final int ANIMATION_DELAY_MS = 1000;
	private static final String DATE_FORMAT = "%1$tm/%1$ty";
	/**
	 * Count text shown when every tile is purchased; otherwise the missing count is shown with a
	 * minus sign, as in -3.
	 */
	private static final String ZERO_TEXT = "0";

	private CaptureRecord chosenSurvey;
	private GoogleMap googleMap;
	private NearMapTileOverlay tileSession;
	private MapTile tileKey;
	private NearmapSurveyController tileManager;
	private TileLoader tileCache;
	private TileOverlayCallback callback;
	/**
	 * Holds the background load started by startTileLoad, so detaching can dispose it before
	 * onTilePrepared runs.
	 */
	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	/**
	 * Read both before asking the controller and again when its answer arrives.
	 */
	private boolean canShowPreview = true;
	/**
	 * Screen point that onMeasure centres the view on; null leaves the position alone.
	 */
	private Point center;

	/**
	 * Sub-tiles of tileKey. When the list is empty, the key tile stands alone and is counted by
	 * itself.
	 */
	private List<MapTile> subTiles = new ArrayList<>();
	private View contentView;
	private ViewGroup badgeContainer;
	private TextView dateLabel;
	private ProgressBar loadingIndicator;
	private ProgressBar progressView;
	private TextView countText;
	private ViewGroup previewContainer;

	private Target previewTarget = new Target() {
		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			// A failed load reaches onTileBitmap as null, which shows an error toast.
			onTileBitmap(null);
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			onTileBitmap(bitmap);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolder) {
		}
	};

	/**
	 * With no sub-tiles, the key tile counts as the one missing tile; refresh calls this only when
	 * tiles are not all purchased. Four sub-tiles with one purchased give 3.
	 */
	private int countMissingTiles() {
		if (subTiles.isEmpty()) {
			return 1;
		}
		int count = 0;
		for (MapTile tile : subTiles) {
			if (!tile.isPurchased()) {
				count++;
			}
		}
		return count;
	}

	public TileOverlayView(Context context) {
		super(context);
	}

	public TileOverlayView(Context context, LayoutInflater inflater) {
		this(context, inflater, null);
	}

	public TileOverlayView(Context context, LayoutInflater inflater, AttributeSet attrs) {
		this(context, inflater, attrs, 0);
	}

	public TileOverlayView(Context context, LayoutInflater inflater, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout(inflater);
	}

	private void bindViews() {
		countText = findViewById(AppResources.Id.tile_missing_count);
		badgeContainer = findViewById(AppResources.Id.tile_badge);
		previewContainer = findViewById(AppResources.Id.tile_preview);
		dateLabel = findViewById(AppResources.Id.tile_survey_date);
		loadingIndicator = findViewById(AppResources.Id.tile_loading);
		contentView = findViewById(AppResources.Id.tile_content);
		progressView = findViewById(AppResources.Id.tile_count_progress);
		setOnClickListener(this::onRootClick);
		badgeContainer.setOnClickListener(this::onMapClick);
		contentView.setOnClickListener(this::onLowerClick);
		previewContainer.setOnClickListener(this::onPreviewClick);
	}

	private void inflateLayout(LayoutInflater inflater) {
		inflater.inflate(AppResources.Layout.view_tile_overlay, this, true);
		bindViews();
	}

	private void onRootClick(View view) {
		startTileLoad();
	}

	private void onMapClick(View view) {
		startTileLoad();
	}

	private void onLowerClick(View view) {
		notifyTileSelected();
	}

	private void onPreviewClick(View view) {
		notifyTileSelected();
	}

	private void showTile() {
		// Runs after the delay, so it returns early if detaching has cleared the map or session in
		// the meantime.
		if (googleMap == null || tileSession == null) {
			return;
		}
		// Reattaching keeps the loaded image on the overlay once the delay after the bitmap load
		// has passed.
		tileSession.attachToMap(googleMap);
		setVisibility(VISIBLE);
	}

	/**
	 * Runs on the IO scheduler; the returned value only carries the signal on to onTilePrepared.
	 */
	private Boolean prepareTile() throws Exception {
		loadTileFromCache();
		return Boolean.TRUE;
	}

	private void onTilePrepared(Boolean result) throws Exception {
		// The tile is marked purchased and attached before listeners hear about the survey.
		finishTile();
		callback.onPreviewHidden();
		callback.onSurveySelected(this, chosenSurvey);
	}

	/**
	 * Callback from the controller; canShowPreview is read again because it may have changed since
	 * the check began.
	 */
	private void updatePreviewVisibility(Boolean shouldShow) throws Exception {
		if (previewContainer != null) {
			previewContainer.setVisibility(canShowPreview && shouldShow ? VISIBLE : GONE);
		}
	}

	/**
	 * Loading ends on any result. On success the view is hidden while the image goes onto the map,
	 * and showTile reveals it again after ANIMATION_DELAY_MS.
	 */
	private void onTileBitmap(Bitmap bitmap) {
		setLoading(false);
		if (bitmap == null) {
			Toasts.show(AppResources.StringIds.tile_load_error);
			return;
		}
		if (googleMap == null) {
			return;
		}
		if (callback != null) {
			callback.onPreviewHidden();
		}
		previewContainer.setActivated(false);
		setVisibility(View.GONE);
		tileSession.setImage(bitmap);
		tileSession.attachToMap(googleMap);
		postDelayed(() -> showTile(), ANIMATION_DELAY_MS);
	}

	private void checkAvailability() {
		if (tileManager == null || !canShowPreview) {
			previewContainer.setVisibility(GONE);
			return;
		}
		tileManager.checkTileAvailable(tileKey, subTiles, this::updatePreviewVisibility);
	}

	/**
	 * Needs tileKey to be set, because allTilesLoaded reads it when there are no sub-tiles;
	 * showTileFor sets it before calling here.
	 */
	private void refresh() {
		boolean isReady = allTilesLoaded();

		if (chosenSurvey != null && chosenSurvey.getCaptureDate() != null) {
			dateLabel.setText(String.format(DATE_FORMAT, chosenSurvey.getCaptureDate()));
		} else {
			dateLabel.setText(null);
		}
		countText.setText(isReady ? ZERO_TEXT : "-" + countMissingTiles());
		countText.setSelected(isReady);
		badgeContainer.setActivated(isReady);
		dateLabel.setActivated(isReady);

		checkAvailability();
	}

	private void setLoading(boolean loading) {
		loadingIndicator.setVisibility(loading ? VISIBLE : GONE);
		contentView.setVisibility(loading ? GONE : VISIBLE);
	}

	/**
	 * Puts progressView in place of the count text while a tile load runs.
	 */
	private void showError() {
		progressView.setVisibility(VISIBLE);
		countText.setVisibility(GONE);
	}

	public boolean isTileReady() {
		return tileSession != null && tileSession.hasImage();
	}

	/**
	 * With no sub-tiles the result is the key tile's own purchased flag; otherwise every sub-tile
	 * must be purchased.
	 */
	public boolean allTilesLoaded() {
		if (subTiles.isEmpty()) {
			return tileKey.isPurchased();
		}
		boolean allLoaded = true;
		for (MapTile tile : subTiles) {
			if (!tile.isPurchased()) {
				allLoaded = false;
				break;
			}
		}
		return allLoaded;
	}

	void loadTileFromCache() {
		// Does nothing without a session or once the session has an image, so a repeated load
		// never replaces it.
		if (tileSession == null || tileSession.hasImage()) {
			return;
		}
		Bitmap bitmap = tileCache != null ? tileCache.getTile(tileKey, subTiles, chosenSurvey) : null;
		if (bitmap != null && tileSession != null) {
			tileSession.setImage(bitmap);
		}
	}

	void notifyTileSelected() {
		if (callback != null) {
			callback.onTileSelected(this, tileKey);
		}
	}

	void startTileLoad() {
		showError();
		// An error in the background step is logged, and onTilePrepared then does not run.
		disposables.add(Observable.fromCallable(this::prepareTile)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onTilePrepared, ErrorLogger::log));
	}

	public void showTileFor(MapTile mapTile, List<MapTile> neighbors, CaptureRecord towerInfo, NearmapSurveyController manager, TileLoader cache) {
		// The previous session is cleared before it is replaced, so each call starts with an empty
		// overlay; sub-tiles are replaced, not merged.
		if (tileSession != null) {
			tileSession.clear();
		}
		chosenSurvey = towerInfo;
		tileCache = cache;
		tileManager = manager;
		tileKey = mapTile;
		tileSession = new NearMapTileOverlay(mapTile);
		subTiles.clear();
		if (neighbors != null && !neighbors.isEmpty()) {
			subTiles.addAll(neighbors);
		}
		refresh();
	}

	void showTileWithSurvey(CaptureRecord tower, MapTile key, List<MapTile> neighbors) {
		// Needs a session from an earlier showTileFor call and keeps that call's controller and
		// loader; the fetched bitmap arrives through previewTarget.
		if (tileSession == null || key == null || tower == null) {
			return;
		}
		chosenSurvey = tower;
		tileKey = key;
		showTileFor(key, neighbors, tower, tileManager, tileCache);
		setLoading(true);
		tileCache.createRequest(getContext(), key, neighbors, tower).into(previewTarget);
	}

	/** Shows the survey's image of this button's tile (or its sub-tiles) on the map. */
	public void applySurvey(CaptureRecord survey, MapTile mapTile, List<MapTile> neighbors) {
		showTileWithSurvey(survey, mapTile, neighbors);
	}

	public void setPreviewActivated(boolean activated) {
		previewContainer.setActivated(activated);
	}

	void finishTile() {
		setVisibility(GONE);
		// Marking the key tile purchased makes allTilesLoaded true when there are no sub-tiles.
		tileKey.setPurchased(true);
		tileSession.attachToMap(googleMap);
	}

	public CaptureRecord getChosenSurvey() {
		return chosenSurvey;
	}

	/**
	 * Returns the live list, which showTileFor clears and refills.
	 */
	public List<MapTile> getSubTiles() {
		return subTiles;
	}

	public MapTile getTileKey() {
		return tileKey;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (tileSession != null) {
			tileSession.clear();
			tileSession = null;
		}
		if (tileCache != null) {
			tileCache = null;
		}
		googleMap = null;
		// Clearing the disposables stops a pending load from reaching onTilePrepared after the
		// view leaves the window.
		disposables.clear();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is re-centred on every measure because its size can change. A centre of (500,
		// 300) with a 200 by 100 view puts its top-left corner at (400, 250).
		if (center == null) {
			return;
		}
		// keep the view centred on the given point
		setX(center.x - getMeasuredWidth() / 2f);
		setY(center.y - getMeasuredHeight() / 2f);
	}

	public void setCallback(TileOverlayCallback buttonsCallback) {
		callback = buttonsCallback;
	}

	public void setCanShowPreview(boolean canShow) {
		canShowPreview = canShow;
	}

	public void setCenter(final Point point) {
		center = point;
	}

	public void setGoogleMap(GoogleMap map) {
		googleMap = map;
	}

	/**
	 * onTileSelected comes from taps on the content or preview area, and onSurveySelected comes
	 * after a tap-started load completes.
	 */
	public interface TileOverlayCallback {
		void onPreviewHidden();

		void onSurveySelected(TileOverlayView tileOverlayView, CaptureRecord capture);

		void onTileSelected(TileOverlayView tileOverlayView, MapTile tile);

		void onTileDismissed();
	}
}
