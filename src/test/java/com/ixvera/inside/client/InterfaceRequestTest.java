/*
 * Sends InterfaceRequest calls to an InsideServer on a free loopback port, which echoes the
 * method, query parameters, headers and body it received. Each test then checks what its call
 * actually sent. One Spring context and one server are shared by all tests: start builds them once
 * before any test, and stop closes them after all tests.
 */
package com.ixvera.inside.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvera.inside.client.holder.JsonBean;
import com.ixvera.inside.client.holder.NameValuePair;
import com.ixvera.inside.client.holder.RestTemplateFactory;
import com.ixvera.inside.server.InsideServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

class InterfaceRequestTest {
	private static AnnotationConfigApplicationContext context;
	private static HttpServer server;
	private static String url;

	@BeforeAll
	static void start() throws IOException {
		context = new AnnotationConfigApplicationContext();
		context.registerBean("restTemplate", RestTemplate.class);
		context.register(RestTemplateFactory.class);
		context.refresh();
		// Port 0 lets the system choose a free port, read back on the next line, so no fixed port
		// has to be available.
		server = InsideServer.start(0);
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/user";
	}

	@AfterAll
	static void stop() {
		// A delay of 0 stops the server without waiting for open exchanges to finish.
		server.stop(0);
		context.close();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> data(JsonBean jsonBean) {
		// A false success, such as the server's authentication failure, fails here with the
		// server's message before data is cast to a map.
		assertTrue(jsonBean.isSuccess(), String.valueOf(jsonBean.getMessage()));
		return (Map<String, Object>) jsonBean.getData();
	}

	private static NameValuePair pairs() {
		NameValuePair pairs = new NameValuePair();
		pairs.put("name", "张三 li");
		pairs.put("n", 2);
		return pairs;
	}

	@Test
	void getSendsPairsAndCallerHeaders() {
		HttpHeaders headers = new HttpHeaders();
		headers.set("X-Caller", "test");
		// The URL already carries a=1, so the server sees that parameter first, then the pairs in
		// insertion order.
		Map<String, Object> data = data(InterfaceRequest.requestByGet(url + "?a=1", pairs(), JsonBean.class, headers));
		assertEquals("GET", data.get("method"));
		assertEquals("{a=1, name=张三 li, n=2}", data.get("params").toString());
		// The key is X-caller because the JDK HttpServer stores header names with a leading
		// capital and the rest in lowercase.
		assertEquals("test", ((Map<?, ?>) data.get("headers")).get("X-caller"));

		// An empty NameValuePair on a URL with no query must leave the server with no parameters.
		assertEquals("{}", data(InterfaceRequest.requestByGet(url, new NameValuePair(), JsonBean.class)).get("params").toString());
	}

	@Test
	void formPostSendsPairsEncodedOnce() {
		Map<String, Object> data = data(InterfaceRequest.requestByPost(url, pairs(), JsonBean.class));
		assertEquals("POST", data.get("method"));
		// The server reads params only from the URL query and decodes them once. This equality
		// therefore expects the pairs in the query string, encoded exactly once.
		assertEquals("{name=张三 li, n=2}", data.get("params").toString());
	}

	@Test
	void jsonPostSendsBody() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("name", "张三");
		params.put("age", 20);
		Map<String, Object> data = data(InterfaceRequest.requestByPost(url, params, JsonBean.class));
		// The map's insertion order carries into the JSON body, and the server reads the body as
		// UTF-8 text.
		assertEquals("{\"name\":\"张三\",\"age\":20}", data.get("body"));
		// startsWith allows a charset parameter after application/json, and the key is
		// Content-type because of the same header-name normalization.
		assertTrue(((Map<?, ?>) data.get("headers")).get("Content-type").toString().startsWith("application/json"));
	}

	@Test
	void restTemplateComesFromContextWithUtf8Converters() {
		RestTemplate restTemplate = RestTemplateFactory.getRestTemplate();
		// assertSame shows the factory returns the context's bean itself.
		assertSame(context.getBean("restTemplate"), restTemplate);
		assertTrue(restTemplate.getMessageConverters().stream().anyMatch(converter -> converter instanceof StringHttpMessageConverter
				&& StandardCharsets.UTF_8.equals(((StringHttpMessageConverter) converter).getDefaultCharset())));
	}
}
