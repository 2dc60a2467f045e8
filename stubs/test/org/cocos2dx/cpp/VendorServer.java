/*
 * Replacement for the vendor API server behind Iqi_AsyncClienPost.url, which can't be had here:
 * a loopback HTTP server that reads the posted form, checks auth_code against MD5(con + act + time + salt),
 * keeps the registrations it accepted and answers {"error":"0"}, or {"error":"1"} when the code doesn't match.
 */
package org.cocos2dx.cpp;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VendorServer {
	public final List<Map<String, String>> accepted = new CopyOnWriteArrayList<>();
	private final String salt;
	private final HttpServer server;

	public VendorServer(String salt) throws IOException {
		this.salt = salt;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] field = pair.split("=", 2);
			form.put(URLDecoder.decode(field[0], UTF_8), field.length > 1 ? URLDecoder.decode(field[1], UTF_8) : "");
		}
		String error = "1";
		try {
			if (MD5.encryption(form.get("con") + form.get("act") + form.get("time") + salt).equals(form.get("auth_code"))) {
				accepted.add(form);
				error = "0";
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
		byte[] answer = ("{\"error\":\"" + error + "\"}").getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
