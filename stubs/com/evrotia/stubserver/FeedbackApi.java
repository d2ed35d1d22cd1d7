package com.evrotia.stubserver;

import org.json.JSONObject;

/**
 * STAND-IN server side for feedback.example: clientfeedback.jsp takes a feedback form (query pid,
 * contact, versionname, versioncode, type, module; form detail, devinfo, adatas), keeps it in
 * {@link StubServer#feedback} and answers "1" (or "0" when there is no detail); upload.jsp takes one
 * image (form data = Base64, sufix), keeps it in {@link StubServer#files} and answers
 * {"result":1,"url":...}, the address it is then served at.
 */
public final class FeedbackApi implements StubServer.Api {
	@Override
	public Object handle(StubServer server, StubServer.Request request) throws Exception {
		if (!request.host.startsWith("feedback.")) {
			return null;
		}
		if (request.path.endsWith("/clientfeedback.jsp")) {
			String detail = request.form().get("detail");
			if (detail == null || detail.length() == 0) {
				return "0";
			}
			JSONObject entry = new JSONObject();
			for (String key : new String[] {"pid", "contact", "versionname", "versioncode", "type", "module"}) {
				entry.put(key, request.query.get(key));
			}
			entry.put("detail", detail);
			entry.put("devinfo", request.form().get("devinfo"));
			entry.put("adatas", request.form().get("adatas"));
			server.feedback.add(entry);
			return "1";
		}
		if (request.path.endsWith("/upload.jsp")) {
			String data = request.form().get("data");
			byte[] image;
			try {
				image = java.util.Base64.getMimeDecoder().decode(data == null ? "" : data);
			} catch (IllegalArgumentException e) {
				image = new byte[0];
			}
			if (image.length == 0) {
				return "{\"result\":0,\"url\":\"\"}";
			}
			String sufix = request.form().get("sufix");
			String path = "/userfeedback/images/" + server.files.size() + "." + (sufix == null ? "jpg" : sufix);
			server.files.put("feedback.example" + path, image);
			return new JSONObject().put("result", 1).put("url", "http://feedback.example" + path).toString();
		}
		if (request.path.startsWith("/userfeedback/images/")) {
			return server.files.get("feedback.example" + request.path);
		}
		return null;
	}
}
