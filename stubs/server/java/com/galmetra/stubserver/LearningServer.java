// Server stand-in for tests: answers the app's calls on its own data (ServerData, from stubserver/seed.json).
// Tests: new LearningServer().start(0) returns the bound port. By hand, on the port of env.local.host in app-env.properties:
//   mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// Each area registers its routes (path without the leading "/" -> handler) in its own class: UcRoutes, SquareRoutes.
package com.galmetra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class LearningServer {
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    public interface SessionRoute {
        Object handle(Req req, ServerData.Session session) throws Exception;
    }

    private final ServerData data = new ServerData();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    /** The requests received so far (the start command waits until they stop). */
    public final AtomicInteger requests = new AtomicInteger();

    public LearningServer() {
        new IndexRoutes(data).register(this);
        new UcRoutes(data).register(this);
        new SquareRoutes(data).register(this);
        new SquareAppRoutes(data).register(this);
        new ExamRoutes(data).register(this);
        new TaskRoutes(data).register(this);
        new MineRoutes(data).register(this);
        new LiveRoutes(data).register(this);
        new UcResetRoutes(data).register(this);
        new CourseRoutes(data).register(this);
        new CommunityRoutes(data).register(this);
    }

    public ServerData data() {
        return data;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route for logged-in calls: without a valid "sessionId" header it answers SESSION_INVALID. */
    public void sessionRoute(String path, SessionRoute route) {
        route(path, req -> {
            ServerData.Session session = data.session(req.sessionId());
            return session == null ? Req.error("SESSION_INVALID", "会话已失效，请重新登录") : route.handle(req, session);
        });
    }

    /** As sessionRoute, but a missing session is answered in the BaseResponse envelope. */
    public void baseSessionRoute(String path, SessionRoute route) {
        route(path, req -> {
            ServerData.Session session = data.session(req.sessionId());
            return session == null ? Req.baseError("会话已失效，请重新登录") : route.handle(req, session);
        });
    }

    /** Starts on the loopback address; port 0 takes any free port. Returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        int status = 200;
        byte[] answer;
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        InputStream file = path.startsWith("static/") ? getClass().getResourceAsStream("/stubserver/" + path) : null;
        try {
            Route route = routes.get(path);
            if (file != null) {
                answer = file.readAllBytes();
            } else if (route == null) {
                status = 404;
                answer = Req.toJson(Req.error("NOT_FOUND", "no such path"));
            } else {
                synchronized (data) {
                    answer = Req.toJson(route.handle(new Req(exchange)));
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Req.toJson(Req.error("SERVER_ERROR", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", file != null ? "image/jpeg" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        Properties props = new Properties();
        try (InputStream in = LearningServer.class.getResourceAsStream("/app-env.properties")) {
            props.load(in);
        }
        String host = props.getProperty("env.local.host");
        int port = host.contains(":") ? Integer.parseInt(host.substring(host.indexOf(':') + 1)) : 80;
        System.out.println("Server stand-in listening on port " + new LearningServer().start(port));
    }
}
