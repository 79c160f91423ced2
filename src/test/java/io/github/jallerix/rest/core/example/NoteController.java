/*
 * Serves the /notes endpoints the tests use to exercise the library's wrapping. With @RSController
 * on the class, each handler's return value, null or thrown exception becomes the envelope, and
 * input strings are HTML-encoded by default. @Validated enables the @Size check on fail's path
 * variable.
 */
package io.github.jallerix.rest.core.example;

import io.github.jallerix.rest.core.exception.CodeException;
import io.github.jallerix.rest.core.exception.FunctionalException;
import io.github.jallerix.rest.core.exception.NotifiableException;
import io.github.jallerix.rest.core.exception.TechnicalException;
import io.github.jallerix.rest.core.interceptor.RSController;
import io.github.jallerix.rest.core.response.JallerixResponse;

import java.util.Arrays;

import javax.validation.constraints.Size;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.multipart.MultipartFile;

/** Controller with @RSController at class level: every public method is wrapped. */
@RSController
@RequestMapping("/notes")
@Validated
public class NoteController {

	private final NoteRepository repository;

	public NoteController(NoteRepository repository) {
		this.repository = repository;
	}

	@GetMapping
	public Object list() {
		// With an empty table the test sees data as an empty array in a 200 envelope.
		return repository.findAll();
	}

	@GetMapping("/nothing")
	public Object nothing() {
		// A null result answers 204 No Content rather than an envelope.
		return null;
	}

	@PostMapping("/echo/{path}")
	public Object echo(@RequestParam String param, @PathVariable String path, @RequestBody String body) {
		return Arrays.asList(param, path, body);
	}

	@PostMapping("/preview/{count}")
	public Object preview(@PathVariable int count, @RequestParam(required = false) String absent, @RequestBody Note note) {
		return Arrays.asList(count, absent, note.getText());
	}

	@PostMapping("/upload")
	public Object upload(@RequestPart Note note, @RequestPart MultipartFile file) {
		return Arrays.asList(note.getText(), file.getOriginalFilename());
	}

	@GetMapping("/response/{kind}")
	public Object response(@PathVariable String kind) {
		// JallerixResponse values are returned without a second wrapper. "deleted" answers HTTP
		// 202, and any other kind gives an ok response carrying the kind.
		switch (kind) {
			case "created":
				return JallerixResponse.created(kind);
			case "deleted":
				return JallerixResponse.deleted();
			default:
				return JallerixResponse.ok(kind);
		}
	}

	@GetMapping("/fail/{kind}")
	public Object fail(@PathVariable @Size(max = 10, message = "kind is too long") String kind) throws FunctionalException {
		switch (kind) {
			case "functional":
				// The trailing argument fills %s in the code's message, giving "note n1 is
				// locked", and "functional data" becomes the envelope data.
				throw new FunctionalException(new CodeException(409, "note %s is locked"), "functional data", "n1");
			case "technical":
				throw new TechnicalException(new CodeException(503, "store %s is down"), "technical data", "s1");
			case "plain":
				// With no data or arguments the message is used as given, and the envelope status
				// is 422.
				throw new FunctionalException(new CodeException(422, "note is invalid"));
			case "notifiable":
				throw new NotifiableException(new CodeException(507, "store is full"), "store", null);
			default:
				// Any other kind, for example "other", throws a plain exception that answers 500
				// with "broken other".
				throw new IllegalStateException("broken " + kind);
		}
	}

	/**
	 * hasRole('ADMIN') matches the authority "ROLE_ADMIN" in the token; without it the call
	 * answers 401.
	 */
	@PreAuthorize("hasRole('ADMIN')")
	@GetMapping("/admin")
	public Object admin() {
		return "secret";
	}
}
