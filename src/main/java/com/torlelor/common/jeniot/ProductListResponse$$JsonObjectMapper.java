/*
 * Reads and writes ProductListResponse as JSON: a consent flag, and a productsList array handled
 * by a LoganSquare mapper for RealmList<ProductListItem>. parse uses the same field loop,
 * null-on-non-object rule and skipChildren step as the ProductListItem mapper. The local
 * lastUpdatedTime and productListRelatedVin fields are never read or written here.
 */
package com.torlelor.common.jeniot;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import io.realm.RealmList;

import java.io.IOException;

public final class ProductListResponse$$JsonObjectMapper extends JsonMapper<ProductListResponse>
{
	/**
	 * The anonymous ParameterizedType subclass keeps the RealmList<ProductListItem> type argument
	 * at runtime, so LoganSquare can choose a list mapper. It is looked up once for each mapper
	 * instance.
	 */
	private final JsonMapper<RealmList<ProductListItem>> productsListMapper = LoganSquare.mapperFor(new ParameterizedType<RealmList<ProductListItem>>(){});

	@Override
	public ProductListResponse parse(JsonParser jsonParser) throws IOException
	{
		ProductListResponse instance = new ProductListResponse();
		if (jsonParser.getCurrentToken() == null)
		{
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
		{
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT)
		{
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(ProductListResponse instance, String fieldName, JsonParser jsonParser) throws IOException
	{
		if ("consent".equals(fieldName))
		{
			// getValueAsBoolean gives false for JSON null, and a missing key never reaches this
			// line, so consent stays false in both cases.
			instance.setConsent(jsonParser.getValueAsBoolean());
		}
		else if ("productsList".equals(fieldName))
		{
			instance.setProductsList(productsListMapper.parse(jsonParser));
		}
	}

	@Override
	public void serialize(ProductListResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException
	{
		if (writeStartAndEnd)
		{
			jsonGenerator.writeStartObject();
		}
		// consent is always written, even when false, whereas productsList is left out when null.
		jsonGenerator.writeBooleanField("consent", object.hasConsent());
		if (object.getProductsList() != null)
		{
			jsonGenerator.writeFieldName("productsList");
			productsListMapper.serialize(object.getProductsList(), jsonGenerator, true);
		}
		if (writeStartAndEnd)
		{
			jsonGenerator.writeEndObject();
		}
	}
}
