/*
 * Turns a button off when the changed picker's new value and the held picker both show zero, and
 * on otherwise.
 */
package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerButtonEnablerThree implements NumberPicker.OnValueChangeListener {
  public final Button button;
  public final NumberPicker picker;

  public PickerButtonEnablerThree(Button button, NumberPicker picker) {
    this.button = button;
    this.picker = picker;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // For example, 0 and 0 disable the button; 1 and 0 enable it. The picker parameter itself is
    // not read.
    button.setEnabled(!(newVal == 0 && this.picker.getValue() == 0));
  }
}
