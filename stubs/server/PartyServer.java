// Stand-in for the app's PartyBuildPhone server: login, session, update, attachments, pages.
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PartyServer {
    static final String BASE = "/PartyBuildPhone/";
    // Pages 0-12 are served, 4-16 are linked from every page.
    static final String[][] PAGES = {{"app/index", "首页"}, {"app/home/showPartyOrg", "组织管理"},
            {"app/partyAdmin/showPartyAdmin", "党务管理"}, {"app/partyUser/showPartyUser", "个人管理"},
            {"app/partyWork/showPartyCompete", "考试管理"}, {"app/orgActivity/showOrgActivityList", "组织生活"},
            {"app/partyWork/showPartyDissuss", "党员讨论"}, {"app/partyWork/showDisciCompete", "纪检考试"},
            {"app/disciActivity/showDisciActivityList", "纪检活动"}, {"app/partyUser/showFileList", "参会学习"},
            {"app/home/showPartyPreach", "党建宣传"}, {"app/partyPreach/showMoreAdviceList", "更多建议"},
            {"app/partyUser/showAbout", "关于"}, {"app/partyUser/reLogin", "重新登录"},
            {"app/wxFriend", "微信好友"}, {"app/wxCircleOfFriends", "朋友圈"}, {"https://www.xuexi.cn/", "学习强国"}};
    // JSON names of user columns 1-15 (not password, tenant code).
    static final String[] F = {"userCode", "", "", "userId", "userName", "phone", "orgId", "companyId", "state",
            "isAdmin", "agoId", "startAttachmentId", "titleName", "messageCount", "splashPic"};
    static List<String[]> users = new ArrayList<>();
    static Map<String, String> attach = new HashMap<>();
    static Map<String, String[]> sessions = new HashMap<>();
    static int version = 1;
    static Path dir;

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        Path data = Paths.get(a.length > 1 ? a[1] : "stubs/server/users.txt");
        dir = data.toAbsolutePath().getParent();
        for (String l : Files.readAllLines(data, UTF_8)) {
            String[] f = l.trim().split("\\|", -1);
            if (f[0].equals("user") && f.length == 16) {
                f[10] = "" + Integer.parseInt(f[10]);
                f[14] = "" + Integer.parseInt(f[14]);
                f[15] = "" + Boolean.parseBoolean(f[15]);
                users.add(f);
            } else if (f[0].equals("version")) version = Integer.parseInt(f[1]);
            else if (f[0].equals("attach")) attach.put(f[1], f[2]);
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", PartyServer::handle);
        s.start();
        System.out.println("PartyServer listening on http://127.0.0.1:" + port + BASE);
    }

    static void handle(HttpExchange x) throws IOException {
        try (x) {
            String p = x.getRequestURI().getPath(), m = x.getRequestMethod(), s = null;
            String type = "application/json; charset=utf-8";
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            p = p.startsWith(BASE) ? p.substring(BASE.length()) : "";
            if (!m.equals(p.equals("app/appLoginStatus") ? "POST" : "GET")) p = "";
            Path apk = dir.resolve("DJBuild.apk"), pic = dir.resolve(attach.getOrDefault(q.get("id"), "-"));
            byte[] b = null;
            if (p.equals("app/appLoginStatus")) {
                String[] u = sessions.get("" + x.getRequestHeaders().getFirst("djSessionId"));
                s = u == null ? "{\"status\":1002,\"message\":\"登录已失效\"}"
                        : "{\"status\":1000,\"data\":{\"messageCount\":" + u[14] + "}}";
            } else if (p.equals("app/appLoginCheck")) {
                s = login(q);
            } else if (p.equals("app/getAppNameForAndroid")) {
                long n = Files.exists(apk) ? Files.size(apk) : 0;
                s = "{\"status\":1000,\"data\":{\"fileName\":" + version + ",\"fileLength\":" + n + "}}";
            } else if (p.equals("app/downLoadAppForAndroid") && Files.isRegularFile(apk)) {
                type = "application/vnd.android.package-archive";
                b = Files.readAllBytes(apk);
            } else if (p.equals("attach/download") && attach.containsKey(q.get("id")) && Files.isRegularFile(pic)) {
                type = "image/png";
                b = Files.readAllBytes(pic);
            } else {
                type = "text/html; charset=utf-8";
                for (int i = 0; i < 13; i++) {
                    if (p.equals(PAGES[i][0])) s = page(PAGES[i][1], i == 3 ? q.get("userId") : "");
                }
            }
            if (s != null) b = s.getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", b == null ? "text/plain" : type);
            x.sendResponseHeaders(b == null ? 404 : 200, b == null ? 9 : b.length == 0 ? -1 : b.length);
            x.getResponseBody().write(b == null ? "Not found".getBytes() : b);
        }
    }

    static String login(Map<String, String> q) {
        for (String[] u : users) {
            if (!u[1].equals(q.get("userCode")) || !u[2].equals(q.get("passWord")) || !u[3].equals(q.get("tenantCode")))
                continue;
            String sid = UUID.randomUUID().toString();
            sessions.values().removeIf(v -> v == u);
            sessions.put(sid, u);
            StringBuilder b = new StringBuilder("{\"status\":1000,\"data\":{\"djSessionId\":\"" + sid + "\"");
            for (int i = 0; i < F.length; i++) {
                if (!F[i].isEmpty()) b.append(",\"" + F[i] + "\":" + (i == 9 || i > 12 ? u[i + 1] : str(u[i + 1])));
            }
            return b.append("}}").toString();
        }
        return "{\"status\":1001,\"message\":\"用户名或密码错误\"}";
    }

    static String page(String title, String userId) {
        for (String[] u : users) if (u[4].equals(userId)) title += " - " + u[5];
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><ul>\n");
        for (int i = 4; i < PAGES.length; i++) {
            String u = PAGES[i][0].startsWith("http") ? PAGES[i][0] : BASE + PAGES[i][0];
            b.append("<li><a href=\"" + u + "\">" + PAGES[i][1] + "</a></li>\n");
        }
        return b.append("</ul></body></html>\n").toString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] f = kv.split("=", 2);
            m.put(URLDecoder.decode(f[0], UTF_8), f.length < 2 ? "" : URLDecoder.decode(f[1], UTF_8));
        }
        return m;
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
