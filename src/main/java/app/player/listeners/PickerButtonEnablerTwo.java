/*
 * Enables a button only when at least one of two pickers, the changed one or the held one, reads
 * above zero.
 */
package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerButtonEnablerTwo implements NumberPicker.OnValueChangeListener {
  public final Button button;
  public final NumberPicker picker;

  public PickerButtonEnablerTwo(Button button, NumberPicker picker) {
    this.button = button;
    this.picker = picker;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // The changed picker's value comes from newVal. For example, newVal 0 with the held picker at
    // 2 leaves the button enabled.
    button.setEnabled(!(newVal == 0 && this.picker.getValue() == 0));
  }
}
