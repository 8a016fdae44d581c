/*
 * Enables the button only when the two picker values are not both zero. The new value i2 of the
 * changed picker is checked together with the stored picker's current value. For example, moving
 * to 0 while the stored picker is 0 disables the button, and moving to 1 enables it.
 */
package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class SleepPickerButtonListener implements NumberPicker.OnValueChangeListener{
    public final Button button;
    public final NumberPicker picker;

    public SleepPickerButtonListener(Button button, NumberPicker picker) {
        this.button = button;
        this.picker = picker;
    }

    public void onValueChange(NumberPicker numberPicker, int i, int i2) {
        button.setEnabled(i2 != 0 || picker.getValue() != 0);
    }
}
