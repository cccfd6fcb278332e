package com.ixvonix.lib

/** The subscription plans of the promotion pages, each with the product id billing sells it under. */
enum class SubscriptionPlan(val sku: String) {
    WEEKLY("4.99usd_week"),
    MONTHLY("12.99usd_month"),
    MONTHLY_DISCOUNT("9.99usd_month_discount"),
    MONTHLY_DISCOUNT_TEST(""),
    YEARLY("89.99usd_year"),
    YEARLY_DISCOUNT("59.99usd_year_discount"),
    YEARLY_DISCOUNT_TEST("59.99usd_year_discount")
}
