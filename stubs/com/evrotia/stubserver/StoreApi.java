package com.evrotia.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN, not the product's server: the store's side of the stub server.
 * <ul>
 * <li>POST shop.example/gohuaservice/common?funid=1 (tabid, pageindex, pagesize): products of a tab from
 * {@link StubServer#products}, one page at a time (pagesize 0 = 10 rows, -1 = all);
 * reply {result:{status:1}, values:[...], ispaging: 1 while more pages follow}.</li>
 * <li>POST api.example/gohuaservice/common?funid=3 (userid, pageindex, pagesize): the user's orders
 * from {@link StubServer#orders}, newest first, paged the same way.</li>
 * <li>POST api.example/gohuaservice/common?funid=2 (goodsid, goid): what the buy page's dobuy() asks;
 * an order spends the user's "overcoin" and answers {code, orderid}: 1 done, 500 balance too low,
 * 501 unknown user, 502 unknown goods, 503 out of stock.</li>
 * <li>GET .../webview.do?funid=1|2|4: the product, buy and tracking pages, which call the app's
 * resultObj bridge.</li>
 * </ul>
 */
public final class StoreApi implements StubServer.Api {
	private static final int PAGE_SIZE = 10;

	@Override
	public Object handle(StubServer server, StubServer.Request request) throws Exception {
		String path = request.path;
		if (path.endsWith("/gohuaservice/webview.do") && ("shop.example".equals(request.host) || "api.example".equals(request.host))) {
			return page(server, request);
		}
		if (!path.equals("/gohuaservice/common")) {
			return null;
		}
		int funid = request.funid();
		if (funid == 1 && "shop.example".equals(request.host)) {
			return products(server, request);
		}
		if (funid == 3 && "api.example".equals(request.host)) {
			return orders(server, request);
		}
		if (funid == 2 && "api.example".equals(request.host)) {
			return buy(server, intParam(request, "goodsid", 0), request.param("goid")).toString();
		}
		return null;
	}

	private static int intParam(StubServer.Request request, String name, int def) {
		try {
			String v = request.param(name);
			return v == null || v.length() == 0 ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** rows of one page and whether more follow */
	private static String pageReply(List<JSONObject> rows, StubServer.Request request) throws Exception {
		int index = Math.max(1, intParam(request, "pageindex", 1));
		int size = intParam(request, "pagesize", 0);
		if (size == 0) {
			size = PAGE_SIZE;
		}
		int from = size < 0 ? 0 : (index - 1) * size;
		int to = size < 0 ? rows.size() : Math.min(rows.size(), from + size);
		JSONArray values = new JSONArray();
		for (int i = from; i < to; i++) {
			values.put(rows.get(i));
		}
		JSONObject reply = new JSONObject();
		reply.put("result", new JSONObject().put("status", 1));
		reply.put("values", values);
		reply.put("ispaging", to < rows.size() ? 1 : 0);
		return reply.toString();
	}

	private static JSONObject product(StubServer server, int goodsId) {
		synchronized (server.products) {
			for (JSONObject p : server.products) {
				if (p.optInt("goodsid") == goodsId) {
					return p;
				}
			}
		}
		return null;
	}

	private static Object products(StubServer server, StubServer.Request request) throws Exception {
		int tab = intParam(request, "tabid", 1);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		synchronized (server.products) {
			for (JSONObject p : server.products) {
				if (p.optInt("tabid", 1) != tab) {
					continue;
				}
				JSONObject row = new JSONObject();
				row.put("goodsid", p.optInt("goodsid"));
				row.put("goodsname", p.optString("goodsname"));
				row.put("previewimg", p.optString("img"));
				row.put("stock", p.optInt("stock", 99));
				row.put("amount", p.optString("price"));
				row.put("sales", p.optInt("sales"));
				row.put("isdownapp", p.optInt("isdownapp"));
				row.put("downloadurl", p.optString("downloadurl"));
				row.put("packagename", p.optString("pkgname"));
				row.put("mapid", p.optString("mapid"));
				rows.add(row);
			}
		}
		return pageReply(rows, request);
	}

	private static Object orders(StubServer server, StubServer.Request request) throws Exception {
		String user = request.param("userid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		synchronized (server.orders) {
			for (int i = server.orders.size() - 1; i >= 0; i--) {
				JSONObject o = server.orders.get(i);
				if (o.optString("userid").equals(user)) {
					rows.add(o);
				}
			}
		}
		return pageReply(rows, request);
	}

	/** places an order as the buy page does */
	public static JSONObject buy(StubServer server, int goodsId, String userId) throws Exception {
		JSONObject reply = new JSONObject();
		Map<String, Object> user = userId == null ? null : server.users.get(userId);
		JSONObject p = product(server, goodsId);
		int code;
		if (user == null) {
			code = 501;
		} else if (p == null) {
			code = 502;
		} else {
			synchronized (server) {
				double balance = user.get("overcoin") instanceof Number ? ((Number) user.get("overcoin")).doubleValue() : 0;
				double price = p.optDouble("price", 0);
				int stock = p.optInt("stock", 99);
				if (stock <= 0) {
					code = 503;
				} else if (balance < price) {
					code = 500;
				} else {
					code = 1;
					user.put("overcoin", balance - price);
					p.put("stock", stock - 1);
					p.put("sales", p.optInt("sales") + 1);
					JSONObject order = new JSONObject();
					order.put("orderid", server.orders.size() + 1);
					order.put("userid", userId);
					order.put("goodsid", goodsId);
					order.put("goodsname", p.optString("goodsname"));
					order.put("previewimg", p.optString("img"));
					order.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
					order.put("orderstatus", 10);
					order.put("totalnum", 1);
					order.put("amount", p.optString("price"));
					order.put("classifydisplay", p.optString("unit", "1"));
					server.orders.add(order);
					reply.put("orderid", order.getInt("orderid"));
				}
			}
		}
		reply.put("code", code);
		return reply;
	}

	private static Object page(StubServer server, StubServer.Request request) throws Exception {
		int funid = request.funid();
		StringBuilder html = new StringBuilder("<html><body><script>");
		if (funid == 1) {
			JSONObject p = product(server, intParam(request, "goodsid", 0));
			if (p == null) {
				html.append("resultObj.initData(999, '');");
			} else {
				html.append("resultObj.initData(").append(p.optInt("isdownapp")).append(", ")
						.append(JSONObject.quote(p.optString("downloadurl"))).append(");");
			}
		} else if (funid == 2) {
			html.append("function dobuy(){var x=new XMLHttpRequest();")
					.append("x.open('POST','http://api.example/gohuaservice/common?funid=2',false);")
					.append("x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');")
					.append("x.send('goodsid=").append(intParam(request, "goodsid", 0)).append("&goid=")
					.append(request.param("goid")).append("');var r=JSON.parse(x.responseText);")
					.append("resultObj.goResultPage(r.code, r.orderid||0);}");
		} else if (funid == 4) {
			html.append("function back(){resultObj.goResultPage();}");
		} else {
			return null;
		}
		html.append("</script></body></html>");
		return html.toString();
	}
}
