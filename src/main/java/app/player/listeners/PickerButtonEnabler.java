package app.player.listeners;

import android.widget.Button;

import com.shawnlin.numberpicker.NumberPicker;

public final class PickerButtonEnabler implements NumberPicker.OnValueChangeListener {
  public final Button properties;
  public final NumberPicker views;

  public PickerButtonEnabler(Button properties, NumberPicker views) {
    this.properties = properties;
    this.views = views;
  }

  @Override
  public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    // Disabled only when this picker and the other picker both read 0, e.g. 0 and 0. Any nonzero
    // value enables the button.
    properties.setEnabled(!(newVal == 0 && views.getValue() == 0));
  }
}
