package com.fenterix.clerzk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.http.WebManager;
import org.zkoss.zk.ui.util.DesktopInit;
import org.zkoss.zk.ui.util.EventInterceptor;

import com.fenterix.sw.elements.URIRef;

/**
 * Test harness: serves the example web app (example/, with the client stand-ins of stubs/web) in
 * Jetty, opens one of its pages as a browser does, sends the page's components client events
 * (typing, clicks) through ZK's update servlet, and runs test code inside a real execution of the
 * page's desktop.
 */
public class ExamplePage {

	private static final String ON_TEST_RUN = "onTestRun";

	private static final Map<String, Desktop> DESKTOPS = new ConcurrentHashMap<String, Desktop>();

	private static Server _server;

	private static int _port;

	private static Runnable _task;

	private static Throwable _failure;

	private final Desktop _desktop;

	private final String _cookie;

	private int _sid;

	/**
	 * Keeps each new desktop, and runs the test's task when its event is posted.
	 */
	public static class Hook implements DesktopInit, EventInterceptor {

		@Override
		public void init(Desktop pDesktop, Object pRequest) {
			DESKTOPS.put(pDesktop.getId(), pDesktop);
		}

		@Override
		public Event beforePostEvent(Event pEvent) {
			if (!ON_TEST_RUN.equals(pEvent.getName())) {
				return pEvent;
			}
			try {
				_task.run();
			} catch (Throwable t) {
				_failure = t;
			}
			return null;
		}

		@Override
		public Event beforeSendEvent(Event pEvent) {
			return pEvent;
		}

		@Override
		public Event beforeProcessEvent(Event pEvent) {
			return pEvent;
		}

		@Override
		public void afterProcessEvent(Event pEvent) {
		}
	}

	private ExamplePage(Desktop pDesktop, String pCookie) {
		_desktop = pDesktop;
		_cookie = pCookie;
	}

	/**
	 * Opens a page of the example web app, e.g. "/index.zul", in a new session.
	 */
	public static synchronized ExamplePage open(String pPath) throws Exception {
		if (_server == null) {
			_server = new Server();
			ServerConnector connector = new ServerConnector(_server);
			connector.setPort(0);
			_server.addConnector(connector);
			WebAppContext context = new WebAppContext();
			context.setContextPath("/");
			context.setBaseResource(new ResourceCollection(new String[] { "example", "stubs/web" }));
			context.setParentLoaderPriority(true);
			_server.setHandler(context);
			_server.start();
			_port = connector.getLocalPort();
			WebManager.getWebManager(context.getServletContext()).getWebApp().getConfiguration().addListener(Hook.class);
		}
		HttpURLConnection con = connect(pPath);
		String html = read(con);
		Matcher m = Pattern.compile("dt:'([^']+)'").matcher(html);
		if (!m.find()) {
			throw new IllegalStateException("No desktop in " + html);
		}
		return new ExamplePage(DESKTOPS.get(m.group(1)), con.getHeaderField("Set-Cookie").split(";")[0]);
	}

	/**
	 * @return the text that the server answers on a GET of the path, in this page's session.
	 */
	public String get(String pPath) throws Exception {
		HttpURLConnection con = connect(pPath);
		con.setRequestProperty("Cookie", _cookie);
		return read(con);
	}

	/**
	 * @return the page's component with that id, in any ID space.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Component> T fellow(String pId) {
		for (Object o : _desktop.getComponents()) {
			Component c = (Component) o;
			if (pId.equals(c.getId())) {
				return (T) c;
			}
		}
		throw new IllegalArgumentException("No component " + pId);
	}

	/**
	 * @return the value of a variable that the page's zscript defined.
	 */
	@SuppressWarnings("unchecked")
	public <T> T variable(String pName) {
		return (T) _desktop.getFirstPage().getZScriptVariable(pName);
	}

	/**
	 * @return the resource that the example's pages name pLocalName, in the host's namespace.
	 */
	public static URIRef ref(String pLocalName) {
		return new URIRef("http://example.clerzk/" + pLocalName);
	}

	/**
	 * Sends a client event to a component, as the browser does.
	 * @return the server's answer (the JSON of ZK's update commands).
	 */
	public String send(Component pTarget, String pCommand, String pJsonData) throws Exception {
		HttpURLConnection con = connect("/zkau");
		con.setDoOutput(true);
		con.setRequestProperty("Cookie", _cookie);
		con.setRequestProperty("ZK-SID", String.valueOf(++_sid));
		String body = "dtid=" + encode(_desktop.getId()) + "&cmd_0=" + encode(pCommand) + "&uuid_0="
				+ encode(pTarget.getUuid()) + (pJsonData == null ? "" : "&data_0=" + encode(pJsonData));
		OutputStream out = con.getOutputStream();
		try {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		return read(con);
	}

	/**
	 * Types a value into an input component and leaves it, as the browser does: a text for text
	 * boxes, a number for number boxes.
	 */
	public String type(String pId, Object pValue) throws Exception {
		String value = pValue instanceof String ? "\"" + ((String) pValue).replace("\"", "\\\"") + "\"" : String.valueOf(pValue);
		return send(fellow(pId), "onChange", "{\"value\":" + value + ",\"start\":0}");
	}

	public String click(String pId) throws Exception {
		return send(fellow(pId), "onClick", null);
	}

	/**
	 * Runs the task inside an execution of the page; events it posts are processed before this
	 * returns.
	 * @return the server's answer.
	 */
	public String run(Runnable pTask) throws Exception {
		_task = pTask;
		_failure = null;
		String answer = send(_desktop.getFirstPage().getFirstRoot(), ON_TEST_RUN, null);
		if (_failure != null) {
			throw new AssertionError(_failure);
		}
		return answer;
	}

	private static HttpURLConnection connect(String pPath) throws Exception {
		return (HttpURLConnection) new URL("http://localhost:" + _port + pPath).openConnection();
	}

	private static String encode(String pText) throws Exception {
		return URLEncoder.encode(pText, "UTF-8");
	}

	private static String read(HttpURLConnection pCon) throws Exception {
		InputStream in = pCon.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
