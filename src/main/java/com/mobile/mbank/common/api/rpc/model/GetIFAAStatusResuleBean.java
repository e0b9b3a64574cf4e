/*
 * Typed response whose body is an IFAAResultBody, which fixes the generic parameter.
 */
package com.mobile.mbank.common.api.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class GetIFAAStatusResuleBean extends BaseResponseBean<IFAAResultBody> {
}
