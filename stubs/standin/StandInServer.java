// Stand-in for the admission server (answered from students.csv: ID,name,mobile,status) and the
// SMS gateway (keeps and prints each message it accepts), which can't be had here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer
{
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/GetStudentApplicationStatus", exchange -> answer(exchange, studentStatus(query(exchange).get("STU_ID"))));
        server.createContext("/V2/http-api.php", exchange -> answer(exchange, sendSms(query(exchange))));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Listening on port " + server.getAddress().getPort());
    }

    private static String studentStatus(String stuId) throws IOException
    {
        StringBuilder table = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("stubs/standin/students.csv"), StandardCharsets.UTF_8))
        {
            String[] fields = line.split(",", -1);
            if (fields.length == 4 && fields[0].equalsIgnoreCase(String.valueOf(stuId).trim()))
            {
                table.append("{\"StudName\":").append(quote(fields[1])).append(",\"StudMobileno\":").append(quote(fields[2]))
                        .append(",\"Status\":").append(quote(fields[3])).append('}');
                break;
            }
        }
        return "{\"Table\":[" + table + "]}";
    }

    private static String sendSms(Map<String, String> params)
    {
        String number = params.getOrDefault("number", "");
        if (!number.matches("\\d{10}"))
        {
            return "{\"status\":\"ERROR\"}";
        }
        String message = params.getOrDefault("message", "");
        MESSAGES.add(message);
        System.out.println("SMS to " + number + ": " + message);
        return "{\"data\":[{\"id\":\"" + MESSAGES.size() + "\",\"mobile\":\"" + number + "\",\"status\":\"SUBMITTED\"}]}";
    }

    private static Map<String, String> query(HttpExchange exchange)
    {
        Map<String, String> params = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
        {
            int equals = pair.indexOf('=');
            if (equals > 0)
            {
                params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String quote(String value)
    {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException
    {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream outputStream = exchange.getResponseBody())
        {
            outputStream.write(body);
        }
    }
}
