/*
 * Saves chat messages as Gson JSON through DatabaseHelper and keeps each Content's sqlId equal to
 * the key of its row, so add, update and remove can find that row again. A Content with a null
 * sqlId counts as not stored. The last bot ChatModel lives in a single LAST_MESSAGE row that
 * setLastModel overwrites.
 */
package bot.touchkin.storage;

import bot.touchkin.model.ChatModel;
import bot.touchkin.model.Content;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The bot chat's history, kept in DatabaseHelper: each message is a CHAT_ITEM row holding the
 * message as JSON, and the row's stored key is the message's sqlId; the last bot model is the
 * LAST_MESSAGE row.
 */
public class ChatHistoryStore {
    private static ChatHistoryStore instance;
    private final Gson gson = new Gson();

    private ChatHistoryStore() {
    }

    public static synchronized ChatHistoryStore getInstance() {
        if (instance == null) {
            instance = new ChatHistoryStore();
        }
        return instance;
    }

    private DatabaseHelper db() {
        return DatabaseHelper.getInstance();
    }

    public void add(Content content) {
        if (content == null) return;
        // The JSON is written before setSqlId runs, so the stored payload does not hold the new
        // key; getMessages restores it from the record.
        String key = db().addRecord(gson.toJson(content), DatabaseHelper.TYPE.CHAT_ITEM);
        content.setSqlId(key);
    }

    /**
     * A message that was never stored is added.
     */
    public void update(Content content) {
        if (content == null) return;
        if (content.getSqlId() == null) {
            add(content);
        } else {
            db().updateRecord(gson.toJson(content), DatabaseHelper.TYPE.CHAT_ITEM, content.getSqlId());
        }
    }

    public void remove(Content content) {
        if (content == null || content.getSqlId() == null) return;
        db().deleteRecord(content.getSqlId());
        // Clearing sqlId makes a later update store the message as a new row instead of writing to
        // the deleted key.
        content.setSqlId(null);
    }

    public void clear() {
        db().deleteAll();
    }

    public List<Content> getMessages() {
        List<Content> messages = new ArrayList<>();
        for (StoredRecord record : db().getRecords(DatabaseHelper.TYPE.CHAT_ITEM)) {
            try {
                // A row that fails to parse is logged and skipped, so one bad row doesn't drop the
                // rest; a null result is skipped too.
                Content content = gson.fromJson(record.getPayload(), Content.class);
                if (content != null) {
                    // The record key wins over any sqlId inside the JSON.
                    content.setSqlId(record.getSqlId());
                    messages.add(content);
                }
            } catch (Exception e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
        return messages;
    }

    public void setLastModel(ChatModel model) {
        if (model == null) return;
        List<StoredRecord> records = db().getRecords(DatabaseHelper.TYPE.LAST_MESSAGE);
        if (records.isEmpty()) {
            db().addRecord(gson.toJson(model), DatabaseHelper.TYPE.LAST_MESSAGE);
        } else {
            // Overwriting the last record keeps one LAST_MESSAGE row instead of adding a row per
            // call.
            db().updateRecord(gson.toJson(model), DatabaseHelper.TYPE.LAST_MESSAGE, records.get(records.size() - 1).getSqlId());
        }
    }

    /**
     * The most recently stored bot model, or null when none is stored.
     */
    public ChatModel getLastModel() {
        List<StoredRecord> records = db().getRecords(DatabaseHelper.TYPE.LAST_MESSAGE);
        if (records.isEmpty()) return null;
        try {
            return gson.fromJson(records.get(records.size() - 1).getPayload(), ChatModel.class);
        } catch (Exception e) {
            Logger.log("EXCEPTION", e.getMessage());
            return null;
        }
    }
}
