package com.evrotia.stubserver;

/**
 * STAND-IN server side for the statistics SDK's uploads: POST service.example/statistics/upload
 * with one "||"-joined line per text line. Each line is kept in {@link StubServer#stats}; the reply
 * says how many were taken.
 */
public final class StatsApi implements StubServer.Api {
	@Override
	public Object handle(StubServer server, StubServer.Request request) throws Exception {
		if (!request.path.startsWith("/statistics/upload") || !"POST".equals(request.method)) {
			return null;
		}
		int count = 0;
		for (String line : request.text().split("\n")) {
			if (line.trim().length() > 0) {
				server.stats.add(line);
				count++;
			}
		}
		return "{\"result\":1,\"count\":" + count + "}";
	}
}
