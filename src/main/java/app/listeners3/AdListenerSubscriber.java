package app.listeners3;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PlayerService;
import com.caltetix.fm.radio.fmradio.adapter.AdapterRadio;
import com.caltetix.fm.radio.fmradio.fragment.FragmentFavourite;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Owner is FragmentFavourite for onClick and ProgrammaticContextualTriggerFlowableModule for
 * subscribe. The other type throws ClassCastException.
 */
public final class AdListenerSubscriber implements InterAdListener, FlowableOnSubscribe {
    public final Object owner;

    public AdListenerSubscriber(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int position, String cat_id) {
        Fragment fragment = (FragmentFavourite) this.owner;
        AdapterRadio adapterRadio = FragmentFavourite.favouriteAdapter;
        // A detached fragment starts nothing.
        if (fragment.getActivity() != null) {
            Intent playIntent = new Intent(fragment.getActivity(), PlayerService.class);
            playIntent.setAction("action.ACTION_PLAY");
            fragment.getActivity().startService(playIntent);
        }
    }

    /**
     * The emitter is never completed or errored here, so the flowable only ever emits triggers.
     */
    @Override
    public void subscribe(FlowableEmitter flowableEmitter) {
        // forward every programmatic trigger into the flowable
        ((ProgrammaticContextualTriggerFlowableModule) this.owner).triggers.setListener(trigger -> flowableEmitter.onNext(trigger));
    }
}
