/*
 * Runs a four-digit PIN keypad whose behaviour depends on the REQUEST extra: CREATE (the default),
 * CHECK or CHECK_REMOVE. Digit taps build pin through addDigit, which locks the keypad once four
 * digits are in. Submit then compares the entry with the stored lock PIN, or in the create flow
 * keeps the first entry and switches to CONFIRM for a second one. A matching confirmation hands
 * the PIN to ForgetPassword, and that activity's result is passed back to the caller. The dot
 * views and the submit icon follow the length of pin after each change.
 */
package bot.touchkin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.AppUtils;

public class ApplicationPinScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Digits entered so far, from empty up to four characters.
     */
    private String pin = "";
    /**
     * Current step. CREATE moves to CONFIRM after the first entry, and pressing back in CONFIRM
     * returns it to CREATE.
     */
    private String mode = "";
    /**
     * The PIN from the CREATE step, compared against the CONFIRM entry.
     */
    private String firstPin = "";
    private static String MODE_CREATE = "CREATE";
    private static String MODE_CONFIRM = "CONFIRM";
    private static String MODE_CHECK = "CHECK";
    private static String MODE_REMOVE = "CHECK_REMOVE";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_pin_screen);
        findViewById(R.id.digit_1).setOnClickListener(this);
        findViewById(R.id.digit_2).setOnClickListener(this);
        findViewById(R.id.digit_3).setOnClickListener(this);
        findViewById(R.id.digit_4).setOnClickListener(this);
        findViewById(R.id.digit_5).setOnClickListener(this);
        findViewById(R.id.digit_6).setOnClickListener(this);
        findViewById(R.id.digit_7).setOnClickListener(this);
        findViewById(R.id.digit_8).setOnClickListener(this);
        findViewById(R.id.digit_9).setOnClickListener(this);
        findViewById(R.id.digit_0).setOnClickListener(this);
        findViewById(R.id.pin_submit_check).setOnClickListener(this);
        findViewById(R.id.delete_pin).setOnClickListener(this);
        findViewById(R.id.forgot_password).setOnClickListener(this);
        // A missing REQUEST extra means a new PIN is being created.
        mode = getIntent().getStringExtra("REQUEST");
        if (mode == null) {
            mode = MODE_CREATE;
        }
        updateTitle();
        // The forgot link shows only when checking an existing PIN. INVISIBLE keeps its space in
        // the layout.
        if (!mode.equals(MODE_CHECK))
            findViewById(R.id.forgot_password).setVisibility(View.INVISIBLE);
    }

    /**
     * Digits past the fourth are ignored. With pin "123", adding 4 gives "1234", disables the
     * keypad and fills the submit icon. With "1234", a further call only redraws the dots.
     */
    public void addDigit(int digit) {
        if (pin.length() < 3) {
            pin = pin.concat(String.valueOf(digit));
        } else if (pin.length() == 3) {
            pin = pin.concat(String.valueOf(digit));
            setKeypadEnabled(false);
            setSubmitIcon(true);
        }
        updateDots();
    }

    public void setKeypadEnabled(Boolean isEnabled) {
        // Walks the ten digit buttons by index through getDigitButtonId. Disabled buttons are
        // dimmed to half alpha.
        for (int i = 0; i < 10; i++) {
            TextView digitButton = findViewById(getDigitButtonId(i));
            digitButton.setEnabled(isEnabled);
            if (isEnabled)
                digitButton.setAlpha(1.0f);
            else
                digitButton.setAlpha(0.5f);
        }
    }

    public void setSubmitIcon(Boolean isPinComplete) {
        if (isPinComplete)
            ((ImageView) findViewById(R.id.pin_submit_check)).setImageResource(R.drawable.ic_baseline_check_circle_24);
        else
            ((ImageView) findViewById(R.id.pin_submit_check)).setImageResource(R.drawable.ic_baseline_check_circle_outline_24);
    }

    /**
     * Maps positions 1 to 4 to the dot views. Any other position returns 0.
     */
    public int getDotViewId(int pos) {
        switch (pos) {
            case 1:
                return R.id.dig1;
            case 2:
                return R.id.dig2;
            case 3:
                return R.id.dig3;
            case 4:
                return R.id.dig4;
            default:
                return 0;
        }
    }

    public int getDigitButtonId(int pos) {
        switch (pos) {
            case 0:
                return R.id.digit_0;
            case 1:
                return R.id.digit_1;
            case 2:
                return R.id.digit_2;
            case 3:
                return R.id.digit_3;
            case 4:
                return R.id.digit_4;
            case 5:
                return R.id.digit_5;
            case 6:
                return R.id.digit_6;
            case 7:
                return R.id.digit_7;
            case 8:
                return R.id.digit_8;
            case 9:
                return R.id.digit_9;
            default:
                return 0;
        }
    }

    public boolean isPinComplete() {
        return pin.length() == 4;
    }

    public void updateDots() {
        for (int i = 0; i < 4; i++) {
            // Dot i+1 is lit when pin has more than i digits. For example, pin "12" lights dots 1
            // and 2 and dims dots 3 and 4.
            if ((pin.length() - 1 >= i)) {
                findViewById(getDotViewId(i + 1)).setAlpha(1.0f);
            } else {
                findViewById(getDotViewId(i + 1)).setAlpha(0.5f);
            }
        }
    }

    /**
     * CHECK and CHECK_REMOVE both fall through to the remove prompt text.
     */
    public void updateTitle() {
        TextView title = findViewById(R.id.title);
        if (mode.equals(MODE_CREATE))
            title.setText(R.string.enter_pin);
        else if (mode.equals(MODE_CONFIRM))
            title.setText(R.string.re_enter_pin);
        else
            title.setText(R.string.enter_pin_remove);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1302 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // In CONFIRM, back throws away the partial entry and returns to the CREATE step instead of
        // leaving. firstPin is kept until the next submit in CREATE replaces it.
        if (mode.equals(MODE_CONFIRM)) {
            pin = "";
            updateDots();
            setKeypadEnabled(true);
            setSubmitIcon(false);
            mode = MODE_CREATE;
            updateTitle();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.digit_1:
                addDigit(1);
                break;
            case R.id.digit_2:
                addDigit(2);
                break;
            case R.id.digit_3:
                addDigit(3);
                break;
            case R.id.digit_4:
                addDigit(4);
                break;
            case R.id.digit_5:
                addDigit(5);
                break;
            case R.id.digit_6:
                addDigit(6);
                break;
            case R.id.digit_7:
                addDigit(7);
                break;
            case R.id.digit_8:
                addDigit(8);
                break;
            case R.id.digit_9:
                addDigit(9);
                break;
            case R.id.digit_0:
                addDigit(0);
                break;
            case R.id.pin_submit_check:
                // Submit does nothing until four digits are in.
                if (isPinComplete()) {
                    if (mode.equals(MODE_CHECK)) {
                        if (pin.equals(AppUtils.getLockPin())) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(Activity.RESULT_OK, intent); // -1 is result code. PIN is successful entered
                            finish();
                            ChatApplication.logEventByName("PIN_ENTERED");
                        } else {
                            // A wrong PIN clears the entry and unlocks the keypad for another try.
                            ChatApplication.logEventByName("PIN_INCORRECT");
                            setKeypadEnabled(true);
                            setSubmitIcon(false);
                            pin = "";
                            updateDots();
                            Toast.makeText(getApplicationContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mode.equals(MODE_CREATE)) {
                        // The first entry is kept and the screen resets for re-entry in CONFIRM
                        // mode.
                        firstPin = pin;
                        setKeypadEnabled(true);
                        setSubmitIcon(false);
                        pin = "";
                        updateDots();
                        mode = MODE_CONFIRM;
                        updateTitle();
                    } else if (mode.equals(MODE_CONFIRM)) {
                        if (firstPin.equals(pin)) {
                            // ForgetPassword gets the new PIN with a CREATE request, and its
                            // result arrives in onActivityResult.
                            Intent intent = new Intent(getApplicationContext(), ForgetPassword.class);
                            intent.putExtra("REQUEST", MODE_CREATE);
                            intent.putExtra("PIN", pin);
                            startActivityForResult(intent, 1302);
                        } else {
                            ChatApplication.logEventByName("PIN_NOT_MATCHED");
                            setKeypadEnabled(true);
                            setSubmitIcon(false);
                            pin = "";
                            updateDots();
                            Toast.makeText(getApplicationContext(), "Pins do not match", Toast.LENGTH_SHORT).show();
                        }
                    } else if (mode.equals(MODE_REMOVE)) {
                        // Removal needs the current lock PIN. The caller receives RESULT_OK and
                        // acts on it.
                        if (pin.equals(AppUtils.getLockPin())) {
                            ChatApplication.logEventByName("PIN_REMOVED");
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        } else {
                            ChatApplication.logEventByName("PIN_INCORRECT");
                            setKeypadEnabled(true);
                            setSubmitIcon(false);
                            pin = "";
                            updateDots();
                            Toast.makeText(getApplicationContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.delete_pin:
                // Deleting from a full PIN must also unlock the keypad and reset the icon, since
                // addDigit locked them at four digits. On an empty PIN, delete only redraws the
                // dots.
                if (isPinComplete()) {
                    pin = pin.substring(0, pin.length() - 1);
                    setKeypadEnabled(true);
                    setSubmitIcon(false);
                } else if (!pin.equals("")) {
                    pin = pin.substring(0, pin.length() - 1);
                }
                updateDots();
                break;
            case R.id.forgot_password:
                ChatApplication.logEventByName("PIN_FORGOT");
                // Opens ForgetPassword in CHECK mode without waiting for a result, then closes
                // this screen.
                Intent intent = new Intent(getApplicationContext(), ForgetPassword.class);
                intent.putExtra("REQUEST", MODE_CHECK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
