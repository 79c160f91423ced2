/*
 * Exposes three endpoints under /files, each with its own @RSController. create and echo turn XSS
 * encoding off, so input reaches them unchanged, and report returns an attachment that is streamed
 * as is instead of being wrapped. create still validates its Note body before saving it.
 */
package io.github.jallerix.rest.core.example;

import io.github.jallerix.rest.core.interceptor.RSController;
import io.github.jallerix.rest.core.interceptor.RSController.RSControllerType;
import io.github.jallerix.rest.core.model.ResponseAttachement;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.validation.Valid;

import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/** Controller with @RSController on its methods only. */
@RestController
@RequestMapping("/files")
public class FileController {

	private final NoteRepository repository;

	public FileController(NoteRepository repository) {
		this.repository = repository;
	}

	@RSController(xss = false)
	@PostMapping("/notes")
	public Object create(@Valid @RequestBody Note note) {
		return repository.save(note);
	}

	@RSController(xss = false)
	@PostMapping("/echo/{path}")
	public Object echo(@RequestParam String param, @PathVariable String path, @RequestBody String body) {
		return Arrays.asList(param, path, body);
	}

	/**
	 * ATTACHEMENT makes the response the stream and headers of the returned ResponseAttachement
	 * instead of the JSON envelope.
	 */
	@RSController(RSControllerType.ATTACHEMENT)
	@GetMapping("/report")
	public Object report() {
		HttpHeaders headers = new HttpHeaders();
		// ResponseWrappingTest expects this header to arrive unchanged.
		headers.set(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=report.txt");
		return new ResponseAttachement(new ByteArrayInputStream("report".getBytes()), headers, "report.txt", "text/plain");
	}
}
