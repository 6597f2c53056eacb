package biz.garvoza.openapi.common;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The HTTP and XML helpers of the open API requests: query strings from JSON parameters, GET and
 * POST connections carrying the API key, and reading their replies.
 */
public class httpHelper {
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;

	/** The parameters as name=value pairs joined by '&', names and values URL-encoded (UTF-8). */
	public static String getParamString(JSONObject params) throws JSONException, UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(key, "UTF-8"));
			sb.append('=');
			sb.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
		}
		return sb.toString();
	}

	/** The text of the first child element named tagName, or null when there is none. */
	public static String getContentFromNode(Element element, String tagName) {
		NodeList nodes = element.getElementsByTagName(tagName);
		if (nodes.getLength() == 0) {
			return null;
		}
		return nodes.item(0).getTextContent();
	}

	/** A GET connection to url, not yet connected; null when the address is not a URL. */
	public static HttpURLConnection GetHttp(String url, String apiKey) {
		return openHttp(url, "GET", apiKey);
	}

	/** A GET connection with the parameters added to url as its query string. */
	public static HttpURLConnection GetHttp(String url, JSONObject params, String apiKey) {
		try {
			return openHttp(url + getParamString(params), "GET", apiKey);
		} catch (JSONException | UnsupportedEncodingException e) {
			return null;
		}
	}

	/** A POST connection whose body is the parameters, form-encoded; null when it can't be sent. */
	public static HttpURLConnection PostHttp(String url, JSONObject params, String apiKey) {
		HttpURLConnection http = openHttp(url, "POST", apiKey);
		if (http == null) {
			return null;
		}
		try {
			byte[] body = getParamString(params).getBytes("UTF-8");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = http.getOutputStream();
			out.write(body);
			out.close();
			return http;
		} catch (JSONException | IOException e) {
			http.disconnect();
			return null;
		}
	}

	private static HttpURLConnection openHttp(String url, String method, String apiKey) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			http.setRequestMethod(method);
			http.setConnectTimeout(CONNECT_TIMEOUT);
			http.setReadTimeout(READ_TIMEOUT);
			http.setRequestProperty("Accept", "application/json");
			if (apiKey != null) {
				http.setRequestProperty("appKey", apiKey);
			}
			return http;
		} catch (IOException e) {
			return null;
		}
	}

	/** The reply body as UTF-8 text; an error reply throws IOException. */
	public static String getJsonString(HttpURLConnection http) throws IOException {
		return new String(getPBFData(http).toByteArray(), "UTF-8");
	}

	/** The reply body as bytes; an error reply throws IOException. */
	public static ByteArrayOutputStream getPBFData(HttpURLConnection http) throws IOException {
		InputStream in = http.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			byte[] chunk = new byte[8192];
			int read;
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
		} finally {
			in.close();
		}
		return buffer;
	}

	/** The XML document of the text, or null when it isn't XML. */
	public static Document getDocument(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}
}
