/*
 * Checks that saving a Note fills both auditor names through the entity listener, first on insert
 * and again on update. @Transactional rolls each test back, so saved rows do not reach other
 * tests.
 */
package io.github.jallerix.rest.core.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional
class AuditTest extends ExampleTest {

	@Autowired
	private NoteRepository repository;

	@Test
	void saveAndUpdateSetAuditorNames() {
		Note note = new Note();
		note.setText("first");
		note = repository.save(note);
		assertEquals("123456", note.getCreatedByName());
		assertEquals("123456", note.getLastModifiedByName());

		note.setText("second");
		// Clearing the name first shows that the update sets it again rather than keeping the
		// insert value; saveAndFlush makes the update reach the database before the assertion.
		note.setLastModifiedByName(null);
		assertEquals("123456", repository.saveAndFlush(note).getLastModifiedByName());
	}
}
