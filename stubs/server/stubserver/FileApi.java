// Stand-in for the shop server: placeholder pictures, the upload endpoint, stored files and the SMS outbox.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.refuse;

public class FileApi {
    private static final Map<String, byte[]> pngs = new HashMap<>();

    static void register(StubServer s) {
        s.on("/img/*", FileApi::img);
        s.on("/files/*", FileApi::stored);
        s.on("/fileUpload/upload", FileApi::upload);
        // Not an app call: a person or a test reads the last SMS code sent to a phone.
        s.on("/sms", r -> obj("phone", r.param("phone"), "code", r.store().sms.containsKey(r.param("phone")) ? r.store().sms.get(r.param("phone")) : ""));
    }

    /** /img/<name>.png: a solid picture, its colour taken from the name. */
    static Object img(Req r) throws Refusal {
        String name = r.path.substring(5).replaceAll("\\.png$", "");
        byte[] png;
        synchronized (pngs) {
            png = pngs.get(name);
            if (png == null) pngs.put(name, png = png(java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.35f, 0.9f)));
        }
        return new StubServer.Raw("image/png", png);
    }

    /** /files/<name>: an uploaded file. */
    static Object stored(Req r) throws Refusal {
        StubServer.Raw f = r.store().files.get(r.path.substring(7));
        if (f == null) throw refuse("文件不存在");
        return f;
    }

    /**
     * Multipart, the file under "img" (avatar, refund pictures) or "file" (partnership photos). Paths
     * are relative ("files/<name>"); the app puts its own host in front. RefundsActivity (appkey
     * "YOUR_APP_KEY") reads data[i] as strings; the others read data[0].img or data[0].file.
     */
    static Object upload(Req r) throws Refusal, JSONException {
        java.util.List<Req.Part> parts = r.files("img").isEmpty() ? r.files("file") : r.files("img");
        if (parts.isEmpty()) throw refuse("请选择图片");
        JSONArray data = new JSONArray();
        for (Req.Part p : parts) {
            String ext = p.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : ".png";
            String name = "u" + r.store().nextId() + ext, type = p.type;
            if (type.equals("application/octet-stream")) type = ext.equals(".png") ? "image/png" : ext.matches("\\.jpe?g") ? "image/jpeg" : type;
            r.store().files.put(name, new StubServer.Raw(type, p.data));
            String path = "files/" + name;
            data.put("YOUR_APP_KEY".equals(r.param("appkey")) ? path : obj("img", path, "file", path, "url", r.store().url(path)));
        }
        return ok("上传成功", data);
    }

    /** A 96x96 RGB PNG of one colour. */
    static byte[] png(int rgb) {
        try {
            int w = 96, h = 96;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + w * 3];
            for (int i = 0; i < w; i++) {
                row[1 + i * 3] = (byte) (rgb >> 16);
                row[2 + i * 3] = (byte) (rgb >> 8);
                row[3 + i * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int4(out, data.length);
        out.write(t);
        out.write(data);
        int4(out, (int) crc.getValue());
    }

    private static void int4(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
