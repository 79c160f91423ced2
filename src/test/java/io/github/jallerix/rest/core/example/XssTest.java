/*
 * Checks the library's HTML encoding of request input. The same tagged string goes in as request
 * parameter, path variable and JSON body, once to NoteController where encoding is on and once to
 * FileController where xss = false turns it off.
 */
package io.github.jallerix.rest.core.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class XssTest extends ExampleTest {

	/**
	 * JSON with a tag as both key and value, followed in the value by an escaped quote and an
	 * ampersand.
	 */
	private static final String BODY = "{\"<script>\":\"<script>\\\"&\"}";

	private MockHttpServletRequestBuilder echo(String controller, String body) throws Exception {
		// The path variable is passed as a URI variable, so MockMvc encodes it and the controller
		// sees the decoded "<script>".
		return as(post("/" + controller + "/echo/{path}", "<script>").param("param", "<script>\"&")
				.contentType("application/json").content(body));
	}

	@Test
	void xssOnEncodesParameterPathVariableAndBody() throws Exception {
		// < and > become &lt; and &gt; and the quote becomes &#34;, while & stays as is. In the
		// body, keys are encoded as well as values, and the JSON quotes remain.
		mvc.perform(echo("notes", BODY))
				.andExpect(jsonPath("$.data[0]").value("&lt;script&gt;&#34;&"))
				.andExpect(jsonPath("$.data[1]").value("&lt;script&gt;"))
				.andExpect(jsonPath("$.data[2]").value("{\"&lt;script&gt;\":\"&lt;script&gt;&#34;&\"}"));
	}

	@Test
	void xssOnKeepsObjectsNumbersAbsentParametersAndFiles() throws Exception {
		byte[] note = "{\"text\":\"<b>\"}".getBytes();
		// Only string values change: 3 stays numeric, the absent parameter stays null, and the
		// text "<b>" becomes "&lt;b&gt;".
		mvc.perform(as(post("/notes/preview/{count}", 3).contentType("application/json").content(note)))
				.andExpect(content().json("{\"status\":200,\"data\":[3,null,\"&lt;b&gt;\"]}"));
		// Multipart JSON parts are encoded like a body, while the file name "a.txt" is kept.
		mvc.perform(as(multipart("/notes/upload").file(new MockMultipartFile("note", "", "application/json", note))
				.file(new MockMultipartFile("file", "a.txt", "text/plain", "x".getBytes()))))
				.andExpect(content().json("{\"status\":200,\"data\":[\"&lt;b&gt;\",\"a.txt\"]}"));
	}

	@Test
	void xssOnRefusesBodyThatIsNotJson() throws Exception {
		// With encoding on, a body that is not JSON is refused with status 401 and a parse
		// message.
		mvc.perform(echo("notes", "not json"))
				.andExpect(jsonPath("$.status").value(401))
				.andExpect(jsonPath("$.message").value("Unable to parse json"));
	}

	@Test
	void xssOffPassesInputUnchanged() throws Exception {
		// With xss = false all three values come back exactly as sent.
		mvc.perform(echo("files", BODY))
				.andExpect(jsonPath("$.data[0]").value("<script>\"&"))
				.andExpect(jsonPath("$.data[1]").value("<script>"))
				.andExpect(jsonPath("$.data[2]").value(BODY));
	}
}
