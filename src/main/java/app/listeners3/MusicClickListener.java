package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterMusic;
import com.caltetix.fm.radio.fmradio.callback.Callback;
import com.caltetix.fm.radio.fmradio.fragment.FragmentMusic;
import com.caltetix.fm.radio.fmradio.item.ItemRadio;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

import messaging.TopicOperation;
import messaging.TopicSubscriptionClient;

/**
 * target is a FragmentMusic when this is used as a row click listener, and a topic string when it
 * is used as a continuation. Any other mix fails the cast.
 */
public final class MusicClickListener implements AdapterMusic.RecyclerItemClickListener, SuccessContinuation {
    public final Object target;

    public MusicClickListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onClickListener(ItemRadio itemRadio, int adapterPos) {
        FragmentMusic fragmentMusic = (FragmentMusic) this.target;
        // getRealPos maps the tapped adapter position to the index in fetchedRadios that is stored
        // as playPos.
        int realPos = FragmentMusic.musicAdapter.getRealPos(adapterPos, fragmentMusic.fetchedRadios);
        //clear existing songs list
        if (!Callback.arrayList_play.isEmpty()) {
            Callback.arrayList_play.clear();
        }
        //add all items into list
        Callback.arrayList_play.addAll(fragmentMusic.fetchedRadios);
        //set current postion
        Callback.playPos = realPos;
        Callback.addedFrom = "latest";
        Callback.isNewAdded = true;
        // showInter gets the adapter position, not realPos.
        fragmentMusic.helper.showInter(adapterPos, "");
    }

    @Override
    public final Task then(Object obj) {
        String topic = (String) this.target;
        TopicSubscriptionClient topicSubscriptionClient = (TopicSubscriptionClient) obj;
        String scope = FirebaseMessaging.INSTANCE_ID_SCOPE;
        Objects.requireNonNull(topicSubscriptionClient);
        // Queues operation "S" for the topic, then schedules a sync and returns the queued task.
        // MostClickListener queues "U" here.
        Task<Void> task = topicSubscriptionClient.enqueueOperation(new TopicOperation("S", topic));
        topicSubscriptionClient.scheduleSync();
        return task;
    }
}
