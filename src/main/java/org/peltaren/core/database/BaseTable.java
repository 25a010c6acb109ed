/*
 * Base for Room entities that also describe a table for DatabaseProvider. Each subclass names its
 * table, and its content URIs and MIME types are built from that name under the provider
 * authority.
 */
package org.peltaren.core.database;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.room.Ignore;

@androidx.room.Entity
public abstract class BaseTable {

    @Ignore
    private final transient String itemUriPrefix;
    @Ignore
    public final transient Uri baseUri;

    public BaseTable() {
        itemUriPrefix = "content://" + DatabaseProvider.AUTHORITY + "/" + getTableName() + "/";
        baseUri = Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/" + getTableName());
    }

    public boolean isPersistent() {
        return false;
    }

    // when true, changes are also reported on DatabaseProvider.COMPLEX_DATA_URI
    public boolean alsoNotifiesRoot() {
        return false;
    }

    public abstract String getTableName();

    public String getItemMimeType() {
        return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + getTableName();
    }

    public String getDirMimeType() {
        return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + getTableName() + "s";
    }

    public Uri getBaseUri() {
        return baseUri;
    }

    public Uri getItemUri(int id) {
        return Uri.parse(itemUriPrefix + id);
    }

    public Uri getItemUri(long id) {
        return Uri.parse(itemUriPrefix + id);
    }

    public String getSelectFrom() {
        return getTableName();
    }


    public String getIdSelectionPrefix() {
        return "_id = ";
    }

}
