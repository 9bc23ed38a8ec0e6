/*
 * Wraps a JSONObject set once at construction, giving subclasses typed lookups that check hasKey
 * before casting; toString serialises it.
 */
package com.zenlafen.utilities.objects;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JsonItem {
    private JSONObject json;

    public JsonItem(JSONObject json) {
        setJson(json);
    }

    public JSONObject getJson() {
        return json;
    }

    private void setJson(JSONObject json) {
        this.json = json;
    }

    protected String getString(String key){
        return hasKey(key) ? (String) getJson().get(key) : null ;
    }

    protected Boolean getBoolean(String key){
        return hasKey(key) ? (Boolean) getJson().get(key) : null ;
    }

    // Returns -1 when the key is absent
    protected Double getDouble(String key){
        // The value must be stored as a Double; a Long under the key makes the cast throw
        // ClassCastException.
        return hasKey(key) ? (double) getJson().get(key) : -1d;
    }

    // Returns -1 when the key is absent
    protected Long getLong(String key){
        return hasKey(key) ? (long) getJson().get(key) : -1l;
    }

    protected JSONArray getArray(String key){
        // No hasKey check here; an absent key yields null from the map lookup.
        return (JSONArray) getJson().get(key);
    }

    protected boolean hasKey(String key){
        return getJson().containsKey(key);
    }

    public String toString(){
        return getJson().toJSONString();
    }
}
