// Stands in for the app's hello server, which cannot be had here. Run: java stubs/hello/HelloServer.java PORT
package hello;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;

/**
 * Answers POST /api/v1/hello?pkg=...&cc=... on 127.0.0.1 with a JSON object: the session cookie
 * that the request sends back, else a new one, and the message and exit texts that hello.properties
 * holds for the country code.
 */
public class HelloServer
{
    public static HttpServer start(int port) throws IOException
    {
        Properties texts = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/hello/hello.properties")))
        {
            texts.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/hello", exchange -> answer(exchange, texts));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]));
    }

    private static void answer(HttpExchange exchange, Properties texts) throws IOException
    {
        String cc = null;
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&"))
        {
            if (pair.startsWith("cc="))
            {
                cc = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
            }
        }
        String session = exchange.getRequestHeaders().getFirst("Cookie");
        if (session == null)
        {
            session = "session=" + UUID.randomUUID();
        }
        StringBuilder json = new StringBuilder("{\"cookie\":").append(quote(session));
        for (String key : new String[] {"message", "exit"})
        {
            String text = texts.getProperty(cc + "." + key);
            if (text != null)
            {
                json.append(",\"").append(key).append("\":").append(quote(text));
            }
        }
        byte[] body = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static String quote(String text)
    {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray())
        {
            quoted.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return quoted.append('"').toString();
    }
}
