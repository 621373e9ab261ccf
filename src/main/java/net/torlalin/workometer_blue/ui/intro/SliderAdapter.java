/*
 * Supplies the intro pager's slides: page n is inflated from the slide layout and filled with the
 * image and text at index n of two parallel arrays. The count comes from the texts alone, so both
 * arrays must stay the same length. The page's root view is both added to the container and
 * returned as its key, which isViewFromObject compares by identity and destroyItem removes.
 */
package net.torlalin.workometer_blue.ui.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.databinding.SlideLayoutBinding;

/**
 * The intro slides: one picture and one text each. IntroActivity reads slide_description.length
 * as the number of slides.
 */
public class SliderAdapter extends PagerAdapter {
    private final Context context;

    /**
     * Same order and length as slide_description; a shorter array makes instantiateItem throw for
     * the last pages.
     */
    private final int[] slide_images = {
            R.drawable.marker_available_big,
            R.drawable.ic_icon_checked,
            R.drawable.ic_icon_calendar
    };

    public String[] slide_description;

    public SliderAdapter(Context context) {
        this.context = context;
        slide_description = new String[] {
                context.getString(R.string.intro_slide_find),
                context.getString(R.string.intro_slide_checkin),
                context.getString(R.string.intro_slide_plan)
        };
    }

    @Override
    public int getCount() {
        return slide_description.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SlideLayoutBinding binding = SlideLayoutBinding.inflate(LayoutInflater.from(context), container, false);
        binding.slideIv.setImageResource(slide_images[position]);
        binding.slideTv.setText(slide_description[position]);
        // The pager does not add the page itself; without this the slide never appears.
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
