/*
 * Wraps any object's toString() text as an OkHttp request body typed as UTF-8 JSON.
 */
package app.api;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class JsonRequestBodies {
    public static RequestBody toJsonBody(Object obj) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
    }
}
