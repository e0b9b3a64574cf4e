/* Stand-in for the iSec SDK's host-name check type. */
package com.mpaas.isec.api;

import javax.net.ssl.HostnameVerifier;

public interface ModuleHostNameVerifier extends HostnameVerifier {
}
