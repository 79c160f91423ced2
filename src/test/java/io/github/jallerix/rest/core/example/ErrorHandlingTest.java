package io.github.jallerix.rest.core.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

class ErrorHandlingTest extends ExampleTest {

	@Test
	void invalidBodyAnswersFieldErrorsWithMessageInRequestLanguage() throws Exception {
		mvc.perform(as(post("/files/notes")).contentType("application/json").content("{\"text\":\"\"}"))
				.andExpect(jsonPath("$.status").value(401))
				.andExpect(jsonPath("$.message").value("The request's arguments are not valid"))
				.andExpect(jsonPath("$.data[0]").value("text must not be blank"));
		mvc.perform(as(post("/files/notes")).contentType("application/json").content("{\"text\":\"\"}")
				.header("Accept-Language", "fr"))
				.andExpect(jsonPath("$.message").value("Les arguments de la requête ne sont pas valides"));
	}
}
