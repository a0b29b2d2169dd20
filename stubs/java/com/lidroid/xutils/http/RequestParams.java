// Stand-in for xUtils 2 RequestParams: body fields of a request; a File field makes it multipart/form-data.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class RequestParams {
    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    private final String boundary = UUID.randomUUID().toString();

    public void addBodyParameter(String name, String value) {
        // Because values are stored by name, a repeated name replaces the earlier value, whereas
        // xUtils keeps every added pair in a list and sends each one.
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public String getContentType() {
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + boundary;
    }

    /** A null value is sent as an empty field. */
    public byte[] getBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (fileParams.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : bodyParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(e.getValue() == null ? "" : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            write(out, sb.toString());
            return out.toByteArray();
        }
        for (Map.Entry<String, String> e : bodyParams.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(Files.readAllBytes(e.getValue().toPath()));
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b, 0, b.length);
    }
}
