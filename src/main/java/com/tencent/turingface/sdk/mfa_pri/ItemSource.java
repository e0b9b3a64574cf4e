/*
 * Declares a single-method source that supplies a list of strings on demand.
 */
package com.tencent.turingface.sdk.mfa_pri;

import java.util.List;

public interface ItemSource {
    List<String> getItems();
}
