/*
 * Checks JsonItem's typed getters on an object parsed with json-simple, then on an empty object,
 * where string, boolean and array reads give null but double and long reads give -1.
 */
package com.zenlafen.utilities.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;

public class JsonItemTest {

    static class Item extends JsonItem {
        Item(String json) throws Exception {
            // A JSON text that is not an object fails this cast with a ClassCastException.
            super((JSONObject) new JSONParser().parse(json));
        }
    }

    @Test
    public void jsonItemTypedReadsAndAbsentKeys() throws Exception {
        Item item = new Item("{\"name\":\"דנה\",\"open\":true,\"rate\":4.5,\"count\":7,\"tags\":[1,2]}");
        assertEquals("דנה", item.getString("name"));
        assertEquals(Boolean.TRUE, item.getBoolean("open"));
        assertEquals(4.5, item.getDouble("rate"), 0);
        // json-simple parses whole numbers as Long, so the expected value is a Long.
        assertEquals(Long.valueOf(7), item.getLong("count"));
        assertEquals(2, item.getArray("tags").size());

        Item empty = new Item("{}");
        assertNull(empty.getString("name"));
        assertNull(empty.getBoolean("open"));
        assertEquals(-1d, empty.getDouble("rate"), 0);
        assertEquals(Long.valueOf(-1), empty.getLong("count"));
        assertNull(empty.getArray("tags"));
        assertEquals("{}", empty.toString());
    }
}
