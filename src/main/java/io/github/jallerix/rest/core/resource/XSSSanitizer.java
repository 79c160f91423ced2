/*
 * HTML-encodes the text in incoming controller arguments before the handler sees them.
 * sanitizeRequest classifies each argument by its Spring binding annotation. It encodes request
 * parameters and path variables directly. Bodies and non-file parts take a JSON round trip:
 * serialize, encode every string value and field name in the tree, then read back into the
 * declared parameter type. After encoding, &amp; is turned back into &, so ampersands survive
 * while angle brackets and quotes stay encoded.
 */
package io.github.jallerix.rest.core.resource;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.github.jallerix.rest.core.exception.JSONTechnicalCodeException;
import io.github.jallerix.rest.core.exception.TechnicalException;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.owasp.encoder.Encode;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

@Component
public class XSSSanitizer {

	@Autowired
	private Jackson2ObjectMapperBuilder			objectMapperBuilder;

	// HTML entities turned back into their characters after encoding
	private static final Map<String, String>	passThrougCharpMap	= new HashMap<>();

	static {
		passThrougCharpMap.put("&amp;", "&");
	}

	public Object[] sanitizeRequest(Object[] arguments, Class<?>[] parametesTypes, Annotation[][] argumentAnnotations) throws Throwable {

		// A fresh mapper from the Spring builder on each call, so body conversion follows the
		// application's Jackson settings.
		ObjectMapper objectMapper = objectMapperBuilder.build();

		int countOfArgument = arguments.length;
		// Positional result: index i holds the sanitized or original form of arguments[i], so all
		// three input arrays must be indexable up to arguments.length.
		Object[] sanitizeArguments = new Object[countOfArgument];

		for (int i = 0; i < countOfArgument; i++) {
			String requestParam = null;
			String sanitizeValue = null;
			switch (getArgumentType(argumentAnnotations[i])) {
				case PARAM:
				case PATH_VARIABLE:
									requestParam = String.valueOf(arguments[i]);
									sanitizeValue = sanitizeVariableOrParam(requestParam);
									// Non-String values such as numbers keep their original
									// object, and a null argument stays null; the encoded text
									// replaces only String arguments.
									sanitizeArguments[i] = arguments[i] instanceof String ? sanitizeValue : arguments[i];
									break;
				case MULTIPART:
									if (arguments[i] instanceof MultipartFile) {
										sanitizeArguments[i] = arguments[i];
										break;
									}
									// a part that is not a file is sanitized as a body
				case BODY:
									// A String body is taken as JSON text and must parse, or
									// sanitizeRequestBody throws TechnicalException; other objects
									// are serialized and read back into parametesTypes[i], giving
									// a new instance.
									requestParam = arguments[i] instanceof String ? (String) arguments[i] : objectMapper.writeValueAsString(arguments[i]);
									sanitizeValue = sanitizeRequestBody(requestParam);
									sanitizeArguments[i] = arguments[i] instanceof String ? sanitizeValue : objectMapper.readValue(sanitizeValue, parametesTypes[i]);
									break;
				default:
									sanitizeArguments[i] = arguments[i];
							break;
			}
		}
		return sanitizeArguments;
	}

	/**
	 * Checks every annotation, so when several binding annotations are present the last one in the
	 * array wins; with none, NONE passes the argument through untouched.
	 */
	private ParameterType getArgumentType(Annotation[] argumentAnnotations) {

		ParameterType type = ParameterType.NONE;

		for (Annotation annotation : argumentAnnotations) {
			if (annotation.annotationType().equals(RequestBody.class)) {
				type = ParameterType.BODY;
			}
			else
				if (annotation.annotationType().equals(RequestPart.class)) {
					type = ParameterType.MULTIPART;
				}
				else
					if (annotation.annotationType().equals(RequestParam.class)) {
						type = ParameterType.PARAM;
					}
					else
						if (annotation.annotationType().equals(PathVariable.class)) {
							type = ParameterType.PATH_VARIABLE;
						}
		}
		return type;
	}

	private String sanitizeVariableOrParam(String input) {
		String encodingString = Encode.forHtml(input);
		for (Map.Entry<String, String> entry : passThrougCharpMap.entrySet()) {
			encodingString = encodingString.replace(entry.getKey(), entry.getValue());
		}
		return encodingString;
	}

	private String sanitizeRequestBody(String input) {
		ObjectMapper objectMapper = new ObjectMapper();
		JsonNode actualObj;
		String outputString = null;
		try {
			actualObj = objectMapper.readTree(input);
			outputString = clean(actualObj).toString();
		}
		catch (JsonProcessingException e) {
			throw new TechnicalException(JSONTechnicalCodeException.XSS_PARSING_EXCEPTION, e, input);
		}
		return outputString;
	}

	/**
	 * Builds a new tree rather than mutating the input: string leaves are encoded, while numbers,
	 * booleans and nulls are returned as they are.
	 */
	private JsonNode clean(JsonNode node) {
		if (node.isValueNode()) {
			if (JsonNodeType.STRING == node.getNodeType()) {
				return JsonNodeFactory.instance.textNode(this.sanitizeVariableOrParam(node.asText()));
			}
			return node;
		}
		else
			if (node.isArray()) {
				ArrayNode clean = JsonNodeFactory.instance.arrayNode();
				for (JsonNode inner : node) {
					clean.add(this.clean(inner));
				}
				return clean;
			}
			else {
				ObjectNode clean = JsonNodeFactory.instance.objectNode();
				for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
					Map.Entry<String, JsonNode> entry = it.next();
					// Field names are encoded too, and set replaces a repeated key, so "<a" and
					// "&lt;a" both become "&lt;a" and the later field wins.
					clean.set(this.sanitizeVariableOrParam(entry.getKey()), this.clean(entry.getValue()));
				}
				return clean;
			}
	}

	public XSSSanitizer(Jackson2ObjectMapperBuilder objectMapperBuilder) {
		this.objectMapperBuilder = objectMapperBuilder;
	}
}
