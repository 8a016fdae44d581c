package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMost;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

import messaging.TopicOperation;
import messaging.TopicSubscriptionClient;

/**
 * target is a FragmentMost when this is used as a row click listener, and a topic string when it
 * is used as a continuation. Any other mix fails the cast.
 */
public final class MostClickListener implements AdapterRadio.RecyclerItemClickListener, SuccessContinuation {
    public final Object target;

    public MostClickListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClickListener(ItemRadio itemRadio, int adapterPos) {
        FragmentMost fragmentMost = (FragmentMost) this.target;
        // getRealPos maps the tapped adapter position to the index in loadedRadios that is stored
        // as playPos.
        int realPos = FragmentMost.radioAdapter.getRealPos(adapterPos, fragmentMost.loadedRadios);
        //clear existing songs list
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        //add all items into list
        Callback.arrayList_play.addAll(fragmentMost.loadedRadios);
        //set current postion
        Callback.playPos = realPos;
        Callback.addedFrom = "most";
        Callback.isNewAdded = true;
        // showInter gets the adapter position, not realPos.
        fragmentMost.helper.showInter(adapterPos, "");
    }

    @Override
    public final Task then(Object obj) {
        String topic = (String) this.target;
        TopicSubscriptionClient topicSubscriptionClient = (TopicSubscriptionClient) obj;
        String scope = FirebaseMessaging.INSTANCE_ID_SCOPE;
        Objects.requireNonNull(topicSubscriptionClient);
        // Queues operation "U" for the topic, then schedules a sync and returns the queued task.
        // MusicClickListener queues "S" here.
        Task<Void> task = topicSubscriptionClient.enqueueOperation(new TopicOperation("U", topic));
        topicSubscriptionClient.scheduleSync();
        return task;
    }
}
