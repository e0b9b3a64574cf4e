package com.mpaas.mobile.rome.syncsdk.transport.packet;

import app.scanner.M;

public final class PacketConstants {
	
	/** 包结构：<BR>
	 * 第0字节 : 类型<BR>
	 * 第1字节 : 命令<BR>
	 * 第2字节 : 状态<BR>
	 * 第3-6字节 : 数据长度<BR>
	 * 第7字节 : 压缩标志<BR>
	 * 第8-14字节 : 保留字段<BR>
	 * 第15字节起 : 数据段<BR>
	 */
	public static int TYPE_FIRST;
	public static int TYPE_DEFAULT;

	/**
	 * The layout above gives 1+1+1+4+1+7 = 15 header bytes.
	 */
	public static int HEADER_SIZE;

	static {
		M.a(PacketConstants.class, 3787);
	}
}
