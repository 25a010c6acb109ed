package org.peltaren.core.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the file upload to the S3 URL (ApiService.uploadFile): not wrapped in DataResponse, it
 * carries the code and message itself and the detection result.
 */
public class DetectionResponse extends ApiError {

    /**
     * Kept as a raw JsonElement, so callers decide its shape. It is null when the answer has no
     * "result".
     */
    @SerializedName("result")
    private JsonElement result;

    public JsonElement getResult() {
        return result;
    }

    public void setResult(JsonElement result) {
        this.result = result;
    }
}
