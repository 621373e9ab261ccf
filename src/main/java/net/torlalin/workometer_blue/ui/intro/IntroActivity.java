/*
 * Runs a swipeable intro of slides with dot indicators and Previous, Next and permission buttons.
 * onCreate binds the layout and adapter, and checks the location permission once. On each page
 * change a listener sets the button visibility and labels and then redraws the dots. Next on the
 * last slide stores through the view model that the intro was seen, then opens the main screen and
 * closes this one. The button handlers are public methods taking a View, so the layout can call
 * them by name.
 */
package net.torlalin.workometer_blue.ui.intro;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.databinding.ActivityIntroBinding;
import net.torlalin.workometer_blue.ui.BaseActivity;
import net.torlalin.workometer_blue.util.IntentFactory;


public class IntroActivity extends BaseActivity<IntroViewModel> {
    /**
     * Rebuilt from scratch on every page change, so it always matches the adapter's slide count.
     */
    private TextView[] dotsTv;
    private SliderAdapter sliderAdapter;

    private ActivityIntroBinding binding;

    @Override
    public Class<IntroViewModel> getViewModel() {
        return IntroViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);
        sliderAdapter = new SliderAdapter(this);
        binding.viewPager.setAdapter(sliderAdapter);

        // set transparent status bar
        setStatusBarTransparent();

        // Read once here and captured by the listener below, so a grant made later does not change
        // what page 0 shows.
        final int permission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            binding.permissionButton.setVisibility(View.GONE);
        }

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The permission button appears only on the first slide and only while the
                // permission is missing. Previous is hidden there because there is no earlier
                // slide.
                if (position == 0) {
                    binding.previousButton.setVisibility(View.GONE);

                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        binding.permissionButton.setVisibility(View.GONE);
                    }
                    else {
                        binding.permissionButton.setVisibility(View.VISIBLE);
                    }
                }
                else {

                    binding.previousButton.setVisibility(View.VISIBLE);
                    binding.permissionButton.setVisibility(View.GONE);
                }

                // The last index is length minus one, so with 3 slides page 2 relabels the button
                // "Finish".
                if (position == sliderAdapter.slide_description.length - 1) {
                    binding.nextButton.setText("Finish");
                }
                else {
                    binding.nextButton.setText("Next");
                }

                setDotStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener does not fire for the page shown at start, so the dots for page 0 are drawn
        // here.
        setDotStatus(0);

    }

    private void setStatusBarTransparent() {
        View decorView = getWindow().getDecorView();

        // These flags let content lay out beneath the status bar while keeping insets stable as
        // bars show or hide.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // Draw the status bar background in the app's light grey
        Window window = getWindow();
        // This flag is needed for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.torlalin_light_grey));
    }

    private void setDotStatus(int position) {

        // Old dots are cleared first, otherwise each page change would append another full set.
        binding.dotsLl.removeAllViews();

        dotsTv = new TextView[sliderAdapter.slide_description.length];
        for (int i = 0; i < dotsTv.length; i++ ) {

            dotsTv[i] = new TextView(this);
            dotsTv[i].setText(Html.fromHtml("&#8226"));
            dotsTv[i].setTextSize(40);
            dotsTv[i].setTextColor(ContextCompat.getColor(this,R.color.light_grey));

            binding.dotsLl.addView(dotsTv[i]);
        }

        // Guards an empty adapter. position must be below the slide count. With 3 slides and
        // position 1, only the middle dot gets the highlight colour.
        if (dotsTv.length > 0) {
            dotsTv[position].setTextColor(ContextCompat.getColor(this,R.color.text_box_text));
        }
    }

    public void onNextClick(View v) {
        // On the last slide the intro is marked as shown before leaving. finish() removes this
        // screen, so Back does not return to it.
        if (binding.viewPager.getCurrentItem() == sliderAdapter.slide_description.length - 1) {
            viewModel.setIntroShown(true);
            startActivity(IntentFactory.getMainIntent(this));
            finish();
        }
        else {
            binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
        }
    }

    public void onPreviousClick(View v) {
        // The Previous button is hidden on page 0, and ViewPager clamps a negative index to 0
        // anyway.
        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
    }

    public void grantPermission(View view) {
        // Request code 0 is what a permission result callback would receive for this request.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 0 );
    }
}
