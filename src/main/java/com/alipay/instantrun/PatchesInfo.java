package com.alipay.instantrun;

import java.util.List;

/**
 * Implemented by a patch's info class: the classes the patch changes.
 */
public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
