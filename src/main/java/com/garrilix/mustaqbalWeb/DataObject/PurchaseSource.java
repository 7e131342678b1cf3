package com.garrilix.mustaqbalWeb.DataObject;

/**
 * Where a subscription offer was opened from. It is only handed to PopupSubscribeDialog as its
 * extra and back to onSubscribe, so it carries nothing yet.
 */
public class PurchaseSource {
}
