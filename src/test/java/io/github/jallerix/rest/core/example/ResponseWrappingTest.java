/*
 * Checks how the results of @RSController handlers reach the client: plain values in a 200
 * envelope, null as 204, JallerixResponse values as built, and attachments as a raw stream with
 * their own headers.
 */
package io.github.jallerix.rest.core.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class ResponseWrappingTest extends ExampleTest {

	@Test
	void plainValueIsWrappedAndNullAnswersNoContent() throws Exception {
		mvc.perform(as(get("/notes")))
				.andExpect(status().isOk())
				.andExpect(content().json("{\"status\":200,\"message\":\"sccuess\",\"traceId\":\"\",\"data\":[]}", true));
		// No body is checked, because a null result gives 204 with no envelope.
		mvc.perform(as(get("/notes/nothing"))).andExpect(status().isNoContent());
	}

	@Test
	void jallerixResponsesPassUnchanged() throws Exception {
		// Each JallerixResponse factory sets its own status and message, and both pass through
		// unchanged.
		mvc.perform(as(get("/notes/response/ok")))
				.andExpect(jsonPath("$.status").value(200)).andExpect(jsonPath("$.message").value("Success"))
				.andExpect(jsonPath("$.data").value("ok"));
		mvc.perform(as(get("/notes/response/created")))
				.andExpect(jsonPath("$.status").value(201)).andExpect(jsonPath("$.message").value("Created"));
		// The deleted response sets the HTTP status as well, here 202, not only the body field.
		mvc.perform(as(get("/notes/response/deleted")))
				.andExpect(status().isAccepted())
				.andExpect(jsonPath("$.status").value(202)).andExpect(jsonPath("$.message").value("Deleted"));
	}

	@Test
	void attachmentAnswersItsStreamWithItsHeaders() throws Exception {
		// The body is the raw stream text, not JSON.
		mvc.perform(as(get("/files/report")))
				.andExpect(status().isOk())
				.andExpect(header().string("Content-Disposition", "attachment; filename=report.txt"))
				.andExpect(content().string("report"));
	}
}
