/*
 * An empty abstract class that declares no fields or methods.
 */
package bot.touchkin.ui.assessment;

abstract public class AssessmentBase {

}
