/*
 * Gson deserializer for AuthorizeBean. A JSON object is parsed into the bean by a fresh default
 * Gson, while any other element, such as an array or primitive, yields a new empty AuthorizeBean
 * instead of an error.
 */
package com.example.mylibrary.http;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class mBeanDeserializer implements JsonDeserializer<AuthorizeBean> {
    @Override
    public AuthorizeBean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        AuthorizeBean gsonBean = new AuthorizeBean();
        if (jsonElement.isJsonObject()) {
            Gson gson = new Gson();
            // A new Gson without this adapter registered is used, so the nested parse does not
            // call back into deserialize.
            gsonBean = gson.fromJson(jsonElement, AuthorizeBean.class);
        }
        return gsonBean;
    }

}
