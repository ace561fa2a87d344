package com.mivorio.dev22397.app140294;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** A feed served on 127.0.0.1, handed to the feed service in place of a screen's feed address. */
final class FeedServer extends ExternalResource {
	static final String FEED = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title>"
			+ "<item><title>First</title><link>https://example.com/1</link><description>&lt;b&gt;One&lt;/b&gt; text</description>"
			+ "<pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate></item>"
			+ "<item><title>Second</title><link>https://example.com/2</link><description>Two</description></item>"
			+ "</channel></rss>";
	String feed = FEED;
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feed", exchange -> {
			byte[] body = feed.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	/**
	 * Runs the service a screen started, on this server's address; the screen takes that address
	 * as its feed's, so its broadcasts reach it. They are delivered when the main looper idles.
	 */
	void fetch(RSSActivityBase screen, Intent started) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
		Field feedUrl = RSSActivityBase.class.getDeclaredField("feedUrl");
		feedUrl.setAccessible(true);
		feedUrl.set(screen, url);
		started.putExtra("URL", url);
		Robolectric.buildService(RssService.class, started).create().get().onHandleIntent(started);
	}

	/** The screen's list once its loader has handed it the given number of rows, laid out. */
	static RecyclerView rows(RSSActivityBase screen, int count) throws InterruptedException {
		RecyclerView list = screen.findViewById(R.id.list);
		// The loader queries on the support library's own threads.
		for (int i = 0; i < 300 && list.getAdapter().getItemCount() != count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list;
	}
}
