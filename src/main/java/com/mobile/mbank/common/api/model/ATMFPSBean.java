/*
 * Holds the fields of an FPS-style QR result: the same field names as ATMBean plus FPS-specific
 * ones. It has no parsing of its own. ATMFPSBeanUtil.getCode fills TransactionCurrency, and the
 * other fields are set only by code outside this class.
 */
package com.mobile.mbank.common.api.model;

import app.scanner.StringTable;

public class ATMFPSBean {

    public String  version;

    public String  DynamicQR;

    public String  AID32;
    public String  MerchantInfo; // Merchant Information
    public String  MerchantCategoryCode32;

    public String  AID33;
    public String  TerminalID;
    public String  MerchantID;
    public String  InvoiceNumber;
    public String  ShippingInformation;
    public String  TerminalInformation;
    public String  TransactionType;   // Transaction Type
    public String  TransactionAmount;
    public String  TraceNumber;
    public String  DateTime;
    public String  TransactionID;

    public String  AID34;
    public String  AcquirerID;
    public String  MerchantName34;
    public String  MerchantCity34;
    public String  TransactionCurrency34;

    public String  AID35;
    public String  MAC;

    public String  MerchantCategoryCode;

    public String  TransactionCurrency;

    public String  CountryCode;

    public String  MerchantName;

    public String  MerchantCity;

    public String  CRC;

    /**
     * FPS
     */
    public String fpsType;//FPS 码种类
    public String type;
    public String phoneNo;//手机号码
    public String accountNumber;//账户号码
    public String globallyUniqueIdentification;//全局唯一标识
    public String FPSID;//FPS 自定义ID
    /**
     * Starts as a table-supplied string rather than null, so this flag reads as that default until
     * something assigns it. Every other field starts null.
     */
    public String editableTransactionAmountIndicator = StringTable.get(122451);//交易金额是否可编辑标记
    public String trxPurpose;//交易目的
    public String storeLabel;//商家标签
    public String customerLabel;
    public String terminalLabel;//终端号码
    public String cleanCode;
    public String billNo;//账单号码
    public String consumerEmail;//邮件地址
    public String consumerMobileNo;//手机号
    public String consumerAddress;//用户地址
    public String referenceLabel;//交易参考号
    public String loyaltyNo;
}
