package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerButtonEnablerAlt implements NumberPicker.OnValueChangeListener {
  public final Button properties;
  public final NumberPicker views;

  public PickerButtonEnablerAlt(Button properties, NumberPicker views) {
    this.properties = properties;
    this.views = views;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // Both pickers at 0 disables the button. Any other pair, such as 0 and 5, enables it.
    properties.setEnabled(!(newVal == 0 && views.getValue() == 0));
  }
}
