/* Stand-in for the app framework's external (bundle-provided) service base. */
package com.alipay.mobile.framework.service.ext;

import com.alipay.mobile.framework.service.MicroService;

public abstract class ExternalService extends MicroService {
}
