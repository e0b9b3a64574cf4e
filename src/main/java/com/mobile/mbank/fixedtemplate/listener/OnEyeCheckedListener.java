/*
 * Callback for a boolean checked state, plus one shared list of listeners.
 */
package com.mobile.mbank.fixedtemplate.listener;

import java.util.ArrayList;
import java.util.List;

public interface OnEyeCheckedListener {

    List<OnEyeCheckedListener> adapterList = new ArrayList<OnEyeCheckedListener>();

    void onCheckedChange(boolean isChecked);
}
