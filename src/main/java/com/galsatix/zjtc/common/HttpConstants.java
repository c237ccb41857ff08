/*
 * Holds one template string of common request parameters, written as JSON text.
 */
package com.galsatix.zjtc.common;

public class HttpConstants {

	public static final String HTTP_COMMON_PARAMS = "{\"appVersion\":\"1\",\"clientId\":\"\",\"token\":\"\",\"deviceType\":\"\",\"\":\"\",\"\"}";
	
}
