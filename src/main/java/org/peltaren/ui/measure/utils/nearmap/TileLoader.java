/*
 * Resolves survey map tiles through three layers: an in-memory LRU of up to 10 bitmaps, tile files
 * under a per-company folder, and a download or a composite built from finer sub-tiles. setUser
 * must run before getTile or createRequest so that the company folder and the access-time cache
 * exist. startSession must run before any download that needs a survey lookup, because it supplies
 * the map position and the session id. Failures and saved tiles are reported through the optional
 * TileCallback, and every getTile records when the tile file was last used.
 */
package org.peltaren.ui.measure.utils.nearmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.StorageUtils;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.images.PreviewRequestHandler;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.peltaren.core.model.CaptureRecord;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.NearmapState;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.measure.model.MapTile;
import org.peltaren.ui.measure.utils.FileBackedLruCache;

public class TileLoader {
    // tiles are stored in a Tiles/[companyId] folder.
    private static final String TILES_DIR_NAME = "Tiles";
    /**
     * Relative path surveyId/zoom/tileX under the company folder, and the file is named after
     * tileY. For example, survey s1, zoom 18, x 5, y 7 gives s1/18/5/7.tile.
     */
    private static final String TILE_PATH_FORMAT = "%1$s/%2$s/%3$s";
    private static final String TILE_FILE_FORMAT = "%1$s.tile";
    private static final String ACCESS_FILE_NAME = "access.dat";
    /**
     * Holds at most 10 bitmaps, because the default LruCache size measure counts each entry as
     * one.
     */
    private LruCache<TileKey, Bitmap> memoryCache = new LruCache<>(10);
    /**
     * Capacity given to a new access-time cache when none could be loaded from disk.
     */
    private static final int CACHE_SIZE = 100;
    private File userTileDir;
    private File tilesRoot;
    private String sessionId;
    private LatLng mapPosition;
    private FileBackedLruCache accessTimes;
    private TileCallback callback;

    protected interface TileCallback {
        void onError(DataResponse<NearmapState> response);
        void onStorageUnavailable();
        void onTileSaved(TileKey tileKey);
    }

    /**
     * Identifies one tile in both the memory cache and on disk. equals and hashCode cover all five
     * fields, so the same coordinates with a different survey or URL are separate entries.
     */
    static class TileKey {
        int zoom;
        int tileX;
        int tileY;
        String surveyId;
        String tileUrl;

        TileKey(int zoom, int tileX, int tileY, String surveyId, String tileUrl) {
            this.tileUrl = tileUrl;
            this.surveyId = surveyId;
            this.zoom = zoom;
            this.tileX = tileX;
            this.tileY = tileY;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TileKey tileKey = (TileKey) o;
            return zoom == tileKey.zoom &&
                tileX == tileKey.tileX &&
                tileY == tileKey.tileY &&
                Objects.equals(surveyId, tileKey.surveyId) &&
                Objects.equals(tileUrl, tileKey.tileUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hash(zoom, tileX, tileY, surveyId, tileUrl);
        }
    }

    /**
     * tilesRoot stays null when external storage is unavailable, and the callback, if given, is
     * told at once.
     */
    TileLoader(TileCallback dupe) {
        this.callback = dupe;
        if (StorageUtils.isExternalStorageAvailable()) {
            tilesRoot = new File(AndroidUtils.getAppContext().getExternalFilesDir(null),
                "Tiles");
        } else if (dupe != null) {
            dupe.onStorageUnavailable();
        }
    }

    public static void clearTileCache() {
        // A throwaway instance with no callback is built only to resolve the shared tiles root.
        CustomerFileStore.clearFolder(new TileLoader(null).tilesRoot);
    }

    private void downloadTile(TileKey tileKey,
                              Calendar captureDate,
                              File tileFile) {
        //at this point, we've already checked to make sure there was no file at tileFile.
        //so there shouldn't be any reason to check again.
        String url = tileKey.tileUrl;
        // A tile without a stored URL first asks the API for the survey at this position, using
        // the session id and map position set by startSession, to get the image URL.
        if (TextUtils.isEmpty(url)) {
           DataResponse<NearmapState> nearmap =
                ApiService2.fetchSurveysAt(tileKey.zoom,
                    tileKey.tileX, tileKey.tileY,
                    tileKey.surveyId,
                    sessionId,
                    mapPosition.latitude,
                    mapPosition.longitude,
                    captureDate);
           // An API error is passed on unchanged, and nothing is downloaded or written.
           if (nearmap.hasError()) {
                if (callback != null) {
                    callback.onError(nearmap);
                }
                return;
            } else {
                url = nearmap.getData().getTileImageUrl();
            }
        }
        Bitmap tile = null;
        try {
            // Picasso's get() loads synchronously, so this must run off the main thread. Any
            // failure is logged and leaves tile null.
            tile =
                Picasso
                    .with(AndroidUtils.getAppContext())
                    .load(url)
                    .get();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        if (tile != null) {
            CustomerFileStore.saveBitmapToPath(tileFile.getPath(), tile);
            if (callback != null) {
                callback.onTileSaved(tileKey);
            }
        } else {
            // A failed image load is reported with a new response whose error code is -1.
            if (callback != null) {
                DataResponse<NearmapState> response = new DataResponse<>();
                response.setErrorCode(-1);
                callback.onError(response);
            }
        }
    }

    private void loadOrDownload(TileKey key, List<MapTile> subTiles, CaptureRecord survey, File tileFile) {
        // With no sub-tiles the tile is fetched directly. Otherwise it is assembled from the
        // sub-tiles, each of which goes through getTile and is cached under its own key.
        if (subTiles == null || subTiles.isEmpty()) {
            downloadTile(key, survey.getCaptureDate(), tileFile);
        } else {
            saveComposite(subTiles, survey, tileFile);
        }
    }

    @SuppressLint("CheckResult")
    private void saveComposite(List<MapTile> subTiles, CaptureRecord survey, File tileFile) {
        // composeTiles blocks until the sub-tiles are drawn, while loadSubTile runs for each
        // sub-tile on io threads in parallel.
        Bitmap composite = TileMath.composeTiles(subTiles, tile -> loadSubTile(survey, tile));
        CustomerFileStore.saveBitmapToPath(tileFile.getPath(), composite);
    }

    private File tileFile(TileKey key) {
        String path = String.format(TILE_PATH_FORMAT, key.surveyId, key.zoom, key.tileX);
        File tileDir = new File(userTileDir, path);
        // Creates the surveyId/zoom/tileX folders on each call so the file can be written later
        // without further checks.
        tileDir.mkdirs();
        path = String.format(TILE_FILE_FORMAT, key.tileY);
        return new File(tileDir, path);
    }

    private Bitmap loadSubTile(CaptureRecord survey, MapTile key) throws Exception {
        // Passing null sub-tiles makes each sub-tile download directly instead of being composed
        // again.
        return getTile(key, null, survey);
    }

    String getSessionId() {
        return sessionId;
    }

    public RequestCreator createRequest(Context context,
                                        MapTile key,
                                        List<MapTile> subTiles,
                                        CaptureRecord survey) {
        // Built the same way as in getTile, so a file that getTile wrote is found here.
        TileKey tKey = new TileKey(key.getZoom(), key.getTileX(), key.getTileY(), survey.getId(), key.getS3Url());
        File tileFile = tileFile(tKey);
        // A file already on disk is served from disk. Otherwise Picasso loads either the API tile
        // URL or, for composed tiles, a preview URL built from the sub-tiles; this method writes
        // nothing to the tile folder.
        if (tileFile.exists()) {
            return Picasso
                .with(context)
                .load(tileFile);
        } else {
            String tileUrl = subTiles == null || subTiles.isEmpty() ?
                ApiService2.getTileUrl(tKey.zoom, tKey.tileX, tKey.tileY, tKey.surveyId) :
                PreviewRequestHandler.Companion.urlForTiles(subTiles, survey);
            return Picasso
                .with(context)
                .load(tileUrl);
        }
    }

    public Bitmap getTile(MapTile mapTileKey,
                          List<MapTile> subTiles,
                          CaptureRecord survey) {
       TileKey tKey = new TileKey(mapTileKey.getZoom(),
            mapTileKey.getTileX(),
            mapTileKey.getTileY(),
            survey.getId(),
            mapTileKey.getS3Url());

        // Lookup order is memory, then disk, then download or composition. Only a file that
        // decodes reaches the memory cache.
        Bitmap result = memoryCache.get(tKey);
        File tileFile = tileFile(tKey);
        if (result == null) {
            if (!tileFile.exists()) {
                loadOrDownload(tKey, subTiles, survey, tileFile);
            }
            //LRU style eviction . A map of filenames mapped to the time they were
            //last used.
            if (tileFile.exists()) {
                result = BitmapFactory.decodeFile(tileFile.getPath());
                if (result != null) {
                    memoryCache.put(tKey, result);
                } else {
                    // An undecodable file is removed so the next call fetches the tile again
                    // instead of rereading the same file.
                    tileFile.delete();
                }
            }
        }

        // Recorded on every call, including memory hits and calls that produced no bitmap.
        accessTimes.put(tileFile.getPath(), System.currentTimeMillis());
        return result;
    }

    void setUser(User user) {
        Company company = user != null ?
            user.getCompany() :
            null;

        if (user != null && company != null) {
            // Tiles are kept per company id, but access.dat sits in the shared root and is shared
            // by every company.
            userTileDir = new File(tilesRoot, String.valueOf(company.getId()));
            userTileDir.mkdirs();
            File accessDbFile = new File(tilesRoot, ACCESS_FILE_NAME);
            if (accessDbFile.exists()) {
                String json = CustomerFileStore.readTextFile(accessDbFile.getPath());
                try {
                    // A missing or unreadable access file leaves accessTimes as it was; a new
                    // cache of CACHE_SIZE is created only if there is none yet.
                    accessTimes = ApiService2.fromJson(json, FileBackedLruCache.class);
                } catch (Exception ex) {
                    // unreadable file, a fresh cache is created below
                }
            }

            if (accessTimes == null) {
                accessTimes = new FileBackedLruCache(CACHE_SIZE, accessDbFile);
            }
        }
    }

    void startSession(LatLng position) {
        this.mapPosition = position;
        // Each session gets a new random id, which is sent along with survey lookups.
        sessionId = UUID.randomUUID().toString();
    }
}
