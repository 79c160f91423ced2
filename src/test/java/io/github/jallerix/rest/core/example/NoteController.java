package io.github.jallerix.rest.core.example;

import io.github.jallerix.rest.core.interceptor.RSController;

import java.util.Arrays;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestMapping;

/** Controller with @RSController at class level: every public method is wrapped. */
@RSController
@RequestMapping("/notes")
public class NoteController {

	private final NoteRepository repository;

	public NoteController(NoteRepository repository) {
		this.repository = repository;
	}

	@GetMapping
	public Object list() {
		return repository.findAll();
	}

	@GetMapping("/nothing")
	public Object nothing() {
		return null;
	}

	@PostMapping("/echo/{path}")
	public Object echo(@RequestParam String param, @PathVariable String path, @RequestBody String body) {
		return Arrays.asList(param, path, body);
	}
}
