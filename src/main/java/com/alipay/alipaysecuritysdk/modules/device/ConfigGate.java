/*
 * Decides whether a STEE command is blocked, using a global switch read through GlobalConfig. A
 * switch value of zero lets every command through. Otherwise the command's numeric value must
 * appear in a JSON array held in the same switch's configuration. Any exception while reading or
 * parsing also lets the command through.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

/**
 * STEE 命令配置门控。
 *
 * <p>通过双层开关决定 STEE_* 命令是否被阻断：</p>
 * <ol>
 *   <li><b>主开关</b>：值为 0 时不阻断任何命令，不再检查名单。</li>
 *   <li><b>名单</b>：主开关打开时，命令值不在配置的名单中即被阻断。</li>
 * </ol>
 */
public final class ConfigGate {
    /**
     * Each constant carries the integer that isBlocked looks up in the configured array. The
     * numbers are not contiguous (15 jumps to 20), so the array must hold these values, not
     * ordinal positions.
     */
    public enum SteeCommand {
        STEE_INIT(1),
        STEE_GET_CRYPTO_COMM(2),
        STEE_AES_128(3),
        STEE_AES_192(4),
        STEE_AES_256(5),
        STEE_SM4(6),
        STEE_RC4(7),
        STEE_STATIC_ENCRYPT(8),
        STEE_UNCOPY(9),
        STEE_SFAE_ENCRYPT(10),
        STEE_AI_PROTECT(11),
        STEE_WB_CRYPTO(12),
        STEE_EXTRA_DATA(13),
        STEE_AI_DTX_PROTECT(14),
        STEE_AI_DTX_PROTECT_API(15),
        STEE_TTM_INIT(20),
        STEE_TTM_TRUST_SIGN(21),
        STEE_TTM_DYNAMIC_CRYPTO(22),
        STEE_TTM_SAFE_OTP(23),
        STEE_TTM_EVELOPE_CRYPTO(24),
        STEE_VM_OTP(25);

        private int value;

        SteeCommand(int v) {
            value = v;
        }
    }

    /**
     * 判断指定命令是否**被阻断**（即不允许执行）。
     *
     * <p>判断流程：</p>
     * <ol>
     *   <li>读取主开关，值为 0 直接放行（不阻断）</li>
     *   <li>从同一开关配置中读取名单 JSON 数组</li>
     *   <li>判断命令值是否在名单中 → 在则放行，否则阻断</li>
     * </ol>
     * <p>读取或解析出错时放行。</p>
     *
     * @param command 待判断的 SteeCommand 枚举值
     * @return {@code true} = 被阻断（不允许执行），{@code false} = 放行
     */
    public static boolean isBlocked(SteeCommand command) {
        String switchKey = StringTable.get(8677);
        try {
            Integer zero = Integer.valueOf(0);
            int value = GlobalConfig.getGlobalSwitch(switchKey, StringTable.get(8678), zero);
            boolean allow = value != 0;
            if (!allow) {
                return false;
            }

            // The whole switch value is parsed as a JSON object. If the array key is absent,
            // calling contains on the null result throws, the catch below handles it, and the
            // command is allowed.
            JSONObject json = JSON.parseObject(GlobalConfig.getGlobalSwitch(switchKey));
            JSONArray allowed = json.getJSONArray(StringTable.get(8679));
            // For example, STEE_SM4 with a configured array [3,6] finds 6, so blocked is false;
            // STEE_RC4 finds no 7, so it is blocked.
            boolean blocked = !allowed.contains(command.value);
            return blocked;
        } catch (Throwable e) {
            return false;
        }
    }
}
