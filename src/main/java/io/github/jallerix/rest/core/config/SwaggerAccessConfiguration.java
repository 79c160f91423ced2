/*
 * Lets unauthenticated requests reach the Swagger UI and API documentation paths within the OAuth2
 * resource server's HTTP security setup, at order 1000 among configurers.
 */
package io.github.jallerix.rest.core.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

@Configuration
@Order(1000)
public class SwaggerAccessConfiguration extends ResourceServerConfigurerAdapter {

    @Override
    public void configure(HttpSecurity http) throws Exception {
        // 	Access to swagger endpoints.
        http.authorizeRequests().antMatchers("/api-docs**").permitAll();
        http.authorizeRequests().antMatchers("/swagger-resources/**").permitAll();
        http.authorizeRequests().antMatchers("/swagger-ui/**").permitAll();
        http.authorizeRequests().antMatchers("/swagger-ui.html").permitAll();
        // The ** then * pattern matches files at any depth below /webjars; the next line covers
        // webjars served under swagger-resources.
        http.authorizeRequests().antMatchers("/webjars/**/*").permitAll();
        http.authorizeRequests().antMatchers("/swagger-resources/webjars/**").permitAll();
    }

}
