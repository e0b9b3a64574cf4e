/*
 * Holds per-request settings with chainable setters that return this, plus a whitelist consulted
 * by containsItem. Defaults are enabled, not sticky, timeout 1000, priority -1 and an empty
 * whitelist. The empty whitelist makes getWhitelist fall back to a built-in list parsed from the
 * string table. setWhitelist and setPriority return nothing, so they cannot be chained.
 */
package cn.com.dorrario;

import org.json.JSONArray;
import org.json.JSONException;

import strings.StringTable;

public class RequestOptions {
    public boolean cacheable;
    public String label;
    public String tag;
    public boolean useCache;
    public boolean verbose;
    public boolean enabled = true;
    public boolean sticky = false;
    public int timeout = 1000;
    public int priority = -1;
    public JSONArray whitelist = new JSONArray();
    public boolean secure;

    public RequestOptions setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public RequestOptions setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isCacheable() {
        return this.cacheable;
    }

    public RequestOptions setSticky(boolean sticky) {
        this.sticky = sticky;
        return this;
    }

    public RequestOptions setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public RequestOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RequestOptions setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RequestOptions setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public RequestOptions setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getLabel() {
        return this.label;
    }

    public RequestOptions setLabel(String label) {
        this.label = label;
        return this;
    }

    public JSONArray getWhitelist() {
        // A null or empty whitelist returns a freshly parsed default on each call and leaves the
        // field unchanged. If parsing fails, the stack trace is printed and the stored null or
        // empty value is returned.
        if (this.whitelist == null || this.whitelist.length() == 0) {
            // Use the built-in default list when none was set
            try {
                return new JSONArray(StringTable.get(59922));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this.whitelist;
    }

    /**
     * Stores the array as given; passing null or an empty array makes getWhitelist use the default
     * list.
     */
    public void setWhitelist(JSONArray items) {
        this.whitelist = items;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns true on the first exact, case-sensitive string match and false when none matches.
     * Any JSONException raised while reading the list also yields false.
     */
    public boolean containsItem(String item) {
        try {
            JSONArray items = getWhitelist();
            for (int i = 0; i < items.length(); i++) {
                if (item.equals(items.getString(i))) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isSecure() {
        return this.secure;
    }

    public boolean isVerbose() {
        return this.verbose;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public boolean isSticky() {
        return this.sticky;
    }
}
