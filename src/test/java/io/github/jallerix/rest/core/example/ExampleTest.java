/*
 * Base for the example tests: Spring starts the whole application with MockMvc, and as() adds a
 * signed bearer token to a request so it passes the resource server's check. Subclasses share the
 * mvc field and call as() on each request that needs a user.
 */
package io.github.jallerix.rest.core.example;

import java.util.Arrays;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.MacSigner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Starts the example application and signs bearer tokens with its key. */
@SpringBootTest
@AutoConfigureMockMvc
abstract class ExampleTest {

	@Autowired
	protected MockMvc mvc;

	/**
	 * The same secret the resource server verifies tokens with; with a different key every signed
	 * request would answer 401.
	 */
	@Value("${security.oauth2.resource.jwt.key-value}")
	private String key;

	/**
	 * The claims are user_name "alice", the given authorities and an expiry ten minutes ahead in
	 * epoch seconds. With no authorities the list is empty, which ErrorHandlingTest uses to get a
	 * denied call; as(get("/notes/admin"), "ROLE_ADMIN") gives ["ROLE_ADMIN"].
	 */
	protected MockHttpServletRequestBuilder as(MockHttpServletRequestBuilder request, String... authorities) throws Exception {
		String claims = new ObjectMapper().writeValueAsString(Map.of("user_name", "alice",
				"authorities", Arrays.asList(authorities), "exp", System.currentTimeMillis() / 1000 + 600));
		// MacSigner signs with HMAC-SHA256 over the key, and getEncoded yields the compact
		// header.payload.signature form that follows "Bearer ".
		return request.header("Authorization", "Bearer " + JwtHelper.encode(claims, new MacSigner(key)).getEncoded());
	}
}
