package io.github.jallerix.rest.core.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class XssTest extends ExampleTest {

	private static final String BODY = "{\"<script>\":\"<script>\\\"&\"}";

	private MockHttpServletRequestBuilder echo(String controller, String body) throws Exception {
		return as(post("/" + controller + "/echo/{path}", "<script>").param("param", "<script>\"&")
				.contentType("application/json").content(body));
	}

	@Test
	void xssOnEncodesParameterPathVariableAndBody() throws Exception {
		mvc.perform(echo("notes", BODY))
				.andExpect(jsonPath("$.data[0]").value("&lt;script&gt;\"&"))
				.andExpect(jsonPath("$.data[1]").value("&lt;script&gt;"))
				.andExpect(jsonPath("$.data[2]").value("{\"&lt;script&gt;\":\"&lt;script&gt;\\\"&\"}"));
	}

	@Test
	void xssOnRefusesBodyThatIsNotJson() throws Exception {
		mvc.perform(echo("notes", "not json"))
				.andExpect(jsonPath("$.status").value(401))
				.andExpect(jsonPath("$.message").value("Unable to parse json"));
	}

	@Test
	void xssOffPassesInputUnchanged() throws Exception {
		mvc.perform(echo("files", BODY))
				.andExpect(jsonPath("$.data[0]").value("<script>\"&"))
				.andExpect(jsonPath("$.data[1]").value("<script>"))
				.andExpect(jsonPath("$.data[2]").value(BODY));
	}
}
