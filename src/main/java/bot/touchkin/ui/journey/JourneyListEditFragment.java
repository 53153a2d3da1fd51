/*
 * Shows a full-screen dialog for writing a journal entry. When Save is tapped with non-blank text,
 * the entry is passed to the host activity through JournalSaveListener along with the mode field.
 * The caller must set that mode for anything to be passed on. The close button only dismisses the
 * dialog.
 */
package bot.touchkin.ui.journey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import bot.touchkin.R;

public class JourneyListEditFragment extends DialogFragment {
    JournalSaveListener saveListener;
    String mode;

    public JourneyListEditFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement JournalSaveListener; otherwise this cast throws
        // ClassCastException at attach time.
        saveListener = (JournalSaveListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is adjusted before the layout is returned, because requestFeature must be
        // called before the dialog's content is added.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = 2132083880;
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(R.layout.journey_edit_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The full-screen size is applied in onStart, once the dialog window has been created.
        Window window = getDialog().getWindow();
        if (window != null)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.save_journey).setOnClickListener(clicked -> onSaveClicked(view, clicked));
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the full-screen theme.
        setStyle(0, R.style.FullScreenDialog);
    }

    private void onSaveClicked(View rootView, View view) {
        String message = "Journal Saved";
        EditText editTextMsg = rootView.findViewById(R.id.tv_journal_body);
        // Blankness is checked on the trimmed text, but the untrimmed text is what gets saved.
        if (TextUtils.isEmpty(editTextMsg.getText().toString().trim())) {
            message = "Journal content is empty";
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            // The saved toast shows for any non-blank text, but the dialog is dismissed and the
            // entry passed on only when mode has been set.
            if (mode != null) {
                dismiss();
                saveEntry(editTextMsg.getText().toString());
            }
        }

    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public interface JournalSaveListener {
        void onEntrySaved(String mssage, String mode);
    }

    /**
     * ADD_CARDS and EDIT_CARDS pass the message with the mode, while DELETE_CARDS passes an empty
     * message. Any other mode returns false without calling the listener.
     */
    public boolean saveEntry(String message) {
        if (mode.equals("ADD_CARDS")) {
            saveListener.onEntrySaved(message, mode);
        } else if (mode.equals("EDIT_CARDS")) {
            saveListener.onEntrySaved(message, mode);
        } else if (mode.equals("DELETE_CARDS")) {
            saveListener.onEntrySaved("", "DELETE_CARDS");
        } else {
            return false;
        }
        return true;
    }
}
