/*
 * Checks PresentationEditAdapter without any RecyclerView. Items come in as a list of image
 * records and a list of video paths. Removals by image id and by path are then checked against
 * both the shown count and the lists the adapter hands back for saving.
 */
package org.peltaren.phone.ui.about;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.ImageRecord;
import org.peltaren.phone.ui.about.adapter.PresentationEditAdapter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The presentation editor's list: videos first, then photos, then the slot that adds more; what is
 * removed from the screen is also gone from the lists that are saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PresentationRulesTest {

    private static ImageRecord image(int id) {
        ImageRecord image = new ImageRecord();
        image.setImageId(id);
        image.setImageUrl("http://127.0.0.1/presentations/" + id + ".jpg");
        return image;
    }

    @Test
    public void removedPhotosAndVideosLeaveTheSavedLists() {
        PresentationEditAdapter adapter = new PresentationEditAdapter();
        ImageRecord first = image(11);
        ImageRecord second = image(12);
        adapter.setItems(new ArrayList<>(Arrays.asList(first, second)),
                new ArrayList<>(Arrays.asList("/videos/a.mp4")));

        // One video, two photos and the add slot: 1 + 2 + 1 = 4.
        assertEquals(4, adapter.getItemCount());
        assertEquals("/videos/a.mp4", adapter.getItem(0));
        assertEquals(first, adapter.getItem(1));

        adapter.removeImageById(11);
        adapter.removeVideoPath("/videos/a.mp4");
        // Id 99 is not in the list, so this removal changes nothing and does not throw.
        adapter.removeImageById(99);

        // One photo plus the add slot; the video row and photo 11 are gone.
        assertEquals(2, adapter.getItemCount());
        assertEquals(second, adapter.getItem(0));
        assertEquals(List.of(second), adapter.getImageItems());
        assertEquals(List.of(), adapter.getVideoPaths());
    }
}
