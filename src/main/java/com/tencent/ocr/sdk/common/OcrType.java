package com.tencent.ocr.sdk.common;

/**
 * The kinds of card or document the OCR SDK recognises.
 */
public enum OcrType {
    IDCardOCR_FRONT,
    IDCardOCR_BACK,
    BankCardOCR,
    BusinessCardOCR,
    COMMON_OCR,
    GENERAL_VIN,
    VinOCR,
    LicensePlateOCR,
    DriverLicenseOCR_FRONT,
    DriverLicenseOCR_BACK,
    VehicleLicenseOCR_FRONT,
    VehicleLicenseOCR_BACK,
    Exit_Entry_HK_Macao_Card,
    HMT_RESIDENT_PERMIT_OCR,
    IDCardOCR_HK03,
    IDCardOCR_HK18,
    IDCardOCR_MACAU,
    IDCardOCR_TH,
    IDCardOCR_ML,
    IDCardOCR_INDONESIA,
    IDCardOCR_JAPAN,
    IDCardOCR_KOREA,
    IDCardOCR_SINGAPORE,
    MLID_PASSPORT,
    DriverLicenseOCR_ML,
    DriverLicenseOCR_THAI,
    DriverLicenseOCR_INDONESIA,
    DriverLicenseOCR_JAPAN,
    DriverLicenseOCR_KOREA,
    DriverLicenseOCR_PHI,
    DriverLicenseOCR_SINGAPORE,
    SSSID_PHI,
    TinID_PHI,
    UMID_PHI,
    VoteID_PHI
}
