/*
 * Stand-in for the school's server, used by the tests and the launch command. It runs in the
 * test JVM on a loopback port; the app reaches it through the standard Java proxy settings:
 * plain http arrives as absolute-URL request lines, https as CONNECT, which it answers with
 * TLS using the build's key (the file named by javax.net.ssl.trustStore). What it answers comes
 * from SchoolAnswers.
 */
package com.eldator.schoolserver;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SchoolServer {

	/** An answer: status, content type and body. */
	public static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(String type, String body) {
			return new Reply(200, type, body.getBytes(StandardCharsets.UTF_8));
		}

		static Reply notFound() {
			return new Reply(404, "text/html; charset=utf-8",
					"<html><body><h1>404 Not Found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static SchoolServer running;

	private final ServerSocket serverSocket;
	private final SchoolAnswers answers = new SchoolAnswers();
	private SSLSocketFactory tlsFactory;

	private SchoolServer() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::acceptLoop, "school-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts the server once (per class loader) and gives its port. */
	public static synchronized int start() throws IOException {
		if (running == null) {
			running = new SchoolServer();
		}
		return running.serverSocket.getLocalPort();
	}

	/** Reloads the data file, dropping whatever was stored or issued since (feedback, OTPs). */
	public static synchronized void reset() {
		if (running != null) {
			running.answers.reload();
		}
	}

	/** The school answers a feedback thread of the child (as its admin or a teacher, named). */
	public static synchronized void addSchoolReply(String userId, String threadId, String name, String text) throws Exception {
		running.answers.addSchoolReply(userId, threadId, name, text);
	}

	/** The store page leaves out the version (its layout changed). */
	public static synchronized void dropStoreVersion() throws Exception {
		running.answers.dropStoreVersion();
	}

	/** The last one-time password the server made, or null. */
	public static String lastOtp() {
		return SchoolAnswers.lastOtp;
	}

	private void acceptLoop() {
		while (true) {
			try {
				final Socket socket = serverSocket.accept();
				Thread worker = new Thread(() -> serve(socket), "school-server-connection");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(120000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			String scheme = "http";
			String tlsHost = null;
			while (true) {
				String requestLine = readLine(in);
				if (requestLine == null) {
					break;
				}
				if (requestLine.isEmpty()) {
					continue;
				}
				String[] parts = requestLine.split(" ");
				if (parts.length < 3) {
					break;
				}
				String method = parts[0].toUpperCase(Locale.ROOT);
				String target = parts[1];
				Map<String, String> headers = readHeaders(in);

				if ("CONNECT".equals(method)) {
					out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					tlsHost = target.contains(":") ? target.substring(0, target.indexOf(':')) : target;
					SSLSocket tls = (SSLSocket) tlsFactory().createSocket(socket, tlsHost, 443, true);
					tls.setUseClientMode(false);
					tls.startHandshake();
					socket = tls;
					in = new BufferedInputStream(tls.getInputStream());
					out = new BufferedOutputStream(tls.getOutputStream());
					scheme = "https";
					continue;
				}

				byte[] body = readBody(in, headers);

				if (!target.startsWith("http://") && !target.startsWith("https://")) {
					target = scheme + "://" + (headers.containsKey("host") ? headers.get("host") : tlsHost) + target;
				}
				URI uri = new URI(escape(target));
				Reply reply;
				try {
					reply = answers.answer(uri, new String(body, StandardCharsets.UTF_8));
				} catch (Exception e) {
					e.printStackTrace();
					reply = new Reply(500, "text/plain; charset=utf-8",
							("Server error: " + e).getBytes(StandardCharsets.UTF_8));
				}

				boolean close = "close".equalsIgnoreCase(headers.get("connection"))
						|| (parts[2].endsWith("1.0") && !"keep-alive".equalsIgnoreCase(headers.get("connection")))
						|| "close".equalsIgnoreCase(headers.get("proxy-connection"));
				StringBuilder head = new StringBuilder();
				head.append("HTTP/1.1 ").append(reply.status).append(reply.status == 200 ? " OK" : reply.status == 404 ? " Not Found" : " Error").append("\r\n");
				head.append("Content-Type: ").append(reply.type).append("\r\n");
				head.append("Content-Length: ").append(reply.body.length).append("\r\n");
				head.append("Connection: ").append(close ? "close" : "keep-alive").append("\r\n\r\n");
				out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
				out.write(reply.body);
				out.flush();
				if (close) {
					break;
				}
			}
		} catch (Exception e) {
			// The client went away or spoke something else; drop the connection.
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private synchronized SSLSocketFactory tlsFactory() throws Exception {
		if (tlsFactory == null) {
			String file = System.getProperty("javax.net.ssl.trustStore");
			char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			try (InputStream keyIn = new FileInputStream(file)) {
				keyStore.load(keyIn, password);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keyStore, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), null, null);
			tlsFactory = context.getSocketFactory();
		}
		return tlsFactory;
	}

	// Percent-encodes what java.net.URI refuses (brackets of the article filters, spaces).
	private static String escape(String target) {
		StringBuilder escaped = new StringBuilder();
		for (byte b : target.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}[]".indexOf(c) >= 0) {
				escaped.append(String.format("%%%02X", c));
			} else {
				escaped.append((char) c);
			}
		}
		return escaped.toString();
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		String line;
		while ((line = readLine(in)) != null && !line.isEmpty()) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
		}
		return headers;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (headers.containsKey("content-length")) {
			copy(in, body, Integer.parseInt(headers.get("content-length")));
		}
		return body.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, int count) throws IOException {
		byte[] buffer = new byte[8192];
		while (count > 0) {
			int read = in.read(buffer, 0, Math.min(buffer.length, count));
			if (read < 0) {
				throw new IOException("body cut short");
			}
			out.write(buffer, 0, read);
			count -= read;
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				break;
			}
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
	}
}
