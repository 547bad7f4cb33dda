/*
 * Makes the authentication header pair: a random identity and a key derived from it by two MD5
 * rounds.
 */
package com.ixvera.inside.client.holder;

import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 授权验证
 *
 */
public class Authentication {

	public static String identity() {
		
        return DigestUtils.md5Hex(UUID.randomUUID().toString());
    }
	
	public static String getKey(String identityCode) {
		// identity() yields 32 hex characters, so substring(15) takes the last 17; a string under
		// 15 characters throws.
		String key = DigestUtils.md5Hex(identityCode + "&www.vendor.example&" + identityCode.substring(15)).toUpperCase();
        key = DigestUtils.md5Hex(key);
        
        return key;
    }
}
