/*
 * Works out which aerial surveys cover which map tiles and keeps a Google Map tile overlay in step
 * with that. On a camera move, the survey list under the camera target is fetched, then
 * availability is requested for a padded grid of ZOOM_LEVEL tiles around the viewport. Loading a
 * saved tile-set file fills pendingTiles instead; while it is non-empty, viewport refreshes stop
 * and surveys and requests are limited to the saved tiles. Network and file work runs on the io
 * scheduler, and results reach the shared maps and the listener and callback on the main thread.
 * onMapReady must attach a map before any viewport work, and reset drops it again.
 */
package org.peltaren.ui.measure.utils.nearmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.peltaren.core.R;
import org.peltaren.core.model.ApiError;
import org.peltaren.core.model.CompanyInfo;
import org.peltaren.core.model.SurveyList;
import org.peltaren.core.model.CaptureRecord;
import org.peltaren.core.model.SurveyGroup;
import org.peltaren.core.model.NearmapState;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.util.ResponseErrorHandler;

import io.reactivex.functions.Consumer;

/**
 * As TileLoader's callback, it forwards loader errors and storage failures to the listener and
 * turns saved tiles into a delayed quota refresh.
 */
public class NearmapSurveyController implements TileLoader.TileCallback
{
    /**
     * The overlay's tile provider: setMapVisibility passes it the display state, and
     * updateTileOverlay installs it in a new TileOverlay.
     */
    private final GridTileProvider overlayController;
    private final TileLoader tileLoader;

    private SurveyControllerListener listener;
    private SurveyControllerCallback callback;
    /**
     * Holds every load and availability request; reset and destroy clear it, which disposes work
     * still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept apart from disposables so onTileSaved can cancel only its own delayed request; reset
     * leaves it running.
     */
    private CompositeDisposable tileDisposables = new CompositeDisposable();

    private CaptureRecord selectedSurvey;
    private List<CaptureRecord> surveys = new ArrayList<>();
    /**
     * Survey id to the tiles the availability response returned for it; these MapTile objects
     * carry the available and purchased flags that findTileKey hands out.
     */
    private HashMap<String, List<MapTile>> tileSurveys = new HashMap<>();
    /**
     * Tile to the surveys covering it; rebuilt for visibleTiles by rebuildAvailability and
     * extended by computeSurveysForTiles and selectSurvey.
     */
    private HashMap<MapTile, List<CaptureRecord>> tileAvailability = new HashMap<>();

    private static final int RETRY_LIMIT = 2;

    /**
     * Tile range at ZOOM_LEVEL last requested, right and bottom inclusive; it is empty at first
     * and after reset, so the next shouldRefreshTiles check returns true.
     */
    private Rect visibleRect = new Rect();
    /**
     * Tiles of the last request; request maps may hold this very list as their value for every
     * survey.
     */
    private List<MapTile> visibleTiles = new ArrayList<>();
    /**
     * While non-empty, the tile set is fixed: shouldRefreshTiles is false, setSelectedSurvey
     * prunes instead of selecting and checkTileAvailable answers false.
     */
    private HashMap<String, List<MapTile>> pendingTiles = new HashMap<>(); // tiles created on load file, before actual tiles

    private GoogleMap googleMap;
    private TileOverlay tileOverlay;
    private CameraPosition cameraPosition;

    /**
     * Set by onMapReady and cleared by reset; onCameraMoveEnded refreshes tiles only while it is
     * set.
     */
    private boolean mapReady = false;
    /**
     * Set only by markSurveysReady and never cleared here; until then chooseDefaultSurvey picks
     * nothing from tileSurveys.
     */
    private boolean surveysReady;
    /**
     * True between onCameraMoveStarted and onCameraMoveEnded; updateTileOverlay does nothing
     * meanwhile, so no overlay is drawn during a move.
     */
    private boolean cameraMoving;
    private boolean adjusting;
    private boolean capturing;

    /**
     * Zoom at which the survey list is fetched, tiles are requested and viewport rectangles are
     * measured.
     */
    public static final int ZOOM_LEVEL = 21;
    public static final int TILE_MODE_SINGLE = 1;
    public static final int TILE_MODE_MULTI = 2;
    public static final int MAX_SURVEYS = 10;

    public NearmapSurveyController(Context context)
    {
        // Passing this makes loader errors and saves come back through onError,
        // onStorageUnavailable and onTileSaved.
        tileLoader = new TileLoader(this);
        overlayController = new GridTileProvider(context);
    }

    /**
     * Empties visibleTiles after the early return, so a viewport that is still covered keeps the
     * current tile list. A new list replaces it, as a pending request may still hold the old one.
     */
    private void refreshVisibleTiles()
    {
        // Needed because getVisibleRect reads the map's projection and the grid is centred on the
        // stored camera.
        if (googleMap == null || cameraPosition == null)
        {
            return;
        }

        // Checked again because this runs after the survey list arrives; if file tiles are now
        // pending or the padded rectangle already covers the view, nothing is requested.
        if (!shouldRefreshTiles())
        {
            return;
        }

        visibleTiles = new ArrayList<>();
        // Must run before collectVisibleTiles, which builds the grid from visibleRect.
        updateVisibleRect();
        // The tile grid is built on the main thread, which owns surveys and visibleTiles. The
        // availability request is then started from the main thread.
        disposables.add(Observable
                .fromCallable(this::collectVisibleTiles)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::fetchSurveyAvailability, ErrorLogger::log));
    }


    /**
     * Moves the camera to the zoom of the first tile of the first non-empty pending list when the
     * integer parts differ: camera 18.6 and tile zoom 20 compare 18 with 20, so the camera moves
     * to 20; camera 18.6 and tile 18 leave it. Only that one tile is examined. Needs
     * cameraPosition set, as setCameraAndLoad does before the file load.
     */
    private void updateZoomLevel()
    {
        if (pendingTiles == null || pendingTiles.isEmpty())
        {
            return;
        }

        for (List<MapTile> tiles : pendingTiles.values())
        {
            if (tiles != null && !tiles.isEmpty())
            {
                MapTile tile = tiles.get(0);

                float zoom = tile.getZoom();
                int oldZoom = (int) cameraPosition.zoom;
                int newZoom = (int) zoom;

                if (oldZoom != newZoom)
                {
                    // Only the zoom changes; target, bearing and tilt are kept, and the stored
                    // position is updated even when no map is attached.
                    cameraPosition = CameraPosition.builder()
                            .target(cameraPosition.target)
                            .bearing(cameraPosition.bearing)
                            .zoom(zoom)
                            .tilt(cameraPosition.tilt)
                            .build();

                    if (googleMap != null)
                    {
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }

                break;
            }
        }
    }

    /**
     * Used for file tiles when the camera is not at ZOOM_LEVEL: the sub-tile grid is assembled on
     * the io scheduler and the request is sent from the main thread.
     */
    private void loadTiles()
    {
        disposables.add(Observable
                .fromCallable(this::collectSubTiles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::fetchSurveyAvailability, ErrorLogger::log));
    }

    /**
     * Used for file tiles when the camera is already at ZOOM_LEVEL; the request is built on the
     * main thread.
     */
    private void loadTilesZoomed()
    {
        disposables.add(Observable
                .fromCallable(this::collectSurveyTiles)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::fetchSurveyAvailability, ErrorLogger::log));
    }

    /**
     * Replaces surveys with the list for the ZOOM_LEVEL tile under the camera target, then
     * notifies and runs onLoaded. surveys is emptied at once, before any response. onLoaded runs
     * only when the request completes, so a request that throws is logged and the next stage never
     * starts.
     */
    private void loadSurveysThen(final Runnable onLoaded)
    {
        if (cameraPosition == null)
        {
            return;
        }

        MapTile tile = TileMath.latLngToTile(cameraPosition.target, ZOOM_LEVEL);

        surveys.clear();
        disposables.add(Observable
                .fromCallable(() -> fetchTileData(tile))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTileData,
                        ErrorLogger::log,
                        () -> finishLoad(onLoaded)));
    }

    /**
     * Non-numeric text gives 0 and is logged; e.g. "x12" yields 0, so a malformed saved field
     * becomes coordinate or zoom 0 rather than skipping the record.
     */
    private int parseIntSafely(String value)
    {
        try
        {
            return Integer.parseInt(value);
        } catch (NumberFormatException e)
        {
            ErrorLogger.log(e);
        }
        return 0;
    }

    /**
     * Pending file tiles take precedence and selection goes through pruneSurveys. Otherwise, once
     * markSurveysReady has run, the first key of tileSurveys in HashMap order is matched by id
     * against surveys; if no record matches, the selection stays as it was.
     */
    private void chooseDefaultSurvey()
    {
        if (pendingTiles != null && !pendingTiles.isEmpty())
        {
            pruneSurveys();
            return;
        }

        if (!surveysReady || tileSurveys == null || tileSurveys.isEmpty())
        {
            return;
        }

        String id = tileSurveys.keySet().iterator().next();
        for (CaptureRecord record : surveys)
        {
            if (record.getId().equals(id))
            {
                selectedSurvey = record;
                break;
            }
        }
    }


    /**
     * Grows the viewport tile rectangle by two tiles per side so small pans stay inside
     * visibleRect; e.g. viewport x 100..102, y 50..51 becomes x 98..104, y 48..53, a grid of 7 by
     * 6 tiles.
     */
    private void updateVisibleRect()
    {
        Rect rect = getVisibleRect(ZOOM_LEVEL);

        // pad the visible area by a margin of tiles
        int left = rect.left - 2;
        int top = rect.top - 2;
        int right = rect.right + 2;
        int bottom = rect.bottom + 2;

        visibleRect.left = left;
        visibleRect.top = top;
        visibleRect.right = right;
        visibleRect.bottom = bottom;
    }

    /**
     * Reads a JSON array of strings; a null path gives an empty list, and so does content that
     * fails to parse, with the error logged.
     */
    public static List<String> readStringListFile(String path)
    {
        ArrayList<String> emptyList = new ArrayList<>();
        if (path == null) return emptyList;

        String json = CustomerFileStore.readTextFile(path);

        List<String> list;
        try
        {
            list = ApiService2.fromJson(json, emptyList.getClass());
        } catch (Exception e)
        {
            ErrorLogger.log(e);
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Sends the survey-to-tiles map; handleAvailability reads the response data as a SurveyGroup.
     */
    private static DataResponse fetchAvailability(SurveyGroup request) throws Exception
    {
        return ApiService2.createSurvey(request);
    }

    /**
     * An error or missing data is reported and the listener asked to refresh. A success that
     * arrives after the map is gone is dropped.
     */
    private void handleAvailability(DataResponse response)
    {
        if (response.isError() || response.getData() == null)
        {
            ResponseErrorHandler.handleResponseError(response, "Clearoof");
            if (listener != null)
                listener.onRefreshNeeded();
            return;
        }

        if (googleMap != null)
        {
            // Taken before rebuildAvailability refills tileSurveys, so callback.onTilesReady fires
            // only when availability arrives for an empty map.
            boolean availabilityDataEmpty = tileSurveys.isEmpty();
            // Order matters: chooseDefaultSurvey reads the rebuilt tileSurveys keys and
            // copyTileAvailability copies flags from it, and listeners are told last.
            rebuildAvailability(((SurveyGroup) response.getData()).getSurveys());
            chooseDefaultSurvey();
            copyTileAvailability();
            notifyTilesLoaded(availabilityDataEmpty);
        }
    }

    /**
     * The x range includes visibleRect.right and the y range includes bottom. Every survey
     * shares the same tile list instance, which becomes visibleTiles.
     */
    private SurveyGroup collectVisibleTiles() throws Exception
    {
        List<MapTile> tiles = new ArrayList<>();
        // Example: x 98..104 and y 48..53 give 7 × 6 = 42 tiles, built column by column.
        for (int x = visibleRect.left; x <= visibleRect.right; x++)
        {
            for (int y = visibleRect.top; y <= visibleRect.bottom; y++)
            {
                MapTile tile = MapTile.create(x, y, ZOOM_LEVEL);
                tiles.add(tile);
            }
        }
        visibleTiles = tiles;

        HashMap<String, List<MapTile>> tilesMap = new HashMap<>();
        // With no surveys the map stays empty, which fetchSurveyAvailability reports as a
        // no-surveys error instead of sending.
        for (CaptureRecord record : surveys)
        {
            tilesMap.put(record.getId(), tiles);
        }

        SurveyGroup request = new SurveyGroup();
        request.setSurveys(tilesMap);
        return request;
    }

    /**
     * Expands every pending tile into its sub-tiles at ZOOM_LEVEL and appends those not yet
     * present, so overlapping saved tiles are requested once. visibleTiles is not emptied here;
     * applyTiles does that first. Every survey id maps to visibleTiles itself.
     */
    private SurveyGroup collectSubTiles() throws Exception
    {
        // add all sub-tiles of the tiles loaded from file
        for (String id : pendingTiles.keySet())
        {
            List<MapTile> tiles = pendingTiles.get(id);
            if (tiles != null && !tiles.isEmpty())
            {
                for (MapTile initialTile : tiles)
                {
                    List<MapTile> subTiles = TileMath.getSubTiles(initialTile, ZOOM_LEVEL);

                    for (MapTile subTile : subTiles)
                    {
                        if (!visibleTiles.contains(subTile))
                            visibleTiles.add(subTile);
                    }
                }
            }
        }

        HashMap<String, List<MapTile>> tilesMap = new HashMap<>();
        for (CaptureRecord record : surveys)
        {
            tilesMap.put(record.getId(), visibleTiles);
        }

        SurveyGroup request = new SurveyGroup();
        request.setSurveys(tilesMap);
        return request;
    }

    /**
     * Used when already at ZOOM_LEVEL. It creates placeholder records holding only an id for each
     * saved survey not yet loaded and sends pendingTiles itself as the request.
     */
    private SurveyGroup collectSurveyTiles() throws Exception
    {
        for (String id : pendingTiles.keySet())
        {
            // Linear search by id; a survey already in the list keeps its full record.
            boolean known = false;
            for (CaptureRecord existing : surveys)
            {
                if (id.equals(existing.getId()))
                {
                    known = true;
                    break;
                }
            }
            if (!known)
            {
                CaptureRecord record = new CaptureRecord();
                record.setId(id);
                surveys.add(record);
            }

            List<MapTile> tiles = pendingTiles.get(id);

            if (tiles != null && !tiles.isEmpty())
            {
                // Tiles of all ids are appended without removing duplicates, so a tile saved for
                // two surveys appears twice.
                visibleTiles.addAll(tiles);
            }
        }

        SurveyGroup request = new SurveyGroup();
        request.setSurveys(pendingTiles);
        return request;
    }

    /**
     * Requests the surveys at one tile, always at ZOOM_LEVEL.
     */
    private static DataResponse fetchTileData(MapTile tile) throws Exception
    {
        return ApiService2.fetchSurveyTile(ZOOM_LEVEL, tile.getTileX(), tile.getTileY());
    }

    /**
     * Appends to the list loadSurveysThen emptied; a response with no survey list adds nothing.
     */
    private void handleTileData(DataResponse response)
    {
        if (response.isError())
        {
            ResponseErrorHandler.handleResponseError(response, "Clearoof");
            listener.onRefreshNeeded();
        } else
        {
            if (response.getData() != null && ((SurveyList) response.getData()).getSurveys() != null)
            {
                surveys.addAll(((SurveyList) response.getData()).getSurveys());
            }
        }
    }

    private void finishLoad(Runnable onLoaded)
    {
        // Listeners see the new survey list before onLoaded starts the availability stage.
        notifySurveysChanged();

        if (onLoaded != null)
        {
            onLoaded.run();
        }
    }

    /**
     * A survey is listed for the tile only when every sub-tile's entry in tileAvailability
     * contains it; e.g. sub-tiles A:[s1,s2] and B:[s2] give [s2]. The list replaces any entry for
     * the tile, and the result says whether it is non-empty. An empty sub-tile list would match
     * every survey, as allMatch on an empty stream is true; checkTileAvailable passes only
     * non-empty lists.
     */
    private Boolean computeSurveysForTiles(List subTiles, MapTile tile)
    {
        List<CaptureRecord> surveysForTile = new ArrayList<>();

        for (final CaptureRecord survey : surveys)
        {
            final boolean allAvailable = subTiles.stream().allMatch(subTile ->
            {
                List<CaptureRecord> tileSurveys = tileAvailability.get((MapTile) subTile);
                return tileSurveys != null && tileSurveys.contains(survey);
            });
            if (allAvailable)
            {
                surveysForTile.add(survey);
            }
        }

        tileAvailability.put(tile, surveysForTile);
        return !surveysForTile.isEmpty();
    }

    /**
     * Handles the refresh scheduled by onTileSaved: on success tilesRemaining becomes the current
     * user's company aerial imagery amount before the listener is told; an error goes to
     * onDataError.
     */
    private void handleSurveyResponse(DataResponse<NearmapState> response)
    {
        if (response == null)
            return;
        if (response.isError())
        {
            if (listener != null)
            {
                listener.onDataError();
            }
        } else
        {
            CompanyInfo company = ApiService2.getCurrentUser() != null
                    ? ApiService2.getCurrentUser().getCompany()
                    : null;
            if (company != null && response.getData() != null)
            {
                company.setAerialImageryAmount(response.getData().getTilesRemaining());
            }
            if (listener != null)
            {
                listener.onSurveyDataUpdated();
            }
        }
    }

    /**
     * Runs once the survey list for a file load has arrived: surveys without saved tiles are
     * dropped, then the request form is chosen by zoom. The test is exact float equality, so a
     * camera at 20.99 takes the sub-tile path.
     */
    private void refreshAfterLoad()
    {
        pruneSurveys();
        if (cameraPosition != null
                && cameraPosition.zoom == ZOOM_LEVEL)
        {
            loadTilesZoomed();
        } else
        {
            loadTiles();
        }
    }

    /**
     * Parses records written by saveTilesToFile: zoom, x and y, then the survey id, split on
     * underscores. Empty records and those with fewer than four fields are skipped; tiles are
     * grouped by id in file order.
     */
    private HashMap<String, List<MapTile>> loadTileSetFile(String path) throws Exception
    {
        HashMap<String, List<MapTile>> tilesHashMap = new HashMap<>();
        List<String> tilesList = readStringListFile(path);

        if (tilesList == null || tilesList.isEmpty())
        {
            return tilesHashMap;
        }

        for (String tileRecord : tilesList)
        {
            if (TextUtils.isEmpty(tileRecord))
            {
                continue;
            }

            String[] tileParams = tileRecord.split("_");

            if (tileParams.length < 4)
            {
                continue;
            }

            String id = tileParams[3];

            int zoom = parseIntSafely(tileParams[0]);
            int x = parseIntSafely(tileParams[1]);
            int y = parseIntSafely(tileParams[2]);

            MapTile tile = MapTile.create(x, y, zoom);
            List<MapTile> tiles = tilesHashMap.get(id);
            if (tiles == null)
            {
                tiles = new ArrayList<>();
                tilesHashMap.put(id, tiles);
            }
            tiles.add(tile);
        }

        return tilesHashMap;
    }

    /**
     * Writes one record per tile of every survey, as a JSON array, to a new file named by the
     * current time, and returns its path or an empty string when no target file is available.
     * Entries whose tile list is null are skipped.
     */
    private static String saveTilesToFile(SurveyGroup chosenSurveys, int customerId, int measureId) throws Exception
    {
        List<String> tilesToSave = new ArrayList<>();

        for (HashMap.Entry<String, List<MapTile>> tiles : chosenSurveys.getSurveys().entrySet())
        {
            if (tiles.getValue() == null)
            {
                continue;
            }

            String id = tiles.getKey();
            for (MapTile tile : tiles.getValue())
            {
                tilesToSave.add(String.format("%1$s_%2$s_%3$s_%4$s",
                        tile.getZoom(),
                        tile.getTileX(),
                        tile.getTileY(),
                        id));
            }
        }

        String json = ApiService2.toJson(tilesToSave);
        File file = CustomerFileStore.getTargetFile(customerId, measureId, "Measures", String.valueOf(System.currentTimeMillis()));
        if (file != null)
        {
            CustomerFileStore.writeText(file, json);
        }

        return file != null ? file.getPath() : "";
    }

    /**
     * The listener hears every change; onTilesReady is sent only when the flag is set, as after
     * the first availability for an empty map.
     */
    private void notifyTilesLoaded(boolean availabilityDataEmpty)
    {
        if (listener != null)
        {
            listener.onTilesChanged(tileSurveys);
        }
        if (callback != null && availabilityDataEmpty)
        {
            callback.onTilesReady();
        }
    }

    private void notifySurveysChanged()
    {
        if (listener != null)
        {
            listener.onSurveysChanged(surveys);
        }
        if (callback != null)
        {
            callback.onStop();
        }
    }

    /**
     * Starts a file load: emptying visibleTiles and surveys keeps viewport tiles out of the saved
     * set, the camera moves to the saved zoom, and availability is requested only after the survey
     * list arrives.
     */
    private void applyTiles(HashMap<String, List<MapTile>> result)
    {
        visibleTiles.clear();
        surveys.clear();
        pendingTiles.clear();
        pendingTiles.putAll(result);

        updateZoomLevel();

        loadSurveysThen(this::refreshAfterLoad);
    }

    /**
     * Parses on the io scheduler and hands the map to onLoaded on the main thread; a read error is
     * logged and onLoaded is not called.
     */
    private void loadTilesFromFileAsync(String path, Consumer<HashMap<String, List<MapTile>>> onLoaded)
    {
        disposables.add(Observable
                .fromCallable(() -> loadTileSetFile(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded::accept, ErrorLogger::log));
    }

    // copy the available/purchased flags of the loaded tiles to the tiles from file
    private void copyTileAvailability()
    {
        // Tiles are matched with indexOf, so MapTile equality; a pending tile with no equal
        // returned tile, or an id with no returned list, keeps its flags.
        if (pendingTiles == null || pendingTiles.isEmpty())
        {
            return;
        }

        for (String id : pendingTiles.keySet())
        {
            List<MapTile> actualTiles = tileSurveys.get(id);
            List<MapTile> tiles = pendingTiles.get(id);

            if (actualTiles == null || tiles == null)
            {
                continue;
            }

            for (MapTile tile : tiles)
            {
                int index = actualTiles.indexOf(tile);
                if (index < 0 || index >= actualTiles.size())
                {
                    continue;
                }

                MapTile actualTile = actualTiles.get(index);
                tile.setAvailable(actualTile.isAvailable());
                tile.setPurchased(actualTile.isPurchased());
            }
        }
    }

    /**
     * Empty input calls onSaved with "" at once on the calling thread. Otherwise the file is
     * written on the io scheduler and onSaved gets the path on the main thread; a failure is only
     * logged.
     */
    @SuppressLint("CheckResult")
    public static void saveTilesAsync(SurveyGroup chosenSurveys, int customerId, int measureId, Consumer<String> onSaved)
    {
        if (chosenSurveys == null || chosenSurveys.getSurveys() == null || chosenSurveys.getSurveys().isEmpty())
        {
            try
            {
                onSaved.accept("");
            } catch (Exception e)
            {
                ErrorLogger.log(e);
            }
            return;
        }

        Observable
                .fromCallable(() -> saveTilesToFile(chosenSurveys, customerId, measureId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSaved::accept, ErrorLogger::log);

        // a-sync, the callback will be called when tiles are saved
    }

    /**
     * A new overlay replaces the old one so the provider's current state is drawn; skipped during
     * a move, after which onCameraMoveEnded calls it again.
     */
    private void updateTileOverlay()
    {
        if (cameraMoving || googleMap == null) return;
        if (tileOverlay != null)
            tileOverlay.remove();
        tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                .zIndex(0)
                .tileProvider(overlayController));
    }

    /**
     * tileSurveys becomes the response map, then each visible tile lists the surveys whose stored
     * copy of it is available, each survey once. findTileKey returns the tile itself for a survey
     * lacking it, so the visible tile's own flag decides then. A null map empties tileSurveys.
     */
    private void rebuildAvailability(HashMap<String, List<MapTile>> availability)
    {
        tileSurveys.clear();
        tileAvailability.clear();

        if (availability != null)
        {
            tileSurveys.putAll(availability);
        }

        for (MapTile tile : visibleTiles)
        {
            List<CaptureRecord> surveysForTile = new ArrayList<>();
            for (CaptureRecord survey : surveys)
            {
                if (findTileKey(tile, survey).isAvailable())
                {
                    if (!surveysForTile.contains(survey))
                    {
                        surveysForTile.add(survey);
                    }
                }
            }
            tileAvailability.put(tile, surveysForTile);
        }
    }

    //some surveys might not have any of the tiles we have chosen. We can not show tiles from them,
    //so remove those surveys from the list
    private void pruneSurveys()
    {
        if (pendingTiles == null || pendingTiles.isEmpty())
        {
            return;
        }

        // The first kept survey in list order becomes the selection; if none is kept it stays
        // null.
        selectedSurvey = null;
        int i = 0;

        while (i < surveys.size())
        {
            CaptureRecord survey = surveys.get(i);

            if (pendingTiles.containsKey(survey.getId()))
            {
                if (selectedSurvey == null)
                {
                    selectedSurvey = survey;
                }

                i++;
                continue;
            }

            // i stays put after a removal because the next survey moves into this slot.
            surveys.remove(survey);
        }
    }

    /**
     * A non-empty request goes to the server. An empty one, as when no survey was found at the
     * camera target, is reported as error 403 with the no-surveys message and the listener is
     * asked to refresh.
     */
    private void fetchSurveyAvailability(final SurveyGroup availabilityRequest)
    {
        if (availabilityRequest.getSurveys() != null && !availabilityRequest.getSurveys().isEmpty())
        {
            disposables.add(Observable
                    .fromCallable(() -> fetchAvailability(availabilityRequest))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleAvailability, ErrorLogger::log));
            return;
        }

        ApiError error = DataResponse.createError(403);
        error.setMessage(DisplayUtils.getString(R.string.error_no_surveys));
        ResponseErrorHandler.handleResponseError(error, "Clearoof");
        if (listener != null)
        {
            listener.onRefreshNeeded();
        }
    }

    /** Whether Nearmap imagery is in use on the map: the controller is attached to it. */
    public boolean isActive()
    {
        return mapReady;
    }

    /**
     * Capturing: the map is being turned into the image to draw on. While capturing, the tile
     * overlay shows only chosen tiles (when the buttons are expanded) and the camera is not
     * followed.
     */
    public void setCapturing(boolean capturing, boolean expanded)
    {
        // Leaving capture only clears the flag; the overlay state stays as it was.
        this.capturing = capturing;
        if (capturing)
        {
            setMapVisibility(true, expanded);
        }
    }

    public boolean isCapturing()
    {
        return capturing;
    }

    /** Whether the user is choosing tiles and surveys (the buttons are over the map). */
    public boolean isAdjusting()
    {
        return adjusting;
    }

    /** Starts choosing tiles: Nearmap is active and the overlay shows every available tile. */
    public void startAdjust()
    {
        adjusting = true;
        setMapVisibility(true, false);
    }

    /** Ends choosing tiles; the overlay then shows only the chosen tiles. */
    public void stopAdjust()
    {
        adjusting = false;
        setMapVisibility(true, true);
    }

    /** Stops all loading and forgets the map; the controller can't be used afterwards. */
    public void destroy()
    {
        // Disposing both groups stops running requests before the listener, callback and map are
        // nulled.
        disposables.clear();
        tileDisposables.clear();
        clearTileOverlay();
        listener = null;
        callback = null;
        googleMap = null;
        adjusting = false;
        capturing = false;
    }

    public void setListener(SurveyControllerListener listener)
    {
        this.listener = listener;
    }

    public void onCameraMoveStarted()
    {
        cameraMoving = true;
        // The overlay stays off for the whole move; onCameraMoveEnded draws it again.
        clearTileOverlay();
    }

    /**
     * Stores the map's camera and starts a TileLoader session at its target. If the padded
     * rectangle no longer covers the view, surveys and availability are reloaded; otherwise
     * listeners get the current surveys and onTilesReady is sent.
     */
    public void onCameraChanged()
    {
        if (googleMap == null)
        {
            return;
        }
        cameraPosition = googleMap.getCameraPosition();
        tileLoader.startSession(cameraPosition.target);
        if (shouldRefreshTiles())
        {
            loadSurveysThen(this::refreshVisibleTiles);
        } else
        {
            notifySurveysChanged();
            notifyTilesLoaded(true);
        }
    }

    public HashMap<String, List<MapTile>> getTileMap()
    {
        return tileSurveys;
    }

    /**
     * The provider takes the new state first, then a new overlay makes it visible.
     */
    public void setMapVisibility(boolean visible, boolean hasTiles)
    {
        overlayController.setState(visible, hasTiles);
        updateTileOverlay();
    }

    /**
     * Example: pending {a: 3 tiles, b: null} counts 3.
     */
    public int countTiles()
    {
        int count = 0;
        for (String id : pendingTiles.keySet())
        {
            List<MapTile> idTiles = pendingTiles.get(id);
            count += idTiles != null
                    ? idTiles.size()
                    : 0;
        }

        return count;
    }

    public CaptureRecord getSelectedSurvey()
    {
        return selectedSurvey;
    }

    /**
     * Null when the selected survey has no entry in tileSurveys; an empty list when nothing is
     * selected.
     */
    public List<MapTile> getSelectedTiles()
    {
        return getTilesForSurvey(selectedSurvey);
    }

    /**
     * Converts the visible region's far-left and near-right corners to tiles at zoom and orders
     * each axis, so left and top hold the smaller index; e.g. x 102 and 100 give left 100, right
     * 102. Edges are inclusive tile indices. Needs an attached map.
     */
    public Rect getVisibleRect(float zoom)
    {
        VisibleRegion region = googleMap.getProjection().getVisibleRegion();

        MapTile tl = TileMath.latLngToTile(region.farLeft, zoom);
        MapTile br = TileMath.latLngToTile(region.nearRight, zoom);

        int startX = Math.min(tl.getTileX(), br.getTileX());

        int endX = tl.getTileX() == startX
                ? br.getTileX()
                : tl.getTileX();

        int startY = Math.min(tl.getTileY(), br.getTileY());
        int endY = tl.getTileY() == startY
                ? br.getTileY()
                : tl.getTileY();

        return new Rect(startX, startY, endX, endY);
    }

    /**
     * Falls back from the stored camera to the map's camera, then to ZOOM_LEVEL.
     */
    public float getZoom()
    {
        return cameraPosition != null
                ? cameraPosition.zoom
                : googleMap != null
                ? googleMap.getCameraPosition().zoom
                : ZOOM_LEVEL;
    }

    public GoogleMap getGoogleMap()
    {
        return googleMap;
    }

    /**
     * Id of the current TileLoader session, which camera changes and setCameraAndLoad restart.
     */
    public String getOverlayName()
    {
        return tileLoader.getSessionId();
    }

    /**
     * Null for a tile never put into tileAvailability.
     */
    public List<CaptureRecord> getSurveysForTile(MapTile key)
    {
        return tileAvailability.get(key);
    }

    public List<MapTile> getTilesForSurvey(CaptureRecord survey)
    {
        return survey != null
                ? tileSurveys.get(survey.getId())
                : new ArrayList<>();
    }

    /** Whether surveys were found for the current place. */
    public boolean hasSurveys()
    {
        return surveys != null && !surveys.isEmpty();
    }

    public List<CaptureRecord> getSurveys()
    {
        return surveys;
    }

    /**
     * Returns the stored instance equal to tile from the survey's list, so flag changes on it
     * reach tileSurveys; without a list or an equal tile the argument itself comes back. survey
     * must not be null.
     */
    public MapTile findTileKey(MapTile tile, CaptureRecord survey)
    {
        List<MapTile> tiles = tileSurveys.get(survey.getId());

        if (tiles != null)
        {
            int index = tiles.indexOf(tile);
            if (index >= 0 && index < tiles.size())
            {
                tile = tiles.get(index);
            }
        }
        return tile;
    }

    public TileLoader getTileLoader()
    {
        return tileLoader;
    }

    /**
     * Answers through result. With pending file tiles the answer is false. Otherwise a tile
     * already mapped to surveys gives true, one with no sub-tiles false, and else the surveys
     * covering every sub-tile are computed on the main thread and stored for the tile. Exceptions
     * thrown by result are logged.
     */
    public void checkTileAvailable(MapTile tile, List<MapTile> tiles, Consumer<Boolean> result)
    {
        if (pendingTiles == null || pendingTiles.isEmpty())
        {
            List<CaptureRecord> list = tileAvailability.get(tile);
            boolean isAvailable = list != null && !list.isEmpty();

            if (isAvailable)
            {
                try
                {
                    result.accept(true);
                } catch (Exception e)
                {
                    ErrorLogger.log(e);
                }
            } else if (tiles == null || tiles.isEmpty())
            {
                try
                {
                    result.accept(false);
                } catch (Exception e)
                {
                    ErrorLogger.log(e);
                }
            } else
            {
                disposables.add(Observable
                        .fromCallable(() -> computeSurveysForTiles(tiles, tile))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result::accept, ErrorLogger::log));
            }
        } else
        {
            try
            {
                result.accept(false);
            } catch (Exception e)
            {
                ErrorLogger.log(e);
            }
        }
    }

    public void clearTileOverlay()
    {
        if (tileOverlay != null)
            tileOverlay.remove();
    }

    public boolean isSurveysReady()
    {
        return surveysReady;
    }

    public boolean isCameraMoving()
    {
        return cameraMoving;
    }

    public boolean isMapReady()
    {
        return mapReady;
    }

    @Override
    public void onError(DataResponse<NearmapState> data)
    {
        if (listener != null)
        {
            listener.onDataError();
        }
    }

    @Override
    public void onStorageUnavailable()
    {
        if (listener != null)
        {
            listener.onLoadError();
        }
    }

    @Override
    public void onTileSaved(TileLoader.TileKey key)
    {
        // Each save cancels the previous pending request and schedules fetchSurveys two seconds
        // later, so saves less than two seconds apart end in one request after the last.
        tileDisposables.clear();
        tileDisposables.add(Observable
                .fromCallable(ApiService2::fetchSurveys)
                .delaySubscription(2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSurveyResponse, ErrorLogger::log));
    }

    public boolean hasCameraMoved()
    {
        // True when no camera is stored, or when the map's camera differs from it; false without a
        // map once a camera is stored.
        return cameraPosition == null
                || (googleMap != null
                && !cameraPosition.equals(googleMap.getCameraPosition()));
    }

    public boolean shouldRefreshTiles()
    {
        // Example: visibleRect x 98..104 holds a viewport of x 100..102, so no refresh; a viewport
        // of x 103..105 does not fit and triggers one. An empty visibleRect contains nothing, so
        // the first call refreshes. Needs an attached map.
        Rect viewportRect = getVisibleRect(ZOOM_LEVEL);

        // tiles loaded from file are fixed, no other tiles are requested for them
        return (pendingTiles == null || pendingTiles.isEmpty())
                && !visibleRect.contains(viewportRect);
    }

    /**
     * Like onCameraChanged, but also clears cameraMoving, refreshes only once onMapReady has run,
     * and redraws the overlay. When nothing is refreshed the callback is told that no survey is
     * selected.
     */
    public void onCameraMoveEnded()
    {
        cameraMoving = false;

        if (googleMap == null)
        {
            return;
        }

        cameraPosition = googleMap.getCameraPosition();
        tileLoader.startSession(cameraPosition.target);
        if (mapReady &&
                shouldRefreshTiles())
        {
            loadSurveysThen(this::refreshVisibleTiles);
        } else
        {
            callback.onSurveySelected(null);
        }
        updateTileOverlay();
    }

    /**
     * Marks the survey's stored copy of the tile purchased and records the survey as covering the
     * tile before selecting it.
     */
    public void selectSurvey(MapTile tile, CaptureRecord survey)
    {
        MapTile tileToUpdate = findTileKey(tile, survey);
        tileToUpdate.setPurchased(true);

        List<CaptureRecord> surveysForTile = tileAvailability.get(tile);
        if (surveysForTile == null)
        {
            surveysForTile = new ArrayList<>();
            tileAvailability.put(tile, surveysForTile);
        }
        if (!surveysForTile.contains(survey))
        {
            surveysForTile.add(survey);
        }

        setSelectedSurvey(survey);
    }

    public void setCameraAndLoad(LatLng latLng, float zoom, final String path)
    {
        // Only target and zoom are set. pendingTiles is emptied at once so tiles from an earlier
        // file no longer apply while this one loads.
        cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .build();
        tileLoader.startSession(latLng);
        pendingTiles.clear();
        loadTilesFromFileAsync(path, this::applyTiles);
    }

    /**
     * Must come before any viewport work, since getVisibleRect and the overlay use this map.
     */
    public void onMapReady(GoogleMap map)
    {
        mapReady = true;
        googleMap = map;
        tileLoader.setUser(ApiService2.getCurrentUser());
        if (callback != null)
        {
            callback.onMapAttached(map);
        }
        updateTileOverlay();
    }

    public void markSurveysReady()
    {
        surveysReady = true;
    }

    /**
     * With no pending tiles every tile counts. With them, only tiles saved for the selected survey
     * do, and none while no survey is selected.
     */
    public boolean hasTileAvailable(MapTile mapTile)
    {
        boolean result = pendingTiles == null || pendingTiles.isEmpty();

        if (!result && selectedSurvey != null)
        {
            List<MapTile> surveysSpecificTiles = pendingTiles.get(selectedSurvey.getId());
            return surveysSpecificTiles != null && surveysSpecificTiles.contains(mapTile);
        }
        return result;
    }

    /**
     * Empties surveys and availability before reset; pendingTiles is not touched.
     */
    public void clearAll()
    {
        if (callback != null)
        {
            callback.onStart();
        }
        tileSurveys.clear();
        tileAvailability.clear();
        surveys.clear();
        reset();
    }

    /**
     * While file tiles are pending the argument is ignored and pruneSurveys chooses the first
     * survey with saved tiles. Otherwise the callback hears only a change of reference.
     */
    public void setSelectedSurvey(CaptureRecord selected)
    {
        if (pendingTiles != null && !pendingTiles.isEmpty())
        {
            pruneSurveys();
            return;
        }

        if (callback != null && selectedSurvey != selected)
        {
            selectedSurvey = selected;
            callback.onSurveySelected(selected);
        } else
        {
            selectedSurvey = selected;
        }
    }

    /**
     * Afterwards onMapReady must attach a map again. Emptying visibleRect makes the next check
     * request tiles. tileDisposables, the listener and pendingTiles are kept.
     */
    public void reset()
    {
        if (tileOverlay != null)
            tileOverlay.remove();
        if (callback != null)
        {
            callback.onReset();
        }
        if (selectedSurvey != null)
        {
            selectedSurvey = null;
        }
        googleMap = null;
        mapReady = false;
        cameraMoving = false;
        cameraPosition = null;
        disposables.clear();
        visibleRect.setEmpty();
    }

    public void setCallback(SurveyControllerCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Receives data results: the survey list, tile map changes, load and data errors, refresh
     * requests and quota updates.
     */
    public interface SurveyControllerListener
    {

        void onSurveysChanged(List<CaptureRecord> surveys);

        void onLoadError();

        void onRefreshNeeded();

        void onTilesChanged(HashMap<String, List<MapTile>> tiles);

        void onDataError();

        void onSurveyDataUpdated();
    }

    /**
     * Receives loading, map, selection and reset events.
     */
    public interface SurveyControllerCallback
    {
        void onStart();

        void onStop();

        void onMapAttached(GoogleMap googleMap);

        void onSurveySelected(CaptureRecord selectedSurvey);

        void onTilesReady();

        void onReset();
    }
}
