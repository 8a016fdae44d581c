/*
 * Reads SubscribeActivity's selectedPlan and plans, copies that plan's fields into intent extras
 * and starts PurchasesActivity on top of the subscribe screen.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.caltetix.fm.radio.fmradio.activity.PurchasesActivity;
import com.caltetix.fm.radio.fmradio.activity.SubscribeActivity;
import com.caltetix.fm.radio.fmradio.item.ItemPlan;

/**
 * The Proceed button of SubscribeActivity: opens the purchase screen with the selected plan in
 * the extras PurchasesActivity reads. Until a plan is selected it does nothing.
 */
public final class ProceedClickListener implements View.OnClickListener {

    public final SubscribeActivity activity;

    public ProceedClickListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A negative index means no plan is chosen; any other value must be a valid index into
        // plans.
        if (activity.selectedPlan < 0) {
            return;
        }
        ItemPlan plan = activity.plans.get(activity.selectedPlan);
        Intent intent = new Intent(activity, PurchasesActivity.class);
        // The key names are shared with the receiving screen, and renaming one here without
        // renaming it there drops that value.
        intent.putExtra("planId", plan.id);
        intent.putExtra("planName", plan.getPlanName());
        intent.putExtra("planPrice", plan.getPlanPrice());
        intent.putExtra("planDuration", plan.getPlanDuration());
        intent.putExtra("planCurrencyCode", plan.getPlanCurrencyCode());
        intent.putExtra("subscription_id", plan.subscriptionId);
        intent.putExtra("base_key", plan.baseKey);
        // SubscribeActivity is not finished, so back returns to it.
        activity.startActivity(intent);
    }
}
