/*
 * Supplies a pager with three fixed tutorial pages, inflating each page's layout when the pager
 * asks for it and removing it when the pager discards it. instantiateItem picks the layout through
 * getLayoutForPage and loads an animated GIF only into the first page. It returns the inflated
 * view itself as the page key, which isViewFromObject and destroyItem rely on. getPageTitle maps
 * the same positions to titles.
 */
package intro.tutorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lordaria.utils.DisplayUtils;

import org.peltaren.phone.R;

public class IntroTutorialAdapter extends PagerAdapter {
    private static final int PAGE_COUNT = 3;
    private static final int PAGE_HOW_IT_WORKS = 0;
    private static final int PAGE_WHO_WE_ARE = 1;
    private static final int PAGE_WHAT_WE_DO = 2;

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return obj == view;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so the view is added explicitly below, after the GIF is set up.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutForPage(i), viewGroup, false);
        if (i == PAGE_HOW_IT_WORKS) {
            Glide.with(viewGroup.getContext()).asGif().load(R.raw.gif_tutorial).into((ImageView) inflate.findViewById(R.id.vitt_gif));
        }
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int i) {
        if (i == PAGE_HOW_IT_WORKS) {
            return DisplayUtils.getString(R.string.vitt_title);
        }
        if (i != PAGE_WHAT_WE_DO) {
            return DisplayUtils.getString(R.string.vitf_who_we);
        }
        return DisplayUtils.getString(R.string.vits_what_we_do);
    }

    @Override
    public int getItemPosition(@NonNull Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is destroyed
        // and rebuilt rather than kept.
        return -2;
    }

    @LayoutRes
    private int getLayoutForPage(int i) {
        if (i == PAGE_WHO_WE_ARE) {
            return R.layout.view_intro_tutorial_who_we_are;
        }
        // Position 0, and any position other than 1 or 2, gets the how-it-works layout.
        if (i != PAGE_WHAT_WE_DO) {
            return R.layout.view_intro_tutorial_how_it_works;
        }
        return R.layout.view_intro_tutorial_what_we_do;
    }
}
