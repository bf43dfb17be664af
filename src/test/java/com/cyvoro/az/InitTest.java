/*
 * Robolectric tests of SDK init against the local test server, plus the Wire proxy that other test
 * classes reuse to watch traffic. Wire makes itself the default ProxySelector, so the SDK's HTTP
 * requests reach a local HttpServer. That server forwards each request directly, records its
 * decoded form fields with the api path and reply text, and relays the reply. The tests start init
 * by the button or by JzApi.initInterface, then check the saved session, the optional and forced
 * update dialogs, a refused sign and failed connections.
 */
package com.cyvoro.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrolio.common.InitListener;
import com.jalrolio.common.JzApi;
import com.jalrolio.config.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

	private Wire wire;
	private Screen screen;

	@Before
	public void setUp() throws IOException {
		wire = new Wire();
		screen = new Screen();
	}

	@After
	public void tearDown() {
		wire.close();
		// appKey is static; it goes back to the demo key in case a test left a different key
		// there.
		AppConfig.appKey = MainActivity.APP_KEY;
	}

	@Test
	public void initStoresTheSessionAndReportsSuccess() throws Exception {
		// Blanked first, so the comparison below shows that init filled these fields from the
		// reply instead of keeping old values.
		AppConfig.FPWD = AppConfig.LIBAOFLOAT = AppConfig.USERFLOAT = AppConfig.SERVICEFLOAT = AppConfig.TUIJIANFLOAT = "";
		AppConfig.LIBAONEW = AppConfig.SERVICENEW = AppConfig.TERMSOFSERVICEURL = AppConfig.SHAREFLOAT = "";
		screen.click("initbt");
		assertTrue(screen.info(), screen.waitFor(() -> screen.info().contains("init: success"), 5000));
		assertEquals("初始化成功", Screen.toast());
		assertNull(screen.dialog());

		Map<String, String> init = wire.last("Common/SdkInit");
		JSONObject data = new JSONObject(init.get("reply")).getJSONObject("data");
		// The session values come from the reply's data object; they are held in AppConfig and
		// also saved in the "game" preferences.
		assertEquals(data.getString("sessid"), AppConfig.Sessid);
		assertEquals(data.getString("token"), AppConfig.Token);
		assertEquals(AppConfig.Sessid, screen.main().getSharedPreferences("game", Context.MODE_PRIVATE).getString("sessid", ""));
		assertEquals(AppConfig.Token, screen.main().getSharedPreferences("game", Context.MODE_PRIVATE).getString("token", ""));
		assertEquals(data.getString("qq"), AppConfig.initMap.get("qq"));
		assertEquals(data.getString("phone"), AppConfig.initMap.get("phone"));
		String[] saved = { AppConfig.FPWD, AppConfig.LIBAOFLOAT, AppConfig.USERFLOAT, AppConfig.SERVICEFLOAT, AppConfig.TUIJIANFLOAT,
				AppConfig.LIBAONEW, AppConfig.SERVICENEW, AppConfig.TERMSOFSERVICEURL, AppConfig.SHAREFLOAT };
		// Paired by index with saved: each reply key must land in the field at the same position,
		// so "agree" goes to TERMSOFSERVICEURL.
		String[] keys = { "fpwd", "libaofloat", "userfloat", "servicefloat", "tuijianfloat", "libaonew", "servicenew", "agree", "sharefloat" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], data.getString(keys[i]), saved[i]);
		}
		// the channel comes from assets/jz.properties (agent=jz) and goes out with both requests
		assertEquals("jz", init.get("ver"));
		Map<String, String> update = wire.last("Common/SdkUpdate");
		// The update check follows a successful init and carries the sessid that init just
		// received.
		assertNotNull("SdkUpdate sent", update);
		assertEquals("jz", update.get("ver"));
		assertEquals(AppConfig.Sessid, update.get("sessid"));
	}

	@Test
	public void optionalUpdateShowsItsTextWithLaterAndUpdateButtons() {
		// TestServer is one shared instance; newVersion makes its update reply announce a new
		// version.
		TestServer.get().newVersion = true;
		screen.click("initbt");
		assertTrue(screen.info(), screen.waitFor(() -> screen.info().contains("init: success"), 5000));
		assertNotNull(screen.dialog());
		assertEquals("有新版本", ((TextView) screen.find("result_updata")).getText().toString());
		assertEquals(View.VISIBLE, screen.find("next_button_updata").getVisibility());

		screen.click("button_updata");
		// opened holds the URLs the screen was asked to open; the update button opens the download
		// page once.
		assertEquals(1, screen.opened.size());
		assertTrue(screen.opened.get(0), screen.opened.get(0).endsWith("/page/download"));

		screen.click("next_button_updata");
		assertNull(screen.dialog());
		// Choosing later closes the dialog, and init is still reported as success rather than
		// update.
		assertFalse(screen.info().contains("init: update"));
	}

	@Test
	public void forcedUpdateHasNoLaterButtonAndReportsUpdate() {
		TestServer server = TestServer.get();
		server.newVersion = true;
		// Setting updateType to "1" gives the forced case.
		server.updateType = "1";
		screen.click("initbt");
		assertTrue(screen.info(), screen.waitFor(() -> screen.info().contains("init: update"), 5000));
		assertNotNull(screen.dialog());
		assertEquals(View.GONE, screen.find("next_button_updata").getVisibility());
		screen.click("button_updata");
		assertTrue(String.valueOf(screen.opened), screen.opened.get(0).endsWith("/page/download"));
		// The forced dialog is still showing after the update button is tapped.
		assertNotNull("the forced dialog stays", screen.dialog());
	}

	@Test
	public void refusedInitToastsTheServersMessageAndFails() {
		final List<String> got = new ArrayList<String>();
		// the second entry point, with a key the server does not know: its sign is refused
		JzApi.initInterface(screen.main(), MainActivity.APP_ID, "not-the-key", new InitListener() {
			public void Success(String msg) {
				got.add("Success " + msg);
			}

			public void fail(String msg) {
				got.add("fail " + msg);
			}
		});
		assertTrue(screen.waitFor(() -> !got.isEmpty(), 5000));
		// The listener's fail gets the word "fail", while the server's own message goes to a
		// toast.
		assertEquals("[fail fail]", got.toString());
		assertEquals("签名错误", Screen.toast());
		// A refused init stops before the update check, so no SdkUpdate post is recorded.
		assertNull("no update check after a refused init", wire.last("Common/SdkUpdate"));
	}

	@Test
	public void noAnswerFromTheServerGivesTheNetworkMessage() {
		// Every /Api/ path is sent to the dead port, so init itself fails and shows the network
		// toast.
		wire.down = "/Api/";
		screen.click("initbt");
		assertTrue(screen.info(), screen.waitFor(() -> screen.info().contains("init: fail"), 5000));
		assertTrue(Screen.toast(), Screen.toast().startsWith("网络连接失败，请检查您的网络连接!"));

		// Now only the update check fails: the init post still reaches the server, and the same
		// network toast comes from the update step.
		wire.down = "SdkUpdate";
		int toasts = ShadowToast.shownToastCount();
		screen.click("initbt");
		// Counted from before the tap, so the toast left by the earlier failure does not end the
		// wait.
		assertTrue(screen.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
		assertNotNull(wire.last("Common/SdkInit"));
		assertEquals("网络连接失败，请检查您的网络连接!", Screen.toast());
	}

	/**
	 * What the SDK posts: a proxy on 127.0.0.1 that notes each request with the answer and passes
	 * it on to the stand-in unchanged; requests whose address holds "down" go to a closed port.
	 */
	static class Wire extends ProxySelector implements HttpHandler {

		/**
		 * A thread-safe list, because handle runs on the server's threads while tests read it.
		 */
		final List<Map<String, String>> posts = new CopyOnWriteArrayList<Map<String, String>>();
		/**
		 * A substring of the request path; while it is null, no request is diverted.
		 */
		volatile String down;
		private final HttpServer proxy;
		/**
		 * Saved at construction so that close can restore the JVM-wide default.
		 */
		private final ProxySelector before = ProxySelector.getDefault();
		/**
		 * Found by binding a socket and then closing it, so nothing listens on that port and
		 * connecting there fails.
		 */
		private final InetSocketAddress closed;

		Wire() throws IOException {
			// Port 0 picks a free port, and a backlog of 0 means the system default.
			proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			proxy.createContext("/", this);
			proxy.start();
			ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			closed = new InetSocketAddress("127.0.0.1", s.getLocalPort());
			s.close();
			// From here on, connections that consult the default selector go through this Wire.
			ProxySelector.setDefault(this);
		}

		/** From now on the proxy answers this api itself, as a broken server or a page in between would. */
		void answer(String api, int code, String body) {
			// Only one answer is kept: a new call replaces the last one, and it applies to every
			// later request whose path ends with "/" plus the api.
			swap = new Object[] { api, code, body.getBytes(StandardCharsets.UTF_8) };
		}

		private volatile Object[] swap;

		void close() {
			ProxySelector.setDefault(before);
			proxy.stop(0);
		}

		/** The posts to this api ("Common/SdkInit"), each its form plus "reply". */
		List<Map<String, String>> sent(String api) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (Map<String, String> p : posts) {
				if (api.equals(p.get("api"))) {
					out.add(p);
				}
			}
			return out;
		}

		/**
		 * Returns null when nothing was posted to that api; posts are kept in arrival order, so
		 * the newest is last.
		 */
		Map<String, String> last(String api) {
			List<Map<String, String>> all = sent(api);
			return all.isEmpty() ? null : all.get(all.size() - 1);
		}

		@Override
		public List<Proxy> select(URI uri) {
			// One HTTP proxy per URI: the dead address when the path contains down, otherwise this
			// server.
			return Collections.singletonList(new Proxy(Proxy.Type.HTTP, down != null && uri.getPath().contains(down) ? closed : proxy.getAddress()));
		}

		@Override
		public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			Object[] swap = this.swap;
			// Copied to a local so a concurrent answer call cannot change it during the reply;
			// swapped answers are not added to posts.
			if (swap != null && ex.getRequestURI().getPath().endsWith("/" + swap[0])) {
				ex.sendResponseHeaders((Integer) swap[1], ((byte[]) swap[2]).length);
				ex.getResponseBody().write((byte[]) swap[2]);
				ex.close();
				return;
			}
			// Read in full first, so the body can be sent on and also parsed into the form map.
			byte[] body = ex.getRequestBody().readAllBytes();
			// NO_PROXY keeps the forwarded request from going through select and coming back to
			// this proxy.
			HttpURLConnection c = (HttpURLConnection) ex.getRequestURI().toURL().openConnection(Proxy.NO_PROXY);
			c.setRequestMethod(ex.getRequestMethod());
			// Output is enabled only when there is a body, since doOutput would turn a GET into a
			// POST.
			c.setDoOutput(body.length > 0);
			if (body.length > 0) {
				c.getOutputStream().write(body);
			}
			int code = c.getResponseCode();
			// getInputStream throws for status codes from 400 up, so those replies are read from
			// the error stream, and a null error stream gives an empty reply.
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			byte[] reply = in == null ? new byte[0] : in.readAllBytes();
			Map<String, String> post = new HashMap<String, String>();
			// A pair with no '=' or one that starts with '=' is skipped; "a=1&b=x%20y" gives a=1
			// and b=x y.
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					post.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			// The api key is the path without its /Api/ prefix, so /Api/Common/SdkInit becomes
			// Common/SdkInit, which is what sent and last look up.
			post.put("api", ex.getRequestURI().getPath().replaceFirst("^/Api/", ""));
			post.put("reply", new String(reply, StandardCharsets.UTF_8));
			posts.add(post);
			// A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body.
			ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		}
	}
}
