/*
 * Enables the button only while the two picker values are not both zero. i2 is the new value of
 * the changed picker and is combined with the stored picker's current value. For example, changing
 * to 0 while the stored picker reads 0 disables the button, and changing to 15 enables it.
 */
package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class CustomPickerButtonListener implements NumberPicker.OnValueChangeListener{
    public final Button button;
    public final NumberPicker picker;

    public CustomPickerButtonListener(Button button, NumberPicker picker) {
        this.button = button;
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i2) {
        button.setEnabled(i2 != 0 || picker.getValue() != 0);
    }
}
