/*
 * Builds a Retrofit converter factory whose Gson instance turns any JSON body bound to
 * SDKServerResponse into that object: the "state" object's code and msg, the "data" value kept as
 * raw JSON text, and the whole body as text. The no-argument create() registers that deserializer
 * and hands the result to create(Gson), which holds it for the two converter methods. Both
 * converter methods delegate to Retrofit's stock Gson converter factory built around the held
 * Gson, so every other type is serialized and parsed the usual way.
 */
package com.valderia.core.network.retrofit2.converter.gson;

import com.valderia.core.network.SDKServerResponse;
import com.valderia.core.network.SDKServerResponseState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson for JSON.
 */
public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a {@link Gson} instance that knows how to deserialize
     * {@link SDKServerResponse}.
     */
    public static GsonConverterFactory create() {
        // The deserializer applies only where the requested type is exactly SDKServerResponse; the
        // registration does not reach subclasses.
        return create(new GsonBuilder()
                .registerTypeAdapter(SDKServerResponse.class, new JsonDeserializer<SDKServerResponse>() {
                    @Override
                    public SDKServerResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        SDKServerResponse serverResponse = new SDKServerResponse();
                        SDKServerResponseState state = new SDKServerResponseState();
                        // getAsJsonObject throws if the body root is not a JSON object (an array
                        // or bare value), so such a body fails deserialization.
                        JsonObject rootObj = json.getAsJsonObject();
                        // 解析 state
                        JsonElement stateEle = rootObj.get("state");
                        // Without a "state" key, setState is never called and the locally built
                        // state object is dropped.
                        if (stateEle != null) {
                            JsonObject stateObj = stateEle.getAsJsonObject();
                            JsonElement codeEle = stateObj.get("code");
                            if (codeEle != null) {
                                // If getAsInt throws, the element's string form is parsed with
                                // Integer.parseInt; when that also fails, its
                                // NumberFormatException leaves the deserializer uncaught.
                                try {
                                    state.setCode(codeEle.getAsInt());
                                } catch (Throwable t) {
                                    state.setCode(Integer.parseInt(codeEle.getAsString()));
                                }
                            }
                            JsonElement msgEle = stateObj.get("msg");
                            if (msgEle != null) {
                                state.setMsg(msgEle.getAsString());
                            }
                            serverResponse.setState(state);
                        }
                        // 解析 data
                        JsonElement dataEle = rootObj.get("data");
                        if (dataEle != null) {
                            // toString gives the JSON text, not the plain value: data "abc" is
                            // stored with its quotes as "\"abc\"", and an object stays a JSON
                            // object string to be parsed later.
                            serverResponse.setData(dataEle.toString());
                        }
                        // The full root object is serialized again here, so originData always
                        // holds the whole body even when state or data are missing.
                        serverResponse.setOriginData(rootObj.toString());
                        return serverResponse;
                    }
                })
                .create());

    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        // Rejects null at once, so a missing Gson fails at setup instead of at the first request.
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A new delegate factory is built on each call; it shares the held Gson, so any adapters
        // registered on it also apply to request bodies.
        return retrofit2.converter.gson.GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Because the held Gson carries the custom deserializer, declaring SDKServerResponse as a
        // service method's return type sends it through that deserializer.
        return retrofit2.converter.gson.GsonConverterFactory.create(gson).responseBodyConverter(type, annotations, retrofit);
    }
}
