/*
 * Request body whose only content is the public transType string, read and written directly.
 */
package com.mobile.mbank.common.api.model.request;

public class GenerateTokenBody {

    public String transType;

}
