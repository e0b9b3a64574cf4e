/*
 * Helpers for the Cube engine. resolveNode maps an app instance id and a view id to a kernel node
 * through the proxy registry, falling back step by step to a less specific node. toErrorType maps
 * Cube exception codes onto engine error types. balanceTags scans an HTML fragment with a lazily
 * compiled tag regex, pairs tags on a stack, and returns the tags left unpaired.
 */
package com.alipay.mobile.nebulax.engine.cube.util;

import android.text.TextUtils;

import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.common.registry.ProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.CKErrorType;
import com.antfin.cube.platform.handler.CKException;

import app.scanner.StringTable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CubeEngineUtils {
    /**
     * Compiled on the first call to getTagPattern and reused by all later calls.
     */
    private static Pattern tagPattern;

    /**
     * 通过appId找对应的Node
     */
    public static Node resolveNode(String appId, String viewId) {
        // Looks up the Cube engine proxy registered under this app instance id.
        EngineProxy engineProxy = ProxyRegistry.getInstance().findByInstanceId(CubeEngine.class, appId);

        if (engineProxy == null) {
            // With no engine for the id, the topmost Cube engine is used instead, and its node is
            // returned without any view lookup.
            engineProxy = ProxyRegistry.getInstance().findTop(CubeEngine.class);
            if (engineProxy != null) {
                //如果appInstanceId在Cube引擎没找到，那么取最上层的
                return engineProxy.getNode();
            }
            // Null is returned only when no Cube engine is registered at all.
            return null;
        }

        // 带viewId去找对应的view层
        NXView view = engineProxy.getByViewId(viewId);
        // A view found by viewId is used only if it has a node; otherwise the engine's own node is
        // returned.
        if (view != null && view.getNode() != null) {
            return view.getNode();
        }

        return engineProxy.getNode();
    }


    /**
     * Null input maps to COMMON_EXCEPTION, as does any code other than the assert and JS ones; for
     * example, a JS_EXCEPTION code yields JS_EXCEPTION.
     */
    public static EngineErrorType toErrorType(CKException ckException) {
        if (ckException == null) {
            return EngineErrorType.COMMON_EXCEPTION;
        }
        if (ckException.getErrCode() == CKErrorType.ASSERT_EXCEPTION) {
            return EngineErrorType.ASSERT_EXCEPTION;
        } else if (ckException.getErrCode() == CKErrorType.JS_EXCEPTION) {
            return EngineErrorType.JS_EXCEPTION;
        } else if (ckException.getErrCode() == CKErrorType.COMMON_EXCEPTION) {
            return EngineErrorType.COMMON_EXCEPTION;
        } else {
            return EngineErrorType.COMMON_EXCEPTION;
        }
    }

    /**
     * Joins the tags matched in the fragment that remain after the removals below.
     */
    public static String balanceTags(String html) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(html)) {
            return html;
        }

        // Use a deque to remember the matched tags
        Deque<String> tagStack = new ArrayDeque<String>();

        Matcher matcher = getTagPattern().matcher(html);
        // Loop through each tag
        while (matcher.find()) {
            // group(0) is the whole matched tag text that gets kept, and group(1) is the captured
            // name used for the decisions below.
            String rawTag = matcher.group(0);
            String tag = matcher.group(1);

            // Matches whose captured name equals the first table string are skipped. Those equal
            // to the second pop the last kept match, and all others are pushed.
            if (!tag.equals(StringTable.decode(129507))) {
                if (tag.equals(StringTable.decode(129508))) {
                    // Drop the most recently remembered tag
                    if (!tagStack.isEmpty()) {
                        // add appends at the tail and removeLast takes from the tail, so the deque
                        // behaves as a stack. A pop on an empty deque is ignored.
                        tagStack.removeLast();
                    }
                } else {
                    // Otherwise remember it
                    tagStack.add(rawTag);
                }
            }
        }
        // Build a string buffer and add any remaining tags
        StringBuilder suffix = new StringBuilder();
        // Iteration runs from head to tail, so the remaining tags are joined in the order they
        // were matched.
        for (String remainingTag : tagStack) {
            suffix.append(remainingTag);
        }

        String suffixHtml = suffix.toString();
        // When the joined result is longer than one character and starts with the table prefix,
        // only its first character is dropped.
        if (suffixHtml.length() > 1 && suffixHtml.startsWith(StringTable.decode(129509))) {
            suffixHtml = suffixHtml.substring(1);
        }

        return suffixHtml;
    }


    private static Pattern getTagPattern() {
        if (tagPattern == null) {
            tagPattern = Pattern.compile(StringTable.decode(129510));
        }
        return tagPattern;
    }

}
