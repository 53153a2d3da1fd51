/*
 * Receives the time chosen in the picker opened from Personalization, and keeps a reference to
 * that activity.
 */
package bot.touchkin.ui.profile;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final Personalization personalization;

    TimeSetListener(Personalization personalization) {

        this.personalization = personalization;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    }
}
