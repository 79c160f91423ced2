package io.github.jallerix.rest.core.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class ResponseWrappingTest extends ExampleTest {

	@Test
	void plainValueIsWrappedAndNullAnswersNoContent() throws Exception {
		mvc.perform(as(get("/notes")))
				.andExpect(status().isOk())
				.andExpect(content().json("{\"status\":200,\"message\":\"sccuess\",\"traceId\":\"\",\"data\":[]}", true));
		mvc.perform(as(get("/notes/nothing"))).andExpect(status().isNoContent());
	}
}
