/*
 * These tests check how StringCallback.PriceDetails reads a store billing period and price, and
 * how PriceFormatter fills a paywall text's placeholders, using fixed USD plans.
 */
package bot.touchkin.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The price rules a paywall's texts rest on: the store's billing period read as a rate, and the
 * server's placeholders filled from the store's price details.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceRulesTest {

    /**
     * Builds a USD plan from an ISO-8601 period, a display price and a micros amount that goes
     * into setStartTime.
     */
    private static StringCallback.PriceDetails plan(String period, String price, long micros) {
        StringCallback.PriceDetails details = new StringCallback.PriceDetails();
        details.setCurrencyCode("USD");
        details.setPeriod(period);
        details.setPrice(price);
        details.setStartTime(micros);
        return details;
    }

    @Test
    public void billingPeriodsGiveTheirRates() {
        StringCallback.PriceDetails yearly = plan("P1Y", "$60.00", 60_000_000L);
        assertEquals(StringCallback.DurationType.YEARLY, yearly.getDurationType());
        assertEquals(12, yearly.getTotalMonths());
        StringCallback.PriceDetails quarterly = plan("P3M", "$15.00", 15_000_000L);
        // A three-month period still counts as MONTHLY; there is no separate quarterly type.
        assertEquals(StringCallback.DurationType.MONTHLY, quarterly.getDurationType());
        assertEquals(13.035, quarterly.getMonthlyRate(), 1e-9);
        assertEquals(StringCallback.DurationType.WEEKLY, plan("P2W", "$5", 5_000_000L).getDurationType());
        // Set as "$15.00" but read back as "$15", so getPrice drops the zero cents.
        assertEquals("$15", quarterly.getPrice());
    }

    @Test
    public void placeholdersAreFilledFromThePriceDetails() {
        StringCallback.PriceDetails yearly = plan("P1Y", "$52.14", 52_143_000L);
        // {price} keeps the given text, while {weekly_price} comes out in whole dollars.
        assertEquals("$52.14 a year, $1 a week",
                PriceFormatter.format("{price} a year, {weekly_price} a week", yearly));
        // format leaves a placeholder it does not know untouched; only formatWithSessions fills
        // {sessions}.
        assertEquals("{sessions} sessions", PriceFormatter.format("{sessions} sessions", yearly));
        assertEquals("4 sessions at $13.04",
                PriceFormatter.formatWithSessions("{sessions} sessions at {session_price}", yearly, 4));
    }
}
