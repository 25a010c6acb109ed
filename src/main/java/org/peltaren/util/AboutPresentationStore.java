/*
 * Persists the about screen's media as two serialized objects, a list of video strings and a list
 * of ImageRecord values, each in its own file in the "PresentationImages" folder of
 * CustomerFileStore. saveAboutMedia writes both files, the two loaders read them back one at a
 * time, and deleteAboutFiles removes both.
 */
package org.peltaren.util;

import java.util.List;

import org.peltaren.core.model.ImageRecord;
import org.peltaren.core.util.CustomerFileStore;

public class AboutPresentationStore {
    private static final String ABOUT_VIDEOS_FILE = "about_videos.dat";
    private static final String ABOUT_IMAGES_FILE = "about_images.dat";

    public static void deleteAboutFiles() {
        CustomerFileStore.deleteFileAt(CustomerFileStore.getTargetFileByName(-1, -1L, "PresentationImages", ABOUT_VIDEOS_FILE).getPath());
        CustomerFileStore.deleteFileAt(CustomerFileStore.getTargetFileByName(-1, -1L, "PresentationImages", ABOUT_IMAGES_FILE).getPath());
    }

    /**
     * The result is an unchecked cast of whatever object the file holds.
     */
    public static List<ImageRecord> loadAboutImages() {
        return (List<ImageRecord>) CustomerFileStore.readObjectFromTargetFile(-1, -1, "PresentationImages", ABOUT_IMAGES_FILE);
    }

    public static List<String> loadAboutVideos() {
        return (List<String>) CustomerFileStore.readObjectFromTargetFile(-1, -1, "PresentationImages", ABOUT_VIDEOS_FILE);
    }


    public static void saveAboutMedia(List<String> videos, List<ImageRecord> images) {
        CustomerFileStore.saveObjectToFile(-1, -1L, "PresentationImages", ABOUT_VIDEOS_FILE, videos);
        CustomerFileStore.saveObjectToFile(-1, -1L, "PresentationImages", ABOUT_IMAGES_FILE, images);
    }
}
