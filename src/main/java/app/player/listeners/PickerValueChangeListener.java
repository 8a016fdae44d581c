/*
 * Enables a button only while at least one of two number pickers shows a nonzero value.
 */
package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final Button button;
    public final NumberPicker picker;

    public PickerValueChangeListener(Button button, NumberPicker picker) {
        this.button = button;
        this.picker = picker;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // newVal comes from the picker that fired, and the held picker is read directly. For
        // example, 0 and 0 disables the button, while 0 and 15 enables it.
        this.button.setEnabled(newVal != 0 || this.picker.getValue() != 0);
    }
}
