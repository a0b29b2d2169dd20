/* The app's server replacement (a stand-in for the clinic's server): its small JSON writer and reader. */
package liverserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v == null || v instanceof Boolean) {
            b.append(v);
        } else if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            b.append(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
        } else if (v instanceof Number) {
            b.append(v);
        } else if (v instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            for (Object o : (List<?>) v) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(b, o);
            }
            b.append(']');
        } else {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    static Object read(String s) {
        return new Json(s).value();
    }

    private Object value() {
        skip();
        char c = s.charAt(i);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            while (next() != '}') {
                i--;
                String k = (String) value();
                next();
                m.put(k, value());
                if (next() != ',') i--;
            }
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            i++;
            while (next() != ']') {
                i--;
                l.add(value());
                if (next() != ',') i--;
            }
            return l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (i++; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (c == 'n') {
                        c = '\n';
                    }
                }
                b.append(c);
            }
            return b.toString();
        }
        int from = i;
        while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
        String t = s.substring(from, i);
        if (t.equals("null")) return null;
        if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
        // A number with an exponent but no point, such as 1e5, is valid JSON but throws here.
        return t.contains(".") ? (Object) Double.valueOf(t) : (Object) Long.valueOf(t);
    }

    private void skip() {
        while (Character.isWhitespace(s.charAt(i))) i++;
    }

    private char next() {
        skip();
        return s.charAt(i++);
    }
}
