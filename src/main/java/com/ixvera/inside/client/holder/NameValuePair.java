/*
 * Keeps request parameters in the order they were put, so the rendered query string lists them in
 * that same order.
 */
package com.ixvera.inside.client.holder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数, toString() 为按 UTF-8 编码的查询串 name=value&amp;...
 *
 */
public class NameValuePair extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : entrySet()) {
				// The separator goes before every pair but the first, so an empty map renders as
				// an empty string with no stray ampersand.
				if (query.length() > 0) {
					query.append("&");
				}
				// String.valueOf turns a number into its decimal text and a null value into the
				// text null. URLEncoder writes a space as a plus sign and Chinese characters as
				// percent-escaped UTF-8 bytes.
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
