/*
 * Checks the JSON parameters of an H5 bridge call against a declared list of expected keys and
 * reports the first problem back to the page. A caller gets a CheckerBuilder from create(), adds
 * one ParamInfo per key with the withX methods, and passes the array from build() to
 * checkParamsValid. For each declared key, checkParamsValid checks that a required key is present
 * and non-null and that the value's class matches. If the class does not match, checkFieldType
 * tries to convert the value. Marker types such as StringColor are checked by parsing instead. On
 * failure a code and message are sent through the H5BridgeContext and false is returned.
 */
package com.mobile.mbank.h5service.api;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsApiChecker {
    /**
     * Marker interface: a declared class that directly implements it is checked by a custom rule
     * in checkParamsValid instead of by class equality and conversion.
     */
    interface ICustomType {
    }

    /**
     * Used only as a Class token passed to with(); checkParamsValid accepts the value if
     * Color.parseColor accepts its string form.
     */
    private static class StringColor implements ICustomType {
    }

    /**
     * One declared parameter. checkParamsValid reads the fields key, valueClass and necessary
     * directly rather than through the getters.
     */
    public static class ParamInfo {
        private String key;
        private Class<?> valueClass;
        private boolean necessary;

        ParamInfo(String key, Class<?> valueClass, boolean necessary) {
            this.key = key;
            this.valueClass = valueClass;
            this.necessary = necessary;
        }

        public String getKey() {
            return key;
        }

        public Class<?> getValueClass() {
            return valueClass;
        }

        public boolean isNecessary() {
            return necessary;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setNecessary(boolean necessary) {
            this.necessary = necessary;
        }

        public void setValueClass(Class<?> valueClass) {
            this.valueClass = valueClass;
        }
    }

    /**
     * Keeps ParamInfo entries in the order they were added. checkParamsValid checks them in that
     * order and reports only the first failure.
     */
    public static class CheckerBuilder {
        List<ParamInfo> params;

        CheckerBuilder() {
        }

        /**
         * The list is created on the first with() call, so a builder with no calls keeps params
         * null.
         */
        private void ensureParams() {
            if (params == null) {
                params = new ArrayList<>();
            }
        }

        /**
         * Returns null, not an empty array, when nothing was added. checkParamsValid treats a null
         * array as "nothing to check", so the call passes even when params is null.
         */
        public ParamInfo[] build() {
            if (params != null && !params.isEmpty()) {
                return params.toArray(new ParamInfo[0]);
            }
            return null;
        }

        /**
         * Neither a null key nor a repeated key is rejected; a key added twice is checked once per
         * entry.
         */
        public CheckerBuilder with(String key, Class<?> valueClass, boolean isNecessary) {
            ensureParams();
            params.add(new ParamInfo(key, valueClass, isNecessary));
            return this;
        }

        public CheckerBuilder withBoolean(String key, boolean isNecessary) {
            return with(key, Boolean.class, isNecessary);
        }

        public CheckerBuilder withDouble(String key, boolean isNecessary) {
            return with(key, Double.class, isNecessary);
        }

        public CheckerBuilder withFloat(String key, boolean isNecessary) {
            return with(key, Float.class, isNecessary);
        }

        public CheckerBuilder withInteger(String key, boolean isNecessary) {
            return with(key, Integer.class, isNecessary);
        }

        public CheckerBuilder withJSONArray(String key, boolean isNecessary) {
            return with(key, JSONArray.class, isNecessary);
        }

        public CheckerBuilder withJSONObject(String key, boolean isNecessary) {
            return with(key, JSONObject.class, isNecessary);
        }

        public CheckerBuilder withLong(String key, boolean isNecessary) {
            return with(key, Long.class, isNecessary);
        }

        public CheckerBuilder withString(String key, boolean isNecessary) {
            return with(key, String.class, isNecessary);
        }

        public CheckerBuilder withStringColor(String key, boolean isNecessary) {
            return with(key, StringColor.class, isNecessary);
        }
    }

    /**
     * getInterfaces lists only the interfaces the class declares itself, so a subclass of
     * StringColor that does not repeat "implements ICustomType" is checked by class equality
     * instead.
     */
    private static boolean implementsCustomType(Class<?> cls) {
        return Arrays.asList(cls.getInterfaces()).contains(ICustomType.class);
    }

    /**
     * This returns true when it cannot judge: null params, empty key, null type, or a type without
     * a branch below. It returns false when the converted value is null, or when a JSONException
     * or ClassCastException left it null. Other exceptions reach the caller's catch.
     */
    private static boolean checkFieldType(JSONObject params, String key, Class<?> fieldType) {
        if (params == null || TextUtils.isEmpty(key) || fieldType == null) {
            return true;
        }
        Object value = null;
        try {
            if (String.class.equals(fieldType)) {
                value = params.getString(key);
            } else if (Double.class.equals(fieldType)) {
                value = params.getDouble(key);
            } else if (Float.class.equals(fieldType)) {
                value = params.getFloat(key);
            } else if (Integer.class.equals(fieldType)) {
                value = params.getInteger(key);
            } else if (Long.class.equals(fieldType)) {
                value = params.getLong(key);
            } else if (Boolean.class.equals(fieldType)) {
                value = params.getBoolean(key);
            } else if (JSONArray.class.equals(fieldType)) {
                value = params.getJSONArray(key);
            } else if (JSONObject.class.equals(fieldType)) {
                value = params.getJSONObject(key);
            } else {
                return true;
            }
        } catch (JSONException | ClassCastException e) {
            // ignore
        }
        return value != null;
    }

    /**
     * The labeled block below either ends at its last line, which records success, or is left
     * early by break check with errorMessage set. Any exception thrown while checking or sending
     * also yields false.
     */
    public static boolean checkParamsValid(JSONObject params, H5BridgeContext h5Context, ParamInfo... paramInfoArr) {
        StringBuilder paramString = new StringBuilder();
        paramString.append(StringTable.get(59988)).append(params);
        MPLogger.debug(StringTable.get(59989), paramString.toString());

        boolean paramValid = true;
        // The only assignment of successCode to result is at the end of the check block. Every
        // break check skips it, so result keeps its initial value, and that value is sent as the
        // error code.
        String successCode = StringTable.get(59990);
        String result = StringTable.get(59991);
        String errorMessage = null;
        try {
            check:
            {
                // A null params object fails only when keys were declared. With a null array it
                // falls through to success.
                if (params == null) {
                    if (paramInfoArr != null) {
                        errorMessage = StringTable.get(59992);
                        break check;
                    }
                } else if (paramInfoArr != null) {
                    for (ParamInfo paramInfo : paramInfoArr) {
                        String prefix = StringTable.get(59993);
                        // A required key that is absent and one that is present with a JSON null
                        // get different messages. Both stop the check.
                        if (paramInfo.necessary) {
                            if (!params.containsKey(paramInfo.key)) {
                                errorMessage = prefix + paramInfo.key + StringTable.get(59994);
                                break check;
                            }
                            if (params.get(paramInfo.key) == null) {
                                errorMessage = prefix + paramInfo.key + StringTable.get(59995);
                                break check;
                            }
                        }
                        Object value = params.get(paramInfo.key);
                        // Optional keys that are absent or null are not type-checked.
                        if (value == null) continue;
                        if (!implementsCustomType(paramInfo.valueClass)) {
                            // An exact class match passes at once. Otherwise the value may still
                            // be accepted if it converts: for example, a decimal the parser stored
                            // as BigDecimal, declared as Double, reaches checkFieldType, where
                            // getDouble returns a non-null value.
                            if (!value.getClass().equals(paramInfo.valueClass)) {
                                // a convertible value is accepted
                                if (checkFieldType(params, paramInfo.key, paramInfo.valueClass)) {
                                    continue;
                                }
                                errorMessage = prefix + paramInfo.key + StringTable.get(59997) +
                                        paramInfo.valueClass.toString() + StringTable.get(59998);
                                break check;
                            }
                        } else {
                            Class<?> customClass = paramInfo.valueClass;
                            // StringColor is the only custom type with a rule; any other class
                            // implementing ICustomType passes unchecked.
                            if (customClass == StringColor.class) {
                                // Non-string values are turned into text first. A number 123
                                // becomes "123", which parseColor rejects because it neither
                                // starts with '#' nor is a known color name.
                                String colorValue = String.valueOf(value);
                                if (!isValidColor(colorValue)) {
                                    errorMessage = prefix + paramInfo.key + StringTable.get(59996);
                                    break check;
                                }
                            }
                        }
                    }
                }
                result = successCode;
            }

            // The error is sent only when a context was given, but false is returned either way.
            if (!successCode.equals(result)) {
                if (h5Context != null) {
                    JSONObject errorResponse = new JSONObject();
                    errorResponse.put(StringTable.get(59999), result);
                    errorResponse.put(StringTable.get(60000), errorMessage);
                    h5Context.sendBridgeResult(errorResponse);
                }
                paramValid = false;
            }
        } catch (Exception e) {
            // unexpected errors leave the parameters treated as invalid
            paramValid = false;
        }
        return paramValid;
    }

    /**
     * parseColor throws IllegalArgumentException for unknown names or a bad '#' form; catching
     * RuntimeException also covers any other runtime error it raises, turning it into false.
     */
    private static boolean isValidColor(String color) {
        try {
            Color.parseColor(color);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Starting point for declaring parameters; each call returns a new, empty builder.
     */
    public static CheckerBuilder create() {
        return new CheckerBuilder();
    }
}
