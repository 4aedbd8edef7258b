package com.telbevel.consumer.async;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jackson helper for request bodies. The mapper is shared and configured like CommonAsyncTask's,
 * so unknown properties are ignored.
 */
public final class JacksonParserUtil {

    private static final ObjectMapper objectMapper = new ObjectMapper().configure(
            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JacksonParserUtil() {
    }

    /**
     * Serialises the given bean to its JSON text, with the keys named by its Jackson annotations.
     *
     * @param payload bean to serialise
     * @return JSON string of the bean
     * @throws JsonProcessingException when the bean cannot be mapped (JsonMappingException) or
     *                                 written
     */
    public static String objectToString(Object payload) throws JsonProcessingException {
        return objectMapper.writeValueAsString(payload);
    }
}
