/*
 * Factory interface a banner uses to obtain new MZViewHolder instances.
 */
package com.mobile.mbank.template.banner.holder;

/**
 * 创建者接口
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
