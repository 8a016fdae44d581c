package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

/**
 * Keeps a sleep dialog button enabled only while at least one of two pickers is non-zero.
 */
public final class SleepPickerValueListener implements NumberPicker.OnValueChangeListener {
    public final Button button;
    public final NumberPicker picker;

    public SleepPickerValueListener(Button button, NumberPicker picker) {
        this.button = button;
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is the changed picker's value and this.picker is the picker stored at
        // construction. Both at 0 disables the button, while 1 and 0 enables it.
        button.setEnabled(newVal != 0 || this.picker.getValue() != 0);
    }
}
