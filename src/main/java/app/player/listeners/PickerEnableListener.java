package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

/**
 * Keeps a button enabled unless both pickers read zero. newVal is the changed picker's value, and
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
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // The button stays disabled only while both pickers are at zero
        button.setEnabled(newVal != 0 || picker.getValue() != 0);
    }
}
