package cloudfiles;

/**
 * A screen that hosts the cloud files chooser and can turn it off.
 */
public interface CloudChooserHost {
    /** True while the host does not let the user open the cloud files chooser. */
    boolean isCloudChooserDisabled();
}
