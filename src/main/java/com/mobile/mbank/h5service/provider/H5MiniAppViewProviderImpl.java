package com.mobile.mbank.h5service.provider;

/**
 * The views for mini-app pages: the same title bar and web content as plain H5 pages, since
 * MiniAppServiceImpl.setTitleTxtSize casts a mini app's title bar to H5TitleViewImpl.
 */
public class H5MiniAppViewProviderImpl extends H5ViewProviderImpl {
}
