package com.tools.gifapp.ui.base;

/**
 * Allows to receive hardware back key press before activity. Return {@code true} to prevent key propagation.
 */
public interface BackInterceptable {

    /**
     * Only fragments that pass the checks in FragmentBackHelper.canHandleBack are asked.
     */
    boolean interceptBackPress();
}
