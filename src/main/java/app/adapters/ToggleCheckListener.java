/*
 * Carries the bind-time context of one notification switch: the adapter, the group's item list,
 * the item index, the switch and the group position. Each checked change is forwarded with that
 * context to NotificationsAdapter.onToggleChanged.
 */
package app.adapters;

import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.List;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationsAdapter adapter;
    public final List items;
    public final int itemPosition;
    public final Switch switchView;
    public final int groupPosition;

    public ToggleCheckListener(NotificationsAdapter adapter, List items, int itemPosition, Switch switchView, int groupPosition) {
        this.adapter = adapter;
        this.items = items;
        this.itemPosition = itemPosition;
        this.switchView = switchView;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        NotificationsAdapter.onToggleChanged(adapter, items, itemPosition, switchView, groupPosition, compoundButton, b);
    }
}
