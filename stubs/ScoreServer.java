import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the game's score server behind http://scores.example/hof/, run on the PC beside the
 * emulator, which reaches it as its HTTP proxy. submitscore.asp keeps a name and score for its game
 * and series; showscore.asp answers the best `top` of them, highest first, as
 * name~~score~~name~~score. Scores live in memory while it runs.
 */
public class ScoreServer
{
	// Per game and series, the submitted {name, score} rows, kept highest first.
	private final Hashtable tables = new Hashtable();

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException
	{
		final ScoreServer scores = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/hof/", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				scores.answer(exchange);
			}
		});
		server.start();
		return server;
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		Hashtable query = parse(exchange.getRequestURI().getRawQuery());
		String path = exchange.getRequestURI().getPath();
		String key = query.get("game") + "/" + query.get("series");
		StringBuffer body = new StringBuffer();
		int status = 200;
		synchronized (tables)
		{
			Vector table = (Vector) tables.get(key);
			if (table == null)
				table = new Vector();
			if (path.endsWith("/submitscore.asp") && query.containsKey("name") && query.containsKey("score"))
			{
				tables.put(key, table);
				String score = ((String) query.get("score")).trim();
				int at = 0;
				while (at < table.size() && Integer.parseInt(((String[]) table.elementAt(at))[1]) >= Integer.parseInt(score))
					at++;
				table.insertElementAt(new String[] { (String) query.get("name"), score }, at);
				body.append("OK");
			}
			else if (path.endsWith("/showscore.asp"))
			{
				int top = query.containsKey("top") ? Integer.parseInt((String) query.get("top")) : 10;
				for (int i = 0; i < table.size() && i < top; i++)
				{
					String[] entry = (String[]) table.elementAt(i);
					body.append(i == 0 ? "" : "~~").append(entry[0]).append("~~").append(entry[1]);
				}
			}
			else
			{
				status = 404;
			}
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Hashtable parse(String query) throws UnsupportedEncodingException
	{
		Hashtable values = new Hashtable();
		if (query != null)
			for (int start = 0, end; start < query.length(); start = end + 1)
			{
				end = query.indexOf('&', start);
				if (end < 0)
					end = query.length();
				String pair = query.substring(start, end);
				int eq = pair.indexOf('=');
				if (eq > 0)
					values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return values;
	}
}
