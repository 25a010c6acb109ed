/*
 * Gson-mapped root holding a platform string, a settings object, a list of templates and a marker
 * string that has no accessor and starts as YES.
 */
package app.model.estimate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TemplateConfig {
    @SerializedName("platform")
    private String platform;

    @SerializedName("settings")
    private Settings2 settings;

    @SerializedName("templates")
    private List<Template> templates = new ArrayList<>();

    @SerializedName("generalMarker")
    private String generalMarker = "YES";

    public String getPlatform() {
        return platform;
    }

    public Settings2 getSettings() {
        // Creates and stores a new Settings2 on first access when none was set or read, so the
        // caller always gets a non-null object and changes made to it persist in this config.
        if (settings == null) {
            settings = new Settings2();
        }
        return settings;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    public void setSettings(final Settings2 settings) {
        this.settings = settings;
    }

    public void setTemplates(final List<Template> templates) {
        this.templates = templates;
    }
}
