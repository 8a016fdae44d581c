package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

/**
 * Keeps a button enabled unless both pickers read zero. i1 is the changed picker's new value, and
 * picker is the other one.
 */
public final class PickerEnableListener implements NumberPicker.OnValueChangeListener {

    public final Button button;
    public final NumberPicker picker;

    public PickerEnableListener(Button button, NumberPicker picker) {
        this.button = button;
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        // The button stays disabled only while both pickers are at zero
        button.setEnabled(i1 != 0 || picker.getValue() != 0);
    }
}
