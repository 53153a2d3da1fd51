/*
 * Inflates the language selection layout through DataBinding under Robolectric. It checks the
 * binding's type, that the root maps back to the binding, that each named view is a direct child
 * of the root, and that executing pending bindings leaves none.
 */
package bot.touchkin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.databinding.LoadingPickerBinding;
import app.databinding.PickerBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /** The language screen (the first screen of a fresh start) inflates activity_language_selection. */
    @Test
    public void languageSelectionLayoutInflatesToItsBinding() {
        Application app = RuntimeEnvironment.getApplication();
        ViewDataBinding inflated = DataBindingUtil.inflate(LayoutInflater.from(app),
                R.layout.activity_language_selection, null, false);

        assertNotNull(inflated);
        assertTrue(inflated instanceof LoadingPickerBinding);
        // The cast succeeds only if the generated LoadingPickerBinding is also a PickerBinding;
        // otherwise the test fails with ClassCastException.
        PickerBinding binding = (PickerBinding) inflated;
        View root = binding.getRoot();
        assertSame(binding, DataBindingUtil.getBinding(root));

        View[] views = {binding.guidelineEnd, binding.guidelineStart, binding.headerText,
                binding.valuePicker, binding.unitText, binding.hintText, binding.loadingIndicator};
        for (View view : views) {
            assertNotNull(view);
            // Each view must sit directly under the root, not inside a nested group.
            assertSame(root, view.getParent());
        }

        // Runs any queued binding work now, so the check that follows sees a settled binding.
        binding.executePendingBindings();
        assertTrue(!binding.hasPendingBindings());
    }
}
