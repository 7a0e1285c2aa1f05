package com.brateria.icomm.push;

import com.brateria.icomm.mer.szs.R;

/**
 * 推送资源类(声音)
 */
public final class PushResource {

	/**
	 * 声音资源内部类
	 *
	 */
	public static final class SoundRes {
		
		/**
		 * 报修
		 */
		public static final int owner_repair_sound = R.raw.owner_repair;
		
		/**
		 * 客诉与表扬
		 */
		public static final int complaints_praise_sound = R.raw.complaints_praise;
		
		/**
		 * 新订单
		 */
		public static final int new_order_sound = R.raw.new_order;
		
		/**
		 * 退款
		 */
		public static final int refund_sound = R.raw.refund;
	}
}
