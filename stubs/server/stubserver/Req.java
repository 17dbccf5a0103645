// Stand-in for the shop server: one request, its params (query, form-urlencoded or multipart) and files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    /** An uploaded file part. */
    public static class Part {
        public String name, filename, type;
        public byte[] data;
    }

    public final StubServer server;
    public final String method, path;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final Map<String, List<Part>> files = new LinkedHashMap<>();

    Req(StubServer server, HttpExchange x) throws Exception {
        this.server = server;
        method = x.getRequestMethod();
        path = x.getRequestURI().getPath();
        form(x.getRequestURI().getRawQuery());
        InputStream in = x.getRequestBody();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(b.toByteArray(), ct);
        else form(new String(b.toByteArray(), StandardCharsets.UTF_8));
    }

    /** A param's (last) value, "" when absent. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? "" : v.get(v.size() - 1);
    }

    /** A param's value, refused with info when empty. */
    public String need(String name, String info) throws Refusal {
        String v = param(name).trim();
        if (v.isEmpty()) throw StubServer.refuse(info);
        return v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The first file under name, or null. */
    public Part file(String name) {
        List<Part> l = files(name);
        return l.isEmpty() ? null : l.get(0);
    }

    public List<Part> files(String name) {
        List<Part> l = files.get(name);
        return l == null ? Collections.<Part>emptyList() : l;
    }

    public Store store() { return server.store; }

    /** The loginToken (or token) param, "" when absent. */
    public String token() {
        String t = param("loginToken").trim();
        return t.isEmpty() ? param("token").trim() : t;
    }

    /** The user of the token; the code-"2" answer when there is none or it is unknown. */
    public Store.User user() throws Refusal {
        Store.User u = token().isEmpty() ? null : store().userByToken(token());
        if (u == null) throw Refusal.login();
        return u;
    }

    /** The user of the token, or null when no token was sent. */
    public Store.User userOrNull() throws Refusal {
        return token().isEmpty() ? null : user();
    }

    /** Page pageNo (from 1; default 1) of size rows. */
    public <T> List<T> page(List<T> all, int size) {
        int from = (Math.max(1, intParam("pageNo", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void add(String k, String v) {
        if (!params.containsKey(k)) params.put(k, new ArrayList<String>());
        params.get(k).add(v);
    }

    private void form(String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            add(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\""),
            FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\""), BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private void multipart(byte[] body, String ct) {
        Matcher bm = BOUNDARY.matcher(ct);
        if (!bm.find()) return;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) break;
            start += 2;                                   // the CRLF after the boundary
            int end = indexOf(data, delim, start);
            if (end < 0) break;
            int hend = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hend < 0 || hend > end) break;
            String head = new String(data, start, hend - start, StandardCharsets.UTF_8), disp = "", type = "";
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) disp = line.substring(20).trim();
                if (l.startsWith("content-type:")) type = line.substring(13).trim();
            }
            byte[] content = new byte[end - hend - 4];
            System.arraycopy(data, hend + 4, content, 0, content.length);
            Matcher nm = NAME.matcher(disp), fm = FILENAME.matcher(disp);
            if (nm.find()) {
                if (fm.find()) {
                    Part p = new Part();
                    p.name = nm.group(1);
                    p.filename = fm.group(1);
                    p.type = type.isEmpty() ? "application/octet-stream" : type;
                    p.data = content;
                    if (!files.containsKey(p.name)) files.put(p.name, new ArrayList<Part>());
                    files.get(p.name).add(p);
                } else add(nm.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = end;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
