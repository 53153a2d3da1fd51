/*
 * Only adds aliases: all five static methods call toJsonBody from JsonRequestBodies with the same
 * object, so they build identical bodies. The class is abstract and holds only static methods, so
 * it is never instantiated.
 */
package bot.touchkin.resetapi;

import app.api.JsonRequestBodies;

import okhttp3.RequestBody;

/**
 * The JSON request bodies of JsonRequestBodies under the names the screens and services call:
 * each sends obj.toString() as UTF-8 JSON, so obj must render as JSON (a JSONObject or a JSON
 * string).
 */
public abstract class RequestBodies extends JsonRequestBodies {

    public static RequestBody toBody(Object obj) {
        return toJsonBody(obj);
    }

    public static RequestBody create(Object obj) {
        return toJsonBody(obj);
    }

    public static RequestBody loginBody(Object obj) {
        return toJsonBody(obj);
    }

    public static RequestBody fromJson(Object obj) {
        return toJsonBody(obj);
    }

    public static RequestBody toRequestBody(Object obj) {
        return toJsonBody(obj);
    }
}
