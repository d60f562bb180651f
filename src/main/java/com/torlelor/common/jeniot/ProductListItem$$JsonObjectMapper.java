/*
 * Reads and writes ProductListItem as JSON through LoganSquare's JsonMapper contract, on a Jackson
 * streaming parser and generator. parse walks the object's fields and passes each one to
 * parseField, which calls the matching setter; the nested productUrls object goes to the
 * ProductURLs mapper. serialize writes each non-null field under the same key names. Keys missing
 * from the JSON leave fields null, and null fields are left out of the output, so a null value
 * survives a round trip as an absent key.
 */
package com.torlelor.common.jeniot;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProductListItem$$JsonObjectMapper extends JsonMapper<ProductListItem>
{
	/**
	 * Fetched from LoganSquare once, when the class loads, and shared by every instance for the
	 * nested productUrls object.
	 */
	private static final JsonMapper<ProductURLs> PRODUCT_URLS_MAPPER = LoganSquare.mapperFor(ProductURLs.class);

	@Override
	public ProductListItem parse(JsonParser jsonParser) throws IOException
	{
		ProductListItem instance = new ProductListItem();
		// At the start of a stream there is no current token yet, so the parser advances once.
		// When called on a nested value, the parser already sits on that value.
		if (jsonParser.getCurrentToken() == null)
		{
			jsonParser.nextToken();
		}
		// A JSON null, array or scalar where an object is expected is skipped as a whole and
		// yields null, not an empty item.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT)
		{
			jsonParser.skipChildren();
			return null;
		}
		// Each pass reads a field name, steps onto its value and hands it to parseField.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT)
		{
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips the rest of an object or array value that parseField did not consume, such as
			// an unknown key holding a nested object. It does nothing when the parser sits on a
			// scalar.
			jsonParser.skipChildren();
		}
		return instance;
	}

	/**
	 * Names not listed here are ignored. getValueAsString(null) returns the text of any scalar, so
	 * "productPrice": 9.99 becomes "9.99", while JSON null, an object or an array gives null.
	 */
	@Override
	public void parseField(ProductListItem instance, String fieldName, JsonParser jsonParser) throws IOException
	{
		if ("backgroundColor".equals(fieldName))
		{
			instance.setBackgroundColor(jsonParser.getValueAsString(null));
		}
		else if ("encryptionKeyParameter".equals(fieldName))
		{
			instance.setEncryptionKeyParameter(jsonParser.getValueAsString(null));
		}
		else if ("expirationDate".equals(fieldName))
		{
			instance.setExpirationDate(jsonParser.getValueAsString(null));
		}
		else if ("priceCoverage".equals(fieldName))
		{
			instance.setPriceCoverage(jsonParser.getValueAsString(null));
		}
		else if ("productDiscount".equals(fieldName))
		{
			instance.setProductDiscount(jsonParser.getValueAsString(null));
		}
		else if ("productFinalPrice".equals(fieldName))
		{
			instance.setProductFinalPrice(jsonParser.getValueAsString(null));
		}
		else if ("productGUID".equals(fieldName))
		{
			instance.setProductGUID(jsonParser.getValueAsString(null));
		}
		else if ("productImageURL".equals(fieldName))
		{
			instance.setProductImageURL(jsonParser.getValueAsString(null));
		}
		else if ("productPrice".equals(fieldName))
		{
			instance.setProductPrice(jsonParser.getValueAsString(null));
		}
		else if ("productShortDescription".equals(fieldName))
		{
			instance.setProductShortDescription(jsonParser.getValueAsString(null));
		}
		else if ("productStatus".equals(fieldName))
		{
			instance.setProductStatus(jsonParser.getValueAsString(null));
		}
		else if ("productTitle".equals(fieldName))
		{
			instance.setProductTitle(jsonParser.getValueAsString(null));
		}
		else if ("productUrls".equals(fieldName))
		{
			// The nested object is read in full by the shared ProductURLs mapper rather than as a
			// string.
			instance.setProductUrls(PRODUCT_URLS_MAPPER.parse(jsonParser));
		}
		else if ("purchaseDate".equals(fieldName))
		{
			instance.setPurchaseDate(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(ProductListItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException
	{
		// With writeStartAndEnd false, only the fields are written, so a caller can place them
		// inside an object it has already opened.
		if (writeStartAndEnd)
		{
			jsonGenerator.writeStartObject();
		}
		if (object.getBackgroundColor() != null)
		{
			jsonGenerator.writeStringField("backgroundColor", object.getBackgroundColor());
		}
		if (object.getEncryptionKeyParameter() != null)
		{
			jsonGenerator.writeStringField("encryptionKeyParameter", object.getEncryptionKeyParameter());
		}
		if (object.getExpirationDate() != null)
		{
			jsonGenerator.writeStringField("expirationDate", object.getExpirationDate());
		}
		if (object.getPriceCoverage() != null)
		{
			jsonGenerator.writeStringField("priceCoverage", object.getPriceCoverage());
		}
		if (object.getProductDiscount() != null)
		{
			jsonGenerator.writeStringField("productDiscount", object.getProductDiscount());
		}
		if (object.getProductFinalPrice() != null)
		{
			jsonGenerator.writeStringField("productFinalPrice", object.getProductFinalPrice());
		}
		if (object.getProductGUID() != null)
		{
			jsonGenerator.writeStringField("productGUID", object.getProductGUID());
		}
		if (object.getProductImageURL() != null)
		{
			jsonGenerator.writeStringField("productImageURL", object.getProductImageURL());
		}
		if (object.getProductPrice() != null)
		{
			jsonGenerator.writeStringField("productPrice", object.getProductPrice());
		}
		if (object.getProductShortDescription() != null)
		{
			jsonGenerator.writeStringField("productShortDescription", object.getProductShortDescription());
		}
		if (object.getProductStatus() != null)
		{
			jsonGenerator.writeStringField("productStatus", object.getProductStatus());
		}
		if (object.getProductTitle() != null)
		{
			jsonGenerator.writeStringField("productTitle", object.getProductTitle());
		}
		if (object.getProductUrls() != null)
		{
			// The key has to be written before the nested mapper runs, and that mapper is told to
			// write its own braces.
			jsonGenerator.writeFieldName("productUrls");
			PRODUCT_URLS_MAPPER.serialize(object.getProductUrls(), jsonGenerator, true);
		}
		if (object.getPurchaseDate() != null)
		{
			jsonGenerator.writeStringField("purchaseDate", object.getPurchaseDate());
		}
		if (writeStartAndEnd)
		{
			jsonGenerator.writeEndObject();
		}
	}
}
