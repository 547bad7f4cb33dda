/*
 * Checks that a failed JsonBean keeps its message, error type and attributes through a Jackson
 * round trip. Also checks that Authentication.identity differs between calls while getKey gives a
 * fixed key for a given identity.
 */
package com.ixvera.inside.client.holder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixvera.framework.util.json.Jackson;

import org.junit.jupiter.api.Test;

class HolderTest {

	@Test
	void jsonBeanKeepsItsErrorThroughJackson() {
		Jackson jackson = JacksonFactory.getJackson();
		// After markValidationError, the asserts below expect error type VALIDATION and an error
		// message equal to the message.
		JsonBean failed = new JsonBean(false, "名称不能为空").markValidationError().setAttribute("field", "name");
		JsonBean read = jackson.toObject(jackson.toJSON(failed), JsonBean.class);
		assertFalse(read.isSuccess());
		assertEquals("名称不能为空", read.getMessage());
		assertEquals("名称不能为空", read.getErrorMessage());
		assertEquals("VALIDATION", read.getErrorType());
		assertEquals("name", read.getAttributes().get("field"));

		// A successful bean must come back with a null error message.
		assertNull(jackson.toObject(jackson.toJSON(new JsonBean(true, "ok")), JsonBean.class).getErrorMessage());
	}

	@Test
	void authenticationKeyFollowsTheSharedRule() {
		// Two calls in a row must yield different identities.
		assertNotEquals(Authentication.identity(), Authentication.identity());
		// worked out with md5sum: md5(upper(md5(identity + "&www.vendor.example&" + identity.substring(15))))
		assertEquals("c9f908c40835e4a3c3754601e2c13f13", Authentication.getKey("0123456789abcdef0123456789abcdef"));
	}
}
