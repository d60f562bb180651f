/*
 * Maps a JSON integer to a constant of the enum class given to the constructor. Which mapping is
 * used depends on whether the enum directly implements ZeroStartEnum or OneStartEnum. The constant
 * is found by taking the name of a public field of the enum class at a position derived from the
 * number, then passing that name to Enum.valueOf.
 */
package com.selledor.ecodrive.net;

import com.torlelor.common.ecodriveModel.OneStartEnum;
import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class DotNetEnumDeserializer<T extends Enum<T>> extends JsonDeserializer<T> {
    private Class<T> enumClass;

    public DotNetEnumDeserializer(Class<T> cclass) {
        this.enumClass = cclass;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        T returnValue = null;

        int value = jp.getIntValue();

        // ZeroStartEnum is checked first, so an enum implementing both markers uses the zero-based
        // mapping. With zero-based numbering, value 2 selects the field at position 2. A value
        // past the last field throws ArrayIndexOutOfBoundsException.
        if (isZeroStartEnum()) {
            return Enum.valueOf(enumClass, this.enumClass.getFields()[value].getName());
        }

        // With one-based numbering, value 2 selects the field at position 1, and 0 maps to null.
        if (isOneStartEnum()) {
            return value != 0 ? Enum.valueOf(enumClass, this.enumClass.getFields()[value - 1]
                    .getName()) : null;
        }

        // Reached only when the enum implements neither marker, and then the result is null.
        return returnValue;
    }

    private boolean isZeroStartEnum() {
        // getInterfaces lists only the interfaces the enum declares itself, so the marker must
        // appear directly on the enum declaration.
        for (Class<?> il : ((Class[]) this.enumClass.getInterfaces())) {
            if (il.equals(ZeroStartEnum.class)) {
                return true;
            }
        }
        return false;
    }

    private boolean isOneStartEnum() {
        for (Class<?> il : ((Class[]) this.enumClass.getInterfaces())) {
            if (il.equals(OneStartEnum.class)) {
                return true;
            }
        }
        return false;
    }

}
