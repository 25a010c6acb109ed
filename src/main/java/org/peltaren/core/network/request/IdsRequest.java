/*
 * Request body holding a list of integer ids, which Gson serializes under the "ids" key.
 */
package org.peltaren.core.network.request;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class IdsRequest {

    @SerializedName("ids")
    List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

}
