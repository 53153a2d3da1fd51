/*
 * Declares an abstract class with no fields or methods of its own.
 */
package bot.touchkin.ui.onboarding;

public abstract class OnboardingBase {

}
