/*
 * Stands in for the app's servers: the route table of the stand-in backend (main API, bot API,
 * coach API and in-app paths, all on one host). What the app posts is stored per user and read
 * back; content the servers choose comes from data.json.
 */
package bot.touchkin.stub;

import static bot.touchkin.stub.StubBackend.err;
import static bot.touchkin.stub.StubBackend.json;

import bot.touchkin.stub.StubBackend.Req;
import bot.touchkin.stub.StubBackend.Res;
import bot.touchkin.stub.StubBackend.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Routes {

    private Routes() {}

    static void register(StubBackend b) {
        // ---- sign-up and tokens
        b.open("POST", "/(?:v[456]/)?user/signup", r -> signUp(b, r));
        b.route("POST", "/update/nickname", r -> {
            r.user.put("nickname", r.field("nickname"));
            if (r.field("selectedLanguage") != null) r.user.put("language", r.field("selectedLanguage"));
            return userModel(b, r.user, false);
        });
        b.open("POST", "/auth/token/(migration|refresh)", r -> {
            String type = r.field("type") == null ? "bot" : r.field("type");
            String presented = "refresh".equals(r.p(1)) && !empty(r.field("refreshToken")) ? r.field("refreshToken") : r.field("token");
            for (User u : b.users.values()) {
                if (presented != null && (presented.equals(u.tokens.get(type)) || presented.equals(u.refresh.get(type)))) {
                    return json(type, b.issueToken(u, type));
                }
            }
            return err(401, "unauthorized", "unknown " + type + " token");
        });
        b.route("POST", "/token-refresh", r -> {
            b.issueToken(r.user, "api");
            return userModel(b, r.user, false);
        });
        b.route("GET", "/_stub/user", r -> r.user.doc);
        // test hook: the server ends the life of the user's current token of one type (its refresh token stays valid)
        b.route("POST", "/_stub/expire", r -> {
            String type = r.q("type") == null ? "bot" : r.q("type");
            b.byToken.remove(r.user.tokens.get(type));
            return json("expired", type);
        });
        // tests only: past bot sessions as the bot socket stores them ({sessions: [{id, title, started, last_text, messages}]})
        b.route("POST", "/_stub/bot_sessions", r -> {
            for (JsonElement e : r.obj().getAsJsonArray("sessions")) r.user.append("bot_sessions", e);
            return json("count", r.user.list("bot_sessions").size());
        });
        // tests only: fields of this user's subscription status the server chose otherwise (e.g. {"tab_order": [...]})
        b.route("POST", "/_stub/status", r -> {
            for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) r.user.obj("status_override").add(e.getKey(), e.getValue());
            return r.user.obj("status_override");
        });
        b.route("GET", "/clear-data", r -> {
            b.users.remove(r.user.id);
            r.user.tokens.values().forEach(b.byToken::remove);
            return json("status", 200, "message", "data of user " + r.user.id + " cleared", "logged_out", true);
        });

        // ---- language, intro, branding, pages
        b.open("GET", "/public/onboarding/screen/language_selection", r -> languages(b, r.user, r.q("lang")));
        b.route("GET", "/v2/user/preferences/language", r -> languages(b, r.user, null));
        b.route("POST", "/v2/user/preferences/language", r -> {
            JsonElement sel = r.obj().get("selectedOption");
            r.user.put("language", str(sel != null ? sel : r.obj(), "value"));
            return ok("language", r.user.get("language"));
        });
        b.open("GET", "/public/onboarding/screen/context_screen", r -> b.content("context_screen"));
        b.open("GET", "/public/i18n/app/([^/]+)", r -> translations(b, r.p(1), null));
        b.route("GET", "/i18n/app/([^/]+)", r -> translations(b, r.p(1), r.q("hashVersion")));
        b.open("GET", "/onboarding/branding", r -> with(b.content("branding"), "lang", r.q("lang") != null ? r.q("lang") : "en"));
        b.open("GET", "/public/config/screens", r -> found(b.content("config_screens." + r.q("type")), r.q("type")));
        b.route("GET", "/config/screens", r -> found(b.content("config_screens." + r.q("type")), r.q("type")));
        // the web pages of the information pages (the settings rows' addresses): title and sections of the same page
        b.open("GET", "/(terms|privacy|faq)", r -> page(b.content("config_screens." + r.p(1))));
        b.route("GET", "/content/science", r -> {
            JsonElement e = b.content("science." + r.q("question"));
            return e.isJsonNull() ? b.content("science.default") : e;
        });

        // ---- acknowledgements: recorded, answered with what was recorded
        String[][] acks = {{"PUT", "/push-token", "push_token"}, {"POST", "/user/attribution", "attribution"},
                {"POST", "/user/config", "config"}, {"POST", "/log/event", "events"},
                {"POST", "/user/notification/permission", "notification_permission"},
                {"POST", "/v2/notification/acknowledge", "notification_acks"}, {"POST", "/user/reaction/feedback", "reaction_feedback"},
                {"POST", "/feedback/popup", "feedback"}, {"POST", "/popup/response", "popup_responses"},
                {"POST", "/v3/tasks/start", "started_tasks"}, {"POST", "/api/typing", "typing"},
                {"POST", "/api/question/response", "coach_answers"}, {"POST", "/edit/save", "message_edits"}};
        for (String[] a : acks) ack(b, a[0], a[1], a[2]);
        b.route("POST", "/user/ping", r -> ok("last_ping", stamp(r.user, "last_ping")));
        b.route("POST", "/app/events", r -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                if (str(e, "event_id") == null) continue;
                r.user.append("app_events", json("event_id", str(e, "event_id"), "name", str(e, "name"), "time", e.getAsJsonObject().get("time"), "params", str(e, "params")));
                ids.add(str(e, "event_id"));
            }
            return ids;
        });
        b.route("POST", "/accept/terms-pp", r -> {
            r.user.put("terms", r.body);
            return ok("accepted", r.body);
        });

        // ---- consent and subscription (nothing is paid: Play purchases are only recorded)
        b.route("POST", "/consent/toggle", r -> toggle(r, "data_sharing"));
        b.route("POST", "/consent/toggle/genai", r -> toggle(r, "genai"));
        b.route("POST", "/research/opt-out", r -> toggle(r, "research"));
        b.route("GET", "/consent/opt-out", r -> {
            r.user.put("consent_revoked", true);
            return ok("consent_revoked", true);
        });
        b.route("GET", "/v5/subscription/status", r -> subscription(b, r.user));
        b.route("POST", "/v5/subscription/verify", r -> {
            r.user.append("purchases", json("at", System.currentTimeMillis(), "body", r.body, "timezone", r.headers.getFirst("timezone")));
            return subscription(b, r.user);
        });
        b.route("POST", "/subscription/referral", r -> {
            String code = r.field("code");
            for (JsonElement c : b.content("access_codes").getAsJsonArray()) {
                if (str(c, "code").equalsIgnoreCase(String.valueOf(code))) {
                    r.user.put("access_code", c);
                    return subscription(b, r.user);
                }
            }
            for (User friend : b.users.values()) {
                if (friend != r.user && String.valueOf(code).equalsIgnoreCase(referralCode(friend))) {
                    r.user.put("referred_by", referralCode(friend));
                    friend.append("referrals", json("user", r.user.id, "at", System.currentTimeMillis()));
                    return subscription(b, r.user);
                }
            }
            return err(403, "invalid_code", "The code " + code + " is not valid");
        });
        // ---- referral: the user's code and steps; the reward once enough friends joined with it
        b.route("GET", "/v3/referral/status", r -> referral(b, r.user));
        b.route("GET", "/v3/referral/redeem", r -> {
            int needed = b.content("referral.friends_needed").getAsInt();
            if (r.user.list("referrals").size() < needed || r.user.get("referral_reward") != null) {
                return err(400, "not_redeemable", "Invite " + needed + " friends to earn your reward");
            }
            r.user.put("referral_reward", json("at", System.currentTimeMillis(), "friends", r.user.list("referrals").size()));
            return with(referral(b, r.user), "redeem_popup", b.content("referral.redeem_popup"));
        });
        b.route("GET", "/user/segments", r -> json("user_id", r.user.id, "premium", r.user.get("access_code") != null,
                "language", r.user.str("language"), "sessions", r.user.list("bot_sessions").size()));

        // ---- onboarding and one-time codes (the code is kept per otp_token; StubBackend.otpFor reads it)
        b.route("GET", "/v3/onboarding/screen/([^/]+)", r -> onboardingScreen(b, r.user, r.p(1)));
        b.route("POST", "/onboarding/response", r -> {
            String type = r.q("type") != null ? r.q("type") : r.field("type");
            r.user.obj("onboarding").add(String.valueOf(type), r.body);
            return json("type", type, "screen_type", type, "next_screen_type", nextScreen(b, type));
        });
        b.route("GET", "/v1/onboarding/sections", r -> search(b.content("sections." + r.q("screen_type")), r.q("query")));
        b.route("GET", "/user/data/migration/([^/]+)/([^/]+)", r -> {
            JsonElement e = b.content("migration." + r.p(2) + "." + r.p(1));
            if (e.isJsonNull()) e = b.content("migration." + r.p(1));
            return e.isJsonNull() ? found(e, r.p(1)) : with(e, "module_type", r.p(2));
        });
        b.route("POST", "/validate/user/([^/]+)", r -> otp(r, r.p(1), r.field("credential"), r.field("module_type")));
        b.route("POST", "/resend/([^/]+)/otp", r -> {
            String token = String.valueOf(r.field("otp_token"));
            JsonElement old = r.user.obj("otp").remove(token);
            return old == null ? err(400, "no_pending", "unknown otp_token") : otp(r, r.p(1), str(old, "value"), str(old, "module_type"), token);
        });
        b.route("POST", "/validate/([^/]+)/otp", r -> {
            JsonElement pending = r.user.obj("otp").get(String.valueOf(r.field("otp_token")));
            if (pending == null || !str(pending, "code").equals(r.field("otp"))) return err(400, "invalid_otp", "The code does not match");
            r.user.obj("verified").addProperty(r.p(1), str(pending, "value"));
            r.user.obj("otp").remove(r.field("otp_token"));
            String module = str(pending, "module_type");
            if ("backup_data".equals(module)) r.user.obj("backup").addProperty(r.p(1), str(pending, "value"));
            if ("restore_data".equals(module) && !restore(b, r.user, r.p(1), str(pending, "value"))) {
                return err(404, "no_backup", "No data is backed up with " + str(pending, "value"));
            }
            if (!empty(module)) return json("type", module, "screen_type", str(b.content("migration.verified"), module));
            return json("type", r.p(1), "screen_type", "credential_verification", "next_screen_type", nextScreen(b, "credential_verification"));
        });

        // ---- feed, journey, journal, lists
        b.route("GET", "/v4/feed", r -> personalise(b.content("feed_v4"), r.user));
        b.route("GET", "/v5/feed", r -> personalise(b.content("feed_v5"), r.user));
        b.route("GET", "/snackbar", r -> {
            JsonArray s = r.user.list("bot_sessions");
            return s.size() == 0 ? new Res(204, null) : with(b.content("snackbar"), "subtitle", str(s.get(s.size() - 1), "last_text"));
        });
        b.route("GET", "/v2/stressshield", r -> JsonParser.parseString(b.content("stress_shield").toString().replace("{base}", b.baseUrl())));
        // the CDN's media: animations, subtitles and (silent) audio of the guided audios
        b.open("GET", "/media/(.+)", r -> {
            String name = r.p(1);
            if (name.endsWith(".json")) return b.content("media.lottie");
            Matcher score = Pattern.compile("score-(\\d+)-(\\d+)-(\\w+)\\.srt").matcher(name);
            if (score.matches()) {
                return String.format("1%n00:00:00,000 --> 00:00:05,000%nYour score: %s of %d (%s)%n", score.group(1),
                        3 * Integer.parseInt(score.group(2)), score.group(3)).getBytes(StandardCharsets.UTF_8);
            }
            if (name.endsWith(".srt")) {
                JsonElement srt = b.content("media.srt").getAsJsonObject().get(name);
                return srt == null ? err(404, "not_found", name) : srt.getAsString().getBytes(StandardCharsets.UTF_8);
            }
            if (name.endsWith(".wav")) return silentWav(b.content("media.audio_seconds").getAsInt());
            JsonElement image = b.content("media.images").getAsJsonObject().get(name.replaceFirst("\\.png$", ""));
            if (name.endsWith(".png") && image != null) return solidImage(image.getAsString());
            Matcher share = Pattern.compile("share-(\\d+)\\.png").matcher(name);
            for (User u : b.users.values()) {
                JsonObject shared = !share.matches() || u.get("shares") == null ? null : first(u.list("shares"), e -> share.group(1).equals(str(e, "id")));
                if (shared != null) return shareImage(shared.getAsJsonObject("card"));
            }
            return err(404, "not_found", name);
        });
        // the old audio player checks its audio with a HEAD request first (no body in the answer)
        b.open("HEAD", "/media/(.+)", r -> new Res(r.p(1).endsWith(".wav") ? 200 : 404, null));
        b.route("GET", "/journey/screen/all", r -> journey(b, r.user, 1));
        b.route("POST", "/journey/summary/page", r -> {
            JsonObject all = journey(b, r.user, Integer.MAX_VALUE).getAsJsonObject("session_summary").getAsJsonObject("summaries");
            JsonObject page = new JsonObject();
            if (r.field("date") != null && all.has(r.field("date"))) page.add(r.field("date"), all.get(r.field("date")));
            return page;
        });
        b.route("POST", "/journey/session/data", r -> {
            JsonObject s = first(r.user.list("bot_sessions"), e -> str(e, "id").equals(r.field("sessionId")));
            return s == null ? new JsonArray() : s.get("messages");
        });
        b.route("POST", "/session/delete", r -> {
            JsonArray ids = r.obj().has("sessionIds") ? r.obj().getAsJsonArray("sessionIds") : new JsonArray();
            int deleted = remove(r.user.list("bot_sessions"), e -> ids.contains(e.getAsJsonObject().get("id")));
            return json("deleted", String.valueOf(deleted));
        });
        // the journal's sections show the entries of the user's lists (newest first) as cards; a tap opens the entry's list
        b.route("GET", "/user/journal", r -> {
            JsonObject o = b.content("journal").getAsJsonObject();
            for (JsonElement sec : o.getAsJsonArray("sections")) {
                JsonElement types = sec.getAsJsonObject().remove("list_types");
                for (JsonElement type : types == null ? new JsonArray() : types.getAsJsonArray()) {
                    JsonArray entries = r.user.list("list:" + type.getAsString());
                    for (int i = entries.size() - 1; i >= 0; i--) {
                        sec.getAsJsonObject().getAsJsonArray("items").add(json("type", "disclosure_card", "title", str(entries.get(i), "text"),
                                "elementId", str(entries.get(i), "summaryId"), "action", type.getAsString()));
                    }
                }
            }
            return o;
        });
        b.route("GET", "/user/list", r -> json("type", r.q("type"), "title", listTitle(b, r.q("type")), "list", r.user.list("list:" + r.q("type"))));
        b.route("GET", "/journey/list", r -> {
            for (Map.Entry<String, JsonElement> e : r.user.doc.entrySet()) {
                if (!e.getKey().startsWith("list:")) continue;
                JsonObject item = first(e.getValue().getAsJsonArray(), i -> str(i, "summaryId").equals(r.q("listId")));
                if (item != null) return item;
            }
            return err(404, "not_found", r.q("listId"));
        });
        // a shared card: its image is made from the card sent (served on the CDN's host, /media/share-<id>.png)
        b.route("POST", "/journey/list/share", r -> {
            String text = r.field("text") != null ? r.field("text") : r.field("title");
            String id = String.valueOf(StubBackend.randomDigits(9));
            r.user.append("shares", json("id", id, "card", r.body));
            return json("share_intent", text == null ? r.body.toString() : text, "raw_link", b.baseUrl() + "/media/share-" + id + ".png");
        });
        b.route("GET", "/summary/(.+)", r -> {
            JsonElement res = r.user.obj("assessments").get(r.p(1));
            if (res == null) return json("type", r.p(1), "results", null);
            return json("type", r.p(1), "results", res, "subject", "My " + titleCase(r.p(1)) + " report", "message", summary(r.p(1), res));
        });

        // ---- tools
        b.route("GET", "/toolpacks", r -> {
            JsonObject o = b.content("toolpacks").getAsJsonObject();
            if (r.q("groupId") != null) remove(o.getAsJsonArray("packs"), p -> !r.q("groupId").equals(str(p, "groupId")));
            return o;
        });
        b.route("GET", "/toolpacks/information", r -> tools(b, r.user, r.q("toolpackId")));
        b.route("GET", "/toolpack/unlock", r -> {
            r.user.obj("unlocked").addProperty(String.valueOf(r.q("toolpackId")), System.currentTimeMillis());
            return tools(b, r.user, r.q("toolpackId"));
        });
        b.route("GET", "/v3/tools/information", r -> found(b.content("tool_information." + r.q("taskId")), r.q("taskId")));
        b.route("POST", "/tools/favorite", r -> {
            JsonElement payload = r.obj().has("payload") ? r.obj().get("payload") : r.obj();
            String id = str(payload, "id") != null ? str(payload, "id") : str(payload, "taskId") != null ? str(payload, "taskId") : str(payload, "questionId");
            if (id == null) return err(400, "no_tool", "payload names no tool");
            boolean fav = r.obj().has("favorite") ? r.obj().get("favorite").getAsBoolean() : !r.user.obj("favorites").has(id);
            if (fav) r.user.obj("favorites").addProperty(id, true); else r.user.obj("favorites").remove(id);
            return json("id", id, "favorite", fav, "payload", payload);
        });
        b.route("GET", "/tools/search/suggestions", r -> b.content("search_suggestions"));
        b.route("POST", "/tools/search", r -> {
            String q = String.valueOf(r.field("text") != null ? r.field("text") : r.field("query")).toLowerCase(Locale.ROOT);
            JsonArray hits = new JsonArray();
            for (Map.Entry<String, JsonElement> e : b.content("tools").getAsJsonObject().entrySet()) {
                boolean pack = String.valueOf(str(e.getValue(), "title")).toLowerCase(Locale.ROOT).contains(q);
                for (JsonElement t : e.getValue().getAsJsonObject().getAsJsonArray("tools")) {
                    if (pack || (str(t, "title") + " " + str(t, "subtitle")).toLowerCase(Locale.ROOT).contains(q)) {
                        hits.add(tool(b, r.user, t));
                    }
                }
            }
            return json("title", hits.size() + " tools for \"" + q + "\"", "tools", hits);
        });

        // ---- plans and prices
        for (String p : new String[]{"/v2/premium/screen", "/v3/conversion/screen/tools", "/coach/screen", "/premium/screen", "/v3/purchase/options"}) {
            b.route("GET", Pattern.quote(p), r -> r.q("source") == null ? b.content("plans") : with(b.content("plans"), "screen_type", r.q("source")));
        }
        b.route("GET", "/v2/coach/plans|/sleep/coach/landing", r -> b.content("coach_plans"));
        b.route("GET", "/purchase/popup", r -> b.content("purchase_popup"));
        b.route("GET", "/reviews/coach", r -> b.content("coach_reviews"));

        // ---- forms, preferences, assessments, popups
        b.route("GET", "/user/form/([^/]+)", r -> form(b, r.user, r.p(1)));
        b.route("POST", "/user/form/([^/]+)", r -> {
            r.user.obj("forms").add(r.p(1), r.body);
            return ok("form", r.body);
        });
        b.route("GET", "/user/preferences", r -> r.q("type") == null
                ? (r.user.get("notification_settings") != null ? r.user.get("notification_settings") : b.content("notification_settings"))
                : categories(b, r.user, r.q("type")));
        b.route("POST", "/user/preferences", r -> {
            if (r.obj().has("notifications")) {
                r.user.put("notification_settings", r.body);
            } else {
                String category = r.field("category") != null ? r.field("category") : String.valueOf(r.field("type"));
                JsonObject cats = r.user.obj("preference_categories");
                if (!cats.has(category)) cats.add(category, new JsonObject());
                cats.getAsJsonObject(category).add(String.valueOf(r.field("type")), r.body);
            }
            return ok("saved", r.body);
        });
        b.route("GET", "/notification/schedule/local", r -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> c : r.user.obj("preference_categories").entrySet()) {
                for (Map.Entry<String, JsonElement> e : c.getValue().getAsJsonObject().entrySet()) {
                    JsonObject io = e.getValue().getAsJsonObject();
                    if (!io.has("time") || (io.has("status") && !io.get("status").getAsBoolean())) continue;
                    JsonElement title = io.has("title") ? io.get("title") : json("t", titleCase(c.getKey())).get("t");
                    list.add(json("type", c.getKey(), "collapseId", c.getKey() + "-" + e.getKey(), "title", title,
                            "body", io.has("text") ? io.get("text") : title, "time", io.get("time"), "payload", json("days", io.get("days"))));
                }
            }
            JsonElement appt = r.user.get("appointment");
            if (appt != null && !appt.isJsonNull()) {
                // the stand-in's slots carry no date: the session reminder is set a day ahead
                String at = java.time.Instant.now().plus(java.time.Duration.ofDays(1)).truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString();
                list.add(json("type", "session", "collapseId", "session-" + str(appt, "appointmentId"), "title", "Your coaching session",
                        "body", appt.getAsJsonObject().get("description"), "time", at.length() == 24 ? at : at.replace("Z", ".000Z")));
            }
            return json("notifications", list);
        });
        b.route("GET", "/assessment", r -> {
            JsonElement a = b.content("assessments." + r.q("type"));
            // a header that states the energy level (as the bot's check-in sends it) takes the level the user last gave
            if (a.isJsonObject() && str(a, "header_zero") != null && str(a, "header_zero").contains("%s")) {
                JsonArray given = r.user.list("checkins");
                JsonElement last = given.size() == 0 ? null : given.get(given.size() - 1);
                String level = last == null ? null : str(last, "level") != null ? str(last, "level") : str(last, "check_in_level");
                if (level == null) a.getAsJsonObject().remove("header_zero");
                else a.getAsJsonObject().addProperty("header_zero", String.format(str(a, "header_zero"), level));
            }
            return found(a, r.q("type"));
        });
        b.route("POST", "/assessment", r -> {
            JsonObject result = score(r.obj(), r.q("type"));
            r.user.obj("assessments").add(String.valueOf(r.q("type")), result);
            b.sockets.assessmentDone(r.user, r.q("type"), result);
            JsonElement video = b.content("assessments." + r.q("type") + ".result_video");
            if (video.isJsonPrimitive()) {
                // the result video for the score's band, its subtitles stating the score
                String base = b.baseUrl() + "/media/";
                return json("payload", result, "videoUrl", base + video.getAsString() + "-" + str(result, "level") + ".mp4",
                        "subtitleUrl", base + "score-" + result.get("score") + "-" + result.get("answered") + "-" + str(result, "level") + ".srt");
            }
            return json("payload", result, "next_screen_type", nextScreen(b, "step_assessment"));
        });
        b.route("GET", "/feedback/popup", r -> {
            JsonElement e = b.content("feedback_popups." + r.q("event"));
            return e.isJsonNull() ? new Res(204, null) : e;
        });
        b.route("GET", "/popup/triggers", r -> {
            r.user.put("triggers_fetched", true);
            return b.content("popups.triggers");
        });
        b.route("POST", "/popup/(details|get-popup)", r -> {
            String id = r.field("id") != null ? r.field("id") : r.field("trigger") != null ? r.field("trigger") : r.field("type");
            r.user.append("popups_shown", json("id", id).get("id"));
            return found(b.content("popups.items." + id), id);
        });

        // ---- coach
        b.route("POST", "/api/v3/user/login", r -> json("token", r.user.tokens.get("coach"), "id", r.user.id));
        b.route("GET", "/api/v2/coach/info/webviews", r -> b.content("coach.webviews"));
        b.route("GET", "/api/landing/data", r -> b.content("coach.landing"));
        b.route("GET", "/api/message/archive", r -> messages(r.user, null, r.q("from")));
        b.route("GET", "/api/message/new", r -> {
            JsonObject o = messages(r.user, r.q("from"), null);
            // what a client has fetched is no longer new to it, read or not
            if (o.has("timestamp")) r.user.doc.add("coach_fetched", o.get("timestamp"));
            return o;
        });
        b.route("GET", "/api/sync", r -> sync(r.user));
        b.route("POST", "/api/message", r -> {
            JsonObject m = b.sockets.storeCoachMessage(r.user, r.field("message"), "user");
            b.sockets.scheduleCoachReply(r.user);
            JsonArray data = new JsonArray();
            data.add(m);
            return json("id", m.get("id"), "timestamp", m.get("timestamp"), "data", data);
        });
        b.route("POST", "/api/v2/message/ack", r -> {
            JsonArray all = r.user.list("coach_messages");
            for (JsonElement m : all) m.getAsJsonObject().addProperty("read", true);
            return all.size() == 0 ? new JsonObject() : all.get(all.size() - 1);
        });
        b.route("POST", "/api/message/image/delete", r -> {
            Matcher mm = Pattern.compile("name=\"id\"\\s*\\r?\\n(?:[^\\r\\n]*\\r?\\n)*?\\r?\\n([^\\r\\n]+)").matcher(r.text());
            String id = mm.find() ? mm.group(1).trim() : null;
            JsonObject m = first(r.user.list("coach_messages"), e -> str(e, "id").equals(id));
            if (m == null) return err(404, "not_found", String.valueOf(id));
            m.addProperty("deleted", true);
            return m;
        });
        b.route("POST", "/api/user/message/starred/toggle/bulk", r -> {
            JsonArray ids = r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray();
            for (JsonElement m : r.user.list("coach_messages")) {
                JsonObject mo = m.getAsJsonObject();
                if (ids.contains(mo.get("id"))) mo.addProperty("starred", !mo.get("starred").getAsBoolean());
            }
            return ok("toggled", ids);
        });
        b.route("GET", "/api/user/message/starred/all", r -> {
            JsonArray out = r.user.list("coach_messages").deepCopy();
            remove(out, m -> !m.getAsJsonObject().get("starred").getAsBoolean());
            return out;
        });
        b.route("GET", "/api/v2/user/appointment/available", r -> {
            JsonElement booked = r.user.get("appointment");
            boolean none = booked == null || booked.isJsonNull();
            JsonElement slots = b.content("coach.slots");
            if (!none) {
                for (Map.Entry<String, JsonElement> day : slots.getAsJsonObject().getAsJsonObject("slotGroup").entrySet())
                    for (JsonElement group : day.getValue().getAsJsonArray()) remove(group.getAsJsonObject().getAsJsonArray("slots"), s -> str(s, "slotId").equals(str(booked, "slotId")));
            }
            return with(slots, "upcomingSession", none ? null : booked);
        });
        b.route("POST", "/api/user/appointment/book", r -> {
            String slotId = r.field("slotId");
            JsonObject slot = first(flatten(b.content("coach.slots"), new JsonArray()), e -> e.isJsonObject() && String.valueOf(slotId).equals(str(e, "slotId")));
            if (slot == null) return err(400, "unknown_slot", slotId);
            JsonObject appt = json("appointmentId", "appt-" + slotId, "slotId", slotId, "displayText", slot.get("displayText"),
                    "description", "Booked: " + str(slot, "displayText") + " (" + slotId + ")");
            r.user.put("appointment", appt);
            r.user.append("appointments", appt);
            return new Res(200, null);
        });
        b.route("POST", "/api/user/appointment/cancel", r -> {
            JsonElement a = r.user.get("appointment");
            if (a == null || a.isJsonNull() || !str(a, "appointmentId").equals(r.field("appointmentId"))) {
                return err(400, "unknown_appointment", r.field("appointmentId"));
            }
            r.user.put("appointment", JsonNull.INSTANCE);
            r.user.append("cancelled_appointments", a);
            return new Res(200, null);
        });
        b.route("GET", "/api/question", r -> {
            JsonElement e = b.content("coach.questions." + r.q("type"));
            if (e.isJsonNull()) return new JsonArray();
            for (JsonElement q : e.getAsJsonArray()) {
                for (JsonElement a : r.user.list("coach_answers")) {
                    JsonElement body = a.getAsJsonObject().get("body");
                    if (str(q, "id").equals(str(body, "id"))) q.getAsJsonObject().add("answer", body.getAsJsonObject().get("answer"));
                    if (str(q, "questionId").equals(str(body, "questionId"))) q.getAsJsonObject().add("response", body.getAsJsonObject().get("response"));
                }
            }
            return e;
        });
        b.route("GET", "/api/user/emergencydetails", r -> r.user.get("emergency_details") == null ? b.content("coach.emergency")
                : with(b.content("coach.emergency"), "details", r.user.get("emergency_details")));
        b.route("POST", "/api/user/emergencydetails", r -> {
            r.user.put("emergency_details", r.obj().get("details"));
            return ok("details", r.obj().get("details"));
        });
        b.route("GET", "/api/user/informedconsent", r -> {
            JsonObject consent = with(b.content("coach.informed_consent").getAsJsonObject(), "userResponse", r.user.get("informed_consent"));
            JsonElement signed = r.user.get("informed_consent");
            if (signed != null && signed.isJsonObject() && "accept".equals(str(signed, "actionType"))) {
                // signed: the footer shows the stored signature instead of the buttons
                consent.getAsJsonObject("consentFooter").add("cta", new JsonArray());
                consent.getAsJsonObject("consentFooter").add("signatureBase64", signed.getAsJsonObject().get("signatureBase64"));
                consent.getAsJsonObject("consentFooter").add("fullName", signed.getAsJsonObject().get("fullName"));
            }
            return consent;
        });
        b.route("POST", "/api/user/informedconsent", r -> {
            r.user.put("informed_consent", r.body);
            return ok("consent", r.body);
        });
        b.route("GET", "/api/user/todos", r -> {
            JsonObject o = b.content("coach.todos").getAsJsonObject();
            JsonObject groups = o.remove("groups").getAsJsonObject();
            JsonArray open = new JsonArray(), done = new JsonArray();
            for (JsonElement t : r.user.list("todos")) (t.getAsJsonObject().get("completed").getAsBoolean() ? done : open).add(t);
            open.add(json("type", "add_item", "hintText", "Add a to-do", "payload", json("source", "user")));
            return with(o, "details", json(str(groups, "open"), open, str(groups, "done"), done));
        });
        b.route("POST", "/api/user/todos", r -> {
            JsonObject item = first(r.user.list("todos"), t -> str(t, "entryId").equals(r.field("entryId")));
            if (item == null) {
                item = json("entryId", "todo-" + StubBackend.randomDigits(8), "completed", false, "type", "user");
                r.user.append("todos", item);
            }
            item.addProperty("text", r.field("entry") != null ? r.field("entry") : r.field("text"));
            if (r.obj().has("payload")) item.add("payload", r.obj().get("payload"));
            return item;
        });
        b.route("POST", "/api/user/todos/remove", r -> {
            remove(r.user.list("todos"), t -> str(t, "entryId").equals(r.field("entryId")));
            return new Res(200, null);
        });
        b.route("POST", "/api/user/todos/toggle/completed", r -> {
            JsonObject t = first(r.user.list("todos"), e -> str(e, "entryId").equals(r.field("entryId")));
            if (t == null) return err(404, "not_found", r.field("entryId"));
            t.addProperty("completed", !t.get("completed").getAsBoolean());
            return new Res(200, null);
        });
        b.route("GET", "/api/user/session/summaries", r -> {
            JsonArray out = b.content("coach.summaries").getAsJsonArray();
            for (JsonElement a : r.user.list("appointments")) {
                out.add(json("type", "session_summary", "title", str(a, "displayText"), "text", str(a, "description"), "summaryId", str(a, "appointmentId"), "date", Instant.now().toString()));
            }
            return out;
        });
    }

    /** An unknown path: a POST is a post-back of a server-given CTA (recorded), a GET with ?query a list search. */
    static Object fallback(StubBackend b, Req r, boolean pathKnown) {
        if (pathKnown) return err(405, "method_not_allowed", r.method + " " + r.path);
        String key = r.path.replaceAll("^/+", "").replace('/', '_');
        if ("POST".equals(r.method)) {
            JsonObject rec = json("path", r.path, "body", r.body);
            r.user.append("postbacks", rec);
            JsonElement next = b.content("postbacks." + key);
            return next.isJsonNull() ? rec : next;
        }
        if ("GET".equals(r.method) && r.query.containsKey("query")) return search(b.content("search_lists." + key), r.q("query"));
        return err(404, "not_found", r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- helpers

    private static Object signUp(StubBackend b, Req r) {
        User u = r.user != null ? r.user : b.newUser();
        u.put("profile", r.obj());
        u.put("nickname", r.field("nickname"));
        if (r.field("selectedLanguage") != null) u.put("language", r.field("selectedLanguage"));
        stamp(u, "signed_up");
        return userModel(b, u, false);
    }

    private static JsonObject userModel(StubBackend b, User u, boolean renew) {
        JsonObject tokens = new JsonObject();
        for (String type : new String[]{"api", "bot", "coach"}) tokens.add(type, renew ? b.issueToken(u, type) : StubBackend.tokenDetails(u, type));
        JsonObject o = json("id", u.id, "token", u.tokens.get("api"), "chat_token", u.tokens.get("bot"), "tokens", tokens,
                "term_version", b.content("terms_version"), "new_conversion_design", false, "show_toolpacks", true,
                "next_screen_type", nextScreen(b, "nickname"));
        JsonObject profile = u.obj("profile");
        for (String k : new String[]{"mobile_os", "mobile_os_version", "manufacturer", "model", "product", "kernel", "imei", "timezone", "referrer"}) {
            if (profile.has(k)) o.add(k, profile.get(k));
        }
        return o;
    }

    /** The texts of one language; a client that already holds this version gets no values. */
    private static Object translations(StubBackend b, String lang, String heldVersion) {
        JsonElement values = b.content("translations." + lang);
        if (values.isJsonNull()) return err(404, "not_found", "language " + lang);
        String version = lang + "-" + Math.abs(values.toString().hashCode());
        return json("key", lang, "values", version.equals(heldVersion) ? new JsonObject() : values, "hashVersion", version);
    }

    private static Object languages(StubBackend b, User u, String current) {
        JsonObject o = b.content("language_selection").getAsJsonObject();
        String chosen = u != null && u.str("language") != null ? u.str("language") : current;
        for (JsonElement opt : o.getAsJsonArray("options")) opt.getAsJsonObject().addProperty("selected", chosen != null && chosen.equals(str(opt, "value")));
        return o;
    }

    private static String nextScreen(StubBackend b, String after) {
        JsonArray order = b.content("onboarding.order").getAsJsonArray();
        for (int i = 0; i + 1 < order.size(); i++) if (order.get(i).getAsString().equals(after)) return order.get(i + 1).getAsString();
        return "feed";
    }

    private static Object onboardingScreen(StubBackend b, User u, String screen) {
        JsonElement e = b.content("onboarding.screens." + screen);
        if (e.isJsonNull()) return found(e, screen);
        JsonObject o = json("type", screen, "nextScreen", nextScreen(b, screen), "isLastScreen", "feed".equals(nextScreen(b, screen)));
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), f.getValue());
        JsonElement answered = u.obj("onboarding").get(screen);
        JsonObject flat = new JsonObject();
        if (answered != null && answered.isJsonObject()) {
            for (Map.Entry<String, JsonElement> a : answered.getAsJsonObject().entrySet()) {
                flat.addProperty(a.getKey(), a.getValue().isJsonPrimitive() ? a.getValue().getAsString() : a.getValue().toString());
            }
        }
        o.add("userResponse", flat);
        return o;
    }

    /**
     * A restore: the account backed up with this credential takes over the asking device's tokens, and the account
     * that device had so far ends (the backed-up account's earlier tokens end with it). False when none was backed up.
     */
    private static boolean restore(StubBackend b, User device, String type, String value) {
        for (User kept : b.users.values()) {
            if (kept == device || !String.valueOf(value).equals(str(kept.obj("backup"), type))) continue;
            for (String t : device.tokens.keySet()) {
                String old = kept.tokens.put(t, device.tokens.get(t));
                if (old != null) b.byToken.remove(old);
                kept.refresh.put(t, device.refresh.get(t));
                b.byToken.put(device.tokens.get(t), kept);
            }
            b.users.remove(device.id);
            return true;
        }
        return false;
    }

    /** A web page of a server-given information page: its title and its sections. */
    private static Object page(JsonElement content) {
        if (content.isJsonNull()) return err(404, "not_found", "page");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><body><h1>").append(str(content, "title")).append("</h1>");
        for (JsonElement f : content.getAsJsonObject().getAsJsonArray("faq")) {
            html.append("<h2>").append(str(f, "title")).append("</h2><p>").append(str(f, "text")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String referralCode(User u) {
        if (u.str("referral_code") == null) u.put("referral_code", "FR" + u.id.replaceAll("[^A-Za-z0-9]", "").substring(0, 6).toUpperCase(Locale.ROOT));
        return u.str("referral_code");
    }

    /** The referral screen: the code, its steps (one per friend who joined with it) and the call to action. */
    private static JsonObject referral(StubBackend b, User u) {
        JsonObject o = b.content("referral").getAsJsonObject();
        int needed = o.remove("friends_needed").getAsInt(), joined = u.list("referrals").size();
        o.remove("redeem_popup");
        String code = referralCode(u);
        o.addProperty("referralCode", code);
        o.addProperty("share_text", o.get("share_text").getAsString().replace("{code}", code));
        JsonArray progress = new JsonArray();
        for (int i = 0; i < needed; i++) progress.add(json("state", i < joined ? "completed" : i == joined ? "highlighted" : "incomplete"));
        o.getAsJsonObject("reward_details").add("progress", progress);
        boolean redeemable = joined >= needed && u.get("referral_reward") == null;
        o.addProperty("redeemable", String.valueOf(redeemable));
        if (redeemable) o.add("cta", o.get("redeem_cta"));
        o.remove("redeem_cta");
        return o;
    }

    private static JsonObject subscription(StubBackend b, User u) {
        JsonObject o = b.content("subscription").getAsJsonObject();
        JsonElement code = u.get("access_code");
        if (code != null && code.isJsonObject()) for (Map.Entry<String, JsonElement> e : code.getAsJsonObject().getAsJsonObject("grants").entrySet()) o.add(e.getKey(), e.getValue());
        JsonElement override = u.get("status_override");
        if (override != null && override.isJsonObject()) for (Map.Entry<String, JsonElement> e : override.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
        // a purchase the app posted for verification is taken as paid (the store's own check of its token is not made here)
        if (u.get("purchases") != null) for (String grant : new String[] {"subscription", "premium_tools_unlocked", "tools"}) o.addProperty(grant, true);
        // the coach consent: the informed consent signed (accepted) and not revoked since
        JsonElement signed = u.get("informed_consent");
        o.addProperty("consent", signed != null && signed.isJsonObject() && "accept".equals(str(signed, "actionType")) && !"true".equals(u.str("consent_revoked")));
        return with(o, "lang", u.str("language"), "optedForGenAI", !Boolean.FALSE.equals(flag(u, "genai")),
                "share_data", !Boolean.FALSE.equals(flag(u, "data_sharing")), "clinicalProgramOptedOut", Boolean.TRUE.equals(flag(u, "research")));
    }

    private static Boolean flag(User u, String name) {
        JsonElement e = u.obj("consent").get(name);
        return e == null ? null : e.getAsBoolean();
    }

    /** A consent switch: the boolean the app sends is stored; a body without one flips the stored value (unset: sharing and gen AI on, research in). */
    private static Object toggle(Req r, String name) {
        JsonElement given = null;
        for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isBoolean()) given = e.getValue();
        Boolean stored = flag(r.user, name);
        boolean now = given != null ? given.getAsBoolean() : !(stored != null ? stored : !"research".equals(name));
        r.user.obj("consent").addProperty(name, now);
        JsonObject o = r.obj().deepCopy();
        o.addProperty(name, now);
        o.addProperty("granted", now);
        o.addProperty("result", "success");
        return o;
    }

    private static Object otp(Req r, String type, String value, String moduleType) {
        return otp(r, type, value, moduleType, StubBackend.randomToken());
    }

    /** A new code for the credential under otpToken (a resend keeps the token the app holds). */
    private static Object otp(Req r, String type, String value, String moduleType, String otpToken) {
        if (empty(value)) return err(400, "invalid_" + type, "No " + type + " given");
        r.user.obj("otp").add(otpToken, json("value", value, "module_type", moduleType, "code", String.valueOf(StubBackend.randomDigits(6))));
        return json("otp_token", otpToken, "type", type, "screen_type", "otp_validation", "message", "A code was sent to " + value,
                "expiry_time", Instant.ofEpochMilli(System.currentTimeMillis() + 10 * 60 * 1000).toString(),
                type.startsWith("mobile") || type.startsWith("phone") ? "mobileNumber" : "emailAddress", value);
    }

    private static JsonElement personalise(JsonElement feed, User u) {
        String nick = u.str("nickname") == null ? "" : u.str("nickname");
        return with(JsonParser.parseString(feed.toString().replace("{nickname}", nick.replace("\"", "'").replace("\\", ""))), "nickname", nick);
    }

    /**
     * Past bot sessions, grouped by day (newest first), as the journey screen lists them: the newest
     * {@code days} days with their sessions, older days only named (calendar) with the request that
     * pages them in (calendar_payload, answered by /journey/summary/page).
     */
    private static JsonObject journey(StubBackend b, User u, int days) {
        JsonObject summaries = new JsonObject();
        JsonArray calendar = new JsonArray();
        JsonArray sessions = u.list("bot_sessions");
        for (int i = sessions.size() - 1; i >= 0; i--) {
            JsonObject so = sessions.get(i).getAsJsonObject();
            String day = Instant.ofEpochMilli(so.get("started").getAsLong()).atZone(ZoneOffset.UTC).toLocalDate().toString();
            if (!summaries.has(day)) {
                summaries.add(day, new JsonArray());
                calendar.add(day);
            }
            summaries.getAsJsonArray(day).add(json("type", "session",
                    "title", so.get("title"), "subtitle", so.get("last_text"), "summaryId", so.get("id"),
                    "date", Instant.ofEpochMilli(so.get("started").getAsLong()).toString()));
        }
        JsonObject payload = new JsonObject();
        for (int i = days; i < calendar.size(); i++) {
            String day = calendar.get(i).getAsString();
            summaries.remove(day);
            payload.add(day, json("date", day));
        }
        return json("session_summary", with(b.content("journey_header"), "calendar", calendar, "summaries", summaries, "calendar_payload", payload));
    }

    private static Object tools(StubBackend b, User u, String packId) {
        JsonElement e = b.content("tools." + packId);
        if (e.isJsonNull()) return found(e, "toolpack " + packId);
        JsonArray list = e.getAsJsonObject().getAsJsonArray("tools");
        for (int i = 0; i < list.size(); i++) list.set(i, tool(b, u, list.get(i)));
        return e;
    }

    /** A tool as this user sees it: their favourite or not, a premium one unlocked once premium tools are, its media on this host. */
    private static JsonObject tool(StubBackend b, User u, JsonElement t) {
        JsonObject o = JsonParser.parseString(t.toString().replace("{base}", b.baseUrl())).getAsJsonObject();
        o.addProperty("favorite", u.obj("favorites").has(String.valueOf(str(o, "id"))));
        if (o.get("premium").getAsBoolean()) o.addProperty("locked", !subscription(b, u).get("premium_tools_unlocked").getAsBoolean());
        return o;
    }

    private static Object form(StubBackend b, User u, String type) {
        JsonElement e = b.content("forms." + type);
        JsonElement saved = u.obj("forms").get(type);
        if (saved != null && saved.isJsonObject() && saved.getAsJsonObject().get("details") instanceof JsonArray) {
            JsonObject byId = new JsonObject();
            for (JsonElement d : saved.getAsJsonObject().getAsJsonArray("details")) {
                if (str(d, "elementId") != null && d.getAsJsonObject().has("value")) byId.add(str(d, "elementId"), d.getAsJsonObject().get("value"));
            }
            saved = byId;
        }
        if (!e.isJsonNull() && saved != null && saved.isJsonObject()) {
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("details")) {
                String id = str(d, "elementId");
                if (id != null && saved.getAsJsonObject().has(id)) d.getAsJsonObject().add("value", saved.getAsJsonObject().get(id));
            }
        }
        return found(e, "form " + type);
    }

    /** The reminder categories of one type from the data file, with the user's saved entries in place of the defaults. */
    private static JsonArray categories(StubBackend b, User u, String type) {
        JsonElement e = b.content("preference_categories." + type);
        JsonArray cats = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        JsonObject saved = u.obj("preference_categories").has(type) ? u.obj("preference_categories").getAsJsonObject(type).deepCopy() : new JsonObject();
        if (cats.size() == 0 && saved.size() > 0) cats.add(json("title", titleCase(type)));
        for (JsonElement c : cats) {
            JsonArray merged = new JsonArray();
            if (c.getAsJsonObject().has("notifications")) {
                for (JsonElement i : c.getAsJsonObject().getAsJsonArray("notifications")) {
                    String t = str(i, "type");
                    merged.add(t != null && saved.has(t) ? saved.remove(t) : i);
                }
            }
            c.getAsJsonObject().add("notifications", merged);
        }
        // saved entries that no group names (all groups merged first) go to the first group
        for (Map.Entry<String, JsonElement> rest : saved.entrySet()) cats.get(0).getAsJsonObject().getAsJsonArray("notifications").add(rest.getValue());
        return cats;
    }

    /** A picture of the CDN (a card's, a tool's, a star's): one solid rounded square in the colour the data file gives its name. */
    private static byte[] solidImage(String colour) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(colour));
        g.fillRoundRect(0, 0, 48, 48, 12, 12);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A shared card as a PNG: its background (gradient or solid colour), then its title and its text, wrapped. */
    private static byte[] shareImage(JsonObject card) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(720, 720, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        JsonElement bg = card.get("background");
        JsonElement colors = bg != null && bg.isJsonObject() && bg.getAsJsonObject().has("gradient")
                ? bg.getAsJsonObject().getAsJsonObject("gradient").get("colors") : null;
        if (colors != null && colors.isJsonArray() && colors.getAsJsonArray().size() > 1) {
            g.setPaint(new java.awt.GradientPaint(0, 0, java.awt.Color.decode(colors.getAsJsonArray().get(0).getAsString()),
                    720, 720, java.awt.Color.decode(colors.getAsJsonArray().get(1).getAsString())));
        } else {
            g.setPaint(java.awt.Color.decode(empty(str(bg, "solid")) ? "#2A3684" : str(bg, "solid")));
        }
        g.fillRect(0, 0, 720, 720);
        g.setColor(java.awt.Color.WHITE);
        int y = 100;
        for (String[] part : new String[][]{{str(card, "title"), "36"}, {str(card, "text"), "44"}}) {
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, Integer.parseInt(part[1])));
            StringBuilder line = new StringBuilder();
            for (String word : (part[0] == null ? "" : part[0]).split("\\s+")) {
                if (line.length() > 0 && g.getFontMetrics().stringWidth(line + " " + word) > 620) {
                    g.drawString(line.toString(), 50, y);
                    y += g.getFontMetrics().getHeight();
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            g.drawString(line.toString(), 50, y);
            y += 2 * g.getFontMetrics().getHeight();
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A user list's title (data.json's lists). */
    static String listTitle(StubBackend b, String type) {
        JsonElement title = b.content("lists." + type);
        return title.isJsonNull() ? titleCase(type) : title.getAsString();
    }

    /** A PCM WAV file of silence (8 kHz, 16-bit mono) lasting the given seconds. */
    private static byte[] silentWav(int seconds) {
        int data = 8000 * 2 * seconds;
        java.nio.ByteBuffer w = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        w.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        w.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        w.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return w.array();
    }

    /** Sums the numeric answers of an assessment post; the band depends on the score against the answers' count. */
    static JsonObject score(JsonObject post, String type) {
        int total = 0, answered = 0;
        for (JsonElement v : flatten(post.has("data") ? post.get("data") : post, new JsonArray())) {
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() && v.getAsInt() >= 0) { total += v.getAsInt(); answered++; }
        }
        int max = Math.max(1, answered * 3);
        return json("type", type != null ? type : str(post, "type"), "score", total, "answered", answered,
                "level", total * 3 < max ? "low" : total * 3 < 2 * max ? "moderate" : "high", "checkpoints", post.get("checkpoints"));
    }

    /** An assessment's result in a sentence, e.g. "Dass: score 6 of 9 (high)". */
    static String summary(String type, JsonElement res) {
        return String.format("%s: score %s of %s (%s)", titleCase(type), res.getAsJsonObject().get("score"),
                3 * res.getAsJsonObject().get("answered").getAsInt(), str(res, "level"));
    }

    /** Every object and leaf value under e (leaves only under keys value/score/level, or in arrays; a question's offered options are not answers). */
    private static JsonArray flatten(JsonElement e, JsonArray out) {
        if (e == null) return out;
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) flatten(c, out);
        else if (e.isJsonObject()) {
            out.add(e);
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                if (c.getKey().equals("options")) continue;
                if (!c.getValue().isJsonPrimitive() || c.getKey().matches("value|score|level")) flatten(c.getValue(), out);
            }
        } else out.add(e);
        return out;
    }

    private static JsonObject messages(User u, String after, String before) {
        JsonArray d = new JsonArray();
        long a = after == null ? Long.MIN_VALUE : parseLong(after), bf = before == null ? Long.MAX_VALUE : parseLong(before);
        for (JsonElement m : u.list("coach_messages")) {
            long t = m.getAsJsonObject().get("timestamp").getAsLong();
            if (t > a && t < bf) d.add(m);
        }
        JsonObject o = json("data", d, "unread", sync(u).get("count"));
        if (d.size() > 0) with(o, "id", str(d.get(d.size() - 1), "id"), "timestamp", d.get(d.size() - 1).getAsJsonObject().get("timestamp"));
        return o;
    }

    static JsonObject sync(User u) {
        int count = 0;
        long from = 0;
        long fetched = u.doc.has("coach_fetched") ? u.doc.get("coach_fetched").getAsLong() : Long.MIN_VALUE;
        boolean fresh = false;
        for (JsonElement m : u.list("coach_messages")) {
            JsonObject mo = m.getAsJsonObject();
            if (mo.get("read").getAsBoolean() || "user".equals(str(mo, "senderType"))) continue;
            if (count++ == 0) from = mo.get("timestamp").getAsLong() - 1;
            fresh |= mo.get("timestamp").getAsLong() > fetched;
        }
        return json("available", fresh, "from", Math.max(from, fetched), "count", count, "disableCoachMessaging", false);
    }

    private static JsonArray search(JsonElement list, String query) {
        JsonArray out = list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        remove(out, e -> !e.toString().toLowerCase(Locale.ROOT).contains(q));
        return out;
    }

    private static void ack(StubBackend b, String method, String path, String key) {
        b.route(method, Pattern.quote(path), r -> {
            JsonElement body = r.body.isJsonNull() && r.raw.length > 0 ? json("t", r.text()).get("t") : r.body;
            r.user.append(key, json("at", System.currentTimeMillis(), "body", body, "timezone", r.headers.getFirst("timezone")));
            return json("status", 200, "message", key + " #" + r.user.list(key).size() + " recorded", "received", body);
        });
    }

    private static JsonObject first(JsonArray a, Predicate<JsonElement> p) {
        for (JsonElement e : a) if (p.test(e)) return e.getAsJsonObject();
        return null;
    }

    private static int remove(JsonArray a, Predicate<JsonElement> p) {
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i))) { a.remove(i); n++; }
        return n;
    }

    /** Sets key, value pairs on an object and returns it; null values are skipped. */
    private static <T extends JsonElement> T with(T o, Object... kv) {
        JsonObject add = json(kv);
        for (Map.Entry<String, JsonElement> e : add.entrySet()) if (!e.getValue().isJsonNull()) o.getAsJsonObject().add(e.getKey(), e.getValue());
        return o;
    }

    private static Object found(JsonElement e, String what) { return e.isJsonNull() ? err(404, "not_found", String.valueOf(what)) : e; }

    private static JsonObject ok(String key, Object value) { return json("status", "success", key, value); }

    private static long stamp(User u, String key) {
        long now = System.currentTimeMillis();
        u.put(key, json("t", now).get("t"));
        return now;
    }

    static String str(JsonElement e, String key) {
        if (e == null || !e.isJsonObject()) return null;
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static long parseLong(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return Long.MIN_VALUE; }
    }

    private static String titleCase(String s) {
        return s == null || s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1).replace('_', ' ');
    }
}
