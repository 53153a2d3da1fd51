/*
 * Picks the generated data binding class for an inflated view, acting as the DataBinderMapper for
 * this package. A static table, filled once when the class loads, turns a layout id into an
 * internal code. getDataBinder divides that code into blocks of 50 and hands the view to one of
 * four helpers, and each helper compares the view's root tag with "layout/<name>_0" before it
 * constructs the binding. getLayoutId runs the other way, rebuilding each tag from LAYOUT_NAMES at
 * index code - 1, so the table, that array and the helper cases must agree on every code. Ids this
 * class does not know give null or 0, which leaves them to the mappers that collectDependencies
 * returns.
 */
package bot.touchkin;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.PagerIndicatorBinding;
import app.databinding.ChatItemBinding;
import app.databinding.OnboardingBindingImpl2;
import app.databinding.CountryCodeLayoutBindingImpl;
import app.databinding.CategoryItemBindingImpl;
import app.databinding.ActivityReferralQrBindingImpl;
import app.databinding.ActivityDivergenceBindingImpl;
import app.databinding.SearchLayoutBindingImpl2;
import app.databinding.TextBindingImpl2;
import app.databinding.CountryCodeInputBindingImpl;
import app.databinding.ToolPackCardBindingImpl;
import app.databinding.StarredMessageDialogBindingImpl;
import app.databinding.OnboardingBindingImpl4;
import app.databinding.ActivityOtpBaseBindingImpl;
import app.databinding.ActivityCoachConsentBindingImpl;
import app.databinding.PlanDetailsBinding5;
import app.databinding.CoachCardBindingImpl;
import app.databinding.CoachCardBinding5;
import app.databinding.CoachCardBinding3;
import app.databinding.ToolPackBindingImpl;
import app.databinding.TitleTextBinding;
import app.databinding.TitleRowBindingImpl;
import app.databinding.SimpleContainerBinding;
import app.databinding.RecyclerScreenBindingImpl;
import app.databinding.RecyclerContainerBinding;
import app.databinding.PopupBinding;
import app.databinding.PlanItemBinding2;
import app.databinding.PlanItemBinding4;
import app.databinding.OnboardingChipsBindingImpl;
import app.databinding.OnboardingCardBinding2;
import app.databinding.MessageItemBindingImpl;
import app.databinding.LoadingCardBinding;
import app.databinding.ItemCardBindingImpl;
import app.databinding.ImageTextRowBinding;
import app.databinding.HtmlTextBindingImpl2;
import app.databinding.HtmlTextBindingImpl;
import app.databinding.HtmlTextBinding2;
import app.databinding.HomeScreenBinding;
import app.databinding.HeaderItemBindingImpl;
import app.databinding.GratitudeCardBindingImpl;
import app.databinding.FeaturedCardBinding;
import app.databinding.DataItemMessageBinding;
import app.databinding.ConstraintTextBinding;
import app.databinding.CoachPackBinding2;
import app.databinding.CardItemBinding7;
import app.databinding.CardItemBinding4;
import app.databinding.CardItemBinding3;
import app.databinding.CardBinding;
import app.databinding.CardItemBindingImpl;
import app.databinding.CardItemBindingImpl2;
import app.databinding.CardsItemBinding;
import app.databinding.CardsItemBinding5;
import app.databinding.CheckableItemBinding3;
import app.databinding.CheckableItemBindingImpl;
import app.databinding.ChipCloudBinding2;
import app.databinding.CoachConcernBinding;
import app.databinding.CoachFeedBinding2;
import app.databinding.CoachSheetContentBinding;
import app.databinding.ConsentBannerBindingImpl;
import app.databinding.ConstraintCardBinding;
import app.databinding.ConstraintImageBinding;
import app.databinding.ContentBindingImpl;
import app.databinding.ContentOverviewBindingImpl;
import app.databinding.CountryCodeBinding;
import app.databinding.DaySessionItemBinding;
import app.databinding.DismissBinding;
import app.databinding.EmergencyContactBinding2;
import app.databinding.EmergencyContactBinding5;
import app.databinding.ExpandableCardBinding;
import app.databinding.ForNowDialogBinding;
import app.databinding.HeaderBinding2;
import app.databinding.HeaderBinding3;
import app.databinding.HeaderItemBindingImpl2;
import app.databinding.HeaderTabsBindingImpl;
import app.databinding.HintEditBindingImpl;
import app.databinding.HomeContentBindingImpl;
import app.databinding.ActivityTabMediaBindingV21Impl;
import app.databinding.HomeFragmentBindingImpl;
import app.databinding.HtmlTextBinding4;
import app.databinding.IconInputFormBinding;
import app.databinding.ImageConstraintBinding;
import app.databinding.ImageLabelFragmentBinding;
import app.databinding.LottieLoaderBinding;
import app.databinding.OnboardingScreenBinding2Impl;
import app.databinding.ImageLinearBindingImpl;
import app.databinding.ImageRowBindingImpl;
import app.databinding.ImageStripBindingImpl;
import app.databinding.ImageTextBinding2;
import app.databinding.InAppCardBinding;
import app.databinding.InAppMessageBinding;
import app.databinding.InAppMessageBindingImpl;
import app.databinding.IncludeContainerBinding;
import app.databinding.InfoItemBinding;
import app.databinding.InformationBinding3;
import app.databinding.InformationBinding5;
import app.databinding.InformationScrollBinding;
import app.databinding.InformedConsentBindingImpl;
import app.databinding.JournalFragmentBinding;
import app.databinding.JourneyBinding2;
import app.databinding.JourneyListBindingImpl;
import app.databinding.ListItemBinding;
import app.databinding.ListLoadingBinding2;
import app.databinding.ListScreenBindingImpl;
import app.databinding.ListSectionBindingImpl;
import app.databinding.LoadingListBinding;
import app.databinding.LoadingPickerBinding;
import app.databinding.LoadingSeekBarBindingImpl;
import app.databinding.LottieBindingImpl;
import app.databinding.NotificationEnableCheckDialogBinding;
import app.databinding.OnboardingBindingImpl;
import app.databinding.OnboardingFormBinding;
import app.databinding.OnboardingImageBinding;
import app.databinding.OnboardingScreenBinding4;
import app.databinding.OnboardingScreenContentBinding;
import app.databinding.OnboardingStepBindingImpl;
import app.databinding.PlanDetailsBinding;
import app.databinding.PlanDetailsBinding3;
import app.databinding.PlanListBinding;
import app.databinding.PointsBinding2;
import app.databinding.PrivacyAndTermsBinding;
import app.databinding.ReferralBinding;
import app.databinding.ReferralBinding2;
import app.databinding.ReferralCelebrationBinding;
import app.databinding.ScratchCardPlanBinding;
import app.databinding.ScrollContentBinding;
import app.databinding.ScrollListBinding;
import app.databinding.ScrollListBinding2;
import app.databinding.ScrollTextBindingImpl;
import app.databinding.SearchFragmentBinding;
import app.databinding.SearchListBindingImpl;
import app.databinding.SectionListBindingImpl;
import app.databinding.SettingsFormBinding;
import app.databinding.SimpleCardBindingImpl;
import app.databinding.SingleLayoutBinding;
import app.databinding.SliderContentBinding;
import app.databinding.SocialProofBinding;
import app.databinding.SosDialogBindingImpl;
import app.databinding.SosHeaderBindingImpl;
import app.databinding.SosItemBinding;
import app.databinding.StarredMessageItemBindingImpl;
import app.databinding.StepsBinding2;
import app.databinding.StepsFormBinding;
import app.databinding.TabLayoutBinding2;
import app.databinding.TabPagerBinding;
import app.databinding.TextLabelBindingImpl;
import app.databinding.TipListBinding;
import app.databinding.TodayFragmentBinding;
import app.databinding.TodoItemBindingImpl;
import app.databinding.ToggleBinding;
import app.databinding.ToolBindingImpl;
import app.databinding.ToolPackItemBinding3;
import app.databinding.TypewriterLottieBindingImpl;
import app.databinding.UpcomingSessionBinding2;

/**
 * Maps layout resource ids to this module's generated binding classes in two steps. The table
 * turns a layout id into an internal code from 1 to 199. The code then picks the binding class
 * once the view's root tag has been checked against the expected string. Layouts not in the table
 * give null, which leaves them to other mappers such as those returned by collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout resource id to internal code. The initial capacity of 199 equals the number of
     * entries, so the backing arrays never grow while the static block runs. A missing key reads
     * back as 0, which is why 0 means "not a layout of this module".
     */
    private final static SparseIntArray layoutIdToCode = new SparseIntArray(199);

    static {

        // Codes run from 1 to 199 with no gaps; keys 1 to 192 are put in ascending order. Each put
        // therefore lands at the end of the sorted key array instead of shifting earlier entries.
        // A new layout needs a new code here and a matching case in the helper for its block of
        // 50. If the same key is put twice, only the later code is kept.
        layoutIdToCode.put(2131558428, 1);

        // The key here is two above the one before it, so the table has holes. A layout id that
        // falls in a hole is absent, get returns 0 for it, and both getDataBinder overloads return
        // null without ever reading the view's tag.
        layoutIdToCode.put(2131558430, 2);

        // Every code from 1 to 50 is routed to bindActivityLayouts, because (code - 1) / 50 is 0
        // for each of them. For this entry, (3 - 1) / 50 = 0.
        layoutIdToCode.put(2131558433, 3);

        layoutIdToCode.put(2131558434, 4);

        layoutIdToCode.put(2131558435, 5);

        layoutIdToCode.put(2131558436, 6);

        layoutIdToCode.put(2131558437, 7);

        layoutIdToCode.put(2131558438, 8);

        // Code 9 names LAYOUT_NAMES[8], "activity_coach_packs". getLayoutId therefore turns the
        // tag "layout/activity_coach_packs_0" back into this key, and case 9 builds
        // ContentBindingImpl from a view carrying that tag.
        layoutIdToCode.put(2131558441, 9);

        layoutIdToCode.put(2131558442, 10);

        // Code 11 resolves to LAYOUT_NAMES[10], "activity_concern", which is the string case 11
        // checks before it builds CoachConcernBinding.
        layoutIdToCode.put(2131558443, 11);

        layoutIdToCode.put(2131558444, 12);

        layoutIdToCode.put(2131558445, 13);

        layoutIdToCode.put(2131558446, 14);

        layoutIdToCode.put(2131558447, 15);

        layoutIdToCode.put(2131558448, 16);

        layoutIdToCode.put(2131558449, 17);

        layoutIdToCode.put(2131558450, 18);

        layoutIdToCode.put(2131558451, 19);

        layoutIdToCode.put(2131558452, 20);

        // The codes stay consecutive even where the keys are not: the keys for codes 20 and 21 are
        // two ids apart. This works because the code, not the id, indexes LAYOUT_NAMES and selects
        // the helper case.
        layoutIdToCode.put(2131558454, 21);

        layoutIdToCode.put(2131558455, 22);

        layoutIdToCode.put(2131558456, 23);

        layoutIdToCode.put(2131558457, 24);

        layoutIdToCode.put(2131558461, 25);

        layoutIdToCode.put(2131558466, 26);

        layoutIdToCode.put(2131558467, 27);

        layoutIdToCode.put(2131558469, 28);

        layoutIdToCode.put(2131558471, 29);

        layoutIdToCode.put(2131558472, 30);

        layoutIdToCode.put(2131558473, 31);

        layoutIdToCode.put(2131558475, 32);

        layoutIdToCode.put(2131558476, 33);

        layoutIdToCode.put(2131558478, 34);

        layoutIdToCode.put(2131558479, 35);

        layoutIdToCode.put(2131558480, 36);

        layoutIdToCode.put(2131558481, 37);

        layoutIdToCode.put(2131558482, 38);

        layoutIdToCode.put(2131558483, 39);

        layoutIdToCode.put(2131558484, 40);

        layoutIdToCode.put(2131558485, 41);

        layoutIdToCode.put(2131558486, 42);

        layoutIdToCode.put(2131558487, 43);

        layoutIdToCode.put(2131558488, 44);

        layoutIdToCode.put(2131558490, 45);

        // A large jump between keys, like the one before this entry, changes nothing in the
        // lookup. SparseIntArray finds a key by binary search over its sorted key array, not by
        // offset, so gaps cost neither space nor time.
        layoutIdToCode.put(2131558504, 46);

        layoutIdToCode.put(2131558505, 47);

        layoutIdToCode.put(2131558507, 48);

        layoutIdToCode.put(2131558510, 49);

        // Code 50 closes block 0, since (50 - 1) / 50 = 0. Its name at LAYOUT_NAMES[49] is
        // "button".
        layoutIdToCode.put(2131558511, 50);

        // Code 51 opens block 1: (51 - 1) / 50 = 1, so this entry and every code up to 100 go to
        // bindItemLayouts.
        layoutIdToCode.put(2131558512, 51);

        layoutIdToCode.put(2131558513, 52);

        layoutIdToCode.put(2131558514, 53);

        layoutIdToCode.put(2131558515, 54);

        layoutIdToCode.put(2131558525, 55);

        layoutIdToCode.put(2131558527, 56);

        layoutIdToCode.put(2131558531, 57);

        layoutIdToCode.put(2131558532, 58);

        layoutIdToCode.put(2131558534, 59);

        layoutIdToCode.put(2131558537, 60);

        layoutIdToCode.put(2131558539, 61);

        layoutIdToCode.put(2131558543, 62);

        layoutIdToCode.put(2131558544, 63);

        layoutIdToCode.put(2131558545, 64);

        layoutIdToCode.put(2131558546, 65);

        layoutIdToCode.put(2131558547, 66);

        layoutIdToCode.put(2131558548, 67);

        layoutIdToCode.put(2131558551, 68);

        layoutIdToCode.put(2131558552, 69);

        layoutIdToCode.put(2131558553, 70);

        layoutIdToCode.put(2131558554, 71);

        layoutIdToCode.put(2131558559, 72);

        layoutIdToCode.put(2131558560, 73);

        layoutIdToCode.put(2131558561, 74);

        layoutIdToCode.put(2131558562, 75);

        layoutIdToCode.put(2131558568, 76);

        layoutIdToCode.put(2131558570, 77);

        layoutIdToCode.put(2131558572, 78);

        // Code 79 resolves to "dismiss_card_layout" at LAYOUT_NAMES[78], and case 79 of
        // bindItemLayouts builds DismissBinding for that tag.
        layoutIdToCode.put(2131558591, 79);

        layoutIdToCode.put(2131558592, 80);

        layoutIdToCode.put(2131558593, 81);

        layoutIdToCode.put(2131558594, 82);

        layoutIdToCode.put(2131558595, 83);

        layoutIdToCode.put(2131558596, 84);

        layoutIdToCode.put(2131558597, 85);

        layoutIdToCode.put(2131558599, 86);

        // Codes 87 and 90 are separate keys with separate codes and names, even though their
        // helper cases build the same binding class. Only the tag string tells the two layouts
        // apart.
        layoutIdToCode.put(2131558617, 87);

        layoutIdToCode.put(2131558618, 88);

        layoutIdToCode.put(2131558619, 89);

        layoutIdToCode.put(2131558620, 90);

        layoutIdToCode.put(2131558621, 91);

        layoutIdToCode.put(2131558622, 92);

        layoutIdToCode.put(2131558623, 93);

        layoutIdToCode.put(2131558624, 94);

        layoutIdToCode.put(2131558625, 95);

        layoutIdToCode.put(2131558626, 96);

        layoutIdToCode.put(2131558627, 97);

        layoutIdToCode.put(2131558628, 98);

        layoutIdToCode.put(2131558629, 99);

        // (100 - 1) / 50 = 1 keeps code 100 in bindItemLayouts, whose case 100 checks for
        // "layout/for_your_day_card_item_0", the name at LAYOUT_NAMES[99].
        layoutIdToCode.put(2131558630, 100);

        // Code 101 opens block 2, since (101 - 1) / 50 = 2, so codes 101 to 150 are handled by
        // bindFragmentLayouts.
        layoutIdToCode.put(2131558633, 101);

        layoutIdToCode.put(2131558634, 102);

        layoutIdToCode.put(2131558635, 103);

        layoutIdToCode.put(2131558636, 104);

        layoutIdToCode.put(2131558637, 105);

        layoutIdToCode.put(2131558638, 106);

        layoutIdToCode.put(2131558639, 107);

        layoutIdToCode.put(2131558641, 108);

        layoutIdToCode.put(2131558645, 109);

        layoutIdToCode.put(2131558653, 110);

        layoutIdToCode.put(2131558654, 111);

        layoutIdToCode.put(2131558655, 112);

        layoutIdToCode.put(2131558656, 113);

        layoutIdToCode.put(2131558660, 114);

        layoutIdToCode.put(2131558661, 115);

        layoutIdToCode.put(2131558662, 116);

        // Code 117 gives (117 - 1) / 50 = 2 and goes to case 117, which builds
        // InformedConsentBindingImpl for "layout/informed_consent_0".
        layoutIdToCode.put(2131558668, 117);

        layoutIdToCode.put(2131558682, 118);

        layoutIdToCode.put(2131558684, 119);

        layoutIdToCode.put(2131558685, 120);

        layoutIdToCode.put(2131558686, 121);

        layoutIdToCode.put(2131558687, 122);

        layoutIdToCode.put(2131558688, 123);

        layoutIdToCode.put(2131558689, 124);

        layoutIdToCode.put(2131558691, 125);

        layoutIdToCode.put(2131558693, 126);

        layoutIdToCode.put(2131558694, 127);

        layoutIdToCode.put(2131558695, 128);

        layoutIdToCode.put(2131558696, 129);

        layoutIdToCode.put(2131558697, 130);

        layoutIdToCode.put(2131558698, 131);

        layoutIdToCode.put(2131558699, 132);

        layoutIdToCode.put(2131558701, 133);

        layoutIdToCode.put(2131558702, 134);

        layoutIdToCode.put(2131558704, 135);

        layoutIdToCode.put(2131558705, 136);

        layoutIdToCode.put(2131558709, 137);

        layoutIdToCode.put(2131558710, 138);

        layoutIdToCode.put(2131558711, 139);

        layoutIdToCode.put(2131558712, 140);

        layoutIdToCode.put(2131558719, 141);

        // Code 142's name is the two-letter string "me", so the tag that both getLayoutId and case
        // 142 compare against is "layout/me_0".
        layoutIdToCode.put(2131558734, 142);

        layoutIdToCode.put(2131558737, 143);

        layoutIdToCode.put(2131558738, 144);

        layoutIdToCode.put(2131558739, 145);

        layoutIdToCode.put(2131558740, 146);

        // A code's name is fixed by the code alone: 147 reads index 146, "next_steps", whatever
        // the key is.
        layoutIdToCode.put(2131558777, 147);

        layoutIdToCode.put(2131558800, 148);

        layoutIdToCode.put(2131558801, 149);

        // Code 150 is the last of block 2, since (150 - 1) / 50 = 2, and it resolves to case 150
        // of bindFragmentLayouts for the tag "layout/plans_item_0".
        layoutIdToCode.put(2131558804, 150);

        // Code 151 starts block 3, since (151 - 1) / 50 = 3, and it is the first code that
        // bindScreenLayouts receives.
        layoutIdToCode.put(2131558806, 151);

        layoutIdToCode.put(2131558807, 152);

        layoutIdToCode.put(2131558808, 153);

        layoutIdToCode.put(2131558809, 154);

        layoutIdToCode.put(2131558810, 155);

        layoutIdToCode.put(2131558811, 156);

        layoutIdToCode.put(2131558813, 157);

        layoutIdToCode.put(2131558814, 158);

        layoutIdToCode.put(2131558815, 159);

        layoutIdToCode.put(2131558817, 160);

        layoutIdToCode.put(2131558818, 161);

        layoutIdToCode.put(2131558821, 162);

        layoutIdToCode.put(2131558830, 163);

        layoutIdToCode.put(2131558831, 164);

        // Code 165 reaches case 165, which builds SocialProofBinding, the same class that case 156
        // builds for a different tag. A binding class can therefore serve more than one layout
        // here.
        layoutIdToCode.put(2131558837, 165);

        layoutIdToCode.put(2131558838, 166);

        layoutIdToCode.put(2131558839, 167);

        layoutIdToCode.put(2131558840, 168);

        layoutIdToCode.put(2131558841, 169);
        // SparseIntArray.put overwrites the value of a key that is already present. If
        // R.layout.sos_resources equals a key put earlier, that key now holds 166. If it differs,
        // two keys share 166, and both reach case 166, which accepts only
        // "layout/sos_resources_0".
        layoutIdToCode.put(R.layout.sos_resources, 166);
        // When two keys hold code 167, getLayoutId returns the smaller one for
        // "layout/sos_link_0", because it scans keys in ascending order and stops at the first
        // name match. getDataBinder sends either key to case 167.
        layoutIdToCode.put(R.layout.sos_link, 167);
        // Code 208 is the highest code stored, and (208 - 1) / 50 = 4. getDataBinder sends block 4
        // to bindScreenLayouts just as it does block 3. LAYOUT_NAMES[207] is "sos_cta", the name
        // that case 208 checks, and that case builds the same class as case 167.
        layoutIdToCode.put(R.layout.sos_cta, 208);
        // Code 169 goes to case 169, which builds SosHeaderBindingImpl, the class that case 166
        // also builds, but only for a root tag of "layout/sos_helpline_0".
        layoutIdToCode.put(R.layout.sos_helpline, 169);

        // Case 170 in bindScreenLayouts checks "layout/star_message_item_0". LAYOUT_NAMES[169]
        // must hold the same string, or getLayoutId and getDataBinder would stop agreeing on this
        // layout.
        layoutIdToCode.put(2131558844, 170);

        layoutIdToCode.put(2131558845, 171);

        layoutIdToCode.put(2131558846, 172);

        layoutIdToCode.put(2131558848, 173);

        layoutIdToCode.put(2131558849, 174);

        layoutIdToCode.put(2131558850, 175);

        layoutIdToCode.put(2131558851, 176);

        layoutIdToCode.put(2131558854, 177);

        layoutIdToCode.put(2131558855, 178);

        layoutIdToCode.put(2131558857, 179);

        layoutIdToCode.put(2131558858, 180);

        layoutIdToCode.put(2131558859, 181);

        layoutIdToCode.put(2131558862, 182);

        layoutIdToCode.put(2131558863, 183);

        layoutIdToCode.put(2131558864, 184);

        layoutIdToCode.put(2131558865, 185);

        layoutIdToCode.put(2131558868, 186);

        layoutIdToCode.put(2131558869, 187);

        layoutIdToCode.put(2131558872, 188);

        layoutIdToCode.put(2131558875, 189);

        layoutIdToCode.put(2131558877, 190);

        // Names are compared as exact strings, so LAYOUT_NAMES[190], "video_activitiy", must be
        // spelled exactly as in the layout's root tag for getLayoutId to return this key.
        layoutIdToCode.put(2131558879, 191);

        // 192 is the highest pinned code. Codes 193 to 200
        // go to bindScreenLayouts. From 201 upward, (code - 1) / 50 is 4 or more, and
        // getDataBinder has no branch for that, so such a layout would silently get null.
        layoutIdToCode.put(2131558880, 192);

        // Layouts the screens inflate that have no pinned number: codes 193 to 199.
        layoutIdToCode.put(R.layout.activity_divergence, 193);

        // R.layout constants come from the generated R class, and their values are not listed
        // here. put keeps the key array sorted whatever they are, inserting in the middle and
        // shifting later entries when a key is smaller than the largest one stored.
        layoutIdToCode.put(R.layout.activity_referral_qr, 194);

        // Code 195 reads LAYOUT_NAMES[194], "feedback_category_item". Both getLayoutId and case
        // 195 therefore work with the tag "layout/feedback_category_item_0", not with the resource
        // name used in this put.
        layoutIdToCode.put(R.layout.category_item, 195);

        // Likewise, code 196 resolves to LAYOUT_NAMES[195], "feed_session_reminder", and case 196
        // builds OnboardingBindingImpl2 only for "layout/feed_session_reminder_0".
        layoutIdToCode.put(R.layout.onboarding_2, 196);

        // Code 197 names "gp_screen", while "activity_gp_screen" is the name of code 20.
        // getLayoutId matches "layout/gp_screen_0" to this key, and it matches
        // "layout/activity_gp_screen_0" only to a key that still holds code 20.
        layoutIdToCode.put(R.layout.activity_gp_screen, 197);

        // (198 - 1) / 50 = 3, so this layout goes to case 198 of bindScreenLayouts, which builds
        // LottieLoaderBinding for "layout/lottie_text_0".
        layoutIdToCode.put(R.layout.lottie_text, 198);

        // Code 199 is "card_item" at LAYOUT_NAMES[198], and case 199 builds ChatItemBinding from a
        // view tagged "layout/card_item_0".
        layoutIdToCode.put(R.layout.card_item, 199);

        // Code 200 is the last of block 3: (200 - 1) / 50 = 3.
        layoutIdToCode.put(R.layout.shield_item_view, 200);

        // (201 - 1) / 50 = 4. Because getDataBinder lists case 4 beside case 3, codes 201 to 250
        // still reach bindScreenLayouts. A code of 251 or more would match no case in that switch
        // and would give null.
        layoutIdToCode.put(R.layout.subscription_terms, 201);

        // Code 202 is handled by case 202, which builds CardItemBinding6 for
        // "layout/abstract_card_2_0". That class is named there in full rather than imported.
        layoutIdToCode.put(R.layout.abstract_card_2, 202);

        // This numeric key lies between the keys stored for codes 27 and 28. put therefore inserts
        // it inside the sorted arrays and shifts the later entries one place, so getLayoutId meets
        // it in that sorted position, not last. Its code 203 names "activity_onboarding_intro".
        layoutIdToCode.put(2131558468, 203);

        // Code 204 resolves to "abstract_card_right_small" and to case 204, which builds
        // CardsItemBinding4.
        layoutIdToCode.put(R.layout.abstract_card_right_small, 204);

        // Code 205 goes to case 205, which builds RelativeTextRowBinding for
        // "layout/relative_text_0".
        layoutIdToCode.put(R.layout.relative_text, 205);

        // Code 206 names "customer_support", so its view must carry "layout/customer_support_0"
        // for case 206 to build a binding.
        layoutIdToCode.put(R.layout.customer_support, 206);

        // The table ends up with more entries than the capacity passed to the constructor.
        // SparseIntArray grows its arrays on demand, so that number only sets the starting size.
        // Code 207 goes to case 207, which builds ItemHeaderBindingImpl.
        layoutIdToCode.put(R.layout.item_header, 207);
    }

    /** Layout names by internal code (index = code - 1), for the tag "layout/<name>_0". */
    private static final String[] LAYOUT_NAMES = {
        "activity_acknowlegement", "activity_ask_name", "activity_build_space", "activity_celebration",
        "activity_check_list", "activity_chose_council", "activity_coach_chat", "activity_coach_consent",
        "activity_coach_packs", "activity_coach_welcome", "activity_concern", "activity_context",
        "activity_conversion_assessment", "activity_conversion_plans", "activity_council_search", "activity_details_form",
        "activity_dynamic_onb", "activity_explainer", "activity_fullscreen_details", "activity_gp_screen",
        "activity_information", "activity_instruction", "activity_journey", "activity_language_selection",
        "activity_medicine_reminder", "activity_on_boarding", "activity_otp_base", "activity_picker",
        "activity_premium_plans", "activity_referral", "activity_referral_new", "activity_scratch_card",
        "activity_session", "activity_set_reminder", "activity_sheild", "activity_shield",
        "activity_starred_message", "activity_tab_media", "activity_thought_box", "activity_tool_builder",
        "activity_tool_premium", "activity_tool_search", "activity_tools", "activity_uk_custom",
        "activity_welcome", "book_session_item", "book_session_textview", "bottom_sheet_dialog",
        "bullet_points", "button", "button_binder", "calendar_layout",
        "category_item", "category_toolpack", "chat_tools_started_item", "check_box_bind",
        "checklist_edit_item", "checklist_item", "chip_adapter_item", "clinical_assessment",
        "clinical_assessment_item", "coach_concern_screen", "coach_countdown_card", "coach_feed_info_card_item",
        "coach_feed_section", "coach_feed_task_card_item", "coach_feed_zero_state_item", "coach_land_card",
        "coach_land_small_card", "coach_layer", "coach_notification_check_dialog", "coach_toast_card",
        "collapsible_checklist_item", "consent_banner", "container_activity", "date",
        "date_strip", "default_large_card", "dismiss_card_layout", "document_item",
        "document_view", "ec_drop_down", "ec_edit_text", "ec_opt_edit_text",
        "edit_text_item", "emergency_contact", "feed_check_in_card", "feed_coach_card",
        "feed_coach_land_card", "feed_coach_video", "feed_for_now_item", "feed_item_video_layout",
        "feed_stress_shield", "feed_tool_pack", "feed_tool_slider", "feed_upcoming_session",
        "feed_wysa_card", "for_now_fragment", "for_now_item", "for_your_day_card_item",
        "fragment_coach_feed", "fragment_credential_verification", "fragment_journal", "fragment_journey",
        "fragment_mobile_number", "fragment_otp_validation", "fragment_otp_verification", "fragment_today",
        "generic_card_item", "header_text", "home_fragment", "home_wysa_item",
        "home_wysa_item_zero", "image_container_layout", "image_layout", "image_text",
        "informed_consent", "item_coach_image", "item_right_image", "item_routine_checkin_card",
        "item_shield", "item_status_streak", "journal_banner_card", "journal_disclosure_card",
        "journey_list_item", "journey_session_item", "language_option", "large_card_view_item",
        "layout_feedback_popup", "layout_keypoints", "layout_keypoints_list", "layout_nested_keypoints",
        "layout_testimonials", "layout_today_nested", "linear_layout", "list_search_item",
        "load_more", "locked_large_card_view", "locked_mini_card_view", "lottie_layout",
        "main_activity_bottom", "me", "message_actions_menu", "migration_popup",
        "mini_card", "mini_card_view_item", "next_steps", "other",
        "payment_layout", "plans_item", "pricing_cta", "privacy_closed_layout",
        "privacy_open_layout", "privacy_terms", "privacy_terms_adapter_item", "privacy_terms_dialog",
        "quiz_layout", "rating_feedback_dialog", "rating_fullscreen_dialog", "rename_card",
        "resizeable_item", "search_bar_layout", "single_plan_conversion_layout", "slider_item",
        "social_proof", "sos_resources", "sos_link", "sos_dialog_fragment",
        "sos_helpline", "star_message_item", "star_messages_dialog", "stars",
        "status_goal_completed_item", "status_item_header", "steps_layout", "support_card",
        "text_image", "text_layout", "text_view_bind", "textview_simple",
        "therapy_shield_item", "tool_banner", "tool_description_bottom_sheet", "tool_item",
        "tool_pack_item", "tool_premium_header", "tool_premium_pager", "tools_items_fixed",
        "upcoming_session", "upgrade_plan_card", "video_activitiy", "video_card",
        "activity_divergence", "activity_referral_qr", "feedback_category_item", "feed_session_reminder",
        "gp_screen", "lottie_text", "card_item", "shield_item_view",
        "subscription_terms", "abstract_card_2", "activity_onboarding_intro", "abstract_card_right_small",
        "relative_text", "customer_support", "item_header", "sos_cta",
    };

    /**
     * Finds the layout id for a root tag by scanning the whole table and rebuilding
     * "layout/<name>_0" for each entry's code. Keys are visited in ascending order and the first
     * match wins, so when two keys share a code the smaller key is returned. The work grows with
     * the table size, and each call builds one string per entry until it finds a match.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0 straight away, the same result as a tag that matches nothing.
        if (tag == null) {
            return 0;
        }
        // keyAt and valueAt read the i-th entry of the sorted arrays, so the loop walks the keys
        // from smallest to largest.
        for (int i = 0; i < layoutIdToCode.size(); i++) {
            int code = layoutIdToCode.valueAt(i);
            // Codes start at 1, so code - 1 is the index into LAYOUT_NAMES, and its 208 names
            // cover every stored code from 1 to 208. For example, code 1 yields
            // "layout/activity_acknowlegement_0". Only the "layout/" prefix is built, so a
            // "layout-v21/..." tag never matches here.
            if (("layout/" + LAYOUT_NAMES[code - 1] + "_0").equals(tag)) {
                // Returns the key, which is the layout id, of the first entry whose rebuilt tag
                // equals the input.
                return layoutIdToCode.keyAt(i);
            }
        }
        // 0 means the tag is not a layout this mapper knows.
        return 0;
    }

    /**
     * Only BR._all has a name here; every other id gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == BR._all ? "_all" : null;
    }

    /**
     * Lists the other mappers that the data binding library should also consult for layouts
     * outside this table. A new list holding new mapper instances is built on every call.
     */
    @Override
    public List collectDependencies() {
        // The capacity of 3 matches the three adds below.
        ArrayList arrayList = new ArrayList(3);
        // The mapper for the androidx base adapters comes first, followed by the mappers of the
        // base and inapp packages.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new base.wysa.DataBinderMapperImpl());
        arrayList.add(new inapp.wysa.DataBinderMapperImpl());
        // The caller receives a raw List, and each of its elements is a DataBinderMapper.
        return arrayList;
    }

    /**
     * Builds the binding for one view inflated from layoutId. Ids not in the table return null. A
     * known id whose view has no tag throws RuntimeException. A tag that does not match the
     * expected string throws IllegalArgumentException from the helper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // get returns 0 for an id that is not in the table, and the check below treats 0 as
        // unknown.
        int code = layoutIdToCode.get(layoutId);
        // All stored codes are positive, so only a missing id fails this test and falls through to
        // null.
        if(code > 0) {
            // The tag is read once and passed down. The helpers compare it, as an Object, with
            // String literals, so a tag that is not a String fails every check and ends in
            // IllegalArgumentException.
            Object tag = view.getTag();
            if(tag == null) {
                // This is thrown before any helper runs, so a known layout without a root tag
                // never reaches a binding constructor.
                throw new RuntimeException("view must have a tag");
            }

            // Each helper handles one block of 50 internal codes
            switch((code - 1) / 50) {
                // Codes 1 to 50 land here. Example: code 30 gives (30 - 1) / 50 = 0.
                case 0: {
                    return bindActivityLayouts(component, view, code, tag);
                }
                // Codes 51 to 100 land here; code 100 gives 99 / 50 = 1.
                case 1: {
                    return bindItemLayouts(component, view, code, tag);
                }
                // Codes 101 to 150 land here; code 101 gives 100 / 50 = 2.
                case 2: {
                    return bindFragmentLayouts(component, view, code, tag);
                }
                // Codes 151 to 208 (blocks 3 and 4).
                case 3:
                // Code 151 gives 3 and code 208 gives 4, so the two blocks share one helper. Codes
                // of 251 and up give 5 or more and match no case.
                case 4: {
                    return bindScreenLayouts(component, view, code, tag);
                }
            }
        }
        // Reached for unknown ids, and for a code whose block value matches no case.
        return null;
    }

    /**
     * Overload for layouts whose root is several views. It returns null for a null or empty array,
     * and it throws if the layout is known but the first view has no tag. Otherwise it returns
     * null for every id, since no multi-root binding is built here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This is checked first so that views[0] below is never read from a null or empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        // The same 0-for-missing rule applies as in the single-view overload, so an unknown id
        // skips the tag check and returns null.
        int code = layoutIdToCode.get(layoutId);
        // Only the first view's tag is checked; the remaining views are never looked at.
        if(code > 0 && (views[0].getTag()) == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Returned for every input that gets past the checks above.
        return null;
    }

    /**
     * Handles codes 1 to 50. Each case returns a new binding only when the tag equals
     * "layout/<name>_0" for that code's name, and otherwise throws IllegalArgumentException naming
     * the layout and the received tag. A code that matches no case falls out of the switch and
     * returns null.
     */
    private final ViewDataBinding bindActivityLayouts(DataBindingComponent component, View view, int internalId, Object tag) {
        switch(internalId) {
            // Code 1 needs the tag "layout/activity_acknowlegement_0", the same string that
            // getLayoutId builds from LAYOUT_NAMES[0].
            case 1: {
                if ("layout/activity_acknowlegement_0".equals(tag)) {
                    return new InformationBinding5(component, view);
                }
                // The message appends the tag through string concatenation, so a tag that is not a
                // String shows up through its toString.
                throw new IllegalArgumentException("The tag for activity_acknowlegement is invalid. Received: " + tag);
            }
            case 2: {
                if ("layout/activity_ask_name_0".equals(tag)) {
                    return new CoachSheetContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_ask_name is invalid. Received: " + tag);
            }
            case 3: {
                if ("layout/activity_build_space_0".equals(tag)) {
                    return new PlanListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_build_space is invalid. Received: " + tag);
            }
            case 4: {
                if ("layout/activity_celebration_0".equals(tag)) {
                    return new ReferralCelebrationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_celebration is invalid. Received: " + tag);
            }
            case 5: {
                if ("layout/activity_check_list_0".equals(tag)) {
                    return new TodoItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_check_list is invalid. Received: " + tag);
            }
            case 6: {
                if ("layout/activity_chose_council_0".equals(tag)) {
                    return new OnboardingImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_chose_council is invalid. Received: " + tag);
            }
            case 7: {
                if ("layout/activity_coach_chat_0".equals(tag)) {
                    return new HeaderBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_coach_chat is invalid. Received: " + tag);
            }
            case 8: {
                if ("layout/activity_coach_consent_0".equals(tag)) {
                    return new ActivityCoachConsentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_coach_consent is invalid. Received: " + tag);
            }
            case 9: {
                if ("layout/activity_coach_packs_0".equals(tag)) {
                    return new ContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_coach_packs is invalid. Received: " + tag);
            }
            case 11: {
                if ("layout/activity_concern_0".equals(tag)) {
                    return new CoachConcernBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_concern is invalid. Received: " + tag);
            }
            case 12: {
                if ("layout/activity_context_0".equals(tag)) {
                    return new TabPagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_context is invalid. Received: " + tag);
            }
            case 14: {
                if ("layout/activity_conversion_plans_0".equals(tag)) {
                    return new PlanDetailsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_conversion_plans is invalid. Received: " + tag);
            }
            case 15: {
                if ("layout/activity_council_search_0".equals(tag)) {
                    return new SearchListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_council_search is invalid. Received: " + tag);
            }
            case 16: {
                if ("layout/activity_details_form_0".equals(tag)) {
                    return new EmergencyContactBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_details_form is invalid. Received: " + tag);
            }
            case 17: {
                if ("layout/activity_dynamic_onb_0".equals(tag)) {
                    return new ScrollContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_dynamic_onb is invalid. Received: " + tag);
            }
            case 18: {
                if ("layout/activity_explainer_0".equals(tag)) {
                    return new OnboardingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_explainer is invalid. Received: " + tag);
            }
            case 19: {
                if ("layout/activity_fullscreen_details_0".equals(tag)) {
                    return new TextLabelBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_fullscreen_details is invalid. Received: " + tag);
            }
            // Case 20 builds RecyclerScreenBindingImpl. The tag "layout/gp_screen_0" belongs to
            // code 197 and would be rejected here.
            case 20: {
                if ("layout/activity_gp_screen_0".equals(tag)) {
                    return new RecyclerScreenBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_gp_screen is invalid. Received: " + tag);
            }
            case 21: {
                if ("layout/activity_information_0".equals(tag)) {
                    return new InformationScrollBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_information is invalid. Received: " + tag);
            }
            case 22: {
                if ("layout/activity_instruction_0".equals(tag)) {
                    return new InformationBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_instruction is invalid. Received: " + tag);
            }
            case 23: {
                if ("layout/activity_journey_0".equals(tag)) {
                    return new JourneyListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_journey is invalid. Received: " + tag);
            }
            case 24: {
                if ("layout/activity_language_selection_0".equals(tag)) {
                    return new LoadingPickerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_language_selection is invalid. Received: " + tag);
            }
            case 25: {
                if ("layout/activity_medicine_reminder_0".equals(tag)) {
                    return new OnboardingScreenContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_medicine_reminder is invalid. Received: " + tag);
            }
            // Case 26 builds TypewriterLottieBindingImpl for "layout/activity_on_boarding_0". The
            // similar name "activity_onboarding_intro" is code 203 and is handled in
            // bindScreenLayouts.
            case 26: {
                if ("layout/activity_on_boarding_0".equals(tag)) {
                    return new TypewriterLottieBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_on_boarding is invalid. Received: " + tag);
            }
            case 27: {
                if ("layout/activity_otp_base_0".equals(tag)) {
                    return new ActivityOtpBaseBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_otp_base is invalid. Received: " + tag);
            }
            case 28: {
                if ("layout/activity_picker_0".equals(tag)) {
                    return new ScrollListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_picker is invalid. Received: " + tag);
            }
            // The root tag carries the resource folder the layout came from, so this case accepts
            // two forms. A tag starting with "layout/" builds ReferralBinding, and one starting
            // with "layout-v21/" builds ReferralBinding2.
            case 30: {
                if ("layout/activity_referral_0".equals(tag)) {
                    return new ReferralBinding(component, view);
                }
                // This form is checked only after the plain form fails. Any other prefix, such as
                // another qualified folder, ends in the exception below.
                if("layout-v21/activity_referral_0".equals(tag)) {
                    return new ReferralBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_referral is invalid. Received: " + tag);
            }
            case 31: {
                if ("layout/activity_referral_new_0".equals(tag)) {
                    return new OnboardingFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_referral_new is invalid. Received: " + tag);
            }
            case 32: {
                if ("layout/activity_scratch_card_0".equals(tag)) {
                    return new ScratchCardPlanBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_scratch_card is invalid. Received: " + tag);
            }
            case 34: {
                if ("layout/activity_set_reminder_0".equals(tag)) {
                    return new OnboardingBindingImpl4(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_set_reminder is invalid. Received: " + tag);
            }
            // Case 36 checks "activity_shield". Code 35, "activity_sheild" at LAYOUT_NAMES[34], is
            // a different name, so a tag with that spelling is not accepted here.
            case 36: {
                if ("layout/activity_shield_0".equals(tag)) {
                    return new TabLayoutBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_shield is invalid. Received: " + tag);
            }
            case 37: {
                if ("layout/activity_starred_message_0".equals(tag)) {
                    return new LoadingListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_starred_message is invalid. Received: " + tag);
            }
            // Code 38 also accepts two folders: the plain tag gives HomeContentBindingImpl, and
            // "layout-v21/" gives ActivityTabMediaBindingV21Impl.
            case 38: {
                if ("layout/activity_tab_media_0".equals(tag)) {
                    return new HomeContentBindingImpl(component, view);
                }
                if ("layout-v21/activity_tab_media_0".equals(tag)) {
                    return new ActivityTabMediaBindingV21Impl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tab_media is invalid. Received: " + tag);
            }
            case 39: {
                if ("layout/activity_thought_box_0".equals(tag)) {
                    return new OnboardingStepBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_thought_box is invalid. Received: " + tag);
            }
            // Cases 41 and 45 both build PlanDetailsBinding3, one for "activity_tool_premium" and
            // one for "activity_welcome". The tag decides which layout is accepted; the class does
            // not.
            case 41: {
                if ("layout/activity_tool_premium_0".equals(tag)) {
                    return new PlanDetailsBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tool_premium is invalid. Received: " + tag);
            }
            case 42: {
                if ("layout/activity_tool_search_0".equals(tag)) {
                    return new SearchFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tool_search is invalid. Received: " + tag);
            }
            case 43: {
                if ("layout/activity_tools_0".equals(tag)) {
                    return new ToolBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tools is invalid. Received: " + tag);
            }
            case 44: {
                if ("layout/activity_uk_custom_0".equals(tag)) {
                    return new ScrollTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_uk_custom is invalid. Received: " + tag);
            }
            case 45: {
                if ("layout/activity_welcome_0".equals(tag)) {
                    return new PlanDetailsBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
            }
            case 46: {
                if ("layout/book_session_item_0".equals(tag)) {
                    return new ChipCloudBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for book_session_item is invalid. Received: " + tag);
            }
            case 47: {
                if ("layout/book_session_textview_0".equals(tag)) {
                    return new TextBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for book_session_textview is invalid. Received: " + tag);
            }
            case 48: {
                if ("layout/bottom_sheet_dialog_0".equals(tag)) {
                    return new InAppCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_dialog is invalid. Received: " + tag);
            }
            // Case 49 builds HtmlTextBinding4, a different class from the HtmlTextBinding2 that
            // cases 51 and 182 build.
            case 49: {
                if ("layout/bullet_points_0".equals(tag)) {
                    return new HtmlTextBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for bullet_points is invalid. Received: " + tag);
            }
        }
        // Reached when the code matches no case in this switch.
        return null;
    }

    /**
     * Handles codes 51 to 100 under the same tag rule as bindActivityLayouts: an exact match
     * builds the binding, a mismatch throws, and a code without a case returns null.
     */
    private final ViewDataBinding bindItemLayouts(DataBindingComponent component, View view, int internalId, Object tag) {
        switch(internalId) {
            case 51: {
                if ("layout/button_binder_0".equals(tag)) {
                    return new HtmlTextBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for button_binder is invalid. Received: " + tag);
            }
            // Case 53 builds HeaderItemBindingImpl. The similarly named HeaderItemBindingImpl2 is
            // a separate class, built by cases 110 and 128.
            case 53: {
                if ("layout/category_item_0".equals(tag)) {
                    return new HeaderItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for category_item is invalid. Received: " + tag);
            }
            case 54: {
                if ("layout/category_toolpack_0".equals(tag)) {
                    return new ListLoadingBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for category_toolpack is invalid. Received: " + tag);
            }
            // Code 56 gives (56 - 1) / 50 = 1, so getDataBinder sends it here together with the
            // view's tag.
            case 56: {
                if ("layout/check_box_bind_0".equals(tag)) {
                    return new CheckableItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for check_box_bind is invalid. Received: " + tag);
            }
            case 57: {
                if ("layout/checklist_edit_item_0".equals(tag)) {
                    return new IconInputFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for checklist_edit_item is invalid. Received: " + tag);
            }
            case 58: {
                if ("layout/checklist_item_0".equals(tag)) {
                    return new CheckableItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for checklist_item is invalid. Received: " + tag);
            }
            case 60: {
                if ("layout/clinical_assessment_0".equals(tag)) {
                    return new LoadingSeekBarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for clinical_assessment is invalid. Received: " + tag);
            }
            case 62: {
                if ("layout/coach_concern_screen_0".equals(tag)) {
                    return new SliderContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_concern_screen is invalid. Received: " + tag);
            }
            case 63: {
                if ("layout/coach_countdown_card_0".equals(tag)) {
                    return new CardsItemBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_countdown_card is invalid. Received: " + tag);
            }
            case 64: {
                if ("layout/coach_feed_info_card_item_0".equals(tag)) {
                    return new InfoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_feed_info_card_item is invalid. Received: " + tag);
            }
            case 65: {
                if ("layout/coach_feed_section_0".equals(tag)) {
                    return new ListScreenBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_feed_section is invalid. Received: " + tag);
            }
            case 66: {
                if ("layout/coach_feed_task_card_item_0".equals(tag)) {
                    return new SimpleCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_feed_task_card_item is invalid. Received: " + tag);
            }
            // Case 68 builds CardItemBindingImpl2, while cases 121 and 146 in bindFragmentLayouts
            // build CardItemBindingImpl. The suffix separates two distinct classes.
            case 68: {
                if ("layout/coach_land_card_0".equals(tag)) {
                    return new CardItemBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_land_card is invalid. Received: " + tag);
            }
            case 69: {
                if ("layout/coach_land_small_card_0".equals(tag)) {
                    return new ImageTextRowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_land_small_card is invalid. Received: " + tag);
            }
            case 70: {
                if ("layout/coach_layer_0".equals(tag)) {
                    return new CoachPackBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_layer is invalid. Received: " + tag);
            }
            case 71: {
                if ("layout/coach_notification_check_dialog_0".equals(tag)) {
                    return new NotificationEnableCheckDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_notification_check_dialog is invalid. Received: " + tag);
            }
            case 72: {
                if ("layout/coach_toast_card_0".equals(tag)) {
                    return new CardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for coach_toast_card is invalid. Received: " + tag);
            }
            case 73: {
                if ("layout/collapsible_checklist_item_0".equals(tag)) {
                    return new ExpandableCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for collapsible_checklist_item is invalid. Received: " + tag);
            }
            // Case 74 builds ConsentBannerBindingImpl for "layout/consent_banner_0", the name at
            // LAYOUT_NAMES[73].
            case 74: {
                if ("layout/consent_banner_0".equals(tag)) {
                    return new ConsentBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for consent_banner is invalid. Received: " + tag);
            }
            case 75: {
                if ("layout/container_activity_0".equals(tag)) {
                    return new IncludeContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for container_activity is invalid. Received: " + tag);
            }
            case 76: {
                if ("layout/date_0".equals(tag)) {
                    return new DaySessionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for date is invalid. Received: " + tag);
            }
            case 78: {
                if ("layout/default_large_card_0".equals(tag)) {
                    return new CardItemBinding7(component, view);
                }
                throw new IllegalArgumentException("The tag for default_large_card is invalid. Received: " + tag);
            }
            case 79: {
                if ("layout/dismiss_card_layout_0".equals(tag)) {
                    return new DismissBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dismiss_card_layout is invalid. Received: " + tag);
            }
            case 80: {
                if ("layout/document_item_0".equals(tag)) {
                    return new ConstraintCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for document_item is invalid. Received: " + tag);
            }
            case 82: {
                if ("layout/ec_drop_down_0".equals(tag)) {
                    return new ListItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ec_drop_down is invalid. Received: " + tag);
            }
            // Cases 83 and 84 build CountryCodeBinding and CountryCodeInputBindingImpl, two
            // separate classes tied to "ec_edit_text" and "ec_opt_edit_text".
            case 83: {
                if ("layout/ec_edit_text_0".equals(tag)) {
                    return new CountryCodeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for ec_edit_text is invalid. Received: " + tag);
            }
            case 84: {
                if ("layout/ec_opt_edit_text_0".equals(tag)) {
                    return new CountryCodeInputBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for ec_opt_edit_text is invalid. Received: " + tag);
            }
            case 85: {
                if ("layout/edit_text_item_0".equals(tag)) {
                    return new HintEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for edit_text_item is invalid. Received: " + tag);
            }
            case 86: {
                if ("layout/emergency_contact_0".equals(tag)) {
                    return new EmergencyContactBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for emergency_contact is invalid. Received: " + tag);
            }
            // Cases 87 and 90 both build CoachCardBindingImpl, for "feed_check_in_card" and
            // "feed_coach_video" respectively.
            case 87: {
                if ("layout/feed_check_in_card_0".equals(tag)) {
                    return new CoachCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_check_in_card is invalid. Received: " + tag);
            }
            case 88: {
                if ("layout/feed_coach_card_0".equals(tag)) {
                    return new CoachCardBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_coach_card is invalid. Received: " + tag);
            }
            case 89: {
                if ("layout/feed_coach_land_card_0".equals(tag)) {
                    return new CoachCardBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_coach_land_card is invalid. Received: " + tag);
            }
            case 90: {
                if ("layout/feed_coach_video_0".equals(tag)) {
                    return new CoachCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_coach_video is invalid. Received: " + tag);
            }
            case 91: {
                if ("layout/feed_for_now_item_0".equals(tag)) {
                    return new ConstraintTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_for_now_item is invalid. Received: " + tag);
            }
            // TipListBinding is built here for "feed_stress_shield" and again in case 119 for
            // "item_right_image".
            case 93: {
                if ("layout/feed_stress_shield_0".equals(tag)) {
                    return new TipListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_stress_shield is invalid. Received: " + tag);
            }
            case 94: {
                if ("layout/feed_tool_pack_0".equals(tag)) {
                    return new SectionListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_tool_pack is invalid. Received: " + tag);
            }
            case 95: {
                if ("layout/feed_tool_slider_0".equals(tag)) {
                    return new ListSectionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_tool_slider is invalid. Received: " + tag);
            }
            case 96: {
                if ("layout/feed_upcoming_session_0".equals(tag)) {
                    return new OnboardingChipsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_upcoming_session is invalid. Received: " + tag);
            }
            case 97: {
                if ("layout/feed_wysa_card_0".equals(tag)) {
                    return new CardsItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_wysa_card is invalid. Received: " + tag);
            }
            // Case 98 builds ForNowDialogBinding for "for_now_fragment", while "feed_for_now_item"
            // at code 91 uses ConstraintTextBinding.
            case 98: {
                if ("layout/for_now_fragment_0".equals(tag)) {
                    return new ForNowDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for for_now_fragment is invalid. Received: " + tag);
            }
            // Code 100 is the top of this block, since (100 - 1) / 50 = 1.
            case 100: {
                if ("layout/for_your_day_card_item_0".equals(tag)) {
                    return new LoadingCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for for_your_day_card_item is invalid. Received: " + tag);
            }
        }
        // Returned when the code matches no case in this switch.
        return null;
    }

    /**
     * Handles codes 101 to 150 under the same tag rule. A matching tag builds the binding, any
     * other tag throws IllegalArgumentException, and a code with no case returns null.
     */
    private final ViewDataBinding bindFragmentLayouts(DataBindingComponent component, View view, int internalId, Object tag) {
        switch(internalId) {
            // Code 101 comes here because (101 - 1) / 50 = 2.
            case 101: {
                if ("layout/fragment_coach_feed_0".equals(tag)) {
                    return new CoachFeedBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_coach_feed is invalid. Received: " + tag);
            }
            case 102: {
                if ("layout/fragment_credential_verification_0".equals(tag)) {
                    return new OnboardingScreenBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_credential_verification is invalid. Received: " + tag);
            }
            case 103: {
                if ("layout/fragment_journal_0".equals(tag)) {
                    return new JournalFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_journal is invalid. Received: " + tag);
            }
            case 104: {
                if ("layout/fragment_journey_0".equals(tag)) {
                    return new JourneyBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_journey is invalid. Received: " + tag);
            }
            case 106: {
                if ("layout/fragment_otp_validation_0".equals(tag)) {
                    return new StepsFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_otp_validation is invalid. Received: " + tag);
            }
            case 108: {
                if ("layout/fragment_today_0".equals(tag)) {
                    return new TodayFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_today is invalid. Received: " + tag);
            }
            case 109: {
                if ("layout/generic_card_item_0".equals(tag)) {
                    return new FeaturedCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for generic_card_item is invalid. Received: " + tag);
            }
            // HeaderItemBindingImpl2 is built for code 110 here and for code 128 below, each tied
            // to its own tag.
            case 110: {
                if ("layout/header_text_0".equals(tag)) {
                    return new HeaderItemBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for header_text is invalid. Received: " + tag);
            }
            case 111: {
                if ("layout/home_fragment_0".equals(tag)) {
                    return new HomeFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
            }
            case 113: {
                if ("layout/home_wysa_item_zero_0".equals(tag)) {
                    return new TitleRowBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for home_wysa_item_zero is invalid. Received: " + tag);
            }
            case 116: {
                if ("layout/image_text_0".equals(tag)) {
                    return new ImageTextBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for image_text is invalid. Received: " + tag);
            }
            case 117: {
                if ("layout/informed_consent_0".equals(tag)) {
                    return new InformedConsentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for informed_consent is invalid. Received: " + tag);
            }
            // This case shares TipListBinding with case 93 of bindItemLayouts; only the tag string
            // differs.
            case 119: {
                if ("layout/item_right_image_0".equals(tag)) {
                    return new TipListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_right_image is invalid. Received: " + tag);
            }
            // Cases 121 and 146 both build CardItemBindingImpl, for "item_shield" and
            // "mini_card_view_item".
            case 121: {
                if ("layout/item_shield_0".equals(tag)) {
                    return new CardItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_shield is invalid. Received: " + tag);
            }
            case 123: {
                if ("layout/journal_banner_card_0".equals(tag)) {
                    return new ConstraintImageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for journal_banner_card is invalid. Received: " + tag);
            }
            case 124: {
                if ("layout/journal_disclosure_card_0".equals(tag)) {
                    return new ImageConstraintBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for journal_disclosure_card is invalid. Received: " + tag);
            }
            case 127: {
                if ("layout/language_option_0".equals(tag)) {
                    return new ImageLabelFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for language_option is invalid. Received: " + tag);
            }
            case 128: {
                if ("layout/large_card_view_item_0".equals(tag)) {
                    return new HeaderItemBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for large_card_view_item is invalid. Received: " + tag);
            }
            case 130: {
                if ("layout/layout_keypoints_0".equals(tag)) {
                    return new PointsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_keypoints is invalid. Received: " + tag);
            }
            case 131: {
                if ("layout/layout_keypoints_list_0".equals(tag)) {
                    return new ScrollListBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_keypoints_list is invalid. Received: " + tag);
            }
            case 133: {
                if ("layout/layout_testimonials_0".equals(tag)) {
                    return new HeaderTabsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_testimonials is invalid. Received: " + tag);
            }
            case 134: {
                if ("layout/layout_today_nested_0".equals(tag)) {
                    return new HeaderBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_today_nested is invalid. Received: " + tag);
            }
            case 135: {
                if ("layout/linear_layout_0".equals(tag)) {
                    return new SingleLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for linear_layout is invalid. Received: " + tag);
            }
            case 137: {
                if ("layout/load_more_0".equals(tag)) {
                    return new ImageLinearBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for load_more is invalid. Received: " + tag);
            }
            // Case 140 builds LottieBindingImpl. The layout named "lottie_text" is code 198 and is
            // handled in bindScreenLayouts with LottieLoaderBinding.
            case 140: {
                if ("layout/lottie_layout_0".equals(tag)) {
                    return new LottieBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for lottie_layout is invalid. Received: " + tag);
            }
            case 141: {
                if ("layout/main_activity_bottom_0".equals(tag)) {
                    return new HomeScreenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for main_activity_bottom is invalid. Received: " + tag);
            }
            case 142: {
                if ("layout/me_0".equals(tag)) {
                    return new GratitudeCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for me is invalid. Received: " + tag);
            }
            case 143: {
                if ("layout/message_actions_menu_0".equals(tag)) {
                    return new ContentOverviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for message_actions_menu is invalid. Received: " + tag);
            }
            case 145: {
                if ("layout/mini_card_0".equals(tag)) {
                    return new ToolPackBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for mini_card is invalid. Received: " + tag);
            }
            case 146: {
                if ("layout/mini_card_view_item_0".equals(tag)) {
                    return new CardItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for mini_card_view_item is invalid. Received: " + tag);
            }
            case 147: {
                if ("layout/next_steps_0".equals(tag)) {
                    return new HtmlTextBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for next_steps is invalid. Received: " + tag);
            }
            case 148: {
                if ("layout/other_0".equals(tag)) {
                    return new TitleTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for other is invalid. Received: " + tag);
            }
            // Code 150 is the last of block 2, since (150 - 1) / 50 = 2; code 151 moves to
            // bindScreenLayouts.
            case 150: {
                if ("layout/plans_item_0".equals(tag)) {
                    return new CardItemBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for plans_item is invalid. Received: " + tag);
            }
        }
        // Reached when the code matches no case in this switch.
        return null;
    }

    /**
     * Handles codes 151 to 208, following the same tag rules. Any other code returns null.
     */
    private final ViewDataBinding bindScreenLayouts(DataBindingComponent component, View view, int internalId, Object tag) {
        // Case labels need not be in order. Case 169 appears before case 168 below, and the switch
        // still selects by value.
        switch(internalId) {
            // Code 151, the first of block 3, builds OnboardingCardBinding2 for
            // "layout/pricing_cta_0".
            case 151: {
                if ("layout/pricing_cta_0".equals(tag)) {
                    return new OnboardingCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for pricing_cta is invalid. Received: " + tag);
            }
            case 152: {
                if ("layout/privacy_closed_layout_0".equals(tag)) {
                    return new CountryCodeLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_closed_layout is invalid. Received: " + tag);
            }
            case 153: {
                if ("layout/privacy_open_layout_0".equals(tag)) {
                    return new PopupBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_open_layout is invalid. Received: " + tag);
            }
            case 154: {
                if ("layout/privacy_terms_0".equals(tag)) {
                    return new PrivacyAndTermsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_terms is invalid. Received: " + tag);
            }
            // Cases 156 and 165 both build SocialProofBinding, accepting "privacy_terms_dialog"
            // and "social_proof" respectively.
            case 156: {
                if ("layout/privacy_terms_dialog_0".equals(tag)) {
                    return new SocialProofBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for privacy_terms_dialog is invalid. Received: " + tag);
            }
            case 157: {
                if ("layout/quiz_layout_0".equals(tag)) {
                    return new SettingsFormBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for quiz_layout is invalid. Received: " + tag);
            }
            case 158: {
                if ("layout/rating_feedback_dialog_0".equals(tag)) {
                    return new InAppMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for rating_feedback_dialog is invalid. Received: " + tag);
            }
            // Cases 158 and 159 build InAppMessageBinding and InAppMessageBindingImpl, two
            // distinct classes, for the two rating dialogs.
            case 159: {
                if ("layout/rating_fullscreen_dialog_0".equals(tag)) {
                    return new InAppMessageBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for rating_fullscreen_dialog is invalid. Received: " + tag);
            }
            case 160: {
                if ("layout/rename_card_0".equals(tag)) {
                    return new CardItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for rename_card is invalid. Received: " + tag);
            }
            case 161: {
                if ("layout/resizeable_item_0".equals(tag)) {
                    return new MessageItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for resizeable_item is invalid. Received: " + tag);
            }
            case 162: {
                if ("layout/search_bar_layout_0".equals(tag)) {
                    return new SearchLayoutBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for search_bar_layout is invalid. Received: " + tag);
            }
            case 164: {
                if ("layout/slider_item_0".equals(tag)) {
                    return new PlanItemBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for slider_item is invalid. Received: " + tag);
            }
            case 165: {
                if ("layout/social_proof_0".equals(tag)) {
                    return new SocialProofBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for social_proof is invalid. Received: " + tag);
            }
            // After the R.layout puts in the table, code 166 may be held by more than one key.
            // Every such key ends up here and needs the same tag.
            case 166: {
                if ("layout/sos_resources_0".equals(tag)) {
                    return new SosHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sos_resources is invalid. Received: " + tag);
            }
            case 167: {
                if ("layout/sos_link_0".equals(tag)) {
                    return new SosItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for sos_link is invalid. Received: " + tag);
            }
            // This case shares SosHeaderBindingImpl with case 166; only the accepted tag differs.
            case 169: {
                if ("layout/sos_helpline_0".equals(tag)) {
                    return new SosHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sos_helpline is invalid. Received: " + tag);
            }
            // Case 168 follows case 169 in the source, and that order has no effect on which case
            // runs.
            case 168: {
                if ("layout/sos_dialog_fragment_0".equals(tag)) {
                    return new SosDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for sos_dialog_fragment is invalid. Received: " + tag);
            }
            case 170: {
                if ("layout/star_message_item_0".equals(tag)) {
                    // the starred list's row (ChatMessageAdapter); StarredMessageItemBindingImpl repeats the star dialog's views
                    return new app.databinding.CoachMessageItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for star_message_item is invalid. Received: " + tag);
            }
            case 171: {
                if ("layout/star_messages_dialog_0".equals(tag)) {
                    return new StarredMessageDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for star_messages_dialog is invalid. Received: " + tag);
            }
            case 172: {
                if ("layout/stars_0".equals(tag)) {
                    return new ImageStripBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for stars is invalid. Received: " + tag);
            }
            case 174: {
                if ("layout/status_item_header_0".equals(tag)) {
                    return new SimpleContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for status_item_header is invalid. Received: " + tag);
            }
            case 175: {
                if ("layout/steps_layout_0".equals(tag)) {
                    return new StepsBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for steps_layout is invalid. Received: " + tag);
            }
            // This case shares ImageTextBinding2 with case 116 of bindFragmentLayouts.
            case 176: {
                if ("layout/support_card_0".equals(tag)) {
                    return new ImageTextBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for support_card is invalid. Received: " + tag);
            }
            case 177: {
                if ("layout/text_image_0".equals(tag)) {
                    return new ImageRowBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for text_image is invalid. Received: " + tag);
            }
            case 178: {
                if ("layout/text_layout_0".equals(tag)) {
                    return new HtmlTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for text_layout is invalid. Received: " + tag);
            }
            case 179: {
                if ("layout/text_view_bind_0".equals(tag)) {
                    return new RecyclerContainerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for text_view_bind is invalid. Received: " + tag);
            }
            // Code 180's binding class is named in full here, so no import covers it.
            case 180: {
                if ("layout/textview_simple_0".equals(tag)) {
                    return new app.databinding.ReviewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for textview_simple is invalid. Received: " + tag);
            }
            case 181: {
                if ("layout/therapy_shield_item_0".equals(tag)) {
                    return new ToggleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for therapy_shield_item is invalid. Received: " + tag);
            }
            // HtmlTextBinding2 is built here for "tool_banner" and in case 51 for "button_binder".
            case 182: {
                if ("layout/tool_banner_0".equals(tag)) {
                    return new HtmlTextBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_banner is invalid. Received: " + tag);
            }
            case 183: {
                if ("layout/tool_description_bottom_sheet_0".equals(tag)) {
                    return new PlanItemBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_description_bottom_sheet is invalid. Received: " + tag);
            }
            case 184: {
                if ("layout/tool_item_0".equals(tag)) {
                    return new DataItemMessageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_item is invalid. Received: " + tag);
            }
            case 185: {
                if ("layout/tool_pack_item_0".equals(tag)) {
                    return new ToolPackItemBinding3(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_pack_item is invalid. Received: " + tag);
            }
            case 186: {
                if ("layout/tool_premium_header_0".equals(tag)) {
                    return new PlanDetailsBinding5(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_premium_header is invalid. Received: " + tag);
            }
            case 187: {
                if ("layout/tool_premium_pager_0".equals(tag)) {
                    return new PagerIndicatorBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for tool_premium_pager is invalid. Received: " + tag);
            }
            case 188: {
                if ("layout/tools_items_fixed_0".equals(tag)) {
                    return new ToolPackCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for tools_items_fixed is invalid. Received: " + tag);
            }
            case 189: {
                if ("layout/upcoming_session_0".equals(tag)) {
                    return new UpcomingSessionBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for upcoming_session is invalid. Received: " + tag);
            }
            // PlanDetailsBinding is built here and in case 14 of bindActivityLayouts, each for its
            // own tag.
            case 190: {
                if ("layout/upgrade_plan_card_0".equals(tag)) {
                    return new PlanDetailsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for upgrade_plan_card is invalid. Received: " + tag);
            }
            // Code 192 is the last code keyed by a number in the run of ascending keys. Most cases
            // from 193 on serve entries keyed by R.layout constants.
            case 192: {
                if ("layout/video_card_0".equals(tag)) {
                    return new ItemCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for video_card is invalid. Received: " + tag);
            }
            // Code 193 comes here because (193 - 1) / 50 = 3.
            case 193: {
                if ("layout/activity_divergence_0".equals(tag)) {
                    return new ActivityDivergenceBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_divergence is invalid. Received: " + tag);
            }
            case 194: {
                if ("layout/activity_referral_qr_0".equals(tag)) {
                    return new ActivityReferralQrBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_referral_qr is invalid. Received: " + tag);
            }
            case 195: {
                if ("layout/feedback_category_item_0".equals(tag)) {
                    return new CategoryItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for feedback_category_item is invalid. Received: " + tag);
            }
            case 196: {
                if ("layout/feed_session_reminder_0".equals(tag)) {
                    return new OnboardingBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for feed_session_reminder is invalid. Received: " + tag);
            }
            // Code 197 accepts only "layout/gp_screen_0". A view tagged with code 20's name,
            // "activity_gp_screen", is rejected here with the exception below.
            case 197: {
                if ("layout/gp_screen_0".equals(tag)) {
                    return new OnboardingScreenBinding2Impl(component, view);
                }
                throw new IllegalArgumentException("The tag for gp_screen is invalid. Received: " + tag);
            }
            case 198: {
                if ("layout/lottie_text_0".equals(tag)) {
                    return new LottieLoaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for lottie_text is invalid. Received: " + tag);
            }
            case 199: {
                if ("layout/card_item_0".equals(tag)) {
                    return new ChatItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for card_item is invalid. Received: " + tag);
            }
            // Code 200 is the last code of block 3. From 201 on, the block value is 4, which
            // getDataBinder still sends to this helper.
            case 200: {
                if ("layout/shield_item_view_0".equals(tag)) {
                    return new app.databinding.ShieldItemViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for shield_item_view is invalid. Received: " + tag);
            }
            // Code 201 gives (201 - 1) / 50 = 4 and reaches this method through case 4 of
            // getDataBinder.
            case 201: {
                if ("layout/subscription_terms_0".equals(tag)) {
                    return new app.databinding.TextBlockBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for subscription_terms is invalid. Received: " + tag);
            }
            case 202: {
                if ("layout/abstract_card_2_0".equals(tag)) {
                    return new app.databinding.CardItemBinding6(component, view);
                }
                throw new IllegalArgumentException("The tag for abstract_card_2 is invalid. Received: " + tag);
            }
            // Code 203 belongs to the numeric key that the table inserts between the keys for
            // codes 27 and 28.
            case 203: {
                if ("layout/activity_onboarding_intro_0".equals(tag)) {
                    return new app.databinding.OnboardingIntroBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_onboarding_intro is invalid. Received: " + tag);
            }
            case 204: {
                if ("layout/abstract_card_right_small_0".equals(tag)) {
                    return new app.databinding.CardsItemBinding4(component, view);
                }
                throw new IllegalArgumentException("The tag for abstract_card_right_small is invalid. Received: " + tag);
            }
            case 205: {
                if ("layout/relative_text_0".equals(tag)) {
                    return new app.databinding.RelativeTextRowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for relative_text is invalid. Received: " + tag);
            }
            // Case 206 builds OnboardingCardBinding, a different class from the
            // OnboardingCardBinding2 that case 151 builds.
            case 206: {
                if ("layout/customer_support_0".equals(tag)) {
                    return new app.databinding.OnboardingCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for customer_support is invalid. Received: " + tag);
            }
            case 207: {
                if ("layout/item_header_0".equals(tag)) {
                    return new app.databinding.ItemHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_header is invalid. Received: " + tag);
            }
            // Code 208 is the highest code stored and gives (208 - 1) / 50 = 4. It builds
            // SosItemBinding, the class case 167 also builds, for "layout/sos_cta_0".
            case 208: {
                if ("layout/sos_cta_0".equals(tag)) {
                    return new SosItemBinding(component, view);
                }
                // As in every case, a wrong tag throws here instead of falling through to the null
                // below.
                throw new IllegalArgumentException("The tag for sos_cta is invalid. Received: " + tag);
            }
        }
        // Reached only for a code outside 151 to 208.
        return null;
    }
}
