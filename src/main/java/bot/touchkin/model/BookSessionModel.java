/*
 * Holds a session-booking screen parsed from JSON. The header's daysData lists months of Days, a
 * map goes from string keys to groups of time Slots, and an optional upcoming session sits beside
 * the title, call-to-action and disclaimer texts for load, book and cancel. @SerializedName sets
 * the JSON key for each field. Beyond the parsed keys, Days and Slot carry selection and display
 * flags that only their setters or public fields change, so selection state lives on the same
 * objects that were parsed. Every class here is Serializable, so the whole tree can go through
 * Java serialization.
 */
package bot.touchkin.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookSessionModel implements Serializable {
    /**
     * Each key maps to its list of SlotGroup entries. Nothing initializes the map, so it is null
     * when the JSON has no slotGroup key.
     */
    @Expose
    @SerializedName("slotGroup")
    private Map<String, List<SlotGroup>> slotGroup;

    @Expose
    @SerializedName("upcomingSession")
    private UpcomingSession upcomingSession;

    /**
     * Starts as true, so a response without canBookSession still allows booking. Gson builds this
     * class through its implicit no-argument constructor, which runs the initializer before any
     * JSON values are set.
     */
    @Expose
    @SerializedName("canBookSession")
    private boolean bookSession = true;

    @Expose
    @SerializedName("header")
    private BookSessionHeader header;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("cta")
    private String cta;

    /**
     * Read from disclaimerOnBook, so the field name and the key differ. getDisclaimer and
     * setDisclaimer use this field, while disclaimerOnLoad and disclaimerOnCancel come from their
     * own keys.
     */
    @Expose
    @SerializedName("disclaimerOnBook")
    private String disclaimer;

    @Expose
    @SerializedName("disclaimerOnLoad")
    private String disclaimerOnLoad;

    @Expose
    @SerializedName("disclaimerOnCancel")
    private String disclaimerOnCancel;

    /**
     * Reuses the banner type nested in InformedConsentModel and is read from the banner key.
     */
    @Expose
    @SerializedName("banner")
    private InformedConsentModel.ConsentBanner sessionBanner;

    @Expose
    @SerializedName("next_screen_type")
    private String nextScreenType;

    public boolean canBookSession() {
        return bookSession;
    }

    public String getCta() {
        return cta;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getDisclaimerOnCancel() {
        return disclaimerOnCancel;
    }

    public String getDisclaimerOnLoad() {
        return disclaimerOnLoad;
    }

    public BookSessionHeader getHeader() {
        return header;
    }

    public String getNextScreenType() {
        return nextScreenType;
    }

    public InformedConsentModel.ConsentBanner getSessionBanner() {
        return sessionBanner;
    }

    public Map<String, List<SlotGroup>> getSlotGroup() {
        return slotGroup;
    }

    public String getTitle() {
        return title;
    }

    public UpcomingSession getUpcomingSession() {
        return upcomingSession;
    }

    public void setBookSession(boolean bookSession) {
        this.bookSession = bookSession;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setHeader(BookSessionHeader header) {
        this.header = header;
    }

    public void setNextScreenType(String nextScreenType) {
        this.nextScreenType = nextScreenType;
    }

    public void setSlotGroup(Map<String, List<SlotGroup>> slotGroup) {
        this.slotGroup = slotGroup;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpcomingSession(UpcomingSession upcomingSession) {
        this.upcomingSession = upcomingSession;
    }

    public static class Days implements Serializable{

        @Expose
        @SerializedName("dayOfWeek")
        String dayOfWeek;

        @Expose
        @SerializedName("dayOfMonth")
        String dayOfMonth;

        @Expose
        @SerializedName("key")
        String key;

        boolean separate = false;

        String selectedText;

        /**
         * showMonth and month are public, so code can set them directly as well as through
         * setShowMonth and setMonth.
         */
        public boolean showMonth;

        public String month;

        boolean dateSelected;

        public String getDayOfMonth() {
            return dayOfMonth;
        }

        public String getDayOfWeek() {
            return dayOfWeek;
        }

        public String getKey() {
            return key;
        }

        public String getMonth() {
            return month;
        }

        public String getSelectedText() {
            return selectedText;
        }

        /**
         * The result depends only on selectedText: it is true just for the exact string
         * "selected", and null or empty gives false. The isEmpty check comes first so that equals
         * is never called on null. setDateSelected writes a separate field that this method does
         * not read.
         */
        public boolean isDateSelected() {
            return !TextUtils.isEmpty(selectedText) && selectedText.equals("selected");
        }

        public boolean isSeparate() {
            return separate;
        }

        public boolean isShowMonth() {
            return showMonth;
        }

        public void setDateSelected(boolean dateSelected) {
            this.dateSelected = dateSelected;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setSelectedText(String selectedText) {
            this.selectedText = selectedText;
        }

        public void setSeparation(boolean isSeparation) {
            this.separate = isSeparation;
        }

        public void setShowMonth(boolean showMonth) {
            this.showMonth = showMonth;
        }
    }

    /**
     * Groups the Days of one month under its month label, read from the month and days keys. The
     * days list is null when its key is absent.
     */
    public static class DaysData implements Serializable{
        @Expose
        @SerializedName("month")
        String month;

        @Expose
        @SerializedName("days")
        List<Days> days;

        public List<Days> getDays() {
            return days;
        }

        public String getMonth() {
            return month;
        }
    }

    /**
     * Pairs a title with the list of month groups, read from the title and daysData keys.
     */
    public static class BookSessionHeader implements Serializable{

        @Expose
        @SerializedName("title")
        String title;

        @Expose
        @SerializedName("daysData")
        List<DaysData> daysData;

        public List<DaysData> getDaysData() {
            return daysData;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One bookable time. displayTime is read from the displayText key. slotSelected has no JSON
     * key and starts false, so only setSlotSelected turns it on.
     */
    public static class Slot implements Serializable{
        @Expose
        @SerializedName("displayText")
        String displayTime;

        @Expose
        @SerializedName("slotId")
        String slotId;

        boolean slotSelected = false;

        public String getDisplayTime() {
            return displayTime;
        }


        public String getSlotId() {
            return slotId;
        }

        public boolean isSlotSelected() {
            return slotSelected;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public void setSlotSelected(boolean slotSelected) {
            this.slotSelected = slotSelected;
        }
    }

    /**
     * A labelled group of slots whose label, like Slot's, comes from displayText. getSlots returns
     * the stored list itself, so a change made through it, such as marking a slot selected, stays
     * on this model.
     */
    public static class SlotGroup implements Serializable{
        @Expose
        @SerializedName("displayText")
        String displayTime;

        @Expose
        @SerializedName("slots")
        List<Slot> slots;

        public String getDisplayTime() {
            return displayTime;
        }

        public List<Slot> getSlots(){
            return slots;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public void setSlots(List<Slot> slots) {
            this.slots = slots;
        }
    }

    /**
     * The already-booked session. It adds description, disclaimer, a button and appointmentId to
     * the fields inherited from PlanDetailsModel.DismissModel. Its disclaimer key is separate from
     * the outer disclaimerOnBook.
     */
    public static class UpcomingSession extends PlanDetailsModel.DismissModel implements Serializable{

        @Expose
        @SerializedName("description")
        String description;

        @Expose
        @SerializedName("disclaimer")
        String disclaimer;

        @Expose
        @SerializedName("button")
        CardsItem.Buttons button;

        @Expose
        @SerializedName("appointmentId")
        String appointmentId;

        public String getAppointmentId() {
            return appointmentId;
        }

        public void setAppointmentId(String appointmentId) {
            this.appointmentId = appointmentId;
        }

        public CardsItem.Buttons getButton() {
            return button;
        }

        public String getDescription() {
            return description;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public void setButton(CardsItem.Buttons button) {
            this.button = button;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }
    }
}
