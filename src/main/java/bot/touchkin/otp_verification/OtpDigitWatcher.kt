/*
 * Moves focus between OTP boxes as text changes, unless the fragment first fills them from the
 * clipboard; either way the verify button is restyled.
 */
package bot.touchkin.otp_verification

import android.text.Editable
import app.watchers.FormTextWatcher

class OtpDigitWatcher(position: Int, private val fragment: OtpValidationFragment) : FormTextWatcher(position, null, null) {
    override fun afterTextChanged(s: Editable?) {
        if (fragment.pasteOtpFromClipboard()) {
            fragment.updateVerifyButtonStyle()
        } else {
            val nextPosition = getPosition() + 1
            val prevPosition = getPosition() - 1
            // One trimmed character moves focus forward, anything else back: clearing the box at
            // child index 2 focuses index 1.
            if (s.toString().trim().length == 1) {
                fragment.focusNextBox(nextPosition)
            } else {
                fragment.focusPreviousBox(prevPosition)
            }
            fragment.updateVerifyButtonStyle()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


}
