/*
 * Describes a file or folder entry, whether on the device or in a cloud store, with its path,
 * name, MIME type, icon, thumbnail, sharing flag and store id. A node may point to a parent node,
 * so nodes form a chain up to a root whose parent is null. writeToParcel writes twelve values and
 * the Parcel constructor reads them back in the same order; CREATOR calls that constructor when
 * Android rebuilds a node.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The class holds the file information
 *
 * */
public class FileNode implements Parcelable {
    /**
     * folder flag
     * */
    private boolean folder;

    /**
     * file path
     * */
    private String path;

    /**
     * file type
     * */
    private String mimeType;

    /**
     * file name
     * */
    private String name;

    /**
     * file icon
     * */
    private String icon;

    /**
     * file icon resource id
     * */
    private Integer iconResourceId;

    /**
     * file path on the device
     * */
    private String localPath;

    /**
     * file thumbnail
     * */
    private String thumbnail;

    /**
     * shared flag
     * */
    private boolean shared = false;

    /**
     * Null for a top-level node; no constructor here sets it except the Parcel one, so it
     * otherwise comes only from setParent.
     */
    private FileNode parent;

    public FileNode() {
    }

    public String getIcon() {
        return icon;
    }

    public Integer getIconResourceId() {
        return iconResourceId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public FileNode getParent() {
        return parent;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isImage() {
        // A null MIME type yields false; the prefix test is case-sensitive, so "image/png" matches
        // and "Image/png" does not.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isShared() {
        return shared;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconResourceId(Integer iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setParent(FileNode parent) {
        this.parent = parent;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.folder ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
        // writeParcelable calls the parent's own writeToParcel, so every ancestor up to the root
        // is written inside this node; a null parent is written as a null marker and read back as
        // null.
        dest.writeParcelable(this.parent, flags);
        dest.writeString(this.mimeType);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.localPath);
        // writeValue is used instead of writeInt so a null Integer survives the round trip as
        // null.
        dest.writeValue(this.iconResourceId);
        dest.writeString(this.thumbnail);
        dest.writeByte(this.shared ? (byte) 1 : (byte) 0);
        // id and cloudFile go last, after shared; the constructor reads them in the same final
        // positions.
        dest.writeString(this.id);
        dest.writeByte(this.cloudFile ? (byte) 1 : (byte) 0);
    }

    protected FileNode(Parcel in) {
        this.folder = in.readByte() != 0;
        this.path = in.readString();
        // FileNode's class loader lets readParcelable find the parent's class when unparceling.
        this.parent = in.readParcelable(FileNode.class.getClassLoader());
        this.mimeType = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.localPath = in.readString();
        this.iconResourceId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.thumbnail = in.readString();
        // Written bytes are only 0 or 1, so this == 1 test gives the same result as the != 0 tests
        // on the other flags.
        this.shared = in.readByte() == 1;
        this.id = in.readString();
        this.cloudFile = in.readByte() != 0;
    }

    public static final Creator<FileNode> CREATOR = new Creator<FileNode>() {
        @Override
        public FileNode createFromParcel(Parcel source) {
            return new FileNode(source);
        }

        @Override
        public FileNode[] newArray(int size) {
            return new FileNode[size];
        }
    };

    /** Id of the node in its store (cloud file id, Dropbox path, OneDrive item id, gallery id). */
    private String id;

    /** True for a node of a cloud store rather than of this device. */
    private boolean cloudFile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCloudFile() {
        return cloudFile;
    }

    public void setCloudFile(boolean cloudFile) {
        this.cloudFile = cloudFile;
    }
}
