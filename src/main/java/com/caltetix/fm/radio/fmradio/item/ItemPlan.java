/*
 * Immutable description of one subscription plan, every value held as an unparsed string. Name,
 * duration, price and currency code have getters, while id, subscriptionId and baseKey are read
 * through their public final fields.
 */
package com.caltetix.fm.radio.fmradio.item;

import java.io.Serializable;

/**
 * A subscription plan from subscription_list.
 */
public class ItemPlan implements Serializable {
    public final String id;
    public final String planName;
    public final String planDuration;
    /**
     * Price and currency code stay separate and unparsed, so any formatting or arithmetic on the
     * price is left to the caller.
     */
    public final String planPrice;
    public final String planCurrencyCode;
    public final String subscriptionId;
    public final String baseKey;

    public ItemPlan(String id, String planName, String planDuration, String planPrice, String planCurrencyCode, String subscriptionId, String baseKey) {
        this.id = id;
        this.planName = planName;
        this.planDuration = planDuration;
        this.planPrice = planPrice;
        this.planCurrencyCode = planCurrencyCode;
        this.subscriptionId = subscriptionId;
        this.baseKey = baseKey;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanDuration() {
        return planDuration;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public String getPlanCurrencyCode() {
        return planCurrencyCode;
    }
}
