/*
 * Loads third-party web resources through the resource-loading extension point and offers small
 * URI helpers. loadResource skips empty URLs and URLs with a looked-up prefix, builds a
 * ResourcesLoadContext tied to the engine's node, and returns the WebResourceResponse that the
 * extension produces, or null. getSchemeAndHost joins a Uri's scheme and host with a looked-up
 * separator, and isSpecialUri compares that joined text, ignoring case, with a fixed looked-up
 * value. All methods are static and share no state.
 */
package com.alipay.mobile.nebulax.engine.resource;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class ThirdPartyResourceLoader {

    /**
     * 获取scheme和host
     */
    public static String getSchemeAndHost( Uri uri) {
        // A null Uri yields null here, so isSpecialUri ends up calling equalsIgnoreCase(null),
        // which returns false.
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme or host gives null parts, and string concatenation inserts the text
        // "null" for them rather than failing.
        return scheme + StringTable.lookup(70512) + uri.getHost();
    }

    public static WebResourceResponse createErrorResponse() {
        try {
            // The body is encoded with the looked-up charset name; an unknown name throws
            // UnsupportedEncodingException, which is logged and turns into a null result.
            return new WebResourceResponse(StringTable.lookup(70500), StringTable.lookup(70501), new ByteArrayInputStream(StringTable.lookup(70502).getBytes(StringTable.lookup(70503))));
        } catch (UnsupportedEncodingException e) {
            NXLogger.e(StringTable.lookup(70504), e);
            return null;
        }
    }

    public static WebResourceResponse loadResource(EngineProxy engineProxy, String url) {
        // Null, empty or prefixed URLs return null at once, and the extension point is never
        // consulted for them.
        if (TextUtils.isEmpty(url) || url.startsWith(StringTable.lookup(70506))) {
            NXLogger.d(StringTable.lookup(70505), StringTable.lookup(70511));
            return null;
        }
        NXLogger.d(StringTable.lookup(70505), StringTable.lookup(70507) + url);

        // The URL is logged before this check, so a call without an engine still leaves a trace of
        // what was requested.
        if (engineProxy == null) {
            NXLogger.d(StringTable.lookup(70505), StringTable.lookup(70508));
            return null;
        }

        // The URL is both parsed into the uri and kept verbatim as originUrl, and the request is
        // marked third-party with async fallback allowed.
        ResourcesLoadContext.Builder resourcesLoadContext = ResourcesLoadContext.newBuilder()
                .uri(Uri.parse(url))
                .sourceNode(engineProxy.getNode())
                .originUrl(url)
                .canAsyncFallback(true)
                .webType(ResourcesLoadContext.WEBTYPE_THIRD_PARTY);

        // A new extension-point proxy scoped to the engine's node is created on every call.
        ResourcesLoadPoint resourcesRequestExtPoint = ExtensionPoint.as(ResourcesLoadPoint.class).node(engineProxy.getNode()).create();
        ResourcesLoadResponse resourcesLoadResponse = resourcesRequestExtPoint.load(resourcesLoadContext.build());

        if (resourcesLoadResponse != null && resourcesLoadResponse.webResourceResponse != null) {
            NXLogger.d(StringTable.lookup(70505), StringTable.lookup(70509) + url);
        } else {
            NXLogger.d(StringTable.lookup(70505), StringTable.lookup(70510) + url);
        }

        // A response object whose webResourceResponse is null yields null, the same as no response
        // at all.
        if (resourcesLoadResponse != null) {
            return resourcesLoadResponse.webResourceResponse;
        }
        return null;
    }

    public static boolean isSpecialUri(Uri uri) {
        String schemeAndHost = getSchemeAndHost(uri);
        return StringTable.lookup(70513).equalsIgnoreCase(schemeAndHost);
    }

}
