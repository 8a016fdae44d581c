/*
 * Enables a button unless both the picker that just changed and the held picker read zero.
 */
package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerButtonEnabler implements NumberPicker.OnValueChangeListener {
  public final Button button;
  public final NumberPicker picker;

  public PickerButtonEnabler(Button button, NumberPicker picker) {
    this.button = button;
    this.picker = picker;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // The held picker is read, not the one passed in. For example, new value 0 with the held
    // picker at 0 disables the button, and new value 5 enables it.
    button.setEnabled(!(newVal == 0 && this.picker.getValue() == 0));
  }
}
