/*
 * Holds the photo state for one customer id and runs the provider work for it. Deletes, link and
 * unlink, reorders and neighbour lookups all go through one single-thread executor, so they run
 * one at a time in the order they were queued. Their results reach observers through LiveData
 * posted from that thread. Every provider call uses currentId, which stays -1 until selectPhoto
 * sets it. The loading flag is raised on the caller's thread before a task is queued and lowered
 * from the worker once the provider call returns.
 */
package org.peltaren.phone.ui.photos.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;

import com.lordaria.utils.AndroidUtils;

import io.reactivex.Observable;
import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.PropertyPhoto;

public class PhotosViewModel extends ViewModel {

    /**
     * Customer id passed to every provider call; it stays -1 until selectPhoto changes it.
     */
    private int currentId = -1;

    private ExecutorService executor;

    private PhotoProvider photoProvider;

    private MutableLiveData<Boolean> loading;
    private MutableLiveData<PropertyPhoto> previousPhoto;
    private MutableLiveData<PropertyPhoto> nextPhoto;

    public PhotosViewModel() {
        // There is only one worker thread, so a neighbour reload queued from inside a link or
        // unlink task runs only after that task has finished.
        executor = Executors.newSingleThreadExecutor();
        photoProvider = new PhotoProvider(AndroidUtils.getContext());
        loading = new MutableLiveData<>();
        previousPhoto = new MutableLiveData<>();
        nextPhoto = new MutableLiveData<>();
    }

    /**
     * Builds an unsaved photo from a picked file. The local path and name come from the node, the
     * customer is currentId and the date is the current time.
     */
    private PropertyPhoto createPhoto(final FileNode fileNode) {

        final PropertyPhoto photo = new PropertyPhoto();

        photo.setLocalImg(fileNode.getPath());
        photo.setCustomerId(currentId);
        photo.setName(fileNode.getName());
        photo.setDate(Calendar.getInstance());

        return photo;
    }

    private void deletePhoto(final int id) {
        photoProvider.deletePhoto(id);
    }

    public Observable<List<PropertyPhoto>> importPhotos(final List<FileNode> files) {
        loading.postValue(true);
        return photoProvider.importCloudFiles(files, currentId);
    }

    private void linkPhoto(final int id) {
        photoProvider.resetPhotoForCustomer(currentId, id);
        loadNeighboursAsync();
        // This is posted right after the reload is queued, so loading can already read false
        // before the new neighbour values arrive.
        loading.postValue(false);
    }

    private void loadNeighbours() {
        // previous is the photo currently assigned to the customer; next is the provider's latest
        // photo for that customer.
        final PropertyPhoto previous = photoProvider.getPhotoForCustomer(currentId);
        final PropertyPhoto next = photoProvider.getLatestPhoto(currentId);

        previousPhoto.postValue(previous);
        nextPhoto.postValue(next);
    }

    public boolean isNotNextPhoto(final int id) {
        // Reads the last applied value, so a postValue still pending from the worker is not seen
        // yet. Example: if next has id 7, id 7 gives false and id 8 gives true; with no next photo
        // every id gives true.
        final PropertyPhoto next = nextPhoto.getValue();
        return next == null || next.getId() != id;
    }

    public boolean isNotPreviousPhoto(final int id) {
        final PropertyPhoto previous = previousPhoto.getValue();
        return previous == null || previous.getId() != id;
    }

    public MutableLiveData<PropertyPhoto> getNextPhoto() {
        return nextPhoto;
    }

    public MutableLiveData<PropertyPhoto> getPreviousPhoto() {
        return previousPhoto;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public void deletePhotoAsync(final int id) {
        executor.execute(() -> deletePhoto(id));
    }

    public void linkPhotoAsync(final int id) {
        loading.postValue(true);
        executor.execute(() -> linkPhoto(id));
    }

    public void loadNeighboursAsync() {
        executor.execute(this::loadNeighbours);
    }

    private void unlinkPhoto(final int id) {
        photoProvider.clearCustomerPhotos(currentId, id);
        loadNeighboursAsync();
        loading.postValue(false);
    }

    public void unlinkPhotoAsync(final int id) {
        loading.postValue(true);
        executor.execute(() -> unlinkPhoto(id));
    }

    public void removeObservers(final LifecycleOwner owner) {
        loading.removeObservers(owner);
        previousPhoto.removeObservers(owner);
        nextPhoto.removeObservers(owner);
    }

    public Flowable<List<PropertyPhoto>> observePhotos() {
        return photoProvider.observePhotos(currentId);
    }

    /**
     * Changes the id used by all later provider calls, then queues a neighbour reload for the new
     * customer behind any tasks already waiting.
     */
    public void selectPhoto(final int id) {
        currentId = id;

        observePhotos();
        loadNeighboursAsync();
    }

    private void updatePhotos(final List<PropertyPhoto> photos) {
        photoProvider.reorderPhotos(photos);
    }

    public void updatePhotosAsync(final List<PropertyPhoto> models) {
        executor.execute(() -> updatePhotos(models));
    }

    @Override
    protected void onCleared() {
        // setValue is used rather than postValue because onCleared runs on the main thread; both
        // neighbours are cleared before the provider is closed.
        previousPhoto.setValue(null);
        nextPhoto.setValue(null);
        photoProvider.close();

        super.onCleared();
    }
}
