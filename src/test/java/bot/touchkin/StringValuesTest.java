/*
 * Reads every file under src/main/res/values for <string> entries and fails with the list of names
 * whose value equals the name turned into a sentence-case phrase. The path is relative, so the
 * test needs the module root as its working directory. Otherwise listFiles returns null and the
 * loop throws.
 */
package bot.touchkin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** A string's value is the words that a user sees in its place, not its resource name turned into words. */
public class StringValuesTest {
    /** Names whose words are the very text that their place shows. */
    private static final Set<String> PLAIN = Set.of(("add_to_starred_messages allow_notifications appointment_booked"
            + " appointment_cancelled book_now change_language change_theme copy_text got_it image_deleted make_an_offer"
            + " manage_subscription no_internet_connection no_thanks opt_out please_type_something please_wait redeem_code"
            + " referral_code remove_from_starred_messages reply_or_say_help reset_my_data revoke_consent see_all"
            + " session_details something_went_wrong tap_to_pause tap_to_play thank_you try_this updated_successfully"
            + " write_your_message_here").split(" "));

    @Test
    public void noValueIsItsNameInWords() throws Exception {
        List<String> named = new ArrayList<>();
        // Group 1 is the name (word characters and dots), group 2 the value up to the first '<'.
        // An entry whose value holds markup does not match and is not checked.
        Pattern string = Pattern.compile("<string name=\"([\\w.]+)\"[^>]*>([^<]*)</string>");
        for (File file : new File("src/main/res/values").listFiles()) {
            Matcher m = string.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                String name = m.group(1);
                // camelCase is split, then underscores become spaces: "book_now" gives "book now"
                // and then "Book now"; "seeAll" gives "see All", then "see all", then "See all".
                String words = name.replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ').toLowerCase();
                words = Character.toUpperCase(words.charAt(0)) + words.substring(1);
                // a one-word name is its own word; addresses belong to the pages
                if (words.contains(" ") && !PLAIN.contains(name) && !name.matches(".*([Uu]rl|link)|privacy_policy")
                        && m.group(2).equals(words)) {
                    // The pattern matches the whole name, so it excludes names ending in Url, url
                    // or link and the exact name privacy_policy.
                    named.add(name);
                }
            }
        }
        // Comparing with an empty list makes a failure message name every flagged string at once.
        assertEquals(new ArrayList<String>(), named);
    }
}
