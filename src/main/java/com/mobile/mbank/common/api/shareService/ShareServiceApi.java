/*
 * Thin wrapper around the framework ShareService looked up from MPFramework when an instance is
 * created. Nearly every method forwards its arguments to the same-named service method and returns
 * that result unchanged. Channel initialization and listener setters change state on that one held
 * service, which later share calls run against. The QR-code interceptor and search-code listener
 * accessors are the exceptions: their setters ignore the argument and their getters return null.
 */
package com.mobile.mbank.common.api.shareService;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GetWeiboUserPicListener;
import com.alipay.mobile.common.share.GetWeixinUserPicListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.QRCodeShareInterceptor;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.common.share.ShareSearchCodeListener;
import com.alipay.mobile.common.share.ShareTokenListener;
import com.alipay.mobile.common.share.TencentFilterListener;
import com.alipay.mobile.framework.service.ShareService;
import com.mpaas.framework.adapter.api.MPFramework;

public class ShareServiceApi {

  /**
   * Final and set only by the private constructor, so every call on one wrapper reaches the same
   * service.
   */
  private final ShareService shareService;

  /**
   * Private, so instances come only from create().
   */
  private ShareServiceApi(ShareService shareService) {
    this.shareService = shareService;
  }

  /**
   * Looks the service up by the ShareService class name on each call; ShareBundleHepler keeps a
   * single result in its LazyLoader holder.
   */
  public static ShareServiceApi create() {
    final ShareService shareService = MPFramework.getExternalService(ShareService.class
        .getName());
    return new ShareServiceApi(shareService);
  }

  public void AuthWeibo(AuthWeiboListener listener) {
    shareService.AuthWeibo(listener);
  }

  public void AuthWeixin() {
    shareService.AuthWeixin();
  }

  /**
   * Returns the listener the service currently holds; this wrapper keeps no listener of its own,
   * and the same holds for the getters below.
   */
  public AuthWeiboListener getAuthWeiboListener() {
    return shareService.getAuthWeiboListener();
  }

  public ContactShareListener getContactShareListener() {
    return shareService.getContactShareListener();
  }

  public GroupShareListener getGroupShareListener() {
    return shareService.getGroupShareListener();
  }

  public ShareService.ShareActionListener getShareActionListener() {
    return shareService.getShareActionListener();
  }

  public ShareTokenListener getShareTokenListener() {
    return shareService.getShareTokenListener();
  }

  public TencentFilterListener getTencentFilterListener() {
    return shareService.getTencentFilterListener();
  }

  public void getWeiboUserPic(String appKey, String token, int weiboSsoVersion,
      GetWeiboUserPicListener getWeiboUserPicListener) {
    shareService.getWeiboUserPic(appKey, token, weiboSsoVersion, getWeiboUserPicListener);
  }

  public void getWeixinUserPic(String openId) {
    shareService.getWeixinUserPic(openId);
  }

  public GetWeixinUserPicListener getWeixinUserPicListener() {
    return shareService.getWeixinUserPicListener();
  }

  public void initAlipayContact(String appId) {
    shareService.initAlipayContact(appId);
  }

  public void initDingDing(String clientId) {
    shareService.initDingDing(clientId);
  }

  public void initLaiwang(String appId, String publicKey) {
    shareService.initLaiwang(appId, publicKey);
  }

  public void initQQ(String qqId) {
    shareService.initQQ(qqId);
  }

  public void initQZone(String qqId) {
    shareService.initQZone(qqId);
  }

  public void initWeiBo(String appKey, String redirectUrl, String scope) {
    shareService.initWeiBo(appKey, redirectUrl, scope);
  }

  /**
   * Stores WeChat credentials on the held service; ShareBundleHepler calls this before each silent
   * share, using its authorization pair.
   */
  public void initWeixin(String appKey, String secret) {
    shareService.initWeixin(appKey, secret);
  }

  /**
   * ShareException from the service passes straight through to the caller.
   */
  public boolean isChannelClientInstalled(int shareChannel) throws ShareException {
    return shareService.isChannelClientInstalled(shareChannel);
  }

  public boolean isDingDingInstalled(Context context) {
    return shareService.isDingDingInstalled(context);
  }

  public boolean isDingDingSupported(Context context) {
    return shareService.isDingDingSupported(context);
  }

  public void setAppName(String appName) {
    shareService.setAppName(appName);
  }

  public void setContactShareListener(ContactShareListener contactShareListener) {
    shareService.setContactShareListener(contactShareListener);
  }

  public void setGroupShareListener(GroupShareListener groupShareListener) {
    shareService.setGroupShareListener(groupShareListener);
  }

  /**
   * ShareBundleHepler sets this right after initWeixin and before each silentShare.
   */
  public void setShareActionListener(ShareService.ShareActionListener shareActionListener) {
    shareService.setShareActionListener(shareActionListener);
  }

  public void setShareTokenListener(ShareTokenListener listener) {
    shareService.setShareTokenListener(listener);
  }

  public void setTencentFilterListener(TencentFilterListener tencentFilterListener) {
    shareService.setTencentFilterListener(tencentFilterListener);
  }

  public void setWeixinUserPicListener(GetWeixinUserPicListener getWeixinUserPicListener) {
    shareService.setWeixinUserPicListener(getWeixinUserPicListener);
  }

  /**
   * Returns the service's boolean result unchanged, as does the timeline variant below.
   */
  public boolean shareMMFriendsByIntent(Activity context, Uri uri, String title) {
    return shareService.shareMMFriendsByIntent(context, uri, title);
  }

  public boolean shareMMTimelineByIntent(Activity context, Uri uri, String title) {
    return shareService.shareMMTimelineByIntent(context, uri, title);
  }

  /**
   * shareChannel is an int code passed through as given; ShareBundleHepler uses 8 and 16.
   */
  public void silentShare(ShareContent shareContent, int shareChannel, String bizName) {
    shareService.silentShare(shareContent, shareChannel, bizName);
  }

  public void unRegisterAuthWeiboListener() {
    shareService.unRegisterAuthWeiboListener();
  }

  /**
   * Ignores its argument; nothing is forwarded to the service.
   */
  public void setQRCodeShareInterceptor(QRCodeShareInterceptor QRCodeShareInterceptor){

  }

  /**
   * Always returns null, whatever was passed to the setter above.
   */
  public QRCodeShareInterceptor getQRCodeShareInterceptor(){
    return null;
  }

  /**
   * Ignores its argument; the listener is neither kept nor forwarded.
   */
  public void setShareSearchCodeListener(ShareSearchCodeListener shareSearchCodeListener){

  }

  /**
   * Always returns null, whatever was passed to the setter above.
   */
  public ShareSearchCodeListener getShareSearchCodeListener(){
    return null;
  }


}
