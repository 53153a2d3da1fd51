/*
 * A typed Pair holding the view first and the transition name second, usable wherever a Pair of
 * View and String is accepted.
 */
package state;

import android.view.View;

import androidx.core.util.Pair;

/**
 * A view and its transition name, handed to the next screen as a shared element when a tool pack
 * or plan opens.
 */
public class ToolPackState extends Pair<View, String> {

    public ToolPackState(View view, String transitionName) {
        super(view, transitionName);
    }
}
