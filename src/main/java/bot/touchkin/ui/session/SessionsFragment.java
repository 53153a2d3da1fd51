/*
 * A tab fragment whose whole view is one empty FrameLayout; tapping anywhere on it opens
 * SavedChatActivity.
 */
package bot.touchkin.ui.session;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The sessions tab of the older tab screen: a tap opens the saved chats (SavedChatActivity).
 */
public class SessionsFragment extends Fragment {

    public static SessionsFragment newInstance() {
        return new SessionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        // The Intent is built from the host activity, which is present while the view is attached
        // and clickable.
        view.setOnClickListener(v -> startActivity(new Intent(getActivity(), SavedChatActivity.class)));
        return view;
    }

    /**
     * Asks the view to redraw. Before onCreateView, or after the view is destroyed, getView() is
     * null and nothing happens.
     */
    public void refresh() {
        if (getView() != null) {
            getView().invalidate();
        }
    }
}
