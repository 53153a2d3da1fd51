/*
 * Shows a screen whose greeting and name get fixed text and whose date and time fields show the
 * current moment, formatted with Joda-Time. Tapping the date opens a date picker, and tapping the
 * time opens a time picker that reports to a TimeSetListener. onCreate must inflate the layout
 * before bindViews looks up the views. bindViews must run before setupViews, which dereferences
 * the bound fields.
 */
package bot.touchkin.ui.profile;

import app.base.BillingBaseActivity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import bot.touchkin.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Personalization extends BillingBaseActivity {
    private TextView nameText;
    private TextView timeText;
    private TextView dateText;
    private TextView greetingText;

    private void bindViews() {
        nameText = findViewById(R.id.text_name);
        timeText = findViewById(R.id.text_reminder_time);
        dateText = findViewById(R.id.text_last_sport_date);
        greetingText = findViewById(R.id.text_greeting);
    }

    private void setupViews() {
        greetingText.setText("Hi Calmbot ");
        nameText.setText("Sam");
        // One instant feeds both fields, so the date and time shown always agree with each other.
        DateTime dateTime = new DateTime();

        // Month abbreviation and two-digit day, so the 5th of March prints as Mar 05.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MMM dd");
        String date = dateFormatter.print(dateTime);
        dateText.setText(date);
        dateText.setOnClickListener(view -> {
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                }
            }, 2013, 2, 18);

            dialog.show();
        });

        // Twelve-hour clock with an AM/PM marker, so 14:07 prints as 02:07 PM.
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("hh:mm a");
        String time = timeFormatter.print(dateTime);
        timeText.setText(time);
        timeText.setOnClickListener(this::showTimePicker);
    }

    private void showTimePicker(View view) {
        TimePickerDialog timePicker = new TimePickerDialog(this,
                new TimeSetListener(this),
                1, 1, false);
        timePicker.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalization_new);
        bindViews();
        setupViews();

    }

}
