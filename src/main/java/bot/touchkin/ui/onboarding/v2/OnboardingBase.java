/*
 * Declares an empty abstract class that has no fields, methods or behavior.
 */
package bot.touchkin.ui.onboarding.v2;

public abstract class OnboardingBase {
}
