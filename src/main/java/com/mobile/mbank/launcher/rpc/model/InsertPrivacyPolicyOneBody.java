/*
 * Fieldless body, held by InsertPrivacyPolicyOneParam to keep bodyData non-null.
 */
package com.mobile.mbank.launcher.rpc.model;

public class InsertPrivacyPolicyOneBody {
}
