package com.valderia.core.listener;

/**
 * Told when an SDK screen or dialog shown for the host is closed, with the action that closed it.
 */
public interface SDKUIDismissListener {
    void onDismiss(String action);
}
