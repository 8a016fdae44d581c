package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerButtonEnablerTwo implements NumberPicker.OnValueChangeListener {
  public final Button properties;
  public final NumberPicker views;

  public PickerButtonEnablerTwo(Button properties, NumberPicker views) {
    this.properties = properties;
    this.views = views;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // Disables the button only when both pickers are 0. Any nonzero value, e.g. 1 and 0, enables
    // it.
    properties.setEnabled(!(newVal == 0 && views.getValue() == 0));
  }
}
