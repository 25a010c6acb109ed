/*
 * Display options for one numbered block: Gson reads and writes the block number and a settings
 * string. The five visibility flags are transient, so Gson ignores them. Each visibility setter
 * regenerates the settings string from all five flags.
 */
package org.peltaren.core.model;

public class DisplaySettings {
    @com.google.gson.annotations.SerializedName("block")
    private int block;
    @com.google.gson.annotations.SerializedName("settings")
    private String settings;

    /**
     * Being transient keeps these flags out of Gson output. They start false and are never parsed
     * from settings.
     */
    private transient boolean estimateVisible = false, aPriceVisible = false, matOrderVisible = false, invoiceVisible = false, workOrderVisible = false;

    // Encodes the visibility flags as a string of '1'/'0' characters
    private void encodeFlags() {
        // Builds a five-character string in a fixed order: estimate, get-a-price, material order,
        // invoice, work order. For example, only estimate and work order visible gives "10001".
        settings = "";
        settings += ((estimateVisible) ? "1" : "0");
        settings += ((aPriceVisible) ? "1" : "0");
        settings += ((matOrderVisible) ? "1" : "0");
        settings += ((invoiceVisible) ? "1" : "0");
        settings += ((workOrderVisible) ? "1" : "0");
    }

    public int getBlock() {
        return block;
    }

    public String getSettings() {
        return settings;
    }

    public void setEstimateVisible(boolean estimateVisible) {
        this.estimateVisible = estimateVisible;
        encodeFlags();
    }

    public void setGetAPriceVisible(boolean getAPriceVisible) {
        aPriceVisible = getAPriceVisible;
        encodeFlags();
    }

    public void setInvoiceVisible(boolean invoiceVisible) {
        this.invoiceVisible = invoiceVisible;
        encodeFlags();
    }

    public void setMatOrderVisible(boolean matOrderVisible) {
        this.matOrderVisible = matOrderVisible;
        encodeFlags();
    }

    public void setBlock(int settingType) {
        this.block = settingType;
    }

    /**
     * Stores the raw string without touching the flags, so the next visibility setter replaces it
     * with a string built only from the in-memory flags.
     */
    public void setSettings(String settings) {
        this.settings = settings;
    }

    public void setWorkOrderVisible(boolean workOrderVisible) {
        this.workOrderVisible = workOrderVisible;
        encodeFlags();
    }
}
