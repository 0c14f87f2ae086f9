// Stand-in for the app's server: POIs from stubs/data/pois.json, sign-in, photo upload and rating.
package com.CalteZa.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class PoiServer {
	private final HttpServer server;
	private final String base;
	private final JsonObject data;
	private final Map<String, String> users = new HashMap<>();
	private final Map<String, byte[]> photos = new HashMap<>();

	private PoiServer(int port) throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get("stubs/data/pois.json"))).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/api", this::api);
		server.createContext("/photos/", ex -> send(ex, "image/jpeg", photos.get(name(ex))));
		server.createContext("/images/", ex -> {
			Path file = Paths.get("stubs/data/images", name(ex));
			send(ex, URLConnection.guessContentTypeFromName(file.toString()), Files.exists(file) ? Files.readAllBytes(file) : null);
		});
		server.start();
	}

	public static PoiServer start(int port) throws IOException {
		return new PoiServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		String action = String.valueOf(q.get("action"));
		String user = users.get(q.get("token"));
		JsonObject poi = poi(q.containsKey("id") ? q.get("id") : q.get("uniqid"));
		JsonObject out = new JsonObject();
		switch (action) {
		case "getpoi":
			out.add("data", new JsonArray());
			if (poi != null) {
				out.getAsJsonArray("data").add(emit(poi, user));
				out.add("products", new JsonArray());
			}
			break;
		case "login":
			for (JsonElement u : data.getAsJsonArray("users")) {
				if (str(u, "username").equals(q.get("username")) && str(u, "password").equals(q.get("password"))) {
					String token = UUID.randomUUID().toString();
					users.put(token, q.get("username"));
					out.addProperty("token", token);
				}
			}
			if (out.size() > 0) break;
			send(ex, null, null, 403);
			return;
		case "uploadphoto":
		case "rate":
			if (user == null || poi == null) {
				send(ex, null, null, user == null ? 403 : 404);
				return;
			}
			String list = action.equals("rate") ? "ratings" : "photos";
			if (!poi.has(list)) poi.add(list, new JsonArray());
			JsonArray items = poi.getAsJsonArray(list);
			JsonObject item = new JsonObject();
			if (action.equals("rate")) {
				items.asList().removeIf(r -> str(r, "user").equals(user));
				item.addProperty("user", user);
				item.addProperty("value", Double.parseDouble(q.get("value")));
				out.addProperty("ok", true);
			} else {
				String pid = UUID.randomUUID().toString();
				photos.put(pid, ex.getRequestBody().readAllBytes());
				item.addProperty("id", pid);
				item.addProperty("url", "/photos/" + pid);
				out.addProperty("url", base + "/photos/" + pid);
			}
			items.add(item);
			break;
		default:
			send(ex, null, null, 404);
			return;
		}
		send(ex, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
	}

	private JsonObject poi(String id) {
		for (JsonElement p : data.getAsJsonArray("pois")) {
			if (str(p, "uniqueid").equals(id)) return p.getAsJsonObject();
		}
		return null;
	}

	private JsonObject emit(JsonObject poi, String user) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : poi.entrySet()) {
			String key = e.getKey();
			JsonElement v = e.getValue().deepCopy();
			if (v.isJsonPrimitive()) v = new JsonPrimitive(key.equals("image") ? absolute(v.getAsString()) : v.getAsString());
			if (key.equals("photos")) {
				for (JsonElement p : v.getAsJsonArray()) p.getAsJsonObject().addProperty("url", absolute(str(p, "url")));
			}
			if (!key.equals("ratings")) o.add(key, v);
		}
		if (poi.has("ratings")) {
			JsonArray ratings = poi.getAsJsonArray("ratings");
			double sum = 0;
			int mine = 0;
			for (JsonElement r : ratings) {
				sum += r.getAsJsonObject().get("value").getAsDouble();
				if (str(r, "user").equals(user)) mine = 1;
			}
			JsonObject rating = new JsonObject();
			rating.addProperty("count", ratings.size());
			rating.addProperty("average", ratings.size() == 0 ? 0 : sum / ratings.size());
			rating.addProperty("user_has_rated", mine);
			rating.addProperty("content_id", str(poi, "uniqueid"));
			rating.addProperty("section", "poi");
			rating.addProperty("content_type", "poi");
			o.add("rating", rating);
		}
		return o;
	}

	private static String str(JsonElement o, String key) {
		return o.getAsJsonObject().get(key).getAsString();
	}

	private String absolute(String path) {
		return path.startsWith("/") ? base + path : path;
	}

	private static String name(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		send(ex, type, body, body == null ? 404 : 200);
	}

	private static void send(HttpExchange ex, String type, byte[] body, int code) throws IOException {
		if (type != null) ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) ex.getResponseBody().write(body);
		ex.close();
	}
}
