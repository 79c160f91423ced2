/*
 * Pins the JSON error envelope returned for validation failures, thrown library exceptions, other
 * exceptions, denied access and unmapped paths. Each check covers the HTTP status, the status
 * field in the body, or both, and the two can differ.
 */
package io.github.jallerix.rest.core.example;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class ErrorHandlingTest extends ExampleTest {

	@Test
	void invalidBodyAnswersFieldErrorsWithMessageInRequestLanguage() throws Exception {
		// A blank text fails @Valid on FileController.create; the HTTP status is 400 while the
		// body carries 401, and data lists each field error as "field message".
		mvc.perform(as(post("/files/notes")).contentType("application/json").content("{\"text\":\"\"}"))
				.andExpect(status().isBadRequest()).andExpect(jsonPath("$.status").value(401))
				.andExpect(jsonPath("$.message").value("The request's arguments are not valid"))
				.andExpect(jsonPath("$.data[0]").value("text must not be blank"));
		// The same request with Accept-Language fr gets the envelope message in French, so the
		// message is looked up per locale and is not a fixed string.
		mvc.perform(as(post("/files/notes")).contentType("application/json").content("{\"text\":\"\"}")
				.header("Accept-Language", "fr"))
				.andExpect(jsonPath("$.message").value("Les arguments de la requête ne sont pas valides"));
	}

	@Test
	void controllerExceptionsAnswerTheirCodeMessageAndData() throws Exception {
		// Library exceptions answer HTTP 400 whatever their code. The body takes the code (409),
		// the message formatted with the extra argument ("note %s is locked" with "n1" gives "note
		// n1 is locked"), and the data object.
		mvc.perform(as(get("/notes/fail/functional")))
				.andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.status").value(409)).andExpect(jsonPath("$.message").value("note n1 is locked"))
				.andExpect(jsonPath("$.data").value("functional data"));
		mvc.perform(as(get("/notes/fail/technical")))
				.andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.status").value(503)).andExpect(jsonPath("$.message").value("store s1 is down"))
				.andExpect(jsonPath("$.data").value("technical data"));
		// Exceptions built with only a code still answer that code, here 422 and then 507 for the
		// notifiable one.
		mvc.perform(as(get("/notes/fail/plain"))).andExpect(jsonPath("$.status").value(422));
		mvc.perform(as(get("/notes/fail/notifiable"))).andExpect(jsonPath("$.status").value(507));
		// "far-too-long-kind" has 17 characters, over the @Size limit of 10 on the path variable,
		// so method validation rejects it with HTTP 400 and the constraint's own message.
		mvc.perform(as(get("/notes/fail/far-too-long-kind")))
				.andExpect(status().isBadRequest())
				.andExpect(jsonPath("$.status").value(400)).andExpect(jsonPath("$.message").value("kind is too long"));
		// An exception outside the library's types answers HTTP 500 with the exception's message.
		mvc.perform(as(get("/notes/fail/other")))
				.andExpect(status().isInternalServerError())
				.andExpect(jsonPath("$.status").value(500)).andExpect(jsonPath("$.message").value("broken other"));
	}

	@Test
	void preAuthorizeWithoutRoleAnswersUnauthorized() throws Exception {
		// The token carries no authorities, so hasRole('ADMIN') denies the call, which answers 401
		// with a fixed message.
		mvc.perform(as(get("/notes/admin")))
				.andExpect(status().isUnauthorized())
				.andExpect(jsonPath("$.message").value("You are not authorized to access this resource"));
		// With ROLE_ADMIN in the token the same call succeeds, and the method's value arrives in
		// data.
		mvc.perform(as(get("/notes/admin"), "ROLE_ADMIN")).andExpect(jsonPath("$.data").value("secret"));
	}

	@Test
	void unmappedPathAnswersNotFoundAndSwaggerNeedsNoToken() throws Exception {
		mvc.perform(as(get("/nowhere")))
				.andExpect(status().isNotFound())
				.andExpect(jsonPath("$.status").value(404))
				.andExpect(jsonPath("$.message").value("No handler found for GET /nowhere"));
		// The message shows the encoded request URI: the space in "/a b" appears as %20.
		mvc.perform(as(get("/a b"))).andExpect(jsonPath("$.message").value("No handler found for GET /a%20b"));
		// With no token at all, the Swagger page path gets past authentication and reaches the
		// not-found handler, whereas /notes with no token answers 401.
		mvc.perform(get("/swagger-ui.html"))
				.andExpect(jsonPath("$.message").value("No handler found for GET /swagger-ui.html"));
		mvc.perform(get("/notes")).andExpect(status().isUnauthorized());
	}
}
