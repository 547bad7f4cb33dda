/*
 * Holds one Jackson instance, created at class load and shared by every caller.
 */
package com.ixvera.inside.client.holder;

import com.ixvera.framework.util.json.Jackson;

/**
 * 对象转换工厂
 *
 */
public class JacksonFactory {
	private static Jackson jackson = new Jackson();

	public static Jackson getJackson() {
		return jackson;
	}
}
