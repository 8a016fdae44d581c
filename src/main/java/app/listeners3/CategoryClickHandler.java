/*
 * Passes a tapped category row's position to the owning fragment's helper.showInter, with an empty
 * string as the second argument.
 */
package app.listeners3;

import com.caltetix.fm.radio.fmradio.adapter.AdapterCategory;
import com.caltetix.fm.radio.fmradio.fragment.FragmentCategory;
import com.caltetix.fm.radio.fmradio.item.ItemCategory;

/**
 * Owner is the FragmentCategory whose clicks this handles.
 */
public final class CategoryClickHandler implements AdapterCategory.RecyclerItemClickListener {
    public final Object owner;

    public CategoryClickHandler(Object owner) {
        this.owner = owner;
    }

    /**
     * The owner is cast only when a row is clicked, so an owner of any other type fails then with
     * ClassCastException.
     */
    @Override
    public void onClickListener(ItemCategory item, int position) {
        ((FragmentCategory) this.owner).helper.showInter(position, "");
    }
}
