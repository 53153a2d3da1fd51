/*
 * Renders one section's to-do list, choosing a row kind from each item's type string: an input row
 * for adding, two header styles, user items with a delete menu, and other items. User actions do
 * not change the list directly. Adds, deletes, undos and completion toggles go to the
 * ItemActionListener, and the list changes only when the listener calls updateItem back, which
 * removes items flagged deleted and inserts others. The given list is kept as is, so these edits
 * also change the caller's list. Each insert and removal calls notifyDataSetChanged, which rebinds
 * every row, so the positions captured in click lambdas stay current.
 */
package bot.touchkin.ui.todo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.CheckableItemBinding;
import app.databinding.IconInputBinding;
import app.databinding.TitleRowBinding;

import bot.touchkin.R;
import bot.touchkin.model.TodoItem;
import bot.touchkin.storage.TranslationManager;
import bot.touchkin.utils.Logger;
import bot.touchkin.utils.NetworkUtils;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class CheckListItemAdapter extends RecyclerView.Adapter {

    /**
     * Time of the last checkbox touch event, from elapsedRealtime. onItemTouch uses it to drop
     * touches that come within 500 ms of the previous one.
     */
    private long lastClickTime;

    /**
     * View type codes returned by getItemViewType and matched in onBindViewHolder and
     * onCreateViewHolder. They only need to be distinct.
     */
    private final int headerUserType = 1234;
    private final int headerCoachType = 1410;
    private final int defaultType = 1235;
    private final int userItemType = 1237;
    private final int addItemType = 1236;

    /**
     * The row whose delete was last chosen. removeItem anchors the undo snackbar to it and shows
     * none while it is null.
     */
    private View anchorView;
    private Snackbar undoSnackbar;

    private List<TodoItem> items;
    private final ItemActionListener listener;


    CheckListItemAdapter(List<TodoItem> items, ItemActionListener listener) {
        // A null list becomes an empty one, so the other members never see null.
        this.items = items != null ? items : new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Position -1 marks a newly typed item and puts it just before the last row. For a 4-item list
     * it goes in at index 3, and the old last row moves to index 4. Any other position, such as
     * the one an undo sends back, reinserts at that index.
     */
    private void insertItem(TodoItem item, int position) {
        if (position == -1) {
            items.add(getItemCount() - 1, item);
        } else {
            items.add(position, item);
        }

        notifyDataSetChanged();
    }

    private boolean onAddItemEditorAction(AddItemViewHolder viewHolder, Context context, int position, TextView v, int actionId, KeyEvent event) {

        // Only the Done IME action is handled. Returning false, for empty text or any other
        // action, leaves the key event to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String text = viewHolder.binding.inputField.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(context, "Type something", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Sent with -1 so that, once saved, the item is inserted above the last row.
            listener.onItemSave(createNewItem(text, position), -1);
            viewHolder.binding.inputField.getText().clear();
            return true;
        }

        return false;
    }

    /**
     * The new item takes the payload of the row at position, the input row that was used, and the
     * activity sends that payload with the entry text. Type "user" makes it render as a user item.
     */
    private TodoItem createNewItem(String text, int position) {
        TodoItem todoItem = new TodoItem();
        todoItem.setText(text);
        todoItem.setType("user");
        todoItem.setPayload(items.get(position).getPayload());

        return todoItem;
    }

    private void onAddButtonClick(AddItemViewHolder viewHolder, int position, Context context, View view) {
        String text = viewHolder.binding.inputField.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            listener.onItemSave(createNewItem(text, position), -1);
            viewHolder.binding.inputField.getText().clear();
        } else {
            // Empty input focuses the field and forces the soft keyboard open instead of saving.
            viewHolder.binding.inputField.requestFocus();

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(viewHolder.binding.inputField, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * Used as an InputFilter: returning null keeps the typed text, returning "" drops it. The
     * whole source cs is scanned, not only start to end, and one disallowed character rejects all
     * of it. Pasting "milk #2" inserts nothing and shows the allowed-characters dialog.
     */
    private CharSequence filterCharacters(Context context, CharSequence cs, int start, int end, Spanned spanned, int dStart, int dEnd) {
        if (cs != null) {
            for (int i = 0; i < cs.length(); i++) {
                String pattern = "ABCDEFGHIJKLMNOPQRSTUVWXYZ abcdefghijklmnopqrstuvwxyz 0123456789 -$&?(),.+%!'\"/\\";

                if (pattern.contains("" + cs.charAt(i))) {
                } else {
                    showInputWarning(context, true);
                    return "";
                }
            }
        }
        return null;
    }

    /**
     * Consumes every touch, so the checkbox never toggles itself and its state comes only from the
     * model in bindItem. A click fires only if more than 500 ms passed since the previous touch
     * event, and every event resets the timer. A down at 1000 ms clicks, and the up at 1120 ms
     * does not.
     */
    private boolean onItemTouch(ItemViewHolder viewHolder, View v, MotionEvent event) {
        if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
            viewHolder.itemView.performClick();
        }

        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Flips completed in the model before telling the listener, and only when a network is
     * available. The row is redrawn once the listener's request succeeds.
     */
    private void onItemClicked(int position, View view) {
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            if (items.get(position).isCompleted())
                items.get(position).setCompleted(false);
            else
                items.get(position).setCompleted(true);

            listener.onItemToggled(items.get(position));
        } else {
            showNoInternetToast(view.getContext());
        }
    }

    private void onDeleteClicked(ItemViewHolder viewHolder, int position, PopupWindow popupWindow, View view) {
        anchorView = viewHolder.itemView;
        // The row is removed only when the listener calls updateItem back after its request.
        items.get(position).setItemDeleted(true);
        listener.onItemSave(items.get(position), position);
        popupWindow.dismiss();
    }


    /**
     * Builds a popup with a single Delete entry below the row's icon, offset by -50 and 10 pixels.
     * Touching outside closes it.
     */
    private void showItemMenu(ItemViewHolder viewHolder, int position, View view) {
        PopupWindow popupWindow = new PopupWindow(viewHolder.itemView.getContext());
        TitleRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewHolder.itemView.getContext()), R.layout.title_row, null, false);

        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.purple_mystic));
        binding.titleText.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.purple_mystic));
        binding.titleText.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.canvas20));
        binding.titleText.setText(TranslationManager.getTranslation(viewHolder.itemView.getContext(), "delete", R.string.delete));
        binding.titleText.setPadding(40, 20, 70, 20);

        binding.titleText.setOnClickListener((v) -> {
            onDeleteClicked(viewHolder, position, popupWindow, v);
        });

        popupWindow.setContentView(binding.getRoot());
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(10f);
        }
        popupWindow.showAsDropDown(viewHolder.binding.iconView, -50, 10);
    }


    private static void dismissDialog(final DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /**
     * true shows a dialog listing the allowed characters. false shows a short toast about the
     * length limit.
     */
    private void showInputWarning(Context context, boolean isCharNotAllowed) {
        if (isCharNotAllowed) {
            new AlertDialog.Builder(context).setMessage(TranslationManager.getTranslation(context, "allowed_characters", R.string.allowed_characters)).setPositiveButton(TranslationManager.getTranslation(context, "ok", R.string.ok), (dialog, id) -> {
                dismissDialog(dialog, id);
            }).show();
        } else {
            Toast.makeText(context, TranslationManager.getTranslation(context, "char_limit_reached", R.string.char_limit_reached), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the deleted flag and resends the item with its old index, so when the listener saves
     * it again, updateItem inserts it back at that index.
     */
    private void onUndoClicked(TodoItem item, int position, View view) {
        item.setItemDeleted(false);
        listener.onItemSave(item, position);
        undoSnackbar.dismiss();
    }

    private void showDeletedSnackbar(View view, TodoItem item, int position) {
        String message = "1 item deleted";
        undoSnackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        // item and position are captured for the Undo action because the item leaves the list
        // right after this.
        undoSnackbar.setAction("Undo", v -> {
            onUndoClicked(item, position, v);
        });
        undoSnackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.errorandcanvas20));
        // Replaces the indefinite length given to make, so the undo offer lasts three seconds.
        undoSnackbar.setDuration(3000);
        undoSnackbar.show();
    }

    public void removeItem(int position) {
        // The item is read for the snackbar before it is removed from the list.
        if (anchorView != null)
            showDeletedSnackbar(anchorView, items.get(position), position);

        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Called back by the listener. A deleted flag removes the row at position; otherwise the item
     * is inserted, with -1 meaning before the last row.
     */
    public void updateItem(TodoItem item, int position) {
        if (item.isItemDeleted()) {
            removeItem(position);
        } else
            insertItem(item, position);
    }

    private void showNoInternetToast(Context context) {
        Toast.makeText(context, TranslationManager.getTranslation(context, "check_internet_connection", R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by user and other items. userItem picks the background colour and whether the delete
     * icon shows.
     */
    private void bindItem(RecyclerView.ViewHolder viewHolder, int position, boolean userItem) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.binding.container.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), userItem ? R.color.canvas10 : R.color.appneutraltextcolor10));
        holder.binding.label.setText(items.get(position).getText());

        if (items.get(position).isCompleted()) {
            holder.binding.checkBox.setChecked(true);
            // Strike-through is added with OR and removed with AND-NOT, so other paint flags on a
            // recycled label are kept.
            holder.binding.label.setPaintFlags(holder.binding.label.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.binding.checkBox.setChecked(false);
            holder.binding.label.setPaintFlags(holder.binding.label.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // Clears any checked-change listener on the recycled checkbox, so setChecked fires
        // nothing. Completion changes go through the row click instead.
        holder.binding.checkBox.setOnCheckedChangeListener(null);

        holder.binding.checkBox.setOnTouchListener((v, event) -> {
            return onItemTouch(holder, v, event);
        });

        // position is fixed at bind time, and the full rebind after each list change refreshes it.
        holder.itemView.setOnClickListener((v) -> {
            onItemClicked(position, v);
        });

        if (userItem) {
            holder.binding.iconView.setVisibility(View.VISIBLE);
            holder.binding.iconView.setOnClickListener((v) -> {
                showItemMenu(holder, position, v);
            });
        } else
            holder.binding.iconView.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getType is called with equals on each item, so every item needs a non-null type. Unknown
        // types fall back to defaultType.
        if (items.get(position).getType().equals("add_item")) {
            return addItemType;
        } else if (items.get(position).getType().equals("header_user")) {
            return headerUserType;
        } else if (items.get(position).getType().equals("header_coach")) {
            return headerCoachType;
        } else if (items.get(position).getType().equals("user")) {
            return userItemType;
        } else {
            return defaultType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.log("CheckListItemAdapter", "onBindViewHolder: " + position);
        int viewType = getItemViewType(position);
        Context context = holder.itemView.getContext();

        switch (viewType) {
            case addItemType: {
                AddItemViewHolder viewHolder = (AddItemViewHolder) holder;

                viewHolder.binding.inputField.setOnEditorActionListener((v, actionId, event) -> {
                    return onAddItemEditorAction(viewHolder, context, position, v, actionId, event);
                });

                viewHolder.binding.iconView.setOnClickListener((v) -> {
                    onAddButtonClick(viewHolder, position, context, v);
                });

                EditText editText = viewHolder.binding.inputField;
                editText.setHint(TranslationManager.getTranslation(context, "add_item", R.string.new_list_item));

                InputFilter inputFilter = (cs, start, end, spanned, dStart, dEnd) -> {
                    return filterCharacters(context, cs, start, end, spanned, dStart, dEnd);
                };

                // setFilters replaces any filters from the layout, leaving only the character
                // filter.
                editText.setFilters(new InputFilter[]{inputFilter});
                // input is cut to 150 characters with a warning
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Warns when the text before a change is already over 150 characters.
                        if (s.length() > 150) {
                            showInputWarning(context, false);
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 150) {
                            showInputWarning(context, false);
                            // The watcher is detached while setText runs so the truncation does
                            // not re-enter onTextChanged. The cursor then goes to the end, at
                            // index 150.
                            editText.removeTextChangedListener(this);
                            editText.setText(s.toString().substring(0, 150));
                            editText.setSelection(150);
                            editText.addTextChangedListener(this);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }
            break;
            case headerUserType:
            case headerCoachType: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.binding.titleText.setText(items.get(position).getText());

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                headerViewHolder.binding.rootLayout.setLayoutParams(lp);
                headerViewHolder.binding.rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.canvas10));

                headerViewHolder.binding.titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                headerViewHolder.binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.canvasBlack));

                // User headers get 50 px padding on every side on canvas10. Coach headers get 30,
                // 30, 50, 30 on the mood gradient colour.
                if (viewType == headerUserType) {
                    headerViewHolder.binding.titleText.setPadding(50, 50, 50, 50);
                    headerViewHolder.binding.titleText.setBackgroundColor(ContextCompat.getColor(context, R.color.canvas10));
                } else {
                    headerViewHolder.binding.titleText.setPadding(30, 30, 50, 30);
                    headerViewHolder.binding.titleText.setBackgroundColor(ContextCompat.getColor(context, R.color.mood_start_gradient1));

                }
            }
            break;

            case defaultType:
                bindItem(holder, position, false);
                break;

            case userItemType:
                bindItem(holder, position, true);
                break;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TitleRowBinding binding;

        public HeaderViewHolder(TitleRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CheckableItemBinding binding;

        public ItemViewHolder(CheckableItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class AddItemViewHolder extends RecyclerView.ViewHolder {
        IconInputBinding binding;

        public AddItemViewHolder(IconInputBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * defaultType and userItemType share the checkable_item layout, and bindItem styles them
     * apart.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == addItemType) {
            IconInputBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.icon_input, parent, false);
            return new AddItemViewHolder(binding);
        } else if (viewType == headerCoachType || viewType == headerUserType) {
            TitleRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.title_row, parent, false);
            return new HeaderViewHolder(binding);
        } else {
            CheckableItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.checkable_item, parent, false);
            return new ItemViewHolder(binding);
        }
    }

    /**
     * onItemSave receives new items with position -1, items flagged deleted with their index, and
     * undone items with their old index. onItemToggled receives an item whose completed flag is
     * already flipped.
     */
    public interface ItemActionListener {
        void onItemSave(TodoItem item, int position);

        void onItemToggled(TodoItem item);
    }

}
