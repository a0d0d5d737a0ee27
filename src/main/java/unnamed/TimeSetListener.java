package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final PickerState holder;
    public final ResultPromise result;

    public TimeSetListener(PickerState pickerState, ResultPromise resultPromise) {
        this.holder = pickerState;
        this.result = resultPromise;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        this.holder.timeSelected = true;
        this.result.resolve(String.format(Locale.US, "", hourOfDay, minute));
    }
}
