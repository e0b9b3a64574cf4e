package com.tencent.could.huiyansdk.utils;

/**
 * Owner of a page transition; TransitionHandler ends it on its looper.
 */
public class TransitionHelper {
}
