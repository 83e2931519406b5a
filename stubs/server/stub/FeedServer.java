/*
 * Stand-in for the news servers that the app's fixed http URLs name, which no machine here
 * reaches. stubs/hosts, given to the JVM as jdk.net.hosts.file, sends those host names to
 * 127.0.0.1, where this server answers on port 80 with the files under stubs/feed/<host>/<path>.
 * It also packs the dated issues that Store offers from the one issue folder stubs/issue:
 * .../offline/<date>.zip, with the cover named for that date, and .../offline/<date>/coverpage_<date>.jpg.
 * Any other path is a 404.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FeedServer {
	private static final String DATE = "(\\d{4}-\\d{2}-\\d{2})";
	private static final Pattern ISSUE_ZIP = Pattern.compile(".*/offline/" + DATE + "\\.zip");
	private static final Pattern ISSUE_COVER = Pattern.compile(".*/offline/" + DATE + "/coverpage_\\1\\.jpg");
	private static final String COVER = "coverpage.jpg";

	private final File root = new File(System.getProperty("stubs.dir", "stubs"));
	private final HttpServer server;

	private FeedServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static FeedServer start() throws IOException {
		return new FeedServer();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		byte[] body = answer(host, exchange.getRequestURI().getPath());
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private byte[] answer(String host, String path) throws IOException {
		File file = new File(root, "feed/" + host + path);
		if (file.isFile()) {
			return Files.readAllBytes(file.toPath());
		}
		if (ISSUE_COVER.matcher(path).matches()) {
			return Files.readAllBytes(new File(root, "issue/" + COVER).toPath());
		}
		Matcher zip = ISSUE_ZIP.matcher(path);
		return zip.matches() ? packIssue(zip.group(1)) : null;
	}

	private byte[] packIssue(String date) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File file : new File(root, "issue").listFiles()) {
				String name = file.getName().equals(COVER) ? "coverpage_" + date + ".jpg" : file.getName();
				zip.putNextEntry(new ZipEntry(name));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
