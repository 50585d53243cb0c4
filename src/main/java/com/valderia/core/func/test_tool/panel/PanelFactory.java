package com.valderia.core.func.test_tool.panel;

import com.valderia.core.func.test_tool.overlay.FloatingPanel;

/**
 * The test tool's panels over the current activity.
 */
public final class PanelFactory {

    private PanelFactory() {
    }

    /**
     * Shows the loading mask while the log is being saved.
     */
    public static void createLoadingFloatingPanel() {
        FloatingPanel.showLoadingPanel();
    }

    /**
     * Removes the loading mask, if shown.
     */
    public static void clearPanel() {
        FloatingPanel.clearPanel();
    }
}
