/*
 * Writes an enum constant as a JSON number. The numbering depends on whether its class directly
 * implements OneStartEnum, which gives ordinal plus one, or ZeroStartEnum, which gives the ordinal
 * itself. After writing, it hands a message with the constant's name and the number to
 * Utils.shortLong. handledType tells Jackson which enum class the serializer covers.
 */
package com.selledor.ecodrive.net;

import com.torlelor.common.ecodriveModel.OneStartEnum;
import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.selledor.ecodrive.util.Utils;

import java.io.IOException;

public class DotNetEnumSerializer<T extends Enum<T>> extends JsonSerializer<Enum<T>> {

    private Class<T> enumClass;

    public DotNetEnumSerializer(Class<T> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public void serialize(Enum<T> value, JsonGenerator generator, SerializerProvider serializerProvider) throws IOException,
            JsonProcessingException {

        // OneStartEnum is tested first, so an enum implementing both markers is written one-based.
        // For example, the constant at ordinal 2 is written as 3.
        if (isOneStartEnum()) {
            int number = 0;
            if (value != null) {
                number = value.ordinal() + 1;
            }
            generator.writeNumber(number);
            Utils.shortLong(value.name() + " enum starts from 1 on server CORRECTING ENUM: " + number);
        } else if (isZeroStartEnum()) {
            int number = 0;
            if (value != null) {
                number = value.ordinal();
            }
            generator.writeNumber(number);
            Utils.shortLong(value.name() + " enum starts from 0 on server CORRECTING ENUM: " + number);
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public Class<Enum<T>> handledType() {
        // The unchecked cast lets the enum's own class serve as the Class<Enum<T>> that Jackson
        // matches values against.
        return (Class<Enum<T>>) this.enumClass;
    }

    private boolean isZeroStartEnum() {
        // getInterfaces returns only directly declared interfaces, so an inherited marker is not
        // seen.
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
