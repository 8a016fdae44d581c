package app.content;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.Fragment;

import com.caltetix.fm.radio.fmradio.activity.PostIDActivity;
import com.caltetix.fm.radio.fmradio.adapter.AdapterCategory;
import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;
import com.caltetix.fm.radio.fmradio.interfaces.InterAdListener;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;
import com.caltetix.fm.radio.fmradio.utils.AdsManager;

import java.util.ArrayList;

/**
 * What target is depends on which interface is used: a View for content commits, a
 * FragmentCategory for ad-listener clicks. The other cast throws.
 */
public final class CategoryAdListener implements InputConnectionCompat.OnCommitContentListener, InterAdListener {
    public final Object target;

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // API 25 is N_MR1, and bit 1 is the grant-read-URI flag, so permission is requested only
        // when the input method asks for it.
        if (sdkInt >= 25 && (i & 1) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If the grant fails, nothing is inserted and false is returned.
                return handled;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) inputContentInfoCompat.unwrap();
            // The caller's bundle is copied rather than modified before the unwrapped content info
            // is added.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        // Source 2 marks the content as coming from an input method. A null result means the view
        // consumed all of it.
        if (ViewCompat.performReceiveContent(view,
                new ContentInfoCompat.Builder(clipData, 2).setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(bundle).build())
                == null) {
            handled = true;
        }
        return handled;
    }

    @Override // com.caltetix.fm.radio.fmradio.interfaces.InterAdListener
    public final void onClick(int i, String str) {
        Fragment fragmentCategory = (FragmentCategory) this.target;
        AdapterCategory adapter = FragmentCategory.adapter;
        // A detached fragment does nothing. Otherwise i must be a valid index into the static
        // adapter's list.
        if (fragmentCategory.getActivity() != null) {
            ArrayList<ItemCategory> list = FragmentCategory.adapter.getList();
            Intent intent = new Intent(fragmentCategory.getActivity(), PostIDActivity.class);
            intent.putExtra("page_type", "category");
            intent.putExtra("id", list.get(i).getId());
            intent.putExtra("name", list.get(i).getTitle());
            // 268435456 is FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            fragmentCategory.startActivity(intent);
            AdsManager.showAdmobInterstitialAd(fragmentCategory.getActivity(), "country");
        }
    }

    public CategoryAdListener(Object obj) {
        this.target = obj;
    }
}
