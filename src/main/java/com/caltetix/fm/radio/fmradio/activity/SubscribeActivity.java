/*
 * Shows the subscription plans fetched from the server and lets the user pick one and proceed.
 * onCreate wires the views and a press animation for the proceed button, then loadPlans either
 * starts a PlansTask or, when offline, shows the empty view with a message. The task posts the
 * request off the main thread, parses plans from the VOX_RADIO_APP array and hands them to
 * PlansLoadListener. On the UI thread, the listener fills the shared plans list and adapter, or it
 * opens an error dialog or the empty view. The proceed click handler is attached only after a
 * successful load.
 */
package com.caltetix.fm.radio.fmradio.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caltetix.fm.radio.fmradio.R;
import com.caltetix.fm.radio.fmradio.adapter.PlanAdapter;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.item.ItemPlan;
import com.caltetix.fm.radio.fmradio.utils.ApplicationUtil;
import com.caltetix.fm.radio.fmradio.utils.Helper;

import app.listeners.AuthNavClickListener;
import app.listeners.LoginSkipClickListener;
import app.listeners.PlanColorListener;
import listeners.ProceedClickListener;
import app.listeners.SubscribeDialogClickListener;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import lk.nemosofts.androidsdk.ProCompatActivity;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeActivity extends ProCompatActivity {

    /**
     * Passed as the numeric argument of the API call; minus one, it is also the adapter's initial
     * selection, so select receives -1.
     */
    public static final int DEFAULT_VALUE = 0;

    public Helper helper;
    public CircularProgressBar progressBar;
    public FrameLayout emptyLayout;
    public RecyclerView planList;
    public PlanAdapter planAdapter;
    public TextView proceedButton;
    /**
     * Plans shown by the adapter; the listener appends the task's results here and builds the
     * adapter over this same list.
     */
    public ArrayList<ItemPlan> plans;

    public AnimatorSet animatorSet;

    /**
     * Starts at -1, a value outside any list index.
     */
    public int selectedPlan = -1;

    /**
     * Text shown in the empty view; showEmptyView only reads it, so it must be assigned before
     * that method is called.
     */
    public String errorMessage;

    @Override
    public int setLayoutResourceId() {
        return R.layout.activity_subscribe;
    }

    @Override
    public int setDarkMode() {
        return ApplicationUtil.isTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helper = new Helper(SubscribeActivity.this);
        plans = new ArrayList<>();

        progressBar = findViewById(R.id.pb);
        emptyLayout = findViewById(R.id.fl_empty);

        proceedButton = findViewById(R.id.tv_proceed);
        // The proceed button gets fixed background and text colours in code, before any plan list
        // exists.
        proceedButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#6C7883")));
        proceedButton.setTextColor(ColorStateList.valueOf(Color.parseColor("#FFFFFF")));

        // Local copy that the animators below target.
        final TextView proceedButton = this.proceedButton;

        // Press animation: quick scale-up followed by a springy scale-down
        final ObjectAnimator scaleUpAnimX = ObjectAnimator.ofFloat(proceedButton, View.SCALE_X, 1, 1.3f);
        final ObjectAnimator scaleUpAnimY = ObjectAnimator.ofFloat(proceedButton, View.SCALE_Y, 1, 1.3f);
        // The Z animators lift the button by only 0.3 px, alongside the 1.3x scale.
        final ObjectAnimator scaleUpAnimZ = ObjectAnimator.ofFloat(proceedButton, View.TRANSLATION_Z, 1, 1.3f);

        final AnimatorSet scaleUpAnimatorSet = new AnimatorSet();
        scaleUpAnimatorSet.playTogether(scaleUpAnimX, scaleUpAnimY, scaleUpAnimZ);
        scaleUpAnimatorSet.setDuration(100);
        scaleUpAnimatorSet.setInterpolator(new AccelerateInterpolator());

        final ObjectAnimator scaleDownAnimX = ObjectAnimator.ofFloat(proceedButton, View.SCALE_X, 1.3f, 1f);
        final ObjectAnimator scaleDownAnimY = ObjectAnimator.ofFloat(proceedButton, View.SCALE_Y, 1.3f, 1f);
        final ObjectAnimator scaleDownAnimZ = ObjectAnimator.ofFloat(proceedButton, View.TRANSLATION_Z, 1.3f, 1f);

        // Spring curve for the 300 ms scale-down: progress rises to 1.3 at half time, falls to 0.8
        // at three quarters and settles at 1. Applied to the range 1.3 to 1, progress 1.3 gives
        // 1.3 - 0.3*1.3 = 0.91 and progress 0.8 gives 1.06, so the button shrinks past its normal
        // size, rebounds, then rests at 1.
        final Path path = new Path();
        path.moveTo(0.00f, 0.00f);
        path.lineTo(0.50f, 1.30f);
        path.lineTo(0.75f, 0.80f);
        path.lineTo(1.00f, 1.00f);

        final PathInterpolator pathScaleDownSpring = new PathInterpolator(path);

        final AnimatorSet scaleDownAnimatorSet = new AnimatorSet();
        scaleDownAnimatorSet.playTogether(scaleDownAnimX, scaleDownAnimY, scaleDownAnimZ);
        scaleDownAnimatorSet.setDuration(300);
        scaleDownAnimatorSet.setInterpolator(pathScaleDownSpring);

        animatorSet = new AnimatorSet();
        // Chains the 100 ms accelerated rise before the spring-back; the combined 400 ms sequence
        // is kept in animatorSet.
        animatorSet.playSequentially(scaleUpAnimatorSet, scaleDownAnimatorSet);

        planList = findViewById(R.id.rv_plan);

        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size,
        // and nested scrolling is switched off for it.
        planList.setHasFixedSize(true);
        planList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        planList.setFocusable(false);
        planList.setNestedScrollingEnabled(false);

        findViewById(R.id.iv_close).setOnClickListener(new LoginSkipClickListener(this, 1));
        findViewById(R.id.tv_terms).setOnClickListener(new AuthNavClickListener(this, 1));

        // Loading starts only after every view and the shared plans list exist, because the
        // listener callbacks touch them.
        loadPlans();
    }

    public final void loadPlans() {
        // Offline: no request is sent, and the empty view shows the no-internet message with its
        // retry button.
        if (helper.isNetworkAvailable()) {
            // Only the action name and the numeric argument carry values; every other field is
            // empty and no file is attached.
            RequestBody requestBody = helper.callAPI("subscription_list", DEFAULT_VALUE, "", "", "", "",
                    "", "", "", "", "", "",
                    "", "", null);
            PlansTask planTask = new PlansTask(new PlansLoadListener(this), requestBody);
            planTask.execute();
        } else {
            errorMessage = getString(R.string.internet_not_connected);
            showEmptyView();
        }
    }

    /**
     * Runs the plan request. onPreExecute and onPostExecute relay to the listener on the UI
     * thread, while doInBackground does the network call and the JSON parsing. Being static, it
     * keeps its results in its own fields and reaches the activity only through the listener.
     */
    public static final class PlansTask extends AsyncTask<String, String, String> {

        public final RequestBody requestBody;
        public final PlansListener listener;
        public final ArrayList<ItemPlan> plans;
        public String message;
        /**
         * Stays true unless a status object in the response sets it.
         */
        public boolean success;

        public PlansTask(PlansListener listener, RequestBody requestBody) {
            plans = new ArrayList<>();
            message = "";
            success = true;
            this.listener = listener;
            this.requestBody = requestBody;
        }

        @Override
        protected String doInBackground(String... voidParams) {
            String res = ApplicationUtil.responsePost(Callback.API_URL, requestBody);
            // Result code handed to onEnd: "1" when parsing finished, "0" when any exception was
            // thrown along the way.
            String result = "1";
            try {
                // Throws if the body is not a JSON object holding a VOX_RADIO_APP array, which
                // leads to result "0".
                JSONArray jsonArray = new JSONObject(res).getJSONArray("VOX_RADIO_APP");
                JSONObject objJson;
                for (int i = 0; i < jsonArray.length(); i++) {
                    objJson = jsonArray.getJSONObject(i);
                    // Each element is either a plan or a status object; a status object sets
                    // success and message from its success and MSG keys instead of adding a plan.
                    // Example: two plan objects yield two plans with success still true, while a
                    // single object with success false yields no plans and success false.
                    if (!objJson.has("success")) {
                        String id = objJson.getString("id");
                        String planName = objJson.getString("plan_name");
                        String planDuration = objJson.getString("plan_duration");
                        String planPrice = objJson.getString("plan_price");
                        String currencyCode = objJson.getString("currency_code");
                        String subscriptionId = objJson.getString("subscription_id");
                        String baseKey = objJson.getString("base_key");
                        // A plan missing any of these seven keys throws and ends the loop; plans
                        // already added stay in the list, but the result becomes "0".
                        final ItemPlan item = new ItemPlan(id, planName, planDuration, planPrice,
                                currencyCode, subscriptionId, baseKey);
                        plans.add(item);
                    } else {
                        success = objJson.getBoolean("success");
                        message = objJson.getString("MSG");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "0";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            listener.onEnd(result, success, message, plans);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            listener.onStart();
            super.onPreExecute();
        }
    }

    /**
     * Applies the task outcome to the activity's views and fields; it holds the activity so that
     * the task itself can stay static.
     */
    private static class PlansLoadListener implements SubscribeActivity.PlansListener {

        private final SubscribeActivity activity;

        PlansLoadListener(SubscribeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onEnd(String result, boolean isSuccess, String msg, ArrayList<ItemPlan> plans) {
            // Three outcomes: a parsed, successful response fills the list; a parsed response with
            // success false opens a verify dialog with the server message; a parse failure shows
            // the empty view with a server-connection message.
            if (result.equals("1")) {
                if (isSuccess) {
                    activity.planList.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);

                    // Appended, not replaced, into the list that the adapter is created over.
                    activity.plans.addAll(plans);

                    activity.planAdapter = new PlanAdapter(activity, activity.plans);
                    activity.planList.setAdapter(activity.planAdapter);

                    activity.planAdapter.select(DEFAULT_VALUE - 1);
                    activity.planAdapter.setOnItemClickListener(new PlanColorListener(activity));

                    // The proceed handler is attached only here, so the button has no click action
                    // unless plans loaded successfully.
                    activity.proceedButton.setOnClickListener(new ProceedClickListener(activity));

                } else {
                    activity.helper.getVerifyDialog(activity.getString(R.string.error_unauth_access), msg);
                }
            } else {
                activity.errorMessage = activity.getString(R.string.server_no_conn);
                activity.showEmptyView();
            }
        }

        @Override
        public void onStart() {
            // Hides the list and any earlier error view while the request runs.
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.planList.setVisibility(View.GONE);
            activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    public final void showEmptyView() {
        progressBar.setVisibility(View.GONE);
        planList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls, such as after a failed retry, from stacking several
        // empty views.
        emptyLayout.removeAllViews();

        // Inflated with no parent, so root layout params from the XML are not applied; the view is
        // attached below.
        View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty, null);

        TextView tvEmptyMsg = emptyView.findViewById(R.id.tv_empty_msg);
        tvEmptyMsg.setText(errorMessage);

        // The retry button's listener receives the activity and 0.
        emptyView.findViewById(R.id.btn_empty_try).setOnClickListener(new SubscribeDialogClickListener(this, 0));

        emptyLayout.addView(emptyView);
    }

    public interface PlansListener {
        void onStart();

        void onEnd(String result, boolean isSuccess, String msg, ArrayList<ItemPlan> plans);
    }
}
