/*
 * Reply envelope for internal interfaces, holding a success flag, a message, a payload, an error
 * type and a map of extra attributes. Setters return this so calls can be chained. Every
 * constructor funnels into the three-argument one, which stamps "__system_time" with the current
 * milliseconds into attributes, so hasAttr is true for any newly built bean.
 */
package com.ixvera.inside.client.holder;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部接口JSON传递对象
 *
 */
public class JsonBean {
	private static final String ERROR_TYPE_APPLICATION = "APPLICATION"; // 程序内部错误
	private static final String ERROR_TYPE_EXCEPTION = "EXCEPTION";
	private static final String ERROR_TYPE_VALIDATION = "VALIDATION";
	private static final String ERROR_TYPE_UNRECOGNIZED_EVENT = "UNRECOGNIZED_EVENT";

	//错误类型
	private String errorType = null;
	//返回JSON类型
	private String beanType = JsonBean.class.getSimpleName();

	private Object data;
	//可扩展的属性集合
	private Map<String, Object> attributes = new HashMap<String, Object>(3);
	//请求是否成功
	private boolean success = true;
	//提示信息
	public Object message;

	public JsonBean() {
		this(true);
	}

	public JsonBean(boolean success) {
		this(success, null);
	}

	public JsonBean(boolean success, Object data) {
		this(success, null, data);
	}

	/**
	 * A String second argument picks this overload and becomes the message; JsonBean(true, "ok")
	 * has message "ok" and null data, and only a non-String object goes to data.
	 */
	public JsonBean(boolean success, String message) {
		this(success, message, null);
	}

	public JsonBean(boolean success, String message, Object data) {
		this.success = success;
		this.message = message;
		this.data = data;

		// setAttribute with this same key overwrites the stamp.
		attributes.put("__system_time", System.currentTimeMillis());
	}

	public JsonBean(Object data) {
		this(true, data);
	}

	/**
	 * A null payload is replaced by a new empty Object on each read, so callers never get null but
	 * never see the same placeholder twice.
	 */
	public Object getData() {
		if (data == null) {
			return new Object();
		}
		return data;
	}

	public boolean isSuccess() {
		return success;
	}

	public JsonBean setData(Object data) {
		this.data = data;
		return this;
	}

	public Object getMessage() {
		return message;
	}

	/**
	 * A successful bean yields null here even when a message is set.
	 */
	public Object getErrorMessage() {
		if (!isSuccess()) {
			return getMessage();
		}
		return null;
	}

	public JsonBean setMessage(Object message) {
		this.message = message;
		return this;
	}

	public JsonBean setMessage(Object message, Object data) {
		this.message = message;
		this.data = data;
		return this;
	}

	/**
	 * Unlike the other overloads, the flag comes first and the payload is left as is.
	 */
	public JsonBean setMessage(boolean success, Object message) {
		this.message = message;
		this.success = success;
		return this;
	}

	public JsonBean setSuccess(boolean success) {
		this.success = success;
		return this;
	}

	public String getBeanType() {
		return beanType;
	}

	public JsonBean setBeanType(String beanType) {
		this.beanType = beanType;
		return this;
	}

	public JsonBean setAttribute(String key, Object value) {
		attributes.put(key, value);
		return this;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	public boolean hasAttr() {
		return !attributes.isEmpty();
	}

	public String getErrorType() {
		return errorType;
	}

	/**
	 * The mark methods set only the error type; the success flag must be cleared separately.
	 */
	public JsonBean markApplicationError() {
		errorType = ERROR_TYPE_APPLICATION;
		return this;
	}

	public JsonBean markExceptionError() {
		errorType = ERROR_TYPE_EXCEPTION;
		return this;
	}

	public JsonBean markValidationError() {
		errorType = ERROR_TYPE_VALIDATION;
		return this;
	}

	public JsonBean markUnrecognizedError() {
		errorType = ERROR_TYPE_UNRECOGNIZED_EVENT;
		return this;
	}

}
