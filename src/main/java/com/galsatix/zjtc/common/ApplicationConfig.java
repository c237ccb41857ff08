/*
 * Shares build switches, limits and folder names as interface constants, which Java makes
 * implicitly public, static and final.
 */
package com.galsatix.zjtc.common;

public interface ApplicationConfig {

		// Log开启标志
		static final boolean DEVELOP_DEBUG_MODE = true;

		static final int DEFAULT_MAX_SIZE = 256;

		// 目录
		public static final String PATH_CACHE_ZIP_IMGS = "/compress_imgs";
		/**
		 * Holds the same string as PATH_CACHE_ZIP_IMGS, but the two fields are independent, so
		 * editing one leaves the other unchanged.
		 */
		public static final String FOLDER_NAME = "/compress_imgs";

		// 上传
		public static final int MAX_UPLOAD_DEFAULT = 3;

		//服务端错误是否弹出toast提示用户 true为是，false为否
		public static final boolean IS_SERVER_ERR_TOAST = true;

}
