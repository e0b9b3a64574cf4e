// Stands in for the risk SDK's set of request headers.
package com.tencent.turingcam;

public class HeaderSet {
}
