package com.tools.gifapp;

/**
 * Contract for a settings control: a readiness check, an enable switch and a position.
 */
public interface SettingsListener {
    boolean isReady();

    void setEnabled(boolean enabled);

    void setPosition(int position);
}
