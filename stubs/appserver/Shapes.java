package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the app server's stand-in: the JSON shape that the app's bean for each endpoint reads.
 * It reads the app's Retrofit interface (the {@code @POST}/{@code @GET} path of each method and the
 * bean it returns) and the bean's fields (with their {@code @SerializedName}), so every answer has
 * the field names and kinds the bean expects: strings "", numbers 0, lists [], nested beans filled
 * the same way, and the bean's own field defaults where it has a no-argument constructor.
 * {@link #conform} fits stored or catalogue data to a shape (only the bean's fields, each of its kind).
 */
final class Shapes {
    enum Kind { STRING, NUMBER, BOOL, OBJECT, ARRAY, MAP, ANY }

    /** The shape of one JSON value. */
    static final class Shape {
        final Kind kind;
        final Map<String, Shape> fields = new LinkedHashMap<>();
        /** The bean's own defaults (strings, numbers, booleans) for fields that have one. */
        final Map<String, JsonElement> defaults = new HashMap<>();
        Shape elem;

        Shape(Kind kind) {
            this.kind = kind;
        }

        Shape field(String name) {
            return fields.get(name);
        }
    }

    static final Shape ANY = new Shape(Kind.ANY);

    /** The Retrofit interfaces that may declare the endpoints, first found wins per path. */
    private static final String[] SERVICES = {
            "com.norvanex.zhunzhun.dependencies.retrofit.RetrofitService",
            "unnamed.ApiService",
            "unnamed.RetrofitService",
    };

    /**
     * Endpoints whose path the callers pass at run time ({@code @Url}): path -> interface method.
     * Paths are those HttpUtils builds (Global.ASTRO_BASE_URL / BASE_URL_TAROT_H5 / CONSTELLATION_URL).
     */
    private static final String[][] URL_METHODS = {
            {"/v2/api/astro/getSingleDrawInfo", "getAstrolabeData"},
            {"/v2/api/astro/getCoupleDrawInfo", "getAstrolabeDataAlt"},
            {"/v2/api/astro/getSingleAstrolabe", "getAstrolabeSingle"},
            {"/v2/api/astro/getCoupleAstrolabe", "getAstrolabeCouple"},
            {"/v2/api/astro/getCoupleRecord", "getAstrolabeCoupleRecordList"},
            {"/v2/api/astro/updateCoupleRecord", "postNoDataCustom"},
            {"/v2/api/astro/getArchiveList", "getArchiveList"},
            {"/v2/api/astro/createArchive", "postNoDataDynamic"},
            {"/v2/api/astro/updateArchive", "postNoData"},
            {"/v2/api/astro/getQuestionList", "getAstroQuestionList"},
            {"/v2/api/app/getRiskConfig", "getRiskConfig"},
            {"/v2/api/app/getFlashRecognizer", "getFlashRecognizer"},
            {"/tarot-h5/v2/api/queryOrderList", "getTarotH5Reports"},
            {"/constellation/getAll", "getConstellation"},
            {"/constellation/getAll", "getConstellationWeek"},
            {"/constellation/getAll", "getConstellationMonth"},
    };

    private final ClassLoader loader;
    private final Map<String, Shape> byPath = new HashMap<>();
    private final Map<Type, Shape> byType = new HashMap<>();
    private boolean loaded;
    private boolean hasService;

    Shapes(ClassLoader loader) {
        this.loader = loader;
    }

    /** The response shape for a path, or null when no interface method answers it. */
    synchronized Shape forPath(String path) {
        if (!loaded) {
            loaded = true;
            for (String name : SERVICES) load(name);
        }
        return byPath.get(path);
    }

    /** Whether the app's Retrofit interface is on the class path (not when the stand-in runs alone). */
    synchronized boolean hasService() {
        forPath("");
        return hasService;
    }

    private void load(String serviceName) {
        Class<?> service;
        try {
            service = Class.forName(serviceName, false, loader);
        } catch (Throwable e) {
            return;
        }
        hasService = true;
        Method[] methods;
        try {
            methods = service.getMethods();
        } catch (Throwable e) {
            System.err.println("appserver: can't read " + serviceName + ": " + e);
            return;
        }
        for (Method m : methods) {
            String path;
            try {
                path = annotatedPath(m);
            } catch (Throwable e) {
                continue;
            }
            if (path == null || path.isEmpty()) {
                for (String[] um : URL_METHODS) {
                    if (um[1].equals(m.getName())) add(um[0], m);
                }
                continue;
            }
            if (path.startsWith("http")) {
                try {
                    path = new java.net.URL(path).getPath();
                } catch (Exception e) {
                    continue;
                }
            }
            add(path, m);
        }
    }

    private void add(String path, Method m) {
        Shape s;
        try {
            Type ret = m.getGenericReturnType();
            // Observable<Bean> / Call<Bean>
            if (ret instanceof ParameterizedType) ret = ((ParameterizedType) ret).getActualTypeArguments()[0];
            s = shape(ret);
        } catch (Throwable e) {
            return;
        }
        Shape old = byPath.get(path);
        // several methods on one path (createOrder, getUserKindsResource...): the answer fits all beans
        byPath.put(path, old == null ? s : merge(old, s));
    }

    private static String annotatedPath(Method m) {
        retrofit2.http.POST post = m.getAnnotation(retrofit2.http.POST.class);
        if (post != null) return post.value();
        retrofit2.http.GET get = m.getAnnotation(retrofit2.http.GET.class);
        if (get != null) return get.value();
        return null;
    }

    private static Shape merge(Shape a, Shape b) {
        if (a.kind != b.kind) return a;
        if (a.kind == Kind.OBJECT) {
            Shape m = new Shape(Kind.OBJECT);
            m.fields.putAll(a.fields);
            m.defaults.putAll(b.defaults);
            m.defaults.putAll(a.defaults);
            for (Map.Entry<String, Shape> e : b.fields.entrySet()) {
                Shape mine = m.fields.get(e.getKey());
                m.fields.put(e.getKey(), mine == null ? e.getValue() : mine == e.getValue() ? mine : merge(mine, e.getValue()));
            }
            return m;
        }
        if (a.kind == Kind.ARRAY || a.kind == Kind.MAP) {
            Shape m = new Shape(a.kind);
            m.elem = merge(a.elem, b.elem);
            return m;
        }
        return a;
    }

    // ------------------------------------------------------------------ bean types -> shapes

    Shape shape(Type type) {
        return shape(type, new HashMap<>());
    }

    private Shape shape(Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof TypeVariable) {
            Type t = vars.get(type);
            return t == null ? ANY : shape(t, vars);
        }
        if (type instanceof WildcardType) {
            Type[] up = ((WildcardType) type).getUpperBounds();
            return up.length == 0 ? ANY : shape(up[0], vars);
        }
        if (type instanceof GenericArrayType) {
            Shape s = new Shape(Kind.ARRAY);
            s.elem = shape(((GenericArrayType) type).getGenericComponentType(), vars);
            return s;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            Type[] args = p.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw)) {
                Shape s = new Shape(Kind.ARRAY);
                s.elem = args.length > 0 ? shape(args[0], vars) : ANY;
                return s;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Shape s = new Shape(Kind.MAP);
                s.elem = args.length > 1 ? shape(args[1], vars) : ANY;
                return s;
            }
            Map<TypeVariable<?>, Type> inner = new HashMap<>(vars);
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < params.length && i < args.length; i++) inner.put(params[i], resolve(args[i], vars));
            return bean(raw, inner, type);
        }
        Class<?> c = (Class<?>) type;
        if (c == String.class || c == char.class || c == Character.class || CharSequence.class.isAssignableFrom(c)) return new Shape(Kind.STRING);
        if (c == boolean.class || c == Boolean.class) return new Shape(Kind.BOOL);
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) return new Shape(Kind.NUMBER);
        if (c.isEnum()) return new Shape(Kind.STRING);
        if (c.isArray()) {
            Shape s = new Shape(Kind.ARRAY);
            s.elem = shape(c.getComponentType(), vars);
            return s;
        }
        if (Collection.class.isAssignableFrom(c)) {
            Shape s = new Shape(Kind.ARRAY);
            s.elem = ANY;
            return s;
        }
        if (Map.class.isAssignableFrom(c)) {
            Shape s = new Shape(Kind.MAP);
            s.elem = ANY;
            return s;
        }
        if (c == Object.class || c.isInterface() || Modifier.isAbstract(c.getModifiers())
                || c.getName().startsWith("java.") || c.getName().startsWith("android.")
                || c.getName().startsWith("org.json.") || c.getName().startsWith("com.google.gson.")) return ANY;
        return bean(c, vars, c);
    }

    private static Type resolve(Type t, Map<TypeVariable<?>, Type> vars) {
        if (t instanceof TypeVariable && vars.containsKey(t)) return vars.get(t);
        return t;
    }

    private Shape bean(Class<?> raw, Map<TypeVariable<?>, Type> vars, Type key) {
        boolean plain = vars.isEmpty() && raw.getTypeParameters().length == 0;
        if (plain && byType.containsKey(key)) return byType.get(key);
        Shape s = new Shape(Kind.OBJECT);
        if (plain) byType.put(key, s); // before the fields, so a bean that holds its own type ends
        Object instance = null;
        try {
            Constructor<?> ctor = raw.getDeclaredConstructor();
            ctor.setAccessible(true);
            instance = ctor.newInstance();
        } catch (Throwable ignored) {
            // no no-argument constructor: Gson fills the bean without its defaults, so none apply
        }
        // superclass fields first; Gson reads the fields of the whole hierarchy
        Map<TypeVariable<?>, Type> cur = vars;
        java.util.List<Class<?>> chain = new java.util.ArrayList<>();
        java.util.List<Map<TypeVariable<?>, Type>> chainVars = new java.util.ArrayList<>();
        for (Class<?> c = raw; c != null && c != Object.class; ) {
            chain.add(0, c);
            chainVars.add(0, cur);
            Type sup = c.getGenericSuperclass();
            Class<?> supRaw = c.getSuperclass();
            Map<TypeVariable<?>, Type> next = new HashMap<>(cur);
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] params = supRaw.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) next.put(params[i], resolve(args[i], cur));
            }
            cur = next;
            c = supRaw;
        }
        for (int i = 0; i < chain.size(); i++) {
            for (Field f : chain.get(i).getDeclaredFields()) {
                int mod = f.getModifiers();
                // Kotlin's delegate fields (x$delegate) and outer references are not data
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.getName().contains("$")) continue;
                SerializedName sn = f.getAnnotation(SerializedName.class);
                String name = sn != null ? sn.value() : f.getName();
                Shape fs;
                try {
                    fs = shape(f.getGenericType(), chainVars.get(i));
                } catch (Throwable e) {
                    fs = ANY;
                }
                s.fields.put(name, fs);
                if (instance != null) {
                    try {
                        f.setAccessible(true);
                        Object v = f.get(instance);
                        if (v instanceof String || v instanceof Character) s.defaults.put(name, new JsonPrimitive(v.toString()));
                        else if (v instanceof Number) s.defaults.put(name, new JsonPrimitive((Number) v));
                        else if (v instanceof Boolean) s.defaults.put(name, new JsonPrimitive((Boolean) v));
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return s;
    }

    // ------------------------------------------------------------------ values

    /** A value of this shape with nothing in it (the bean's defaults where it has them). */
    static JsonElement fill(Shape s) {
        return fill(s, 0);
    }

    private static JsonElement fill(Shape s, int depth) {
        switch (s.kind) {
            case STRING:
                return new JsonPrimitive("");
            case NUMBER:
                return new JsonPrimitive(0);
            case BOOL:
                return new JsonPrimitive(false);
            case ARRAY:
                return new JsonArray();
            case MAP:
                return new JsonObject();
            case ANY:
                return JsonNull.INSTANCE;
            default:
                if (depth > 6) return JsonNull.INSTANCE;
                JsonObject o = new JsonObject();
                for (Map.Entry<String, Shape> e : s.fields.entrySet()) {
                    JsonElement d = s.defaults.get(e.getKey());
                    JsonElement v = d != null ? d : fill(e.getValue(), depth + 1);
                    // no value: left out, so the bean keeps its own initial value
                    if (!v.isJsonNull()) o.add(e.getKey(), v);
                }
                return o;
        }
    }

    /**
     * value fitted to the shape: the shape's fields only, each converted to its kind; fields the value
     * lacks are filled. A JSON null in the value stays null (the catalogue uses it for "absent").
     */
    static JsonElement conform(Shape s, JsonElement v) {
        return conform(s, v, 0);
    }

    private static JsonElement conform(Shape s, JsonElement v, int depth) {
        if (v == null) return fill(s, depth);
        if (v.isJsonNull()) return v;
        switch (s.kind) {
            case ANY:
                return v;
            case STRING:
                if (v.isJsonPrimitive()) return new JsonPrimitive(v.getAsString());
                return new JsonPrimitive(v.toString());
            case NUMBER:
                if (v.isJsonPrimitive()) {
                    JsonPrimitive p = v.getAsJsonPrimitive();
                    if (p.isNumber()) return p;
                    if (p.isBoolean()) return new JsonPrimitive(p.getAsBoolean() ? 1 : 0);
                    try {
                        return new JsonPrimitive(new java.math.BigDecimal(p.getAsString().trim()));
                    } catch (NumberFormatException e) {
                        return new JsonPrimitive(0);
                    }
                }
                return new JsonPrimitive(0);
            case BOOL:
                if (v.isJsonPrimitive()) {
                    JsonPrimitive p = v.getAsJsonPrimitive();
                    if (p.isBoolean()) return p;
                    if (p.isNumber()) return new JsonPrimitive(p.getAsDouble() != 0);
                    return new JsonPrimitive("true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString()));
                }
                return new JsonPrimitive(false);
            case ARRAY:
                JsonArray out = new JsonArray();
                if (v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) out.add(conform(s.elem, e, depth + 1));
                return out;
            case MAP:
                JsonObject m = new JsonObject();
                if (v.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) m.add(e.getKey(), conform(s.elem, e.getValue(), depth + 1));
                }
                return m;
            default:
                if (!v.isJsonObject()) return fill(s, depth);
                if (depth > 8) return JsonNull.INSTANCE;
                JsonObject src = v.getAsJsonObject();
                JsonObject o = new JsonObject();
                for (Map.Entry<String, Shape> e : s.fields.entrySet()) {
                    String k = e.getKey();
                    if (src.has(k)) o.add(k, conform(e.getValue(), src.get(k), depth + 1));
                    else {
                        JsonElement d = s.defaults.get(k);
                        JsonElement f = d != null ? d : fill(e.getValue(), depth + 1);
                        if (!f.isJsonNull()) o.add(k, f);
                    }
                }
                return o;
        }
    }
}
