/*
 * Starts a Spring context holding a RestTemplate bean and RestTemplateFactory, then sends three
 * requests to one URL and prints each JsonBean reply as JSON. The first is a GET with a query, the
 * second a POST with a NameValuePair, and the third a POST with a plain map.
 */
package com.ixvera.inside.client;

import com.ixvera.inside.client.holder.JacksonFactory;
import com.ixvera.inside.client.holder.JsonBean;
import com.ixvera.inside.client.holder.NameValuePair;
import com.ixvera.inside.client.holder.RestTemplateFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.web.client.RestTemplate;

/**
 * 示例: 像 Spring 应用一样使用本库, 向参数给出的接口地址各发一次 GET、表单 POST 和 JSON POST
 *
 */
public class Example {

	public static void main(String[] args) {
		// With no argument it targets port 8080 on the loopback address, which is also the default
		// port of InsideServer.main.
		String url = args.length > 0 ? args[0] : "http://127.0.0.1:8080/api/user";
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// The bean is named restTemplate, and refresh builds it together with RestTemplateFactory
		// before any request is sent.
		context.registerBean("restTemplate", RestTemplate.class);
		context.register(RestTemplateFactory.class);
		context.refresh();

		NameValuePair query = new NameValuePair();
		// The space and Chinese text exercise encoding, and page is an Integer that NameValuePair
		// renders through String.valueOf.
		query.put("name", "张三 li");
		query.put("page", 1);
		print(InterfaceRequest.requestByGet(url, query, JsonBean.class));

		NameValuePair form = new NameValuePair();
		form.put("name", "李四");
		print(InterfaceRequest.requestByPost(url, form, JsonBean.class));

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("name", "王五");
		params.put("age", 30);
		print(InterfaceRequest.requestByPost(url, params, JsonBean.class));

		context.close();
	}

	private static void print(JsonBean jsonBean) {
		System.out.println(JacksonFactory.getJackson().toJSON(jsonBean));
	}
}
