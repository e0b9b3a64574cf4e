package com.tencent.could.huiyansdk.turingmodule;

import com.tencent.could.huiyansdk.turing.EmptyTuringHelper;

/**
 * The risk (Turing) module the controller loads. The vendor's risk engine is not in this build,
 * so the module is the SDK's own empty helper: frames are checked as passed with no data.
 */
public class TuringSdkImp extends EmptyTuringHelper {
}
