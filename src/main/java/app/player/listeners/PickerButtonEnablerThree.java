package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerButtonEnablerThree implements NumberPicker.OnValueChangeListener {
  public final Button properties;
  public final NumberPicker views;

  public PickerButtonEnablerThree(Button properties, NumberPicker views) {
    this.properties = properties;
    this.views = views;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // The button stays disabled only while both pickers show 0.
    properties.setEnabled(!(newVal == 0 && views.getValue() == 0));
  }
}
