/*
 * Posts a JSON string to a URL and returns the response body as one string, over plain HTTP
 * through postJson or TLS through postJsonSecure. Subclasses supply headers through setHeaders, a
 * body hook through setBody and an optional pinned certificate name through getCertName. Both
 * paths call configure before writing, so the timeout, subclass headers and POST flags are in
 * place before the connection opens. The secure path also installs a socket factory from
 * SslContextFactory, logs the response headers and stores the Set-Cookie value in cookie.
 */
package com.brateria.android.toolkit.net;

import com.brateria.android.toolkit.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpClientBase
{

	/**
	 * Milliseconds; configure applies it only as the connect timeout.
	 */
	private int timeout = 30 * 1000;
	
	protected int port = 443;
	
	/**
	 * Holds the Set-Cookie value from the last secure post, or null when that response had none;
	 * each secure post overwrites it.
	 */
	protected String cookie = null;
	
	abstract protected String getUrl();
	
	/**
	 * Subclasses return an asset name here to have the server certificate matched against that
	 * asset; it is passed straight to createSocketFactory.
	 */
	protected String getCertName()
	{
		return null;
	}
	
	/**
	 * Called with the outgoing JSON just before it is written, in both post paths.
	 */
	abstract protected void setBody(String body);

	/**
	 * Called from configure before the connection is opened, which is the last point where request
	 * properties can still be set.
	 */
	abstract protected void setHeaders(HttpURLConnection conn);

	/**
	 * Returns the response body, error body included, with line breaks dropped. A socket timeout
	 * returns "timeoutException", and any other failure returns null, never a partial body.
	 */
	private String postJsonHttp(String urlStr, String injson)
	{

		StringBuffer buffer = new StringBuffer();
		HttpURLConnection conn = null;
		try
		{
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			// Content-Type is set after configure, so it replaces any Content-Type a subclass set
			// in setHeaders.
			configure(conn, 1);
			conn.setRequestProperty("Content-Type", "application/json");

			setBody(injson);
			Logger.debug( "param is : " + injson );

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// getBytes uses the platform default charset for the body.
			dos.write(injson.getBytes());
			dos.flush();
			dos.close();

			// getResponseCode sends the request if needed and blocks until the status line is
			// read.
			int responseCode = conn.getResponseCode();

			Logger.debug( "responseCode is : " + responseCode );

			if (HttpURLConnection.HTTP_OK == responseCode)
			{ // 正常响应
				InputStreamReader isr = new InputStreamReader(conn.getInputStream());
				BufferedReader bufferedReader = new BufferedReader(isr);
				String line;
				while ((line = bufferedReader.readLine()) != null)
				{
					buffer.append(line);
				}
				bufferedReader.close();
				isr.close();
			}
			else
			{
				// Any code other than 200, 201 and 204 included, is read from here. When there is
				// no error body the stream is null, and the catch below returns null.
				InputStreamReader isr = new InputStreamReader(conn.getErrorStream());
				BufferedReader bufferedReader = new BufferedReader(isr);
				String line;
				while ((line = bufferedReader.readLine()) != null)
				{
					buffer.append(line);
				}
				bufferedReader.close();
				isr.close();
			}
		}
		catch (SocketTimeoutException e)
		{
			// Only a SocketTimeoutException gets the sentinel string; this catch must stay above
			// the Exception catch, which it would otherwise be unreachable under.
			return "timeoutException";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// conn is still null when the URL cannot be parsed or the connection cannot be opened.
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return buffer.toString();
	}

	private String postJsonHttps(String urlStr, String injson)
	{
		StringBuffer buffer = new StringBuffer();
		HttpsURLConnection conn = null;

		try
		{
			URL url = new URL(urlStr);
			// A plain http URL fails this cast, and the general catch then returns null.
			conn = (HttpsURLConnection) url.openConnection();
			SslContextFactory sslcontext = new SslContextFactory();
			// The socket factory has to be installed before getOutputStream opens the connection,
			// or the TLS handshake would not use the pinned trust manager.
			conn.setSSLSocketFactory(sslcontext.createSocketFactory(getCertName()));

			configure(conn, 1);

			conn.setRequestProperty("Content-Type", "application/json");

			setBody(injson);
			Logger.debug( "param is : " + injson );

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(injson.getBytes());
			dos.flush();
			dos.close();
			
			// Reading header fields needs the response, so both calls come after the body is
			// written and closed.
			logHeaders(conn);
			saveCookie(conn);

			int responseCode = conn.getResponseCode();

			Logger.debug( "responseCode is : " + responseCode );

			if (HttpURLConnection.HTTP_OK == responseCode)
			{
				InputStreamReader isr = new InputStreamReader(conn.getInputStream());

				BufferedReader bufferedReader = new BufferedReader(isr);
				String line;
				while ((line = bufferedReader.readLine()) != null)
				{
					buffer.append(line);
				}
				bufferedReader.close();
				isr.close();
			}
			else
			{
				InputStreamReader isr = new InputStreamReader(conn.getErrorStream());
				BufferedReader bufferedReader = new BufferedReader(isr);
				String line;
				while ((line = bufferedReader.readLine()) != null)
				{
					buffer.append(line);
				}
				bufferedReader.close();
				isr.close();
			}
		}
		catch (SocketTimeoutException e)
		{
			return "timeoutException";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		return buffer.toString();
	}

	public String postJson(String urlStr, String injson)
	{
		return postJsonHttp(urlStr, injson);
	}

	public String postJsonSecure(String urlStr, String injson)
	{
		return postJsonHttps(urlStr, injson);
	}

	/**
	 * Only type 1 changes anything beyond the timeout and headers; any other value leaves the
	 * request method at its default.
	 */
	protected void configure(HttpURLConnection conn, int type) throws ProtocolException
	{
		if (conn != null)
		{
			conn.setConnectTimeout(timeout);
			setHeaders(conn);
			switch (type)
			{
				// 1: POST request with a body
				case 1:
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					break;
				default:
					break;
			}
		}
	}
	
	
	protected void saveCookie(HttpURLConnection conn)
	{
		Map<String,String> headerMap = readHeaders(conn);
		// readHeaders keeps one value per name, so when a response has several Set-Cookie headers
		// only the last one is stored.
		this.cookie = headerMap.get("Set-Cookie");
		headerMap.clear();
	}
	
	
	static private void logHeaders(HttpURLConnection conn)
	{
		String prefix = "";
		Map<String,String> headerMap = readHeaders(conn);
		Logger.debug( "===========================================" );
		for (Map.Entry<String,String> entry : headerMap.entrySet()) {
			// The status line sits at index 0 with a null key, so it is logged without a prefix.
			prefix = entry.getKey() != null ? entry.getKey() + ":" : "";
			Logger.debug( prefix + entry.getValue() );
		}
		Logger.debug( "===========================================" );
	}
	
	static private Map<String,String> readHeaders(HttpURLConnection conn)
	{
		Map<String,String> headerMap = new LinkedHashMap<String,String>();
		String headerVal = null;
		int i = 0;
		
		// Indexes are walked from 0 until getHeaderField returns null, and LinkedHashMap keeps the
		// headers in the order they arrived.
		while (true) {
			headerVal = conn.getHeaderField(i);
			if (headerVal == null) {
				break;
			}
			headerMap.put(conn.getHeaderFieldKey(i), headerVal);
			++i;
		}
		return headerMap;
	}
}
