package com.garsaro.app.util;

/**
 * The level screen's name for an inventory query listener.
 */
public interface BillingStateListener extends QueryInventoryFinishedListener {
}
