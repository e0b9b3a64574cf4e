package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.BankCard;
import com.tencent.ocr.sdk.entity.IdCard;

import java.util.Set;

/**
 * What the OCR service requests are built from: the credentials and card options of the start
 * (startParams, set by OcrSDKKit.initWithConfig) and the service hosts found reachable.
 */
public final class OcrSdkContext {
    public StartParams startParams = new StartParams(null);
    public Set<String> reachableHosts;

    public static final class Holder {
        public static final OcrSdkContext INSTANCE = new OcrSdkContext();
    }

    private OcrSdkContext() {
    }

    /**
     * The start's credentials from the SDK config; the card options keep their defaults.
     */
    public static final class StartParams {
        private final OcrSDKConfig config;
        private final BankCard bankCard = new BankCard();
        private final IdCard idCard = new IdCard();
        private final BusinessCard businessCard = new BusinessCard();
        private final MlIdCard mlIdCard = new MlIdCard();

        StartParams(OcrSDKConfig config) {
            this.config = config;
        }

        public String getSecretId() {
            return config == null ? null : config.getSecretId();
        }

        public String getSecretKey() {
            return config == null ? null : config.getSecretKey();
        }

        public String getTempToken() {
            return config == null ? null : config.getTempToken();
        }

        /**
         * The card type of the running start (OcrSDKKit puts it on the session); the config's
         * type before any start.
         */
        public String getAction() {
            OcrType type = OcrSession.Holder.INSTANCE.getCurrentOcrType();
            if (type == null && config != null) {
                type = config.getOcrType();
            }
            return type == null ? "" : type.name();
        }

        public String getOcrType() {
            return getAction();
        }

        public BankCard getBankCard() {
            return bankCard;
        }

        public IdCard getIdCard() {
            return idCard;
        }

        public BusinessCard getBusinessCard() {
            return businessCard;
        }

        public MlIdCard getMlIdCard() {
            return mlIdCard;
        }
    }

    public static final class BusinessCard {
        private String retImageType = "";

        public String getRetImageType() {
            return retImageType;
        }
    }

    public static final class MlIdCard {
        private boolean mlRetImage;

        public boolean isMlRetImage() {
            return mlRetImage;
        }
    }
}
