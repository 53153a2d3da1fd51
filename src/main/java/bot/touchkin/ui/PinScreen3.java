/*
 * Runs a four-digit PIN keypad whose behaviour depends on a mode read from the "REQUEST" extra,
 * defaulting to create. Digit taps build enteredPin; at four digits the keypad is disabled and the
 * tick turns green, and the circles mirror the current length. The tick acts by mode: CHECK and
 * CHECK_REMOVE compare with the stored lock PIN and return RESULT_OK on a match. CREATE saves the
 * entry and switches to CONFIRM. A matching CONFIRM hands the PIN to ForgetPassword and forwards
 * that screen's result. Back in CONFIRM returns to CREATE instead of closing.
 */
package bot.touchkin.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bot.touchkin.R;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.AppUtils;

public class PinScreen3 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Mode names compared with equals against requestMode. Any other REQUEST value shows the
     * enter-PIN title, and a complete PIN then does nothing on tick.
     */
    private static String createMode = "CREATE";
    private static String confirmMode = "CONFIRM";
    private static String checkMode = "CHECK";
    private static String checkRemoveMode = "CHECK_REMOVE";

    /**
     * Holds zero to four digit characters and is never null; each reset sets it back to "".
     */
    private String enteredPin = "";
    private String requestMode = "";

    /**
     * The PIN typed in CREATE mode, kept for comparison in CONFIRM mode.
     */
    private String firstPin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_screen3);

        findViewById(R.id.tv_one).setOnClickListener(this);
        findViewById(R.id.tv_two).setOnClickListener(this);
        findViewById(R.id.tv_three).setOnClickListener(this);
        findViewById(R.id.tv_four).setOnClickListener(this);
        findViewById(R.id.tv_five).setOnClickListener(this);
        findViewById(R.id.tv_six).setOnClickListener(this);
        findViewById(R.id.tv_seven).setOnClickListener(this);
        findViewById(R.id.tv_eight).setOnClickListener(this);
        findViewById(R.id.tv_nine).setOnClickListener(this);
        findViewById(R.id.tv_zero).setOnClickListener(this);
        findViewById(R.id.tick).setOnClickListener(this);
        findViewById(R.id.erase).setOnClickListener(this);
        findViewById(R.id.forget_password_tv).setOnClickListener(this);

        requestMode = getIntent().getStringExtra("REQUEST");
        if (requestMode == null) {
            requestMode = createMode;
        }

        updateTitle();
        // The forgot-PIN link is offered only in CHECK mode. INVISIBLE keeps its layout space.
        if (!requestMode.equals(checkMode)) {
            findViewById(R.id.forget_password_tv).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.tv_one:
                appendDigit(1);
                break;
            case R.id.tv_two:
                appendDigit(2);
                break;
            case R.id.tv_three:
                appendDigit(3);
                break;
            case R.id.tv_four:
                appendDigit(4);
                break;
            case R.id.tv_five:
                appendDigit(5);
                break;
            case R.id.tv_six:
                appendDigit(6);
                break;
            case R.id.tv_seven:
                appendDigit(7);
                break;
            case R.id.tv_eight:
                appendDigit(8);
                break;
            case R.id.tv_nine:
                appendDigit(9);
                break;
            case R.id.tv_zero:
                appendDigit(0);
                break;
            case R.id.erase:
                // Erasing from a full PIN undoes the keypad lock and green tick that appendDigit
                // set at four digits. Erasing an empty PIN changes nothing.
                if (isPinComplete()) {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                    setKeypadEnabled(true);
                    setTickEnabled(false);
                } else if (!enteredPin.equals("")) {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                }
                updateCircles();
                break;
            // Opens ForgetPassword in CHECK mode and closes this screen without setting a result,
            // so the caller receives RESULT_CANCELED.
            case R.id.forget_password_tv:
                ChatApplication.logEvent("PIN_FORGOT");
                intent = new Intent(getApplicationContext(), ForgetPassword.class);
                intent.putExtra("REQUEST", checkMode);
                startActivity(intent);
                finish();
                break;
            case R.id.tick:
                // A grey tick still receives clicks, so this check is what stops an incomplete PIN
                // from being submitted.
                if (!isPinComplete()) break;
                if (requestMode.equals(checkMode)) {
                    if (enteredPin.equals(AppUtils.getLockPin())) {
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        setResult(RESULT_OK, intent);
                        finish();
                        ChatApplication.logEvent("PIN_ENTERED");
                    } else {
                        ChatApplication.logEvent("PIN_INCORRECT");
                        setKeypadEnabled(true);
                        setTickEnabled(false);
                        enteredPin = "";
                        updateCircles();
                        Toast.makeText(getApplicationContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestMode.equals(createMode)) {
                    // No comparison in CREATE mode: the entry is saved, the pad is cleared and the
                    // next complete entry is treated as the confirmation.
                    firstPin = enteredPin;
                    setKeypadEnabled(true);
                    setTickEnabled(false);
                    enteredPin = "";
                    updateCircles();
                    requestMode = confirmMode;
                    updateTitle();
                } else if (requestMode.equals(confirmMode)) {
                    if (firstPin.equals(enteredPin)) {
                        // On a match the PIN goes to ForgetPassword in CREATE mode under request
                        // 1302. This screen stays open until onActivityResult.
                        intent = new Intent(getApplicationContext(), ForgetPassword.class);
                        intent.putExtra("REQUEST", createMode);
                        intent.putExtra("PIN", enteredPin);
                        startActivityForResult(intent, 1302);
                    } else {
                        // On a mismatch the mode stays CONFIRM and firstPin is kept, so only the
                        // confirmation is typed again.
                        ChatApplication.logEvent("PIN_NOT_MATCHED");
                        setKeypadEnabled(true);
                        setTickEnabled(false);
                        enteredPin = "";
                        updateCircles();
                        Toast.makeText(getApplicationContext(), "Pins do not match", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestMode.equals(checkRemoveMode)) {
                    if (enteredPin.equals(AppUtils.getLockPin())) {
                        ChatApplication.logEvent("PIN_REMOVED");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        ChatApplication.logEvent("PIN_INCORRECT");
                        setKeypadEnabled(true);
                        setTickEnabled(false);
                        enteredPin = "";
                        updateCircles();
                        Toast.makeText(getApplicationContext(), "Incorrect PIN", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Lengths 0 to 2 just append. The fourth digit also locks the keypad and enables the tick, and
     * a fifth is ignored. Example: "123" plus 4 gives "1234" and a locked pad.
     */
    public void appendDigit(int digit) {
        if (enteredPin.length() < 3) {
            enteredPin = enteredPin.concat(String.valueOf(digit));
        } else if (enteredPin.length() == 3) {
            enteredPin = enteredPin.concat(String.valueOf(digit));
            setKeypadEnabled(false);
            setTickEnabled(true);
        }
        updateCircles();
    }

    /**
     * Circle i is opaque while the PIN has more than i characters. "27" lights the first two
     * circles and leaves the last two at half opacity.
     */
    public void updateCircles() {
        for (int i = 0; i < 4; i++) {
            if (enteredPin.length() - 1 >= i) {
                findViewById(getPinCircleId(i + 1)).setAlpha(1.0f);
            } else {
                findViewById(getPinCircleId(i + 1)).setAlpha(0.5f);
            }
        }
    }

    public boolean isPinComplete() {
        return enteredPin.length() == 4;
    }

    /**
     * Changes only the tick's image; the click listener stays active either way.
     */
    public void setTickEnabled(Boolean enabled) {
        if (enabled) {
            ((ImageView) findViewById(R.id.tick)).setImageResource(R.drawable.tick_green);
        } else {
            ((ImageView) findViewById(R.id.tick)).setImageResource(R.drawable.tick_grey);
        }
    }

    /**
     * Walks digits 0 to 9 through getDigitViewId, setting enabled state and alpha together. The
     * erase and tick buttons are not touched.
     */
    public void setKeypadEnabled(Boolean enabled) {
        TextView tv;
        for (int id = 0; id < 10; id++) {
            tv = (TextView) findViewById(getDigitViewId(id));
            tv.setEnabled(enabled);
            if (enabled) {
                tv.setAlpha(1.0f);
            } else {
                tv.setAlpha(0.5f);
            }
        }
    }

    /**
     * CHECK and CHECK_REMOVE both fall into the last branch and show the enter-PIN title.
     */
    public void updateTitle() {
        TextView tv = (TextView) findViewById(R.id.pin_screen_title);
        if (requestMode.equals(createMode)) {
            tv.setText(R.string.create_pin);
        } else if (requestMode.equals(confirmMode)) {
            tv.setText(R.string.confirm_pin);
        } else {
            tv.setText(R.string.enter_your_pin);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from request 1302 forwards its data. Any other returned result closes
        // this screen without setting a result.
        if (requestCode == 1302 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the entry and returns to CREATE. firstPin is overwritten when the next complete
        // PIN is ticked.
        if (requestMode.equals(confirmMode)) {
            enteredPin = "";
            updateCircles();
            setKeypadEnabled(true);
            setTickEnabled(false);
            requestMode = createMode;
            updateTitle();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps circle positions 1 to 4 to view ids; any other value returns 0.
     */
    public int getPinCircleId(int i) {
        switch (i) {
            case 1:
                return R.id.pin_circle_one;
            case 2:
                return R.id.pin_circle_two;
            case 3:
                return R.id.pin_circle_three;
            case 4:
                return R.id.pin_circle_four;
        }
        return 0;
    }

    /**
     * Maps digits 0 to 9 to their key view ids; any other value returns 0.
     */
    public int getDigitViewId(int i) {
        switch (i) {
            case 0:
                return R.id.tv_zero;
            case 1:
                return R.id.tv_one;
            case 2:
                return R.id.tv_two;
            case 3:
                return R.id.tv_three;
            case 4:
                return R.id.tv_four;
            case 5:
                return R.id.tv_five;
            case 6:
                return R.id.tv_six;
            case 7:
                return R.id.tv_seven;
            case 8:
                return R.id.tv_eight;
            case 9:
                return R.id.tv_nine;
        }
        return 0;
    }


}
