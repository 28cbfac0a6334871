package mitetor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * STAND-IN for the studio's web files (MOTD, ip.txt, word filters, server list, tutorial and
 * leaderboard pages), which can't be had here. A small HTTP server on a local port that serves
 * the files under stubs/web by the path of the URL asked for, whatever its host. The client
 * reaches it as its HTTP proxy: set http.proxyHost=127.0.0.1 and http.proxyPort to its port.
 */
public final class WebStub
{
	private final HttpServer _server;

	private WebStub(final File root, final int port) throws IOException
	{
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		_server.createContext("/", exchange -> serve(root, exchange));
		_server.start();
	}

	/** Starts serving root on the given port (0 takes a free one) and points the JVM's HTTP proxy at it. */
	public static WebStub start(final File root, final int port) throws IOException
	{
		final WebStub web = new WebStub(root, port);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(web.getPort()));
		return web;
	}

	public int getPort()
	{
		return _server.getAddress().getPort();
	}

	public void stop()
	{
		_server.stop(0);
	}

	private static void serve(final File root, final HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		if(path.endsWith("/"))
			path += "index.htm";
		final File file = new File(root, path.replace("//", "/"));
		final boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
		final byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes();
		System.out.println("[web] GET " + exchange.getRequestURI() + (found ? "" : " -> 404"));
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".htm") ? "text/html" : "text/plain");
		exchange.sendResponseHeaders(found ? 200 : 404, body.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
