package com.ixvera.inside.server;

import com.ixvera.inside.client.holder.Authentication;
import com.ixvera.inside.client.holder.JacksonFactory;
import com.ixvera.inside.client.holder.JsonBean;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.StreamUtils;

/**
 * Stand-in: 替代本库所调用的内部接口服务端 (那些服务在此无法获得).
 * 在 127.0.0.1 上监听, 每个路径都以 JsonBean 回答: 验证失败时 success 为 false,
 * 否则 data 为收到的 method、path、params、headers 和 body.
 *
 */
public class InsideServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("InsideServer listening on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/**
	 * 启动服务, port 为 0 时取空闲端口, 由 getAddress().getPort() 读出
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", InsideServer::answer);
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Headers headers = exchange.getRequestHeaders();
		String identity = headers.getFirst("AuthenticationIdentity");
		String key = headers.getFirst("AuthenticationKey");
		JsonBean jsonBean;
		if (identity == null || key == null || !key.equals(Authentication.getKey(identity))) {
			jsonBean = new JsonBean(false, "authentication failed");
		} else {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("method", exchange.getRequestMethod());
			data.put("path", exchange.getRequestURI().getPath());
			Map<String, String> params = new LinkedHashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				String[] nameValue = pair.split("=", 2);
				params.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
			}
			data.put("params", params);
			Map<String, String> received = new LinkedHashMap<String, String>();
			headers.forEach((name, values) -> received.put(name, values.get(0)));
			data.put("headers", received);
			data.put("body", StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8));
			jsonBean = new JsonBean(true, data);
		}
		byte[] json = JacksonFactory.getJackson().toJSON(jsonBean).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, json.length);
		exchange.getResponseBody().write(json);
		exchange.close();
	}
}
