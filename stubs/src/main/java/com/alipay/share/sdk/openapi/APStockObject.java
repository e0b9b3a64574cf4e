/* Stand-in for the wallet share SDK stock object. */
package com.alipay.share.sdk.openapi;

public class APStockObject implements APMediaMessage.IMediaObject {
    public String stockCode;
    public String stockName;
    public String stockPrice;
    public String stockPriceChange;
    public String stockPriceChangeRatio;
    public int status;
    public String webUrl;
}
