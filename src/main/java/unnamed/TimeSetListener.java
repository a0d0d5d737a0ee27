package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Locale;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final PickerState holder;
    public final ResultPromise result;

    public TimeSetListener(PickerState pickerState, ResultPromise resultPromise) {
        this.holder = pickerState;
        this.result = resultPromise;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i2, int i3) {
        this.holder.timeSelected = true;
        ResultPromise resultPromise = this.result;
        String str = "";
        String ls = String.format(Locale.US, str, Arrays.copyOf(new Object[]{Integer.valueOf(i2), Integer.valueOf(i3)}, 2));
        resultPromise.resolve(ls);
    }
}
