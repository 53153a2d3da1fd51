/*
 * Shows the system's confirm-credential screen once per fresh start and acts on its outcome. A
 * confirmed credential finishes this screen; any other result closes every activity of the task. A
 * device with no secure lock only sees a toast, and the screen finishes.
 */
package bot.touchkin.ui.auth;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bot.touchkin.R;

/**
 * The device-lock check: asks for the device credential, finishes when it is confirmed and closes
 * the app when it is cancelled.
 */
public class PinActivity extends AppCompatActivity {
    /**
     * Request code of the credential screen; NavigationActivity checks the same value in its
     * result handling.
     */
    private static final int CONFIRM_CREDENTIAL = 1089;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the credential screen started earlier is still running, so it is not
        // started twice; its result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = km == null || !km.isKeyguardSecure() ? null
                : km.createConfirmDeviceCredentialIntent(getString(R.string.pin_title), getString(R.string.pin_description));
        if (intent == null) {
            Toast.makeText(this, R.string.system_pin_missing, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(intent, CONFIRM_CREDENTIAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CONFIRM_CREDENTIAL) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            finish();
        } else {
            finishAffinity();
        }
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
