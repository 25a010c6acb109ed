/*
 * Request body holding a string-to-string map under the JSON key files.
 */
package org.peltaren.core.model;

import java.util.HashMap;

import com.google.gson.annotations.SerializedName;

public class OrderFilesRequest {

    @SerializedName("files")
    private HashMap<String, String> files;

    /**
     * files is always null at this point, so each new instance starts with an empty map.
     */
    public OrderFilesRequest() {
        files = files != null ? files : new HashMap<>();
    }

    public HashMap<String, String> getFiles() {
        return files;
    }

    public void setFiles(HashMap<String, String> value) {
        this.files = value;
    }
}
