/*
 * Loads one section photo by the id in its arguments, copies the image file to a marked path
 * beside it and gives that path to the editor view. Saving asks the editor to write its result.
 * The editor's callback then points the photo record at the marked path, stores it and pops the
 * back stack. loadPhoto sets both photo and markedPath, so it must run before saving, and with no
 * photo a save just goes back.
 */
package org.peltaren.phone.ui.inspection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.InspectionStepView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.ui.view.editor.PhotoEditorView;
import org.peltaren.phone.util.BundleArgs;

/**
 * Marks up one photo of an inspection section. The editor works on a copy of the photo; saving
 * writes the marked copy and makes it the section's photo.
 */
public class InspectionPhotoEditFragment extends Fragment {

    private static final String KEY_PHOTO_ID = "key_section_photo_id";
    private static final String MARKED_SUFFIX = "_marked";

    InspectionStepView stepView;
    PhotoEditorView photoEditorView;
    ProgressView progressView;

    private Unbinder unbinder;
    private SectionPhoto photo;
    private String markedPath;

    public static InspectionPhotoEditFragment newInstance(long photoId, long inspectionId) {
        Bundle args = new Bundle();
        args.putLong(KEY_PHOTO_ID, photoId);
        BundleArgs.putInspectionId(args, inspectionId);
        InspectionPhotoEditFragment fragment = new InspectionPhotoEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The path of the marked copy of a photo: beside it, with "_marked" before its extension. */
    static String markedCopyPath(String imagePath) {
        // An already marked path is reused as it is, so editing a marked photo again writes to the
        // same file instead of adding a second suffix: a/b_marked.jpg stays a/b_marked.jpg.
        if (imagePath.contains(MARKED_SUFFIX + ".")) {
            return imagePath;
        }
        // A dot counts as an extension only if it comes after the last separator. /x/photo.jpg
        // gives /x/photo_marked.jpg, while /x.dir/photo has its dot at 2 and its last slash at 6,
        // so it gives /x.dir/photo_marked.
        int dot = imagePath.lastIndexOf('.');
        return dot > imagePath.lastIndexOf(File.separatorChar)
                ? imagePath.substring(0, dot) + MARKED_SUFFIX + imagePath.substring(dot)
                : imagePath + MARKED_SUFFIX;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection_photo_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        stepView.setStep(3);
        progressView.setVisibility(View.GONE);
        loadPhoto();
        return view;
    }

    private void loadPhoto() {
        // With no arguments, or no id in them, the id is -1, which is passed to getSectionPhoto
        // like any other id.
        long photoId = getArguments() != null ? getArguments().getLong(KEY_PHOTO_ID, -1L) : -1L;
        InspectionProvider provider = new InspectionProvider(requireContext());
        photo = provider.getSectionPhoto(photoId);
        provider.close();
        // With no photo or no image path, the editor is given no image.
        if (photo == null || photo.getImagePath() == null) {
            return;
        }
        markedPath = markedCopyPath(photo.getImagePath());
        // The copy is made only when the marked path differs from the source. REPLACE_EXISTING
        // overwrites a marked copy left by an earlier edit with the current source image.
        if (!markedPath.equals(photo.getImagePath())) {
            try {
                Files.copy(new File(photo.getImagePath()).toPath(), new File(markedPath).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // If the copy fails, the editor works on the source path itself, and saving then
                // stores that same path.
                markedPath = photo.getImagePath();
            }
        }
        photoEditorView.setImagePath(markedPath);
    }

    void onBackClicked() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    void onSaveClicked() {
        if (photo == null) {
            onBackClicked();
            return;
        }
        // The progress view stays up until the editor calls back. The record is updated only in
        // that callback, once the editor reports that it has saved its result.
        progressView.setVisibility(View.VISIBLE);
        progressView.showIndeterminate();
        photoEditorView.saveResult(this::onMarkedCopySaved);
    }

    private void onMarkedCopySaved() {
        photo.setImagePath(markedPath);
        InspectionProvider provider = new InspectionProvider(requireContext());
        provider.updateSectionPhoto(photo);
        provider.close();
        // This checks whether the view fields were cleared before the callback arrived.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        onBackClicked();
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if onCreateView never ran for this instance.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
