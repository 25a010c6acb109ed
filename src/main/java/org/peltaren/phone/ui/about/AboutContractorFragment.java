/*
 * In onCreateView the screen binds its views, wires the toolbar and the media list, and draws the
 * company details from the cached user. Each onResume refills the list from the device store, or
 * from the server when the store is empty. The adapter reports a picked item to onItemClick, which
 * sets the large view. The contact handlers build intents from the company record and launch them
 * through startSafely. open replaces the whole content area and adds a back-stack entry.
 */
package org.peltaren.phone.ui.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.images.FileImageRequestHandler;

import org.peltaren.core.model.CompanyInfo;
import org.peltaren.core.model.ImageRecord;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.about.adapter.PresentationImagesAdapter;
import org.peltaren.phone.ui.view.FooterNavigationView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.util.AboutPresentationStore;
import org.peltaren.util.view.ItemCallback;

/**
 * The contractor's presentation: the company's logo, name and about text, its presentation photos
 * and videos (the selected one shown large), and ways to reach the company. The toolbar menu opens
 * the presentation editor; the large photo opens the full-screen view.
 */
public class AboutContractorFragment extends Fragment implements ItemCallback<Object> {

    ConstraintLayout dataRoot;
    CoordinatorLayout snackbarContainer;
    ImageView logoView;
    ImageView currentPhotoView;
    View playVideoView;
    RecyclerView photosList;
    TextView aboutUsView;
    View expandBtn;
    DrawerLayout drawerLayout;
    FooterNavigationView navigationView;
    Toolbar toolbar;
    TextView companyName;

    private Unbinder unbinder;
    /**
     * One adapter serves the fragment for its whole life, so the selected position it keeps is
     * still there when the view is rebuilt.
     */
    private final PresentationImagesAdapter imagesAdapter = new PresentationImagesAdapter();

    /**
     * -1 is the "no customer" value that newInstance(int) checks.
     */
    public static AboutContractorFragment newInstance() {
        return newInstance(-1);
    }

    public static AboutContractorFragment newInstance(int customerId) {
        AboutContractorFragment fragment = new AboutContractorFragment();
        Bundle args = new Bundle();
        // -1 leaves the customer key out of the arguments instead of storing -1.
        if (customerId != -1) {
            BundleArgs.putCustomerId(args, customerId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_contractor, container, false);
        // The views must be bound before the toolbar, the list and the company text below are
        // touched.
        unbinder = ButterKnife.bind(this, view);

        toolbar.inflateMenu(R.menu.menu_about_contractor);
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.mac_edit) {
                open(EditPresentationPhotosFragment.newInstance());
                return true;
            }
            return false;
        });
        // The adapter's selected position is read when the click happens and handed to the
        // full-screen view.
        currentPhotoView.setOnClickListener(v -> open(PresentationFullScreenFragment.newInstance(imagesAdapter.getSelectedPosition())));

        imagesAdapter.setItemListener(this);
        photosList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        photosList.setAdapter(imagesAdapter);

        // Company details are drawn once per view from the cached user, while the media list
        // reloads on every resume.
        showCompany();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here lets media stored while another screen was on top show up when this one
        // returns.
        loadPresentation();
    }

    @Override
    public void onDestroyView() {
        // Unbinding drops the view references while the fragment instance may live on in the back
        // stack.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void showCompany() {
        User user = ApiService2.getCurrentUser();
        // A missing user or company gives empty text instead of an error.
        CompanyInfo company = user != null ? user.getCompany() : null;
        companyName.setText(company != null ? company.getName() : "");
        aboutUsView.setText(company != null ? company.getDescription() : "");
        String logo = user != null ? user.getLogoUrl() : null;
        if (!TextUtils.isEmpty(logo)) {
            // If the logo fails to load, Picasso shows the placeholder. An empty or null URL skips
            // the request and sets the placeholder directly.
            Picasso.with(getActivity()).load(logo).error(R.drawable.ic_image_coming).into(logoView);
        } else {
            logoView.setImageResource(R.drawable.ic_image_coming);
        }
    }

    /**
     * The presentation kept on this device; when there is none, the photos the company put on the
     * server, which are then kept on the device for the full-screen view and the editor.
     */
    private void loadPresentation() {
        List<ImageRecord> images = AboutPresentationStore.loadAboutImages();
        List<String> videos = AboutPresentationStore.loadAboutVideos();
        // The stored lists are shown at once, whether empty or not.
        imagesAdapter.setItems(images, videos);
        // The server fetch runs only when both stored lists are null or empty. For example, one
        // stored video and no photos means no request.
        if ((images == null || images.isEmpty()) && (videos == null || videos.isEmpty())) {
            ApiService2.fetchUserProducts((requestId, response) -> {
                // An error or a null payload stores nothing and leaves the list empty.
                if (!response.hasError() && response.getData() != null) {
                    AboutPresentationStore.saveAboutMedia(new ArrayList<>(), new ArrayList<>(response.getData()));
                    // The answer may come after the view is gone, so the field is read once and
                    // checked. Posting runs the adapter update on the UI thread.
                    RecyclerView list = photosList;
                    if (list != null) {
                        list.post(() -> imagesAdapter.setItems(response.getData(), videos));
                    }
                }
            });
        }
    }

    /**
     * A photo is shown large; a video shows its thumbnail with the play button.
     */
    @Override
    public void onItemClick(Object item) {
        // A click that comes after the views were unbound draws nothing.
        if (currentPhotoView == null) {
            return;
        }
        if (item instanceof ImageRecord) {
            playVideoView.setVisibility(View.GONE);
            ImageRecord image = (ImageRecord) item;
            // A photo with no URL hides the play button but leaves the previous image in place.
            if (!TextUtils.isEmpty(image.getImageUrl())) {
                Picasso.with(getActivity()).load(image.getImageUrl()).error(R.drawable.ic_image_coming).into(currentPhotoView);
            }
        } else if (item instanceof String) {
            playVideoView.setVisibility(View.VISIBLE);
            // A String item is a local video file path, and its thumbnail is requested through
            // FileImageRequestHandler's URI.
            Picasso.with(getActivity()).load(FileImageRequestHandler.makeThumbUri((String) item))
                    .error(R.drawable.ic_image_coming).into(currentPhotoView);
        } else {
            playVideoView.setVisibility(View.GONE);
            currentPhotoView.setImageResource(R.drawable.ic_image_coming);
        }
    }

    void onPlayVideoClick() {
        // Only a video (a String path) is played; a selected photo does nothing.
        Object item = imagesAdapter.getSelectedItem();
        if (item instanceof String) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File((String) item)), "video/*");
            startSafely(intent);
        }
    }

    void onExpandClicked() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    void onPhoneCallClicked() {
        CompanyInfo company = company();
        if (company != null && !TextUtils.isEmpty(company.getTelephone())) {
            // ACTION_DIAL only puts the number into the dialer; the user still places the call.
            startSafely(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + company.getTelephone())));
        }
    }

    void onMailUsClicked() {
        CompanyInfo company = company();
        if (company != null && !TextUtils.isEmpty(company.getEmail())) {
            // SENDTO with a mailto: URI offers only apps that handle mail.
            startSafely(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + company.getEmail())));
        }
    }

    void onDirectionClicked() {
        CompanyInfo company = company();
        if (company != null && !TextUtils.isEmpty(company.getAddress())) {
            // geo:0,0?q= asks a maps app to search for the address text instead of a fixed point.
            // Encoding keeps spaces and commas from breaking the URI.
            startSafely(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(company.getAddress()))));
        }
    }

    void onCompanyLinkClicked(View view) {
        CompanyInfo company = company();
        if (company == null) {
            return;
        }
        String link;
        int id = view.getId();
        // The Twitter, Facebook and Instagram buttons each map to their own link; any other view
        // id falls back to the website.
        if (id == R.id.fac_twitter) {
            link = company.getTwitterUrl();
        } else if (id == R.id.fac_facebook) {
            link = company.getFacebookUrl();
        } else if (id == R.id.fac_instagram) {
            link = company.getInstagramUrl();
        } else {
            link = company.getWebsite();
        }
        if (!TextUtils.isEmpty(link)) {
            startSafely(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    /**
     * Read fresh on each click, so it follows the cached user at that moment. It is null when
     * there is no user or the user has no company.
     */
    @Nullable
    private CompanyInfo company() {
        User user = ApiService2.getCurrentUser();
        return user != null ? user.getCompany() : null;
    }

    /**
     * Each external intent here goes through this method, so a device with no matching app does
     * not crash the screen.
     */
    private void startSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // nothing on the device handles it
        }
    }

    private void open(Fragment fragment) {
        // A detached fragment has no parent manager, so nothing opens. The new screen covers the
        // whole content area, and Back comes here.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
