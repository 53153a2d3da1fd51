/*
 * Builds display strings by plain text replacement. format reads the price details once, fills
 * each known placeholder in a fixed sequence, and leaves a placeholder as written when its value
 * is missing. Amounts come from the micro-unit getters getStartTime (current) and getEndTime
 * (original), divided by one million. Every computed amount goes through amount() with the symbol
 * from currencySymbol. The public entry points differ only in whether a session count reaches
 * format.
 */
package bot.touchkin.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Fills the price placeholders of a text sent by the server with the store's price details of a
 * product. Placeholders: {price}, {formatted_price}, {currency}, {intro_price},
 * {weekly_price}, {monthly_price}, {original_price}, {discount}, {trial_days}, and, when a
 * session count is given, {sessions} and {session_price}. A null or empty text is returned as it
 * is; unknown placeholders are left in place.
 */
public final class PriceFormatter {

    private static final double MICROS = 1_000_000d;
    private static final double WEEKS_PER_MONTH = 4.345;
    private static final double WEEKS_PER_YEAR = 52.143;

    private PriceFormatter() {
    }

    /**
     * The -1 session count keeps {sessions} and {session_price} in the text; the two methods below
     * do the same.
     */
    public static String format(String text, StringCallback.PriceDetails details) {
        return format(text, details, -1);
    }

    public static String formatPrice(String text, StringCallback.PriceDetails details) {
        return format(text, details, -1);
    }

    public static String formatTitleTag(String tag, StringCallback.PriceDetails details) {
        return format(tag, details, -1);
    }

    public static String formatWithSessions(String text, StringCallback.PriceDetails details, int sessions) {
        return format(text, details, sessions);
    }

    /**
     * sessions below 1 leaves {sessions} and {session_price} untouched.
     */
    public static String format(String text, StringCallback.PriceDetails details, int sessions) {
        if (TextUtils.isEmpty(text) || details == null) {
            return text;
        }
        String symbol = currencySymbol(details);
        String price = details.getPrice();
        String intro = details.getFormattedPrice();
        double amount = details.getStartTime() / MICROS;

        String result = text;
        // The replacement is empty when there is no separate intro price or it equals the normal
        // one, so the placeholder vanishes instead of showing the same price struck through next
        // to itself.
        if (result.contains("{intro_price}")) {
            String introText = TextUtils.isEmpty(intro) || intro.equals(price)
                    ? "" : "<strike>" + price + "</strike> " + intro;
            result = result.replace("{intro_price}", introText);
        }
        // Falls back to the plain price when no formatted price is given.
        result = result.replace("{formatted_price}", TextUtils.isEmpty(intro) ? price : intro);
        result = result.replace("{price}", price);
        result = result.replace("{currency}", symbol);
        // Without a positive micro amount, the weekly, monthly and session placeholders stay in
        // the text as written.
        if (amount > 0) {
            double weeks = weeksIn(details);
            if (weeks > 0) {
                result = result.replace("{weekly_price}", amount(symbol, amount / weeks));
                // Scales the per-week price to a month of 4.345 weeks. For example, a YEARLY
                // product with monthly rate 1 and 4.99 spreads over 52.143 weeks: 0.0957 per week,
                // shown as 0.10, and 0.416 per month, shown as 0.42.
                result = result.replace("{monthly_price}", amount(symbol, amount * WEEKS_PER_MONTH / weeks));
            }
            if (sessions > 0) {
                result = result.replace("{session_price}", amount(symbol, amount / sessions));
            }
        }
        if (sessions > 0) {
            result = result.replace("{sessions}", String.valueOf(sessions));
        }
        double original = details.getEndTime() / MICROS;
        if (original > 0) {
            result = result.replace("{original_price}", amount(symbol, original));
        }
        result = result.replace("{discount}", String.valueOf(discountPercent(details)));
        // The trial day count is cut to a whole number, so 6.9 shows as 6.
        result = result.replace("{trial_days}", String.valueOf((int) details.getTrialDays()));
        return result;
    }

    /**
     * The percentage carried in the quantity field; without one, the saving against the original
     * (base product) price, rounded.
     */
    static int discountPercent(StringCallback.PriceDetails details) {
        // A positive quantity wins over any computed saving.
        if (details.getQuantity() > 0) {
            return details.getQuantity();
        }
        long original = details.getEndTime();
        long actual = details.getStartTime();
        if (original > 0 && actual > 0 && actual < original) {
            // For example, original 10_000_000 and actual 7_500_000 micros give 1 - 0.75 = 0.25,
            // returned as 25. A price at or above the original gives 0.
            return (int) Math.round((1d - (double) actual / original) * 100d);
        }
        return 0;
    }

    /**
     * Number of weeks the product's billing period covers; 0 when unknown.
     */
    static double weeksIn(StringCallback.PriceDetails details) {
        StringCallback.DurationType type = details.getDurationType();
        // Any type other than YEARLY uses the monthly rate directly as the week count.
        if (type == StringCallback.DurationType.YEARLY) {
            return details.getMonthlyRate() * WEEKS_PER_YEAR;
        }
        return details.getMonthlyRate();
    }

    static String amount(String symbol, double value) {
        // Locale.US fixes the decimal point, which the ".00" check relies on; 12.0 becomes "12"
        // while 12.5 stays "12.50".
        String number = String.format(Locale.US, "%.2f", value);
        if (number.endsWith(".00")) {
            number = number.substring(0, number.length() - 3);
        }
        return symbol + number;
    }

    private static String currencySymbol(StringCallback.PriceDetails details) {
        // Falls back to an empty symbol when the lookup throws IllegalArgumentException, so
        // amounts then show without a symbol.
        try {
            return details.getCurrencySymbol();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
