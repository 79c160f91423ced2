/*
 * Boots the example service as an OAuth2 resource server. prePostEnabled turns on the
 * @PreAuthorize checks used in NoteController, and configure makes every remaining request need an
 * authenticated token. The tests sign their tokens with the key in
 * security.oauth2.resource.jwt.key-value.
 */
package io.github.jallerix.rest.core.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

/**
 * Example service that uses rest-core: an OAuth2 resource server checking HS256 JWTs.
 */
@SpringBootApplication
@EnableResourceServer
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class ExampleApplication extends ResourceServerConfigurerAdapter {

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	/**
	 * Any request not already matched by an earlier security chain needs a valid bearer token, and
	 * unauthenticated calls get 401, as ErrorHandlingTest checks on /notes.
	 */
	@Override
	public void configure(HttpSecurity http) throws Exception {
		// applied after the library's SwaggerAccessConfiguration (@Order(1000))
		http.authorizeRequests().anyRequest().authenticated();
	}
}
