/*
 * Checks that TapCrossAppCode serializes with kotlinx.serialization to {"code":...} and decodes
 * back to an equal value.
 */
package com.taptap.sdk.review.internal;

import static org.junit.Assert.assertEquals;

import kotlinx.serialization.json.Json;

import org.junit.Test;

public class TapCrossAppCodeTest {
    @Test
    public void roundTripsThroughJson() {
        String json = Json.Default.encodeToString(TapCrossAppCode.Companion.serializer(), new TapCrossAppCode("abc123"));
        assertEquals("{\"code\":\"abc123\"}", json);
        assertEquals(new TapCrossAppCode("abc123"), Json.Default.decodeFromString(TapCrossAppCode.Companion.serializer(), json));
        // An absent "code" key decodes to a null code.
        assertEquals(new TapCrossAppCode(null), Json.Default.decodeFromString(TapCrossAppCode.Companion.serializer(), "{}"));
    }
}
