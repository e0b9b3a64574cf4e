package com.mobile.mbank.common.api.model;

import java.util.List;

/**
 * UA0001 answer: the URL access rules.
 */
public class UA0001ResultBean extends BaseResponseBean<UA0001ResultBean.Body> {
    public static class Body {
        public List<UrlAuthInfoList> urlAuthInfoList;
    }
}
