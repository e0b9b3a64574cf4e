/*
 * Assigns a ResultMaType category to a decoded result from its numeric type, using the subtype and
 * the decoded text to split some types further. For type 1, the text's host is checked first, then
 * the subtype, and QR is the default. For type 2, a prefix-and-length test on the text picks
 * MEDICINE, otherwise EXPRESS.
 */
package com.alipay.mobile.mascanengine.obfuscated;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.ma.common.result.ResultMaType;
import com.alipay.ma.decode.DecodeResult;

import app.scanner.StringTable;

public final class ResultTypeMapper
{
    private static boolean isMedicineCode(final String s) {
        // True for a non-empty string that starts with the first table prefix and is exactly 20
        // characters long, or starts with either of the other two prefixes and is exactly 16 long.
        return !TextUtils.isEmpty(s) && ((s.startsWith(StringTable.get(81308)) && s.length() == 20) || ((s.startsWith(StringTable.get(81309)) || s.startsWith(StringTable.get(81310))) && s.length() == 16));
    }
    
    private static boolean isTbAntiFakeUri(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final Uri uri = Uri.parse(url);
        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
            // The host is lowercased and compared for exact equality, so a subdomain of the table
            // host does not match.
            final String host = uri.getHost().toLowerCase();
            if (TextUtils.equals(StringTable.get(81311), host)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The result must not be null. Any type not listed, and type 65536 whose subtype is not
     * ARCODE's, leaves the value null, and callers store that null as is.
     */
    public static ResultMaType mapResultType(final DecodeResult result) {
        ResultMaType resultType = null;
        switch (result.type) {
            case 0: {
                resultType = ResultMaType.PRODUCT;
                break;
            }
            case 1: {
                // Checked before the subtype, so a matching host wins even when the subtype would
                // give GEN3.
                if (isTbAntiFakeUri(result.strCode)) {
                    resultType = ResultMaType.TB_ANTI_FAKE;
                    break;
                }
                if (isGen3Type(result.subType)) {
                    resultType = ResultMaType.GEN3;
                    break;
                }
                resultType = ResultMaType.QR;
                break;
            }
            case 2: {
                if (isMedicineCode(result.strCode)) {
                    resultType = ResultMaType.MEDICINE;
                    break;
                }
                resultType = ResultMaType.EXPRESS;
                break;
            }
            case 1024: {
                resultType = ResultMaType.DM;
                break;
            }
            case 2048: {
                resultType = ResultMaType.PDF417;
                break;
            }
            case 32768: {
                resultType = ResultMaType.GEN3;
                break;
            }
            case 65536: {
                if (isArcodeType(result.type, result.subType)) {
                    resultType = ResultMaType.ARCODE;
                    break;
                }
                break;
            }
            case 131072: {
                resultType = ResultMaType.NARROW;
                break;
            }
            case 262144: {
                resultType = ResultMaType.HMCODE;
                break;
            }
            case 524288: {
                resultType = ResultMaType.WXTINYCODE;
                break;
            }
        }
        return resultType;
    }
    
    private static boolean isArcodeType(final int type, final int subType) {
        final ResultMaType resultMaType = ResultMaType.ARCODE;
        // Both the type and the subtype must equal ARCODE's own type and discern type numbers.
        return type == resultMaType.getType() && subType == resultMaType.getDiscernType();
    }
    
    private static boolean isGen3Type(final int subType) {
        // Same number as the top-level type case that also maps to GEN3.
        return subType == 32768;
    }
}
