/*
 * One object serves two callbacks, and each casts the shared target to a different type. As a
 * palette listener, it gives a LoadColor view a gradient built from the image's vibrant color. As
 * a plan list click listener, it records the chosen plan on the subscribe screen and updates the
 * proceed button. A target of the wrong type for the callback that fires throws
 * ClassCastException.
 */
package app.listeners;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.caltetix.fm.radio.fmradio.activity.SubscribeActivity;
import com.caltetix.fm.radio.fmradio.adapter.PlanAdapter;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.LoadColor;

public final class PlanColorListener implements Palette.PaletteAsyncListener, PlanAdapter.RvOnClickListener {
    public final Object target;

    public PlanColorListener(Object target) {
        this.target = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        LoadColor instance = (LoadColor) target;
        int dominantcolor = palette.getVibrantColor(0);
        int red = Color.red(dominantcolor);
        int green = Color.green(dominantcolor);
        int blue = Color.blue(dominantcolor);
        // The weights 0.299, 0.587 and 0.114 keep lum in 0..1, and lum is 0 only when all three
        // channels are 0.
        double lum = ((0.299 * red + 0.587 * green + 0.114 * blue)) / 255;
        // a black vibrant color means none was found, so use the dark vibrant one
        if (1-lum == 1){
            dominantcolor = palette.getDarkVibrantColor(0);
        }
        try {
            // The gradient runs from the chosen color to fully transparent. Any failure is only
            // logged, which leaves the old background in place.
            instance.view.setBackground(ApplicationUtil.getGradientDrawable(dominantcolor, Color.parseColor("#00000000")));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        SubscribeActivity instance = (SubscribeActivity) target;
        instance.selectedPlan = position;
        instance.planAdapter.select(position);
        instance.proceedButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#2DD0AB")));
        instance.proceedButton.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
        // For example, a price of 4.99 with code USD gives "Try for 4.99 USD".
        instance.proceedButton.setText("Try for " + instance.plans.get(position).getPlanPrice() + " " + instance.plans.get(position).getPlanCurrencyCode());
        instance.animatorSet.start();
    }
}
