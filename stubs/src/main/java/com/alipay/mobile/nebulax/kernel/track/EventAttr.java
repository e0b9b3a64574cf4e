/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.kernel.track;

/** The attributes a tracked event carries. */
public enum EventAttr {
    Key_message, Key_ck_app_create_block_cost, Key_ck_app_crt_cost, Key_ck_br_ready_cost, Key_ck_bridge_block_cost,
    Key_ck_core_block_cost, Key_ck_fst_elem_cost, Key_ck_fst_scr_cost, Key_ck_jsfm_init_cost, Key_ck_jsnode_crt_cost,
    Key_ck_lib_c_plus_cost, Key_ck_lib_init_cost, Key_ck_lib_native_bitmap_cost, Key_ck_lib_native_bridge_cost,
    Key_ck_lib_native_core_cost, Key_ck_lib_native_platform_cost, Key_ck_page_create_block_cost,
    Key_ck_platform_block_cost, Key_ck_sdk_init_cost
}
