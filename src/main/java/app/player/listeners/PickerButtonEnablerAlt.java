/*
 * Keeps a button disabled only while the changed picker's new value and the held picker's value
 * are both zero.
 */
package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerButtonEnablerAlt implements NumberPicker.OnValueChangeListener {
  public final Button button;
  public final NumberPicker picker;

  public PickerButtonEnablerAlt(Button button, NumberPicker picker) {
    this.button = button;
    this.picker = picker;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // For example, new value 0 and held value 0 disable the button; new value 0 and held value 3
    // enable it.
    button.setEnabled(!(newVal == 0 && this.picker.getValue() == 0));
  }
}
