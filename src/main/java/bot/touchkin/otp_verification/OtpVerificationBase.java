/*
 * Declares an empty abstract type with no fields or methods.
 */
package bot.touchkin.otp_verification;

public abstract class OtpVerificationBase {
}
