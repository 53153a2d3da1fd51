/*
 * Callbacks that carry a text value or a list that loaded or failed, together with a plain data
 * holder for a store product's price and billing period. PriceDetails is filled through setters;
 * setPeriod and updateMonthlyEquivalent read an ISO-8601 period such as "P1M" or "P1Y" with
 * Joda-Time and derive the duration type, the month count and a rate from it. The price getters
 * trim ".00", and the currency symbol comes from the currency code.
 */
package bot.touchkin.utils;

import android.text.TextUtils;

import java.util.Currency;
import java.util.List;

import org.joda.time.Period;

public interface StringCallback {
    void onTextReceived(String data);

    void onItemsLoaded(List data);

    void onItemsFailed(List list);

    enum DurationType {
        MONTHLY, WEEKLY, YEARLY
    }


    class PriceDetails {
        /**
         * monthlyRate, introPrice, trialDays and monthlyEquivalent start at 1.0 until a setter
         * replaces them; discount starts at 0.
         */
        private double monthlyRate = 1.0, introPrice = 1.0, trialDays = 1.0, monthlyEquivalent = 1.0,discount;
        private int months, years,quantity = 0;
        /**
         * The default period, one month; setPeriod also falls back to it when given an empty
         * string.
         */
        String period = "P1M";
        private String currencyCode,description,productId;
        private long endTime,startTime;
        private String formattedPrice = "",price,title;
        private DurationType durationType;
        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getTitle() {
            return title;
        }

        public int getQuantity() {
            return quantity;
        }

        /**
         * Removes every ".00" and also saves the result back into the field, so "$9.00" becomes
         * "$9" from then on, while "$9.50" stays as it is.
         */
        public String getFormattedPrice(){
            if(TextUtils.isEmpty(formattedPrice)){
                return "";
            }else{
                if(formattedPrice.contains(".00")){
                    formattedPrice = formattedPrice.replace(".00","");
                }
                return formattedPrice;
            }
        }


        public String getPrice(){
            if(TextUtils.isEmpty(price)){
                return "";
            }else{
                if(price.contains(".00")){
                    price = price.replace(".00","");
                }
                return price;
            }
        }
        public long getStartTime() {
            return startTime;
        }

        /**
         * With a yearly period this rebuilds months from years, for example years 2 gives 24;
         * otherwise it returns the month count from the last period parsed, which is 0 for a
         * weekly period.
         */
        public int getTotalMonths() {
            if (years != 0) {
                months = years * 12;
            }
            return months;
        }

        public double getTrialDays() {
            return trialDays;
        }

        public double getMonthlyRate() {
            return monthlyRate;
        }

        public double getIntroPrice() {
            return introPrice;
        }

        public double getMonthlyEquivalent() {
            return monthlyEquivalent;
        }

        public double getDiscount() {
            return discount;
        }

        public DurationType getDurationType() {
            return durationType;
        }

        public String getCurrencySymbol() {
            if (TextUtils.isEmpty(currencyCode)) {
                // Falls back to "$" when no code is set; a code that is not ISO 4217 makes
                // Currency.getInstance throw IllegalArgumentException.
                return "$";
            }
            return Currency.getInstance(currencyCode).getSymbol();
        }

        public String getProductId() {
            return productId;
        }

        public String getDescription() {
            return description;
        }





        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Takes one duration type in order: years, then months, then weeks. "P1Y" gives YEARLY
         * with rate 1 and months 12. "P3M" gives MONTHLY with rate 3 × 4.345 = 13.035. "P2W" gives
         * WEEKLY with rate 2. A string that is not an ISO period makes Joda's Period throw
         * IllegalArgumentException.
         */
        public void setPeriod(String period) {
            if (TextUtils.isEmpty(period)) {
                period = "P1M";
            }
            this.period = period;
            months = new Period(period).getMonths();
            years = new Period(period).getYears();
            if (years != 0) {
                durationType = DurationType.YEARLY;
                monthlyRate = years;
                months = years * 12;
            } else {
                if (months != 0) {
                    durationType = DurationType.MONTHLY;
                    monthlyRate = months * 4.345;
                } else {
                    durationType = DurationType.WEEKLY;
                    monthlyRate = new Period(period).getWeeks();
                }
            }
        }

        public void setTrialDays(int trialDays) {
            this.trialDays = trialDays;
        }

        /**
         * Follows the same branching as setPeriod but writes monthlyEquivalent, using a factor of
         * 4.0 for months, so "P3M" gives 12.0. It also overwrites durationType and months, but it
         * does not store the period string.
         */
        public void updateMonthlyEquivalent(String period) {
            if (TextUtils.isEmpty(period)) {
                period = "P1M";
            }
            months = new Period(period).getMonths();
            years = new Period(period).getYears();
            if (years != 0) {
                durationType = DurationType.YEARLY;
                monthlyEquivalent = years;
                months = years * 12;
            } else {
                if (months != 0) {
                    durationType = DurationType.MONTHLY;
                    monthlyEquivalent = months * 4.0;
                } else {
                    durationType = DurationType.WEEKLY;
                    monthlyEquivalent = new Period(period).getWeeks();
                }
            }
        }

        public void setIntroPrice(double introPrice) {
            this.introPrice = introPrice;
        }


        public void setDiscount(double discount) {
            this.discount = discount;
        }
    }
}
