/*
 * Converts a two-value tag enum to and from JSON string tags. Its nested serializer accepts either
 * a bare string tag or an object carrying a ".tag" field. It reads the tag "empty_features_list"
 * as EMPTY_FEATURES_LIST and every other tag as OTHER, and it writes each constant back as a bare
 * string.
 */
package com.dropbox.core.v2.users;

import com.dropbox.core.stone.UnionSerializer;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public enum t_2 {

    EMPTY_FEATURES_LIST,

    /**
     * Catch-all used for unknown tags.
     */
    OTHER;

    static class b_2 extends UnionSerializer<t_2> {

        /**
         * Shared stateless instance used for conversions of this enum.
         */
        public static final b_2 c = new b_2();

        @Override
        public t_2 deserialize(JsonParser p) throws IOException, JsonParseException {
            boolean collapsed;
            String tag;
            // A bare string is the collapsed form; the parser is moved past it here, so no object
            // end is checked below.
            if (p.getCurrentToken() == JsonToken.VALUE_STRING) {
                collapsed = true;
                tag = getStringValue(p);
                p.nextToken();
            } else {
                collapsed = false;
                expectStartObject(p);
                tag = readTag(p);
            }
            // A missing tag fails parsing instead of defaulting to OTHER.
            if (tag == null) {
                throw new JsonParseException(p, "Required field missing: .tag");
            }
            t_2 value;
            if ("empty_features_list".equals(tag)) {
                value = t_2.EMPTY_FEATURES_LIST;
            } else {
                // An unrecognised tag such as "xyz" is read as OTHER rather than rejected.
                value = t_2.OTHER;
            }
            // In object form the remaining fields are skipped, so the parser ends after the
            // closing brace.
            if (!collapsed) {
                skipFields(p);
                expectEndObject(p);
            }
            return value;
        }

        @Override
        public void serialize(t_2 obj, JsonGenerator g) throws IOException, JsonGenerationException {
            switch (obj) {
                case EMPTY_FEATURES_LIST:
                    g.writeString("empty_features_list");
                    break;
                // OTHER is written as "other", which reads back as OTHER.
                default:
                    g.writeString("other");
            }
        }
    }
}
